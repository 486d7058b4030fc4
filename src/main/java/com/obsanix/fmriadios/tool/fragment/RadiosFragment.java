/*
 * Drives the live-radio tab: a category grid, a hot-ranking list, a local-station list, lists of
 * recently played and collected stations, and an optional banner ad. Remote data arrives through
 * CommonRequest callbacks, which refill the four Radio lists that the RadioAdapter instances hold
 * by reference, then create or notify the adapter; a section is hidden when its request fails or
 * returns a null list. History and collected stations start from local LitePal rows whose station
 * ids are resolved by the radio service. The local list waits for a "locationAction" broadcast,
 * whose coordinates are geocoded into a province code before the request. A player status
 * listener, attached while the fragment is resumed, redraws every adapter on each sound switch so
 * the playing marker follows playback.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obsanix.fmriadios.tool.Adapter.MyGVAdapter;
import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.Constants;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseFragment;
import com.obsanix.fmriadios.tool.csj.TTAdManagerHolder;
import com.obsanix.fmriadios.tool.csj.view.DislikeDialog;
import com.obsanix.fmriadios.tool.data.CollectedData;
import com.obsanix.fmriadios.tool.data.HistoryData;
import com.obsanix.fmriadios.tool.ui.CityRadioAct;
import com.obsanix.fmriadios.tool.ui.MoreRadioAct;
import com.obsanix.fmriadios.tool.ui.RadioCategoryAct;
import com.obsanix.fmriadios.tool.util.CityCode;
import com.obsanix.fmriadios.tool.util.DataSqlHelper;
import com.obsanix.fmriadios.tool.view.GridViewForScrollView;
import com.obsanix.fmriadios.tool.view.ListViewForScrollView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategory;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioCategoryList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xutils.x;

/**
 * 直播
 */
public class RadiosFragment extends BaseFragment {
    /**
     * Hidden in initData; loadRadios shows it when the ranking returns a list and hides it on
     * failure.
     */
    @BindView(R.id.ll_hot)
    LinearLayout ll_hot;
    /**
     * Hidden in initData and shown only after the location receiver's province request returns
     * stations.
     */
    @BindView(R.id.ll_local)
    LinearLayout ll_local;
    /**
     * initData does not hide this container; only the collect request's callbacks change its
     * visibility.
     */
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    /**
     * Made visible on the first location that geocodes; a click on it needs city_code to be set.
     */
    @BindView(R.id.ll_localRadio)
    LinearLayout ll_localRadio;
    /**
     * Hot-ranking list; a click plays the station and records it in history.
     */
    @BindView(R.id.hotListview)
    ListViewForScrollView mListView;
    /**
     * Local-station list filled by the location receiver; a click plays the station and records it
     * in history.
     */
    @BindView(R.id.cityListview)
    ListViewForScrollView cityListview;
    /**
     * Recently played list; a click only plays, and a long press offers to delete the record.
     */
    @BindView(R.id.histoyListview)
    ListViewForScrollView histoyListview;
    /**
     * Collected list; a click only plays, and a long press offers to remove the station from the
     * collection.
     */
    @BindView(R.id.collectListview)
    ListViewForScrollView collectListview;
    /**
     * History section container, hidden in initData until the history request succeeds.
     */
    @BindView(R.id.ll_jilu)
    LinearLayout ll_jilu;
    /**
     * Category grid; its cells come from mLSLists when that list exists, otherwise from mLists.
     */
    @BindView(R.id.gridview)
    GridViewForScrollView gridview;
    @BindView(R.id.act_solution_4_sv)
    ScrollView scrollView;
    /**
     * Set to the geocoded locality when the local-station request succeeds.
     */
    @BindView(R.id.tv_city)
    TextView tv_city;
    /**
     * Each adapter wraps the matching list below by reference, so the callbacks clear and refill
     * that list in place and then notify; assigning a new list object would leave the adapter
     * showing the old one.
     */
    private RadioAdapter mRadioAdapter;
    private RadioAdapter cityRadioAdapter;
    private RadioAdapter histroyRadioAdapter;
    private RadioAdapter collectRadioAdapter;
    /**
     * One Intent reused for every RadioCategoryAct launch; extras stay on it between clicks, so a
     * key that a branch does not set keeps the value from an earlier click.
     */
    Intent intent;
    /**
     * Reused for every MoreRadioAct launch, with the same carry-over of extras as intent.
     */
    Intent moreIntent;
    /**
     * Set in initData; RadioAdapter uses it to inflate rows and to load the marker image.
     */
    private Context mContext;
    private int mRadioType = 2;

