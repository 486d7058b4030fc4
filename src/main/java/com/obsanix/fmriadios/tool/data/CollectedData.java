/*
 * Database row saved through LitePal's DataSupport; its single column holds a station id that
 * MoreRadioAct joins into an id list.
 */
package com.obsanix.fmriadios.tool.data;

import org.litepal.crud.DataSupport;

/** A favourite station. */
public class CollectedData extends DataSupport {
    private long radioid;

    public long getRadioid() {
        return radioid;
    }

    public void setRadioid(long radioid) {
        this.radioid = radioid;
    }
}
