// Stand-in for the Ximalaya open SDK: a station category of the catalogue.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import org.json.JSONObject;

public class RadioCategory {
    private long id;
    private String name = "";

    public RadioCategory() {
    }

    public RadioCategory(JSONObject o) {
        id = o.optLong("id");
        name = o.optString("name");
    }

    public long getId() {
        return id;
    }

    public String getRadioCategoryName() {
        return name;
    }

    public void setRadioCategoryName(String name) {
        this.name = name == null ? "" : name;
    }
}
