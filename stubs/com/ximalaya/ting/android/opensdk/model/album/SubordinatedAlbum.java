// Stand-in for the Ximalaya open SDK: the album a track belongs to.
package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONObject;

public class SubordinatedAlbum {
    private final long albumId;
    private final String title, cover;

    public SubordinatedAlbum(JSONObject o) {
        albumId = o.optLong("id");
        title = o.optString("title");
        cover = o.optString("cover");
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumTitle() {
        return title;
    }

    public String getCoverUrlLarge() {
        return cover;
    }
}
