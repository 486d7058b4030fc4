/*
 * Robolectric tests of MainActivity's ads. They check whether the full-screen ad shows at start
 * under the App.isShowAd and App.isHw flags and the saved city, and they check the banner placed
 * in rl_ad. A show is counted from MainActivity's log. Waiting for a city is detected as a
 * registered receiver for the address broadcast.
 */
package com.obsanix.fmriadios.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String ADDRESS = "ANDROID.FM.ADRESS";

    @After
    public void tearDown() {
        // The flags are static on App and survive between tests, so each test ends by turning ads
        // back on and App.isHw off.
        App.isShowAd = true;
        App.isHw = false;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work posted during setup has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a.findViewById(R.id.rl_ad);
    }

    // The interstitial is seen through the app's own log of its show callback.
    private static long shown() {
        return ShadowLog.getLogsForTag("MainActivity").stream()
                .filter(l -> l.msg.equals("Callback --> FullVideoAd show")).count();
    }

    private static boolean waits() {
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ADDRESS));
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Searches child views depth-first and returns the first TextView whose text equals text,
        // or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    // With ads on, the interstitial is loaded and shown at start.
    @Test
    public void interstitialAtStart() {
        launch();
        assertEquals(1, shown());
        assertFalse(waits());
    }

    // Ads off shows none; Huawei mode skips 东莞/深圳, shows for another saved city, else waits for the address.
    @Test
    public void interstitialRules() {
        App.isShowAd = false;
        launch();
        App.isShowAd = true;
        App.isHw = true;
        // Each of these two saved cities adds one more launch; together with the ads-off launch,
        // none of the three may show an ad.
        for (String city : new String[] {"东莞市", "深圳市"}) {
            App.setSaveAdress(RuntimeEnvironment.getApplication(), city);
            launch();
        }
        assertEquals(0, shown());
        assertFalse(waits());
        App.setSaveAdress(RuntimeEnvironment.getApplication(), "南昌市");
        launch();
        assertEquals(1, shown());
        // An empty saved city makes MainActivity register for the address broadcast instead of
        // showing an ad.
        App.setSaveAdress(RuntimeEnvironment.getApplication(), "");
        launch();
        assertTrue(waits());
        assertEquals(1, shown());
        // Sending the broadcast lets the waiting activity show its ad, raising the count from 1 to
        // 2, and drop its receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ADDRESS));
        idle();
        assertEquals(2, shown());
        assertFalse(waits());
    }

    // The banner (广告) lands in rl_ad and its × (dislike) empties it; none in Huawei mode.
    @Test
    public void bannerShowsAndDislikeRemovesIt() {
        ViewGroup ad = launch();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertNotNull(find(ad, "广告"));
        find(ad, "×").performClick();
        idle();
        assertEquals(0, ad.getChildCount());
        App.isHw = true;
        ad = launch();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }
}
