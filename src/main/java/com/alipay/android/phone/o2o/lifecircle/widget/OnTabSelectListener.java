/*
 * Callback for tab taps, split into a first selection and a tap on the already selected tab.
 */
package com.alipay.android.phone.o2o.lifecircle.widget;

public interface OnTabSelectListener {
    /**
     * 点击
     */
    void onTabSelect(int position);
    
    /**
     * 再次选中
     */
    void onTabReselect(int position);
}
