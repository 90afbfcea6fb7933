/*
 * Runs the pay-code screen for one fragment. It picks a payment channel, asks payCodeService for a
 * dynamic id, draws that id as a CODE_128 barcode and as a QR code, and keeps the screen lit and
 * bright while the code is shown. The owning fragment must call its hooks in order:
 * onFragmentCreate, then afterViews (which binds every view field), then onResume, and later
 * pause, stop and destroy. messageHandler drives a 41 ms tick loop that asks for a fresh code when
 * the countdown reaches zero, and it also runs the delayed refresh, brightness and keep-screen-on
 * messages. Each generation result arrives in onGetDynamicIdResult, which redraws both codes and
 * restarts the loop query, or shows an error panel that blocks interaction. The payment callbacks
 * then open a result page or a success activity.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.android.phone.wallet.minizxing.DrawCoreTypes;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallbackV2;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerFragmentApp;
import com.alipay.mobile.onsitepay.payer.barcode.SizeEventImageView;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ChannelLabelUtil;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.StandAloneHelper;
import com.alipay.mobile.onsitepay9.payer.widgets.BarcodeTextView;
import com.alipay.mobile.onsitepay9.payer.widgets.FullView;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepay9.utils.BadgeUtils;
import com.alipay.mobile.onsitepay9.utils.BarcodeTrackUtil;
import com.alipay.mobile.onsitepay9.utils.BrightnessController;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepay9.utils.QrPaddingUtil;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.onsitepaystatic.OspShortcutChannel;
import com.alipay.mobile.onsitepaystatic.OspSwitches;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Extends nothing. It reaches its activity, fragment and services only through the references
 * given to the constructor, and it keeps the state that has to outlive single callbacks: bound
 * views, the current dynamicId, the selected payChannel and several one-shot flags.
 */
public final class BarcodeFragmentPage {
    /**
     * Used as the scene field of the auto-pay timing log in onAutoPaySuccess.
     */
    protected String sceneId;

    /**
     * Set only when the fragment is a BaseFragment whose application is a BarcodePayerFragmentApp.
     * Otherwise it stays null, and each use below checks for null first.
     */
    BarcodePayerFragmentApp fragmentApp = null;

    // fragment view objects
    OspTitleBar titleBar;
    /**
     * Every view field stays null until afterViews looks it up, and most methods here use these
     * fields without a null check, so afterViews has to run before any channel, error or barcode
     * method.
     */
    SizeEventImageView barcodeImageView;
    SizeEventImageView qrCodeImageView;
    TextView hintTopText;
    LinearLayout hintLayout;
    TextView hintDetailText;
    LinearLayout memberContainer;
    ImageView memberIcon;
    TextView memberText;

    ViewGroup barcodeContainer;
    TextView barcodeText;
    TextView selectedChannelText;
    TextView channelTipsView;
    ImageView channelIcon;
    ViewGroup channelSwitchContainer;
    ViewGroup shortcutChannelContainer;
    ImageView shortcutChannelIcon;
    TextView shortcutChannelButton;
    TextView shortcutChannelPromo;
    /**
     * Starts as the default promo string in onFragmentCreate and is replaced by
     * refreshShortcutPromo. An empty value hides the shortcut row through
     * shouldDisplayShortcutChannel. Only an exact match with the default string gives black promo
     * text.
     */
    String shortcutPromoDesc;
    APAdvertisementView titleBarAdView;

    /**
     * Handed to payController.showFullView. It is null-checked before it is dismissed in
     * onFragmentStop and onAutoPaySuccess and before refreshes in updateBarcode.
     */
    FullView fullScreenView;

    SoundPayView payPageHost;

    FragmentAdapter payController;

    Activity activity;

    Fragment fragment;

    ///////////////////////////////// Payer Business States ////////////////////////////////////

    BrightnessController brightnessController;

    /**
     * Decoded lazily by getAvatarBitmap and reused as the centre image of every QR code drawn.
     */
    private Bitmap avatarBitmap;

    /**
     * Set by the refresh-barcode menu item just before the request. onGetDynamicIdResult reads it
     * once to tag the shown-code track as initiative or passive, and clears it on both success and
     * failure.
     */
    boolean manualRefresh = false;

    /**
     * Source of every dynamic id. requestPayCode calls it, and its setUseOnlineCode flag is
     * switched by switchOnlineCode and cleared in onFragmentDestroy.
     */
    OnsitepayPayCodeService payCodeService;

    /**
     * Polls for the payment result of the current code. onGetDynamicIdResult starts or restarts it
     * for each new id, and stopPendingTasks stops it.
     */
    private OnsitepayLoopService loopService;

    /** 峰值亮度定时器时间, 默认为120秒, 配置优先 */
    int defaultScreenKeepTime = 120;

    /** 条形码的显示时间 */
    int screenKeepTime = defaultScreenKeepTime;

    /**
     * Holds the last id that was generated successfully. A failed generation sets it to "". While
     * it is blank the countdown does not decrease and both size-refresh listeners skip drawing.
     */
    protected String dynamicId;

    /**
     * Inflated from its ViewStub on the first showRiskTips call only. Later calls just toggle its
     * visibility.
     */
    private ViewGroup riskTipsView;

    /**
     * Inflated from its ViewStub on the first showErrorTips call and reused after that, including
     * its views and the click listener that each call replaces.
     */
    private ViewGroup alertInfoView;

    /**
     * Passed unchanged as the key argument of each asyncGenerateOpt call in requestPayCode.
     */
    public String dynamicKey = null;
    protected BasicFacePayFragment.OtpManagerAdapter genCodeCallback;
    private OnsitepayPayCodeService.OspOtpCallBack otpCallBack;

    /**
     * Wrapped into the base parameters of each generation request. It is separate from the
     * payCodeService online-code flag that switchOnlineCode sets.
     */
    protected boolean useOnlineCode;

    /**
     * Stays false until the first non-blank code has been drawn. It gates the one-time link-record
     * phases and the pageHost.onReady call in updateBarcode and startPayCodeRefresh.
     * onFragmentCreate resets it.
     */
    private boolean readyNotified = false;
    // 曝光埋点只记录一次
    private boolean channelExposureLogged = false;
    /**
     * Unlike channelExposureLogged, onFragmentCreate does not reset this flag, so the shortcut
     * exposure is logged once per page object.
     */
    private boolean shortcutExposureLogged = false;

    /**
     * Rebuilt from scratch by each buildMoreMenu call. The click handler finds the tapped item by
     * index in this list, so the list and moreMenu have to come from the same build.
     */
    ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
    /**
     * Built lazily on the first More tap and rebuilt by hideShortcutBadge.
     */
    APPopMenu moreMenu;
    /**
     * When true, buildMoreMenu attaches red-dot badge parameters to the create-shortcut item.
     * hideShortcutBadge clears it.
     */
    boolean showBadge = false;

    //是否正在做动作
    AtomicBoolean actionInProgress = new AtomicBoolean(false);

    /**
     * Decides whether the first menu built on a More tap contains the create-shortcut item.
     */
    boolean shortcutSupported = false;
    /**
     * Once set, a later FACEPAY_SWITCH_CLOSE result is shown as the generic busy error. Nothing
     * shown here clears the flag, so the face-switch panel appears at most once per page object.
     */
    boolean faceSwitchHandled = false;
    /**
     * Set by disconnect and cleared in onFragmentCreate and onResume. While it is true, both the
     * QR and barcode taps ignore the full-screen request.
     */
    boolean disconnected = false;

    /**
     * channelVisible and channelTipsText mirror the last setChannelVisible result so that
     * persistDisplayState can save them.
     */
    boolean channelVisible;
    String channelTipsText;

    /**
     * Only stores its collaborators and resolves fragmentApp. It touches no view, so it can run
     * before any layout exists.
     */
    public BarcodeFragmentPage(String sceneId, Activity activity, Fragment fragment,
                               FragmentAdapter payController, OnsitepayPayCodeService payCodeService,
                               OnsitepayLoopService loopService, SoundPayView payPageHost,
                               BasicFacePayFragment.OtpManagerAdapter genCodeCallback,
                               OnsitepayPayCodeService.OspOtpCallBack otpCallBack) {
        this.sceneId = sceneId;
        this.activity = activity;
        this.fragment = fragment;
        if (fragment instanceof BaseFragment) {
            FragmentApplication fragmentApplication = ((BaseFragment) fragment).getFragmentApplication();
            if (fragmentApplication instanceof BarcodePayerFragmentApp) {
                fragmentApp = (BarcodePayerFragmentApp) fragmentApplication;
            }
        }
        this.payController = payController;
        this.payCodeService = payCodeService;
        this.loopService = loopService;
        this.payPageHost = payPageHost;
        this.genCodeCallback = genCodeCallback;
        this.otpCallBack = otpCallBack;
    }

