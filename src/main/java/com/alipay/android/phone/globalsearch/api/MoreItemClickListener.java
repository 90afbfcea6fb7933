package com.alipay.android.phone.globalsearch.api;

/** Told when the "more" row of an index's results is clicked, with the index and the keyword. */
public interface MoreItemClickListener {
    void onMoreItemClick(String index, String text);
}
