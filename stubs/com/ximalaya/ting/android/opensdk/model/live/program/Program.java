// Stand-in for the Ximalaya open SDK: the program a live schedule is on.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {
    private final String name, backPic;

    public Program(String name, String backPic) {
        this.name = name;
        this.backPic = backPic;
    }

    public String getProgramName() {
        return name;
    }

    public String getBackPicUrl() {
        return backPic;
    }
}
