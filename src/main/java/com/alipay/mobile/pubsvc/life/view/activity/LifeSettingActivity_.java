/*
 * Gives the settings screen's callbacks their threading and binds its views once the layout is
 * set. Result callbacks such as bindFollowModel and onVipSwitchResult are posted to the UI thread
 * and dropped if the activity is finishing. The loading calls loadFollowInfo and applyThirdAccount
 * run on a background executor instead. In onCreate, this instance's notifier is made current so
 * that it registers as the listener, and the layout is set only after super.onCreate. Any
 * setContentView variant then fires onViewChanged, which looks up the views, attaches the click
 * handlers and ends by calling initData.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;
import com.alipay.publiccore.client.result.ApplyThirdAccountRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.googlecode.androidannotations.api.UiThreadExecutor;

import java.text.MessageFormat;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LifeSettingActivity_ extends LifeSettingActivity implements HasViews, OnViewChangedListener {
    /**
     * Holds this activity as its only registered listener; each setContentView override fires it,
     * so onViewChanged runs again every time the content is replaced.
     */
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void bindFollowModel(final FollowAccountShowModel paramFollowAccountShowModel) {
        // Posts with zero delay so callers on any thread can report results; the isFinishing check
        // skips the view update once the activity is closing, and the parameters are captured as
        // finals for the runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.bindFollowModel(paramFollowAccountShowModel);
                }
            }
        }, 0);
    }

    @Override
    public final void onApplyThirdAccount(final ApplyThirdAccountRes paramApplyThirdAccountRes) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.onApplyThirdAccount(paramApplyThirdAccountRes);
                }
            }
        }, 0);
    }

    @Override
    public final void updateTopSwitch(final boolean paramBoolean1, final boolean paramBoolean2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.updateTopSwitch(paramBoolean1, paramBoolean2);
                }
            }
        }, 0);
    }

    @Override
    public final void onMsgSwitchResult(final boolean paramBoolean1, final boolean paramBoolean2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.onMsgSwitchResult(paramBoolean1, paramBoolean2);
                }
            }
        }, 0);
    }

    @Override
    public final void loadFollowInfo() {
        // Runs the parent's loading logic off the UI thread, so the caller returns at once and any
        // result must come back through one of the UI-posting callbacks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    LifeSettingActivity_.super.loadFollowInfo();
                } catch (Throwable localThrowable) {
                    // Forwards any throwable to the process-wide default handler so that a failure
                    // in the task still surfaces rather than ending quietly inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void onVipSwitchResult(final boolean paramBoolean1, final boolean paramBoolean2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.onVipSwitchResult(paramBoolean1, paramBoolean2);
                }
            }
        }, 0);
    }

    @Override
    public final void refreshAccountView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.refreshAccountView();
                }
            }
        }, 0);
    }

    @Override
    public final void onLocationSwitchResult(final boolean paramBoolean1, final boolean paramBoolean2) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public final void run() {
                if (!LifeSettingActivity_.this.isFinishing()) {
                    LifeSettingActivity_.super.onLocationSwitchResult(paramBoolean1, paramBoolean2);
                }
            }
        }, 0);
    }

    @Override
    public final void applyThirdAccount() {
        // Same background pattern as loadFollowInfo; the add-account click handler reaches this
        // override through activity.applyThirdAccount(), so the request never blocks the click.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public final void execute() {
                try {
                    LifeSettingActivity_.super.applyThirdAccount();
                } catch (Throwable localThrowable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        // replaceNotifier installs this instance's notifier and returns the previous one, so the
        // registration on the next line lands on viewChangedNotifier; the previous notifier is put
        // back once the parent's onCreate has run.
        OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(paramBundle);
        OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
        // Setting the layout here, after super.onCreate, calls the overridden setContentView,
        // which triggers onViewChanged; the view fields are only assigned from this point on.
        setContentView(R.layout.activity_life_setting);
    }

    @Override
    public final void onViewChanged(HasViews paramHasViews) {
        // Each lookup yields null if the layout lacks that id; the four click handlers below are
        // attached only to views that were found.
        this.historyMsgTable = ((APTableView) paramHasViews.findViewById(R.id.history_msg));
        this.thirdAccountTable = ((APTableView) paramHasViews.findViewById(R.id.third_account));
        this.vipSwitch = ((AUSwitchListItem) paramHasViews.findViewById(R.id.vip_switch));
        this.msgSwitch = ((AUSwitchListItem) paramHasViews.findViewById(R.id.msg_switch));
        this.customerTelItem = ((AULineBreakListItem) paramHasViews.findViewById(R.id.customer_tel));
        this.shortDividerView = ((APView) paramHasViews.findViewById(R.id.account_body_top_short_divider));
        this.longDividerView = ((APView) paramHasViews.findViewById(R.id.account_body_top_long_divider));
        this.descGap = paramHasViews.findViewById(R.id.pub_gap);
        this.locationPermissionNotice = ((TextView) paramHasViews.findViewById(R.id.setting_location_permission_notice));
        this.complaintTable = ((APTableView) paramHasViews.findViewById(R.id.pub_complaint));
        this.descText = ((TextView) paramHasViews.findViewById(R.id.pub_desc));
        this.addThirdAccountTable = ((APTableView) paramHasViews.findViewById(R.id.add_third_account));
        this.locationPermissionButton = ((TextView) paramHasViews.findViewById(R.id.setting_location_permission_button));
        this.noReceiveButton = ((Button) paramHasViews.findViewById(R.id.life_set_no_receive));
        this.thirdAccountLayout = ((APLinearLayout) paramHasViews.findViewById(R.id.third_account_layout));
        this.contentView = paramHasViews.findViewById(R.id.setting_content);
        this.locationSwitch = ((Switch) paramHasViews.findViewById(R.id.setting_location_switch));
        this.topSwitch = ((AUSwitchListItem) paramHasViews.findViewById(R.id.life_top_switch));
        this.nameText = ((APTextView) paramHasViews.findViewById(R.id.pub_name));
        this.onlineConsultItem = ((AULineBreakListItem) paramHasViews.findViewById(R.id.online_consult));
        this.businessScopeItem = ((AULineBreakListItem) paramHasViews.findViewById(R.id.business_scope));
        this.avatarImage = ((APImageView) paramHasViews.findViewById(R.id.pub_avatar));
        this.thirdAccountContainer = ((LinearLayout) paramHasViews.findViewById(R.id.pub_third_account_container));
        this.followCountText = ((TextView) paramHasViews.findViewById(R.id.pub_follow_count));
        this.unfollowButton = ((AUButton) paramHasViews.findViewById(R.id.life_set_unfollow));
        this.accountBodyItem = ((AULineBreakListItem) paramHasViews.findViewById(R.id.account_body));
        this.locationSwitchContainer = ((RelativeLayout) paramHasViews.findViewById(R.id.setting_location_switch_container));
        this.titleBar = ((APTitleBar) paramHasViews.findViewById(R.id.titlebar));
        this.qrCodeItem = ((AUSingleTitleListItem) paramHasViews.findViewById(R.id.qr_code));
        if (this.addThirdAccountTable != null) {
            this.addThirdAccountTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View paramView) {
                    LifeSettingActivity activity = LifeSettingActivity_.this;
                    // Shows the loading dialog before the background request starts, so the user
                    // gets feedback while applyThirdAccount runs off the UI thread.
                    activity.showProgressDialog(activity.getString(R.string.loading_dot));
                    BehaviourLogger.logSettingsAdd(activity.accountSetResult.lifeAccountSetInfo.publicId);
                    activity.applyThirdAccount();
                }
            });
        }
        if (this.complaintTable != null) {
            this.complaintTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View paramView) {
                    LifeSettingActivity activity = LifeSettingActivity_.this;
                    String complainType;
                    // Picks the complaint type from the account's business type, ignoring case:
                    // "LIFE_SUBSCRIPTION" gives "life_content_account", and anything else gives
                    // "FWC". With no account info, the fallback "LIFE_APP" is used, which does not
                    // match, so the type becomes "FWC".
                    if (StringUtils.equalsIgnoreCase(activity.accountSetResult != null && activity.accountSetResult.lifeAccountSetInfo != null
                            ? activity.accountSetResult.lifeAccountSetInfo.publicBizType : "LIFE_APP", "LIFE_SUBSCRIPTION")) {
                        complainType = "life_content_account";
                    } else {
                        complainType = "FWC";
                    }
                    // Chooses the test or production template by environment. MessageFormat puts
                    // the complaint type into the first three placeholders, publicId into the
                    // fourth and an empty string into the fifth; the templates contain no single
                    // quotes, which MessageFormat would otherwise treat specially.
                    String complainUrl = MessageFormat.format(UserIdUtil.isTestEnvironment(AlipayApplication.getInstance().getApplicationContext())
                            ? "http://complaint.test.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}"
                            : "https://complaint.example/flow/enterFlow.htm?flowId=complain_{0}&complainScene=complain&complainSubScene={1}&complainType={2}&complainTargetId={3}&complainContentId={4}",
                            complainType, complainType, complainType, activity.publicId, "");
                    // Opens the complaint page through the H5 service, passing the built URL under
                    // the "u" key and starting it on top of the current top application.
                    H5Service h5Service = MicroServiceUtil.getExtServiceByInterface(H5Service.class);
                    H5Bundle h5Bundle = new H5Bundle();
                    Bundle params = new Bundle();
                    params.putString("u", complainUrl);
                    h5Bundle.setParams(params);
                    h5Service.startPage(AlipayApplication.getInstance().getMicroApplicationContext()
                            .getTopApplication(), h5Bundle);
                    // The click is recorded twice, once through each logging utility, both keyed
                    // by publicId.
                    BehaviourLogger.logComplaintClick(activity.publicId);
                    LifeLogUtil.logComplaintClick(activity.publicId);
                }
            });
        }
        if (this.historyMsgTable != null) {
            this.historyMsgTable.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View paramView) {
                    LifeSettingActivity activity = LifeSettingActivity_.this;
                    // Ignore repeated taps within one second
                    long elapsed = System.currentTimeMillis() - activity.lastHistoryClickTime;
                    // elapsed <= 0 also lets a tap through after the clock moves backwards. For
                    // example, with the last accepted tap at 10,000 ms, a tap at 10,600 (elapsed
                    // 600) is ignored, while one at 11,000 (elapsed 1000) opens the page.
                    if (elapsed <= 0L || elapsed >= 1000L) {
                        // The time is stored before the browser is launched, so a second tap that
                        // arrives during the launch is already inside the one-second window.
                        activity.lastHistoryClickTime = System.currentTimeMillis();
                        // Opens the account's buttonUrl in the built-in browser, titled with the
                        // history string and tagged with publicId and sourceId.
                        ActionType.showBuildInBrowserActivity(activity.accountSetResult.buttonUrl, null, activity.publicId, null, false, true,
                                activity.getString(R.string.pub_setting_history),
                                activity.sourceId, true, "", null);
                    }
                }
            });
        }
        if (this.qrCodeItem != null) {
            this.qrCodeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View paramView) {
                    LifeSettingActivity_.this.onQrCodeClick();
                }
            });
        }
        // Runs after every view field and click handler is in place, so initData can rely on the
        // bound views; replacing the content view again repeats this whole method, including
        // initData.
        initData();
    }

    @Override
    public final void setContentView(int paramInt) {
        super.setContentView(paramInt);
        // Notifies after the parent has inflated the layout, so findViewById in onViewChanged can
        // see the new views; the other two overloads follow the same order.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView) {
        super.setContentView(paramView);
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
        super.setContentView(paramView, paramLayoutParams);
        this.viewChangedNotifier.notifyViewChanged(this);
    }
}
