package com.alipay.mobile.chatapp.view;

import android.support.v4.view.ViewPager;

/**
 * 圈点滑块视图基类接口
 */
public interface BasePageIndicator extends ViewPager.OnPageChangeListener {
}
