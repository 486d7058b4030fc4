// Stand-in for the bytedance ad SDK (ads are not served): how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
