/*
 * AndroidAnnotations-style subclass that binds BillListViewFooterView's view fields. Each
 * constructor registers the instance as a listener on its own notifier. The first onFinishInflate
 * fires that notifier, and onViewChanged then looks up the three child views by id. The static
 * build methods construct an instance and call onFinishInflate themselves, because nothing
 * inflates a view created in code.
 */
package com.alipay.mobile.bill.list.newpkg.ui.frgaments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BillListViewFooterView_ extends BillListViewFooterView
        implements HasViews, OnViewChangedListener {
    private boolean initialized = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public BillListViewFooterView_(Context paramContext) {
        super(paramContext);
        init_();
    }

    public BillListViewFooterView_(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init_();
    }

    public BillListViewFooterView_(Context paramContext, AttributeSet paramAttributeSet,
            int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init_();
    }

    private void init_() {
        // This instance's notifier is made current just long enough to register, then the previous
        // one is restored, so the listener lands on this view's notifier only.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier
                .replaceNotifier(this.notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    }

    public static BillListViewFooterView build(Context paramContext) {
        BillListViewFooterView_ localBillListViewFooterView_ = new BillListViewFooterView_(
                paramContext);
        // Views built in code are not inflated, so onFinishInflate is called here; without it the
        // view fields stay null.
        localBillListViewFooterView_.onFinishInflate();
        return localBillListViewFooterView_;
    }

    public static BillListViewFooterView build(Context paramContext,
            AttributeSet paramAttributeSet) {
        BillListViewFooterView_ localBillListViewFooterView_ = new BillListViewFooterView_(
                paramContext, paramAttributeSet);
        localBillListViewFooterView_.onFinishInflate();
        return localBillListViewFooterView_;
    }

    public static BillListViewFooterView build(Context paramContext,
            AttributeSet paramAttributeSet, int paramInt) {
        BillListViewFooterView_ localBillListViewFooterView_ = new BillListViewFooterView_(
                paramContext, paramAttributeSet, paramInt);
        localBillListViewFooterView_.onFinishInflate();
        return localBillListViewFooterView_;
    }

    @Override
    public final void onFinishInflate() {
        // The flag makes binding happen once even if onFinishInflate runs again, and the views are
        // bound before the base class's onFinishInflate runs.
        if (!this.initialized) {
            this.initialized = true;
            this.notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews paramHasViews) {
        // findViewById returns null when no child has the id, and the field is then left null.
        this.loadingView = paramHasViews.findViewById(R.id.list_more_loading);
        this.failView = paramHasViews.findViewById(R.id.list_more_fail);
        this.textView = ((TextView) paramHasViews.findViewById(R.id.list_more_text));
    }
}
