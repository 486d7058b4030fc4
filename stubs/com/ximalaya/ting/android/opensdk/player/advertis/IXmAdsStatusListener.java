// Stand-in for the Ximalaya open SDK: audio ad events (the stand-in player plays no ads).
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsStatusListener {
    void onStartGetAdsInfo();

    void onGetAdsInfo(AdvertisList ads);

    void onAdsStartBuffering();

    void onAdsStopBuffering();

    void onStartPlayAds(Advertis ad, int position);

    void onCompletePlayAds();

    void onError(int what, int extra);
}
