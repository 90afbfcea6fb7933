/*
 * Extends the activity above to bind its container view and start its setup. onCreate swaps in its
 * own OnViewChangedNotifier while init_ registers this activity as a listener, restores the
 * previous notifier, then sets the layout. Every setContentView overload notifies the listener, so
 * onViewChanged binds containerLayout and calls afterView after each content change.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.socialcontactsdk.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultiCombinedSelectActivity_
    extends MultiCombinedSelectActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Plays the same role as the parent's patchRedirect, but for the methods declared in this
     * subclass.
     */
    public static ChangeQuickRedirect patchRedirect34;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect34, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // init_ registers with whichever notifier is current, so this instance's notifier is
        // swapped in first and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the afterView call it triggers through the notifier runs on
        // a created activity.
        setContentView(R.layout.fragment_container_layout);
    }

    private void init_(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect34, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResID)}, this, patchRedirect34, false, "setContentView(int)", new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect34, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect34, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect34, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // Bound from the inflated layout; dispatchTouchEvent passes this view when hiding the
        // keyboard.
        containerLayout = ((APFrameLayout) hasViews.findViewById(R.id.fragmentContainer));
        // Because every setContentView call ends here, afterView runs again on each later content
        // change.
        afterView();
    }

}
