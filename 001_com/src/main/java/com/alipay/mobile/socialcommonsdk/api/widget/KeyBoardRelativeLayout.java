package com.alipay.mobile.socialcommonsdk.api.widget;

import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view.FeedDetailActivity;

public interface KeyBoardRelativeLayout {
    Object OnSoftKeyboardListener = null;
    void setBackgroundColor(int i0);
    void setLayerType(int i0, Object o1);
    void setOnClickListener(FeedDetailActivity feedDetailActivity);
    void setOnSoftKeyboardListener(Object o0);
}
