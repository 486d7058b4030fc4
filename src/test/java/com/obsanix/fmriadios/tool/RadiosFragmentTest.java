/*
 * Tests the home page that MainActivity hosts: category grid, hot list, local stations,
 * favourites, history, quick entries and the location flow. Geo replaces Geocoder lookups with a
 * static address list the test fills. prep grants location, sets the last GPS fix and queues an
 * address; launch builds the activity, which starts LocationSvc. svc runs that service by hand
 * from the recorded intent, and its broadcast updates the page. setUp and tearDown reset the
 * addresses, App.isHw and the catalogue property.
 */
package com.obsanix.fmriadios.tool;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obsanix.fmriadios.tool.data.HistoryData;
import com.obsanix.fmriadios.tool.service.LocationSvc;
import com.obsanix.fmriadios.tool.ui.*;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.LongConsumer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RadiosFragmentTest.Geo.class)
public class RadiosFragmentTest {
    // The app makes its own Geocoder; ShadowGeocoder's results are per instance.
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static so the app's own Geocoder instance sees it; setUp replaces it so no test inherits
         * addresses.
         */
        static List<Address> found = new ArrayList<>();

        /**
         * Ignores the coordinates and the limit and returns the list itself, so later edits to it
         * show on the next service run.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return found;
        }
    }

    private MainActivity a;
    private ActivityController<MainActivity> ac;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Geo.found = new ArrayList<>();
        App.isHw = false;
    }

    @After
    public void tearDown() {
        App.isHw = false;
        System.clearProperty("xmly.catalogue");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces a and ac; the previous activity is not destroyed here.
     */
    private void launch() {
        ac = Robolectric.buildActivity(MainActivity.class).setup();
        a = ac.get();
        idle();
    }

