/*
 * Binds the layout's views into SocialQRCodeActivity and then runs its QR setup. onCreate installs
 * its own notifier only while the base onCreate runs, so the listener registration lands on
 * viewChangedNotifier_. The setContentView that follows fires that notifier, which calls
 * onViewChanged to look up the views by id and then showQRCode.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SocialQRCodeActivity_ extends SocialQRCodeActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored right after the base onCreate, so other code sees no
        // change.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.social_qr_code);
    }

    public final void onViewChanged(HasViews hasViews) {
        this.titleBar = (APTitleBar) hasViews.findViewById(R.id.title_bar);
        this.detailsButton = (APButton) hasViews.findViewById(R.id.social_QRQuerDetailsButton);
        this.payTipView = (APTextView) hasViews.findViewById(R.id.social_QRCodePayTip);
        this.qrImageView = (APImageView) hasViews.findViewById(R.id.social_QRCodeImageView);
        this.descView = (APTextView) hasViews.findViewById(R.id.socila_QRCodeDesc);

        // Must stay after the lookups above, because showQRCode dereferences the bound views.
        showQRCode();
    }

    /**
     * Each overload notifies after the content is set, so a later call rebinds the views and runs
     * showQRCode again.
     */
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }
}
