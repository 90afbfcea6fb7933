/*
 * Contract for an adapter that configures a header view for a group and child position with an
 * alpha value, reports an int header state for those positions, and stores a click status per
 * group.
 */
package com.alipay.mobile.common.misc;

import android.view.View;

/**
 * 提供一个折叠状态的 groupadapter， 使Header View 名称变化
 *
 */
public interface ExpandableCommissionListHeaderAdapter {
	public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    
    void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    int getHeaderState(int groupPosition, int childPosition);
    /**设置组的可点击性 */
    void setGroupClickStatus(int groupPosition, int status);
    int getGroupClickStatus(int groupPosition);
    
}
