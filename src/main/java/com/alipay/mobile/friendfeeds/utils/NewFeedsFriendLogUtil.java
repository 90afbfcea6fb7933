package com.alipay.mobile.friendfeeds.utils;

import com.alipay.mobile.socialcardwidget.businesscard.adapter.RecyclerCardAdapter;

/** The recycler page's card exposure logs, kept and written as on the list page. */
public class NewFeedsFriendLogUtil extends FeedsFriendLogUtil {
    public NewFeedsFriendLogUtil(RecyclerCardAdapter adapter) {
        super(adapter);
    }
}