    /**
     * Goes through runOnUiThread so callers on any thread can use it. If the fragment is still
     * active, it clears both code images so no old code stays scannable, shows the network error
     * (type 1) and stops the title progress bar.
     */
    protected void disconnect() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFragmentActive()) {
                    CachedLogger.debug("BarcodeFragmentPage", "onDisconnect");
                    disconnected = true;
                    qrCodeImageView.setImageDrawable(null);
                    barcodeImageView.setImageDrawable(null);
                    showErrorTips(1);
                    titleBar.stopProgressBar();
                }
            }
        });
    }

    /**
     * The parameter can differ from the loopService field, because onGetDynamicIdResult passes the
     * service it was given. Removing the tick, refresh, screen and brightness messages keeps any
     * of them from firing after a pause, stop or failed generation.
     */
    private void stopPendingTasks(final OnsitepayLoopService sservice) {
        CachedLogger.debug("BarcodeFragmentPage", " doUIPause");
        messageHandler.removeMessages(MSG_TIME_COUNT);
        messageHandler.removeMessages(MSG_REQUEST_REFRESH);
        messageHandler.removeMessages(MSG_KEEP_SCREEN_ON);
        messageHandler.removeMessages(MSG_SETTINGS_WINDOWS);
        messageHandler.removeMessages(MSG_MODIFY_BRIGHTNESS);
        messageHandler.removeMessages(MSG_DISCONNECT);
        if (sservice != null) {
            sservice.stopLoopQuery();
        }
    }

    /**
     * Turns the code area and both channel rows on or off while an overlay panel is up.
     */
    private void setInteractionEnabled(boolean enabled) {
        if (enabled) {
            barcodeText.setClickable(true);
            barcodeContainer.setOnTouchListener(null);
            barcodeImageView.setClickable(true);
            qrCodeImageView.setClickable(true);
            channelSwitchContainer.setClickable(true);
            shortcutChannelContainer.setClickable(true);
        } else {
            barcodeText.setClickable(false);
            barcodeContainer.setClickable(false);
            barcodeImageView.setClickable(false);
            qrCodeImageView.setClickable(false);
            // This listener returns true for every event, so it swallows all touches on
            // barcodeContainer until the enabled branch removes it by setting the listener to
            // null.
            barcodeContainer.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            channelSwitchContainer.setClickable(false);
            shortcutChannelContainer.setClickable(false);
        }
    }

    /**
     * Built from the application context, so the seed receiver registered in onResume and
     * unregistered in onFragmentPause go through the same manager.
     */
    private static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
            .getMicroApplicationContext().getApplicationContext());
    }

    /**
     * 展示错误
     *
     */
    void showErrorTips(final int errorType) {
        // errorType 0 means the face switch is closed, 1 means the network is disconnected and 2
        // means generation failed. The method returns early if there is no fragment view or no
        // activity yet, because the panel is inflated from the fragment view.
        if (null == fragment.getView() || null == activity) {
            return;
        }

        // only trigger UC tracking when failed to get dynamic id
        if (errorType == 0) {
            // Only type 0 opens a tracked page. The matching page end is logged when its action
            // button is tapped.
            TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2693", fragment);
        }

        // set user interaction disable
        setInteractionEnabled(false);

        if (alertInfoView == null) {
            alertInfoView = (ViewGroup) ((ViewStub) fragment.getView().findViewById(
                OnsitePayResources.IdRes2.alert_info_stub)).inflate();
        }
        alertInfoView.setVisibility(View.VISIBLE);

        // 根据错误码显示不同的提醒语句
        ImageView icon = (ImageView) alertInfoView
            .findViewById(OnsitePayResources.IdRes2.icon);
        TextView tip = (TextView) alertInfoView
            .findViewById(OnsitePayResources.IdRes2.tips);
        Button actionBtn = (Button) alertInfoView
            .findViewById(OnsitePayResources.IdRes2.action);
        // Any value other than 0, 1 or 2 leaves the icon and texts from the previous call on the
        // reused panel.
        if (errorType == 0) {
            icon.setImageResource(R.drawable.net_error_warning_simple);
            tip.setText(OnsitePayResources.StringRes2.verify_pwd_tips);
            actionBtn
                .setText(OnsitePayResources.StringRes2.Ensure2);
        } else if (1 == errorType) {
            icon.setImageResource(R.drawable.net_error_signal_simple);
            tip.setText(R.string.net_connection_error);
            actionBtn.setText(OnsitePayResources.StringRes2.refresh);
        } else if (2 == errorType) {
            icon.setImageResource(R.drawable.net_error_signal_simple);
            tip.setText(OnsitePayResources.StringRes2.networbusy);
            actionBtn.setText(OnsitePayResources.StringRes2.try_again);
        }

        // The listener is replaced on each call and captures this call's errorType, so the button
        // always acts on the latest error shown.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 asks the config service to turn the switch back on, and
                // AuthSwitchCallback gets the result. Every other type only queues
                // MSG_REQUEST_REFRESH. The panel is not hidden here.
                if (errorType == 0) {
                    OnsitepayConfigService configService = ServiceLocator
                        .findService(OnsitepayConfigService.class);
                    if (configService != null) {
                        configService.setOnsitepaySwitch(true, "barcodePage",
                            new AuthSwitchCallback(BarcodeFragmentPage.this));
                    }
                    OnsitePayActionUtil.logOpenFaceSwitchClick(fragment);
                } else {
                    sendRefreshRequest();
                }

                // only trigger UC tracking when failed to get dynamic id
                if (errorType == 0) {
                    TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2693", fragment, "common", null);
                }
            }
        });
    }

    /**
     * True only when an activity exists and is not finishing and the fragment is both added and
     * resumed. Late callbacks that arrive while the page is paused or gone are dropped through
     * this check.
     */
    protected boolean isFragmentActive() {
        final boolean alive = (activity != null && !activity.isFinishing()
            && fragment.isAdded() && fragment.isResumed());
        if (!alive) {
            CachedLogger.debug("BarcodeFragmentPage", "fragment is not enable");
        }
        return alive;
    }

    /**
     * Inflates the risk panel once, shows it and locks the code area until hideRiskTips runs. Each
     * call sets the four button listeners again.
     */
    public void showRiskTips() {
        if (null == fragment.getView() || null == activity) {
            return;
        }

        if (riskTipsView == null) {
            riskTipsView = (ViewGroup) ((ViewStub) fragment.getView().findViewById(
                OnsitePayResources.IdRes2.risk_tips_stub)).inflate();
        }
        riskTipsView.setVisibility(View.VISIBLE);

        setInteractionEnabled(false);

        // risk tips listeners
        final Button confirmBtn = (Button) riskTipsView
            .findViewById(OnsitePayResources.IdRes2.risk_confirm_btn);
        TextView dontShowBtn = (TextView) riskTipsView
            .findViewById(OnsitePayResources.IdRes2.dont_show_again);
        TextView learnMoreBtn = (TextView) riskTipsView
            .findViewById(OnsitePayResources.IdRes2.view_detail_btn);
        TextView requestMoneyBtn = (TextView) riskTipsView
            .findViewById(OnsitePayResources.IdRes2.request_money_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRiskTips();
            }
        });

        // Turns off the local tips switch before hiding, so shouldShowTips returns false on later
        // resumes and afterViews calls.
        dontShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // set don't show any more
                ConfigUtilBiz.setShowTipsSwitch(false);
                confirmBtn.performClick();
            }
        });

        // When fragmentApp is present, the page host is destroyed at once with no delay before the
        // help page opens.
        learnMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentApp != null) {
                    payPageHost.excutorDestory(0L);
                }
                ServiceLocator.openUrl("https://help.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
            }
        });

        requestMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator
                    .openScheme("walletapp://platformapi/startapp?appId=20000123");
            }
        });
    }

    /**
     * Does nothing before the panel has been inflated. In that case interaction is not re-enabled
     * here either.
     */
    void hideRiskTips() {
        if (riskTipsView != null) {
            riskTipsView.setVisibility(View.GONE);

            setInteractionEnabled(true);
        }
    }

    /**
     * 刷脸开关关闭时的处理
     */
    public void onFaceSwitchClosed() {
        // Shows the type-0 panel first, then hands this page to checkSwitchProgress.
        showErrorTips(0);
        // check switch progress
        OnsitePayActionUtil.checkSwitchProgress(this);
    }

    /**
     * Like hideRiskTips, it restores interaction only if the panel was inflated at some point.
     */
    public void hideAlertInfo() {
        if (alertInfoView != null) {
            alertInfoView.setVisibility(View.GONE);
            setInteractionEnabled(true);
        }
    }

    private Handler handler = new Handler();

    ///////////////////////////////// Event Handlers ///////////////////////////////////////////
    OspPayChannelMode payChannel;

    /**
     * Reads the channel list each time it is tapped. With an empty or null list it only logs and
     * shows no selector.
     */
    private View.OnClickListener channelSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
            if (channels != null && channels.size() > 0) {
                // The row is made unclickable so a second tap cannot open another selector.
                // onCancel re-enables it, or buildPayChannelForSubsequentPayment does 200 ms after
                // a selection.
                channelSwitchContainer.setClickable(false);
                BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3217", "");
                //show channel switch window on user click
                ChannelSelector channelSelector = new ChannelSelector(activity,
                    payChannel, channels, new ChannelSelector.ChannelSelectListener() {
                    @Override
                    public void onCancel() {
                        channelSwitchContainer.setClickable(true);
                    }

                    @Override
                    public void onChannelSelected(final OspPayChannelMode ch) {
                        if (ch != null) {
                            buildPayChannelForSubsequentPayment(ch);
                        }
                    }
                });
                channelSelector.show();
            } else {
                CachedLogger.debug("BarcodeFragmentPage", "pay channels size <= 0, can not select channels.");
            }
        }
    };

    /**
     * Result of the add-card flow. If the card was bound, it fetches the channel list again, marks
     * the channel with the returned signId as last used and reruns channel selection. It ignores
     * results that arrive after the page stopped being active.
     */
    private class BindCardCallback implements NewExpressCardCallbackV2 {
        @Override
        public void callback(boolean result, final String signId) {
            if (!isFragmentActive()) {
                return;
            }
            CachedLogger.debug("BarcodeFragmentPage", "bind card result " + result + " " + signId);
            if (result) {
                BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3219", "");
                payPageHost.showProgressDialog();
                ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                    @Override
                    public void callBack() {
                        List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
                        // If more than one channel has the same signId, the last one in the list
                        // is the one written.
                        for (OspPayChannelMode channel : channels) {
                            if (StringUtils.equals(channel.signId, signId)) {
                                ConfigUtilBiz.writeLastUsedChannel(channel.assignedChannel);
                            }
                        }
                        // reloadChannel reruns selection with no user channel. The newly written
                        // channel is picked only when the auto-selection switch is on; otherwise
                        // the first enabled channel wins again.
                        reloadChannel();
                        payPageHost.dismissProgressDialog();
                    }
                });
            }
        }
    }

    /** 设置选择的支付渠道 */
    public void initChannelSelector(boolean justCreated, final OspPayChannelMode userChannel) {
        // Runs when the fragment is active or when justCreated is true, so the call from onResume
        // goes through without the active check.
        if (!isFragmentActive() && !justCreated) {
            return;
        }

        CachedLogger.debug("BarcodeFragmentPage", "initChannelSelector: force=" + justCreated);

        // Three outcomes. If the display switch is on and channels exist, one is chosen. If the
        // switch is on but the list is empty, or the switch is off or missing, the channel row is
        // hidden. Every path ends by starting code generation.
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        if (switches != null && switches.displayPayChannel) {
            final List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
            if (channels != null && channels.size() > 0) {

                OspPayChannelMode cachedChannel = ConfigUtilBiz.readLastUsedChannel();
                boolean autoPayChannelSwitch = ConfigUtilBiz.readPayChannelAutoSelectionSwitch();
                CachedLogger.debug("BarcodeFragmentPage",
                    "initChannelSelector with channel info, autoPayChannelSwitch=" + autoPayChannelSwitch);

                // Precedence is: a channel the user picked, then the cached last-used channel
                // (only when auto-selection is on), then the first enabled channel from the list.
                if (userChannel != null) {
                    CachedLogger.debug("BarcodeFragmentPage", "switch to user selected channel");
                    // The last-used write runs on a background executor so the UI thread does not
                    // wait for storage. payChannel is set right away without waiting for it.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ConfigUtilBiz.writeLastUsedChannel(userChannel.assignedChannel);
                        }
                    });
                    payChannel = userChannel;
                } else if (autoPayChannelSwitch && cachedChannel != null) {
                    CachedLogger.debug("BarcodeFragmentPage", "set selected channel from user habit");
                    payChannel = cachedChannel;
                } else {
                    CachedLogger
                        .debug("BarcodeFragmentPage",
                            "autoPayChannelSwitch is off or no last used channel, set selected channel from rpc result");
                    payChannel = null;
                    // Takes the first entry whose enable is Boolean.TRUE. For example, with
                    // [A(enable=false), B(enable=null), C(enable=true)] it picks C. If none
                    // qualifies, payChannel stays null and nothing is written.
                    for (OspPayChannelMode mode : channels) {
                        if (mode != null && Boolean.TRUE.equals(mode.enable)) {
                            payChannel = mode;
                            break;
                        }
                    }
                    if (payChannel != null) {
                        final String assignedChannel = payChannel.assignedChannel;
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ConfigUtilBiz.writeLastUsedChannel(assignedChannel);
                            }
                        });
                    }
                }

                // When no channel qualifies, the refresh is queued as MSG_REQUEST_REFRESH, which
                // calls startPayCodeRefresh on a later pass of the handler. The other branches
                // call it directly.
                if (payChannel == null) {
                    CachedLogger.debug("BarcodeFragmentPage", "mPayChannel is null, not show channel info.");
                    setChannelVisible(false, null);
                    messageHandler.sendEmptyMessage(MSG_REQUEST_REFRESH);
                } else {
                    setChannelVisible(true, payChannel);
                    startPayCodeRefresh();
                }

            } else {
                CachedLogger.debug("BarcodeFragmentPage", "have cache, but channel length is 0, not show channel info either.");
                setChannelVisible(false, null);
                startPayCodeRefresh();
            }
        } else {
            CachedLogger.debug("BarcodeFragmentPage", "no cache, or switch off, not show the channel info switch=" + switches);
            setChannelVisible(false, null);
            startPayCodeRefresh();
        }
    }

    /**
     * The channel parameter only decides which branch runs. The label and logo come from the
     * payChannel field, which is why callers pass payChannel.
     */
    public void setChannelVisible(boolean visible, OspPayChannelMode channel) {
        if (visible && channel != null) {
            channelSwitchContainer.setVisibility(View.VISIBLE);
            selectedChannelText.setVisibility(View.VISIBLE);
            channelIcon.setVisibility(View.VISIBLE);
            channelTipsView.setVisibility(View.VISIBLE);
            selectedChannelText.setText(ChannelLabelUtil.getChannelLabel(activity, payChannel));
            DensityUtil2.loadChannelLogo(payChannel.instId, channelIcon);
            channelSwitchContainer.setOnClickListener(channelSwitchListener);
            channelVisible = true;
            // The tip text is kept for persistDisplayState. setChannelTipsVisible reads the same
            // display text again for the view.
            channelTipsText = DensityUtil2.getDisplayText(activity, "displayChannelTips");
            setChannelTipsVisible(true);
            // The exposure log is sent once for each onFragmentCreate, even if selection runs many
            // times.
            if (!channelExposureLogged) {
                channelExposureLogged = true;
                BehaviorLogUtil.logExposure(fragment, "a16.b63.c193.d3199", "");
            }
            // Whether the shortcut row shows depends on the selected channel, so it is worked out
            // again after every visible selection.
            updateShortcutChannel();
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the code area does not move
            // when channels are hidden.
            channelSwitchContainer.setVisibility(View.INVISIBLE);
            channelSwitchContainer.setOnClickListener(null);
            shortcutChannelContainer.setVisibility(View.INVISIBLE);
            barcodeContainer.setBackgroundResource(OnsitePayResources.DrawableRes2.barcode_bak_botton);
            channelVisible = false;
            setChannelTipsVisible(false);
        }
    }

    private void setChannelTipsVisible(boolean visible) {
        if (visible) {
            channelTipsView.setVisibility(View.VISIBLE);
            channelTipsView.setText(DensityUtil2.getDisplayText(activity, "displayChannelTips"));
        } else {
            channelTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param channel 用户选中的支付渠道
     */
    private void buildPayChannelForSubsequentPayment(final OspPayChannelMode channel) {
        // Runs 200 ms after the selector reports a choice. It first makes the channel row
        // clickable again, then either starts the bind-card flow or makes the chosen channel
        // current.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelSwitchContainer.setClickable(true);

                // The channel with this type stands for adding a new card, not for a real payment
                // channel, so it opens the bind flow and does not switch channel.
                if (TextUtils.equals("EXTRA_CHANNEL_NEW_CARD", channel.channelType)) {
                    DensityUtil2.startBindCard(new BindCardCallback());
                    BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3218", "");
                } else {
                    CachedLogger.debug("BarcodeFragmentPage", "onChannelSelected: idx=" + channel.index);
                    // Passing the channel as userChannel gives it top precedence and writes it as
                    // the last-used channel.
                    initChannelSelector(false, channel);
                    BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3216", "",
                        ChannelLabelUtil.getChannelLabel(activity, channel));
                }

            }
        }, 200L);
    }

    /** 倒计时剩余节拍数 */
    int countdown = COUNTDOWN_TICKS;
    /**
     * With PROGRESS_UPDATE_INTERVAL this is 1416 × 41 ms = 58,056 ms, about 58 seconds of ticks
     * with a non-blank dynamicId before the code refreshes on its own. Ticks while the id is blank
     * do not count.
     */
    private static final int COUNTDOWN_TICKS = 1416;
    public static final int PROGRESS_UPDATE_INTERVAL = 41; // 41ms
    /** 倒计时节拍 */
    private static final int MSG_TIME_COUNT = 101;
    /** 重新获取动态id，并重置加载周期 */
    private static final int MSG_REQUEST_REFRESH = 102;
    /** 点击刷新时，重置加载周期 */
    private static final int MSG_TIME_COUNT_CLICK_RESET = 103;
    /** 网络断开 */
    private static final int MSG_DISCONNECT = 300;
    /**调整亮度*/
    private static final int MSG_MODIFY_BRIGHTNESS = 500;
    private static final int MSG_RESET_BRIGHTNESS = 501;
    private static final int MSG_SETTINGS_WINDOWS = 503;
    private static final int MSG_KEEP_SCREEN_ON = 504;
    private static final int MSG_UPDATE_MEMBER_GRADE = 600;

    /**
     * Every timed action of the page goes through this Handler, and it changes views directly, so
     * it has to run on the UI thread. Message types it does not know go to super.
     */
    @SuppressLint("HandlerLeak")
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // While countdown is above zero, each tick removes pending ticks and posts one more 41
            // ms later, so duplicate MSG_TIME_COUNT posts from startPayCodeRefresh join into a
            // single chain.
            if (msg.what == MSG_TIME_COUNT) {

                if (countdown > 0) {
                    if (StringUtils.isNotBlank(dynamicId)) {
                        countdown--;
                    }
                    removeMessages(MSG_TIME_COUNT);
                    sendEmptyMessageDelayed(MSG_TIME_COUNT,
                        PROGRESS_UPDATE_INTERVAL);
                } else if (countdown == 0) {
                    CachedLogger.debug("BarcodeFragmentPage", "currentCount=" + countdown);
                    requestPayCode(false);
                    // reset and restart
                    countdown = COUNTDOWN_TICKS;
                    sendEmptyMessage(MSG_TIME_COUNT);
                }

            } else if (msg.what == MSG_REQUEST_REFRESH) {
                // Restarts the full cycle: countdown reset, a new request and a new tick chain.
                startPayCodeRefresh();
            } else if (msg.what == MSG_TIME_COUNT_CLICK_RESET) {
                // 重新设置加载周期并重新加载
                countdown = COUNTDOWN_TICKS;
                CachedLogger.debug("BarcodeFragmentPage", "MSG_TIME_COUNT_CLICK_RESET currentCount=" + countdown);
                // Same as the countdown reset, except that the request is flagged as a refresh.
                requestPayCode(true);
                sendEmptyMessage(MSG_TIME_COUNT);
            } else if (MSG_DISCONNECT == msg.what) {
                disconnect();
            } else if (msg.what == MSG_RESET_BRIGHTNESS) {
                if (brightnessController != null) {
                    brightnessController.restoreBrightness();
                }
            } else if (msg.what == MSG_MODIFY_BRIGHTNESS) {
                if (activity != null
                    && !activity.isFinishing() && brightnessController != null) {
                    brightnessController.raiseBrightness();
                }
            } else if (msg.what == MSG_KEEP_SCREEN_ON) {
                // Keeps the screen on and schedules MSG_SETTINGS_WINDOWS to release it later. It
                // is skipped once the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    if (brightnessController != null) {
                        brightnessController.keepScreenOn();
                    }
                    String kterm = ConfigUtilBiz
                        .getConfigFromConfigServer("ONSITEPAY_SCREEN_KEEP_TIME");
                    try {
                        // The server value is in seconds. For example, "60" releases after 60 ×
                        // 1000 = 60,000 ms. A missing value or non-numeric text makes parseInt
                        // throw, and the fallback of 120 s gives 120,000 ms.
                        screenKeepTime = Integer.parseInt(kterm);
                    } catch (Exception e) {
                        screenKeepTime = defaultScreenKeepTime;
                    }
                    sendEmptyMessageDelayed(MSG_SETTINGS_WINDOWS,
                        screenKeepTime * 1000);
                }
            } else if (msg.what == MSG_SETTINGS_WINDOWS) {
                if (brightnessController != null) {
                    brightnessController.releaseScreenOn();
                }
            } else if (msg.what == MSG_UPDATE_MEMBER_GRADE) {
                updateMemberGrade();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Clears the service's online-code flag and unregisters the user-leave receiver that
     * onFragmentCreate registered.
     */
    public void onFragmentDestroy() {
        CachedLogger.debug("BarcodeFragmentPage", " onDestroy");
        if (payCodeService != null) {
            payCodeService.setUseOnlineCode(false);
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(userLeaveReceiver);
    }

    /**
     * Stops timers and polling, and closes the full-screen view so it does not stay up over a
     * stopped page.
     */
    public void onFragmentStop() {
        CachedLogger.debug("BarcodeFragmentPage", " onStop");
        stopPendingTasks(loopService);
        if (fullScreenView != null && fullScreenView.isShowing()) {
            fullScreenView.dismiss();
        }
    }

    /**
     * Undoes what onResume set up: it ends the page track, unregisters the seed receiver and
     * cancels queued screen messages, then puts brightness and the screen-on flag back to their
     * earlier state.
     */
    public void onFragmentPause() {
        PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
        CachedLogger.debug("BarcodeFragmentPage", "onPause !!");
        TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b63", this, "common", null);

        BroadcastReceiver receiver = seedReceiver;
        getLocalBroadcastManager().unregisterReceiver(receiver);

        stopPendingTasks(loopService);
        messageHandler.removeMessages(MSG_KEEP_SCREEN_ON);
        messageHandler.removeMessages(MSG_MODIFY_BRIGHTNESS);

        brightnessController.restoreBrightness();
        brightnessController.releaseScreenOn();
    }

    /**
     * Resets the per-creation flags so link-record phases, channel exposure and the disconnect
     * state start over, and loads the default promo text that updateShortcutChannel compares
     * against.
     */
    public void onFragmentCreate() {
        CachedLogger.debug("BarcodeFragmentPage", "onCreate()");
        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", this);

        readyNotified = false;
        channelExposureLogged = false;
        disconnected = false;
        shortcutPromoDesc = activity.getResources().getString(
            OnsitePayResources.StringRes2.default_promo);

        LocalBroadcastManager.getInstance(activity).registerReceiver(
            userLeaveReceiver,
            new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));

        DensityUtil2.markPageCreate();
    }

    /**
     * Binds every view field, wires the click and size-refresh listeners, starts the badge and ad
     * fetches in the background, creates brightnessController, and shows or hides risk tips. It
     * has to run before onResume, because onResume and the handler use these views.
     */
    protected void afterViews(RelativeLayout layout) {
        CachedLogger.debug("BarcodeFragmentPage", "afterViews: ");
        titleBar = (OspTitleBar) layout.findViewById(OnsitePayResources.IdRes2.titleBar);
        barcodeImageView = (SizeEventImageView) layout.findViewById(OnsitePayResources.IdRes2.barcode_sizeimageview);
        qrCodeImageView = (SizeEventImageView) layout.findViewById(OnsitePayResources.IdRes2.qrcode_sizeimageview);
        hintTopText = (TextView) layout.findViewById(OnsitePayResources.IdRes2.text_hint_top);
        hintLayout = (LinearLayout) layout.findViewById(OnsitePayResources.IdRes2.text_hint_layout);
        hintDetailText = (TextView) layout.findViewById(OnsitePayResources.IdRes2.text_hint_detail);
        memberContainer = (LinearLayout) layout.findViewById(OnsitePayResources.IdRes2.member_container);
        memberIcon = (ImageView) layout.findViewById(OnsitePayResources.IdRes2.member_icon);
        memberText = (TextView) layout.findViewById(OnsitePayResources.IdRes2.member_text);
        titleBarAdView = (APAdvertisementView) layout.findViewById(OnsitePayResources.IdRes2.title_bar_ad_view);
        barcodeContainer = (ViewGroup) layout.findViewById(OnsitePayResources.IdRes2.qr_bar_container);
        barcodeText = (TextView) layout.findViewById(OnsitePayResources.IdRes2.barcode_text);
        selectedChannelText = (TextView) layout.findViewById(OnsitePayResources.IdRes2.selected_channel);
        channelTipsView = (TextView) layout.findViewById(OnsitePayResources.IdRes2.display_channel_tips);
        channelIcon = (ImageView) layout.findViewById(OnsitePayResources.IdRes2.channel_icon);
        channelSwitchContainer = (ViewGroup) layout.findViewById(OnsitePayResources.IdRes2.channel_switch_container);
        shortcutChannelContainer = (ViewGroup) layout.findViewById(OnsitePayResources.IdRes2.shortcut_channel_container);
        shortcutChannelIcon = (ImageView) layout.findViewById(OnsitePayResources.IdRes2.shortcut_channel_icon);
        shortcutChannelButton = (TextView) layout.findViewById(OnsitePayResources.IdRes2.shortcut_channel_btn);
        shortcutChannelPromo = (TextView) layout.findViewById(OnsitePayResources.IdRes2.shortcut_channel_promo);
        // Called only after the member views are looked up, because it writes to them straight
        // away.
        updateMemberGrade();
        payController.adaptBarcodeArea(barcodeImageView, qrCodeImageView);
        barcodeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        qrCodeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Draws the barcode again whenever the image view fires its refresh event. It does nothing
        // while there is no id or the page is inactive.
        barcodeImageView.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {
                if (StringUtils.isNotEmpty(dynamicId) && isFragmentActive()) {
                    OnsitepayTickTimer.startTick("CREATE_VIEW_B");
                    CodeBuilder barBuilder = new CodeBuilder(dynamicId, BarcodeFormat.CODE_128);
                    // The barcode gets 24 dp of padding. The DONT_DRAW_TEXT marker is passed as
                    // display text, and the digits appear in barcodeText, which updateBarcode
                    // fills.
                    barBuilder.setPadding(DensityUtil2.dip2px(activity, 24));
                    barBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
                    if (FeatureSwitch.useBitmapDrawCore()) {
                        barBuilder.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                    }
                    barBuilder.genCodeToImageView(barcodeImageView);
                    OnsitepayTickTimer.stopTick("CREATE_VIEW_B");
                }
            }
        });
        qrCodeImageView.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {
                if (StringUtils.isNotEmpty(dynamicId) && isFragmentActive()) {
                    OnsitepayTickTimer.startTick("CREATE_VIEW_Q");
                    CodeBuilder qrBuilder = new CodeBuilder(dynamicId, BarcodeFormat.QR_CODE);
                    qrBuilder.setAvatar(getAvatarBitmap());
                    // The QR padding is computed from the view's current height and width, so each
                    // redraw after a size change gets matching margins.
                    qrBuilder.setPadding(QrPaddingUtil.calculatePadding(activity, qrCodeImageView.getHeight(),
                        qrCodeImageView.getWidth()));
                    if (FeatureSwitch.useBitmapDrawCore()) {
                        qrBuilder.setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                    }
                    qrBuilder.genCodeToImageView(qrCodeImageView);
                    OnsitepayTickTimer.stopTick("CREATE_VIEW_Q");
                }
            }
        });
        // Opens the QR full view with rotation 0. The tap is ignored while disconnected or while
        // actionInProgress is set.
        qrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disconnected && !actionInProgress.get()) {
                    payController.showFullView(fullScreenView, "qrcode", dynamicId, 0.0F, qrCodeImageView);
                }
            }
        });
        // The barcode image and the barcode text share this listener, which opens the full view
        // rotated by 90. It does nothing while a full view is already showing or the page is
        // disconnected.
        View.OnClickListener barcodeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenView != null && fullScreenView.isShowing()) {
                    CachedLogger.debug("BarcodeFragmentPage", "QR code fullView is showing, not show tips dialog.");
                } else if (!disconnected) {
                    payController.showFullView(fullScreenView, "barcode", dynamicId, 90.0F, barcodeImageView);
                }
            }
        };
        barcodeImageView.setOnClickListener(barcodeClickListener);
        barcodeText.setOnClickListener(barcodeClickListener);
        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPageHost.excutorDestory(0L);
            }
        });
        BackgroundExecutor.execute(new BadgeViewUpdateRunnable(this));
        // The menu is built once, on the first tap, using shortcutSupported. Later taps reuse it
        // until hideShortcutBadge rebuilds it.
        titleBar.getMoreBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d6084", null);
                if (moreMenu == null) {
                    buildMoreMenu(activity, shortcutSupported);
                }
                moreMenu.showAsDropDownRight(titleBar.findViewById(OnsitePayResources.IdRes2.more_img));
            }
        });
        LogCatUtil.debug("BarcodeFragmentPage", "start to batchGetSpaceInfoByCode");
        // Ad space info is fetched on a background executor, and a success is posted back with
        // runOnUiThread because AdvertisementBatchRunnable works on views. A failure is only
        // logged.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdvertisementService adService = ServiceLocator.getAdvertisementService();
                List<String> spaceCodes = new ArrayList<String>();
                spaceCodes.add("barcodepay_title_desc");
                spaceCodes.add("barcodepay_list_desc");
                adService.batchGetSpaceInfoByCode(spaceCodes, null, true, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                    @Override
                    public void onFail(List<String> failedCodes) {
                        CachedLogger.error("BarcodeFragmentPage", "advertisementService.batchGetSpaceInfoByCode fail");
                    }

                    @Override
                    public void onSuccess(List<SpaceInfo> spaceInfos) {
                        activity.runOnUiThread(new AdvertisementBatchRunnable(BarcodeFragmentPage.this, spaceInfos, adService));
                    }
                });
            }
        });
        // Created here, after the window exists. The brightness branches of the handler check it
        // for null, but onFragmentPause calls it directly.
        brightnessController = new BrightnessController(activity.getWindow());
        // The risk panel shows only when both the server switch and the local switch allow it.
        if (shouldShowTips()) {
            showRiskTips();
        } else {
            hideRiskTips();
        }
    }

    /**
     * Registers the seed receiver, re-selects a channel or restarts code generation, refreshes the
     * title ad and queues screen brightening 500 ms later.
     */
    public void onResume(boolean isFragmentPause) {
        CachedLogger.debug("BarcodeFragmentPage", "onResume");

        // 统计
        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", fragment);

        BroadcastReceiver receiver = seedReceiver;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("seed_init_complete");
        getLocalBroadcastManager().registerReceiver(receiver, intentFilter);

        // When isFragmentPause is true, channel selection and generation are skipped.
        if (!isFragmentPause) {
            // Coming back from payment settings skips channel selection and starts generation
            // directly. The flag is cleared first so that later resumes select again.
            if (jumpedToSettings) {
                jumpedToSettings = false;
                startPayCodeRefresh();
            } else {
                initChannelSelector(true, null);
            }
        }

        //每次回到前台都更新一次
        titleBarAdView.updateSpaceCode("barcodepay_title_desc2");
        titleBarAdView.setOnShowNotify(new AdvertisementShowNotify(this));

        // Pending screen messages are removed before new ones are posted, so fast resume cycles
        // cannot stack up several keep-screen-on timers.
        messageHandler.removeMessages(MSG_KEEP_SCREEN_ON);
        messageHandler.removeMessages(MSG_MODIFY_BRIGHTNESS);
        messageHandler.sendEmptyMessageDelayed(MSG_KEEP_SCREEN_ON, 500L);
        messageHandler.sendEmptyMessageDelayed(MSG_MODIFY_BRIGHTNESS, 500L);

        // Clearing the flag lets the full-screen taps work again after a resume.
        disconnected = false;
        if (!shouldShowTips()) {
            hideRiskTips();
        }
    }

    /**
     * Both conditions are required. The server value must be "true" in any case, and the local
     * switch, which "don't show again" turns off, must be on.
     */
    private static boolean shouldShowTips() {
        return "true".equalsIgnoreCase(ConfigUtilBiz
            .getConfigFromConfigServer("ONSITEPAY_SHOW_TIPS_SWITCH"))
            && ConfigUtilBiz.getShowTipsSwitch();
    }

    /**
     * Only the one request code checked here is handled, and only when data is present. It then
     * saves the returned channel, logs it and reruns channel selection.
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode == 32769) {
            CachedLogger.debug("BarcodeFragmentPage", "onActivityResult !");
            if (data != null) {
                String signId = null;
                try {
                    // The value read from the extra is stored as the last-used channel. If the
                    // extra is missing, null is written.
                    signId = data.getStringExtra("channel_assignedChannel");
                } catch (Exception e) {//ignore
                }
                ConfigUtilBiz.writeLastUsedChannel(signId);

                // The channel is read back only for the log. When it is null, "-" fills all four
                // fields.
                final OspPayChannelMode cc = ConfigUtilBiz.readLastUsedChannel();
                if (cc != null) {
                    BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150306-03", "20000992", "PayChannelChannged",
                        cc.channelName, cc.signId, "" + cc.index, "" + cc.enable);
                } else {
                    BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150306-03", "20000992", "PayChannelChannged",
                        "-", "-", "-", "-");
                }

                CachedLogger.debug("BarcodeFragmentPage", "new channel sign id " + signId);

                reloadChannel();
                CachedLogger.debug("BarcodeFragmentPage", "mChannelSignId + " + signId);
            }
        }
    }

    public static final String BCILK_FOR_OSP = "20000992";

    private Boolean shortcutSwitchOff = null;

    /**
     * The server value is read once and cached for the life of the object. "YES" or
     * "YES_AND_CLEANUP" in any case returns false. Anything else, including a missing value,
     * returns true. hideShortcutBadge passes this result as isSwitchOpen.
     */
    final boolean isShortcutSwitchOff() {
        if (shortcutSwitchOff != null) {
            return shortcutSwitchOff;
        } else {
            final String significance = "OSP_BARCODE_SHORTCUT_SWITCH_OFF";
            String result = ConfigUtilBiz
                .getConfigFromConfigServer(significance);
            boolean kterm = "YES_AND_CLEANUP".equalsIgnoreCase(result)
                    || "YES".equalsIgnoreCase(result);
            shortcutSwitchOff = !kterm;
            return shortcutSwitchOff;
        }
    }

    /**
     * Builds five fixed items and, when isSwitchOpen is true, a sixth create-shortcut item, then
     * makes a new popup. The click handler decides what to do by comparing the tapped item's name
     * with the localized strings, not by its position.
     */
    protected void buildMoreMenu(final Context context,
                                 final boolean isSwitchOpen) {
        menuItems.clear();
        menuItems.add(new PopMenuItem(fragment
                .getString(OnsitePayResources.StringRes2.payment_setting), null));
        menuItems.add(new PopMenuItem(fragment
                .getString(OnsitePayResources.StringRes2.user_guide), null));
        menuItems.add(new PopMenuItem(fragment
                .getString(OnsitePayResources.StringRes2.turn_off_onsitepay), null));
        menuItems.add(new PopMenuItem(fragment
                .getString(OnsitePayResources.StringRes2.refresh_barcode), null));
        menuItems.add(new PopMenuItem(fragment
                .getString(OnsitePayResources.StringRes2.problem_feedback), null));
        if (isSwitchOpen) {
            PopMenuItem popItem = new PopMenuItem(fragment
                    .getString(OnsitePayResources.StringRes2.create_barcode_shortcut),
                    null);
            HashMap<String, String> externParam = new HashMap<String, String>();
            // Badge parameters are attached only while showBadge is true, so a rebuild after
            // hideShortcutBadge shows the item without the red dot.
            if (showBadge) {
                externParam.put("badgeType", "msg_redpoint");
                externParam.put("badgeText", "1");
                popItem.setExternParam(externParam);
            }
            menuItems.add(popItem);
        }

        moreMenu = new APPopMenu(context, menuItems);
        moreMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {

                // Taps that arrive after the activity starts finishing are ignored.
                if (activity == null
                    || activity.isFinishing()) {
                    return;
                }
                PopMenuItem resetItem = menuItems.get(index);
                String a = resetItem.getName().toString();
                if (StringUtils.equals(a,
                        fragment.getString(OnsitePayResources.StringRes2.payment_setting))) {
                    // Makes the next onResume that does not come from a pause restart generation
                    // directly instead of running channel selection.
                    jumpedToSettings = true;
                    if (fragmentApp != null) {
                        fragmentApp.setBeginJumpOut(true);
                    }

                    ChannelLabelUtil.openPaymentSetting();
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5758", null);

                } else if (StringUtils.equals(
                    a,
                    fragment.getString(OnsitePayResources.StringRes2.user_guide))) {
                    if (fragmentApp != null) {
                        fragmentApp.setBeginJumpOut(true);
                    }

                    // Any locale description that contains "en" in lower case gets the first help
                    // page. Every other locale gets the second.
                    String local = LocaleHelper.getInstance().getAlipayLocaleDes();
                    if (local != null && local.toLowerCase().contains("en")) {
                        ServiceLocator.openUrl("https://help.example/detailSolution.htm?knowledgeType=1&scene=app_fukuanma_yw&questionId=201602125145");
                    } else {
                        ServiceLocator.openUrl("https://help.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
                    }
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5759", null);

                } else if (StringUtils.equals(a, fragment
                        .getString(
                                OnsitePayResources.StringRes2.turn_off_onsitepay))) {
                    payController.showSwitchDialog(new TurnOffSwitchCallback(BarcodeFragmentPage.this));

                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5763", null);
                } else if (TextUtils.equals(a, fragment
                        .getString(
                                OnsitePayResources.StringRes2.create_barcode_shortcut))) {
                    BadgeUtils.createShortcut(activity);
                    hideShortcutBadge();
                    BehaviorLogUtil.logClickForView(this, "a16.b1940.c4269.d6523", null);
                } else if (TextUtils.equals(a, fragment
                        .getString(
                                OnsitePayResources.StringRes2.refresh_barcode))) {
                    // manualRefresh is set before the request is queued, so the result handler
                    // tags the new code as initiative.
                    manualRefresh = true;
                    sendRefreshRequest();

                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5761", null);
                } else if (TextUtils.equals(a,
                    fragment.getString(OnsitePayResources.StringRes2.problem_feedback))) {

                    Bundle params = new Bundle();
                    params.putString("feedBackBizId", "20000056");
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000056",
                        "20000049", params);

                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d12925", null);
                } else {
                    // other entries carry their jump target in the extern params
                    if (fragmentApp != null) {
                        fragmentApp.setBeginJumpOut(true);
                    }
                    // Items that match none of the known names are expected to carry their jump
                    // target in their extern params, keyed by their own name.
                    String url = (String) resetItem.getExternParam().get(a);
                    ChannelLabelUtil.openUrl(url);
                }
            }
        });
    }

    boolean jumpedToSettings = false;

    /**
     * Measures with an UNSPECIFIED spec for both axes and returns the natural width. It is used
     * when a view has not been laid out yet and getWidth still returns 0.
     */
    static int measureViewWidth(View child) {
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childWidthSpec);
        return child.getMeasuredWidth();
    }

    /**
     * extInfoStr must be non-empty and must parse as JSON, and grayCode must equal "true" in any
     * case; otherwise nothing happens. Missing tip or action texts fall back to string resources,
     * so an empty tip text can only come from an empty resource.
     */
    protected void refreshGrayCodeTips(final String extInfoStr, final String grayCode) {
        if (TextUtils.isEmpty(extInfoStr)) {
            return;
        }

        com.alibaba.fastjson.JSONObject extInfo;
        try {
            extInfo = JSON.parseObject(extInfoStr);
        } catch (Exception e) {
            CachedLogger.debug("BarcodeFragmentPage", "refreshGrayCodeTips: "
                        + "failed to parse extInfo, " + e);
            return;
        }

        if (!"true".equalsIgnoreCase(grayCode)) {
            return;
        }

        String refreshTips = extInfo.getString("refreshTips");
        String refreshAction = extInfo.getString("refreshAction");
        if (TextUtils.isEmpty(refreshTips)) {
            refreshTips = activity.getString(OnsitePayResources.StringRes2.gray_code_tips);
        }
        if (TextUtils.isEmpty(refreshAction)) {
            refreshAction = activity.getString(OnsitePayResources.StringRes2.gray_code_action);
        }
        // grayCodeShown is set before the views are updated and is true even when the tip text
        // turns out to be empty.
        grayCodeShown = true;
        OriginalDynamicIdClickListener onClickListener = new OriginalDynamicIdClickListener(this);
        if (!TextUtils.isEmpty(refreshTips)) {
            hintTopText.setText(refreshTips);
            if (!TextUtils.isEmpty(refreshAction)) {
                hintDetailText.setText(refreshAction);
                hintDetailText.setVisibility(View.VISIBLE);
            } else {
                hintDetailText.setVisibility(View.GONE);
            }
            hintLayout.setOnClickListener(onClickListener);
            // set highlight tips layout weight flexiblely

            int detailWidth = hintDetailText.getWidth();
            // Before the first layout, getWidth is 0, so the natural width from measureViewWidth
            // is used instead.
            if (detailWidth == 0) {
                detailWidth = measureViewWidth(hintDetailText);
            }
            int adLayoutWidth = hintLayout.getWidth();
            if (adLayoutWidth == 0) {
                adLayoutWidth = measureViewWidth(hintLayout);
            }

            Rect bounds = new Rect();
            hintTopText.getPaint().getTextBounds(refreshTips, 0, refreshTips.length(), bounds);

            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) hintTopText.getLayoutParams();
            // For example, a 120 px action, 300 px of tip text and a 380 px row give 420 > 380, so
            // weight 1 lets the tip take only the remaining space. When they fit, weight 0 keeps
            // the tip at its natural width.
            if (detailWidth + bounds.width() > adLayoutWidth) {
                CachedLogger.debug("BarcodeFragmentPage", "initAdvertisementText need set weight");
                // High Light tips width is too long
                lp.weight = 1.0f;
            } else {
                lp.weight = 0.0f;
            }
            hintTopText.setLayoutParams(lp);
            hintLayout.setVisibility(View.VISIBLE);
        }

        OnsitePayActionUtil.logGrayCodeTipsShow(fragment);
    }

    /**
     * Set to true when gray-code tips are applied in refreshGrayCodeTips.
     */
    boolean grayCodeShown = false;

    /**
     * Handles one generation result. The GEN_CODE timer is stopped first, and results for an
     * inactive page are dropped. On success it draws the code and starts polling for its payment.
     * On failure it stops polling and timers and shows an error.
     */
    public void onGetDynamicIdResult(boolean success,
                                          final String dynamicId, final Map<String, String> resultMap,
                                          OnsitepayLoopService loopService,
                                          boolean isWhiteListEnable, OnsitepayLoopService.LoopCallBack loopListener,
                                          SoundPayView pageHost) {
        // 计算耗时
        OnsitepayTickTimer.stopTick("GEN_CODE");

        CachedLogger.debug("BarcodeFragmentPage", "onGetDynamicID success=" + success + ", type=" + payCodeService.getDynamicOtpType());

        // 页面已经销毁，不再更新
        if (!isFragmentActive()) {
            CachedLogger.debug("BarcodeFragmentPage", "onGetDynamicID() fragment is not enable");
            return;
        }

        // Tracking uses manualRefresh, and then the flag is cleared so later automatic refreshes
        // count as passive.
        if (success) {
            // 二维码生成成功log
            if (manualRefresh) {
                BarcodeTrackUtil.trackCodeShown(dynamicId, "initiative", "barCode");
                manualRefresh = false;
            } else {
                BarcodeTrackUtil.trackCodeShown(dynamicId, "passive", "barCode");
            }

            // The UI part can run later, so it checks again that the activity is not finishing and
            // the fragment is not detached before it stops the progress bar and applies the
            // gray-code tips.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity == null
                        || activity.isFinishing()) {
                        return;
                    }

                    if (fragment.isDetached()) {
                        return;
                    }

                    titleBar.stopProgressBar();

                    // check and process high-light tips
                    if (resultMap != null) {
                        refreshGrayCodeTips(resultMap.get("extInfo"), resultMap.get("grayCode"));
                    }
                }
            });

            // Stored before drawing, because updateBarcode builds both codes from the field and
            // not from its parameter.
            this.dynamicId = dynamicId;

            // On the main looper the codes are drawn at once. From any other thread the work is
            // posted as DelayedPageLoadRunnable.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                updateBarcode(dynamicId, pageHost);
            } else {
                activity.runOnUiThread(new DelayedPageLoadRunnable(this, dynamicId, pageHost));
            }

            // 启动并更新轮询服务
            loopService.setQueryRpcExtInfo(payController.buildPayParams(Boolean.valueOf(isWhiteListEnable), payChannel));
            // The query parameters are set before polling starts, so the poll carries the current
            // payChannel. A poll that is already running is restarted with the new id and not
            // started a second time.
            if (loopService.isLoopQuerying()) {
                loopService.restartLoopQuery(dynamicId, loopListener);
            } else {
                loopService.startLoopQueryTask(dynamicId, loopListener);
            }

            activity.runOnUiThread(new ResetFlagRunnable(this));
        } else {
            manualRefresh = false;

            String resultCode = null;
            if (resultMap != null) {
                resultCode = resultMap.get("resultCode");
            }
            CachedLogger.debug("BarcodeFragmentPage", "\u83b7\u53d6\u52a8\u6001ID \u5931\u8d25, resultCode=" + resultCode);

            // Polling and timers stop so the failed code's old id is no longer polled and no
            // automatic refresh retries on its own.
            stopPendingTasks(loopService);
            final String resultCodeValue = resultCode;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.stopProgressBar();
                    // The face-switch panel (type 0) is shown for the first FACEPAY_SWITCH_CLOSE
                    // only. Every other failure shows the busy error (type 2).
                    if ("FACEPAY_SWITCH_CLOSE".equalsIgnoreCase(resultCodeValue) && !faceSwitchHandled) {
                        faceSwitchHandled = true;
                        onFaceSwitchClosed();
                    } else {
                        showErrorTips(2);
                    }
                }
            });

            // An empty id stops the countdown from advancing until the next successful generation.
            this.dynamicId = "";
        }
    }

    /**
     * Runs when polling reports a completed payment. It closes the link-record trace, dismisses
     * any full-screen code and opens the result page. An inactive page is ignored.
     */
    public void onAutoPaySuccess(final JSONObject response,
                                 final SoundPayView pageHost,
                                 String bizType,
                                 String myAppId,
                                 MicroApplication microApplication) {

        if (!isFragmentActive()) {
            CachedLogger.debug("BarcodeFragmentPage", "onAutoPaySuccess: fragment already destroyed.");
            return;
        }

        //安卓层级：自动支付 时间点：拿到服务器返回值之后
        MainLinkRecorder.getInstance()
                .endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
        // The auto-pay phase is started and ended right away, so it marks a point in time, and
        // then the whole trace is committed.
        MainLinkRecorder.getInstance()
                .startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_AUTO_PAY");
        MainLinkRecorder.getInstance()
                .endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_AUTO_PAY");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAY_CODE"); // 全流程结束

        CachedLogger.debug("BarcodeFragmentPage", "onAutoPaySuccess  onAutoPaySuccess " + response);
        // This local id comes from the response and shadows the field. It is used only in the
        // timing log.
        final String dynamicId = response.optString("dynamicId");

        if (fullScreenView != null && fullScreenView.isShowing()) {
            CachedLogger.debug("BarcodeFragmentPage", "is  full barcode showing ");
            // The dismissal is posted to the UI thread, so the "dismiss done" log can come before
            // the actual dismiss.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreenView.dismiss();
                    CachedLogger.debug("BarcodeFragmentPage", "dismiss done real");
                }
            });
            CachedLogger.debug("BarcodeFragmentPage", "dismiss done");
        } else {
            CachedLogger.debug("BarcodeFragmentPage", "is not full barcode showing " + fullScreenView);
        }

        // The last field is the milliseconds between code generation and this payment. For
        // example, a code made at t and paid at t + 4,500 logs "4500".
        BehaviorLogUtil.logClickWithTimestamp("UC-DMF-05",
                sceneId, "orderpay", dynamicId, "C2B-BAR", "ZD"
                , Long.toString(System.currentTimeMillis() - payCodeService.getGetDynamicIdTime()));

        String pageDataStr = response.optString("sdkBizData");
        // A non-empty sdkBizData opens the unified result app with the load notify names. Without
        // it, a native success activity is chosen from the page info parsed out of the intent
        // extras.
        if (!TextUtils.isEmpty(pageDataStr)) {
            CachedLogger.debug("BarcodeFragmentPage", "go to unified result page activity");
            Bundle params = new Bundle();
            params.putString("pageData", pageDataStr);
            params.putString("succNotifyName", ONS_RESULT_PAGE_LOAD_SUCC);
            params.putString("failNotifyName", ONS_RESULT_PAGE_LOAD_FAIL);
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(BCILK_FOR_OSP,
                ONS_RESULT_PAGE_BUNDLE, params);
        } else {
            //invoke success activity

            Intent intent = new Intent();
            intent.putExtra(PaySuccessPageInfo.BIZ_TYPE_KEY, bizType);
            intent.putExtra(PaySuccessPageInfo.SOURCE_APP_ID_KEY, myAppId);
            intent.putExtra(PaySuccessPageInfo.SOURCE_KEY, PaySuccessPageInfo.LOOP_QUERY_KEY);
            intent.putExtra(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY,
                response.toString());
            intent.putExtra(PaySuccessPageInfo.NEED_PAY_RESULT_ACK_KEY, true);

            // 获得支付结果页所需的信息
            PaySuccessPageInfo rawPageInfo = PaySuccessPageInfo.BundleParser.fromBundle(intent.getExtras());
            boolean gotoKBPage = false;
            // Trades flagged isLorrezoTrade go to LorrezoPaySuccessActivity unless the server
            // config is exactly "false" (in any case). A missing config also selects it.
            if (rawPageInfo.isLorrezoTrade) {
                String isUseKbPage = ConfigUtilBiz
                    .getConfigFromConfigServer("IS_USE_KB_PAGE");
                if (!"false".equalsIgnoreCase(isUseKbPage)) {
                    gotoKBPage = true;
                    intent.setClass(activity, LorrezoPaySuccessActivity.class);
                }
            }
            if (!gotoKBPage) {
                intent.setClass(activity, PaySuccessActivity.class);
            }

            intent.putExtra(PaySuccessPageInfo.PAGE_INFO_KEY, rawPageInfo);
            CachedLogger.debug("BarcodeFragmentPage", "get here go to pay success activity");
            AlipayApplication.getInstance().getMicroApplicationContext().startActivity(microApplication, intent);
            // The page host is destroyed 800 ms after the success activity is started.
            pageHost.excutorDestory(800L);
        }
    }

    /**
     * Applies the same active check and logging, then uses the normal auto-pay success path.
     */
    public void onPreAuthAutoPaySuccess(final JSONObject response,
                                        final SoundPayView pageHost,
                                        String bizType,
                                        String myAppId,
                                        MicroApplication microApplication) {
        if (!isFragmentActive()) {
            CachedLogger.debug("BarcodeFragmentPage", "onPreAuthAutoPaySuccess: fragment already destroyed.");
            return;
        }

        CachedLogger.debug("BarcodeFragmentPage", "onPreAuthAutoPaySuccess: response=" + response);

        onAutoPaySuccess(response, pageHost, bizType, myAppId, microApplication);
    }

    /**
     * Ends the waiting phase and starts the pay phase, then gives the response, trade number and
     * code to payController for cashier confirmation with the pre_auth type.
     */
    public void onPreAuthConfirmPay(final JSONObject response,
                                    final String externalTradeNo,
                                    final String paycode) {
        if (!isFragmentActive()) {
            CachedLogger.debug("BarcodeFragmentPage", "onPreAuthConfirmPay: fragment already destroyed.");
            return;
        }

        CachedLogger.debug("BarcodeFragmentPage", "onPreAuthConfirmPay: response=" + response);

        MainLinkRecorder.getInstance()
                .endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
        MainLinkRecorder.getInstance()
                .startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");

        payController.doCashierConfirmAndPay(response, externalTradeNo, paycode,
                "pre_auth");
    }

    /**
     * Writes the id into the text view and draws both codes from this.dynamicId. The first time it
     * runs for this creation, it also closes the launch phases and calls pageHost.onReady. It
     * returns early for an inactive page.
     */
    protected void updateBarcode(final String dynamicId, final SoundPayView pageHost) {
        if (isFragmentActive()) {
            CachedLogger.debug("BarcodeFragmentPage", "mDynamicId =" + dynamicId);
            if (StringUtils.isNotBlank(dynamicId)) {

                // The timing log runs on a background executor and reports milliseconds since
                // generation, together with the current otp type.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Long end = System.currentTimeMillis();
                        BehaviorLogUtil.logClickWithTimestampAndLevel("UC-DMF-01",
                                    "20000992", "getdynamicId", dynamicId, "-"
                                    , payCodeService.getDynamicOtpType(), Long.toString(end - payCodeService.getGetDynamicIdTime()), 1);
                    }
                });

                pageHost.dismissProgressDialog();

                // 更新barcode
                ((BarcodeTextView) barcodeText).setBarcode(dynamicId);

                //安卓层级：加载进度（动态码展示）时间点；前端收到动态码之后
                if (!readyNotified) {
                    // Which generation phase ends depends on the otp type: "OTP" ends the offline
                    // phase and anything else ends the online one. startPayCodeRefresh opened both
                    // of them.
                    if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
                    } else {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_GEN_CODE_ONLINE");
                    }
                    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                        "PHASE_PAY_CODE_DRAW_VIEW");
                }

                CachedLogger.debug("BarcodeFragmentPage", "update image");

                OnsitepayTickTimer.startTick("CREATE_VIEW_B");

                // Uses the field, not the parameter. onGetDynamicIdResult sets the field before
                // calling, so the two agree.
                final CodeBuilder barBuilder = new CodeBuilder(this.dynamicId, BarcodeFormat.CODE_128);
                barBuilder.setPadding(DensityUtil2.dip2px(fragment.getContext(), 24));
                barBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
                if (FeatureSwitch.useBitmapDrawCore()) {
                    barBuilder
                        .setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                }
                barBuilder.genCodeToImageView(barcodeImageView);

                OnsitepayTickTimer.stopTick("CREATE_VIEW_B");

                OnsitepayTickTimer.startTick("CREATE_VIEW_Q");

                final CodeBuilder qrBuilder = new CodeBuilder(this.dynamicId, BarcodeFormat.QR_CODE);
                qrBuilder.setAvatar(getAvatarBitmap());
                int padding = QrPaddingUtil.calculatePadding(fragment.getContext(),
                        qrCodeImageView.getHeight(), qrCodeImageView.getWidth());
                qrBuilder.setPadding(padding);
                if (FeatureSwitch.useBitmapDrawCore()) {
                    qrBuilder
                        .setCoreType(DrawCoreTypes.DrawCoreType_Bitmap);
                }
                qrBuilder.genCodeToImageView(qrCodeImageView);

                OnsitepayTickTimer.stopTick("CREATE_VIEW_Q");

                //安卓层级：加载进度（动态码展示）时间点；页面赋值动态码之后
                if (!readyNotified) {
                    // First-draw bookkeeping: the draw and launch phases end, the sensitive scene
                    // ends and the host is told the page is ready. It runs once per creation
                    // because readyNotified is set at the end of the block.
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                        "PHASE_PAY_CODE_DRAW_VIEW");
                    PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);

                    String phaseName = "OTP".equals(payCodeService.getDynamicOtpType())
                            ? "PHASE_PAY_CODE_FRAGMENT_LAUNCH_OFFLINE"
                            : "PHASE_PAY_CODE_FRAGMENT_LAUNCH_ONLINE";
                    MainLinkRecorder.getInstance()
                            .endLinkRecordPhase("LINK_PAY_CODE", phaseName);

                    if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_OFFLINE");
                    } else {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_ONLINE");
                    }
                    // A failing onReady is logged and does not stop the rest of the first-draw
                    // steps.
                    try {
                        Bundle data = new Bundle();
                        data.putLong("readyTime", SystemClock.elapsedRealtime());
                        data.putString("appId", "20000992");
                        pageHost.onReady(data);
                    } catch (Exception e) {
                        CachedLogger.error("BarcodeFragmentPage", "call framework onReady");
                    }

                    //安卓层级：等待支付
                    MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                        "PHASE_PAY_CODE_WAITING_PAY");

                    readyNotified = true;
                    DensityUtil2.markCodeReady();
                    TraceUtil.endSection();
                }

                //日志记录
                LaunchStepRecorder.prepare();
                //结束第一个过程
                LaunchStepRecorder
                    .endStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");
                //记录日志
                LaunchStepRecorder.prepare();
                //开始第二个过程
                LaunchStepRecorder
                    .startAction("ACTION_LAUNCH_OSP");
            }

            // Runs even when the id is blank. In that case it still saves the display state and
            // passes the blank id to any full-screen view.
            persistDisplayState();
            CachedLogger.debug("BarcodeFragmentPage", "refresh image");
            if (fullScreenView != null) {
                CachedLogger.debug("BarcodeFragmentPage", "refresh full screen image");
                fullScreenView.reFresh(dynamicId);
            }
        }
    }

    /**
     * Every view value is read on the calling thread into final locals, and only plain values and
     * drawables go to the AsyncTask. That keeps view reads on the UI thread while StandAloneHelper
     * saves them in the background.
     */
    private void persistDisplayState() {
        final boolean gsm = channelSwitchContainer.getVisibility() == View.VISIBLE;
        final String channel = selectedChannelText.getText().toString();
        final Drawable icon = channelIcon.getDrawable();
        final String type = payChannel == null ? null : payChannel.channelIndex;
        final boolean shortcutVisibility = shortcutChannelContainer.getVisibility() == View.VISIBLE;
        final String shortcutText = shortcutChannelButton.getText().toString();
        final Drawable shortcutIcon = shortcutChannelIcon.getDrawable();
        final String shortcutDesc = shortcutChannelPromo.getText().toString();

        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                StandAloneHelper.updateStandAloneState(gsm, channel, icon, type, shortcutVisibility, shortcutText, shortcutIcon, channelVisible, channelTipsText, shortcutDesc);
                return null;
            }
        }.execute();
    }

    /**
     * Posts channel selection to the UI thread, so callbacks on other threads such as the channel
     * fetch can use it. Selection runs without a user channel.
     */
    public void reloadChannel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFragmentActive()) {
                    initChannelSelector(false, null);
                }
            }
        });
    }

    public static final String ONS_RESULT_PAGE_BUNDLE = "20001001";
    public static final String ONS_RESULT_PAGE_LOAD_SUCC = "RESULT_PAGE_LOAD_SUCC";
    public static final String ONS_RESULT_PAGE_LOAD_FAIL = "RESULT_PAGE_LOAD_FAIL";

    /**
     * Registered for "seed_init_complete" in onResume and unregistered in onFragmentPause.
     */
    BroadcastReceiver seedReceiver = new SeedInitReceiver(this);

    /** 页面是否切换到后台  */
    private BroadcastReceiver userLeaveReceiver = new AppBackgroundReceiver(this);

    /**
     * Decodes the avatar resource on the first call and returns the same Bitmap after that.
     */
    final Bitmap getAvatarBitmap() {
        if (null == avatarBitmap) {
            avatarBitmap = BitmapFactory.decodeResource(activity.getResources(), OnsitePayResources.DrawableRes2.zhi);
        }

        return avatarBitmap;
    }

    /**
     * Goes through the handler and not straight to startPayCodeRefresh, so it can be called from
     * click listeners and the full cycle still resets on the handler's thread.
     */
    protected void sendRefreshRequest() {
        messageHandler.sendEmptyMessage(MSG_REQUEST_REFRESH);
    }

    /**
     * 异步请求付款码
     * @param isRefresh 是否为刷新请求
     */
    public void requestPayCode(boolean isRefresh) {
        // Starts the GEN_CODE timer that onGetDynamicIdResult stops. A null service makes this do
        // nothing, and then no result and no spinner follow.
        if (payCodeService != null) {
            //动态ID计点
            OnsitepayTickTimer.startTick("GEN_CODE");
            OnsitepayPayCodeService.ASYNC_RESULT result = payCodeService.asyncGenerateOpt(
                OtpManager.OTP_BARCODE,
                dynamicKey,
                payChannel,
                FragmentAdapter.buildBaseParams(Boolean.valueOf(useOnlineCode)),
                otpCallBack, isRefresh, genCodeCallback
            );
            // Only a pending async result shows the title progress bar. onGetDynamicIdResult stops
            // it on both success and failure.
            if (result == OnsitepayPayCodeService.ASYNC_RESULT.PENDDING) {
                titleBar.startProgressBar();
            }
        }
    }

    /**
     * Unless online codes are forced, it only sets the service flag to use online codes. Either
     * way a full refresh is queued 300 ms later.
     */
    public void switchOnlineCode(boolean forceOnlineCode) {
        if (!forceOnlineCode) {
            //没有强制使用在线
            payCodeService.setUseOnlineCode(true);
        }
        messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_REFRESH, 300L);
    }

    /**
     * Before the first ready notification it closes the launch phase and opens both generation
     * phases, because the otp type is not known until the code is drawn. Then it resets the
     * countdown, requests a code and starts the tick chain.
     */
    public void startPayCodeRefresh() {
        if (!readyNotified) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_LAUNCH_OSP_LITE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_GEN_CODE_ONLINE");
        }

        countdown = COUNTDOWN_TICKS;
        requestPayCode(false);
        messageHandler.sendEmptyMessage(MSG_TIME_COUNT);
    }

    /**
     * Queues the same full refresh as sendRefreshRequest, but 300 ms later.
     */
    public void scheduleRefresh() {
        messageHandler.sendEmptyMessageDelayed(MSG_REQUEST_REFRESH, 300L);
    }

    /**
     * Records in config that the badge was shown, hides the title red dot and rebuilds the menu
     * without badge parameters. Whether the shortcut item is included depends on
     * isShortcutSwitchOff.
     */
    public void hideShortcutBadge() {
        showBadge = false;
        DensityUtil2.putConfig(activity, "OSP_HAS_SHOW_BADGE_VIEW",
            "YES");
        titleBar.setRedVisiable(false);
        buildMoreMenu(activity, isShortcutSwitchOff());
    }

    /**
     * On the UI thread, if the page is active, it reloads the promo text, redraws the shortcut row
     * and, when asked, reruns channel selection too.
     */
    public void refreshShortcutPromo(final boolean reloadAfter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFragmentActive()) {
                    shortcutPromoDesc = ConfigUtilBiz.readShortcutChannelPromoDesc();
                    updateShortcutChannel();
                    if (reloadAfter) {
                        reloadChannel();
                    }
                }
            }
        });
    }

    /**
     * A grade whose iconResource is 0 hides the member badge. Otherwise it sets the icon, text and
     * tint and passes the grade to the page host for its background.
     */
    final void updateMemberGrade() {
        MemberGradeEnum memberGrade = DensityUtil2.getMemberGrade();

        //如果icon是空，就不显示会员信息
        if (memberGrade.iconResource == 0) {
            memberContainer.setVisibility(View.INVISIBLE);
        } else {
            memberIcon.setImageResource(memberGrade.iconResource);
            memberText.setText(memberGrade.text);

            // The container background must be a GradientDrawable for this cast to work. setColor
            // changes that drawable's fill.
            GradientDrawable drawable = (GradientDrawable) memberContainer.getBackground();
            drawable.setColor(memberGrade.cText);
            memberContainer.setVisibility(View.VISIBLE);
            payPageHost.setBackgroud(memberGrade);
        }
    }

    /**
     * Shows a one-tap row for a different channel when shouldDisplayShortcutChannel allows it.
     * Otherwise it hides the row and restores the plain backgrounds. Either way the new state is
     * saved through persistDisplayState.
     */
    final void updateShortcutChannel() {
        final OspPayChannelMode shortcutChannel = ConfigUtilBiz.readShortcutChannelMode();
        OspShortcutChannel shortcutChannelText = ConfigUtilBiz.readShortcutChannel();
        if (shouldDisplayShortcutChannel(shortcutChannel, shortcutChannelText)) {
            shortcutChannelContainer.setVisibility(View.VISIBLE);
            channelSwitchContainer.setBackgroundResource(OnsitePayResources.ColorRes2.background_white);
            barcodeContainer.setBackgroundResource(OnsitePayResources.DrawableRes2.barcode_bak_botton_promo);

            DensityUtil2.loadChannelLogo(shortcutChannel.instId, shortcutChannelIcon);
            shortcutChannelButton.setText(shortcutChannelText.shortcutChannelDesc);

            shortcutChannelPromo.setText(shortcutPromoDesc);
            shortcutChannelPromo.setVisibility(View.VISIBLE);
            // Black is used only when the promo text equals the default resource string. Any
            // configured promo text is shown in the accent red.
            if (shortcutPromoDesc.equals(activity.getResources().getString(
                            OnsitePayResources.StringRes2.default_promo))) {
                shortcutChannelPromo.setTextColor(Color.BLACK);
            } else {
                shortcutChannelPromo.setTextColor(Color.parseColor("#F15A4A"));
            }

            // Tapping the row makes the shortcut channel the user's channel, which also stores it
            // as last used, and may then offer to change channel priority.
            shortcutChannelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CachedLogger.debug("BarcodeFragmentPage", "switch to shortcut channel");
                    initChannelSelector(false, shortcutChannel);
                    showChannelPriorityNotice(shortcutChannel);
                    String label = ChannelLabelUtil.getChannelLabel(activity, shortcutChannel);
                    BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3216", "", label);
                    BehaviorLogUtil.logClickForView(fragment, "a16.b63.c193.d3935_232", "", label);
                    if (shortcutChannelPromo.getVisibility() == View.VISIBLE) {
                        OnsitePayActionUtil.logShortcutPromoClick(fragment);
                    }
                }
            });

            // The shortcut exposure is logged only on the first visible row for this page object.
            if (!shortcutExposureLogged) {
                shortcutExposureLogged = true;
                BehaviorLogUtil.logExposure(fragment, "a16.b63.c193.d4680_232", "a16.b63.c193.d4680_232");
                OnsitePayActionUtil.logShortcutExposure(fragment);
            }
        } else {
            shortcutChannelContainer.setVisibility(View.INVISIBLE);
            channelSwitchContainer.setBackgroundResource(OnsitePayResources.ColorRes2.background_white);
            barcodeContainer.setBackgroundResource(OnsitePayResources.DrawableRes2.barcode_bak_botton);
        }

        persistDisplayState();
    }

    /**
     * Every condition has to hold. For example, if payChannel and the shortcut channel share the
     * same assignedChannel, the row stays hidden, because that channel is already selected.
     */
    private boolean shouldDisplayShortcutChannel(OspPayChannelMode shortcutChannel,
                                                 OspShortcutChannel shortcutChannelText) {
        return !TextUtils.isEmpty(shortcutPromoDesc) && shortcutChannel != null && payChannel != null
            && shortcutChannelText != null
            && !TextUtils.equals(payChannel.assignedChannel, shortcutChannel.assignedChannel);
    }

    /**
     * Shows a dialog only when the priority switch is on and channelPriorityDesc has at least four
     * parts separated by "|". For "T|M|X|Y", T is the title, M the message, and Y and X are passed
     * as the third and fourth dialog arguments in that order. Fewer parts show nothing.
     */
    public void showChannelPriorityNotice(final OspPayChannelMode selectedChannel) {
        // check channel priority
        OspSwitches wr = ConfigUtilBiz.readOspSwitches();
        if (wr != null && wr.popChannelPrioritySwitch) {
            String channelPriorityDesc = wr.channelPriorityDesc;
            if (!TextUtils.isEmpty(channelPriorityDesc)) {
                String[] arr = channelPriorityDesc.split("\\|");
                // title, message, positive and negative button texts
                if (arr.length >= 4) {
                    TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2692", activity);
                    AUNoticeDialog dialog = new AUNoticeDialog(activity, arr[0], arr[1],
                        arr[3], arr[2]);
                    dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            RpcRunConfig config = new RpcRunConfig();
                            // Confirming starts an RPC that changes the priority for the selected
                            // channel, with the result delivered to
                            // ChangePayChannelPrioritySubscriber. Both buttons close the page
                            // track that was opened when the dialog was shown.
                            new RpcRunner(config,
                                new ChangePayChannelPriorityTask(BarcodeFragmentPage.this, selectedChannel),
                                new ChangePayChannelPrioritySubscriber(BarcodeFragmentPage.this)).start();
                            OnsitePayActionUtil.logPriorityDialogConfirm(activity);
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", activity, "common", null);
                        }
                    });

                    dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            OnsitePayActionUtil.logPriorityDialogCancel(activity);
                            TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", activity, "common", null);
                        }
                    });

                    dialog.show();

                    OnsitePayActionUtil.logPriorityDialogShow(activity);
                }
            }
        }
    }
}