    private int mProvinceCode = 360000;// 获得直播的类别 所属地区
    /**
     * Hot-ranking stations, at most the 8 requested by loadRadios.
     */
    private List<Radio> mRadios = new ArrayList<>();
    /**
     * Local stations for the geocoded province, at most the 3 requested.
     */
    private List<Radio> mCityRadios = new ArrayList<>();
    /**
     * Stations resolved from the five newest history rows.
     */
    private List<Radio> mHistoyRadios = new ArrayList<>();
    /**
     * Stations resolved from the five newest collection rows.
     */
    private List<Radio> mCollectRadios = new ArrayList<>();
    MyGVAdapter myAdapter;
    /**
     * Full category list from the last successful category response.
     */
    List<RadioCategory> mLists;
    /**
     * Grid contents when there are more than 8 categories: the first seven plus a toggle entry, or
     * all of them plus a collapse entry. Created only in that case, and the grid click handler
     * checks it for null to decide which list positions index.
     */
    List<RadioCategory> mLSLists;
    /**
     * Province code that CityCode returns for the geocoded admin area; null until a location
     * arrives, so the local-radio clicks show a toast until then.
     */
    String city_code;
    /**
     * Locality of the geocoded address; shown in tv_city and used as the screen title for the
     * local "more" link.
     */
    String city;

    /**
     * The loaded banner ad, kept so onDestroy can release it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    @BindView(R.id.rl_ad)
    FrameLayout mExpressContainer;
    /**
     * Created only when ads are enabled, just before loadExpressAd, which depends on it.
     */
    private TTAdNative mBTTAdNative;
    private TTAdDislike mTTAdDislike;

    // 正在加载的标志
    private boolean mLoading = false;
    private boolean mLoadingCity = false;
    /**
     * Shared player instance; RadioAdapter.getView reads its current sound on every bind to place
     * the play marker.
     */
    private XmPlayerManager mPlayerServiceManager;

    /**
     * Records whether mPlayerStatusListener is currently added, so onResume and onPause each add
     * or remove it at most once.
     */
    private boolean isHasListener = false;
    /** Registered with the view, until the first location that geocodes or onDestroyView. */
    private LocationBroadcastReceiver locationBroadcastReceiver;

