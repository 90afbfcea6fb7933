/*
 * Binds the footer's child views into the fields of ListViewFooterView. Each constructor registers
 * this view with its own OnViewChangedNotifier. On the first onFinishInflate that notifier calls
 * onViewChanged, which looks up the four views by id. The fields stay null until then.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.group.GroupResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListViewFooterView_ extends ListViewFooterView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ListViewFooterView_(Context context) {
        super(context);
        init_();
    }

    public ListViewFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ListViewFooterView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag limits binding to the first call even if onFinishInflate runs again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Fields are bound before the parent's onFinishInflate runs.
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this view's notifier as the current one and returns the
        // previous one, so registration lands on this notifier and the earlier one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the inflated layout leaves its field null.
        loadingView = hasViews.findViewById(GroupResources.IdRes2.list_more_loading);
        failView = hasViews.findViewById(GroupResources.IdRes2.list_more_fail);
        emptyView = hasViews.findViewById(GroupResources.IdRes2.list_empty);
        textView = (TextView) hasViews.findViewById(GroupResources.IdRes2.list_more_text);
    }
}
