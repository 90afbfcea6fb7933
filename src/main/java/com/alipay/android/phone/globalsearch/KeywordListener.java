package com.alipay.android.phone.globalsearch;

/** Told when the hot words stored under a keyword change. */
public interface KeywordListener {
    void onKeywordChanged(String keyword);
}
