// Stand-in for the Ximalaya open SDK: a live station of the catalogue (data id = station id).
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import org.json.JSONObject;

/**
 * getCoverUrlSmall and getCoverUrlLarge return the same URL here, while the SDK gives separate
 * sizes.
 */
public class Radio extends PlayableModel {
    private final String name, program, cover;
    private final int playCount;

    public Radio(JSONObject o) {
        setDataId(o.optLong("id"));
        name = o.optString("name");
        program = o.optString("program");
        cover = o.optString("cover");
        playCount = o.optInt("playCount");
    }

    public String getRadioName() {
        return name;
    }

    public String getProgramName() {
        return program;
    }

    public String getCoverUrlSmall() {
        return cover;
    }

    public String getCoverUrlLarge() {
        return cover;
    }

    public int getRadioPlayCount() {
        return playCount;
    }
}
