package com.alipay.mobile.socialcontactsdk.contact.util;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import com.alipay.mobile.contactsapp.model.RecommendItem;

public interface DataLoadInterface {
    void ClickItem(int i0);
    void ClickOperation(int i0);
    void afterTextChanged(Editable editable);
    void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3);
    void loadData(Bundle bundle);
    void onActivityCreated(Bundle bundle);
    boolean onBackPressed();
    void onClick(View view);
    void onCreate(Bundle bundle);
    void onCreate(Bundle bundle, PersistableBundle persistableBundle);
    void onDestroy();
    void onDetach();
    void onItemClick(AdapterView adapterView, View view, int i2, long l3);
    boolean onItemLongClick(AdapterView adapterView, View view, int i2, long l3);
    void onItemOperate(RecommendItem recommendItem, int i1);
    void onPause();
    void onResume();
    void onScroll(AbsListView absListView, int i1, int i2, int i3);
    void onScrollStateChanged(AbsListView absListView, int i1);
    void onTextChanged(CharSequence charSequence, int i1, int i2, int i3);
}
