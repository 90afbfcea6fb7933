/*
 * Binds the layout for MySettingActivity. onCreate registers this activity with an
 * OnViewChangedNotifier, and every setContentView overload fires that notifier, which calls
 * onViewChanged to look up setting_list and run afterViews2. This instance's notifier is installed
 * globally only around init_ and super.onCreate, then the previous one is restored, so
 * registrations made there land in this instance's notifier.
 */
package com.alipay.android.phone.home.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.openplatform.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MySettingActivity_ extends MySettingActivity implements HasViews, OnViewChangedListener {
    public static ChangeQuickRedirect patchRedirect2;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect2, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
            // init_ must run while this instance's notifier is installed, so its listener
            // registration is not kept by another notifier.
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
            // Called after super.onCreate, so afterViews2 runs once the base activity is created
            // and before onStart.
            setContentView(R.layout.activity_my_setting);
        }
    }

    private void init_(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect2, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (!PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect2, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.setContentView(layoutResID);
            // Each overload notifies, so any later setContentView call binds the list again and
            // repeats afterViews2, including another observer registration and a new adapter.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, patchRedirect2, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            super.setContentView(view);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (!PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect2, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            super.setContentView(view, params);
            this.viewChangedNotifier.notifyViewChanged(this);
        }
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (!PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect2, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            // settingList must be assigned before afterViews2, because its initListView sets the
            // adapter on it.
            this.settingList = (AUListView) hasViews.findViewById(R.id.setting_list);
            afterViews2();
        }
    }
}
