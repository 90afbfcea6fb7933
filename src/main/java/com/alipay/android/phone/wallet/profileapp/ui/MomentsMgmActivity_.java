/*
 * Subclass that puts the parent's annotations into effect. Once a content view is set, it binds
 * the @ViewById fields and calls initViews. It reroutes each @Background or @UiThread method as a
 * task, built with this activity, handed to BackgroundExecutor or UiThreadExecutor. The superX
 * methods reach the parent bodies directly, which keeps the overrides from calling themselves
 * again.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.profileapp.LayoutIds;
import com.alipay.android.phone.wallet.profileapp.ViewIds;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MomentsMgmActivity_ extends MomentsMgmActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this activity as its listener once onCreate registers it, and calls onViewChanged when
     * any setContentView overload runs.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public MomentsMgmActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only while the parent onCreate runs, and this
        // activity registers with it during that window. The previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so rpcService has already been looked up when
        // onViewChanged runs initViews and starts the fetch.
        setContentView(LayoutIds.momentsmgm_layout);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so the views are bound whichever overload sets
        // the content.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The fields are assigned before initViews because initViews uses listView at once.
        this.listView = (ListView) hasViews.findViewById(ViewIds.lv_push_msg);
        this.emptyTips = (APTextView) hasViews.findViewById(ViewIds.empty_tips);
        this.listContainer = (APLinearLayout) hasViews.findViewById(ViewIds.list_container);
        initViews();
    }

    @Override
    public final void notifyAdapterChanged() {
        // Posts the work instead of running it inline, so calls made from the background methods
        // reach the adapter on the UI thread.
        UiThreadExecutor.runTask("", new NotifyAdapterChangedTask(this), 0);
    }

    @Override
    public final void refreshList() {
        UiThreadExecutor.runTask("", new RefreshListTask(this), 0);
    }

    @Override
    public final void fetchIgnoreList() {
        // Returns at once, and the RPC work happens on an executor thread.
        BackgroundExecutor.execute(new FetchIgnoreListTask(this, "", ""));
    }

    @Override
    public final void setIgnoreSceneCode(String sceCode, String bizType, int position) {
        BackgroundExecutor.execute(new SetIgnoreSceneTask(this, "", "", sceCode, bizType, position));
    }

    // The tasks above run the activity's own implementations through these.
    final void superNotifyAdapterChanged() {
        super.notifyAdapterChanged();
    }

    final void superRefreshList() {
        super.refreshList();
    }

    final void superFetchIgnoreList() {
        super.fetchIgnoreList();
    }

    final void superSetIgnoreSceneCode(String sceCode, String bizType, int position) {
        super.setIgnoreSceneCode(sceCode, bizType, position);
    }
}
