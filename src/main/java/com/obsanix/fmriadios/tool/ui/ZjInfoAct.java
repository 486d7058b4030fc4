/*
 * Shows one album passed in the intent and pages through its tracks with the SDK, in ascending
 * order, 20 per request. loadTracks sends the request for mPage. Its callback appends titles to
 * mTitles for the ListView and tracks to mTrackList for playback, so both grow in the same order.
 * The scroll listener advances mPage when the last row is visible, guarded by mLoading and
 * mHasMore. A failed request steps mPage back so the same page is retried.
 */
package com.obsanix.fmriadios.tool.ui;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One album (the "album" extra): title, cover, intro and its tracks, 20 a page, the next page when
 * the list reaches its end. A tap plays the loaded tracks from the tapped one.
 */
public class ZjInfoAct extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private Toolbar mToolbar;
    private ListView mListView;
    private Album mAlbum;
    /** The first page's list; later pages are added to its getTracks(). */
    private TrackList mTrackList;
    private final List<String> mTitles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * One-based page number of the most recent request; it is raised before each scroll-triggered
     * load.
     */
    private int mPage = 1;
    /**
     * True while a request is in flight, so repeated onScroll calls cannot send a second request
     * for the next page.
     */
    private boolean mLoading;
    private boolean mHasMore = true;

    @Override
    public int getLayoutRes() {
        return R.layout.act_zj_info;
    }

    @Override
    protected void initData() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mListView = findViewById(R.id.lv_tracks);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mTitles);
        mListView.setAdapter(mAdapter);

        // The caller must put an Album under "album"; the title, intro, cover and the album_id of
        // every request all come from it.
        mAlbum = (Album) getIntent().getSerializableExtra("album");
        setTitle(mAlbum.getAlbumTitle());
        ((TextView) findViewById(R.id.tv_intro)).setText(mAlbum.getAlbumIntro());
        Glide.with(this).load(mAlbum.getCoverUrlLarge()).into((ImageView) findViewById(R.id.iv_cover));
        loadTracks();
    }

    @Override
    protected void initListener() {
        mToolbar.setNavigationOnClickListener(v -> finish());
        // position is the row in mTitles, which receives titles in the same order their tracks
        // reach mTrackList, so the tapped row starts the player at its own track.
        mListView.setOnItemClickListener((parent, view, position, id) ->
                XmPlayerManager.getInstance(this).playList(mTrackList, position));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is on screen. For example, first 12 plus visible 8 is at
                // least total 20, so page 2 is loaded. The total > 0 check skips the calls made
                // while the list is still empty, before page 1 arrives.
                if (total > 0 && first + visible >= total && mHasMore && !mLoading) {
                    mPage++;
                    loadTracks();
                }
            }
        });
    }

    private void loadTracks() {
        mLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(mAlbum.getId()));
        map.put("sort", "asc");
        map.put("page", String.valueOf(mPage));
        map.put("count", String.valueOf(PAGE_SIZE));
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList list) {
                mLoading = false;
                List<Track> tracks = list.getTracks();
                // Only a full page can have a next one.
                mHasMore = tracks.size() == PAGE_SIZE;
                // The first reply becomes mTrackList itself and later replies only add tracks to
                // it, so page 1's list object is what playList receives.
                if (mTrackList == null) {
                    mTrackList = list;
                } else {
                    mTrackList.getTracks().addAll(tracks);
                }
                for (Track track : tracks) {
                    mTitles.add(track.getTrackTitle());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String message) {
                mLoading = false;
                // The same page is asked again on the next scroll to the end.
                if (mPage > 1) {
                    mPage--;
                }
                Toast.makeText(ZjInfoAct.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
