// Stand-in for the Ximalaya open SDK: a list of audio ads (the stand-in player plays none).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
