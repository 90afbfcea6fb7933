/*
 * Runs a payment-code page that shows one dynamic code as both a barcode and a QR code, refreshes
 * it on a timer and reacts when a payment completes. A main-thread Handler runs a countdown that
 * asks the pay-code service for a new code. The service answers through onGetDynamicID, which
 * draws both images, restarts the payment loop query and clears any error overlay. payChannel
 * holds the chosen pay channel and is passed to every code request, and setupChannelSelector ends
 * each of its branches by restarting the code refresh. Lifecycle callbacks register and unregister
 * receivers, start and stop the screen guard and keep-screen-on messages, and stop the countdown
 * when the page leaves the foreground.
 */
package com.alipay.mobile.onsitepay9.payer.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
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
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallbackV2;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.track.TrackPageConfig;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay.payer.BarcodePayerFragmentApp;
import com.alipay.mobile.onsitepay.payer.barcode.SizeEventImageView;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ChannelLabelUtil;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepay9.biz.BizInitializer;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.StandAloneHelper;
import com.alipay.mobile.onsitepay9.payer.widgets.BarcodeTextView;
import com.alipay.mobile.onsitepay9.payer.widgets.FullView;
import com.alipay.mobile.onsitepay9.payer.widgets.OspTitleBar;
import com.alipay.mobile.onsitepay9.utils.BadgeUtils;
import com.alipay.mobile.onsitepay9.utils.BarcodeTrackUtil;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.LeaveHintManager;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.OspDebugLog;
import com.alipay.mobile.onsitepay9.utils.ScreenCaptureGuard;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepayservice.util.BehaviorLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.onsitepaystatic.OspShortcutChannel;
import com.alipay.mobile.onsitepaystatic.OspSwitches;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@EFragment(resName = "barcode_pay_lite_fragment_old")
public class BarcodePayLiteFragmentOld extends BaseTabFacePayFragment implements TrackPageConfig {
    private static final String TAG = "BarcodePayLiteFragmentOld";

    /**
     * Checked by the QR click handler; while it is true, tapping the QR code does not open the
     * full-screen view.
     */
    private AtomicBoolean clickLocked = new AtomicBoolean(false);

    /**
     * Fallback for keepScreenSeconds when the server value ONSITEPAY_SCREEN_KEEP_TIME is missing
     * or not an integer.
     */
    private int defaultKeepScreenSeconds = 120;

    private ScreenCaptureGuard screenKeepHelper;
    /**
     * Seconds the screen stays on after message 504. It is reread from config on each 504, so a
     * value of 90 schedules message 503 for 90000 ms later.
     */
    private int keepScreenSeconds = defaultKeepScreenSeconds;

    /*********
     * message types
     *************/
    static final int MSG_TIME_COUNT_LOOP_TASK = 101;
    /**
     * RESET and CLICK_RESET both set the countdown back to 1416 and request a new code. RESET goes
     * through restartCodeRefresh with isClick false, while CLICK_RESET passes isClick true to the
     * service.
     */
    static final int MSG_TIME_COUNT_RESET_TASK = 102;
    static final int MSG_TIME_COUNT_CLICK_RESET = 103;
    /**
     * Handled by messageHandler, which calls refreshMemberGrade on the handler's thread.
     */
    private static final int MSG_REFRESH_MEMBER_GRADE = 600;

    /**
     * Built on the first tap of the more button and rebuilt by clearShortcutBadge; it is
     * constructed from the menuItems list.
     */
    APPopMenu moreMenu;

    /**
     * Channel shown in the selector and sent with every code request and with the loop-query
     * params. It stays null until setupChannelSelector picks one, and it is set back to null when
     * the fallback search finds no enabled channel.
     */
    private OspPayChannelMode payChannel;

    @ViewById(resName = "barcode_main")
    RelativeLayout barcodeMainLayout;

    @ViewById(resName = "titleBar")
    OspTitleBar titleBar;
    @ViewById(resName = "barcode_sizeimageview")
    SizeEventImageView barcodeImageView;
    @ViewById(resName = "qrcode_sizeimageview")
    SizeEventImageView qrCodeImageView;

    @ViewById(resName = "text_hint_top")
    TextView hintTopText;
    @ViewById(resName = "text_hint_layout")
    LinearLayout hintLayout;
    @ViewById(resName = "text_hint_detail")
    TextView hintDetailText;

    @ViewById(resName = "member_container")
    LinearLayout memberContainer;
    @ViewById(resName = "member_icon")
    ImageView memberIcon;
    @ViewById(resName = "member_text")
    TextView memberText;

    @ViewById(resName = "title_bar_ad_view")
    APAdvertisementView titleBarAdView;

    @ViewById(resName = "qr_bar_container")
    ViewGroup qrBarContainer;
    @ViewById(resName = "barcode_text")
    TextView barcodeText;
    @ViewById(resName = "selected_channel")
    TextView selectedChannelText;
    @ViewById(resName = "display_channel_tips")
    TextView displayChannelTipsView;
    @ViewById(resName = "channel_icon")
    ImageView channelIcon;
    @ViewById(resName = "channel_switch_container")
    ViewGroup channelSwitchContainer;
    @ViewById(resName = "shortcut_channel_container")
    ViewGroup shortcutChannelContainer;
    @ViewById(resName = "shortcut_channel_icon")
    ImageView shortcutChannelIcon;
    @ViewById(resName = "shortcut_channel_btn")
    TextView shortcutChannelBtn;
    @ViewById(resName = "shortcut_channel_promo")
    TextView shortcutChannelPromo;

    private FullView fullScreenView;
    /**
     * Inflated from its ViewStub by the first showAlert call and reused after that, so later
     * alerts only change its visibility, icon and texts.
     */
    private ViewGroup alertInfoView;
    /**
     * Inflated from its ViewStub by showRiskTips in the same way as alertInfoView.
     */
    private ViewGroup riskTipsView;
    /**
     * Decoded on first use by getAvatarBitmap.
     */
    private Bitmap avatarBitmap; // Avatar Bitmap used in QRCODE image

    /**
     * Ticks left before the code is regenerated. Each tick waits at least 41 ms and only counts
     * while a code is held, so 1416 ticks take no less than about 58 seconds (1416 × 41 = 58056
     * ms).
     */
    private int countdownRemaining = 1416;

    /**
     * Backing list for moreMenu. The item-click handler looks entries up here by position, so this
     * list must match what the menu shows.
     */
    private ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();

    /**
     * Menu entry built from the list ad slot. It is kept so that buildPopMenu can put it back
     * first after clearing the list.
     */
    private PopMenuItem adMenuItem;

    /**
     * Controls the red point on the title bar and on the shortcut menu item; updateBadgeState
     * computes it on a background thread.
     */
    boolean showBadge = false;

    /**
     * Copy of isShortcutSwitchOn taken by the background task in initViews; it stays false until
     * that task runs.
     */
    boolean showShortcutItem = false;

    /**
     * Limits the switch-closed alert (type 0) to one showing per fragment instance. Later
     * FACEPAY_SWITCH_CLOSE failures get the generic type 2 alert.
     */
    private boolean faceSwitchHandled = false;
    /**
     * Set by onDisconnect and cleared by onNetworkOK and onResume. While it is true, taps on the
     * code images do not open the full view.
     */
    private boolean disconnected = false;

    /**
     * Set after the first code is drawn. It guards the one-time launch performance phases in
     * restartCodeRefresh and refreshDynamicCode; onCreate resets it.
     */
    private boolean payLaunchRecorded = false;
    private boolean channelTipsShown; // A flag indicating whether channel tips is shown
    private boolean channelTipsReported; // A flag for makeing sure channel tips logged once
    private String channelTips; // display channel tips

    private boolean shortcutReported;  // A flag for making sure shortcut logged once
    private boolean pendingRefresh = false; // A flag to denote delay barcode refresh when returned from setting page
    /**
     * Set by the refresh menu item so that the next code result is tracked as initiative instead
     * of passive. onGetDynamicID clears it on success and on failure.
     */
    private boolean initiativeRequest;
    /**
     * Starts as default_promo and is replaced from config after the channels are fetched.
     * refreshShortcutChannel compares it with default_promo to choose the text color.
     */
    private String promoText;
    /**
     * Set when the gray-code tips are shown; after that, onAdSuccess no longer draws the title ad.
     */
    private boolean adTitleShown;
    /**
     * Receiver returned by LeaveHintManager.register in onCreate, kept so that onDestroy can
     * unregister it.
     */
    private BroadcastReceiver notifyReceiver;

    /**
     * Handler on the looper of the thread that builds the fragment; only notifyTabLauncher posts
     * to it.
     */
    private Handler uiHandler = new Handler();

