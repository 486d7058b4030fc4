/*
 * Drives MainActivity through its views: each test seeds App preferences and DataSqlHelper
 * records, builds a fresh activity with launch(), clicks views by id and drains the main looper,
 * then checks texts, icons, toasts, started intents and the XmPlayerManager singleton. setUp turns
 * the static App.isShowAd off and grants fine location before each test. tearDown sets the flag
 * back to true, since a static value outlives the test. The player singleton is shared across
 * every launch within a test, which is why tests pause it before relaunching.
 */
package com.obsanix.fmriadios.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obsanix.fmriadios.tool.ui.PlayRadioAct;
import com.obsanix.fmriadios.tool.ui.SearchKeyAct;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Current activity and its controller; launch() replaces both, so every helper acts on the
     * most recent launch.
     */
    private MainActivity a;
    private ActivityController<MainActivity> ac;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        App.isShowAd = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        App.isShowAd = true;
    }

    /**
     * The saved last-play id is written before setup so the activity reads it while starting; ""
     * means nothing saved, "1004_25" an album and order, and "101" a station. idle(0) then runs
     * what is due without moving the clock.
     */
    private MainActivity launch(String lastId) {
        App.setLastPlayId(ctx, lastId);
        ac = Robolectric.buildActivity(MainActivity.class).setup();
        a = ac.get();
        idle(0);
        return a;
    }

    /**
     * idleFor moves the looper clock forward s seconds and runs everything that falls due; with 0
     * it runs only tasks already due.
     */
    private void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Compares the resource id the drawable was created from, not its pixels.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int color(int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private XmPlayerManager player() {
        return XmPlayerManager.getInstance(ctx);
    }

    /**
     * Calls onKeyDown directly instead of dispatching the event. The return is whatever dialog
     * ShadowAlertDialog saw last, which can be an older one if the key shows none.
     */
    private AlertDialog back() {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * which is one of the AlertDialog.BUTTON_* constants; idling afterwards lets the button's
     * effects run.
     */
    private void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle(0);
    }

    // Title, two pages, tabs switch pages on tap and swipe, tab colour and line follow.
    @Test
    public void launchShowsTitleAndTabsSwitchPages() {
        launch("");
        assertEquals(a.getString(R.string.app_name), ((Toolbar) a.findViewById(R.id.widget_toolbar)).getTitle());
        ViewPager pager = a.findViewById(R.id.main_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // R.color.wihte is the resource name as declared.
        int white = a.getColor(R.color.wihte), normal = a.getColor(R.color.top_normal);
        assertEquals(white, color(R.id.page_0));
        click(R.id.page_1);
        // Clicking the tab starts a smooth scroll; one simulated second lets it run out, and
        // computeScroll is called by hand so the pager applies it and reports page 1.
        idle(1);
        pager.computeScroll();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, color(R.id.page_1));
        assertEquals(normal, color(R.id.page_0));
        int width = a.getResources().getDisplayMetrics().widthPixels;
        // The indicator's left margin is page index times half the screen width; a 1080-pixel-wide
        // screen gives 540 for page 1 and 0 for page 0.
        assertEquals(width / 2, ((LinearLayout.LayoutParams) a.findViewById(R.id.line).getLayoutParams()).leftMargin);
        pager.setCurrentItem(0);
        idle(1);
        pager.computeScroll();
        assertEquals(0, ((LinearLayout.LayoutParams) a.findViewById(R.id.line).getLayoutParams()).leftMargin);
        assertEquals(white, color(R.id.page_0));
        assertEquals(normal, color(R.id.page_1));
        click(R.id.page_0);
        assertEquals(0, pager.getCurrentItem());
    }

    // A saved track id and a saved radio id fill the bar without playing.
    @Test
    public void savedIdsFillTheBarWithoutPlaying() {
        // The album is recorded as a favourite before launch, so the restored bar shows the filled
        // favourite icon.
        DataSqlHelper.addZjCollectedData(1004);
        launch("1004_25");
        assertEquals("悬疑夜谈", text(R.id.message));
        // Nothing has played yet, so the position half of "[position/duration]" reads 00:00.
        assertEquals("[00:00/21:16]", text(R.id.time));
        assertEquals(R.drawable.widget_cellected, icon(R.id.iv_cellect));
        DataSqlHelper.addCollectedData(101);
        // A plain station id puts the programme name in the message view and the station name in
        // the time view, instead of a time.
        launch("101");
        assertEquals("新闻纵横", text(R.id.message));
        assertEquals("中国之声", text(R.id.time));
        assertEquals(R.drawable.widget_cellected, icon(R.id.iv_cellect));
        assertFalse(player().isPlaying());
        assertNull(player().getCurrSound());
    }

    // Play/pause plays the restored track (orderNum % 20 of its page) or radio, then pauses.
    @Test
    public void playPausePlaysRestoredRadioThenPauses() {
        launch("1004_25");
        click(R.id.play_or_pause);
        // Order 25 maps to page 25 / 20 + 1 = 2 and index 25 % 20 = 5 on that page, and the player
        // reports that track's order number back as 25.
        assertEquals(25, ((Track) player().getCurrSound()).getOrderNum());
        // The player outlives the activity, so it is paused before the next launch checks its
        // state.
        player().pause();
        launch("101");
        click(R.id.play_or_pause);
        assertTrue(player().isPlaying());
        assertEquals(101, player().getCurrSound().getDataId());
        // The button shows the pause drawable while playing and widget_main_paly (name as
        // declared) while paused.
        assertEquals(R.drawable.widget_main_pause, icon(R.id.play_or_pause));
        click(R.id.play_or_pause);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.widget_main_paly, icon(R.id.play_or_pause));
    }

    // Control bar toasts with nothing chosen, plays track orderNum % 20, then opens PlayRadioAct.
    @Test
    public void controlBarPlaysRestoredTrackThenOpensPlayer() {
        launch("");
        click(R.id.control_bar);
        // With an empty saved id the bar has nothing to play and only toasts.
        assertEquals("您还没有选择要播放的电台", ShadowToast.getTextOfLatestToast());
        launch("1004_25");
        click(R.id.control_bar);
        // The first tap on the bar plays the restored track; after a second of idling, the second
        // tap opens PlayRadioAct instead.
        assertEquals(25, ((Track) player().getCurrSound()).getOrderNum());
        idle(1);
        click(R.id.control_bar);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayRadioAct.class.getName(), i.getComponent().getClassName());
        // The extras carry the track title, episode 26 for order 25, and page 25 / 20 + 1 = 2.
        assertEquals("第26集", i.getStringExtra(App.RADIO_NAME));
        assertEquals(2, i.getIntExtra(App.TRACK_PAGE, 0));
    }

    // Favourite icon adds and removes a station and an album, with toasts.
    @Test
    public void favouriteIconTogglesStationAndAlbum() {
        launch("");
        click(R.id.iv_cellect);
        // With nothing played the favourite icon only toasts; a sound must be playing before it
        // can add anything.
        assertEquals("您还没有播放的电台", ShadowToast.getTextOfLatestToast());
        launch("101");
        click(R.id.play_or_pause);
        toggle(R.drawable.widget_cellected, "已收藏电台");
        assertTrue(DataSqlHelper.isHasCollect(101));
        toggle(R.drawable.widget_no_cellect, "已取消收藏");
        assertFalse(DataSqlHelper.isHasCollect(101));
        player().pause();
        launch("1004_25");
        click(R.id.play_or_pause);
        // For a track, the toggle stores the album id in the album favourites, and the station
        // favourites stay free of id 1004.
        toggle(R.drawable.widget_cellected, "已收藏该专辑");
        assertTrue(DataSqlHelper.isZjHasCollect(1004));
        assertFalse(DataSqlHelper.isHasCollect(1004));
        toggle(R.drawable.widget_no_cellect, "已取消收藏");
        assertFalse(DataSqlHelper.isZjHasCollect(1004));
    }

    /**
     * One press on the favourite icon, then a check of the toast and the icon it leaves.
     */
    private void toggle(int drawable, String toast) {
        click(R.id.iv_cellect);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(drawable, icon(R.id.iv_cellect));
    }

    // Bar follows progress of a live station and a track; a player error with no network toasts.
    @Test
    public void barFollowsPlayerAndToastsOnOfflineError() {
        launch("101");
        click(R.id.play_or_pause);
        // One simulated second lets progress updates reach the bar; for a live station it keeps
        // the programme and station names instead of times.
        idle(1);
        assertEquals("新闻纵横", text(R.id.message));
        assertEquals("中国之声", text(R.id.time));
        player().pause();
        launch("1004_25");
        click(R.id.control_bar);
        String t = text(R.id.time);
        // The pattern fixes the minutes at 00 and the duration at 25:20 but lets the seconds vary
        // with how far playback got.
        assertTrue(t, t.matches("\\[00:\\d\\d/25:20]"));
        idle(60);
        assertEquals("第26集", text(R.id.message));
        // Sixty seconds on, only the minutes change: "[00:07/25:20]" becomes "[01" + ":07/25:20]"
        // = "[01:07/25:20]".
        assertEquals("[01" + t.substring(3), text(R.id.time));
        player().pause();
        // With no active network the next play press fails in the player, and the bar toasts and
        // reverts to the play icon.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.play_or_pause);
        assertFalse(player().isPlaying());
        assertEquals("没有网络导致停止播放", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.widget_main_paly, icon(R.id.play_or_pause));
    }

    // Refresh toasts and reloads the favourites; search opens SearchKeyAct.
    @Test
    public void menuRefreshesAndOpensSearch() {
        launch("");
        ListView favs = a.findViewById(R.id.collectListview);
        // With no favourites stored the list starts hidden.
        assertNotEquals(View.VISIBLE, favs.getVisibility());
        DataSqlHelper.addCollectedData(101);
        // The toast appears during the menu click, but the reloaded list only shows after the
        // looper is drained.
        shadowOf(a).clickMenuItem(R.id.menu_item_refresh);
        assertEquals("正在刷新...", ShadowToast.getTextOfLatestToast());
        idle(0);
        assertEquals(View.VISIBLE, favs.getVisibility());
        assertEquals(1, favs.getAdapter().getCount());
        shadowOf(a).clickMenuItem(R.id.menu_item_search);
        assertEquals(SearchKeyAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Back dialog: 确定 saves the track or radio id and finishes, 后台播放 moves back, 取消 stays;
    // destroyed without 确定, the activity leaves the player's listeners all the same.
    @Test
    public void backDialogSavesIdMovesBackOrStays() {
        launch("1004_25");
        click(R.id.play_or_pause);
        // The id is cleared after playing, so the assertion below proves that the positive button
        // itself writes it.
        App.setLastPlayId(ctx, "");
        press(back(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("1004_25", App.getLastPlayId(ctx));
        assertTrue(a.isFinishing());
        launch("101");
        click(R.id.play_or_pause);
        App.setLastPlayId(ctx, "");
        press(back(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("101", App.getLastPlayId(ctx));
        launch("101");
        // The neutral button moves the task to the back without finishing the activity.
        press(back(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(shadowOf(a).isTaskMovedToBack());
        AlertDialog d = back();
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        click(R.id.play_or_pause);
        player().pause();
        // The activity is destroyed through its controller without the positive button. Logs are
        // reset and the player resumed, and no entry under the MainActivity tag shows that its
        // player listeners are gone.
        ac.destroy();
        ShadowLog.reset();
        player().play();
        assertTrue(ShadowLog.getLogsForTag("MainActivity").isEmpty());
    }

    // Rating dialog only on the launch whose counter reads 2; it opens the market link.
    @Test
    public void ratingDialogOnSecondCountOpensMarket() {
        // The rating dialog is tied to the ads flag, which tearDown restores.
        App.isShowAd = true;
        launch("");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The counter is set to 2 before the launch that must show the dialog.
        App.setHaopingFlag(ctx, 2);
        launch("");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲，去应用市场给个好评吧", shadowOf(d).getMessage().toString());
        press(d, AlertDialog.BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=com.obsanix.fmriadios.tool", i.getDataString());
        // Cleared so that the null check below can only see dialogs from the next launch.
        ShadowAlertDialog.reset();
        launch("");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The counter was set to 2 and two launches followed, leaving 4, so each launch adds one.
        assertEquals(4, App.getHaopingFlag(ctx));
    }

    // Restore edges: an unparsable order plays page 1 from its start, then sends that page;
    // an unknown album leaves nothing chosen; back with nothing played keeps the saved id.
    @Test
    public void restoreEdgeCases() {
        launch("1004_25");
        // Back with nothing played: the positive button still finishes but leaves the saved id
        // untouched.
        press(back(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("1004_25", App.getLastPlayId(ctx));
        assertTrue(a.isFinishing());
        // An order part that does not parse restores the first track of page 1: the bar reads
        // 00:00 of a 05:00 track, and playing it gives order 0.
        launch("1004_x");
        assertEquals("[00:00/05:00]", text(R.id.time));
        click(R.id.control_bar);
        assertEquals(0, ((Track) player().getCurrSound()).getOrderNum());
        click(R.id.control_bar);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra(App.TRACK_PAGE, 0));
        player().pause();
        // An album id with no data leaves the message empty, and the bar toasts as if nothing were
        // saved.
        launch("9999_3");
        assertEquals("", text(R.id.message));
        click(R.id.control_bar);
        assertEquals("您还没有选择要播放的电台", ShadowToast.getTextOfLatestToast());
    }
}
