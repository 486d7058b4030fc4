// Stand-in for the Ximalaya open SDK: answers from the JSON catalogue at system property xmly.catalogue.
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each query here is answered by filtering, sorting and paging a locally read JSON file on the
 * caller's thread, with only the callback posted to the main looper, whereas the SDK sends the
 * request to the Ximalaya open platform and takes the answer from its servers. The parameter
 * checks belong to this stub alone: a missing or malformed parameter, or an unknown album in
 * getTracks, gives code 1001, and any other failure, such as an unreadable file, gives 1002, so
 * these codes and messages come from the stub rather than the SDK.
 */
public class CommonRequest {
    private static final int BAD_PARAM = 1001, NO_CATALOGUE = 1002;
    private static String path;
    private static JSONObject data;

    private interface Query<T> { T run(Map<String, String> m, JSONObject d) throws Exception; }

    private interface Test { boolean ok(JSONObject o); }

    private interface Make<T> { T of(JSONObject o); }

    public static void getCategories(Map<String, String> p, IDataCallBack<CategoryList> cb) {
        answer(p, cb, (m, d) -> new CategoryList(make(select(d, "categories", o -> true), Category::new)));
    }

    public static void getRadioCategory(Map<String, String> p, IDataCallBack<RadioCategoryList> cb) {
        answer(p, cb, (m, d) -> new RadioCategoryList(
                make(select(d, "radioCategories", o -> true), RadioCategory::new)));
    }

    public static void getRankRadios(Map<String, String> p, IDataCallBack<RadioList> cb) {
        answer(p, cb, (m, d) -> {
            int n = positive(m, "radio_count", 0);
            List<JSONObject> all = select(d, "radios", o -> true);
            Collections.sort(all, (a, b) -> Long.compare(b.optLong("playCount"), a.optLong("playCount")));
            return new RadioList(make(all.subList(0, Math.min(n, all.size())), Radio::new));
        });
    }

    public static void getRadios(Map<String, String> p, IDataCallBack<RadioList> cb) {
        answer(p, cb, (m, d) -> {
            String type = req(m, "radio_type");
            if (!type.matches("[123]")) throw bad("radio_type", type);
            String prov = type.equals("2") ? String.valueOf(num(m, "province_code")) : null;
            return new RadioList(make(page(m, select(d, "radios", o -> o.optString("type").equals(type)
                    && (prov == null || o.optString("province").equals(prov)))), Radio::new));
        });
    }

    public static void getRadiosByCategory(Map<String, String> p, IDataCallBack<RadioList> cb) {
        answer(p, cb, (m, d) -> {
            long id = num(m, "radio_category_id");
            return new RadioList(make(page(m, select(d, "radios", o -> o.optLong("category") == id)), Radio::new));
        });
    }

    public static void getSearchedRadios(Map<String, String> p, IDataCallBack<RadioList> cb) {
        answer(p, cb, (m, d) -> {
            String q = req(m, "q");
            return new RadioList(make(page(m, select(d, "radios", o -> o.optString("name").contains(q))), Radio::new));
        });
    }

    public static void getRadiosByIds(Map<String, String> p, IDataCallBack<RadioListById> cb) {
        answer(p, cb, (m, d) -> new RadioListById(make(byIds(m, d, "radios"), Radio::new)));
    }

    public static void getAlbumList(Map<String, String> p, IDataCallBack<AlbumList> cb) {
        answer(p, cb, (m, d) -> {
            long cat = num(m, "category_id");
            String tag = m.get("tag_name") == null ? "" : m.get("tag_name").trim();
            return new AlbumList(make(page(m, select(d, "albums", o -> o.optLong("category") == cat
                    && (tag.isEmpty() || hasTag(o, tag)))), Album::new));
        });
    }

    public static void getBatch(Map<String, String> p, IDataCallBack<BatchAlbumList> cb) {
        answer(p, cb, (m, d) -> new BatchAlbumList(make(byIds(m, d, "albums"), Album::new)));
    }

