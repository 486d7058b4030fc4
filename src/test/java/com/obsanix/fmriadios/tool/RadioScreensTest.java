/*
 * Opens each radio list screen with the intent extras its callers send, drains the main looper,
 * then reads and taps the shared act_list ListView. It checks the player's current Schedule and
 * the LitePal history table. The "xmly.catalogue" system property selects the catalogue file that
 * loading reads, so a missing path makes loading fail. tearDown clears the property so that
 * failure case cannot reach later tests.
 */
package com.obsanix.fmriadios.tool;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.fmriadios.tool.data.HistoryData;
import com.obsanix.fmriadios.tool.ui.*;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RadioScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        System.clearProperty("xmly.catalogue");
    }

    // National, provincial and category stations; a tap plays live and records history
    @Test
    public void radioCategoryListsPlaysAndRecords() {
        // RADIO_TYPE is a String with flag 1 ("1" national, "2_" plus a province code) and a long
        // category id with flag 2, as below.
        Activity a = open(RadioCategoryAct.class, in(RadioCategoryAct.class, "国家台", 1).putExtra(App.RADIO_TYPE, "1"));
        assertEquals("国家台", a.getTitle().toString());
        assertEquals(asList("中国之声", "经济之声", "音乐之声", "中国交通广播", "文艺之声", "环球资讯广播", "中华之声", "老年之声"), names(a));
        // Row 1 of the national list is station 102, which plays live and is written to history.
        tap(a, 1);
        assertPlaying(102);
        assertEquals(asList(102L), history());
        a = open(RadioCategoryAct.class, in(RadioCategoryAct.class, "地方台", 1).putExtra(App.RADIO_TYPE, "2_360000"));
        assertEquals(asList("江西新闻广播", "江西交通广播", "江西音乐广播", "江西都市广播"), names(a));
        a = open(RadioCategoryAct.class, in(RadioCategoryAct.class, "音乐台", 2).putExtra(App.RADIO_TYPE, 2L));
        assertEquals(asList("音乐之声", "轻松调频", "江西音乐广播"), names(a));
        tap(a, 2);
        assertPlaying(118);
        // history() lists newest first, so the later tap on 118 comes before 102.
        assertEquals(asList(118L, 102L), history());
    }

    // Hot ranking, all history and all favourites; a tap plays
    @Test
    public void moreRadioThreeFlags() {
        Activity a = open(MoreRadioAct.class, in(MoreRadioAct.class, "热门排行", 2).putExtra(App.MY_JILU, false));
        assertEquals(21, names(a).size());
        assertEquals(asList("中国之声", "经济之声", "音乐之声"), names(a).subList(0, 3));
        // 105 is added twice; the list shows each station once, newest first, so the order 105,
        // 101, 116, 105 reads as 105, 116, 101.
        for (long id : new long[]{105, 101, 116, 105}) DataSqlHelper.addHistoryData(id);
        DataSqlHelper.addCollectedData(110);
        DataSqlHelper.addCollectedData(102);
        a = open(MoreRadioAct.class, in(MoreRadioAct.class, "播放记录", 1).putExtra(App.MY_JILU, true));
        assertEquals(asList("文艺之声", "江西新闻广播", "中国之声"), names(a));
        tap(a, 1);
        assertPlaying(116);
        // Flag 3 with MY_JILU true lists favourites, newest first: 102 was added after 110, so it
        // leads.
        a = open(MoreRadioAct.class, in(MoreRadioAct.class, "我的收藏", 3).putExtra(App.MY_JILU, true));
        assertEquals("我的收藏", a.getTitle().toString());
        assertEquals(asList("经济之声", "清风电台"), names(a));
    }

    // A province opens its stations' screen
    @Test
    public void cityOpensProvince() {
        Activity a = open(CityRadioAct.class, new Intent(ctx, CityRadioAct.class));
        // The province is found by name, so the test does not depend on its position in the list.
        int pos = names(a).indexOf("江西");
        tap(a, pos);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RadioCategoryAct.class.getName(), next.getComponent().getClassName());
        assertEquals("2_360000", next.getStringExtra(App.RADIO_TYPE));
        assertEquals("江西", next.getStringExtra(App.RADIO_TYPE_NAME));
        assertEquals(1, next.getIntExtra(App.FRAG_FLAG, 0));
    }

    // A word finds the stations holding it; an empty word toasts and lists nothing
    @Test
    public void searchByWord() {
        Activity a = open(SearchKeyAct.class, new Intent(ctx, SearchKeyAct.class));
        // A word of spaces counts as empty: it toasts and leaves the list empty.
        search(a, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(names(a).isEmpty());
        search(a, "江西");
        assertEquals(asList("江西新闻广播", "江西交通广播", "江西音乐广播", "江西都市广播"), names(a));
        // Row 3 is the fourth Jiangxi station, id 119.
        tap(a, 3);
        assertPlaying(119);
    }

    // Title, play/pause with its icon, next, and the tracks of page TRACK_PAGE
    @Test
    public void playerScreen() {
        XmPlayerManager p = XmPlayerManager.getInstance(ctx);
        Map<String, String> m = new HashMap<>();
        m.put("album_id", "1004");
        TrackList[] got = new TrackList[1];
        // The array lets the anonymous callback hand back its result; got[0] is read only after
        // idle(), which lets the callback run.
        CommonRequest.getTracks(m, new IDataCallBack<TrackList>() {
            public void onSuccess(TrackList t) { got[0] = t; }
            public void onError(int code, String msg) { fail(msg); }
        });
        idle();
        // Playing index 0 before the screen opens makes episode 1 the current sound the screen
        // starts from.
        p.playList(got[0], 0);
        Activity a = open(PlayRadioAct.class, new Intent(ctx, PlayRadioAct.class)
                .putExtra(App.RADIO_NAME, "悬疑夜谈").putExtra(App.TRACK_PAGE, 2));
        assertEquals("悬疑夜谈", a.getTitle().toString());
        assertEquals("第1集", text(a, R.id.act_title));
        assertEquals("悬疑夜谈", text(a, R.id.act_name));
        assertIcon(a, R.drawable.widget_main_pause);
        a.findViewById(R.id.act_play).performClick();
        assertFalse(p.isPlaying());
        assertIcon(a, R.drawable.widget_main_paly);
        a.findViewById(R.id.act_play).performClick();
        assertTrue(p.isPlaying());
        assertIcon(a, R.drawable.widget_main_pause);
        a.findViewById(R.id.act_next).performClick();
        assertEquals("第2集", text(a, R.id.act_title));
        // Page 2 holds orders 20 to 39, shown as 第21集 to 第40集, which is 20 rows.
        List<String> page = names(a);
        assertEquals(20, page.size());
        assertEquals("第21集", page.get(0));
        assertEquals("第40集", page.get(19));
        // Row 1 of that page is 第22集; tapping it switches the player and the title view together.
        tap(a, 1);
        assertEquals("第22集", ((Track) p.getCurrSound()).getTrackTitle());
        assertEquals("第22集", text(a, R.id.act_title));
    }

    // empty and failed answers show a message in place of the list
    @Test
    public void emptyAndErrorShowMessage() {
        // Category 99 has no stations, so the message replaces the list.
        Activity a = open(RadioCategoryAct.class, in(RadioCategoryAct.class, "空", 2).putExtra(App.RADIO_TYPE, 99L));
        assertMessage(a, "暂无电台");
        a = open(MoreRadioAct.class, in(MoreRadioAct.class, "播放记录", 1).putExtra(App.MY_JILU, true));
        assertMessage(a, "暂无记录");
        // A nonexistent catalogue path makes loading fail; the message starts with 加载失败 and the
        // list is hidden.
        System.setProperty("xmly.catalogue", "/nonexistent/catalogue.json");
        a = open(RadioCategoryAct.class, in(RadioCategoryAct.class, "国家台", 1).putExtra(App.RADIO_TYPE, "1"));
        assertTrue(text(a, R.id.act_msg).startsWith("加载失败"));
        assertEquals(View.GONE, a.findViewById(R.id.act_list).getVisibility());
    }

    /**
     * Builds the display name and fragment flag shared by both list screens; the caller adds
     * RADIO_TYPE or MY_JILU.
     */
    private Intent in(Class<?> c, String name, int flag) {
        return new Intent(ctx, c).putExtra(App.RADIO_TYPE_NAME, name).putExtra(App.FRAG_FLAG, flag);
    }

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs the loads
     * it posted.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Radio items are read by station name; any other item is read by toString, which the player
     * screen's rows match against episode titles.
     */
    private static List<String> names(Activity a) {
        ListView l = a.findViewById(R.id.act_list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            r.add(o instanceof Radio ? ((Radio) o).getRadioName() : o.toString());
        }
        return r;
    }

    /**
     * Hands performItemClick a freshly built row and passes the position as both position and id.
     */
    private static void tap(Activity a, int pos) {
        ListView l = a.findViewById(R.id.act_list);
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
        idle();
    }

    private static void search(Activity a, String word) {
        ((TextView) a.findViewById(R.id.act_key)).setText(word);
        a.findViewById(R.id.act_search).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Live stations play as Schedule items; if a track were current, the cast would throw.
     */
    private void assertPlaying(long id) {
        assertEquals(id, ((Schedule) XmPlayerManager.getInstance(ctx).getCurrSound()).getRadioId());
    }

    private static void assertIcon(Activity a, int res) {
        assertEquals(res, shadowOf(((ImageView) a.findViewById(R.id.act_play)).getDrawable()).getCreatedFromResId());
    }

    /**
     * A message screen needs both parts: the message visible and the list gone.
     */
    private static void assertMessage(Activity a, String msg) {
        assertEquals(msg, text(a, R.id.act_msg));
        assertEquals(View.VISIBLE, a.findViewById(R.id.act_msg).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.act_list).getVisibility());
    }

    /**
     * Radio ids of all history records, newest first by database id.
     */
    private static List<Long> history() {
        List<Long> r = new ArrayList<>();
        for (HistoryData d : DataSupport.order("id desc").find(HistoryData.class)) r.add(d.getRadioid());
        return r;
    }
}