    /**
     * Geo ignores the coordinates, so only the queued address decides the city the page sees.
     */
    private void prep(String province, String city) {
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(28.68);
        l.setLongitude(115.86);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, l);
        Address ad = new Address(Locale.CHINA);
        ad.setAdminArea(province);
        ad.setLocality(city);
        Geo.found.add(ad);
    }

    /**
     * Runs onCreate and then onStartCommand with flags 0 and start id 1; idling delivers what the
     * service posted.
     */
    private static void svc(Intent i) {
        Robolectric.buildService(LocationSvc.class, i).create().startCommand(0, 1);
        idle();
    }

    private void locate(String province, String city) {
        prep(province, city);
        launch();
        // The activity's start request is only recorded by Robolectric, so it is popped and run by
        // hand.
        svc(shadowOf(app()).getNextStartedService());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        return (T) a.findViewById(id);
    }

    private View row(int id, int i) {
        AdapterView<?> l = v(id);
        return l.getAdapter().getView(i, null, l);
    }

    /**
     * A list with no adapter yet counts as empty.
     */
    private int count(int id) {
        AdapterView<?> l = v(id);
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount();
    }

    /**
     * Grid cells are plain TextViews; list rows hold their name in R.id.trackname.
     */
    private String name(int id, int i) {
        View r = row(id, i);
        return ((TextView) (r instanceof TextView ? r : r.findViewById(R.id.trackname))).getText().toString();
    }

    private void tap(int id, int i) {
        AdapterView<?> l = v(id);
        l.performItemClick(row(id, i), i, i);
        idle();
    }

    private void click(int id) {
        v(id).performClick();
        idle();
    }

    private long playing() {
        return ((Schedule) XmPlayerManager.getInstance(a).getCurrSound()).getRadioId();
    }

    /**
     * Counts records for one station, so a duplicate record would show as more than 1.
     */
    private static int history(long id) {
        return DataSupport.where("radioid = ?", String.valueOf(id)).find(HistoryData.class).size();
    }

    /**
     * Pops the next started activity and fails unless its class, flag and title match.
     */
    private Intent opened(Class<?> c, int flag, String name) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        assertEquals(flag, i.getIntExtra(App.FRAG_FLAG, 0));
        assertEquals(name, i.getStringExtra(App.RADIO_TYPE_NAME));
        return i;
    }

    /**
     * The toast shadow is reset first so an older toast cannot satisfy the check; this toast is
     * what a page with no known city shows.
     */
    private void toasts(int id) {
        ShadowToast.reset();
        click(id);
        assertEquals("未获取到当前城市，请检测网络是否畅通", ShadowToast.getTextOfLatestToast());
    }

    // The fix is geocoded, the city and its three stations show; Huawei mode saves and announces the city.
    @Test
    public void locationShowsCityAndLocalStations() {
        // With App.isHw on, the located city is saved and the ANDROID.FM.ADRESS broadcast sent.
        App.isHw = true;
        locate("江西省", "南昌市");
        assertEquals("南昌市", ((TextView) v(R.id.tv_city)).getText().toString());
        assertEquals(3, count(R.id.cityListview));
        assertEquals("江西新闻广播", name(R.id.cityListview, 0));
        assertEquals("江西音乐广播", name(R.id.cityListview, 2));
        assertEquals("南昌市", App.getSaveAdress(app()));
        assertTrue(sent("ANDROID.FM.ADRESS"));
    }

    private static boolean sent(String action) {
        for (Intent i : shadowOf(app()).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    // 7 categories + 更多∨, expand to all + 收起∧, collapse; a category opens its stations.
    @Test
    public void categoryGridExpandsCollapsesAndOpens() {
        launch();
        int g = R.id.gridview;
        // Seven categories plus the 更多∨ toggle; expanded, the grid shows all ten plus 收起∧, which
        // is 11 cells.
        assertEquals(8, count(g));
        assertEquals("体育台", name(g, 6));
        assertEquals("更多∨", name(g, 7));
        tap(g, 7);
        assertEquals(11, count(g));
        assertEquals("少儿台", name(g, 9));
        assertEquals("收起∧", name(g, 10));
        tap(g, 9);
        // In this catalogue a category's id is its cell position plus one: cell 9 gives 10 and
        // cell 2 gives 3.
        assertEquals(10L, opened(RadioCategoryAct.class, 2, "少儿台").getLongExtra(App.RADIO_TYPE, 0));
        tap(g, 10);
        assertEquals(8, count(g));
        assertEquals("更多∨", name(g, 7));
        tap(g, 2);
        assertEquals(3L, opened(RadioCategoryAct.class, 2, "交通台").getLongExtra(App.RADIO_TYPE, 0));
    }

    // Eight hot stations; a tap plays and records history; more opens the full ranking.
    @Test
    public void hotListPlaysRecordsAndOpensMore() {
        launch();
        assertEquals(8, count(R.id.hotListview));
        assertEquals("中国之声", name(R.id.hotListview, 0));
        assertEquals("广东新闻广播", name(R.id.hotListview, 7));
        tap(R.id.hotListview, 1);
        // Hot row 1 is station 102, played live and recorded in history once.
        assertEquals(102, playing());
        assertEquals(1, history(102));
        click(R.id.tv_hot_more);
        opened(MoreRadioAct.class, 2, "热门排行");
    }

    // Toasts before a city; then a local station plays and both entries open "2_360000".
    @Test
    public void localStationsPlayAndOpenProvince() {
        prep("江西省", "南昌市");
        launch();
        // Before the service has run there is no city, so both local entries only toast.
        toasts(R.id.ll_localRadio);
        toasts(R.id.tv_local_more);
        svc(shadowOf(app()).getNextStartedService());
        tap(R.id.cityListview, 1);
        assertEquals(117, playing());
        assertEquals(1, history(117));
        click(R.id.ll_localRadio);
        // Both entries carry "2_360000"; the bar opens with 地方台 as its title and the more link
        // with the city name.
        assertEquals("2_360000", opened(RadioCategoryAct.class, 1, "地方台").getStringExtra(App.RADIO_TYPE));
        click(R.id.tv_local_more);
        assertEquals("2_360000", opened(RadioCategoryAct.class, 1, "南昌市").getStringExtra(App.RADIO_TYPE));
    }

    /**
     * Adds stations 101 to 106 in order; the list shows the five newest, 106 first and 102 last.
     * Row 2 is then 104. A long press on row 0 and the positive button delete 106, leaving four
     * rows headed by 105.
     */
    private void shelf(LongConsumer add, int list, int more, int flag, String title) {
        for (long id = 101; id <= 106; id++) add.accept(id);
        launch();
        assertEquals(5, count(list));
        assertEquals("环球资讯广播", name(list, 0));
        assertEquals("经济之声", name(list, 4));
        tap(list, 2);
        assertEquals(104, playing());
        AdapterView<?> l = v(list);
        // The long-click listener is called directly with the freshly built row.
        l.getOnItemLongClickListener().onItemLongClick(l, row(list, 0), 0, 0);
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is clicked through the latest dialog; idling lets the delete and the
        // list update run.
        idle();
        assertEquals(4, count(list));
        assertEquals("文艺之声", name(list, 0));
        click(more);
        opened(MoreRadioAct.class, flag, title);
    }

    // The five newest favourites; a tap plays; long press + 确定 removes record and row.
    @Test
    public void favouritesShowPlayAndDelete() {
        shelf(DataSqlHelper::addCollectedData, R.id.collectListview, R.id.tv_collect_more, 3, "我的收藏");
        // The deleted 106 is gone from the store, while 101, which was never shown, is still kept.
        assertFalse(DataSqlHelper.isHasCollect(106));
        assertTrue(DataSqlHelper.isHasCollect(101));
    }

    // The five newest history entries; a tap plays; long press + 确定 deletes record and row.
    @Test
    public void historyShowsPlaysAndDeletes() {
        shelf(DataSqlHelper::addHistoryData, R.id.histoyListview, R.id.tv_jilu_more, 1, "播放记录");
        assertEquals(0, history(106));
        assertEquals(1, history(101));
    }

    // 网络台 and 国家台 open their radio types, 省市台 the province list.
    @Test
    public void quickEntriesOpenTheirScreens() {
        launch();
        click(R.id.ll_netRadio);
        // Both quick entries pass their radio type as a String: "3" and "1".
        assertEquals("3", opened(RadioCategoryAct.class, 1, "网络台").getStringExtra(App.RADIO_TYPE));
        click(R.id.ll_countryRadio);
        assertEquals("1", opened(RadioCategoryAct.class, 1, "国家台").getStringExtra(App.RADIO_TYPE));
        click(R.id.ll_shengRadio);
        assertEquals(CityRadioAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the laid-out child, unlike row(), so it sees what is actually on screen.
     */
    private int marker(int list, int i) {
        return ((AdapterView<?>) v(list)).getChildAt(i).findViewById(R.id.iv_bofang).getVisibility();
    }

    // The playing marker is on the playing station's row only; shown rows follow a switch made while paused.
    @Test
    public void playingMarkerOnPlayingRowOnly() {
        DataSqlHelper.addCollectedData(101);
        launch();
        tap(R.id.collectListview, 0);
        assertEquals(View.VISIBLE, marker(R.id.collectListview, 0));
        // The station is switched through the hot list while the page is paused; after resume the
        // shown rows must move the marker.
        ac.pause();
        tap(R.id.hotListview, 3);
        ac.resume();
        idle();
        assertEquals(View.GONE, marker(R.id.collectListview, 0));
        assertEquals(View.VISIBLE, marker(R.id.hotListview, 3));
        // Freshly built rows must agree: only row 3 carries the marker.
        for (int i = 0; i < 8; i++) {
            int want = i == 3 ? View.VISIBLE : View.GONE;
            assertEquals(want, row(R.id.hotListview, i).findViewById(R.id.iv_bofang).getVisibility());
        }
    }

    // No permission sends no fix; an empty geocode keeps waiting, until the page goes;
    // 深圳 (Huawei) is saved, not announced, nor is a fix without a locality.
    @Test
    public void locationRules() {
        prep("广东省", "深圳市");
        // Without the permission the service sends no locationAction broadcast.
        shadowOf(app()).denyPermissions(ACCESS_FINE_LOCATION);
        svc(new Intent(app(), LocationSvc.class));
        assertFalse(sent("locationAction"));
        App.isHw = true;
        // The address is taken out so the geocode comes back empty; the page keeps waiting and the
        // local entry stays hidden.
        Address ad = Geo.found.remove(0);
        shadowOf(app()).grantPermissions(ACCESS_FINE_LOCATION);
        launch();
        // The same intent is kept so the service can be run again.
        Intent s = shadowOf(app()).getNextStartedService();
        svc(s);
        assertTrue(sent("locationAction"));
        assertEquals(View.GONE, v(R.id.ll_localRadio).getVisibility());
        // With the address back, rerunning saves 深圳市 while isHw is on, yet no ANDROID.FM.ADRESS
        // broadcast is sent.
        Geo.found.add(ad);
        svc(s);
        assertEquals("深圳市", App.getSaveAdress(app()));
        assertFalse(sent("ANDROID.FM.ADRESS"));
        assertEquals("广东新闻广播", name(R.id.cityListview, 0));
        // An address whose locality is null sends no announcement either.
        ad.setLocality(null);
        launch();
        svc(shadowOf(app()).getNextStartedService());
        assertFalse(sent("ANDROID.FM.ADRESS"));
        // An empty geocode leaves the page waiting; destroying it must still unregister its
        // locationAction receiver.
        Geo.found.clear();
        launch();
        svc(shadowOf(app()).getNextStartedService());
        ac.destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("locationAction")));
    }

    // An unknown province shows 本地台 without a local list, 本地台 toasts; outside Huawei mode nothing is saved.
    @Test
    public void unknownProvinceHasNoLocalList() {
        // An unknown province: the 本地台 entry shows, the local list stays hidden, and with isHw off
        // no city is saved.
        locate("火星", "某市");
        assertEquals(View.VISIBLE, v(R.id.ll_localRadio).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_local).getVisibility());
        toasts(R.id.ll_localRadio);
        assertEquals("", App.getSaveAdress(app()));
        assertFalse(sent("ANDROID.FM.ADRESS"));
    }

    // Exactly 8 categories show without a toggle; an unreadable catalogue hides grid and hot list with a toast.
    @Test
    public void eightCategoriesOrNoCatalogue() throws Exception {
        // Builds a catalogue of exactly eight categories, ids 1 to 8 named c1 to c8, e.g.
        // {"radioCategories":[{"id":1,"name":"c1"},...]}.
        StringBuilder b = new StringBuilder("{\"radioCategories\":[");
        for (int i = 1; i <= 8; i++) b.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"name\":\"c" + i + "\"}");
        File f = tmp.newFile();
        Files.write(f.toPath(), b.append("]}").toString().getBytes());
        System.setProperty("xmly.catalogue", f.getPath());
        launch();
        // With exactly eight categories cell 7 is c8 itself, not a toggle.
        assertEquals("c8", name(R.id.gridview, 7));
        tap(R.id.gridview, 7);
        assertEquals(8L, opened(RadioCategoryAct.class, 2, "c8").getLongExtra(App.RADIO_TYPE, 0));
        // Appending x points at a file that does not exist, which hides the grid and the hot list
        // and toasts a read error.
        System.setProperty("xmly.catalogue", f.getPath() + "x");
        launch();
        assertEquals(View.GONE, v(R.id.gridview).getVisibility());
        assertEquals(View.GONE, v(R.id.ll_hot).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("can't be read"));
    }

    // Jobs 13/15/16 rules: a replayed station keeps one history record; favourite and history taps record nothing.
    @Test
    public void onlyHotAndLocalTapsRecordHistoryOnce() {
        // Taps on a favourite (110) and a history entry (112) record nothing. Hot row 0 (101),
        // tapped twice, keeps one record. That leaves 2 records: 112's own and 101's.
        DataSqlHelper.addCollectedData(110);
        DataSqlHelper.addHistoryData(112);
        launch();
        tap(R.id.collectListview, 0);
        tap(R.id.histoyListview, 0);
        tap(R.id.hotListview, 0);
        tap(R.id.hotListview, 0);
        assertEquals(0, history(110));
        assertEquals(1, history(101));
        assertEquals(2, DataSupport.findAll(HistoryData.class).size());
    }
}
