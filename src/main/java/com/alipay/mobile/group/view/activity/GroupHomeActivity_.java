/*
 * Subclass of GroupHomeActivity that binds its views and runs card updates on the UI thread.
 * During onCreate, this instance's notifier is installed while the parent's onCreate runs, and the
 * previous notifier is then restored before the layout is set. Each setContentView variant
 * notifies listeners, which leads to onViewChanged: it looks up the feed list and title bar and
 * then calls onViewsReady. showCard and updateCards post their parent call through
 * UiThreadExecutor with no delay and drop it if the activity is finishing by the time it runs.
 */
package com.alipay.mobile.group.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.GroupResources.IdRes2;
import com.alipay.mobile.group.GroupResources.LayoutRes2;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.util.List;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupHomeActivity_ extends GroupHomeActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void showCard(final BaseCard cardItem) {
	UiThreadExecutor.runTask("", new Runnable() {
	    @Override
	    public final void run() {
		// The posted task runs later, so the activity may have begun finishing in between; the
		// parent call is skipped in that case.
		if (!GroupHomeActivity_.this.isFinishing()) {
		    GroupHomeActivity_.super.showCard(cardItem);
		}
	    }
	}, 0L);
    }

    @Override
    public final void updateCards(final List<Cmd2> updateFeeds) {
	UiThreadExecutor.runTask("", new Runnable() {
	    @Override
	    public final void run() {
		if (!GroupHomeActivity_.this.isFinishing()) {
		    GroupHomeActivity_.super.updateCards(updateFeeds);
		}
	    }
	}, 0L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
	// The listener registration below goes to whichever notifier is current, so this instance's
	// notifier is swapped in first and the previous one is restored once the parent's onCreate
	// returns.
	OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
	OnViewChangedNotifier.registerOnViewChangedListener(this);
	super.onCreate(savedInstanceState);
	OnViewChangedNotifier.replaceNotifier(previousNotifier);
	// feedsList and titleBar are only assigned through the notification this call triggers, so
	// they are still unset while the parent's onCreate runs.
	setContentView(LayoutRes2.activity_group_home);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
	this.feedsList = (FloridListView) hasViews.findViewById(IdRes2.group_feeds_list);
	this.titleBar = (APTitleBar) hasViews.findViewById(IdRes2.group_title_bar);
	// onViewsReady runs only after both view fields are assigned.
	onViewsReady();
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
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
	super.setContentView(view, layoutParams);
	this.viewChangedNotifier.notifyViewChanged(this);
    }
}
