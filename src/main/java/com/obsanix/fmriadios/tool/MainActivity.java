/*
 * Runs the app's main screen: a two-page ViewPager of radio and album lists under a tab strip, and
 * a bottom control bar that mirrors and drives the shared XmPlayerManager. initData sets things up
 * in a fixed order: toolbar and pages, tab indicator width, player and listeners, then a review
 * prompt, an interstitial ad gated by saved location, the location permission, and restoring the
 * last session. The player status listener keeps title, time, cover animation and favourite icon
 * in step with the sound the player reports. radioId, orderNume, mTrackList, mRadio and
 * isPlayAgain are shared between those callbacks, the restore requests and the click handlers. A
 * confirmed back press saves the current item as the last-play id that initPlayId reads on the
 * next launch.
 */
package com.obsanix.fmriadios.tool;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obsanix.fmriadios.tool.Adapter.PagerSlideAdapter;
import com.obsanix.fmriadios.tool.base.BaseActivity;
import com.obsanix.fmriadios.tool.base.BaseFragment;
import com.obsanix.fmriadios.tool.csj.TTAdManagerHolder;
import com.obsanix.fmriadios.tool.fragment.FragZhuanji;
import com.obsanix.fmriadios.tool.fragment.RadiosFragment;
import com.obsanix.fmriadios.tool.service.LocationSvc;
import com.obsanix.fmriadios.tool.ui.PlayRadioAct;
import com.obsanix.fmriadios.tool.ui.SearchKeyAct;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.obsanix.fmriadios.tool.util.ToolUtil;
import com.obsanix.fmriadios.tool.view.MusicView;
import com.umeng.commonsdk.UMConfigure;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.NetworkType;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    private static String TAG = "MainActivity";
    @BindView(R.id.play_or_pause)
    ImageView mBtnPlay;
    @BindView(R.id.main_pager)
    ViewPager mViewPager;
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.message)
    TextView mTextView;
    @BindView(R.id.sound_cover)
    MusicView mSoundCover;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.page_0)
    TextView text0;
    @BindView(R.id.page_1)
    TextView text1;
    @BindView(R.id.page_2)
    TextView text2;
    @BindView(R.id.line)
    View tab_line;
    @BindView(R.id.iv_cellect)
    ImageView iv_cellect;
    /**
     * Non-null only while the address receiver is registered. The receiver clears it after
     * unregistering itself, so onDestroy unregisters only a receiver that is still registered.
     */
    ShowBraodCastAD showBraodCastAD;
    /**
     * 缓冲进度条
     */
    @BindView(R.id.buffering_progress)
    ProgressBar mProgress;
    /**
     * Cached by onPlayProgress, which takes the track title or the schedule's radio name. Shown in
     * the time slot when no position is known, and passed to PlayRadioAct.
     */
    String radioName;


    private boolean mUpdateProgress = true;
    private PagerSlideAdapter adapter;
    private List<BaseFragment> mFragmentList = new ArrayList<>();
    /**
     * Assigned in initXmla before initPlayId or any click handler can use it.
     */
    XmPlayerManager mPlayerManager;
    /**
     * Restored album page from initPlayId. The play paths prefer mRadio when both are set.
     */
    TrackList mTrackList;
    /**
     * Live radio restored by initPlayId. When it is non-null it takes priority over mTrackList.
     */
    Radio mRadio;
    private RadiosFragment radioFragment;

    /**
     * Album id for tracks and radio id for live content. 0 means nothing chosen yet, and both the
     * control bar and the favourite button refuse to act on it.
     */
    private long radioId;
    /**
     * Screen width in pixels. Used to make the tab indicator half as wide as the screen and to
     * slide it during paging.
     */
    private int screenWidth;

    private boolean mHasShowDownloadActive = false;
    private TTFullScreenVideoAd mttFullVideoAd;//穿山甲声明插屏对象

    private boolean mIsExpress = false; //是否请求模板广告
    private boolean mIsLoaded = false; //视频是否加载完成
    private String mVerticalCodeId;//穿山甲广告
    private TTAdNative mTTAdNative;//穿山甲广告
    Notification mNotification;
    /**
     * Ties the request made in checkAndRequestPermission to the branch in
     * onRequestPermissionsResult that starts LocationSvc.
     */
    private final int mRequestCode = 1024;
    /**
     * Parts of a track-style last-play id: key[0] is the album id and key[1] the order number.
     */
    String[] key;
    /**
     * Order number of the current or restored track in its album, or -1 for live radio or an
     * unparsable saved value. The paging arithmetic counts 20 tracks per page.
     */
    private int orderNume;
    /**
     * True once initPlayId has shown restored content that is not yet loaded into the player. The
     * next play request loads that content, and any sound switch clears the flag.
     */
    boolean isPlayAgain = false;

    /**
     * Registered in initXmla and removed in onDestroy or on quitting. Each callback updates only
     * the control bar views.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onSoundPrepared() {
            Log.i(TAG, "onSoundPrepared");
            mProgress.setVisibility(View.GONE);
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            Log.i(TAG, "onSoundSwitch index:" + curModel);
            // The player now has a real sound, so the restored content must no longer be queued by
            // the play button.
            isPlayAgain=false;
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model != null) {
                String title = null,imageUrl = null;
                if (model instanceof Track) {
                    Track track = (Track) model;
                    title = track.getTrackTitle();
                    // For tracks the favourite key is the album id, which matches the album
                    // favourites table that the favourite button writes for Track models.
                    radioId = track.getAlbum().getAlbumId();
                    imageUrl = track.getCoverUrlLarge();
                    orderNume = track.getOrderNum();
                } else if (model instanceof Schedule) {
                    Schedule schedule = (Schedule) model;
                    title = schedule.getRelatedProgram().getProgramName();
                    imageUrl = schedule.getRelatedProgram().getBackPicUrl();
                    radioId = schedule.getRadioId();
                } else if (model instanceof Radio) {
                    Radio radio = (Radio) model;
                    title = radio.getRadioName();
                    imageUrl = radio.getCoverUrlLarge();
                    radioId = radio.getDataId();
                }
                mTextView.setText(title);
                // The icon shows as collected when the id appears in either the radio favourites
                // or the album favourites.
                if (DataSqlHelper.isHasCollect(radioId) ) {
                        iv_cellect.setImageResource(R.drawable.widget_cellected);
                    }else if(DataSqlHelper.isZjHasCollect(radioId)){
                        iv_cellect.setImageResource(R.drawable.widget_cellected);
                    }
                else{
                    iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                }
                Glide.with(MainActivity.this).load(imageUrl).into(mSoundCover);
                if (mSoundCover != null) {
                    // Resets the cover animation on every switch; onPlayStart starts it again.
                    mSoundCover.stopMusic();
                }
            }
        }

        @Override
        public void onPlayStop() {
            Log.i(TAG, "onPlayStop");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        @Override
        public void onPlayStart() {
            Log.i(TAG, "onPlayStart");
            mBtnPlay.setImageResource(R.drawable.widget_main_pause);
            if (mSoundCover != null) {
                mSoundCover.playMusic();
            }
        }

        // Recomputes the title and cached radioName on every progress tick. The Radio branch
        // leaves radioId and radioName as they were.
        @Override
        public void onPlayProgress(int currPos, int duration) {
            String title = "";
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model != null) {
                if (model instanceof Track) {
                    Track track = (Track) model;
                    title = track.getTrackTitle();
                    radioId = track.getAlbum().getAlbumId();
                    radioName=title;
                } else if (model instanceof Schedule) {
                    Schedule schedule = (Schedule) model;
                    title = schedule.getRelatedProgram().getProgramName();
                    radioName=schedule.getRadioName();
                    radioId = schedule.getRadioId();
                } else if (model instanceof Radio) {
                    Radio radio = (Radio) model;
                    title = radio.getRadioName();
                }
            }
            mTextView.setText(title);
            // Live streams report a zero position or duration, so the slot shows the station name
            // instead. For example, currPos 65000 with duration 180000 shows "[" +
            // formatTime(65000) + "/" + formatTime(180000) + "]".
            if(currPos!=0&&duration!=0){
                mTime.setText("[" + ToolUtil.formatTime(currPos) + "/" + ToolUtil.formatTime(duration) + "]");
            }else {
                mTime.setText(radioName);
            }
        }

        @Override
        public void onPlayPause() {
            Log.i(TAG, "onPlayPause");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        @Override
        public void onSoundPlayComplete() {
            Log.i(TAG, "onSoundPlayComplete");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            Log.i(TAG, "XmPlayerException = onError " + exception.getMessage());
            System.out.println("MainFragmentActivity.onError   " + exception);
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
            // Only a lost connection gets a user-facing message; other player errors only reset
            // the button and the animation.
            if(!NetworkType.isConnectTONetWork(MainActivity.this)){
                Toast.makeText(MainActivity.this,"没有网络导致停止播放",Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        @Override
        public void onBufferProgress(int position) {

            System.out.println("MainFragmentActivity.onBufferProgress   " + position);
        }

        @Override
        public void onBufferingStart() {
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingStop() {
            mProgress.setVisibility(View.GONE);
        }


    };

    /**
     * Disables the play button while the player fetches ad info, so the user cannot toggle
     * playback in the middle of an ad. The button is enabled again when an ad starts or completes.
     */
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {

        @Override
        public void onStartPlayAds(Advertis advertis, int position) {
            Log.i(TAG, "onStartPlayAds, Ad:" + advertis.getName() + ", pos:" + position);
            mBtnPlay.setEnabled(true);
            mBtnPlay.setImageResource(R.drawable.widget_main_pause);

        }

        @Override
        public void onStartGetAdsInfo() {

            Log.i(TAG, "onStartGetAdsInfo");
            mBtnPlay.setEnabled(false);

        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {
        }

        @Override
        public void onError(int what, int extra) {
            Log.i(TAG, "onError what:" + what + ", extra:" + extra);
        }

        @Override
        public void onCompletePlayAds() {
            Log.i(TAG, "onCompletePlayAds");
            mBtnPlay.setEnabled(true);
            // After ad playback, reloads the current track's cover. Other model types keep the
            // image that is already shown.
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model instanceof Track) {
                Track track = (Track) model;
                Glide.with(MainActivity.this).load(track.getCoverUrlLarge()).into(mSoundCover);
            }
        }

        @Override
        public void onAdsStopBuffering() {

            Log.i(TAG, "onAdsStopBuffering");

        }

        @Override
        public void onAdsStartBuffering() {
            Log.i(TAG, "onAdsStartBuffering");
        }

    };


    @Override
    protected void initData() {
        // Order matters: initTopData and initWidth need bound views, and initXmla must create
        // mPlayerManager before initPlayId, the listeners and the click handlers use it.
        initTopData();
        initWidth();
        initXmla();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
        if (App.isShowAd) {
            //请求评论
            int haopingFlag = App.getHaopingFlag(this);
            // Every pass adds one to the stored counter, so the prompt fires only on the pass that
            // reads 2. Reads of 0, 1, 2, 3 across launches prompt on the third launch only,
            // provided the stored value persists.
            if (haopingFlag == 2) {
                new AlertDialog.Builder(this).setTitle("消息提醒")
                        .setMessage("亲，去应用市场给个好评吧")
                        .setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转应用市场
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getApplicationInfo().packageName)));

                            }
                        })
                        .setNegativeButton("残忍拒绝", null)
                        .create()
                        .show();
                App.setHaopingFlag(this, haopingFlag + 1);
            } else {
                App.setHaopingFlag(this, haopingFlag + 1);
            }

            //如果是华为机器，确保获取到位置信息之后再进行广告判断
            if (App.isHw) {
                String saveAdress = App.getSaveAdress(this);
                // With an empty saved address, the ad is deferred until LocationSvc or another
                // sender broadcasts the address action, which ShowBraodCastAD handles.
                if (saveAdress.equals("")) {
                    //还没有位置信息，等待位置广播
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("ANDROID.FM.ADRESS");
                    //注册广播
                    showBraodCastAD = new ShowBraodCastAD();
                    this.registerReceiver(showBraodCastAD, intentFilter);
                } else {
                    // Addresses that contain either of the listed place names get no ad.
                    if (saveAdress.contains("东莞") || saveAdress.contains("深圳")) {
                        Log.d("fmadress", "不展示");

                    } else {
                        Log.d("fmadress", "展示");
                        showAD();
                    }
                }
            } else {
                showAD();

            }
        }

        //请求位置权限
        checkAndRequestPermission();
        //恢复上次播放的内容
        initPlayId();

    }

    /**
     * Asks for location at most once, tracked by the persisted App.getRrequstPhoneInfo counter.
     * With nothing to ask, it starts LocationSvc straight away. Otherwise it explains the request
     * in a dialog and requests the permission on confirm; cancelling leaves the service unstarted
     * for this launch.
     */
    private void checkAndRequestPermission() {
        // 检查权限。
        List<String> lackedPermission = new ArrayList<String>();
        if (App.getRrequstPhoneInfo(MainActivity.this) < 1) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
                // The counter is set before the user answers, so later launches skip the request
                // even if it was cancelled or refused, and go directly to starting the service.
                App.setRrequstPhoneInfo(MainActivity.this, 1);
            }
        }
        // 判断是否已全部授权
        if (lackedPermission.size() == 0) {
            //去后台拿地址
            Intent startIntent = new Intent();
            startIntent.setClass(MainActivity.this, LocationSvc.class);
            startService(startIntent);

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("权限申请")
                    .setMessage("为了获取本地电台，我们需要您的粗略的位置权限，马上授权。\n\n关闭权限的方法：设置-》应用权限-》权限-》关闭权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] requestPermissions = new String[lackedPermission.size()];
                            lackedPermission.toArray(requestPermissions);//将列表转换为数组
                            requestPermissions(requestPermissions, mRequestCode);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }

    }

    // 权限申请回调。
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not inspected: any reply carrying this request code starts LocationSvc.
        if (requestCode == mRequestCode) { // 位置权限回调。
            //去后台拿地址
            Intent startIntent = new Intent();
            startIntent.setClass(MainActivity.this, LocationSvc.class);
            startService(startIntent);
        } else { // 默认情况，统一弹窗提示。
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One-shot receiver for the address broadcast. It unregisters itself and clears the field
     * before loading the ad, so a second broadcast loads no second ad and onDestroy does not
     * unregister it again.
     */
    class ShowBraodCastAD extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("fmadress", "展示");
            // One address, one ad: later broadcasts load no further ads.
            unregisterReceiver(this);
            showBraodCastAD = null;
            showAD();
        }
    }

    /**
     * Creates the ad loader from the shared holder, sets the slot id through getExtraInfo, then
     * starts the load. getExtraInfo must run first because loadAd reads mVerticalCodeId.
     */
    public void showAD() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        getExtraInfo();
        loadAd(mVerticalCodeId, 1);

    }

    /**
     * Restores the last session for display without starting playback. A saved id of "12345_47"
     * means album 12345 with order 47, so page 47/20+1 = 3 is fetched and the control bar later
     * plays index 47%20 = 7 of that page. An unparsable order becomes -1, and since integer
     * division gives -1/20 = 0, page 1 is fetched and index 0 plays. An id without "_" is treated
     * as a live radio id.
     */
    private void initPlayId() {
        String lastPlayId = App.getLastPlayId(this);
        if (lastPlayId != null && !lastPlayId.equals("")) {
            if (lastPlayId.contains("_")) {
                key = lastPlayId.split("_");
                Map<String, String> params = new HashMap<>();
                String audioId = key[0];
                try {
                    orderNume = Integer.parseInt(key[1]);
                }catch (NumberFormatException e){
                    orderNume=-1;
                }
                int pageNum = (orderNume / 20) + 1;
                params.put("album_id", audioId);
                params.put("sort", "asc");
                params.put("page", String.valueOf(pageNum));
                CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
                    @Override
                    public void onSuccess(TrackList trackList) {
                        // Only a non-empty page replaces mTrackList; an empty or null result is
                        // only logged.
                        if (trackList != null && trackList.getTracks().size() > 0) {
                            mTrackList=trackList;
                            mTextView.setText(trackList.getAlbumTitle());
                            String imageUrl = trackList.getCoverUrlLarge();
                            Glide.with(MainActivity.this).load(imageUrl).into(mSoundCover);
                            // The first track's duration fills the time slot, with position 0, as
                            // a preview.
                            long simpDuration=trackList.getTracks().get(0).getDuration();
                            if (simpDuration!=0){
                                mTime.setText("[" + ToolUtil.formatTime(0) + "/" + ToolUtil.formatTime(simpDuration) + "]");
                            }else {
                                mTime.setText(radioName);
                            }
                            // Content is shown but not loaded into the player; the play button or
                            // the control bar loads it on first press.
                            isPlayAgain=true;
                            radioId=trackList.getAlbumId();
                            if (DataSqlHelper.isHasCollect(radioId) ) {
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                            }else if(DataSqlHelper.isZjHasCollect(radioId)){
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                            }
                            else{
                                iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                            }

                        } else {
                            Log.d("TrackList", "******trackList为空**********");
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d("TrackList", "******" + code + "**********" + message);
                    }
                });
            } else {//当是直播的时候
                // A live id has no order number, so -1 makes the control bar skip the track-page
                // extra.
                orderNume=-1;
                Map<String, String> map = new HashMap<>();
                map.put("ids", lastPlayId);
                CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
                    @Override
                    public void onSuccess(RadioListById radioListById) {
                        // Guards against a null result, a null list and an empty list before
                        // taking the first radio.
                        if (radioListById != null && radioListById.getRadios() != null
                                && !radioListById.getRadios().isEmpty()) {
                            mRadio = radioListById.getRadios().get(0);
                            String imageUrl = mRadio.getCoverUrlLarge();
                            Glide.with(MainActivity.this).load(imageUrl).into(mSoundCover);
                            mTextView.setText(mRadio.getProgramName());
                            mTime.setText(mRadio.getRadioName());
                            isPlayAgain=true;
                            radioId=mRadio.getDataId();
                            if (DataSqlHelper.isHasCollect(radioId) ) {
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                            }else if(DataSqlHelper.isZjHasCollect(radioId)){
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                            }
                            else{
                                iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });

            }

        }


    }

    /**
     * Builds the pager with the radio list first and the album list second. An offscreen limit of
     * 2 keeps both pages alive while swiping. Tab 0 starts highlighted to match item 0.
     */
    private void initTopData() {
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        radioFragment = new RadiosFragment();
        mFragmentList.add(radioFragment);
        mFragmentList.add(new FragZhuanji());
        adapter = new PagerSlideAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        text0.setTextColor(ContextCompat.getColor(this, R.color.wihte));
    }

    private void resetTextView() {
        text0.setTextColor(ContextCompat.getColor(this, R.color.top_normal));
        text1.setTextColor(ContextCompat.getColor(this, R.color.top_normal));
        text2.setTextColor(ContextCompat.getColor(this, R.color.top_normal));
    }

    /**
     * Makes the tab indicator half the screen width, so 1080 pixels gives 540, to match the two
     * pages; onPageScrolled then moves it by leftMargin.
     */
    private void initWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_line.getLayoutParams();
        params.width = screenWidth / 2;
        tab_line.setLayoutParams(params);
    }

    /**
     * The tab labels switch pages. The control bar either starts restored content or opens the
     * full player. The star toggles the current item's favourite.
     */
    @OnClick({R.id.page_0, R.id.page_1, R.id.page_2, R.id.control_bar,R.id.iv_cellect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_0:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.page_1:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.page_2:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.control_bar:
                if (radioId != 0) {
                    // If the player is idle and restored content is pending, it is loaded and
                    // played here. Otherwise the press opens PlayRadioAct, even while playing.
                    if (mPlayerManager != null && !mPlayerManager.isPlaying() &&isPlayAgain) {
                        mPlayerManager.play();
                        if (mRadio != null) {
                            // Live radio takes priority over a restored album page when both are
                            // set.
                            mPlayerManager.playLiveRadioForSDK(mRadio, -1, -1);
                        }else if (mTrackList!=null){
                            if (orderNume!=-1){
                                // orderNume % 20 turns the album order into an index inside the
                                // fetched page: order 47 plays index 7 of page 3.
                                mPlayerManager.playList(mTrackList,orderNume%20);
                            }else {
                                mPlayerManager.playList(mTrackList, 0);
                            }

                        }
                        isPlayAgain=false;

                    } else {
                        Intent playIntent = new Intent(this, PlayRadioAct.class);
                        // Falls back to the text in the time slot when no name has been cached
                        // yet.
                        if (radioName!=null&&!radioName.isEmpty()){
                            playIntent.putExtra(App.RADIO_NAME,radioName);
                        }else {
                            playIntent.putExtra(App.RADIO_NAME, mTime.getText().toString());
                        }
                        if (orderNume!=-1){
                            // Same page arithmetic as initPlayId, so PlayRadioAct opens the page
                            // that holds the track: order 47 gives page 3.
                            playIntent.putExtra(App.TRACK_PAGE, (orderNume/20)+1);
                        }
                        startActivity(playIntent);
                    }
                } else {
                    Toast.makeText(this, "您还没有选择要播放的电台", Toast.LENGTH_SHORT).show();
                }
                break;
                case R.id.iv_cellect:
                    if (radioId==0){
                        Toast.makeText(this, "您还没有播放的电台", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tracks are toggled in the album favourites table and every other model in
                    // the radio favourites table. Nothing happens if the player reports no current
                    // sound.
                    PlayableModel model = mPlayerManager.getCurrSound();
                    if (model != null) {
                        if (model instanceof Track) {
                            if (DataSqlHelper.isZjHasCollect(radioId)) {
                                //已经收藏的专辑，取消收藏
                               int succed= DataSqlHelper.deleteZjCollectedData(radioId);
                               // The delete returns a count, and only exactly 1 is treated as
                               // success. Any other count leaves the icon unchanged and reports
                               // failure.
                               if (succed==1){
                                   iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                                   Toast.makeText(MainActivity.this,"已取消收藏",Toast.LENGTH_SHORT).show();
                               }else {
                                   Toast.makeText(MainActivity.this,"取消收藏失败",Toast.LENGTH_SHORT).show();
                               }

                            } else{
                                //没有收藏的，收藏一个
                                DataSqlHelper.addZjCollectedData(radioId);
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                                Toast.makeText(MainActivity.this,"已收藏该专辑",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            if (DataSqlHelper.isHasCollect(radioId)) {
                                //已经收藏的电台，取消收藏
                                int succed= DataSqlHelper.deleteCollectedData(radioId);
                                if (succed==1){
                                    iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                                    Toast.makeText(MainActivity.this,"已取消收藏",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(MainActivity.this,"取消收藏失败",Toast.LENGTH_SHORT).show();
                                }

                            } else{
                                //没有收藏的，收藏一个
                                DataSqlHelper.addCollectedData(radioId);
                                iv_cellect.setImageResource(R.drawable.widget_cellected);
                                Toast.makeText(MainActivity.this,"已收藏电台",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }


                break;
        }
    }

    /**
     * Wires the play/pause button and the pager's tab indicator and highlight.
     */
    @Override
    protected void initListener() {
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());

                // Toggles playback. When restored content is pending, it is loaded after play()
                // with the same radio-first order as the control bar, and the flag is then
                // cleared.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                } else {
                    mPlayerManager.play();
                    if (isPlayAgain) {
                        if (mRadio != null) {
                            mPlayerManager.playLiveRadioForSDK(mRadio, -1, -1);
                        } else if (mTrackList != null) {
                            // The same index rule as the control bar: orderNume % 20, or 0 for a
                            // live or unparsable order.
                            mPlayerManager.playList(mTrackList, orderNume != -1 ? orderNume % 20 : 0);
                        }
                    }
                    isPlayAgain = false;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab_line.getLayoutParams();
                // Moves the indicator half a page per page. For screenWidth 1080 at position 0
                // with an offset of 540 pixels, leftMargin is 270; at position 1 with no offset it
                // is 540.
                params.leftMargin = screenWidth / 2 * position + positionOffsetPixels / 2;
                tab_line.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // All labels go back to the normal colour first, so exactly one label is
                // highlighted after each selection.
                resetTextView();
                switch (position) {
                    case 0:
                        text0.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.wihte));
                        break;
                    case 1:
                        text1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.wihte));
                        break;
                    case 2:
                        text2.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.wihte));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every item is treated as consumed, including ids that have no
        // case here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.menu_item_refresh:
                Toast.makeText(MainActivity.this, "正在刷新...", Toast.LENGTH_SHORT).show();
                // Only the radio page is refreshed; the album page is left as it is.
                radioFragment.refreshData();
                break;
            case R.id.menu_item_search:
                startActivity(new Intent(MainActivity.this, SearchKeyAct.class));
                break;
        }
        return true;
    }

    /**
     * Sets up the shared player: the notification, status and ad listeners, download handling and
     * a list-mode setting applied on connection. It must run before anything calls mPlayerManager.
     */
    private void initXmla() {
        mPlayerManager = XmPlayerManager.getInstance(this);
        //初始化通知栏
        NotificationColorUtils.isTargerSDKVersion24More = true;
        mNotification = XmNotificationCreater.getInstanse(this).initNotification(getApplicationContext(), MainActivity.class);
        // The notification id is the current time in milliseconds cast to int, so only its low 32
        // bits are kept.
        mPlayerManager.init((int) System.currentTimeMillis(), mNotification);

        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addAdsStatusListener(mAdsListener);

        // A one-shot listener: it removes itself first, then applies list play mode once the
        // player service connects.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this);

                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
            }
        });
        mPlayerManager.setCommonBusinessHandle(XmDownloadManager.getInstance());
        // The play-list callbacks only log. asBinder returns null because this callback is a local
        // object.
        mPlayerManager.setPlayListChangeListener(new IXmDataCallback() {
            @Override
            public void onDataReady(List<Track> data, boolean isCompleted, boolean isReverse) throws RemoteException {

                System.out.println("MainActivity.onDataReady    " + data.size());
            }

            @Override
            public void onError(int errorId, String message, boolean errorShouldRetry) throws RemoteException {
                System.out.println("MainFragmentActivity.onError   " + errorId);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

        });

        // The categories request only logs its result; nothing on this screen uses it.
        CommonRequest.getCategories(new HashMap<>(), new IDataCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                System.out.println("object = [" + categoryList + "]");
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("code = [" + code + "], message = [" + message + "]");

            }
        });
    }

    /**
     * Removes the listeners so the player no longer touches this activity's views. The receiver is
     * unregistered only if the address broadcast never arrived.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSoundCover != null) {
            mSoundCover.stopMusic();
        }
        if (showBraodCastAD != null) {
            unregisterReceiver(showBraodCastAD);
        }
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerManager.removeAdsStatusListener(mAdsListener);
        }
    }

    /**
     * The back key is consumed and replaced by a three-way dialog. Confirming quits and stops the
     * SDK, the neutral button keeps playing in the background, and cancel does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(MainActivity.this).setTitle("温馨提示")
                    .setMessage("退出应用,是否结束播放？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //先判断是否是专辑
                            PlayableModel model = mPlayerManager.getCurrSound();
                            // Saves "albumId_orderNum" for tracks or the bare radio id for
                            // schedules, the two formats initPlayId parses. Other model types
                            // leave the previous saved id untouched.
                            if (model != null) {
                                if (model instanceof Track) {
                                    Track track = (Track) model;
                                    radioId=track.getAlbum().getAlbumId();
                                    int orderNum=track.getOrderNum();
                                    App.setLastPlayId(MainActivity.this,radioId+"_"+orderNum);
                                } else if (model instanceof Schedule) {
                                    Schedule schedule = (Schedule) model;
                                    radioId=schedule.getRadioId();
                                    App.setLastPlayId(MainActivity.this,String.valueOf(radioId));
                                }
                            }
                            if (mPlayerManager != null) {
                                mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
                            }
                            // The notification, player and request singletons are released before
                            // finish(), so the next launch initialises them again in initXmla.
                            XmNotificationCreater.release();
                            XmPlayerManager.release();
                            CommonRequest.release();
                            MainActivity.this.finish();
                        }
                    }).setNeutralButton("后台播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Moves the task to the background without finishing, so the activity, its
                    // listeners and playback stay alive.
                    moveTaskToBack(true);
                }
            })
                    .setNegativeButton("取消", null).create().show();
            return true;


        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Sets the interstitial slot id from Constants and marks the request as express. Without an
     * intent it returns early and leaves mVerticalCodeId unchanged.
     */
    private void getExtraInfo(){
        if (getIntent() == null) {
            return;
        }
        mVerticalCodeId = Constants.CJSInterteristalPosID;
        mIsExpress = true;
    }
    /**
     * Loads one full-screen video ad for codeId. The ad is shown as soon as its video is cached,
     * not when it is first loaded.
     */
    private void loadAd(String codeId, int orientation) {
        //创建全屏视频广告请求参数AdSlot,具体参数含义参考文档

        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(codeId)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                // Kept only until the cache callback shows it. mIsLoaded stays false until then.
                mttFullVideoAd = ad;
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
                //下载相关的监听器
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                // Shows the ad as soon as it is cached, then clears the field so another cache
                // callback cannot show it twice.
                mIsLoaded = true;
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(MainActivity.this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    mttFullVideoAd = null;
                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

        });
    }

    /** 获取广告类型，仅供参考 */
    private String getAdType(int type) {
        // Maps the ad type codes 0 to 3 to readable labels for logging; any other code gets the
        // unknown label with its number.
        switch (type) {
            case 0:
                return "普通全屏视频，type=" + type;
            case 1:
                return "Playable全屏视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            case 3:
                return "直播流，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
    @Override
    public int getLayoutRes() {
        // Layout that the activity displays and from which the @BindView fields are bound.
        return R.layout.activity_main;
    }

}
