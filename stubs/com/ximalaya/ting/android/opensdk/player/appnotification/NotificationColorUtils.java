// Stand-in for the Ximalaya open SDK: a notification style flag the app sets (not read).
package com.ximalaya.ting.android.opensdk.player.appnotification;

public class NotificationColorUtils {
    public static boolean isTargerSDKVersion24More;
}
