/*
 * Generated subclass that binds the layout to the fields and click handlers of
 * TMLifeSettingActivity and starts its first load. While the superclass creates, onCreate installs
 * its own view-change notifier, then sets the content view. Each setContentView variant fires
 * onViewChanged, which finds the views, attaches listeners and reads publicId from the intent. If
 * publicId is empty the page finishes; otherwise onViewChanged registers the refresh receiver,
 * shows a cancellable progress dialog and asks the presenter for cached settings. The two
 * presenter callbacks are reposted to the UI thread before the superclass code runs.
 */
package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.R2;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsResponse;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TMLifeSettingActivity_
    extends TMLifeSettingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance's own notifier, which all three setContentView variants use directly to
     * trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TMLifeSettingActivity_() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier so the registration below lands on it, and restores
        // the previous notifier after super.onCreate. The content view is set last, so views are
        // bound only after the superclass has finished creating.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R2.layout.activity_tmlife_setting);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view variant triggers binding, so replacing the layout reassigns the
        // fields and reattaches the listeners.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // An id not found in the layout leaves its field null; only the three click wirings below
        // check for null.
        this.unfollowButton = ((AUButton) hasViews.findViewById(R2.id.tmlife_unfollow));
        this.avatar = ((APRoundAngleImageView) hasViews.findViewById(R2.id.tmlife_avatar));
        this.blockBusinessInfo = ((LinearLayout) hasViews.findViewById(R2.id.tmlife_block_business_info));
        this.blockTop = ((LinearLayout) hasViews.findViewById(R2.id.tmlife_block_top));
        this.addressItem = ((AULineBreakListItem) hasViews.findViewById(R2.id.tmlife_business_address));
        this.contactDetailItem = ((AUSingleTitleListItem) hasViews.findViewById(R2.id.tmlife_business_contact_detail));
        this.titleBar = ((APTitleBar) hasViews.findViewById(R2.id.titlebar));
        this.blockShareToken = ((LinearLayout) hasViews.findViewById(R2.id.tmlife_block_share_token));
        this.topSwitch = ((AUSwitchListItem) hasViews.findViewById(R2.id.tmlife_top_switch));
        this.blockComplaint = ((LinearLayout) hasViews.findViewById(R2.id.tmlife_block_complaint));
        this.name = ((APTextView) hasViews.findViewById(R2.id.tmlife_name));
        this.settingContentParent = ((APScrollView) hasViews.findViewById(R2.id.setting_content_parent));
        {
            View view = hasViews.findViewById(R2.id.tmlife_share_token);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
    
                    @Override
                    public void onClick(View view) {
                        TMLifeSettingActivity_.this.onShareTokenClick();
                    }
                });
            }
        }
        if (this.unfollowButton!= null) {
            this.unfollowButton.setOnClickListener(new UnfollowClickListener(this));
        }
        {
            View view = hasViews.findViewById(R2.id.tmlife_complaint);
            if (view!= null) {
                view.setOnClickListener(new ComplaintClickListener(this));
            }
        }
        // Runs on every view binding; an exception while reading the extras is logged and leaves
        // publicId and sourceId as they were.
        Intent mIntent = getIntent();
        {
            if (mIntent == null) {
                LogCatUtil.warn("TMLifeSettingActivity", "extractIntent: intent is null!");
            } else {
                try {
                    this.publicId = mIntent.getStringExtra("publicId");
                    this.sourceId = mIntent.getStringExtra("sourceId");
                } catch (Exception e) {
                    LogCatUtil.error("TMLifeSettingActivity", e);
                }
            }
            // An empty or missing publicId finishes the page without registering the receiver or
            // starting a load.
            if (TextUtils.isEmpty(this.publicId)) {
                LogCatUtil.warn("TMLifeSettingActivity", "init: publicId is empty and finish activity!");
                finish();
            } else {
                // Registers for the action that sets needRefresh. Cancelling the dialog finishes
                // the page; otherwise the dialog stays until showSettingInfo dismisses it.
                LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver, new IntentFilter("NEBULANOTIFY_h5DidModifyTMLifeSettings"));
                showProgressDialog(null, true, new DialogInterface.OnCancelListener() {
    
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogCatUtil.debug("TMLifeSettingActivity", "showProgressDialog: canceled and finish activity!");
                        finish();
                    }
                });
                // Relies on presenter having been assigned through createPresenter before the
                // views are bound.
                this.presenter.loadAndShowCachedSettingInfo(this.publicId);
            }
        }
    }

    @Override
    public final void showUnfollowResult(final TmLifeDoUnFollowResponse info) {
        // Reposted with zero delay, so the presenter may call from any thread while the superclass
        // method runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TMLifeSettingActivity_.super.showUnfollowResult(info);
            }
        }, 0L);
    }

    @Override
    public final void showSettingInfo(final TmLifeQuerySettingsResponse info) {
        // Same reposting as showUnfollowResult; the superclass then dismisses the dialog opened
        // during binding.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                TMLifeSettingActivity_.super.showSettingInfo(info);
            }
        }, 0L);
    }

}
