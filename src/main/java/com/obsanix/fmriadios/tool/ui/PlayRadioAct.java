/*
 * Player screen over the shared XmPlayerManager. initData finds the views, registers this activity
 * as a status listener and draws the current sound once. After that, start, pause, stop and
 * sound-switch events redraw it, and onDestroy removes the listener. When TRACK_PAGE is positive
 * and the current sound is an album track, it also loads one page of 20 tracks from that album in
 * ascending order. Tapping a track plays that fetched list, starting from the tapped track.
 */
package com.obsanix.fmriadios.tool.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The player: current sound, play/pause, previous/next, and for an album track the tracks of page
 * TRACK_PAGE of its album. Listens to the player while it exists.
 */
public class PlayRadioAct extends BaseActivity implements IXmPlayerStatusListener {
    /**
     * Shared player from getInstance; this screen only reads it and sends it commands.
     */
    private XmPlayerManager player;
    private ImageView ivCover;
    private ImageView ivPlay;
    private TextView tvTitle;
    private TextView tvName;
    private ListView list;
    private TextView msg;

    @Override
    public int getLayoutRes() {
        return R.layout.act_play_radio;
    }

    @Override
    protected void initData() {
        setSupportActionBar(findViewById(R.id.act_toolbar));
        setTitle(getIntent().getStringExtra(App.RADIO_NAME));
        ivCover = findViewById(R.id.act_cover);
        ivPlay = findViewById(R.id.act_play);
        tvTitle = findViewById(R.id.act_title);
        tvName = findViewById(R.id.act_name);
        list = findViewById(R.id.act_list);
        msg = findViewById(R.id.act_msg);
        player = XmPlayerManager.getInstance(this);
        // Must be paired with the removal in onDestroy, or the player keeps a reference to this
        // finished activity.
        player.addPlayerStatusListener(this);
        refresh();
        // The value is -1 when the extra is absent, and zero or negative pages skip the track
        // list.
        int page = getIntent().getIntExtra(App.TRACK_PAGE, -1);
        PlayableModel sound = player.getCurrSound();
        // Only a Track has an album to page through, so a live Schedule shows no list.
        if (page > 0 && sound instanceof Track) {
            loadTracks(((Track) sound).getAlbum().getAlbumId(), page);
        }
    }

    @Override
    protected void initListener() {
        ivPlay.setOnClickListener(v -> {
            // The icon is not switched here; refresh() switches it when the player reports play or
            // pause.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        });
        // Previous and next move within the player's current play list, and the title and cover
        // update through onSoundSwitch.
        findViewById(R.id.act_pre).setOnClickListener(v -> player.playPre());
        findViewById(R.id.act_next).setOnClickListener(v -> player.playNext());
    }

    private void loadTracks(long albumId, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(albumId));
        // Ascending order with 20 tracks per page: page 1 asks for the first 20 tracks and page 3
        // for tracks 41 to 60.
        map.put("sort", "asc");
        map.put("page", String.valueOf(page));
        map.put("count", "20");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                // A null answer, a null list and an empty list all show the same message in place
                // of the list.
                if (trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()) {
                    showMessage("暂无节目");
                    return;
                }
                List<String> titles = new ArrayList<>();
                for (Track t : trackList.getTracks()) titles.add(t.getTrackTitle());
                list.setAdapter(new ArrayAdapter<>(PlayRadioAct.this, android.R.layout.simple_list_item_1, titles));
                // The whole fetched page becomes the play list, so previous and next then step
                // among these tracks.
                list.setOnItemClickListener((parent, view, position, id) -> player.playList(trackList, position));
            }

            @Override
            public void onError(int code, String message) {
                showMessage("加载失败: " + message);
            }
        });
    }

    /**
     * Hides the list so the message takes its place; nothing in this screen shows the list again.
     */
    private void showMessage(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /** Shows the current sound's title, name and cover, and the play/pause icon. */
    private void refresh() {
        // Each value starts empty, so with no current sound, or a kind other than Track or
        // Schedule, the texts are cleared.
        PlayableModel sound = player.getCurrSound();
        String title = "";
        String name = "";
        String cover = "";
        if (sound instanceof Track) {
            Track track = (Track) sound;
            title = track.getTrackTitle();
            cover = track.getCoverUrlLarge();
            // A track shows its own title and large cover, with the album title as the name.
            name = track.getAlbum().getAlbumTitle();
        } else if (sound instanceof Schedule) {
            Schedule schedule = (Schedule) sound;
            name = schedule.getRadioName();
            // A schedule shows the program name as the title and the station name below it.
            title = schedule.getRelatedProgram().getProgramName();
            cover = schedule.getRelatedProgram().getBackPicUrl();
        }
        tvTitle.setText(title);
        tvName.setText(name);
        Glide.with(this).load(cover).into(ivCover);
        // The icon matches the player's state at the moment of the call.
        ivPlay.setImageResource(player.isPlaying() ? R.drawable.widget_main_pause : R.drawable.widget_main_paly);
    }

    @Override
    protected void onDestroy() {
        // Removed before super so that no callback redraws the views of a destroyed activity.
        player.removePlayerStatusListener(this);
        super.onDestroy();
    }

    @Override
    public void onPlayStart() {
        refresh();
    }

    @Override
    public void onPlayPause() {
        refresh();
    }

    @Override
    public void onPlayStop() {
        refresh();
    }

    @Override
    public void onSoundSwitch(PlayableModel last, PlayableModel curr) {
        refresh();
    }

    /**
     * Completion, buffering, progress and preparation events are not shown on this screen.
     */
    @Override
    public void onSoundPlayComplete() {
    }

    @Override
    public void onSoundPrepared() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onBufferingStop() {
    }

    @Override
    public void onBufferProgress(int percent) {
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
    }

    @Override
    public boolean onError(XmPlayerException exception) {
        return false;
    }
}
