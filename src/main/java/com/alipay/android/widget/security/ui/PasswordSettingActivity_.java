/*
 * Subclass that wires views into PasswordSettingActivity. onCreate puts in this instance's
 * notifier while super.onCreate runs, so the listener registration lands on it, then puts back the
 * previous notifier and sets the layout. Each setContentView overload fires the notifier after the
 * content is attached, which calls onViewChanged. That looks up both list items and calls init.
 */
package com.alipay.android.widget.security.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.securitybiz.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PasswordSettingActivity_
  extends PasswordSettingActivity
  implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier scopes registerOnViewChangedListener to this activity's notifier
        // rather than whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored before setContentView, so other registrations made
        // later are not routed here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pwd_setting);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying only after super.setContentView means findViewById in onViewChanged can find
        // the freshly set views.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        loginPwdItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.account_security_set_login_pwd_item));
        payPwdItem = ((SpecialSpecAUSingleTitleListItem) hasViews.findViewById(R.id.account_security_set_pay_pwd_item));
        // init is called on every content change, so listeners and the visibility check are
        // re-applied to the new views.
        init();
    }
}
