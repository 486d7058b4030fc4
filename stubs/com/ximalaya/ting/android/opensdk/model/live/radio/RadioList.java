// Stand-in for the Ximalaya open SDK: stations answered by CommonRequest.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioList {
    private final List<Radio> radios;

    public RadioList(List<Radio> radios) {
        this.radios = radios;
    }

    public List<Radio> getRadios() {
        return radios;
    }
}
