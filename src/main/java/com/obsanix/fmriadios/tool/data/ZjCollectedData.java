/*
 * Database row saved through LitePal's DataSupport whose single column holds an album id.
 */
package com.obsanix.fmriadios.tool.data;

import org.litepal.crud.DataSupport;

/** A favourite album. */
public class ZjCollectedData extends DataSupport {
    private long albumid;

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }
}
