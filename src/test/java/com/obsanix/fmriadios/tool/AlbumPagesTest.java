/*
 * Robolectric tests of the album screens: MainActivity's category sections and grid, ZjRadioAct's
 * paged album list in XrecyclerView, and ZjInfoAct's track list and playback. The xmly.catalogue
 * system property points the data at a JSON file. A missing file makes loads fail, a written file
 * replaces the data, and clearing the property returns to the default data. Views are found by
 * walking the tree, and taps are checked through the intent the activity started.
 */
package com.obsanix.fmriadios.tool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsanix.fmriadios.tool.ui.ZjInfoAct;
import com.obsanix.fmriadios.tool.ui.ZjRadioAct;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clear() {
        // Clearing the property after each test keeps a leftover path from making later tests load
        // from it.
        System.clearProperty("xmly.catalogue");
    }

    private static void idle() {
        // Runs main-looper tasks due within 500 ms of the paused clock, so posted and delayed work
        // up to that point has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /**
     * Opens ZjRadioAct with the three extras it reads; an empty item asks for the whole category.
     */
    private static ZjRadioAct zj(long id, String name, String item) {
        return start(ZjRadioAct.class, new Intent(RuntimeEnvironment.getApplication(), ZjRadioAct.class)
                .putExtra("categoryid", id).putExtra("categoryname", name).putExtra("itamname", item));
    }

    private static RecyclerView rv(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = rv(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    private static List<String> texts(ViewGroup g, int id) {
        List<String> l = new ArrayList<>();
        // With id 0 each child is itself the TextView; otherwise the TextView with that id inside
        // each child is read.
        for (int i = 0; i < g.getChildCount(); i++) l.add(((TextView) (id == 0 ? g.getChildAt(i) : g.getChildAt(i).findViewById(id))).getText().toString());
        return l;
    }

    private static Intent tapAlbum(Activity a, int pos) {
        // Clicks the row's view at that adapter position and returns the intent the click started,
        // or null if none.
        rv(a.findViewById(R.id.xreyclerview)).findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    // The top sections and other categories; a sub-item opens ZjRadioAct with its extras.
    @Test
    public void albumCategories() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        int[] ll = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4}, tv = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3, R.id.tv_title4};
        String[] titles = {"头条", "有声书", "音乐", "娱乐"};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, m.findViewById(ll[i]).getVisibility());
            assertEquals(titles[i], ((TextView) m.findViewById(tv[i])).getText().toString());
        }
        assertEquals(List.of("外语", "儿童", "健康"), texts(m.findViewById(R.id.zjGridview), R.id.tv_category));
        AdapterView<?> g = m.findViewById(R.id.gridview1);
        // Tapping the third sub-item of the first section starts ZjRadioAct with that section's id
        // and name and the item text, as checked below.
        g.performItemClick(g.getChildAt(2), 2, 2);
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(ZjRadioAct.class.getName(), i.getComponent().getClassName());
        assertEquals(1L, i.getLongExtra("categoryid", 0));
        assertEquals("头条", i.getStringExtra("categoryname"));
        assertEquals("热点关注", i.getStringExtra("itamname"));
    }

    private String catalogue(String json) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), json.getBytes("UTF-8"));
        return f.getPath();
    }

    // A load error shows its message; a header tap without data toasts and opens nothing,
    // and so does a sub-item of a title that none of four matched categories holds.
    @Test
    public void albumCategoriesLoadError() throws Exception {
        // The file is never created in the temporary folder, so the category load fails and its
        // message names the path.
        System.setProperty("xmly.catalogue", new File(tmp.getRoot(), "none.json").getPath());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TextView t = m.findViewById(R.id.gank_load_failed_tv);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertTrue(t.getText().toString().contains("none.json"));
        m.findViewById(R.id.llN_1).performClick();
        idle();
        assertEquals("未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
        // This catalogue has four categories, two of them named with 头条. Tapping the first item of
        // gridview4 must still only toast and start nothing.
        System.setProperty("xmly.catalogue", catalogue("{\"categories\":[{\"id\":1,\"name\":\"头条\"},"
                + "{\"id\":2,\"name\":\"头条要闻\"},{\"id\":3,\"name\":\"有声书\"},{\"id\":4,\"name\":\"音乐\"}]}"));
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowToast.reset();
        AdapterView<?> g = m.findViewById(R.id.gridview4);
        g.performItemClick(g.getChildAt(0), 0, 0);
        assertEquals("未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    private static void refresh(RecyclerView r) {
        // Calls the SwipeRefreshLayout's own listener, read by reflection from its mListener
        // field, as a pull gesture would. Inside XrecyclerView that layout is the RecyclerView's
        // parent.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(r.getParent(), "mListener").onRefresh();
        idle();
    }

    // 20 albums a page, load more (again after an empty refresh and a failed page), the end,
    // an unknown category, a tap opens ZjInfoAct.
    @Test
    public void categoryAlbums() throws Exception {
        ZjRadioAct a = zj(9, "儿童", "");
        assertEquals("儿童", a.getTitle().toString());
        RecyclerView r = rv(a.findViewById(R.id.xreyclerview));
        assertEquals(20, r.getAdapter().getItemCount());
        // A catalogue with no albums makes the refresh find none; the load-more after it must
        // still work.
        System.setProperty("xmly.catalogue", catalogue("{\"albums\":[]}"));
        refresh(r);
        System.clearProperty("xmly.catalogue");
        // Showing row 19 of 20 makes XrecyclerView ask for the next page, which brings the count
        // to 40.
        r.scrollToPosition(19);
        idle();
        assertEquals(40, r.getAdapter().getItemCount());
        // A refresh reloads the first page and drops the second, leaving 20 rows.
        refresh(r);
        assertEquals(20, r.getAdapter().getItemCount());
        System.setProperty("xmly.catalogue", new File(tmp.getRoot(), "none.json").getPath());
        r.scrollToPosition(19);
        idle();
        // With the missing file the next page fails, and the failure shows the no-more toast.
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        System.clearProperty("xmly.catalogue");
        ShadowToast.reset();
        // Going back to row 0 first makes the following scroll to row 19 change the visible rows
        // again, so onScrolled runs and load-more is requested once more.
        r.scrollToPosition(0);
        idle();
        r.scrollToPosition(19);
        idle();
        assertEquals(40, r.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Row 39 is the last of 40 rows. A further request adds nothing, so the count stays 40 and
        // the no-more toast shows.
        r.scrollToPosition(39);
        idle();
        assertEquals(40, r.getAdapter().getItemCount());
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        TextView row = r.findViewHolderForAdapterPosition(39).itemView.findViewById(R.id.title);
        assertEquals("睡前第5辑", row.getText().toString());
        Intent i = tapAlbum(a, 39);
        assertEquals(ZjInfoAct.class.getName(), i.getComponent().getClassName());
        assertEquals(1062, ((Album) i.getSerializableExtra("album")).getId());
        // An id with no category shows the error text in place of the list.
        TextView t = zj(99, "x", "").findViewById(R.id.gank_load_failed_tv);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals("没有获取到电台数据", t.getText().toString());
    }

    // The album's tracks show and a tap plays that track.
    @Test
    public void albumTracks() {
        // Opens ZjInfoAct with the intent from tapping the first album of category 1 narrowed to
        // 国际.
        ZjInfoAct a = start(ZjInfoAct.class, tapAlbum(zj(1, "头条", "国际"), 0));
        assertEquals("环球早报", a.getTitle().toString());
        AdapterView<?> lv = a.findViewById(R.id.lv_tracks);
        assertEquals(List.of("早报1", "早报2", "早报3"), texts(lv, 0));
        // Tapping row 1 plays from the second track, so the player's current sound is 早报2.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals("早报2", ((Track) XmPlayerManager.getInstance(a).getCurrSound()).getTrackTitle());
    }
}
