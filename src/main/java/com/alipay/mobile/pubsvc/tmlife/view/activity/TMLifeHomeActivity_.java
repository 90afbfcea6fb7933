package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.publiccore.client.tmlife.pb.TmLifeCommonRpcResult;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.pb.TmLifeHomeResponse;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The life home page as its annotations make it (as the merchant dynamics page's generated class):
 * its layout and views bound, then initViews; the @UiThread methods posted to the main thread.
 */
public final class TMLifeHomeActivity_ extends TMLifeHomeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_tm_life_home);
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
        titleBar = (APTitleBar) hasViews.findViewById(R.id.title_bar);
        listView = (FloridListView) hasViews.findViewById(R.id.list_view);
        menuLayoutContainer = hasViews.findViewById(R.id.menu_layout_container);
        menuLayout = (APLinearLayout) hasViews.findViewById(R.id.menu_layout_ll);
        publishButton = (APImageButton) hasViews.findViewById(R.id.publish_button);
        offlineLayout = (AUNetErrorView) hasViews.findViewById(R.id.offline_layout);
        emptyLayout = hasViews.findViewById(R.id.empty_layout);
        initViews();
    }

    private static void ui(Runnable task) {
        UiThreadExecutor.runTask("", task, 0L);
    }

    @Override
    public final void showHomeInfo(final TmLifeHomeResponse info) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.showHomeInfo(info);
            }
        });
    }

    @Override
    public final void showUnReadTip(final int unreadNum) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.showUnReadTip(unreadNum);
            }
        });
    }

    @Override
    public final void showFollowResult(final TmLifeDoFollowResponse response) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.showFollowResult(response);
            }
        });
    }

    @Override
    public final void showDynamics(final boolean refresh, final List<BaseCard> dynamicsList, final boolean isHasMore, final boolean isFinishRefresh) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.showDynamics(refresh, dynamicsList, isHasMore, isFinishRefresh);
            }
        });
    }

    @Override
    public final void onDeleteResult(final String eventId, final TmLifeCommonRpcResult commonResult) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.onDeleteResult(eventId, commonResult);
            }
        });
    }

    @Override
    public final void showUnFollowResult(final TmLifeDoUnFollowResponse response) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.showUnFollowResult(response);
            }
        });
    }

    @Override
    public final void setPublishRetryVisible(final int visible) {
        ui(new Runnable() {
            public void run() {
                TMLifeHomeActivity_.super.setPublishRetryVisible(visible);
            }
        });
    }
}
