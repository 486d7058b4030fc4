// Stand-in for the Ximalaya open SDK: an album of the catalogue.
package com.ximalaya.ting.android.opensdk.model.album;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Small and large cover getters here share one URL, unlike the SDK's separate sizes.
 */
public class Album implements Serializable {
    private final long id;
    private final String title, intro, cover;

    public Album(JSONObject o) {
        id = o.optLong("id");
        title = o.optString("title");
        intro = o.optString("intro");
        cover = o.optString("cover");
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return title;
    }

    public String getAlbumIntro() {
        return intro;
    }

    public String getCoverUrlLarge() {
        return cover;
    }

    public String getCoverUrlSmall() {
        return cover;
    }
}
