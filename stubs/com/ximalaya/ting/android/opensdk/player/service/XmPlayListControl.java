// Stand-in for the Ximalaya open SDK: holds the play mode type.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode { PLAY_MODEL_LIST }
}
