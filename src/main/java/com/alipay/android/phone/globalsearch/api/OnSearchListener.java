package com.alipay.android.phone.globalsearch.api;

/** Told of a search: the keyword and the index it is searched in. */
public interface OnSearchListener {
    void onSearch(String keyword, String index);
}
