package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.socialcontactsdk.contact.fragment.BackHandledFragment;
import java.util.List;

public interface ActivityOpCallback<T> {
    void a(String s0, Object o1, boolean b2);
    void addFragment(String s0, Bundle bundle, boolean b2);
    void backFragment();
    boolean dispatchTouchEvent(MotionEvent motionEvent);
    void handleResult(List list, Object o1);
    void onAccountsSelected(Object o0, APListView aPListView);
    void onActivityResult(int i0, int i1, Intent intent);
    void onBackHandled(BackHandledFragment backHandledFragment);
    void onBackPressed();
    void onCallbackDone();
    void onContactsSelected(List list, APListView aPListView);
    void onCreate(Bundle bundle);
    void onDestroy();
    void onItemsSelected(List list, Object o1);
    void onListViewChanged(List list, View view);
    void onOperation(List list, APListView aPListView);
    void onPause();
    void onResume();
    void openFragment(String s0, Bundle bundle, boolean b2);
    void popBack();
    void popFragment();
    void registerBackHandledFragment(BackHandledFragment backHandledFragment);
    void selectItem(List<ContactAccount> list, View view);
    void setBackHandledFragment(BackHandledFragment backHandledFragment);
    void showFragment(String s0, Bundle bundle, boolean b2);
    void switchFragment(String s0, Bundle bundle, boolean b2);
}
