/*
 * Plain holder for one tab of the main list: its view type, title, position, fragment and total
 * tab count.
 */
package com.alipay.mobile.bill.list.common.models;

import android.support.v4.app.Fragment;

import com.alipay.mobile.bill.list.common.constans.BillMainViewType;

public class MainListTabModel {
    public BillMainViewType viewType;
    public String title;
    public int tabPosition;
    public Fragment fragment;
    public int tabCount;//TAB 总数
}
