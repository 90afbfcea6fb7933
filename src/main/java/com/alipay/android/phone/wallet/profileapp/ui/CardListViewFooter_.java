/*
 * Subclass that binds CardListViewFooter's child-view fields once its layout has been inflated.
 * Each constructor registers the view on its own notifier. The first onFinishInflate fires that
 * notifier, which calls onViewChanged to look up all five children by id.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListViewFooter_ extends CardListViewFooter implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CardListViewFooter_(Context context) {
        super(context);
        init_();
    }

    public CardListViewFooter_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init_();
    }

    public CardListViewFooter_(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init_();
    }

    private void init_() {
        // The view's own notifier is made current only while registering, then the previous
        // notifier is put back.
        OnViewChangedNotifier replaceNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(replaceNotifier);
    }

    @Override
    public final void onFinishInflate() {
        // alreadyInflated_ limits the binding to the first onFinishInflate; later calls go
        // straight to the superclass.
        if (!this.alreadyInflated_) {
            this.alreadyInflated_ = true;
            this.onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A missing child leaves its field null, and ensureViews in the base class retries the
        // lookup while emptyView or noMoreText is null.
        this.emptyView = hasViews.findViewById(ProfileAppResources.IdResources.list_has_nothing);
        this.loadingView = hasViews.findViewById(ProfileAppResources.IdResources.list_more_loading);
        this.endView = hasViews.findViewById(ProfileAppResources.IdResources.list_end_has_no_more);
        this.hasMoreText = (APTextView) hasViews.findViewById(ProfileAppResources.IdResources.profile_feed_list_has_more);
        this.noMoreText = (APTextView) hasViews.findViewById(ProfileAppResources.IdResources.profile_feed_list_no_more);
    }
}
