// Stand-in for the bytedance ad SDK (ads are not served): the dislike reasons of an ad.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> words;

    public DislikeInfo(List<FilterWord> words) {
        this.words = words;
    }

    public List<FilterWord> getFilterWords() {
        return words;
    }
}
