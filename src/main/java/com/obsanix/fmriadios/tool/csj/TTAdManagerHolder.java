/*
 * Returns the ad SDK's manager from TTAdSdk on each call, without caching it.
 */
package com.obsanix.fmriadios.tool.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Gives the ad SDK's manager. */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
