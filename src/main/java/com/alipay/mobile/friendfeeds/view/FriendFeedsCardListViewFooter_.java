/*
 * Subclass that fills the footer's five protected view fields from the inflated layout. Each
 * constructor registers this object with its own OnViewChangedNotifier. When onFinishInflate runs,
 * that notifier calls onViewChanged, which looks each child up by its R.id and assigns the
 * matching field. The alreadyInflated_ flag limits this binding to once per instance; a repeated
 * onFinishInflate only reaches the superclass.
 */
package com.alipay.mobile.friendfeeds.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.timelineapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendFeedsCardListViewFooter_ extends FriendFeedsCardListViewFooter implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
        new OnViewChangedNotifier();

    public FriendFeedsCardListViewFooter_(final Context context) {
        super(context);
        init_();
    }

    public FriendFeedsCardListViewFooter_(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FriendFeedsCardListViewFooter_(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Makes the instance notifier the current static one just long enough for
     * registerOnViewChangedListener to add this object to it, then restores the previous notifier
     * so other views being built keep theirs.
     */
    private void init_() {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Binding runs before super.onFinishInflate, so the fields are already set when the
            // superclass hook runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(final HasViews hasViews) {
        // findViewById gives null for an id that is missing from the inflated layout; the field
        // then stays null, and any show method that touches it throws.
        emptyView = (APView) hasViews.findViewById(R.id.footer_empty_view);
        endHasMoreView = (APRelativeLayout) hasViews.findViewById(R.id.list_end_has_more);
        endHasNoMoreView = (APRelativeLayout) hasViews.findViewById(R.id.list_end_has_no_more);
        moreDefaultView = (APRelativeLayout) hasViews.findViewById(R.id.list_more_default);
        loadingView = (APLinearLayout) hasViews.findViewById(R.id.list_more_loading);
    }

}
