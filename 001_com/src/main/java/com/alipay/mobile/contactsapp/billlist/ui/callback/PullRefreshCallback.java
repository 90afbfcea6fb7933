package com.alipay.mobile.contactsapp.billlist.ui.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public interface PullRefreshCallback {
    View getPinnedHeader();
    boolean onChildClick(ExpandableListView expandableListView, View view, int i2, int i3, long l4);
    void onCreate(Bundle bundle);
    View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
    boolean onGroupClick(ExpandableListView expandableListView, View view, int i2, long l3);
    void onResume();
    void onViewCreated(View view, Bundle bundle);
    void refresh();
    void updatePinnedHeader(View view, int i1);
}
