package com.obsanix.fmriadios.tool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * Application: extra keys shared by the screens, the ad flags, and the values kept in
 * SharedPreferences between launches.
 */
public class App extends Application {
    /** Ads (interstitial at start, banner on the live page) are shown while this is true. */
    public static boolean isShowAd = true;
    /** Huawei mode: the start ad waits for the address, and the city is saved. */
    public static boolean isHw = false;

    public static final String RADIO_NAME = "radio_name";
    public static final String TRACK_PAGE = "track_page";
    public static final String RADIO_TYPE = "radio_type";
    public static final String RADIO_TYPE_NAME = "radio_type_name";
    public static final String FRAG_FLAG = "frag_flag";
    public static final String MY_JILU = "my_jilu";

    private static boolean isPlayYesterdaySchedule;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        LitePal.initialize(this);
    }

    public static void setIsPlayYesterdaySchedule(boolean isPlay) {
        isPlayYesterdaySchedule = isPlay;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("fm_radio", Context.MODE_PRIVATE);
    }

    public static int getHaopingFlag(Context ctx) {
        return prefs(ctx).getInt("haoping_flag", 0);
    }

    public static void setHaopingFlag(Context ctx, int flag) {
        prefs(ctx).edit().putInt("haoping_flag", flag).apply();
    }

    public static String getSaveAdress(Context ctx) {
        return prefs(ctx).getString("save_adress", "");
    }

    public static void setSaveAdress(Context ctx, String adress) {
        prefs(ctx).edit().putString("save_adress", adress).apply();
    }

    public static int getRrequstPhoneInfo(Context ctx) {
        return prefs(ctx).getInt("request_phone_info", 0);
    }

    public static void setRrequstPhoneInfo(Context ctx, int requested) {
        prefs(ctx).edit().putInt("request_phone_info", requested).apply();
    }

    public static String getLastPlayId(Context ctx) {
        return prefs(ctx).getString("last_play_id", "");
    }

    public static void setLastPlayId(Context ctx, String lastPlayId) {
        prefs(ctx).edit().putString("last_play_id", lastPlayId).apply();
    }
}
