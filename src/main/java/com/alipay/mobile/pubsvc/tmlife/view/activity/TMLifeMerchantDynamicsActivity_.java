/*
 * Binds the annotated activity at runtime: onCreate makes this instance's notifier current while
 * the parent creates, then sets the layout. Each setContentView variant fires that notifier, and
 * onViewChanged looks up the root and list views and runs initViews. refreshHomeInfo and
 * showFollowedAccounts are rerouted so the parent's versions run on the UI thread whichever thread
 * the presenter calls from.
 */
package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.beehive.template.view.BosomPullRefreshListView;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TMLifeMerchantDynamicsActivity_ extends TMLifeMerchantDynamicsActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TMLifeMerchantDynamicsActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate and the previous one restored
        // afterwards, so this registration goes to this instance's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires onViewChanged, so initViews runs after the
        // parent's creation and tracking; each later setContentView call reruns it.
        setContentView(R.layout.activity_tm_life_merchant_dynamics);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Both fields are filled before initViews, which uses listView and activityLifeView.
        activityLifeView = hasViews.findViewById(R.id.activity_life);
        listView = ((BosomPullRefreshListView) hasViews.findViewById(R.id.list_view));
        initViews();
    }

    @Override
    public final void refreshHomeInfo(final boolean success, final List<BaseCard> dynamicsList, final boolean loadCache, final boolean loadMore, final boolean fromLongConn)
    {
        // Arguments are captured as finals and the parent method is queued on the UI thread with
        // zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                TMLifeMerchantDynamicsActivity_.super.refreshHomeInfo(success, dynamicsList, loadCache, loadMore, fromLongConn);
            }
        }
        , 0L);
    }

    @Override
    public final void showFollowedAccounts(final List<TMLifeAppInfo> followedAccountList, final boolean loadCache) {
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                TMLifeMerchantDynamicsActivity_.super.showFollowedAccounts(followedAccountList, loadCache);
            }
        }
        , 0L);
    }

}
