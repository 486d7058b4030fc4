// Stand-in for the Ximalaya download SDK: only the instance the player is handed (no downloads).
package com.ximalaya.ting.android.sdkdownloader;

public class XmDownloadManager {
    private static final XmDownloadManager INSTANCE = new XmDownloadManager();

    public static XmDownloadManager getInstance() {
        return INSTANCE;
    }
}