    /**
     * Opens the channel picker. The container is made unclickable first so that a second tap
     * cannot open another picker. It becomes clickable again on cancel or on a non-null selection.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
            // When the cached channel list is null or empty, no picker opens and the tap is only
            // logged.
            if (channels != null && channels.size() > 0) {
                // disallow rapid clicks
                channelSwitchContainer.setClickable(false);

                BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this, "a16.b63.c193.d3217", "");
                new ChannelSelector(getActivity(), payChannel, channels,
                        new ChannelSelector.ChannelSelectListener() {
                            @Override
                            public void onCancel() {
                                channelSwitchContainer.setClickable(true);
                            }

                            @Override
                            public void onChannelSelected(OspPayChannelMode mode) {
                                if (mode != null) {
                                    channelSwitchContainer.setClickable(true);
                                    // The picker can return a pseudo entry whose channelType is
                                    // EXTRA_CHANNEL_NEW_CARD. That entry starts card binding
                                    // instead of switching, and CardBindCallback later selects the
                                    // new card.
                                    if (TextUtils.equals(
                                            "EXTRA_CHANNEL_NEW_CARD",
                                            mode.channelType)) {
                                        DensityUtil2.bindNewCard(new CardBindCallback());
                                        BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this,
                                                "a16.b63.c193.d3218", "");
                                    } else {
                                        LoggerFactory.getTraceLogger().debug(TAG,
                                                "onChannelSelected: idx=" + mode.index);
                                        // A real channel goes to setupChannelSelector as
                                        // userSelected, which stores it as last used and restarts
                                        // the code.
                                        setupChannelSelector(false, mode);
                                        BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this,
                                                "a16.b63.c193.d3216", "",
                                                ChannelLabelUtil.getChannelLabel(activity, mode));
                                    }
                                }
                            }
                        }).show();
            } else {
                LoggerFactory.getTraceLogger().debug(TAG,
                        "pay channels size <= 0, can not select channels.");
            }
        }
    };

    /**
     * Result of the add-card flow. On success it refetches the channels, stores the channel whose
     * signId matches the new card as last used, and rebuilds the selector. The rebuilt selector
     * picks that channel when auto-selection is on. Failures, and calls after the fragment is
     * disabled, do nothing.
     */
    private final class CardBindCallback implements NewExpressCardCallbackV2 {
        @Override
        public final void callback(final boolean success, final String signId) {
            if (isFragmentEnabled()) {
                LoggerFactory.getTraceLogger().debug(TAG, "bind card result " + success + " " + signId);
                if (success) {
                    BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this, "a16.b63.c193.d3219", "");
                    // The progress dialog stays up until the refetch callback dismisses it.
                    activityHelper.showProgressDialog(getString(OnsitePayResources.StringRes2.nowloading));
                    ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                        @Override
                        public void callBack() {
                            List<OspPayChannelMode> modeList = ConfigUtilBiz.readChannelsInfo();
                            // Each match is written in list order, so if several channels share
                            // the signId, the last one wins.
                            for (OspPayChannelMode mode : modeList) {
                                if (StringUtils.equals(mode.signId, signId)) {
                                    ConfigUtilBiz.writeLastUsedChannel(mode.assignedChannel);
                                }
                            }
                            initChannelSelector();
                            activityHelper.dismissProgressDialog();
                        }
                    });
                }
            }
        }
    }

    @UiThread
    public void initChannelSelector() {
        if (isFragmentEnabled()) {
            setupChannelSelector(false, null);
        }
    }

    /**
     * Chooses payChannel, updates the selector views and restarts the code refresh. force lets
     * onResume run this even when isFragmentEnabled is false. Each branch restarts the refresh,
     * either directly or by posting MSG_TIME_COUNT_RESET_TASK, so the next code request carries
     * the chosen channel.
     */
    void setupChannelSelector(boolean force, final OspPayChannelMode userSelected) {
        if (isFragmentEnabled() || force) {
            LoggerFactory.getTraceLogger().debug(TAG, "initChannelSelector: force=" + force);

            OspSwitches switches = ConfigUtilBiz.readOspSwitches();

            // When the switches are missing or displayPayChannel is off, the selector is hidden
            // but payChannel keeps its previous value and is still sent to the code service.
            if (switches == null || !switches.displayPayChannel) {
                LoggerFactory.getTraceLogger().debug(TAG, "no cache, or switch off, not show the channel info switch=" + switches);
                // show nothing
                showChannelSelector(false, null);
                restartCodeRefresh();
            } else {
                List<OspPayChannelMode> modeList = ConfigUtilBiz.readChannelsInfo();
                if (modeList != null && modeList.size() > 0) {
                    OspPayChannelMode lastUsedChannel = ConfigUtilBiz.readLastUsedChannel();
                    boolean autoPayChannelSwitch = ConfigUtilBiz.readPayChannelAutoSelectionSwitch();

                    LoggerFactory.getTraceLogger().debug(TAG, "initChannelSelector with channel info, autoPayChannelSwitch=" + autoPayChannelSwitch);

                    // Priority order: an explicit user choice first, then the last used channel
                    // when auto-selection is on, then the first entry whose enable is
                    // Boolean.TRUE. For example, with auto-selection off and channels [disabled A,
                    // enabled B, enabled C], B is chosen. The choice is written to the last-used
                    // store on a background executor.
                    if (userSelected != null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "switch to user selected channel");
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                ConfigUtilBiz.writeLastUsedChannel(userSelected.assignedChannel);
                            }
                        });
                        payChannel = userSelected;
                    } else if (autoPayChannelSwitch && lastUsedChannel != null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "set selected channel from user habit");
                        payChannel = lastUsedChannel;
                    } else {
                        LoggerFactory.getTraceLogger().debug(TAG, "autoPayChannelSwitch is off or no last used channel, set selected channel from rpc result");
                        payChannel = null;
                        for (OspPayChannelMode channel : modeList) {
                            if (channel != null && Boolean.TRUE.equals(channel.enable)) {
                                payChannel = channel;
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
                    // When no enabled channel is found, the selector is hidden and the restart is
                    // posted through the handler instead of being called directly.
                    if (payChannel == null) {
                        LoggerFactory.getTraceLogger().debug(TAG, "mPayChannel is null, not show channel info.");
                        showChannelSelector(false, null);
                        messageHandler.sendEmptyMessage(MSG_TIME_COUNT_RESET_TASK);
                    } else {
                        showChannelSelector(true, payChannel);
                        restartCodeRefresh();
                    }
                } else {
                    LoggerFactory.getTraceLogger().debug(TAG, "have cache, but channel length is 0, not show channel info either.");
                    showChannelSelector(false, null);
                    restartCodeRefresh();
                }
            }

        }

    }

    /**
     * The tips text is reread from config each time it becomes visible. INVISIBLE keeps the view's
     * layout space.
     */
    private void setDisplayChannelTipsVisible(boolean visible) {
        if (visible) {
            displayChannelTipsView.setVisibility(View.VISIBLE);
            displayChannelTipsView.setText(DensityUtil2.readConfigText(activity, "displayChannelTips"));
        } else {
            displayChannelTipsView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the channel row. The label and icon come from the payChannel field; mode only
     * gates the show branch, and the one caller that passes true passes payChannel itself.
     */
    private void showChannelSelector(boolean show, OspPayChannelMode mode) {
        if (show && mode != null) {
            channelSwitchContainer.setVisibility(View.VISIBLE);
            selectedChannelText.setVisibility(View.VISIBLE);
            channelIcon.setVisibility(View.VISIBLE);

            displayChannelTipsView.setVisibility(View.VISIBLE);

            selectedChannelText.setText(ChannelLabelUtil.getChannelLabel(getActivity(), payChannel));
            DensityUtil2.loadChannelIcon(payChannel.instId, channelIcon);

            channelSwitchContainer.setOnClickListener(channelClickListener);
            channelTipsShown = true;

            channelTips = DensityUtil2.readConfigText(activity, "displayChannelTips");
            setDisplayChannelTipsVisible(true);
            // The exposure is logged once per fragment instance; onCreate resets
            // channelTipsReported.
            if (!channelTipsReported) {
                channelTipsReported = true;
                BehaviorLogUtil.logExposure(this, "a16.b63.c193.d3199", "");
            }

            // refresh shortcut channel as it depends on payChannel.
            refreshShortcutChannel();
        } else {
            // Hiding the row also hides the shortcut channel row and removes the click listener,
            // so a hidden row cannot open the picker.
            channelSwitchContainer.setVisibility(View.INVISIBLE);
            channelSwitchContainer.setOnClickListener(null);
            shortcutChannelContainer.setVisibility(View.GONE);
            channelTipsShown = false;

            setDisplayChannelTipsVisible(false);
        }
    }

    /**
     * Drives the page's timed work. It runs the refresh countdown, handles 500 and 501 for the
     * screen guard, 504 and 503 for keep-screen-on, 300 for disconnect and 600 for the member
     * grade. Other codes go to the default handling.
     */
    @SuppressLint("HandlerLeak")
    final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 定时回调
            if (msg.what == MSG_TIME_COUNT_LOOP_TASK) {
                // While counting down, a tick is consumed only when payTypeCode is non-blank. The
                // countdown therefore holds still until the first code arrives, and again after a
                // failure clears the code.
                if (countdownRemaining > 0) {
                    if (StringUtils.isNotBlank(payTypeCode)) {
                        countdownRemaining -= 1;
                    }
                    // Removing pending LOOP messages before reposting keeps a single tick chain.
                    // If restartCodeRefresh queues a second LOOP while one is pending, the first
                    // one handled drops the other.
                    removeMessages(MSG_TIME_COUNT_LOOP_TASK);
                    sendEmptyMessageDelayed(MSG_TIME_COUNT_LOOP_TASK, 41L);
                } else if (countdownRemaining == 0) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                            "currentCount=" + countdownRemaining);
                    // At zero the code is regenerated as a passive refresh, the counter is reset
                    // and the next tick is posted at once.
                    startBarcodeGeneration(false);
                    countdownRemaining = 1416;
                    sendEmptyMessage(MSG_TIME_COUNT_LOOP_TASK);
                }
            } else if (msg.what == MSG_TIME_COUNT_RESET_TASK) {
                restartCodeRefresh();

            } else if (msg.what == MSG_TIME_COUNT_CLICK_RESET) {
                countdownRemaining = 1416;
                LoggerFactory.getTraceLogger().debug(TAG,
                        "MSG_TIME_COUNT_CLICK_RESET currentCount=" + countdownRemaining);
                // Same restart as at zero, except that the service is told the request came from a
                // click.
                startBarcodeGeneration(true);
                sendEmptyMessage(MSG_TIME_COUNT_LOOP_TASK);
            } else if (300 == msg.what) {
                onDisconnect();
            } else if (msg.what == 501) {
                // 501 comes from userLeaveHintReceiver and stops the capture guard.
                if (screenKeepHelper != null) {
                    screenKeepHelper.stopGuard();
                }
            } else if (msg.what == 500) {
                // 500 is posted 500 ms after resume; the guard starts only if the activity is
                // still alive.
                if (activity != null && !activity.isFinishing() && screenKeepHelper != null) {
                    screenKeepHelper.startGuard();
                }
            }
            // 设置页面常亮
            else if (msg.what == 504) {
                // 504 turns keep-screen-on on and schedules 503, which turns it off after
                // keepScreenSeconds.
                if (activity != null && !activity.isFinishing()) {
                    if (screenKeepHelper != null) {
                        screenKeepHelper.keepScreenOn();
                    }

                    String times = ConfigUtilBiz
                            .getConfigFromConfigServer("ONSITEPAY_SCREEN_KEEP_TIME");
                    // A missing or non-numeric config value falls back to the default. For
                    // example, null makes parseInt throw, which gives 120 seconds and a 503
                    // message 120000 ms later.
                    try {
                        keepScreenSeconds = Integer.parseInt(times);
                    } catch (Exception e) {
                        keepScreenSeconds = defaultKeepScreenSeconds;
                    }

                    sendEmptyMessageDelayed(503, keepScreenSeconds * 1000);
                }
            }
            // 取消页面常亮
            else if (msg.what == 503) {
                if (screenKeepHelper != null) {
                    screenKeepHelper.clearKeepScreenOn();
                }
            } else if (msg.what == MSG_REFRESH_MEMBER_GRADE) {
                refreshMemberGrade();
            } else {
                super.handleMessage(msg);
            }
        }

    };

    /**
     * Registered only between onResume and onPause. When the seed_init_complete broadcast arrives,
     * the refresh restarts 500 ms later.
     */
    BroadcastReceiver seedInitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("seed_init_complete".equals(intent.getAction())) {
                messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_RESET_TASK, 500);
            }
        }
    };

    /**
     * Receives the USERLEAVEHINT broadcast through the local broadcast manager and forwards it to
     * the handler as 501, which stops the capture guard.
     */
    private BroadcastReceiver userLeaveHintReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            messageHandler.sendEmptyMessage(501);
        }
    };

    /**
     * Returns true only when the config service exists and
     * barcode_disable_lifycycle_callback_supplement equals "true", ignoring case. Any exception
     * yields false, which keeps the supplement on.
     */
    private static final boolean isLifecycleSupplementDisabled() {
        boolean isDisabled = false;
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            isDisabled = configService != null && "true".equalsIgnoreCase(configService.getConfig("barcode_disable_lifycycle_callback_supplement"));
        } catch (Throwable e) {

        }
        return isDisabled;
    }

    /**
     * Needs both the server flag ONSITEPAY_SHOW_TIPS_SWITCH set to "true" and the local switch,
     * which the risk tips' don't-show button turns off.
     */
    private static boolean shouldShowTips() {
        boolean configSwitch = "true".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SHOW_TIPS_SWITCH"));
        if (configSwitch) {
            return ConfigUtilBiz.getShowTipsSwitch();
        }

        return false;
    }

    /**
     * Pauses or resumes the tab launcher fragment hosting this page.
     */
    private void notifyTabLauncher(final boolean pause) {
        // Runs only when the supplement is enabled, the app is not marked as jumping out, and the
        // page was opened with source TabLauncherFragment. The first fragment whose class name
        // starts with TabLauncherFragment has onPause or onResume posted to uiHandler, and then
        // the method returns. onCreate passes true and onDestroy passes false. Errors are logged
        // and swallowed.
        try {
            if (!isLifecycleSupplementDisabled()) {
                FragmentApplication fragmentApplication = getFragmentApplication();
                if (fragmentApplication instanceof BarcodePayerFragmentApp
                        && !((BarcodePayerFragmentApp) fragmentApplication).getBeginJumpOut()) {
                    Bundle arguments = getArguments();
                    if (arguments != null && "TabLauncherFragment".equals(arguments.getString("source"))) {
                        List<Fragment> fragments = getFragmentManager().getFragments();
                        if (fragments != null && fragments.size() > 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                final Fragment fragment = fragments.get(i);
                                if (fragment.getClass().getSimpleName().startsWith("TabLauncherFragment")) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pause) {
                                                fragment.onPause();
                                            } else {
                                                fragment.onResume();
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogCatLog.e(TAG, e);
        }
    }

    /**
     * Resets the countdown, requests a code and starts the tick loop. Before the first code is
     * drawn, it also closes the launch phase and opens both generation phases. refreshDynamicCode
     * closes only the one that matches the OTP type of the arriving code.
     */
    private void restartCodeRefresh() {
        if (!payLaunchRecorded) {
            MainLinkRecorder.getInstance().endLinkRecordPhase(
                    "LINK_PAY_CODE",
                    "PHASE_PAY_CODE_LAUNCH_OSP_LITE");
            MainLinkRecorder.getInstance().startLinkRecordPhase(
                    "LINK_PAY_CODE",
                    "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase(
                    "LINK_PAY_CODE",
                    "PHASE_PAY_CODE_GEN_CODE_ONLINE");
        }

        countdownRemaining = 1416;
        startBarcodeGeneration(false);
        messageHandler.sendEmptyMessage(MSG_TIME_COUNT_LOOP_TASK);
    }

    /**
     * Requests a barcode OTP for the current payChannel; the result comes back through
     * onGetDynamicID. A PENDDING result starts the title-bar spinner, which both branches of
     * onGetDynamicID and onDisconnect stop. With no service, nothing happens.
     */
    private void startBarcodeGeneration(boolean isClick) {
        if (payCodeService != null) {
            final OnsitepayPayCodeService.ASYNC_RESULT ret = payCodeService.asyncGenerateOpt(
                    OtpManager.OTP_BARCODE, null, payChannel,
                    FragmentAdapter.buildBaseParams(Boolean.valueOf(active)), this, isClick, payCodeHelper);
            if (ret == OnsitepayPayCodeService.ASYNC_RESULT.PENDDING) {
                titleBar.startProgressBar();
            }
        }
    }

    /**
     * Holds the server switch for the fragment's lifetime; null means it has not been read yet.
     */
    private Boolean shortcutSwitchCache = null;

    final boolean isShortcutSwitchOn() {
        if (shortcutSwitchCache != null) {
            return shortcutSwitchCache;
        }

        String titleShortcut = ConfigUtilBiz
                .getConfigFromConfigServer("OSP_BARCODE_SHORTCUT_SWITCH_OFF");
        // Only YES and YES_AND_CLEANUP, in any case, turn the shortcut off. Any other value,
        // including none, leaves it on.
        boolean shortcutSwitchOff = "YES_AND_CLEANUP".equalsIgnoreCase(titleShortcut)
                || "YES".equalsIgnoreCase(titleShortcut);
        shortcutSwitchCache = !shortcutSwitchOff;

        return shortcutSwitchCache;
    }

    /**
     * Runs on a background thread from initViews. An off shortcut switch wins first, then ALWAYS
     * or NEVER from OSP_BADGE_VIEW_CONFIG. Otherwise the badge shows until the
     * OSP_HAS_SHOW_BADGE_VIEW preference is YES; for example, with no config and no preference
     * set, the result is true.
     */
    void updateBadgeState() {
        String badgeConfig = ConfigUtilBiz.getConfigFromConfigServer("OSP_BADGE_VIEW_CONFIG");
        if (!isShortcutSwitchOn()) {
            showBadge = false;
            return;
        }
        if (TextUtils.equals("ALWAYS", badgeConfig)) {
            showBadge = true;
        } else if (TextUtils.equals("NEVER", badgeConfig)) {
            showBadge = false;
        } else if ("YES".equalsIgnoreCase(DensityUtil2.readPreference(activity, "OSP_HAS_SHOW_BADGE_VIEW"))) {
            showBadge = false;
        } else {
            showBadge = true;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "shouldShowBadgeView =" + showBadge);
    }

    /**
     * Called after a shortcut is created. Writing the preference keeps updateBadgeState returning
     * false on later visits, and rebuilding the menu drops the badge from the shortcut item.
     */
    private void clearShortcutBadge() {
        showBadge = false;
        DensityUtil2.writePreference(activity, "OSP_HAS_SHOW_BADGE_VIEW", "YES");
        titleBar.setRedVisiable(false);
        buildPopMenu(activity, isShortcutSwitchOn());
    }

    /**
     * Turns the onsite pay switch on from the type-0 alert button. The code is refreshed only
     * after the service reports success. When the service lookup returns null, nothing happens.
     */
    private void enableOnsitepaySwitch() {
        OnsitepayConfigService configService = ServiceLocator
                .findService(OnsitepayConfigService.class);
        if (configService != null) {
            configService.setOnsitepaySwitch(true, "barcodePage", new OnsitepayConfigService.OnsitepaySwitchCallback() {
                @Override
                public void onSuccess() {
                    // The code is refreshed once the service has turned the switch on. A failure
                    // is just logged.
                    refreshPayCode();
                }

                @Override
                public void onFailed(int errorCode) {
                    LoggerFactory.getTraceLogger().debug(TAG, "setOnsitepaySwitch Failure");
                }
            });
        }
    }

    /**
     * Blocks or restores interaction with the code area and the channel rows around an overlay.
     * Blocking installs a touch listener that consumes every event on qrBarContainer, so its
     * children receive none; restoring removes that listener.
     */
    private void setClickableState(boolean isClickable) {
        if (isClickable) {
            barcodeText.setClickable(true);
            qrBarContainer.setOnTouchListener(null);
            barcodeImageView.setClickable(true);
            qrCodeImageView.setClickable(true);
            channelSwitchContainer.setClickable(true);
            shortcutChannelContainer.setClickable(true);
        } else {
            barcodeText.setClickable(false);
            qrBarContainer.setClickable(false);
            barcodeImageView.setClickable(false);
            qrCodeImageView.setClickable(false);

            // prevent childs from dispatching touch event
            qrBarContainer.setOnTouchListener(new View.OnTouchListener() {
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
     * Shows the alert overlay for type 0 (pay switch closed), 1 (no connection) or 2 (network
     * busy); any other type keeps the overlay's previous icon and texts. The code area stays
     * blocked until hideAlertInfo runs. Nothing happens when the fragment has no view or no
     * activity.
     */
    final void showAlert(final int type) {
        if (getView() == null || getActivity() == null) {
            return;
        }
        // Type 0 opens its own tracked page, which the action button closes.
        if (type == 0) {
            TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2693", this);
        }

        setClickableState(false);

        if (alertInfoView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(
                    OnsitePayResources.IdRes2.alert_info_stub);
            alertInfoView = (ViewGroup) stub.inflate();
        }
        alertInfoView.setVisibility(View.VISIBLE);

        ImageView iconView = (ImageView) alertInfoView.findViewById(OnsitePayResources.IdRes2.icon);
        TextView tipsView = (TextView) alertInfoView.findViewById(OnsitePayResources.IdRes2.tips);
        Button actionButton = (Button) alertInfoView.findViewById(OnsitePayResources.IdRes2.action);

        if (type == 0) {
            iconView.setImageResource(R.drawable.net_error_warning_simple);
            tipsView.setText(OnsitePayResources.StringRes2.verify_pwd_tips);
            actionButton.setText(OnsitePayResources.StringRes2.Ensure2);
        } else {
            if (1 == type) {
                iconView.setImageResource(R.drawable.net_error_signal_simple);
                tipsView.setText(R.string.net_connection_error);
                actionButton.setText(OnsitePayResources.StringRes2.refresh);
            } else if (2 == type) {
                iconView.setImageResource(R.drawable.net_error_signal_simple);
                tipsView.setText(OnsitePayResources.StringRes2.networbusy);
                actionButton.setText(OnsitePayResources.StringRes2.try_again);
            }
        }

        // For type 0 the button enables the switch, whose success callback refreshes the code;
        // other types post a refresh directly. The overlay itself stays until a successful code
        // reaches onNetworkOK, which hides it.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    enableOnsitepaySwitch();
                    OnsitePayActionUtil.onOpenSwitchClicked(BarcodePayLiteFragmentOld.this);
                } else {
                    refreshPayCode();
                }
                if (type == 0) {
                    TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2693",
                            BarcodePayLiteFragmentOld.this, "common", null);
                }
            }
        });
    }

    /**
     * Restores interaction only if an alert overlay was inflated at some point.
     */
    final void hideAlertInfo() {
        if (alertInfoView != null) {
            alertInfoView.setVisibility(View.GONE);
            setClickableState(true);
        }
    }

    /**
     * Shows the risk tips overlay. It blocks the code images but not barcodeText or the channel
     * rows. The buttons work as follows: confirm hides the overlay, don't-show also clears the
     * local tips switch, detail destroys this app and opens a help page, and the last button opens
     * another app by scheme.
     */
    final void showRiskTips() {

        if (getView() == null || getActivity() == null) {
            return;
        }

        if (riskTipsView == null) {
            ViewStub stub = (ViewStub) getView().findViewById(
                    OnsitePayResources.IdRes2.risk_tips_stub);
            riskTipsView = (ViewGroup) stub.inflate();
        }
        riskTipsView.setVisibility(View.VISIBLE);

        qrBarContainer.setClickable(false);
        barcodeImageView.setClickable(false);
        qrCodeImageView.setClickable(false);

        // prevent childs from dispatching touch event
        qrBarContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        final Button confirmBtn = (Button) riskTipsView
                .findViewById(OnsitePayResources.IdRes2.risk_confirm_btn);
        TextView dontShowBtn = (TextView) riskTipsView
                .findViewById(OnsitePayResources.IdRes2.dont_show_again);
        TextView viewDetailBtn = (TextView) riskTipsView
                .findViewById(OnsitePayResources.IdRes2.view_detail_btn);
        TextView requestMoneyBtn = (TextView) riskTipsView
                .findViewById(OnsitePayResources.IdRes2.request_money_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRiskTips();
            }
        });

        dontShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigUtilBiz.setShowTipsSwitch(false);
                // Reuses the confirm handler so both buttons hide the overlay the same way.
                confirmBtn.performClick();
            }
        });

        viewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentApplication().destroy(null);

                ServiceLocator
                        .openH5Page("https://support.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
            }
        });

        requestMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.openScheme("alipays://platformapi/startapp?appId=20000123");
            }
        });
    }

    private void hideRiskTips() {
        if (riskTipsView != null) {
            riskTipsView.setVisibility(View.GONE);
            setClickableState(true);
        }
    }

    /**
     * Decoded once and reused for every QR render, by both the ZXing and the CodeBuilder
     * renderers.
     */
    private Bitmap getAvatarBitmap() {
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(activity.getResources(),
                    OnsitePayResources.DrawableRes2.zhi);
        }
        return avatarBitmap;
    }

    /**
     * Init views after views initiated
     */
    @AfterViews
    protected final void initViews() {
        // Runs after the views are bound. It sets up rendering, click handlers, the title bar, a
        // background badge check and the ad fetch, then creates the screen guard and decides
        // whether the risk tips are shown.
        LoggerFactory.getTraceLogger().debug(TAG, "afterViews: ");
        if (getView() != null) {
            getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        initTabs(activity, getView());
        refreshMemberGrade();

        payFlow.adaptBarcodeArea(barcodeImageView, qrCodeImageView);

        barcodeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        qrCodeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // With the ZXing renderer, the margin around the codes is set as view padding (24 dp left
        // and right for the barcode, 20 dp top and bottom for the QR code) and the digits are
        // pulled up 10 dp. The CodeBuilder path passes the same padding to the builder instead.
        if (FeatureSwitch.useZXingRenderer()) {
            barcodeImageView.setPadding(DensityUtil2.dp2px(
                    getContext(), 24), 0, DensityUtil2.dp2px(
                    getContext(), 24), 0);
            qrCodeImageView.setPadding(0, DensityUtil2.dp2px(
                    getContext(), 20), 0, DensityUtil2.dp2px(
                    getContext(), 20));

            LinearLayout.LayoutParams barcodeTextLayParams = (LinearLayout.LayoutParams) barcodeText
                    .getLayoutParams();
            barcodeTextLayParams.setMargins(0, DensityUtil2.dp2px(
                    getContext(), -10), 0, 0);
        }

        // Redraws the barcode when the view reports a size event, using the current payTypeCode.
        // Nothing is drawn before the first code or after the fragment is disabled. DONT_DRAW_TEXT
        // keeps the digits out of the image because barcodeText displays them.
        barcodeImageView.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {

                if (StringUtils.isNotEmpty(payTypeCode) && isFragmentEnabled()) {
                    if (FeatureSwitch.useZXingRenderer()) {
                        ZXingHelper.genCodeToImageView(payTypeCode, BarcodeFormat.CODE_128, 0,
                                barcodeImageView, false, null, Color.BLACK,
                                "DONT_DRAW_TEXT", DensityUtil2.getCodeRenderOption());
                    } else {
                        CodeBuilder mCodeBuilder1 = new CodeBuilder(payTypeCode,
                                BarcodeFormat.CODE_128);
                        mCodeBuilder1.setPadding(DensityUtil2.dp2px(
                                getContext(), 24));
                        mCodeBuilder1.setBarcodeDisplayText("DONT_DRAW_TEXT");
                        mCodeBuilder1.genCodeToImageView(barcodeImageView);
                    }
                }
            }
        });

        // Same redraw for the QR code, with the avatar bitmap passed to the renderer.
        qrCodeImageView.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {

                if (StringUtils.isNotEmpty(payTypeCode) && isFragmentEnabled()) {
                    if (FeatureSwitch.useZXingRenderer()) {
                        ZXingHelper.genCodeToImageView(payTypeCode, BarcodeFormat.QR_CODE, 0,
                                qrCodeImageView, false, getAvatarBitmap(), Color.BLACK, null,
                                DensityUtil2.getCodeRenderOption());
                    } else {
                        CodeBuilder mCodeBuilder2 = new CodeBuilder(payTypeCode,
                                BarcodeFormat.QR_CODE);
                        mCodeBuilder2.setAvatar(getAvatarBitmap());
                        mCodeBuilder2.setPadding(DensityUtil2.dp2px(
                                getContext(), 20));
                        mCodeBuilder2.genCodeToImageView(qrCodeImageView);
                    }
                }
            }
        });

        // Opens the QR code full screen without rotation, unless the page is disconnected or
        // clickLocked is set.
        qrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!disconnected && !clickLocked.get()) {
                    payFlow.showFullView(fullScreenView, "qrcode", payTypeCode, 0.0F, qrCodeImageView);
                }
            }
        });

        // The barcode image and the digits share this handler. It opens the barcode full screen
        // rotated 90 degrees, unless a full view is already showing or the page is disconnected.
        View.OnClickListener onBarCodeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenView != null && fullScreenView.isShowing()) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                            "QR code fullView is showing, not show tips dialog.");
                } else if (!disconnected) {
                    payFlow.showFullView(fullScreenView, "barcode", payTypeCode, 90.0F, barcodeImageView);
                }
            }
        };

        barcodeImageView.setOnClickListener(onBarCodeClickListener);
        barcodeText.setOnClickListener(onBarCodeClickListener);

        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentApplication().destroy(null);
            }
        });

        // Badge and shortcut state are read from config and preferences off the main thread.
        // addBadgeViewToTitleBar is @UiThread, so it can be called from this task.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                updateBadgeState();
                showShortcutItem = isShortcutSwitchOn();
                if (showBadge) {
                    addBadgeViewToTitleBar();
                }
            }
        });

        // The menu is built on the first tap using the current value of showShortcutItem, which
        // stays false until the background check has run.
        titleBar.getMoreBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d6084", null);
                if (moreMenu == null) {
                    buildPopMenu(activity, showShortcutItem);
                }
                moreMenu.showAsDropDownRight(titleBar.findViewById(OnsitePayResources.IdRes2.more_img));
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            int stateHeight = DensityUtil2.getStatusBarHeight(activity);
            titleBar.setPadding(0, stateHeight, 0, 0);
        }
        LogCatUtil.debug(TAG, "start to batchGetSpaceInfoByCode");
        // Both ad slots are fetched in one batch off the main thread. onAdSuccess is @UiThread, so
        // the callback can update views through it.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final AdvertisementService advertisementService = ServiceLocator.getAdvertisementService();
                List<String> spaceCodeList = new ArrayList<String>();
                spaceCodeList.add("barcodepay_title_desc");
                spaceCodeList.add("barcodepay_list_desc");
                advertisementService.batchGetSpaceInfoByCode(spaceCodeList,
                        null, true, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                            @Override
                            public void onSuccess(List<SpaceInfo> aSpaceInfo) {
                                onAdSuccess(aSpaceInfo, advertisementService);
                            }

                            @Override
                            public void onFail(List<String> strings) {
                                LoggerFactory.getTraceLogger().error(TAG, "advertisementService.batchGetSpaceInfoByCode fail");
                            }
                        });
            }
        });

        // The guard wraps the activity window. Messages 500 and 501 start and stop it, and onPause
        // stops it.
        screenKeepHelper = new ScreenCaptureGuard(activity.getWindow());
        if (shouldShowTips()) {
            showRiskTips();
        } else {
            hideRiskTips();
        }
    }

    /**
     * Adds nothing unless both the item text and the URL are non-empty. The extern map uses the
     * item's own text as its key, and the item-click handler uses that key to find the URL of an
     * ad entry.
     */
    @UiThread
    protected void refreshMenu(final String adParamItem, final String adParamUrl) {
        if (!StringUtils.isEmpty(adParamItem) && !StringUtils.isEmpty(adParamUrl)) {
            PopMenuItem adItem = new PopMenuItem(adParamItem, null);
            HashMap<String, String> adParam = new HashMap<String, String>();
            adParam.put(adParamItem, adParamUrl);
            adItem.setExternParam(adParam);
            adMenuItem = adItem;
            // Inserted at index 0 so the ad entry comes first; buildPopMenu also puts adMenuItem
            // first again after clearing the list.
            menuItems.add(0, adItem);
        }
    }

    /**
     * Routes each ad slot result: barcodepay_title_desc fills the top ad area, and
     * barcodepay_list_desc becomes a menu item. Empty results, and results that arrive after the
     * fragment is disabled, are dropped.
     */
    @UiThread
    protected void onAdSuccess(List<SpaceInfo> spaceInfos,
                               AdvertisementService advertisementService) {
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(TAG,
                    "advertisementService.batchGetSpaceInfoByCode empty data");
            return;
        }
        if (!isFragmentEnabled()) {
            return;
        }
        for (SpaceInfo info : spaceInfos) {
            LoggerFactory.getTraceLogger().debug(TAG, "SpaceInfo=" + info);
            final SpaceObjectInfo spaceObjectInfo = DensityUtil2.pickSpaceObject(info);
            if (spaceObjectInfo != null) {
                String currentPageCode = info.spaceCode;
                if (StringUtils.equals(
                        "barcodepay_title_desc",
                        currentPageCode)) {
                    // Skipped once the gray-code tips have set adTitleShown; the SHOW feedback
                    // below is sent either way.
                    if (!adTitleShown) {
                        String topTitle = spaceObjectInfo.content;
                        String topDetail = getString(OnsitePayResources.StringRes2.hint_top_detail);
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceLocator.openH5Page(spaceObjectInfo.actionUrl);
                            }
                        };
                        if (!TextUtils.isEmpty(topTitle)) {
                            View v = getView();
                            if (v != null) {
                                TextView tvTopText = (TextView) v
                                        .findViewById(OnsitePayResources.IdRes2.ad_top);
                                TextView tvDetailText = (TextView) v
                                        .findViewById(OnsitePayResources.IdRes2.ad_detail);
                                ViewGroup adContainer = (ViewGroup) v
                                        .findViewById(OnsitePayResources.IdRes2.top_ad_layout);

                                tvTopText.setText(topTitle);
                                if (!TextUtils.isEmpty(topDetail)) {
                                    tvDetailText.setText(topDetail);
                                    tvDetailText.setVisibility(View.VISIBLE);

                                } else {
                                    tvDetailText.setVisibility(View.GONE);
                                }
                                adContainer.setOnClickListener(clickListener);

                                // Widths are 0 before layout, so in that case the views are
                                // measured with an unspecified spec instead.
                                int detailTextWidth = tvDetailText.getWidth();
                                if (detailTextWidth == 0) {
                                    detailTextWidth = measureViewWidth(tvDetailText);
                                }
                                int tvContainerWidth = adContainer.getWidth();
                                if (tvContainerWidth == 0) {
                                    tvContainerWidth = measureViewWidth(adContainer);
                                }
                                Rect bounds = new Rect();
                                Paint paint = tvTopText.getPaint();
                                paint.getTextBounds(topTitle, 0, topTitle.length(), bounds);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvTopText
                                        .getLayoutParams();
                                // If the detail width plus the title's text width exceeds the
                                // container, the title gets weight 1 and takes only the space left
                                // over; otherwise weight 0 keeps its natural width. For example,
                                // detail 120 px, title 200 px and container 300 px give 320 > 300,
                                // so the weight is 1.
                                if (detailTextWidth + bounds.width() > tvContainerWidth) {
                                    LoggerFactory.getTraceLogger().debug(TAG,
                                            "initAdvertisementText need set weight");
                                    params.weight = 1.0f;
                                } else {
                                    params.weight = 0.0f;
                                }
                                tvTopText.setLayoutParams(params);

                                adContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    advertisementService.userFeedback(currentPageCode, spaceObjectInfo.objectId,
                            "SHOW");
                } else if (StringUtils.equals(
                        "barcodepay_list_desc", currentPageCode)) {
                    refreshMenu(spaceObjectInfo.content, spaceObjectInfo.actionUrl);
                    advertisementService.userFeedback(currentPageCode, spaceObjectInfo.objectId, "SHOW");
                }
            }
        }
    }

    /**
     * Rebuilds the menu from scratch on each call: the ad item first, then the fixed entries, then
     * the shortcut item when allowed, badged when showBadge is true. A new APPopMenu replaces
     * moreMenu.
     */
    protected final void buildPopMenu(Context context, boolean showShortcut) {
        menuItems.clear();
        if (adMenuItem != null) {
            menuItems.add(adMenuItem);
        }
        menuItems.add(new PopMenuItem(getString(OnsitePayResources.StringRes2.payment_setting),
                null));
        menuItems.add(new PopMenuItem(getString(OnsitePayResources.StringRes2.user_guide),
                null));
        menuItems.add(new PopMenuItem(getString(OnsitePayResources.StringRes2.turn_off_onsitepay),
                null));
        menuItems.add(new PopMenuItem(getString(OnsitePayResources.StringRes2.refresh_barcode),
                null));

        menuItems.add(new PopMenuItem(getString(OnsitePayResources.StringRes2.problem_feedback),
                null));

        if (showShortcut) {
            PopMenuItem shortcutItem = new PopMenuItem(
                    getString(OnsitePayResources.StringRes2.create_barcode_shortcut), null);
            HashMap<String, String> extern = new HashMap<String, String>();
            if (showBadge) {
                extern.put("badgeType", "msg_redpoint");
                extern.put("badgeText", "1");
                shortcutItem.setExternParam(extern);
            }
            menuItems.add(shortcutItem);
        }

        moreMenu = new APPopMenu(context, menuItems);
        // Entries are matched by their displayed text against the same string resources. Any text
        // that matches none of them is treated as an ad entry.
        moreMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Ignores taps once the activity is gone or finishing.
                        if (getActivity() == null) {
                            return;
                        }
                        if (getActivity().isFinishing()) {
                            return;
                        }
                        PopMenuItem pmi = menuItems.get(position);
                        String menuText = pmi.getName().toString();
                        FragmentApplication appContext = getFragmentApplication();
                        BarcodePayerFragmentApp payApp = null;
                        if (appContext instanceof BarcodePayerFragmentApp) {
                            payApp = (BarcodePayerFragmentApp) appContext;
                        }
                        if (StringUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.payment_setting))) {
                            // pendingRefresh makes onResume restart the code directly instead of
                            // rebuilding the selector. Marking the app as jumping out makes
                            // notifyTabLauncher skip the tab host.
                            pendingRefresh = true;
                            if (payApp != null) {
                                payApp.setBeginJumpOut(true);
                            }
                            ChannelLabelUtil.openPaymentSetting();
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5758",
                                    null);
                        } else if (StringUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.user_guide))) {
                            if (payApp != null) {
                                payApp.setBeginJumpOut(true);
                            }
                            String lang = LocaleHelper.getInstance().getAlipayLocaleDes();
                            // Locales whose description contains "en" get a different help page.
                            if (lang != null && lang.toLowerCase().contains("en")) {
                                ServiceLocator
                                        .openH5Page("https://support.example/detailSolution.htm?knowledgeType=1&scene=app_fukuanma_yw&questionId=201602125145");
                            } else {
                                ServiceLocator
                                        .openH5Page("https://support.example/detailSolution.htm?knowledgeType=1&scene=app_questionId_stats&questionId=565809");
                            }
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5759",
                                    null);
                        } else if (StringUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.turn_off_onsitepay))) {
                            // Turning the switch off goes through a confirmation dialog. Only
                            // success destroys this app; failure is ignored.
                            payFlow.showSwitchDialog(new OnsitepayConfigService.OnsitepaySwitchCallback() {
                                @Override
                                public void onSuccess() {
                                    getFragmentApplication().destroy(null);
                                }

                                @Override
                                public void onFailed(int errorCode) {
                                }
                            });
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5763",
                                    null);
                        } else if (TextUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.create_barcode_shortcut))) {
                            BadgeUtils.createShortcut(activity);
                            clearShortcutBadge();
                            BehaviorLogUtil.logClickForView(this, "a16.b1940.c4269.d6523",
                                    null);
                        } else if (TextUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.refresh_barcode))) {
                            initiativeRequest = true;
                            refreshPayCode();
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5761",
                                    null);
                        } else if (TextUtils.equals(menuText,
                                getString(OnsitePayResources.StringRes2.problem_feedback))) {
                            Bundle bd = new Bundle();
                            bd.putString("feedBackBizId", "20000056");
                            AlipayApplication.getInstance().getMicroApplicationContext()
                                    .startApp("20000056", "20000049", bd);
                            BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d12925",
                                    null);
                        } else {
                            if (payApp != null) {
                                payApp.setBeginJumpOut(true);
                            }
                            // For ad entries, the item text is the key to the action URL stored by
                            // refreshMenu.
                            ChannelLabelUtil.openMenuUrl((String) pmi.getExternParam().get(menuText));
                        }
                    }

                }
        );
    }

    @UiThread
    protected void addBadgeViewToTitleBar() {
        titleBar.setRedVisiable(true);
    }

    /**
     * Refresh requests go through the handler, so the restart runs on the handler's thread and
     * resets the countdown.
     */
    @Override
    protected final void refreshPayCode() {
        messageHandler.sendEmptyMessage(MSG_TIME_COUNT_RESET_TASK);
    }

    @Override
    protected final String getFacePayAction() {
        return "com.alipay.longlink.TRANSFER_20000056";
    }

    // 转入后台后去掉消息
    public void doUIPause() {
        // Stops the countdown, pending restarts, the screen and guard messages, pending disconnect
        // messages and the payment loop query. It is used on pause, on stop and on code failure;
        // the countdown only resumes through restartCodeRefresh or the RESET message.
        LoggerFactory.getTraceLogger().debug(TAG, " doUIPause");
        messageHandler.removeMessages(MSG_TIME_COUNT_LOOP_TASK);
        messageHandler.removeMessages(MSG_TIME_COUNT_RESET_TASK);
        messageHandler.removeMessages(400);
        messageHandler.removeMessages(504);
        messageHandler.removeMessages(503);
        messageHandler.removeMessages(500);
        messageHandler.removeMessages(300);
        if (loopService != null) {
            loopService.stopLoopQuery();
        }
    }

    /**
     * Request 32769 returns a channel chosen elsewhere. Its assignedChannel is stored as last used
     * and read back for logging, and then the selector is rebuilt, which picks it when
     * auto-selection is on. A failing extra read leaves channel null, which is still written. A
     * null data intent does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 32769:
                LoggerFactory.getTraceLogger().debug(TAG, "onActivityResult !");
                if (data != null) {
                    String channel = null;
                    try {
                        channel = data.getStringExtra("channel_assignedChannel");
                    } catch (Exception e) {
                        // pass
                    }
                    ConfigUtilBiz.writeLastUsedChannel(channel);
                    OspPayChannelMode channelObj = ConfigUtilBiz.readLastUsedChannel();
                    if (channelObj != null) {
                        BehaviorLogUtil.logClickWithTimestamp(
                                "UC_FFC_150306-03",
                                "20000992", "PayChannelChannged",
                                channelObj.channelName, channelObj.signId,
                                channelObj.index + "", channelObj.enable + "");
                    } else {
                        BehaviorLogUtil.logClickWithTimestamp(
                                "UC_FFC_150306-03",
                                "20000992", "PayChannelChannged", "-",
                                "-", "-", "-");
                    }
                    LoggerFactory.getTraceLogger().debug(TAG, "new channel sign id " + channel);
                    initChannelSelector();
                    LoggerFactory.getTraceLogger().debug(TAG, "mChannelSignId + " + channel);
                }

        }
    }

    /**
     * 更新动态码
     *
     * @param dynamicId
     */
    protected final void refreshDynamicCode(final String dynamicId) {
        // Draws a new code. A blank id skips drawing and the launch bookkeeping, but the method
        // still reports the channel state and refreshes the full view.
        if (!isFragmentEnabled()) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "mDynamicId received, length="
                + (dynamicId == null ? 0 : dynamicId.length()));
        // 更新动态ID
        if (StringUtils.isNotBlank(dynamicId)) {
            // Logs the id, together with the time elapsed since the service fetched it, off the
            // main thread.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Long currentTime = System.currentTimeMillis();
                    BehaviorLogUtil.logClickWithTimestampAndLevel(
                            "UC-DMF-01", "20000992", "getdynamicId",
                            dynamicId,
                            "-",
                            payCodeService.getDynamicOtpType(),
                            Long.toString(currentTime
                                    - payCodeService.getGetDynamicIdTime()), 1);
                }
            });
            activityHelper.dismissProgressDialog();
            ((BarcodeTextView) barcodeText).setBarcode(dynamicId);
            // Before the first draw, the generation phase matching the OTP type is closed (OTP
            // closes the offline phase, any other type the online one), and the draw phase is
            // opened.
            if (!payLaunchRecorded) {
                if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                    MainLinkRecorder.getInstance().endLinkRecordPhase(
                            "LINK_PAY_CODE",
                            "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
                } else {
                    MainLinkRecorder.getInstance().endLinkRecordPhase(
                            "LINK_PAY_CODE",
                            "PHASE_PAY_CODE_GEN_CODE_ONLINE");
                }
                MainLinkRecorder.getInstance().startLinkRecordPhase(
                        "LINK_PAY_CODE",
                        "PHASE_PAY_CODE_DRAW_VIEW");

            }
            LoggerFactory.getTraceLogger().debug(TAG, "update image");
            // Both renderers draw the same code. The CodeBuilder path reads payTypeCode, which
            // onGetDynamicID sets to this id just before calling here.
            if (FeatureSwitch.useZXingRenderer()) {
                ZXingHelper.genCodeToImageView(dynamicId, BarcodeFormat.CODE_128, 0, barcodeImageView,
                        false, null, Color.BLACK, "DONT_DRAW_TEXT", DensityUtil2.getCodeRenderOption());
                ZXingHelper.genCodeToImageView(dynamicId, BarcodeFormat.QR_CODE, 0, qrCodeImageView,
                        false, getAvatarBitmap(), Color.BLACK, null, DensityUtil2.getCodeRenderOption());
            } else {
                // 条形码
                CodeBuilder barcodeBuilder = new CodeBuilder(payTypeCode,
                        BarcodeFormat.CODE_128);
                barcodeBuilder.setPadding(DensityUtil2.dp2px(getContext(), 24));
                barcodeBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
                barcodeBuilder.genCodeToImageView(barcodeImageView);
                // 二维码
                CodeBuilder qrBuilder = new CodeBuilder(payTypeCode,
                        BarcodeFormat.QR_CODE);
                qrBuilder.setAvatar(getAvatarBitmap());
                qrBuilder.setPadding(DensityUtil2.dp2px(getContext(), 20));
                qrBuilder.genCodeToImageView(qrCodeImageView);
            }

            // One-time launch bookkeeping. It closes the draw and launch phases, leaves the
            // sensitive scene, reports readiness with the current elapsed realtime and opens the
            // waiting-pay phase. It then sets payLaunchRecorded so that later codes skip all of
            // this.
            if (!payLaunchRecorded) {
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                        "PHASE_PAY_CODE_DRAW_VIEW");
                PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
                String fragLaunchPhase;
                if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                    fragLaunchPhase = "PHASE_PAY_CODE_FRAGMENT_LAUNCH_OFFLINE";
                } else {
                    fragLaunchPhase = "PHASE_PAY_CODE_FRAGMENT_LAUNCH_ONLINE";
                }

                MainLinkRecorder.getInstance().endLinkRecordPhase(
                        "LINK_PAY_CODE", fragLaunchPhase);
                if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_OFFLINE");
                } else {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                            "PHASE_PAY_CODE_CLICK_TO_DRAWN_LITE_ONLINE");
                }

                // A failing onReady is only logged and does not stop the rest of the bookkeeping.
                try {
                    Bundle pageParam = new Bundle();
                    pageParam.putLong("readyTime", SystemClock.elapsedRealtime());
                    pageParam.putString("appId", "20000992");
                    onReady(pageParam);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, "call framework onReady");
                }
                MainLinkRecorder.getInstance().startLinkRecordPhase(
                        "LINK_PAY_CODE",
                        "PHASE_PAY_CODE_WAITING_PAY");
                payLaunchRecorded = true;
                DensityUtil2.onPayCodeDrawn();
                TraceUtil.endSection();
            }

            // The launch action steps are closed on every non-blank code, not only the first.
            LaunchStepRecorder.getInstance();
            LaunchStepRecorder.endStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");
            LaunchStepRecorder.getInstance();
            LaunchStepRecorder.endAction("ACTION_LAUNCH_OSP");
        }
        reportChannelState();

        // 修改全屏的动态码
        LoggerFactory.getTraceLogger().debug(TAG, "refresh image");
        if (fullScreenView != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "refresh full screen image");
            fullScreenView.reFresh(dynamicId);
        }
    }

    /**
     * The refresh restarts 300 ms after seeds and index are deleted.
     */
    @Override
    public void onDelSeedAndIndexSuccess() {
        messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_RESET_TASK, 300L);
    }

    /**
     * Clears the disconnected flag and hides any alert; it is called after each successful code.
     */
    @UiThread
    protected void onNetworkOK() {
        disconnected = false;
        hideAlertInfo();
    }

    /**
     * Blanks both code images, shows the type-1 alert and stops the spinner. It is reached from
     * network loss, handler code 300 and pre-auth confirmation.
     */
    @UiThread
    protected void onDisconnect() {
        if (isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onDisconnect");
            disconnected = true;
            qrCodeImageView.setImageDrawable(null);
            barcodeImageView.setImageDrawable(null);

            showAlert(1);
            titleBar.stopProgressBar();
        }
    }

    /**
     * Switches the service to online codes only when active is false, then restarts 300 ms later
     * in either case; onStop sets the flag back to false.
     */
    @Override
    public void onSwitchOnlineCode() {
        if (!active) {
            payCodeService.setUseOnlineCode(true);
        }
        messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_RESET_TASK, 300L);
    }

    /**
     * Called from the channel fetch callback. It rereads the shortcut promo, redraws the shortcut
     * row, and rebuilds the selector when refreshSelector is true.
     */
    @UiThread
    public void onGetPayChannelDone(boolean refreshSelector) {
        if (isFragmentEnabled()) {
            promoText = ConfigUtilBiz.readShortcutChannelPromoDesc();
            refreshShortcutChannel();
            if (refreshSelector) {
                initChannelSelector();
            }
        }
    }

    /**
     * Measures a view's natural width with no size limit; used when layout has not yet assigned a
     * width.
     */
    private static int measureViewWidth(View view) {
        int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specMode, specMode);
        return view.getMeasuredWidth();
    }

    /**
     * Page tracking hooks: no extra params and no page id are supplied here, and the page is
     * marked as tracked.
     */
    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    @Override
    public String getPageSpmId() {
        return null;
    }

    @Override
    public boolean isTrackPage() {
        return true;
    }

    /**
     * Handles a completed payment. It closes the wait phase, records an instant auto-pay phase and
     * commits the link record. It then dismisses any full view on the UI thread, logs the order
     * and opens a result page.
     */
    @Override
    public void onAutoPaySuccess(org.json.JSONObject result) {
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onAutoPaySuccess: fragment already destroyed.");
            return;
        }
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_WAITING_PAY");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_AUTO_PAY");
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_AUTO_PAY");

        MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAY_CODE");

        LoggerFactory.getTraceLogger().debug(TAG, "onAutoPaySuccess  onAutoPaySuccess " + result);
        // optString returns an empty string when dynamicId is missing, so the log below never
        // receives null.
        String dynamicId = result.optString("dynamicId");
        if (fullScreenView != null && fullScreenView.isShowing()) {
            OspDebugLog.log("is  full barcode showing ");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullScreenView.dismiss();
                    OspDebugLog.log("dismiss done real");
                }
            });
            OspDebugLog.log("dismiss done");
        } else {
            OspDebugLog.log("is not full barcode showing " + fullScreenView);
        }
        BehaviorLogger
                .logBehavior("UC-DMF-05",
                        payStatus, "orderpay", dynamicId,
                        "C2B-BAR",
                        "ZD", Long.toString(System.currentTimeMillis()
                                - payCodeService.getGetDynamicIdTime()));
        String sdkBizData = result.optString("sdkBizData");
        // Non-empty sdkBizData opens the unified result page app. Otherwise the native success
        // page opens, using the Lorrezo page for Lorrezo trades unless IS_USE_KB_PAGE is "false".
        // The app then finishes after 800 ms.
        if (!TextUtils.isEmpty(sdkBizData)) {
            LoggerFactory.getTraceLogger().debug(TAG, "go to unified result page activity");
            Bundle bd = new Bundle();
            bd.putString("pageData", sdkBizData);
            bd.putString("succNotifyName", "RESULT_PAGE_LOAD_SUCC");
            bd.putString("failNotifyName", "RESULT_PAGE_LOAD_FAIL");
            ((BarcodePayerFragmentApp) getFragmentApplication()).setBeginJumpOut(true);
            AlipayApplication.getInstance().getMicroApplicationContext()
                    .startApp("20000992", "20001001", bd);
        } else {
            // 跳转支付成功页
            Intent intent = new Intent();

            // The page info is parsed from these extras, so it carries the pay mode, source and
            // raw result before the target class is chosen.
            intent.putExtra(PaySuccessPageInfo.EXTRA_PAY_MODE, payMode);
            intent.putExtra(PaySuccessPageInfo.EXTRA_APP_SOURCE, appSource);
            intent.putExtra(PaySuccessPageInfo.EXTRA_PAY_TYPE, PaySuccessPageInfo.PAY_TYPE_BARCODE);
            intent.putExtra(PaySuccessPageInfo.EXTRA_RESULT, result.toString());
            intent.putExtra(PaySuccessPageInfo.EXTRA_AUTO_PAY, true);
            PaySuccessPageInfo pageInfo = PaySuccessPageInfo.BundleParser.fromBundle(intent.getExtras());
            // For example, a Lorrezo trade with IS_USE_KB_PAGE unset goes to
            // LorrezoPaySuccessActivity. Only the value false, in any case, sends such a trade to
            // the plain page.
            if (pageInfo.isLorrezoTrade
                    && !"false".equalsIgnoreCase(ConfigUtilBiz
                    .getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                intent.setClass(activity, LorrezoPaySuccessActivity.class);
            } else {
                intent.setClass(activity, PaySuccessActivity.class);
            }
            intent.putExtra(PaySuccessPageInfo.EXTRA_PAGE_INFO, pageInfo);
            OspDebugLog.log("get here go to pay success activity");
            MicroApplicationContext appContext = AlipayApplication.getInstance().getMicroApplicationContext();
            ((BarcodePayerFragmentApp) getFragmentApplication()).setBeginJumpOut(true);
            // The app is marked as jumping out before the page starts, so notifyTabLauncher skips
            // the tab host in onDestroy.
            appContext.startActivity(getFragmentApplication(), intent);
            ((BarcodePayerFragmentApp) getFragmentApplication()).finishAppDelayed(800L);
        }

    }

    /**
     * A pre-auth order needs confirmation. payMode becomes pre_auth, the cashier flow takes over,
     * and onDisconnect blanks the codes and shows the type-1 alert.
     */
    @Override
    public void onPreAuthConfirmPay(org.json.JSONObject result, String rpcMessage) {
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthConfirmPay: fragment already destroyed.");
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthConfirmPay: response=" + result);
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_WAITING_PAY");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE",
                "PHASE_PAY_CODE_PAY");
        payMode = "pre_auth";
        payFlow.doCashierConfirmAndPay(result, rpcMessage, appSource, payMode);
        onDisconnect();
    }

    /**
     * Sets payMode to pre_auth and then runs the normal auto-pay handling, so the success page
     * receives that mode.
     */
    @Override
    public void onPreAuthAutoPaySuccess(org.json.JSONObject response) {
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthAutoPaySuccess: fragment already destroyed.");
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthAutoPaySuccess: response=" + response);
        payMode = "pre_auth";
        onAutoPaySuccess(response);
    }

    /**
     * Unregisters the two receivers registered in onCreate, drops pending screen messages and
     * resumes the tab host where that applies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(userLeaveHintReceiver);
        LeaveHintManager.getInstance();
        LeaveHintManager.unregister(getActivity(), notifyReceiver);
        LoggerFactory.getTraceLogger().debug(TAG, " onDestroy");
        messageHandler.removeMessages(504);
        messageHandler.removeMessages(500);
        notifyTabLauncher(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerFactory.getTraceLogger().debug(TAG, " onStop");
        doUIPause();
        // Besides pausing, this dismisses any full view and sets the service back to offline-first
        // codes.
        if (fullScreenView != null && fullScreenView.isShowing()) {
            fullScreenView.dismiss();
        }
        // 恢复原来状态
        if (payCodeService != null) {
            payCodeService.setUseOnlineCode(false);
        }
    }

    /**
     * Leaves the foreground. It ends the tracked page, unregisters seedInitReceiver and stops the
     * countdown and pending screen messages. The guard and keep-screen-on are turned off at once
     * instead of waiting for 503.
     */
    @Override
    public void onPause() {
        super.onPause();
        PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
        LoggerFactory.getTraceLogger().debug(TAG, "onPause !!");
        TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b63", this, "common", null);
        OspDebugLog.log("on pause");
        BaseTabFacePayFragment.getLocalBroadcastManager().unregisterReceiver(seedInitReceiver);
        doUIPause();
        messageHandler.removeMessages(504);
        messageHandler.removeMessages(500);
        screenKeepHelper.stopGuard();
        screenKeepHelper.clearKeepScreenOn();
    }

    /**
     * Clears the jump-out mark. It then restarts the code either directly, after returning from
     * the settings page, or through setupChannelSelector with force true. Finally it schedules 504
     * and 500 for 500 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentApplication appContext = getFragmentApplication();
        BarcodePayerFragmentApp payApp = null;
        if (appContext instanceof BarcodePayerFragmentApp) {
            payApp = (BarcodePayerFragmentApp) appContext;
        }
        if (payApp != null) {
            payApp.setBeginJumpOut(false);
        }
        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", this);
        LoggerFactory.getTraceLogger().debug(TAG, "onResume");
        if (pendingRefresh) {
            pendingRefresh = false;
            restartCodeRefresh();
        } else {
            setupChannelSelector(true, null);
        }

        titleBarAdView.updateSpaceCode("barcodepay_title_desc2");
        titleBarAdView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
            @Override
            public void onShow(boolean isShow) {
                LoggerFactory.getTraceLogger().debug(TAG, "title bar ad show=" + isShow);
            }
        });

        // Older 504 and 500 messages are removed first, so repeated resumes do not queue
        // duplicates.
        messageHandler.removeMessages(504);
        messageHandler.removeMessages(500);

        messageHandler.sendEmptyMessageDelayed(504, 500L);
        messageHandler.sendEmptyMessageDelayed(500, 500L);

        disconnected = false;
        // The risk tips are only ever hidden here; initViews is the only place that shows them.
        if (!shouldShowTips()) {
            hideRiskTips();
        }

        // Registered here and unregistered in onPause, so seed completions that happen while
        // paused are not seen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("seed_init_complete");
        BaseTabFacePayFragment.getLocalBroadcastManager().registerReceiver(seedInitReceiver, filter);
    }

    @Override
    public void onStart() {
        super.onStart();
        LoggerFactory.getTraceLogger().debug(TAG, "onStart: !!");
    }

    /**
     * Closes the framework launch step and opens the init step, which refreshDynamicCode closes.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoggerFactory.getTraceLogger().debug(TAG, "onAttach()");
        LaunchStepRecorder.getInstance();
        LaunchStepRecorder.endStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");
        LaunchStepRecorder.getInstance();
        LaunchStepRecorder.startStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");
    }

    /**
     * Resets per-instance flags, warms the channel cache and fetches channels in the background,
     * registers the leave-hint receivers and pauses the tab host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizInitializer.clearWifiCache(getContext());
        LoggerFactory.getTraceLogger().debug(TAG, "onCreate()");
        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", this);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // warm up the channel config cache
                ConfigUtilBiz.readOspSwitches();
                ConfigUtilBiz.readChannelsInfo();
            }
        });
        payStatus = "20000992";
        payLaunchRecorded = false;
        channelTipsReported = false;
        disconnected = false;
        // Used until onGetPayChannelDone reads the configured promo.
        promoText = getString(OnsitePayResources.StringRes2.default_promo);
        LeaveHintManager.getInstance();
        LeaveHintManager.init(getActivity());
        notifyReceiver = LeaveHintManager.getInstance().register(getActivity(), new LeaveHintManager.LeaveHintListener() {
            @Override
            public void onLeaveHint() {
            }
        });
        // Fetch results arrive through onGetPayChannelDone(true), which is @UiThread and rebuilds
        // the selector.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                    @Override
                    public void callBack() {
                        onGetPayChannelDone(true);
                    }
                });
            }
        });
        // Leave hints are delivered to the handler as message 501.
        LocalBroadcastManager.getInstance(activity).registerReceiver(userLeaveHintReceiver, new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        notifyTabLauncher(true);
        DensityUtil2.onPayCodeLaunch();
    }

    @Override
    public void onNetWorkDisconnect() {
        onDisconnect();
    }

    @Override
    @UiThread
    public void onOpenUrl(org.json.JSONObject result) {
        FragmentAdapter.openUrl(result);
    }

    /**
     * Service callback for a new code; it may arrive off the main thread. On success it tracks the
     * refresh, stops the spinner and shows gray-code tips on the UI thread, then stores and draws
     * the code, restarts the payment loop query and clears alerts. On failure it stops the
     * countdown and shows alert 0 or 2.
     */
    @Override
    public void onGetDynamicID(final boolean success, final String dynamicId,
                               final Map<String, String> resultMap) {
        LoggerFactory.getTraceLogger().debug(TAG, "onGetDynamicID success=" + success + ", type=" + payCodeService.getDynamicOtpType());

        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onGetDynamicID() fragment is not enable");
            return;
        }

        if (success) {
            // initiativeRequest is consumed here, so only the first code after a manual refresh
            // counts as initiative.
            if (initiativeRequest) {
                BarcodeTrackUtil.trackCodeRefresh(dynamicId, "initiative", "barCode");
                initiativeRequest = false;
            } else {
                BarcodeTrackUtil.trackCodeRefresh(dynamicId, "passive", "barCode");
            }

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The posted work may run after the page is gone, so it checks the activity
                    // and attachment again.
                    if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                        return;
                    }

                    titleBar.stopProgressBar();
                    if (resultMap != null) {
                        showGrayCodeTips(resultMap);
                    }
                }
            });

            // Stored before drawing; the countdown only ticks while this value is non-blank.
            payTypeCode = dynamicId;

            // refreshDynamicCode changes views, so it runs directly only when already on the main
            // thread and is posted otherwise.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                refreshDynamicCode(dynamicId);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDynamicCode(dynamicId);
                    }
                });
            }
            // 重启循环任务
            loopService.setQueryRpcExtInfo(payFlow.buildPayParams(Boolean.valueOf(active), payChannel));
            // The query params carry the current payChannel. A running query restarts with the new
            // id; otherwise a new one starts.
            if (loopService.isLoopQuerying()) {
                loopService.restartLoopQuery(dynamicId, this);
            } else {
                loopService.startLoopQueryTask(dynamicId, this);
            }
            onNetworkOK();
        } else {
            // On failure the countdown and the query stop, so no timed retry follows; a new
            // request comes from the alert button or another refresh.
            initiativeRequest = false;
            String resultCode = null;
            if (resultMap != null) {
                resultCode = resultMap.get("resultCode");
            }
            final String resultCodeFinal = resultCode;

            LoggerFactory.getTraceLogger().debug(TAG, "获取动态ID 失败, resultCode=" + resultCode);
            doUIPause();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.stopProgressBar();
                    // FACEPAY_SWITCH_CLOSE shows the switch alert the first time only. Later ones,
                    // and any other result code, show network busy.
                    if ("FACEPAY_SWITCH_CLOSE".equalsIgnoreCase(resultCodeFinal)
                            && !faceSwitchHandled) {
                        faceSwitchHandled = true;
                        showAlert(0);
                        OnsitePayActionUtil.onSwitchClosedShown(BarcodePayLiteFragmentOld.this);
                    } else {
                        showAlert(2);
                    }
                }
            });
            // Clearing the code freezes the countdown and makes size-event redraws draw nothing.
            payTypeCode = "";
        }
    }

    /**
     * Shows refresh tips only for gray codes: resultMap must have grayCode "true" and an extInfo
     * that parses as JSON. Missing texts fall back to string resources, and tapping the area
     * refreshes the code.
     */
    private void showGrayCodeTips(Map<String, String> resultMap) {
        if (resultMap == null) {
            return;
        }
        final String ext = resultMap.get("extInfo");
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(ext);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug(TAG,
                    "refreshGrayCodeTips: failed to parse extInfo, " + e);
            return;
        }

        final boolean isGrayCode = "true".equalsIgnoreCase(resultMap
                .get("grayCode"));
        if (isGrayCode) {
            String hintTopTextStr = json.getString("refreshTips");
            String hintDetailTextStr = json.getString("refreshAction");
            if (TextUtils.isEmpty(hintTopTextStr)) {
                hintTopTextStr = activity
                        .getString(OnsitePayResources.StringRes2.gray_code_tips);
            }
            if (TextUtils.isEmpty(hintDetailTextStr)) {
                hintDetailTextStr = activity
                        .getString(OnsitePayResources.StringRes2.gray_code_action);
            }
            // Stops onAdSuccess from drawing the title ad from now on.
            adTitleShown = true;
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshPayCode();
                }
            };
            if (!TextUtils.isEmpty(hintTopTextStr)) {
                hintTopText.setText(hintTopTextStr);
                if (!TextUtils.isEmpty(hintDetailTextStr)) {
                    hintDetailText.setText(hintDetailTextStr);
                    hintDetailText.setVisibility(View.VISIBLE);

                } else {
                    hintDetailText.setVisibility(View.GONE);
                }
                hintLayout.setOnClickListener(clickListener);

                // Same width rule as the title ad. For example, detail 100 px, text 180 px and
                // container 250 px give 280 > 250, so the weight is 1.
                int detailTextWidth = hintDetailText.getWidth();
                if (detailTextWidth == 0) {
                    detailTextWidth = measureViewWidth(hintDetailText);
                }
                int tvContainerWidth = hintLayout.getWidth();
                if (tvContainerWidth == 0) {
                    tvContainerWidth = measureViewWidth(hintLayout);
                }
                Rect bounds = new Rect();
                Paint paint = hintTopText.getPaint();
                paint.getTextBounds(hintTopTextStr, 0, hintTopTextStr.length(), bounds);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hintTopText
                        .getLayoutParams();
                if (detailTextWidth + bounds.width() > tvContainerWidth) {
                    LoggerFactory.getTraceLogger().debug(TAG,
                            "initAdvertisementText need set weight");
                    params.weight = 1.0f;
                } else {
                    params.weight = 0.0f;
                }
                hintTopText.setLayoutParams(params);

                hintLayout.setVisibility(View.VISIBLE);
            }
            OnsitePayActionUtil.onGrayCodeTipsShown(BarcodePayLiteFragmentOld.this);
        }
    }

    /**
     * An iconResource of 0 means there is no grade to show, and the row stays in layout as
     * INVISIBLE. The container's background must be a GradientDrawable for setColor to apply.
     */
    private void refreshMemberGrade() {
        MemberGradeEnum memberGradeEnum = DensityUtil2.getMemberGrade();
        if (memberGradeEnum.iconResource != 0) {
            memberIcon.setImageResource(memberGradeEnum.iconResource);
            memberText.setText(memberGradeEnum.text);
            GradientDrawable drawable = (GradientDrawable) memberContainer.getBackground();
            drawable.setColor(memberGradeEnum.cText);
            memberContainer.setVisibility(View.VISIBLE);
            DensityUtil2.applyMemberGradeStyle(memberGradeEnum, barcodeMainLayout);
        } else {
            memberContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the shortcut channel row only when the promo text, the shortcut mode, its config and a
     * current payChannel all exist, and the shortcut's assignedChannel differs from payChannel's.
     * For example, when the user already pays with the shortcut channel, the row is hidden.
     */
    private void refreshShortcutChannel() {
        final OspPayChannelMode channel = ConfigUtilBiz.readShortcutChannelMode();
        final OspShortcutChannel shortcutChannel = ConfigUtilBiz.readShortcutChannel();
        if (!TextUtils.isEmpty(promoText) && channel != null && payChannel != null
                && shortcutChannel != null) {
            if (!TextUtils.equals(payChannel.assignedChannel, channel.assignedChannel)) {
                shortcutChannelContainer.setVisibility(View.VISIBLE);
                DensityUtil2.loadChannelIcon(channel.instId, shortcutChannelIcon);
                shortcutChannelBtn.setText(shortcutChannel.shortcutChannelDesc);
                shortcutChannelPromo.setText(promoText);
                shortcutChannelPromo.setVisibility(View.VISIBLE);
                // The default promo is drawn black and any configured promo in red.
                if (promoText.equals(getString(OnsitePayResources.StringRes2.default_promo))) {
                    shortcutChannelPromo.setTextColor(Color.BLACK);
                } else {
                    shortcutChannelPromo.setTextColor(Color.parseColor("#F15A4A"));
                }
                // A tap switches to the shortcut channel, may show the priority dialog and logs
                // the click. The promo click is reported only while the promo text is visible.
                shortcutChannelContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoggerFactory.getTraceLogger().debug(TAG, "switch to shortcut channel");
                        setupChannelSelector(false, channel);
                        showChannelPriorityDialog(channel);
                        final String channelLabel = ChannelLabelUtil.getChannelLabel(activity, channel);
                        BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this,
                                "a16.b63.c193.d3216", "", channelLabel);
                        BehaviorLogUtil.logClickForView(BarcodePayLiteFragmentOld.this,
                                "a16.b63.c193.d3935_232", "", channelLabel);

                        if (shortcutChannelPromo.getVisibility() == View.VISIBLE) {
                            OnsitePayActionUtil.onShortcutPromoClicked(BarcodePayLiteFragmentOld.this);
                        }
                    }
                });

                // The exposure is reported once per fragment instance.
                if (!shortcutReported) {
                    shortcutReported = true;
                    BehaviorLogUtil.logExposure(BarcodePayLiteFragmentOld.this, "a16.b63.c193.d4680_232", null);
                    OnsitePayActionUtil.onShortcutShown(BarcodePayLiteFragmentOld.this);
                }
            } else {
                shortcutChannelContainer.setVisibility(View.GONE);
            }
        } else {
            shortcutChannelContainer.setVisibility(View.GONE);
        }

        reportChannelState();
    }

    /**
     * Requires popChannelPrioritySwitch and a channelPriorityDesc with at least four parts
     * separated by "|".
     */
    private void showChannelPriorityDialog(OspPayChannelMode channel) {
        OspSwitches ospSwitches = ConfigUtilBiz.readOspSwitches();

        if (ospSwitches != null && ospSwitches.popChannelPrioritySwitch) {
            String popWindowTxtZs = ospSwitches.channelPriorityDesc;
            if (!TextUtils.isEmpty(popWindowTxtZs)) {
                String[] storeInfo = popWindowTxtZs.split("\\|");
                // title, message, negative text and positive text
                if (storeInfo.length >= 4) {
                    TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2692",
                            BarcodePayLiteFragmentOld.this);
                    // After the title and message, parts 3 and 2 are passed in that order; for
                    // example "T|M|A|B" gives T, M, B, A. The positive listener switches to the
                    // channel, and the negative one only ends the tracking.
                    AUNoticeDialog dialog = new AUNoticeDialog(activity, storeInfo[0], storeInfo[1], storeInfo[3], storeInfo[2]);
                    dialog.setPositiveListener(new BarcodePromotionListener(channel));
                    dialog.setNegativeListener(new BarcodeCountinueListener());
                    dialog.show();
                    OnsitePayActionUtil.onPriorityDialogShown(BarcodePayLiteFragmentOld.this);
                }
            }
        }
    }

    /**
     * Reads the view state into finals on the calling thread and hands it to StandAloneHelper in
     * an AsyncTask. channelTipsShown and channelTips are read when the task runs.
     */
    private void reportChannelState() {
        final boolean channelShown = channelSwitchContainer.getVisibility() == View.VISIBLE;
        final String channelText = selectedChannelText.getText().toString();
        final Drawable channelDrawable = channelIcon.getDrawable();
        final String channelIdx = payChannel == null ? null : payChannel.channelIndex;

        final boolean shortcutChannelShown = shortcutChannelContainer.getVisibility() == View.VISIBLE;
        final String shortcutChannelText = shortcutChannelBtn.getText().toString();
        final Drawable shortcutChannelDrawable = shortcutChannelIcon.getDrawable();
        final String shortcutChannelPromoText = shortcutChannelPromo.getText().toString();
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                StandAloneHelper.updateStandAloneState(channelShown, channelText, channelDrawable,
                        channelIdx, shortcutChannelShown, shortcutChannelText, shortcutChannelDrawable,
                        channelTipsShown, channelTips, shortcutChannelPromoText);
                return null;
            }
        }.execute();
    }

    /**
     * Continue button: only ends the dialog's tracked page.
     */
    private class BarcodeCountinueListener implements AUNoticeDialog.OnClickNegativeListener {

        @Override
        public void onClick() {
            TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692",
                    BarcodePayLiteFragmentOld.this, "common", null);
        }
    }

    /**
     * Promotion button: switches to the given channel as a user choice, which stores it as last
     * used and restarts the code.
     */
    private class BarcodePromotionListener implements AUNoticeDialog.OnClickPositiveListener {
        OspPayChannelMode channel;

        BarcodePromotionListener(OspPayChannelMode channel) {
            this.channel = channel;
        }

        @Override
        public void onClick() {
            LoggerFactory.getTraceLogger().debug(TAG, "switch to promotion channel");
            setupChannelSelector(false, channel);

            TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692",
                    BarcodePayLiteFragmentOld.this, "common", null);
        }
    }
}
