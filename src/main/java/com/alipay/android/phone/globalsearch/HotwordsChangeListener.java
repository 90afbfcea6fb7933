package com.alipay.android.phone.globalsearch;

/** Told when the hot words of a space code change. */
public interface HotwordsChangeListener {
    void onHotwordChanged(String changeKey);
}
