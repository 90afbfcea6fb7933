package com.alipay.android.phone.wallet.socialfeedsmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.android.phone.wallet.socialfeedsmob.ResourceIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass that binds the footer's views. Each constructor registers this
 * object on its own notifier. The first onFinishInflate fires that notifier, which calls
 * onViewChanged to look up the child views by id and fill the parent's fields.
 */
public final class ListViewFooterView_
    extends ListViewFooterView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the views are bound only once even if onFinishInflate runs again.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public ListViewFooterView_(Context context) {
        super(context);
        registerViewChangedListener();
    }

    public ListViewFooterView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewChangedListener();
    }

    public ListViewFooterView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerViewChangedListener();
    }

    /**
     * registerOnViewChangedListener adds the listener to whichever notifier is current, so this
     * instance's notifier is swapped in and the previous one restored afterwards.
     */
    private void registerViewChangedListener() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            // Binding happens before super.onFinishInflate, so the fields are already set when
            // that call runs.
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        failView = hasViews.findViewById(ResourceIds.id.list_more_fail);
        noMoreView = hasViews.findViewById(ResourceIds.id.list_end_has_no_more);
        // The cast throws ClassCastException if list_more_text is not a TextView; the other fields
        // are plain View and accept any type.
        moreTextView = ((TextView) hasViews.findViewById(ResourceIds.id.list_more_text));
        emptyView = hasViews.findViewById(ResourceIds.id.list_empty);
        loadingView = hasViews.findViewById(ResourceIds.id.list_more_loading);
    }

}
