package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.friendfeeds.view.FriendFeedsHeaderUnReadView;

/**
 * The life home header's "new messages" tip: the feeds' unread tip (its text and click target).
 */
public class HeaderUnReadView extends FriendFeedsHeaderUnReadView {

    public HeaderUnReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
