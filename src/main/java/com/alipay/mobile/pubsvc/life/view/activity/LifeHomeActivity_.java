/*
 * Subclass of LifeHomeActivity that binds its views and moves UI updates onto the main thread,
 * following the AndroidAnnotations pattern. Each view-update override posts a task through
 * UiThreadExecutor, and that task calls the parent's version only if the activity is not
 * finishing. onCreate installs this instance's notifier while the parent's onCreate runs, then
 * sets the activity_life layout. Every setContentView overload notifies listeners, which runs
 * onViewChanged to bind the fields and call initPage.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.view.widget.AddToFriendTabComponent;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifeHomeActivity_ extends LifeHomeActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects listeners registered during onCreate and is notified each time the content view is
     * set. This activity registers itself, so its onViewChanged runs after every setContentView.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void showCard(LifeBaseCard card) {
        // Posted with an empty id and zero delay. The finishing check runs when the task executes,
        // so a card queued while the activity was closing is dropped.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!LifeHomeActivity_.this.isFinishing()) {
                    LifeHomeActivity_.super.showCard(card);
                }
            }
        }, 0);
    }

    @Override
    public final void showMessage(String message) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!LifeHomeActivity_.this.isFinishing()) {
                    LifeHomeActivity_.super.showMessage(message);
                }
            }
        }, 0);
    }

    @Override
    public final void showFollowState(boolean isFollow, String title) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!LifeHomeActivity_.this.isFinishing()) {
                    LifeHomeActivity_.super.showFollowState(isFollow, title);
                }
            }
        }, 0);
    }

    @Override
    public final void clearCards() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!LifeHomeActivity_.this.isFinishing()) {
                    LifeHomeActivity_.super.clearCards();
                }
            }
        }, 0);
    }

    @Override
    public final void finishRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public final void run() {
                if (!LifeHomeActivity_.this.isFinishing()) {
                    LifeHomeActivity_.super.finishRefresh();
                }
            }
        }, 0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped so that registerOnViewChangedListener, and any
        // registration inside the parent's onCreate, goes to this activity's notifier. The
        // previous one is restored right after, before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, fires notifyViewChanged, so view binding
        // and initPage happen only once the parent's onCreate has finished.
        setContentView(ResourceIds.Layout2.activity_life);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Binds each field by id from the newly set content; a field is null if its id is not
        // found. initPage is called last, after every field has been assigned.
        this.newStyleHeaderLayout = hasViews.findViewById(ResourceIds.Id.add_component_on_page_layout);
        this.addFriendComponent = (AddToFriendTabComponent) hasViews.findViewById(ResourceIds.Id.add_component_on_page);
        this.textMenuContainer = (APLinearLayout) hasViews.findViewById(ResourceIds.Id.text_menu_layout_container);
        this.bottomLayout = (APLinearLayout) hasViews.findViewById(ResourceIds.Id.bottom_layout);
        this.listView = (FloridListView) hasViews.findViewById(ResourceIds.Id.life_list_view);
        this.titleBar = (APTitleBar) hasViews.findViewById(ResourceIds.Id.life_title_bar);
        initPage();
    }
}
