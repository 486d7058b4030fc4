// Stand-in for the Ximalaya open SDK: the station categories.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioCategoryList {
    private final List<RadioCategory> categories;

    public RadioCategoryList(List<RadioCategory> categories) {
        this.categories = categories;
    }

    public List<RadioCategory> getRadioCategories() {
        return categories;
    }
}
