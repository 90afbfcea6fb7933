package com.alipay.android.phone.wealth.tally.uiwight;

import android.widget.AbsListView;

/**
 * 粘性滚动事件监听
 */
public abstract class StickyScrollListener implements AbsListView.OnScrollListener {
}
