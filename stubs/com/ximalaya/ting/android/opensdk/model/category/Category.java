// Stand-in for the Ximalaya open SDK: an album category of the catalogue.
package com.ximalaya.ting.android.opensdk.model.category;

import org.json.JSONObject;

public class Category {
    private final long id;
    private final String name, cover;

    public Category(JSONObject o) {
        id = o.optLong("id");
        name = o.optString("name");
        cover = o.optString("cover");
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return name;
    }

    public String getCoverUrlSmall() {
        return cover;
    }
}
