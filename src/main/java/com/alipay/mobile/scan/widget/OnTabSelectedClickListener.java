/*
 * Callback that receives the index and view of a newly selected tail-bar tab.
 */
package com.alipay.mobile.scan.widget;

import android.view.View;

/**
 * @Description: 扫码尾栏点击响应回调
 */
public interface OnTabSelectedClickListener {
    public void onTabSelected(int index, View tab);
}
