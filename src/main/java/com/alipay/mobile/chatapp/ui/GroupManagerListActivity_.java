/*
 * Binds the group manager list screen's views once its layout is set, in the same way as the
 * contact list screen. onCreate makes its own notifier current, registers the activity, runs the
 * parent onCreate, restores the earlier notifier and sets the group_contact_list_main layout. Each
 * setContentView overload then notifies, which reaches onViewChanged. That method fills the
 * empty-account text, contact list, letters blade view, empty view and title bar fields by id and
 * calls setupViews. Each later setContentView repeats the lookup and setupViews.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.view.CustomBladeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupManagerListActivity_ extends GroupManagerListActivity implements HasViews, OnViewChangedListener {
    /**
     * When PatchProxy.proxy reports a call as supported, the method returns at once and skips its
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Must run before init_ so the listener registration lands on this activity's notifier
        // rather than on whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the earlier notifier keeps later registrations by other objects off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.group_contact_list_main);
    }

    private void init_(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "init_(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(layoutResID)}, this, patchRedirect, false, "setContentView(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(layoutResID);
        // Notifying after the layout is in place is what triggers view binding; all three
        // overloads do it.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "setContentView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{view, params}, this, patchRedirect, false, "setContentView(android.view.View,android.view.ViewGroup$LayoutParams)", new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public final void onViewChanged(HasViews hasViews) {
        if (PatchProxy.proxy(new Object[]{hasViews}, this, patchRedirect, false, "onViewChanged(org.androidannotations.api.view.HasViews)", new Class[]{HasViews.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing id leaves the field null; a view of a different class throws
        // ClassCastException here.
        this.emptyAccountContent = (APTextView) hasViews.findViewById(R.id.emptyAccountContent);
        this.contactsListView = (APListView) hasViews.findViewById(R.id.contacts_list);
        this.lettersBladeView = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
        this.emptyView = (APRelativeLayout) hasViews.findViewById(R.id.empty_view);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
        // Called last so setupViews sees all five fields assigned.
        setupViews();
    }
}
