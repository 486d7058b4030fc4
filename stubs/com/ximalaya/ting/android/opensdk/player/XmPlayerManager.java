// Stand-in for the Ximalaya player: keeps the real play state and makes the real callbacks, with no sound.
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.NetworkType;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    private interface Call {
        void on(IXmPlayerStatusListener l);
    }

    private static XmPlayerManager sInstance;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final List<IXmAdsStatusListener> adsListeners = new ArrayList<>();
    private IXmDataCallback playListListener;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    private Notification notification;
    private int notificationId;
    private List<PlayableModel> list = new ArrayList<>();
    private int index = -1;
    private PlayableModel curr;
    private boolean playing;
    private int position; // ms into the current track

    private XmPlayerManager(Context app) {
        this.app = app;
    }

    /** One player until release(); a new Application (a new process, or a new test) gets a new one. */
    public static synchronized XmPlayerManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.app != app) {
            release();
            sInstance = new XmPlayerManager(app);
        }
        return sInstance;
    }

    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.halt();
            sInstance.main.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    /** Connects: IConnectListener.onConnected is posted, so listeners added right after get it too. */
    public void init(int id, Notification n) {
        notificationId = id;
        notification = n;
        main.post(() -> {
            for (IConnectListener l : new ArrayList<>(connectListeners)) l.onConnected();
        });
    }

    public void addOnConnectedListerner(IConnectListener l) {
        connectListeners.add(l);
    }

    public void removeOnConnectedListerner(IConnectListener l) {
        connectListeners.remove(l);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        listeners.remove(l);
    }

    /** Kept and never called: the player plays no ads. */
    public void addAdsStatusListener(IXmAdsStatusListener l) {
        adsListeners.add(l);
    }

    public void removeAdsStatusListener(IXmAdsStatusListener l) {
        adsListeners.remove(l);
    }

    /** Downloads are not part of the stand-in. */
    public void setCommonBusinessHandle(XmDownloadManager manager) {
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        playMode = mode;
    }

    public void setPlayListChangeListener(IXmDataCallback l) {
        playListListener = l;
    }

    public PlayableModel getCurrSound() {
        return curr;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (!playing && curr != null && online()) start();
    }

    public void pause() {
        if (playing) {
            halt();
            each(IXmPlayerStatusListener::onPlayPause);
        }
    }

    public void playPre() {
        if (index > 0 && online()) switchTo(index - 1);
    }

    public void playNext() {
        if (index + 1 < list.size() && online()) switchTo(index + 1);
    }

    public void playList(TrackList trackList, int startIndex) {
        List<Track> tracks = trackList.getTracks();
        if (startIndex < 0 || startIndex >= tracks.size() || !online()) return;
        list = new ArrayList<>(tracks);
        if (playListListener != null) {
            try {
                playListListener.onDataReady(tracks, true, false);
            } catch (RemoteException ignored) {
            }
        }
        switchTo(startIndex);
    }

    /** Plays the station live, as a Schedule (startTime and playIndex are not used). */
    public void playLiveRadioForSDK(Radio radio, long startTime, int playIndex) {
        if (!online()) return;
        list = new ArrayList<>();
        list.add(new Schedule(radio));
        switchTo(0);
    }

    private void switchTo(int i) {
        PlayableModel last = curr, now = list.get(i);
        index = i;
        curr = now;
        position = 0;
        main.removeCallbacks(tick);
        each(l -> l.onSoundSwitch(last, now));
        // These three callbacks fire back to back with nothing loaded, where a real player sends
        // them as audio actually buffers.
        each(IXmPlayerStatusListener::onBufferingStart);
        each(IXmPlayerStatusListener::onSoundPrepared);
        each(IXmPlayerStatusListener::onBufferingStop);
        start();
    }

    private void start() {
        playing = true;
        notification(true);
        main.removeCallbacks(tick);
        main.postDelayed(tick, 1000);
        each(IXmPlayerStatusListener::onPlayStart);
    }

    private void halt() {
        playing = false;
        main.removeCallbacks(tick);
        notification(false);
    }

    /** Once a second while playing: progress (0, 0 for a live schedule), then a track's end. */
    private void tick() {
        PlayableModel sound = curr;
        int duration = sound instanceof Track ? ((Track) sound).getDuration() : 0;
        // Position moves on a one-second timer with no audio behind it, unlike a real player,
        // which reports where its playback actually is.
        int pos = position = Math.min(position + 1000, duration);
        boolean end = duration > 0 && pos == duration;
        if (!end) main.postDelayed(tick, 1000);
        each(l -> l.onPlayProgress(pos, duration));
        if (end && curr == sound && playing) {
            halt();
            position = 0;
            each(IXmPlayerStatusListener::onSoundPlayComplete);
            if (playMode == XmPlayListControl.PlayMode.PLAY_MODEL_LIST && index + 1 < list.size() && online()) {
                switchTo(index + 1);
            }
        }
    }

    /** False, with the player stopped and onError to the listeners, when there is no network to play from. */
    private boolean online() {
        if (NetworkType.isConnectTONetWork(app)) return true;
        halt();
        XmPlayerException e = new XmPlayerException("no network connection");
        each(l -> l.onError(e));
        return false;
    }

    private void notification(boolean show) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null || nm == null) return;
        if (show) {
            nm.notify(notificationId, notification);
        } else {
            nm.cancel(notificationId);
        }
    }

    /** Calls every listener, over a copy so that a listener may remove itself. */
    private void each(Call c) {
        for (IXmPlayerStatusListener l : new ArrayList<>(listeners)) c.on(l);
    }
}
