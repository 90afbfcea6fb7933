/*
 * Binds the group contact list screen's views once its layout is set. onCreate makes this
 * activity's own notifier current, registers the activity as its listener, runs the parent
 * onCreate, restores the earlier notifier, then sets the group_contact_list_main layout. Each
 * setContentView overload passes the call up and then notifies, which reaches onViewChanged. That
 * method looks up the search bar, title bar, empty view, contact list and letters blade view by id
 * into inherited fields, then calls afterViews. Every later setContentView call repeats the lookup
 * and afterViews.
 */
package com.alipay.mobile.chatapp.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.personalbase.view.CustomBladeView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupContactListActivity_ extends GroupContactListActivity implements HasViews, OnViewChangedListener {
    /**
     * Static hook read by PatchProxy.proxy at the top of every method; when the proxy reports the
     * call as supported, the method returns without running its body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The notifier swap must come before init_, since registerOnViewChangedListener adds to
        // whichever notifier is current; restoring the previous one afterwards leaves other
        // objects' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore on purpose: notification goes through the instance field
        // viewChangedNotifier_, so onViewChanged still fires here.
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
        // findViewById returns null for an id missing from the layout, so the field stays null; a
        // view of another class throws ClassCastException at the cast.
        this.searchBar = (AUSearchInputBox) hasViews.findViewById(R.id.search_bar);
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_name);
        this.emptyView = (APRelativeLayout) hasViews.findViewById(R.id.empty_view);
        this.contactsListView = (APListView) hasViews.findViewById(R.id.contacts_list);
        this.lettersBladeView = (CustomBladeView) hasViews.findViewById(R.id.contacts_letters_list);
        // Runs only after all five fields are assigned, so afterViews may use any of them.
        afterViews();
    }
}
