/*
 * Shows a scrolling list of albums for one category, optionally narrowed to a tag, fetched page by
 * page through the Ximalaya open SDK's CommonRequest.getAlbumList. newInstance stores a key in the
 * arguments, onCreate reads it back, and initData splits it and loads page one. While loading,
 * initData switches between the loading, failure and list views. Pull to refresh and load-more,
 * wired in initListener, both go through loadMore, which shares mCurPage, mAlbum and mRecycAdapter
 * with initData. A player status listener, registered in initData and removed in onDestroyView,
 * redraws the list whenever the playing sound changes.
 */
package com.obsanix.fmriadios.tool.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.obsanix.fmriadios.tool.Adapter.RecyclerAlbumAdapter;
import com.obsanix.fmriadios.tool.App;
import com.obsanix.fmriadios.tool.R;
import com.obsanix.fmriadios.tool.base.BaseFragment;
import com.obsanix.fmriadios.tool.ui.ZjInfoAct;
import com.obsanix.fmriadios.tool.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZjCategoryFragment extends BaseFragment {
  @BindView(R.id.xreyclerview)
  XrecyclerView xreyclerview;
  @BindView(R.id.gank_load_failed_tv)
  TextView mTvLoadFailed;
  @BindView(R.id.gank_loading)
  ProgressBar gank_loading;
  private RecyclerAlbumAdapter mRecycAdapter;
  /**
   * Argument read in onCreate; when it is empty, nothing is loaded.
   */
  String key;
  private static final String ARG_CATEGORY = "city_radio_id";
  String rType;
  Map<String, String> map;
  String mPageSize = "20";
  /**
   * Starts at 1 and holds the last page requested; a failed or empty later page steps it back.
   */
  private int mCurPage = 1;
  List<Album> mAlbum;
  XmPlayerManager mPlayerServiceManager;
  String tagname;

  /**
   * The id becomes key. With an underscore, the part before it is the category id and the part
   * after it the tag name: "3_music" gives category "3" and tag "music".
   */
  public static final Fragment newInstance(String id) {
    ZjCategoryFragment fragment = new ZjCategoryFragment();
    Bundle bundle = new Bundle();
    bundle.putString(ARG_CATEGORY, id);
    fragment.setArguments(bundle);
    return fragment;
  }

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

    // Fired when the player moves to another sound: the flag kept in App is cleared and the rows
    // are redrawn.
    @Override
    public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
      App.setIsPlayYesterdaySchedule(false);
      if (mRecycAdapter != null) {
        mRecycAdapter.notifyDataSetChanged();
      }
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
    public void onPlayProgress(int currPos, int total) {

    }

    @Override
    public boolean onError(XmPlayerException exception) {
      return false;
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Expects the arguments set by newInstance; the key string is kept for initData.
    key = getArguments().getString(ARG_CATEGORY);
  }

  @Override protected int getLayoutRes() {
    return R.layout.fragment_category;
  }

  @Override protected void initData(View view) {
    mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
    // Registered before the empty-key check, so the listener exists whenever initData ran and
    // onDestroyView has one to remove.
    mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
    // With an empty key no request is made and the views keep their layout defaults.
    if (key.isEmpty()) return;
    String[] str_type = key.split("_");
    gank_loading.setVisibility(View.VISIBLE);
    mTvLoadFailed.setVisibility(View.GONE);
    xreyclerview.setVisibility(View.GONE);


    map = new HashMap<>();
    // Without an underscore tagname stays null, and tag_name is put into the map as null.
    if (str_type != null && str_type.length > 1){
      tagname = str_type[1];
    }

    rType = str_type[0];
    map.put("category_id", rType);
    map.put("tag_name", tagname);
    map.put("sort", "desc");
    map.put("calc_dimension", "1");
    // The first request asks for page 1 sorted descending; later requests from loadMore send count
    // instead of sort.
    map.put("page", String.valueOf(mCurPage));

    CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
      @Override
      public void onSuccess(AlbumList albumList) {

        // A null list and an empty list both lead to the no-data message rather than an empty
        // list.
        if (albumList == null || albumList.getAlbums() == null || albumList.getAlbums()
            .size() <= 0){
          gank_loading.setVisibility(View.GONE);
          mTvLoadFailed.setVisibility(View.VISIBLE);
          xreyclerview.setVisibility(View.GONE);
          mTvLoadFailed.setText("没有获取到电台数据");
          return;

        }else {

          gank_loading.setVisibility(View.GONE);
          mTvLoadFailed.setVisibility(View.GONE);
          xreyclerview.setVisibility(View.VISIBLE);
          mAlbum = albumList.getAlbums();

          try {
            // Adapter, item decoration and click handler are built once here. If this first load
            // left mRecycAdapter null, loadMore builds them itself.
            mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbum, mPlayerServiceManager);
            xreyclerview.setItemDecoration(R.drawable.list_line);
            mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(int position) {
                // Positions past the end of mAlbum are ignored; a valid one opens ZjInfoAct with
                // the Album as the "album" extra.
                if (mAlbum.size() > position) {
                    Album album = mAlbum.get(position);
                    Intent zjIntent = new Intent(getActivity(), ZjInfoAct.class);
                    zjIntent.putExtra("album",album);
                    startActivity(zjIntent);
                }
              }
            });
            xreyclerview.setAdapter(mRecycAdapter);
          }catch (Exception ignored){

          }
        }
      }

      @Override
      public void onError(int code, String message) {
        xreyclerview.setVisibility(View.GONE);
        mTvLoadFailed.setVisibility(View.VISIBLE);
        gank_loading.setVisibility(View.GONE);
        // The SDK's message text is shown as-is in the failure view.
        mTvLoadFailed.setText(message);
      }
    });

  }



  @Override protected void initListener() {
    xreyclerview.setListener(new XrecyclerView.xAdapterListener() {
      @Override
      public void startRefresh() {
        Log.e("fragment", "start refresh");
        //停止加载更多的动作
        xreyclerview.stopLoadingMore();
        // Refresh restarts from page 1, which loadMore treats as replacing the list instead of
        // appending to it.
        mCurPage = 1;
        loadMore();
      }

      @Override
      public void startLoadMore() {
        Log.e("fragment", "start load more");

        // Only a list length that is a whole number of 20-item pages, matching mPageSize, leads to
        // another request. With 40 albums and mCurPage 2, page 3 is requested; with 35 albums the
        // spinner stops without a request.
        if (mAlbum.size() % 20 == 0) {
          mCurPage += 1;
          loadMore();
        } else {
          // Which indicator to stop depends on whether the list is still at page 1.
          if(mCurPage == 1){
            xreyclerview.stopRefreshing();
          }else{
            xreyclerview.stopLoadingMore();
          }
        }
      }
    });
  }


  /**
   * Requests page mCurPage with the current category and tag and mPageSize items, then merges the
   * result into mAlbum.
   */
  private void loadMore() {
    map = new HashMap<>();
    map.put("category_id", rType);
    map.put("tag_name", tagname);
    map.put("count", mPageSize);
    map.put("calc_dimension", "1");
    map.put("page", String.valueOf(mCurPage));

    CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
      @Override
      public void onSuccess(AlbumList albumList) {
        if (albumList != null && albumList.getAlbums() != null && albumList.getAlbums()
            .size() > 0) {
          // Page 1 ends a refresh and later pages end a load-more; the empty and error paths use
          // the same split.
          if (mCurPage == 1) {
            xreyclerview.stopRefreshing();
          } else {
            xreyclerview.stopLoadingMore();
          }
          // Page 1 replaces the list, so a refresh does not leave older albums above the new ones.
          if (mCurPage == 1) {
            mAlbum.clear();
          }
          if (mAlbum != null) {
            mAlbum.addAll(albumList.getAlbums());
          } else {
            mAlbum = albumList.getAlbums();
          }

          // mRecycAdapter is still null when initData got no albums or failed, so the first
          // successful page here builds the adapter; otherwise the existing one is told to redraw.
          if (mRecycAdapter == null) {
            mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbum, mPlayerServiceManager);
            mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(int position) {
                if (mAlbum.size() > position) {
                  Album album = mAlbum.get(position);
                  Intent zjIntent = new Intent(getActivity(), ZjInfoAct.class);
                  zjIntent.putExtra("album",album);
                  startActivity(zjIntent);
                }
              }
            });
            xreyclerview.setAdapter(mRecycAdapter);
            xreyclerview.setItemDecoration(R.drawable.list_line);
          } else {
            mRecycAdapter.notifyDataSetChanged();
          }
        } else {
          if (mCurPage == 1) {
            xreyclerview.stopRefreshing();
          } else {
            xreyclerview.stopLoadingMore();
            // An empty later page rolls back the increment, so the next load-more asks for the
            // same page again. Page 1 was not incremented to and stays.
            mCurPage--;
          }
          // Both an empty page and a request error show the same no-more-data toast.
          Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onError(int code, String message) {
        Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
        if (mCurPage == 1) {
          xreyclerview.stopRefreshing();
        } else {
          xreyclerview.stopLoadingMore();
          // A failed later page is asked for again by the next load-more.
          mCurPage--;
        }
      }
    });
  }
  @Override
  public void onDestroyView() {
    // The manager is set in initData, so a view destroyed before initData ran has no listener to
    // remove.
    if(mPlayerServiceManager!= null){
      mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
    }
    super.onDestroyView();
  }
}
