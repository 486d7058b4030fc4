// Stand-in for the bytedance ad SDK (ads are not served): the personalised-ads prompt of a dislike dialog.
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