    public static void getTracks(Map<String, String> p, IDataCallBack<TrackList> cb) {
        answer(p, cb, (m, d) -> {
            long id = num(m, "album_id");
            String sort = m.get("sort") == null ? "asc" : m.get("sort").trim();
            if (!sort.equals("asc") && !sort.equals("desc")) throw bad("sort", sort);
            List<JSONObject> album = select(d, "albums", o -> o.optLong("id") == id);
            if (album.isEmpty()) throw new IllegalArgumentException("no album with album_id " + id);
            SubordinatedAlbum a = new SubordinatedAlbum(album.get(0));
            List<JSONObject> all = select(d, "tracks", o -> o.optLong("album") == id);
            Collections.sort(all, (x, y) -> Integer.compare(x.optInt("order"), y.optInt("order")));
            if (sort.equals("desc")) Collections.reverse(all);
            List<Track> tracks = new ArrayList<>();
            for (JSONObject o : page(m, all)) tracks.add(new Track(o, a));
            return new TrackList(tracks, a);
        });
    }

    /** Drops the cached catalogue; the next call reads it again. */
    public static synchronized void release() {
        path = null;
        data = null;
    }

    private static <T> void answer(Map<String, String> p, IDataCallBack<T> cb, Query<T> q) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            T r = q.run(p == null ? new HashMap<>() : p, catalogue());
            main.post(() -> cb.onSuccess(r));
        } catch (Exception e) {
            int code = e instanceof IllegalArgumentException ? BAD_PARAM : NO_CATALOGUE;
            main.post(() -> cb.onError(code, e.getMessage()));
        }
    }

    /** The parsed catalogue, read again whenever the property names another file. */
    private static synchronized JSONObject catalogue() throws IOException {
        String p = System.getProperty("xmly.catalogue", "stubs/catalogue.json");
        if (!p.equals(path)) {
            try (Scanner s = new Scanner(new File(p), "UTF-8")) {
                data = new JSONObject(s.useDelimiter("\\A").next());
                path = p;
            } catch (Exception e) {
                throw new IOException("catalogue " + p + " can't be read: " + e.getMessage());
            }
        }
        return data;
    }

    private static List<JSONObject> select(JSONObject d, String key, Test t) {
        List<JSONObject> r = new ArrayList<>();
        JSONArray a = d.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && t.ok(o)) r.add(o);
        }
        return r;
    }

    private static <T> List<T> make(List<JSONObject> l, Make<T> f) {
        List<T> r = new ArrayList<>();
        for (JSONObject o : l) r.add(f.of(o));
        return r;
    }

    /** The entries of key whose ids are in the "ids" parameter, in the order asked. */
    private static List<JSONObject> byIds(Map<String, String> m, JSONObject d, String key) {
        List<JSONObject> r = new ArrayList<>();
        for (String s : req(m, "ids").split(",")) {
            if (s.trim().isEmpty()) continue;
            long id = parse("ids", s.trim());
            r.addAll(select(d, key, o -> o.optLong("id") == id));
        }
        return r;
    }

    private static boolean hasTag(JSONObject o, String tag) {
        JSONArray a = o.optJSONArray("tags");
        for (int i = 0; a != null && i < a.length(); i++) {
            if (tag.equals(a.optString(i))) return true;
        }
        return false;
    }

    /** Page "page" (1-based) of "count" entries (default 20). */
    private static <T> List<T> page(Map<String, String> m, List<T> all) {
        long count = positive(m, "count", 20), from = (positive(m, "page", 1) - 1) * count;
        int start = (int) Math.min(all.size(), from);
        return new ArrayList<>(all.subList(start, (int) Math.min(all.size(), from + count)));
    }

    private static String req(Map<String, String> m, String k) {
        String v = m.get(k);
        if (v == null || v.trim().isEmpty()) throw new IllegalArgumentException("missing parameter " + k);
        return v.trim();
    }

    private static long num(Map<String, String> m, String k) {
        return parse(k, req(m, k));
    }

    /** A number >= 1; def when absent, or required when def is 0. */
    private static int positive(Map<String, String> m, String k, int def) {
        String v = m.get(k);
        if (def > 0 && (v == null || v.trim().isEmpty())) return def;
        long n = num(m, k);
        if (n < 1) throw bad(k, v);
        return (int) Math.min(n, Integer.MAX_VALUE);
    }

    private static long parse(String k, String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw bad(k, v);
        }
    }

    private static IllegalArgumentException bad(String k, String v) {
        return new IllegalArgumentException("malformed parameter " + k + ": " + v);
    }
}
