// Stand-in for the Ximalaya open SDK: a track of an album (catalogue seconds, getDuration in ms).
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

import org.json.JSONObject;

public class Track extends PlayableModel {
    private final String title, cover;
    private final int duration, orderNum;
    private final SubordinatedAlbum album;

    public Track(JSONObject o, SubordinatedAlbum album) {
        setDataId(o.optLong("id"));
        title = o.optString("title");
        String c = o.optString("cover");
        cover = c.isEmpty() ? album.getCoverUrlLarge() : c; // no cover of its own: the album's
        duration = o.optInt("duration") * 1000;
        orderNum = o.optInt("order");
        this.album = album;
    }

    public String getTrackTitle() {
        return title;
    }

    public String getCoverUrlLarge() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }
}
