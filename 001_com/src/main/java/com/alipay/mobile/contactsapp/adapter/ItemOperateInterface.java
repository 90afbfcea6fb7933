package com.alipay.mobile.contactsapp.adapter;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.AbsListView;
import com.alipay.mobile.contactsapp.model.RecommendItem;

public interface ItemOperateInterface {
    void loadData(Bundle bundle);
    void onClick(View view);
    void onCreate(Bundle bundle, PersistableBundle persistableBundle);
    void onDestroy();
    void onItemOperate(RecommendItem recommendItem, int i1);
    void onPause();
    void onResume();
    void onScroll(AbsListView absListView, int i1, int i2, int i3);
    void onScrollStateChanged(AbsListView absListView, int i1);
}