    /**
     * Of all these callbacks only onSoundSwitch acts; the other player events are ignored here.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {

        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // 刷新数据，然后显示当前正在播放的声音
            App.setIsPlayYesterdaySchedule(false);
            // Each adapter stays null until its section first loads successfully, hence the
            // separate checks.
            if (mRadioAdapter != null) {
                mRadioAdapter.notifyDataSetChanged();
            }
            if (cityRadioAdapter != null) {
                cityRadioAdapter.notifyDataSetChanged();
            }
            if (histroyRadioAdapter != null) {
                histroyRadioAdapter.notifyDataSetChanged();
            }
            if (collectRadioAdapter != null) {
                collectRadioAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int position) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.live_fragment;
    }

    /**
     * Wires the player and list clicks, hides the sections, starts the four data loads, registers
     * for location broadcasts and, when allowed, requests the banner ad. The listener is added
     * here and flagged so the first onResume does not add it again.
     */
    @Override
    protected void initData(View parent) {
        intent = new Intent(getActivity(), RadioCategoryAct.class);
        moreIntent = new Intent(getActivity(), MoreRadioAct.class);
        // Needed before any adapter exists, because RadioAdapter inflates rows with this context.
        mContext = getActivity();
        scrollView.smoothScrollTo(0, 0);
        mPlayerServiceManager = XmPlayerManager.getInstance(mContext);
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        isHasListener = true;
        // The hot and local lists play the station live and add its data id to history; the
        // history and collect lists below only play it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Radio radio = mRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                DataSqlHelper.addHistoryData(radio.getDataId());
            }
        });
        cityListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Radio radio = mCityRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                DataSqlHelper.addHistoryData(radio.getDataId());
            }
        });
        histoyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Radio radio = mHistoyRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
            }
        });
        collectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Radio radio = mCollectRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
            }
        });
        // Sections start hidden; each load callback shows its own section again once data arrives.
        ll_jilu.setVisibility(View.GONE);
        ll_local.setVisibility(View.GONE);
        ll_hot.setVisibility(View.GONE);
        // The four loads are independent requests whose callbacks may arrive in any order.
        loadCategory();
        loadRadios();
        loadCollectData();
        loadHistoryData();
        // The receiver is registered on the host activity with the same action that onReceive
        // checks.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("locationAction");
        locationBroadcastReceiver = new LocationBroadcastReceiver();
        getActivity().registerReceiver(locationBroadcastReceiver, intentFilter);
        // The ad is requested only when ad display is on and the isHw mode is off; otherwise the
        // container keeps its layout visibility.
        if (App.isShowAd && !App.isHw) {
            mExpressContainer.setVisibility(View.VISIBLE);
            mBTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
            // Asks for a banner with an accepted size of 600 by 60.
            loadExpressAd(Constants.CSJBannerId, 600, 60);
        }
    }

    private void loadCategories() {
        Map<String, String> categories = new HashMap<>();
        categories.put("ids", "1000,1010");
        CommonRequest.getBatch(categories, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList object) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Re-runs the category, hot, collection and history loads; the location-based local list is
     * not reloaded here, and refresh reloads only the hot ranking.
     */
    public void refreshData() {
        loadCategory();
        loadRadios();
        loadCollectData();
        loadHistoryData();
    }

    /**
     * Detaches the player listener while the fragment is paused; the flag makes a second pause a
     * no-op.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayerServiceManager != null && isHasListener) {
            isHasListener = false;
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
    }

    /**
     * Re-attaches the listener and redraws all lists, since the playing sound may have changed
     * while no listener was attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerServiceManager != null && !isHasListener) {
            isHasListener = true;
            mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
            if (mRadioAdapter != null) {
                mRadioAdapter.notifyDataSetChanged();
            }
            if (cityRadioAdapter != null) {
                cityRadioAdapter.notifyDataSetChanged();
            }
            if (histroyRadioAdapter != null) {
                histroyRadioAdapter.notifyDataSetChanged();
            }
            if (collectRadioAdapter != null) {
                collectRadioAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Requests every radio category with an empty parameter map. With more than 8 categories the
     * grid shows the first seven plus a "更多∨" entry, eight cells in all; for example 12 categories
     * show categories 0 to 6 plus the toggle. With 8 or fewer the full list is shown directly.
     */
    private void loadCategory() {
        Map<String, String> categoryMap = new HashMap<>();
        CommonRequest.getRadioCategory(categoryMap, new IDataCallBack<RadioCategoryList>() {
            @Override
            public void onSuccess(RadioCategoryList radioCategoryList) {
                if (radioCategoryList != null && radioCategoryList.getRadioCategories() != null) {
                    gridview.setVisibility(View.VISIBLE);
                    mLists = radioCategoryList.getRadioCategories();
                    if (mLists.size() > 8) {
                        mLSLists = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            mLSLists.add(mLists.get(i));
                        }
                        // A bare RadioCategory that serves only as the toggle cell; the grid click
                        // handler recognises it by its name.
                        RadioCategory radioCategory = new RadioCategory();
                        radioCategory.setRadioCategoryName("更多∨");
                        mLSLists.add(radioCategory);
                        myAdapter = new MyGVAdapter(getActivity(), mLSLists);
                        gridview.setAdapter(myAdapter);
                    } else {
                        // Here the adapter wraps mLists itself, so every cell is a real category.
                        myAdapter = new MyGVAdapter(getActivity(), mLists);
                        gridview.setAdapter(myAdapter);
                    }
                } else {
                    // A null response hides the grid, just like the error path below.
                    gridview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                gridview.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 加载收藏的电台
     */
    private void loadCollectData() {
        // Reads the five newest collection rows, ordered by id descending, and resolves their
        // station ids in one request.
        List<CollectedData> collectedDataList = DataSupport.order("id desc").limit(5).find(CollectedData.class);
        // With no rows the request is skipped and only the list view is hidden; ll_collect keeps
        // whatever visibility it had.
        if (collectedDataList.size() > 0) {
            collectListview.setVisibility(View.VISIBLE);
            String radioList = "";
            // Builds a comma-separated id list: rows with station ids 12, 34 and 56 give
            // "12,34,56," and the next step drops the last comma.
            for (int i = 0; i < collectedDataList.size(); i++) {
                radioList += String.valueOf(collectedDataList.get(i).getRadioid()) + ",";
            }
            // The length check keeps substring from being called on an empty string.
            if (radioList.length() > 0) radioList = radioList.substring(0, radioList.length() - 1);
            Map<String, String> map = new HashMap<>();
            map.put("ids", radioList);
            // The response replaces mCollectRadios wholesale, so its order is the service's order
            // for these ids.
            CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(RadioListById radioListById) {
                    if (radioListById != null && radioListById.getRadios() != null) {
                        ll_collect.setVisibility(View.VISIBLE);
                        mCollectRadios.clear();
                        mCollectRadios.addAll(radioListById.getRadios());
                        if (collectRadioAdapter == null) {
                            collectRadioAdapter = new RadioAdapter(mCollectRadios);
                            collectListview.setAdapter(collectRadioAdapter);
                        } else {
                            collectRadioAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ll_collect.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    ll_collect.setVisibility(View.GONE);
                }
            });
        } else {
            collectListview.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as loadCollectData, over HistoryData rows, with ll_jilu as the section container.
     */
    private void loadHistoryData() {
        List<HistoryData> historyDataList = DataSupport.order("id desc").limit(5).find(HistoryData.class);
        if (historyDataList.size() > 0) {
            histoyListview.setVisibility(View.VISIBLE);
            // index is the row count, at most 5, the same cap as the query limit; for 3 rows it is
            // 3.
            int index = historyDataList.size() > 5 ? 5 : historyDataList.size();
            String radioList = "";
            for (int i = 0; i < index; i++) {
                radioList += String.valueOf(historyDataList.get(i).getRadioid()) + ",";
            }
            // Trims the trailing comma, e.g. "7,9," becomes "7,9".
            if (radioList.length() > 0) radioList = radioList.substring(0, radioList.length() - 1);
            Map<String, String> map = new HashMap<>();
            map.put("ids", radioList);
            CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(RadioListById radioListById) {
                    if (radioListById != null && radioListById.getRadios() != null) {
                        ll_jilu.setVisibility(View.VISIBLE);
                        mHistoyRadios.clear();
                        mHistoyRadios.addAll(radioListById.getRadios());
                        if (histroyRadioAdapter == null) {
                            histroyRadioAdapter = new RadioAdapter(mHistoyRadios);
                            histoyListview.setAdapter(histroyRadioAdapter);
                        } else {
                            histroyRadioAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ll_jilu.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int code, String message) {

                    ll_jilu.setVisibility(View.GONE);
                }
            });
        } else {
            // With no history rows no request is made and only the list view is hidden.
            histoyListview.setVisibility(View.GONE);
        }
    }

    /**
     * Adds long-press deletion to the history and collect lists and the grid's expand, collapse
     * and open behaviour.
     */
    @Override
    protected void initListener() {
        histoyListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the long press and is used again when the dialog is
                // confirmed, to look up the data id and to remove that index.
                new AlertDialog.Builder(getActivity()).setTitle("播放记录").setMessage("是否删除" + mHistoyRadios.get(position).getRadioName() + "的记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int deleteCount = DataSqlHelper.deleteHistoryData(mHistoyRadios.get(position).getDataId());
                        // The in-memory row is dropped only when exactly one stored record was
                        // deleted, keeping the list and the database in step.
                        if (deleteCount == 1) {
                            mHistoyRadios.remove(position);
                            histroyRadioAdapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                return true;
            }
        });
        collectListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog.Builder(getActivity()).setTitle("取消收藏").setMessage("是否取消收藏" + mCollectRadios.get(position).getRadioName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Deletes by the station's data id from the collection table; the row
                        // leaves the list only on a count of exactly 1.
                        int deleteCount = DataSqlHelper.deleteCollectedData(mCollectRadios.get(position).getDataId());
                        if (deleteCount == 1) {
                            mCollectRadios.remove(position);
                            collectRadioAdapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                return true;
            }
        });
        // Toggle cells resize the grid in place; any other cell opens RadioCategoryAct for that
        // category.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-null mLSLists means the toggled layout is in use, so positions index
                // mLSLists rather than mLists.
                if (mLSLists != null) {
                    RadioCategory categoryType = mLSLists.get(position);
                    if (categoryType.getRadioCategoryName().contains("更多")) {
                        // Expand: all categories plus a "收起∧" entry, so 12 categories become 13
                        // cells.
                        mLSLists.clear();
                        mLSLists.addAll(mLists);
                        RadioCategory radioCategory = new RadioCategory();
                        radioCategory.setRadioCategoryName("收起∧");
                        mLSLists.add(radioCategory);
                        myAdapter.notifyDataSetChanged();
                    } else if (categoryType.getRadioCategoryName().contains("收起")) {
                        // Collapse: back to the first seven plus "更多∨"; mLists has more than 8
                        // entries here, because mLSLists is only created in that case.
                        mLSLists.clear();
                        for (int i = 0; i < 7; i++) {
                            mLSLists.add(mLists.get(i));
                        }
                        RadioCategory radioCategory = new RadioCategory();
                        radioCategory.setRadioCategoryName("更多∨");
                        mLSLists.add(radioCategory);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // The size check keeps a stale position from indexing past the list.
                        if (mLSLists != null && mLSLists.size() > position) {
                            // The category id, its name and FRAG_FLAG 2 are the extras the
                            // category screen receives.
                            intent.putExtra(App.RADIO_TYPE, mLSLists.get(position).getId());
                            intent.putExtra(App.RADIO_TYPE_NAME, mLSLists.get(position).getRadioCategoryName());
                            intent.putExtra(App.FRAG_FLAG, 2);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Without a toggle list the grid shows mLists directly, so positions map
                    // straight onto it.
                    if (mLists != null && mLists.size() > position) {
                        intent.putExtra(App.RADIO_TYPE, mLists.get(position).getId());
                        intent.putExtra(App.RADIO_TYPE_NAME, mLists.get(position).getRadioCategoryName());
                        intent.putExtra(App.FRAG_FLAG, 2);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * 点击事件处理
     *
     * @param view
     */
    @OnClick({R.id.ll_netRadio, R.id.ll_countryRadio, R.id.ll_shengRadio, R.id.ll_localRadio, R.id.tv_jilu_more, R.id.tv_collect_more, R.id.tv_hot_more, R.id.tv_local_more})
    public void onClick(View view) {
        // National, network and local entries open RadioCategoryAct with a radio type string; the
        // local entries send "2_" followed by city_code. The "more" links open MoreRadioAct with a
        // title, a FRAG_FLAG and MY_JILU.
        switch (view.getId()) {
            case R.id.ll_localRadio:
                // Until a location has been geocoded city_code is null, so a toast asks the user
                // to check the network instead of opening the list.
                if (city_code != null && !city_code.equals("")) {
                    intent.putExtra(App.RADIO_TYPE, "2_" + city_code);
                    intent.putExtra(App.RADIO_TYPE_NAME, "地方台");
                    intent.putExtra(App.FRAG_FLAG, 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "未获取到当前城市，请检测网络是否畅通", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_netRadio:
                intent.putExtra(App.RADIO_TYPE_NAME, "网络台");
                intent.putExtra(App.FRAG_FLAG, 1);
                intent.putExtra(App.RADIO_TYPE, "3");
                startActivity(intent);
                break;
            case R.id.ll_countryRadio:
                intent.putExtra(App.RADIO_TYPE, "1");
                intent.putExtra(App.RADIO_TYPE_NAME, "国家台");
                intent.putExtra(App.FRAG_FLAG, 1);
                startActivity(intent);
                break;
            // The province list opens its own activity with a fresh Intent and no extras.
            case R.id.ll_shengRadio:
                startActivity(new Intent(getActivity(), CityRadioAct.class));
                break;
            // Play history: FRAG_FLAG 1 with MY_JILU true.
            case R.id.tv_jilu_more:
                moreIntent.putExtra(App.RADIO_TYPE_NAME, "播放记录");
                moreIntent.putExtra(App.FRAG_FLAG, 1);
                moreIntent.putExtra(App.MY_JILU, true);
                startActivity(moreIntent);
                break;
            // Collections: FRAG_FLAG 3 with MY_JILU true.
            case R.id.tv_collect_more:

                moreIntent.putExtra(App.RADIO_TYPE_NAME, "我的收藏");
                moreIntent.putExtra(App.MY_JILU, true);
                moreIntent.putExtra(App.FRAG_FLAG, 3);
                startActivity(moreIntent);
                break;
            // MY_JILU is set to false explicitly because moreIntent is reused and the history and
            // collection links set it to true.
            case R.id.tv_hot_more:
                moreIntent.putExtra(App.RADIO_TYPE_NAME, "热门排行");
                moreIntent.putExtra(App.FRAG_FLAG, 2);
                moreIntent.putExtra(App.MY_JILU, false);
                startActivity(moreIntent);
                break;
            // Same request as the local-radio entry, but the title is the locality held in city
            // instead of a fixed label.
            case R.id.tv_local_more:
                if (city_code != null && !city_code.equals("")) {
                    intent.putExtra(App.RADIO_TYPE, "2_" + city_code);
                    intent.putExtra(App.RADIO_TYPE_NAME, city);
                    intent.putExtra(App.FRAG_FLAG, 1);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "未获取到当前城市，请检测网络是否畅通", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Removes the player listener and unregisters the receiver only if onReceive has not already
     * done so; nulling the field prevents a second unregister.
     */
    @Override
    public void onDestroyView() {
        if (mPlayerServiceManager != null) {
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        if (locationBroadcastReceiver != null) {
            getActivity().unregisterReceiver(locationBroadcastReceiver);
            locationBroadcastReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * 供外面调用,刷新数据
     */
    public void refresh() {
        // Reloads only the hot ranking; refreshData reloads the other sections too.
        loadRadios();
    }

    /**
     * 加载电台数据,排序
     */
    public void loadRadios() {
        // mLoading drops a call made while a ranking request is in flight, such as initData
        // followed quickly by refresh; both callbacks clear it so the next call can proceed.
        if (mLoading) {
            return;
        }
        mLoading = true;
        Map<String, String> map = new HashMap<>();
        // Requests the top 8 ranked stations.
        map.put("radio_count", "8");
        CommonRequest.getRankRadios(map, new IDataCallBack<RadioList>() {

            @Override
            public void onSuccess(RadioList radioList) {
                if (radioList != null && radioList.getRadios() != null) {
                    // The list is cleared only once a non-null response arrives, so a failed
                    // request leaves the previous rows in place.
                    mRadios.clear();
                    ll_hot.setVisibility(View.VISIBLE);
                    mRadios.addAll(radioList.getRadios());
                    if (mRadioAdapter == null) {
                        mRadioAdapter = new RadioAdapter(mRadios);
                        mListView.setAdapter(mRadioAdapter);
                    } else {
                        mRadioAdapter.notifyDataSetChanged();
                    }
                } else {
                    ll_hot.setVisibility(View.GONE);
                }
                mLoading = false;
            }

            @Override
            public void onError(int code, String message) {
                ll_hot.setVisibility(View.GONE);
                mLoading = false;
            }
        });
    }


    /**
     * Releases the banner ad, if one loaded, when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }

    }

    /**
     * Requests one express banner with the given accepted size. On load it keeps the first ad,
     * sets a slide interval, binds its listeners and renders it; the ad view enters the container
     * only when rendering succeeds.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Clears any earlier ad view before the new request.
        mExpressContainer.removeAllViews();
        // The code id selects the ad placement, and the accepted size is passed in by the caller
        // (600 by 60 from initData).
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        // 请求广告，对请求回调的广告作渲染处理
        mBTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is left empty.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty ad list leaves the container empty and mTTAd unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 ms sets a 30-second interval between slides.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render so the render callbacks are already in place.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render();
                }

            }
        });
    }

    /**
     * Render success replaces the container contents with the ad view; render failure only logs
     * the elapsed time since startTime. The dislike flow is bound next, and a download listener is
     * added only for interaction type 4.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type return here without a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle a DislikeDialog built from the ad's filter words is attached, and
        // nothing is attached when the ad has none; otherwise the SDK's own dislike flow runs with
        // this activity. Either way a chosen reason empties the container. This file always passes
        // false.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // A null info, null word list or empty word list leaves the ad without a custom
            // dislike dialog.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        // Selecting a reason in the SDK dislike flow clears the banner; cancelling keeps it.
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
    }


    /**
     * Row adapter shared by all four station lists. It keeps the caller's list rather than a copy,
     * fills each row from a Radio, and shows the play marker on rows that match the player's
     * current sound.
     */
    class RadioAdapter extends BaseAdapter {

        List<Radio> mRadios;
        DecimalFormat df;
        int mFirstVoicePlayItem;
        int mSecondVoicePlayItem;

        RadioAdapter(List<Radio> radioList) {
            mRadios = radioList;
            // "#.#" prints at most one decimal and drops a trailing zero: 2.0 prints as "2".
            df = new DecimalFormat("#.#");
        }

        @Override
        public int getCount() {
            return mRadios.size();
        }

        @Override
        public Object getItem(int i) {
            return mRadios.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused through the holder stored in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.track_content, parent, false);
                holder = new ViewHolder();
                holder.content = (ViewGroup) convertView;
                holder.title = convertView.findViewById(R.id.trackname);
                holder.intro = convertView.findViewById(R.id.intro);
                holder.cover = convertView.findViewById(R.id.imageview);
                holder.iv_bofang = convertView.findViewById(R.id.iv_bofang);
                holder.tv_peopele = convertView.findViewById(R.id.tv_peopele);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Radio radio = mRadios.get(position);
            holder.title.setText(radio.getRadioName());
            holder.intro.setText("正在播放: " + radio.getProgramName());

            // Loads the small cover into the row's image view through xUtils.
            x.image().bind(holder.cover, radio.getCoverUrlSmall());


            int radioPlayCount = radio.getRadioPlayCount();
            // Above 10000 the count is shown in units of 10000 with one decimal: 25300 gives 2.53,
            // formatted as "2.5万". Exactly 10000 is not above the bound and prints as "10000".
            if (radioPlayCount > 10000) {
                holder.tv_peopele.setText("收听人数: " + df.format(radioPlayCount / 10000.0) + "万");
            } else {
                holder.tv_peopele.setText("收听人数: " + radioPlayCount);
            }

            // Read again on every bind, which is why the adapters are notified on sound switch and
            // on resume.
            PlayableModel playableModel = mPlayerServiceManager.getCurrSound();
            String radioPlayTitle = "";
            String itemRadioName = "";
            String playingRadioName = "";
            String scheduleRadioName = "";
            // Track: the track title is compared with the item's radio name.
            if (playableModel instanceof Track) {
                radioPlayTitle = ((Track) playableModel).getTrackTitle();
                playingRadioName = radio.getRadioName();
            } else if (playableModel instanceof Schedule) {
                // Schedule: the playing program name is compared with the item's current program
                // name, or its radio name when that is empty; the two radio names are kept for a
                // second match by station.
                radioPlayTitle = ((Schedule) playableModel).getRelatedProgram().getProgramName();
                scheduleRadioName = ((Schedule) playableModel).getRadioName();
                itemRadioName = radio.getRadioName();
                playingRadioName = radio.getProgramName();
                if (playingRadioName.isEmpty()) {
                    playingRadioName = radio.getRadioName();
                }
            } else if (playableModel instanceof Radio) {
                // Radio: the playing station's name is compared with the item's radio name.
                radioPlayTitle = ((Radio) playableModel).getRadioName();
                playingRadioName = radio.getRadioName();
            }

            // An empty playingRadioName means nothing is playing or the sound is of another type,
            // so the marker stays hidden.
            if (!playingRadioName.isEmpty()) {
                // Example: a Schedule playing program "A" on station "S" marks an item whose
                // program is "A"; if the item shows program "B" but is also station "S", the
                // station check below still marks it.
                if (playingRadioName.equals(radioPlayTitle)) {
                    holder.iv_bofang.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.mipmap.play_radio).into(holder.iv_bofang);
                } else {
                    // 节目单播放时按电台名匹配
                    if (scheduleRadioName != null && itemRadioName != null && !scheduleRadioName.isEmpty() && !itemRadioName.isEmpty()
                            && scheduleRadioName.equals(itemRadioName)) {
                        // The match by station name applies only when both names are non-empty, so
                        // blank names never mark a row.
                        holder.iv_bofang.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.mipmap.play_radio).into(holder.iv_bofang);
                    } else {
                        holder.iv_bofang.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.iv_bofang.setVisibility(View.GONE);
            }
            return convertView;

        }

        /**
         * Caches a row's views; getView fills content, title, intro, cover, iv_bofang and
         * tv_peopele.
         */
        public class ViewHolder {
            public ViewGroup content;
            public TextView title;
            public TextView status;
            public TextView intro;
            public ImageView cover;
            public ImageView iv_bofang;
            public TextView tv_peopele;
            public Button pause;
            public Button downloadStatue;
            public CheckBox checkBox;
        }
    }

    /**
     * 接收地址广播
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles one location: geocodes it, stores the locality, shows the local entry, requests
         * three local stations for the province, then unregisters itself.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals("locationAction")) {
                Toast.makeText(context, "locationAction", Toast.LENGTH_SHORT).show();
                return;
            }
            // Missing latitude or longitude extras read as 0.
            double latitude = intent.getDoubleExtra("lat", 0);
            double longitude = intent.getDoubleExtra("lon", 0);
            // A failed or empty geocode returns before unregisterReceiver, so the receiver stays
            // registered and a later broadcast tries again, until onDestroyView.
            Address address = getaddress(latitude, longitude);
            if (address == null) {
                return;
            }
            // The locality may be null; it is stored and shown as is.
            city = address.getLocality();
            if (ll_localRadio != null) {
                ll_localRadio.setVisibility(View.VISIBLE);
            }
            // In this mode the city is saved. "ANDROID.FM.ADRESS" is broadcast only when there is a
            // city name and it contains neither of the two listed names; otherwise only a debug
            // line is logged.
            if (App.isHw) {
                App.setSaveAdress(getActivity(), city);
                if (city != null && !city.contains("东莞") && !city.contains("深圳")) {
                    Intent addressIntent = new Intent("ANDROID.FM.ADRESS");
                    getActivity().sendBroadcast(addressIntent);
                } else {
                    Log.d("fmadress", "不展示");
                }
            }


            // city_code comes from the province-level admin area, not the locality, and the
            // local-radio clicks depend on it.
            city_code = CityCode.getProvinceCode(getActivity(), address.getAdminArea());
            Map<String, String> map = new HashMap<>();
            // Asks for radio type 2 in this province: page 1 with 3 stations.
            map.put("radio_type", "2");
            map.put("province_code", city_code);
            map.put("page", "1");
            map.put("count", "3");
            CommonRequest.getRadios(map, new IDataCallBack<RadioList>() {
                @Override
                public void onSuccess(RadioList radioList) {
                    // A non-null list shows the section and the city name; a null list hides the
                    // section.
                    if (radioList != null && radioList.getRadios() != null) {
                        ll_local.setVisibility(View.VISIBLE);
                        tv_city.setText(city);
                        mCityRadios.clear();
                        mCityRadios.addAll(radioList.getRadios());
                        if (cityRadioAdapter == null) {
                            cityRadioAdapter = new RadioAdapter(mCityRadios);
                            cityListview.setAdapter(cityRadioAdapter);
                        } else {
                            cityRadioAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ll_local.setVisibility(View.GONE);
                    }
                    mLoadingCity = false;
                }

                @Override
                public void onError(int code, String message) {
                    ll_local.setVisibility(View.GONE);
                }
            });
            // The receiver is unregistered right after the request starts, so later location
            // broadcasts no longer reach it while the callback still fills the list; nulling the
            // field stops onDestroyView from unregistering it again.
            getActivity().unregisterReceiver(this);
            locationBroadcastReceiver = null;
        }

        /**
         * Reverse-geocodes to at most one Address. An IOException is printed and handled like an
         * empty result, and both return null, which onReceive treats as a miss.
         */
        public Address getaddress(double latitude, double longitude) {
            Geocoder geocoder = new Geocoder(getActivity());
            List<Address> addressList = null;
            String city = "";
            try {
                addressList = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only the first and only possible match is returned.
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                city = address.getLocality();
                return address;
            }
            // Reached only when no address was found, so city is still empty here.
            Log.i("wxy", "city:" + city);
            return null;
        }
    }

}
