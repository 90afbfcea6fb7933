/*
 * Wires `TPPublishmentActivity` to its layout. `onCreate` installs this activity's view notifier
 * only for the duration of `super.onCreate`, then sets the layout. Every `setContentView` overload
 * fires the notifier. `onViewChanged` binds no fields; it only calls `showFragment`, so the
 * fragment is attached as soon as the layout is in place.
 */
package com.alipay.mobile.socialtimelinesdk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.socialtimelinesdk.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TPPublishmentActivity_
  extends TPPublishmentActivity
  implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and registers this activity as its listener, restoring
        // the previous notifier once `super.onCreate` returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden `setContentView`, which leads to `showFragment`.
        setContentView(R.layout.layout_tp_publishment_activity);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        showFragment();
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Each overload notifies after the layout is set, so `showFragment` runs again whenever
        // content is replaced.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

}
