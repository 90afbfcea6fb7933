/*
 * Fills CardListViewFooter's view fields. Each constructor registers this view with its own
 * OnViewChangedNotifier. onFinishInflate fires that notifier once, and onViewChanged then looks up
 * the five views by id. Until inflation finishes the fields are null.
 */
package com.alipay.mobile.group.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.GroupResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListViewFooter_ extends com.alipay.mobile.group.view.widget.CardListViewFooter
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the view lookup runs only on the first onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardListViewFooter_(Context context) {
        super(context);
        init_();
    }

    public CardListViewFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CardListViewFooter_(Context context, AttributeSet attrs, int defStyleArg) {
        super(context, attrs, defStyleArg);
        init_();
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Runs before the parent's onFinishInflate, so the fields are set by the time that
            // runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Temporarily installs this view's notifier so the static register call attaches this view to
     * it, then restores the previous notifier for other views.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onViewChanged(HasViews hasViews_) {
        defaultView = (APRelativeLayout) hasViews_.findViewById(GroupResources.IdRes2.list_more_default);
        noMoreView = (APRelativeLayout) hasViews_.findViewById(GroupResources.IdRes2.list_end_has_no_more);
        loadingView = (APLinearLayout) hasViews_.findViewById(GroupResources.IdRes2.list_more_loading);
        failedText = (APTextView) hasViews_.findViewById(GroupResources.IdRes2.failed_msg);
        endText = (APTextView) hasViews_.findViewById(GroupResources.IdRes2.view_end_text_view);
    }

}
