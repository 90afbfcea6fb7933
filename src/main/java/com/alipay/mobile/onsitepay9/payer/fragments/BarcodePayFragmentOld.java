/*
 * Shows the payer's dynamic payment code as a barcode and a QR code, keeps it fresh, and reacts to
 * payment events. A handler-driven countdown ticks about 24 times a second. After 1440 ticks with
 * a code on screen, it asks the pay code service for a new code. onGetDynamicID receives the
 * result, stores it in outTradeNo, renders both images and starts or restarts loop querying with
 * this fragment as the listener. The selected channel in payChannel is chosen by
 * initChannelSelector from cached config and user choices, and it is passed to every code request,
 * so it must be set before a countdown reset. Placeholders for switch-off, network loss and
 * generation failure sit on top of the code area, along with risk tips, ad texts, a pop menu and
 * screen keep-on and capture control; onResume starts the timers and onPause and onStop stop them.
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
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.wallet.CodeBuilder;
import com.alipay.android.phone.wallet.ZXingHelper;
import com.alipay.android.phone.wallet.minizxing.BarcodeFormat;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.service.ext.card.NewExpressCardCallbackV2;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.monitor.util.TraceUtil;
import com.alipay.mobile.onsitepay.OnsitePayResources;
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
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.FeatureSwitch;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.MemberGradeEnum;
import com.alipay.mobile.onsitepay9.utils.OspDebugLog;
import com.alipay.mobile.onsitepay9.utils.ScreenCaptureGuard;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepayservice.api.OnsitepayPayCodeService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.onsitepaystatic.OspPayChannelMode;
import com.alipay.mobile.onsitepaystatic.OspShortcutChannel;
import com.alipay.mobile.onsitepaystatic.OspSwitches;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.alipay.mobile.statusbar.DefaultStatusBarConfig;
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@EFragment(resName = "barcode_pay_fragment_old")
public class BarcodePayFragmentOld extends BasicFacePayFragment {
    private static final String TAG = "BarcodePayFragmentOld";

    /**
     * What-codes handled by messageHandler. SeedInitReceiver posts the literal 102, so
     * MSG_TIME_COUNT_RESET must keep that value for seed-init broadcasts to regenerate the code.
     */
    private static final int MSG_TIME_COUNT = 101;
    private static final int MSG_TIME_COUNT_RESET = 102;
    private static final int MSG_TIME_COUNT_CLICK_RESET = 103;
    private static final int MSG_ON_NETWORK_DISCONNECT = 300;
    private static final int MSG_START_WINDOW_FLAG_SECURE = 500;
    private static final int MSG_END_WINDOW_FLAG_SECURE = 501;
    private static final int MSG_SCREEN_KEEP_OFF = 503;
    private static final int MSG_SCREEN_KEEP_ON = 504;
    private static final int MSG_UPDATE_MEMBER_GRADE = 600;

    @ViewById(resName = "titleBar") OspTitleBar titleBar;

    @ViewById(resName = "barcode_sizeimageview")
    SizeEventImageView barcodeImage;

    @ViewById(resName = "qrcode_sizeimageview")
    SizeEventImageView qrCodeImage;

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

    @ViewById(resName = "qr_bar_container")
    ViewGroup qrBarContainer;

    /**
     * Declared as a plain TextView, but showDynamicCode casts it to BarcodeTextView, so the layout
     * must supply that widget under this id.
     */
    @ViewById(resName = "barcode_text")
    TextView barcodeText;

    @ViewById(resName = "selected_channel")
    TextView selectedChannel;

    @ViewById(resName = "display_channel_tips")
    TextView displayChannelTips;

    @ViewById(resName = "channel_icon")
    ImageView channelIcon;

    /**
     * Hidden with INVISIBLE rather than GONE, so the row keeps its space when no channel is shown;
     * the shortcut row below uses GONE instead.
     */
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

    /*
     * 动态码刷新控制
     */
    private boolean manualRefresh;
    /**
     * Set when the payment settings menu item is opened. onResume consumes it once and only
     * regenerates the code, skipping channel reselection.
     */
    private boolean returnFromSettings = false;
    /**
     * Guards all launch-time link recording in resetCountdown and showDynamicCode. It becomes true
     * at the end of the first non-blank draw and is cleared again in onCreate.
     */
    private boolean launchRecorded = false; // 只记录一次
    private boolean channelExposed = false; // 打印一次
    private boolean shortcutExposed = false; // 打印一次
    /**
     * Lets FACEPAY_SWITCH_CLOSE open the switch-off placeholder only on its first occurrence;
     * later failures with that code show the generic error placeholder.
     */
    private boolean switchClosedHandled = false;

    /*
     * 全屏条码和二维码图片
     */
    private FullView fullView;
    /*
     * popMenu
     */
    private APPopMenu popMenu;
    /**
     * Shared by addPopMenuItem, which inserts ad items at index 0, and initPopMenu, which rebuilds
     * the list. The menu click handler looks items up here by position.
     */
    private ArrayList<PopMenuItem> popMenuItems = new ArrayList<PopMenuItem>();
    /*
     * 占位图提示框
     */
    private ViewGroup alertInfoView;

    /**
     * Computed by updateBadgeState and read by initPopMenu to decide whether the shortcut item
     * carries a red dot; cleared once the shortcut has been created.
     */
    boolean showBadge = false;
    /**
     * Passed to initPopMenu when the more button is first tapped and the menu is built; decides
     * whether the shortcut item is appended.
     */
    boolean shortcutEnabled = false;

    /**
     * Set by handleDisconnect and cleared by onReconnect, onResume and onCreate. While true, taps
     * on the barcode and the QR code do not open the full view.
     */
    private boolean disconnected = false;
    /**
     * Only read here, by the QR code click handler: when it is true, the tap does not open the
     * full view.
     */
    private AtomicBoolean zoomLocked = new AtomicBoolean(false);
    /**
     * Cache for getCenterLogo, so the QR center icon is decoded from resources once per fragment.
     */
    private Bitmap centerLogo;

    /*
     * 支付渠道相关
     */
    private OspPayChannelMode payChannel;

    /*
     * 安全提示
     */
    private ViewGroup riskTipsView;
    private boolean grayCodeTipsShown = false; // 灰码提示已展示时不再展示广告文案

    /**
     * Set by updateChannelView and forwarded, together with channelTips, to StandAloneHelper by
     * reportPayState.
     */
    private boolean hasChannelInfo; // 有渠道信息
    private String channelTips;     // 渠道信息提示文案
    /**
     * Starts as the default promo string in onCreate and is replaced by refreshShortcutPromo. An
     * empty value hides the shortcut row, and the default text is drawn black instead of red.
     */
    private String shortcutPromo;
    private int countdown = 1 * 24 * 60; // 每 41ms 减一，约一分钟后重新生成动态码

    /*
     * 截屏控制
     */
    private ScreenCaptureGuard screenGuard;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Every timer, secure-flag and screen keep-on step is serialized
     * through it.
     */
    @SuppressLint("HandlerLeak")
    final Handler messageHandler = new Handler(){
        @Override
        public final void handleMessage(Message msg) {
            if(msg.what == MSG_TIME_COUNT) {
                // One tick: 1000 / 24 is 41 ms with integer division, so 1440 ticks take about 59
                // s. The count only drops while outTradeNo is non-blank, which freezes the timer
                // after a failed generation clears it.
                if (countdown > 0) { // 倒计时计数
                    if(StringUtils.isNotBlank(outTradeNo)) {
                        countdown--;
                    }
                    // Removing pending ticks before re-posting keeps a single tick chain.
                    // resetCountdown posts MSG_TIME_COUNT without removing the queued one, so
                    // without this each reset would add a chain and make the countdown run faster.
                    messageHandler.removeMessages(MSG_TIME_COUNT);
                    messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT, 1000 / 24);
                } else if (countdown == 0) { // 刷新
                    LoggerFactory.getTraceLogger().debug(TAG, "currentCount="+countdown);
                    generateCode(false);
                    countdown = 1 * 24 * 60;
                    messageHandler.sendEmptyMessage(MSG_TIME_COUNT);
                }
            } else if (msg.what == MSG_TIME_COUNT_RESET) {
                resetCountdown();
            } else if (msg.what == MSG_TIME_COUNT_CLICK_RESET) {
                // Same refresh as the zero branch, but generateCode is told the request came from
                // a click.
                countdown = 1 * 24 * 60;
                LoggerFactory.getTraceLogger().debug(TAG, "MSG_TIME_COUNT_CLICK_RESET currentCount=" + countdown);
                generateCode(true);
                messageHandler.sendEmptyMessage(MSG_TIME_COUNT);
            } else if (MSG_ON_NETWORK_DISCONNECT == msg.what) {
                handleDisconnect();
            } else if (msg.what == MSG_END_WINDOW_FLAG_SECURE) {
                if (screenGuard != null) {
                    screenGuard.clearSecureFlag();
                }
            } else if (msg.what == MSG_START_WINDOW_FLAG_SECURE) {
                if (screenGuard != null) {
                    screenGuard.addSecureFlag();
                }

            } else if (msg.what == MSG_SCREEN_KEEP_ON) {
                // Keeps the screen on, then schedules the release after screenKeepSeconds; for
                // example, 120 seconds gives a delay of 120000 ms.
                if (screenGuard != null) {
                    screenGuard.keepScreenOn();
                }
                messageHandler.sendEmptyMessageDelayed(MSG_SCREEN_KEEP_OFF, screenKeepSeconds * 1000);
            } else if (msg.what == MSG_SCREEN_KEEP_OFF) {
                if (screenGuard != null) {
                    screenGuard.releaseScreenOn();
                }
            } else if (msg.what == MSG_UPDATE_MEMBER_GRADE) {
                updateMemberGrade();
            } else {
                // Unknown what-codes fall through to the default Handler behaviour.
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Registered in onResume through registerSeedReceiver and unregistered in onPause, so
     * seed-init broadcasts are only acted on while the page is resumed.
     */
    BroadcastReceiver barcodeReceiver = new SeedInitReceiver(this);

    /**
     * Reads the keep-on duration from config. A missing or non-numeric value makes parseInt throw,
     * and the catch falls back to 120; for example, "90" gives 90 seconds.
     */
    public BarcodePayFragmentOld() {
        String keepTime = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SCREEN_KEEP_TIME");
        try {
            screenKeepSeconds = Integer.parseInt(keepTime);
        } catch (Exception ex) {
            screenKeepSeconds = 120;
        }
    }
    
    /**
     * Measures with an UNSPECIFIED spec on both axes, so the result is the view's natural width
     * without any parent constraint. Used when a view has not been laid out yet and getWidth still
     * returns 0.
     */
    private static int measureWidth(View view) {
    	int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    	view.measure(spec, spec);
    	return view.getMeasuredWidth();
    }
    
    /**
     * 显示占位图
     * @param type 状态码
     *             0 功能开关
     *             1 网络错误
     *             2 动态码错误
     */
    private void showAlertInfo(final int type) {
        // Nothing is shown once the fragment has lost its view or activity, for example when a
        // late network callback arrives after teardown.
        if (getView() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The switch-off placeholder opens its own tracked page. That page is ended only when its
        // action button is tapped.
        if (type == 0) {
            TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2693", this);
        }

        // 隐藏条码，展示占位图给用户提示
        setBarcodeClickable(false);
        // A ViewStub can be inflated only once. The inflated view is kept in alertInfoView and
        // reused for every placeholder type.
        if (null == alertInfoView) {
            ViewStub stub = (ViewStub) getView().findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.alert_info_stub);
            alertInfoView = (ViewGroup) stub.inflate();
        }
        alertInfoView.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) alertInfoView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.icon);
        TextView tips = (TextView) alertInfoView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.tips);
        AUButton actionBtn = (AUButton) alertInfoView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.action);

        // The type picks the icon, tip text and button label. Any value other than 0, 1 or 2
        // leaves whatever a previous call set.
        if (type == 0) {
            image.setImageResource(com.alipay.mobile.antui.R.drawable.net_error_warning_simple);
            tips.setText(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.verify_pwd_tips);
            actionBtn.setText(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.Ensure2);
        } else if (1 == type) {
            image.setImageResource(com.alipay.mobile.antui.R.drawable.net_error_signal_simple);
            tips.setText(com.alipay.mobile.antui.R.string.net_connection_error);
            actionBtn.setText(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.refresh);
        } else if (2 == type) {
            image.setImageResource(com.alipay.mobile.antui.R.drawable.net_error_signal_simple);
            tips.setText(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.networbusy);
            actionBtn.setText(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.try_again);
        }

        // A new listener is attached on every call and captures the current type, so the button
        // always acts for the most recent placeholder.
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Type 0 asks the config service to turn the payment switch back on, with
                // PwAuthSwitchCallback receiving the outcome. Types 1 and 2 just queue a countdown
                // reset. The placeholder stays visible until onGetDynamicID succeeds and calls
                // onReconnect, which hides it.
                if (type == 0) {
                    OnsitepayConfigService configService = ServiceLocator.getService(OnsitepayConfigService.class);
                    if (configService != null) {
                        configService.setOnsitepaySwitch(true, "barcodePage", new PwAuthSwitchCallback(BarcodePayFragmentOld.this));
                    }
                    OnsitePayActionUtil.logSwitchOpenClick(BarcodePayFragmentOld.this);
                } else {
                    refreshPayCode();
                }

                if (type == 0) {
                    TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2693", BarcodePayFragmentOld.this, "common", null);
                }
            }
        });
    }

    private void showChannelPriorityDialog(final OspPayChannelMode channel) {
        // The dialog is shown only when the switch is on and a description string is configured.
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        if (switches == null || !switches.popChannelPrioritySwitch) {
            return;
        }
        String priorityDesc = switches.channelPriorityDesc;
        if (TextUtils.isEmpty(priorityDesc)) {
            return;
        }
        // The description is split on the pipe character. For example, "T|M|A|B" gives title T and
        // message M, and the four-segment check below rejects shorter strings.
        String[] descArray = priorityDesc.split("\\|");
        // 需要标题、内容和两个按钮文案共四段
        if (descArray.length < 4) {
            return;
        }
        
        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b2692", this);
        // The fourth segment is passed before the third, so segment order in the config must match
        // AUNoticeDialog's positive and negative button parameters.
        AUNoticeDialog dialog = new AUNoticeDialog(activity, descArray[0], descArray[1], descArray[3], descArray[2]);
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // Confirming runs ChangeChannelPriorityRunnable for the chosen channel through
                // RpcRunner, with the result going to ChangeChannelPrioritySubscriber.
                RpcRunConfig config = new RpcRunConfig();
                new RpcRunner(config, new ChangeChannelPriorityRunnable(BarcodePayFragmentOld.this, channel),
                        new ChangeChannelPrioritySubscriber(BarcodePayFragmentOld.this)).start();
                
                OnsitePayActionUtil.logPriorityConfirm(BarcodePayFragmentOld.this);
                TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", BarcodePayFragmentOld.this, "common", null);
            }
        });
        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                OnsitePayActionUtil.logPriorityCancel(BarcodePayFragmentOld.this);
                TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b2692", BarcodePayFragmentOld.this, "common", null);
            }
        });
        dialog.show();
        
        OnsitePayActionUtil.logPriorityDialogShow(this);
    }

    private void initChannelSelector(final boolean force, final OspPayChannelMode channel) {
        // When force is false, a disabled fragment does nothing; onResume passes true to bypass
        // this check.
        if (!isFragmentEnabled() && !force) {
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "initChannelSelector: force=" + force);
        OspSwitches switches = ConfigUtilBiz.readOspSwitches();
        // With the display switch off or no cached switches, the channel row is hidden but the
        // code is still regenerated, with payChannel left as it was.
        if (switches == null || !switches.displayPayChannel) {
            LoggerFactory.getTraceLogger().debug(TAG, "no cache, or switch off, not show the channel info switch=" + switches);
            updateChannelView(false, null);
            resetCountdown();
            return;
        }

        List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
        if (null == channels || channels.size() <= 0) {
            LoggerFactory.getTraceLogger().debug(TAG, "have cache, but channel length is 0, not show channel info either.");
            updateChannelView(false, null);
            resetCountdown();
            return;
        }

        // Three sources in priority order: a channel passed in by the user, the first enabled
        // channel from the cached list when auto-selection is off or nothing was used before, and
        // otherwise the last used channel.
        OspPayChannelMode lastUsedChannel = ConfigUtilBiz.readLastUsedChannel();
        boolean autoPayChannelSwitch = ConfigUtilBiz.readPayChannelAutoSelectionSwitch();
        LoggerFactory.getTraceLogger().debug(TAG, "initChannelSelector with channel info," +
                " autoPayChannelSwitch=" + autoPayChannelSwitch);

        if (null != channel) {  // 用户切换优先级最高
            LoggerFactory.getTraceLogger().debug(TAG, "switch to user selected channel");

            // The user's choice is persisted off the UI thread, so the next launch with
            // auto-selection on starts from it.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ConfigUtilBiz.writeLastUsedChannel(channel.assignedChannel);
                }
            });
            payChannel = channel;
        } else if (!autoPayChannelSwitch || lastUsedChannel == null) {
            // 自动选择关闭，或者没有缓存渠道信息，从列表中取第一个启用的通道做为选中通道
            LoggerFactory.getTraceLogger().debug(TAG, "autoPayChannelSwitch is off or no last used channel, " +
                    "set selected channel from rpc result");
            payChannel = null;
            // The loop variable shadows the field, which is why the chosen entry is assigned
            // through the qualified field. A channel counts only when enable is Boolean.TRUE; a
            // null enable is skipped.
            for (OspPayChannelMode payChannel : channels) {
                if (payChannel != null && Boolean.TRUE.equals(payChannel.enable)) {
                    BarcodePayFragmentOld.this.payChannel = payChannel;
                    break;
                }
            }
            // From here payChannel means the field again. The background write takes the channel
            // picked here.
            if (payChannel != null) {
                final String assignedChannel = payChannel.assignedChannel;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ConfigUtilBiz.writeLastUsedChannel(assignedChannel);
                    }
                });
            }
        } else {
            // 自动选择打开，从缓存取渠道信息做为选中通道
            LoggerFactory.getTraceLogger().debug(TAG, "set selected channel from user habit");
            // Taken from cache as-is; its enable flag is not checked here.
            payChannel = lastUsedChannel;
        }

        // A null channel regenerates through a queued MSG_TIME_COUNT_RESET, while a found channel
        // resets directly. Both paths end in resetCountdown with payChannel already settled, so
        // the new code uses it.
        if (payChannel == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "mPayChannel is null, not show channel info.");
            updateChannelView(false, null);
            messageHandler.sendEmptyMessage(MSG_TIME_COUNT_RESET);
        } else {
            updateChannelView(true, payChannel);
            resetCountdown();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tips' layout space when they are hidden.
     */
    private void setDisplayTipsVisible(boolean visible){
        if(visible){
            displayChannelTips.setVisibility(View.VISIBLE);
            displayChannelTips.setText(DensityUtil2.getDisplayText(activity, "displayChannelTips"));
        }else{
            displayChannelTips.setVisibility(View.INVISIBLE);
        }
    }

    private void updateChannelView(boolean show, OspPayChannelMode payChannel) {
        // Only the show flag and the parameter's null check use the argument; the rendered label,
        // icon and shortcut logic read the payChannel field, so callers must set the field first.
        if (!show || payChannel == null) {
            channelSwitchContainer.setVisibility(View.INVISIBLE);
            channelSwitchContainer.setOnClickListener(null);
            shortcutChannelContainer.setVisibility(View.GONE);
            hasChannelInfo = false;
            setDisplayTipsVisible(false);
        } else {
            channelSwitchContainer.setVisibility(View.VISIBLE);
            selectedChannel.setVisibility(View.VISIBLE);
            channelIcon.setVisibility(View.VISIBLE);
            displayChannelTips.setVisibility(View.VISIBLE);
            selectedChannel.setText(ChannelLabelUtil.getChannelLabel(getActivity(), this.payChannel));
            DensityUtil2.loadChannelIcon(this.payChannel.instId, channelIcon);
            channelSwitchContainer.setOnClickListener(channelSwitchListener);
            hasChannelInfo = true;
            channelTips = DensityUtil2.getDisplayText(activity, "displayChannelTips");
            setDisplayTipsVisible(true);
            // Exposure of the channel row is logged once per fragment creation, since onCreate
            // clears channelExposed.
            if (!channelExposed) {
                channelExposed = true;
                BehaviorLogUtil.logClickAsync(this, "a16.b63.c193.d3199", "");
            }
            
            // The shortcut row is recomputed each time a channel is shown, because it is hidden
            // when the shortcut equals the current channel.
            updateShortcutChannel();
        }
    }

    /**
     * 渠道切换监听。
     */
    private View.OnClickListener channelSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The channel list is read from cache at tap time. With an empty cache the tap only
            // logs, and the container stays clickable.
            List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
            if (channels != null && channels.size() > 0) {
                // disable switch view, avoiding multi click.
                channelSwitchContainer.setClickable(false);

                BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3217", "");
                // The container stays unclickable while the selector is open. It becomes clickable
                // again in onCancel or in the delayed runnable after a selection.
                ChannelSelector channelSelector = new ChannelSelector(
                        getActivity(), payChannel, channels, new ChannelSelector.ChannelSelectListener() {
                            @Override
                            public void onCancel() {
                                channelSwitchContainer.setClickable(true);
                            }

                            @Override
                            public void onChannelSelected(final OspPayChannelMode channel) {
                                if (channel != null) {
                                    // Selection is handled 200 ms later on messageHandler. A null
                                    // selection leaves the container unclickable.
                                    messageHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            channelSwitchContainer.setClickable(true);
                                            // The EXTRA_CHANNEL_NEW_CARD entry starts card
                                            // binding, whose BindCardCallback refreshes the
                                            // channels afterwards. Any other entry becomes the
                                            // user choice in initChannelSelector.
                                            if (TextUtils.equals("EXTRA_CHANNEL_NEW_CARD", channel.channelType)) {
                                                DensityUtil2.bindNewCard(new BindCardCallback());
                                                BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3218", "");

                                            } else {
                                                LoggerFactory.getTraceLogger().debug(TAG, "onChannelSelected: idx=" + channel.index);
                                                initChannelSelector(false, channel);
                                                BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3216", "", ChannelLabelUtil.getChannelLabel(activity, channel));
                                            }
                                        }
                                    }, 200);
                                }
                            }
                        });
                channelSelector.show();
            } else {
                LoggerFactory.getTraceLogger().debug(TAG, "pay channels size <= 0, can not select channels.");
            }
        }
    };

    /**
     * 生成动态码，生成中时显示标题栏进度条。
     */
    private void generateCode(boolean isClick) {
        // The request carries payChannel and the isPaying flag. The title bar spinner starts only
        // when the service reports a pending async result; onGetDynamicID or handleDisconnect
        // stops it.
        if (payCodeService != null && payCodeService.asyncGenerateOpt(OtpManager.OTP_BARCODE, null, payChannel,
                FragmentAdapter.buildBaseParams(Boolean.valueOf(isPaying)), this, isClick, otpAdapter)
                == OnsitepayPayCodeService.ASYNC_RESULT.PENDDING) {
            titleBar.startProgressBar();
        }
    }

    /**
     * 设置条码区域是否可点击。
     */
    private void setBarcodeClickable(boolean clickable) {
        // Disabling installs a touch listener on the code container that consumes every touch,
        // which blocks its children as well. Enabling removes that listener and restores
        // clickability of the individual views.
        if (clickable) {
            barcodeText.setClickable(true);
            qrBarContainer.setOnTouchListener(null);
            barcodeImage.setClickable(true);
            qrCodeImage.setClickable(true);
            channelSwitchContainer.setClickable(true);
            shortcutChannelContainer.setClickable(true);
        } else {
            barcodeText.setClickable(false);
            qrBarContainer.setClickable(false);
            barcodeImage.setClickable(false);
            qrCodeImage.setClickable(false);
            // 拦截条码区域的所有触摸事件
            qrBarContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });
            channelSwitchContainer.setClickable(false);
            shortcutChannelContainer.setClickable(false);
        }
    }

    /**
     * 重置倒计时，包括UI和生成动态码。
     */
    private void resetCountdown() {
        // On the first launch, the activity-launch phase ends here and both generation phases
        // start, because the code type is not known yet. showDynamicCode later ends only the phase
        // that matches the code type.
        if (!this.launchRecorded) {
            MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_LAUNCH_OSP_ACTIVITY");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_GEN_CODE_ONLINE");
        }

        // Reset to 1440 ticks, about one minute, before regenerating, so a fresh code always gets
        // a full period.
        countdown = 1 * 24 * 60;
        LoggerFactory.getTraceLogger().debug(TAG, "MSG_TIME_COUNT_RESET currentCount="+countdown);
        generateCode(false);
        // Starts or joins the tick chain; the MSG_TIME_COUNT handler collapses duplicate chains.
        messageHandler.sendEmptyMessage(MSG_TIME_COUNT);
    }

    /**
     *  捷径刷建的开关
     */
    private Boolean shortcutSwitchOff = null;
    /**
     * The config is read once and cached in shortcutSwitchOff. The method returns that cached
     * value, which is true unless the config equals YES or YES_AND_CLEANUP, ignoring case.
     */
    final boolean isShortcutSwitchOn() {
        if (shortcutSwitchOff != null) {
            return shortcutSwitchOff;
        } else {
            String shortcutSwitch = ConfigUtilBiz.getConfigFromConfigServer("OSP_BARCODE_SHORTCUT_SWITCH_OFF");
            shortcutSwitchOff = !("YES_AND_CLEANUP".equalsIgnoreCase(shortcutSwitch) || "YES".equalsIgnoreCase(shortcutSwitch));
            return shortcutSwitchOff;
        }
    }

    /**
     * 根据配置和是否展示过，决定菜单中是否显示红点。
     */
    void updateBadgeState() {
        // ALWAYS and NEVER from config override the stored preference. Otherwise the dot is shown
        // until the OSP_HAS_SHOW_BADGE_VIEW preference reads YES. When isShortcutSwitchOn returns
        // false, the dot is never shown.
        String badgeConfig = ConfigUtilBiz.getConfigFromConfigServer("OSP_BADGE_VIEW_CONFIG");
        if (!isShortcutSwitchOn()) {
            showBadge = false;
        } else {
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
    }

    /**
     * 更新会员态相关渲染。
     */
    private void updateMemberGrade() {
        // A grade whose iconResource is 0 hides the member badge with INVISIBLE, keeping its
        // space.
        MemberGradeEnum memberGrade = DensityUtil2.getMemberGrade();

        if (memberGrade.iconResource != 0) {
            memberIcon.setImageResource(memberGrade.iconResource);
            memberText.setText(memberGrade.text);
            // The container's background must be a GradientDrawable; the cast fails otherwise. Its
            // fill is recolored with the grade's color.
            GradientDrawable background = (GradientDrawable) memberContainer.getBackground();
            background.setColor(memberGrade.cText);
            memberContainer.setVisibility(View.VISIBLE);

            // The grade styling is applied to the first child of the activity's content view, so
            // it reaches beyond this fragment's own layout.
            View topView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            DensityUtil2.applyMemberGrade(memberGrade, (ViewGroup) topView);
        } else {
            memberContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void updateShortcutChannel() {
        final OspPayChannelMode shortcutMode = ConfigUtilBiz.readShortcutChannelMode();
        final OspShortcutChannel shortcutChannel = ConfigUtilBiz.readShortcutChannel();

        // The shortcut row is shown only with a non-empty promo, a cached shortcut mode and
        // shortcut channel, a current channel, and a shortcut whose assignedChannel differs from
        // the current one.
        if (!TextUtils.isEmpty(shortcutPromo) && shortcutMode != null
                && payChannel != null && shortcutChannel != null
                && !TextUtils.equals(payChannel.assignedChannel, shortcutMode.assignedChannel)) {

            shortcutChannelContainer.setVisibility(View.VISIBLE);
            DensityUtil2.loadChannelIcon(shortcutMode.instId, shortcutChannelIcon);
            shortcutChannelBtn.setText(shortcutChannel.shortcutChannelDesc);
            shortcutChannelPromo.setText(shortcutPromo);
            shortcutChannelPromo.setVisibility(View.VISIBLE);
            // The default promo text is drawn black; any server-provided promo is drawn in the red
            // tone below.
            if (shortcutPromo.equals(BarcodePayFragmentOld.this.getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.default_promo))) {
                shortcutChannelPromo.setTextColor(Color.BLACK);
            } else {
                shortcutChannelPromo.setTextColor(Color.parseColor("#F15A4A"));
            }

            // Tapping switches to the shortcut channel as a user choice, then may offer the
            // priority dialog. A promo click is logged only while the promo text is visible.
            shortcutChannelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggerFactory.getTraceLogger().debug(TAG, "switch to shortcut channel");
                    initChannelSelector(false, shortcutMode);
                    showChannelPriorityDialog(shortcutMode);
                    String channelName = ChannelLabelUtil.getChannelLabel(activity, shortcutMode);
                    BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3216", "", channelName);
                    BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3935_232", "", channelName);
                    if (BarcodePayFragmentOld.this.shortcutChannelPromo.getVisibility() == View.VISIBLE) {
                        OnsitePayActionUtil.logShortcutPromoClick(BarcodePayFragmentOld.this);
                    }
                }
            });
            
            // Exposure is logged once per fragment instance; shortcutExposed is not cleared in
            // onCreate.
            if (!shortcutExposed) {
                shortcutExposed = true;
                BehaviorLogUtil.logExposureAsync(this, "a16.b63.c193.d4680_232");
                OnsitePayActionUtil.logShortcutExposure(this);
            }
        } else {
            shortcutChannelContainer.setVisibility(View.GONE);
        }

        // Runs on every update, so the stand-alone state follows each change of the channel or
        // shortcut rows.
        reportPayState();
    }

    private void reportPayState() {
        // View state is read into finals on the calling thread before the task starts, because the
        // views must not be read from the background thread.
        final boolean channelVisible = channelSwitchContainer.getVisibility() == View.VISIBLE;
        final String channelLabel = selectedChannel.getText().toString();
        final Drawable channelIconDrawable = channelIcon.getDrawable();
        final String channelIndex = payChannel == null ? null : payChannel.channelIndex;

        final boolean shortcutVisible = shortcutChannelContainer.getVisibility() == View.VISIBLE;
        final String shortcutLabel = shortcutChannelBtn.getText().toString();
        final Drawable shortcutIconDrawable = shortcutChannelIcon.getDrawable();
        final String shortcutPromoText = shortcutChannelPromo.getText().toString();

        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // hasChannelInfo and channelTips are fields, read when the task runs rather than
                // snapshotted with the rest.
                StandAloneHelper.updateStandAloneState(
                        channelVisible,
                        channelLabel,
                        channelIconDrawable,
                        channelIndex,
                        shortcutVisible,
                        shortcutLabel,
                        shortcutIconDrawable,
                        hasChannelInfo,
                        channelTips,
                        shortcutPromoText
                );
                return null;
            }
        }.execute();
    }

    private void stopTimers() {
        LoggerFactory.getTraceLogger().debug(TAG, " doUIPause");
        // The pending tick, reset, keep-on, keep-off, secure-flag start and disconnect messages
        // are dropped. Click resets, member-grade updates and secure-flag clears stay queued.
        messageHandler.removeMessages(MSG_TIME_COUNT);
        messageHandler.removeMessages(MSG_TIME_COUNT_RESET);
        messageHandler.removeMessages(MSG_SCREEN_KEEP_ON);
        messageHandler.removeMessages(MSG_SCREEN_KEEP_OFF);
        messageHandler.removeMessages(MSG_START_WINDOW_FLAG_SECURE);
        messageHandler.removeMessages(MSG_ON_NETWORK_DISCONNECT);

        // Stopping the loop query ends polling for the current code, which onGetDynamicID restarts
        // with the next code.
        if (loopService != null) {
            loopService.stopLoopQuery();
        }
    }

    /**
     * 渲染二维码img组件的中心图标。
     */
    private Bitmap getCenterLogo() {
        // The icon is decoded on first use and reused for every QR render, including the refresh
        // listeners set up in initViews.
        if (centerLogo == null) {
            centerLogo = BitmapFactory
                    .decodeResource(activity.getResources(), com.alipay.mobile.onsitepay.OnsitePayResources.DrawableRes2.zhi);
        }
        return centerLogo;
    }

    final void showRiskTips() {
        // As with the alert placeholder, nothing happens once the view or activity is gone.
        if (getView() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The stub is inflated once and the result is cached; later calls only show it again.
        if (null == riskTipsView) { // lazy inflate
            ViewStub stub = (ViewStub) getView().findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.risk_tips_stub);
            riskTipsView = (ViewGroup) stub.inflate();
        }
        riskTipsView.setVisibility(View.VISIBLE);
        // The code area is blocked while the tips are up; hideRiskTips makes it clickable again.
        setBarcodeClickable(false);
        final Button confirmButton = (Button) riskTipsView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.risk_confirm_btn);
        TextView disTipsBtn = (TextView) riskTipsView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.dont_show_again);
        TextView viewDetailBtn = (TextView) riskTipsView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.view_detail_btn);
        TextView requestMoneyBtn = (TextView) riskTipsView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.request_money_btn);
        // The listeners are reattached on every call. They capture the freshly looked-up buttons,
        // so the don't-show-again button can reuse the confirm path.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideRiskTips();
            }
        });
        disTipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The persisted switch turns the tips off for later launches. The confirm click
                // then hides the view and restores the code area.
                ConfigUtilBiz.setShowTipsSwitch(false);
                confirmButton.performClick();
            }
        });
        viewDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help article through ServiceLocator.openUrl.
                ServiceLocator.openUrl("https://support.example/detailSolution.htm?knowledgeType=1" +
                        "&scene=app_questionId_stats&questionId=565809");
            }
        });
        requestMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.openScheme("payapp://platformapi/startapp?appId=20000123");
            }
        });
    }

    private void hideRiskTips() {
        // No-op if the tips were never inflated. Otherwise hiding them also makes the code area
        // clickable again.
        if (riskTipsView != null) {
            riskTipsView.setVisibility(View.GONE);
            setBarcodeClickable(true);
        }
    }

    final void hideAlertInfo() {
        // Hides whichever placeholder type is up and re-enables the code area; onReconnect relies
        // on this.
        if (alertInfoView != null) {
            alertInfoView.setVisibility(View.GONE);
            setBarcodeClickable(true);
        }
    }

    @Override
    protected final String getReceiverAction() {
        return "com.alipay.longlink.TRANSFER_20000056";
    }

    /**
     * The list is rebuilt, keeping ad items added earlier by addPopMenuItem at the front. The
     * fixed items always come in this order, with the shortcut item last.
     */
    protected final void initPopMenu(Context context, boolean includeBadge) {
        // Ad items are recognised by an extern-param map keyed by the item's own name, which is
        // what addPopMenuItem builds. The shortcut item's badge map uses other keys, so it is
        // dropped and rebuilt here.
        ArrayList<PopMenuItem> adItems = new ArrayList<PopMenuItem>();
        for (PopMenuItem item : popMenuItems) {
            if (item.getExternParam() != null && item.getExternParam().containsKey(item.getName().toString())) {
                adItems.add(item);
            }
        }
        popMenuItems.clear();
        popMenuItems.addAll(adItems);
        // With no ads and a badge, the order is settings, guide, turn off, refresh, feedback,
        // shortcut; any ad items come first.
        popMenuItems.add(new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.payment_setting), null));
        popMenuItems.add(new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.user_guide), null));
        popMenuItems.add(new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.turn_off_onsitepay), null));
        popMenuItems.add(new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.refresh_barcode), null));
        popMenuItems.add(new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.problem_feedback), null));
        // The badge keys are set only when showBadge is true; otherwise the shortcut item has no
        // extern param.
        if (includeBadge) {
            PopMenuItem menuItem = new PopMenuItem(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.create_barcode_shortcut), null);
            HashMap map = new HashMap<>();
            if (showBadge) {
                map.put("badgeType", "msg_redpoint");
                map.put("badgeText", "1");
                menuItem.setExternParam(map);
            }
            popMenuItems.add(menuItem);
        }

        // A new APPopMenu replaces the old one on every rebuild, so a later more-button tap shows
        // the rebuilt list.
        popMenu = new APPopMenu(context, popMenuItems);
        popMenu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps arriving while the activity finishes are ignored.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Items are told apart by comparing their text with the localized strings, so an
                // ad whose text equals a fixed label would be handled as that fixed item.
                PopMenuItem item = popMenuItems.get(position);
                String itemText = item.getName().toString();
                if (StringUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.payment_setting))) {
                    // 设置页面
                    returnFromSettings = true;
                    // onResume checks the flag set just above to only regenerate the code when the
                    // user returns from settings.
                    ChannelLabelUtil.openPaymentSettings();
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5758", null);
                } else if (StringUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.user_guide))) {
                    // 指南页面
                    String localeDesc = LocaleHelper.getInstance().getAlipayLocaleDes();
                    // Any locale description containing "en", ignoring case, picks the English
                    // guide article.
                    if (localeDesc != null && localeDesc.toLowerCase().contains("en")) {
                        ServiceLocator.openUrl("https://support.example/detailSolution.htm?knowledgeType=1" +
                                "&scene=app_fukuanma_yw&questionId=201602125145");
                    } else {
                        ServiceLocator.openUrl("https://support.example/detailSolution.htm?knowledgeType=1" +
                                "&scene=app_questionId_stats&questionId=565809");
                    }
                    
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5759", null);
                } else if (StringUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.turn_off_onsitepay))) {
                    // 关闭付款码功能
                    controller.showSwitchDialog(new TurnOffSwitchCallback(BarcodePayFragmentOld.this));
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5763", null);
                } else if (TextUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.create_barcode_shortcut))) {
                    // After the shortcut is created, the badge is cleared in memory, in
                    // preferences and on the title bar. The menu is then rebuilt so the shortcut
                    // item loses its dot.
                    BadgeUtils.createBarcodeShortcut(activity);
                    showBadge = false;
                    DensityUtil2.writePreference(activity, "OSP_HAS_SHOW_BADGE_VIEW", "YES");
                    titleBar.setRedVisiable(false);
                    initPopMenu(activity, isShortcutSwitchOn());
                    BehaviorLogUtil.logClickForView(this, "a16.b1940.c4269.d6523", null);
                } else if (TextUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.refresh_barcode))) {
                    // 刷新支付码
                    manualRefresh = true;
                    // manualRefresh makes onGetDynamicID track the next code as user-initiated.
                    refreshPayCode();
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d5761", null);
                } else if (TextUtils.equals(itemText, getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.problem_feedback))) {
                    // 问题反馈
                    Bundle bundle = new Bundle();
                    bundle.putString("feedBackBizId", "20000056");
                    AlipayApplication.getInstance().getMicroApplicationContext().startApp("20000056",
                            "20000049", bundle);
                    BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d12925", null);
                } else {
                    // 广告信息处理
                    String ext = (String) item.getExternParam().get(itemText);
                    // Any other item is treated as an ad: its URL is stored in its extern param
                    // under its own name by addPopMenuItem.
                    ChannelLabelUtil.openUrl(ext);
                }
            }
        });
    }

    /**
     * 拿签好的名，展示动态码。
     */
    protected final void showDynamicCode(final String dynamicId) {
        // A disabled fragment skips rendering, the full-view refresh and the launch recording.
        if (!isFragmentEnabled()) {
            return;
        }
        LoggerFactory.getTraceLogger().debug(TAG, "mDynamicId =" + dynamicId);
        // A blank id renders nothing, but the full view below is still refreshed with it.
        if (StringUtils.isNotBlank(dynamicId)) {
            // Logs, off the UI thread, how long the code took since the service's request time.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    Long time = System.currentTimeMillis();
                    BehaviorLogUtil.logClickWithTimestampAndLevel(
                            "UC-DMF-01", "20000056", "getdynamicId",
                            dynamicId, "-", payCodeService.getDynamicOtpType(),
                            Long.toString(time - payCodeService.getGetDynamicIdTime()),
                            1
                    );
                }
            });

            // Any progress dialog is dismissed and the digits are shown in the barcode text view.
            activity.dismissProgressDialog();
            ((BarcodeTextView)barcodeText).setBarcode(dynamicId);
            
            // On the first draw, the generation phase that matches the code type ends (OTP counts
            // as offline) and the draw phase begins.
            if (!this.launchRecorded) {
                if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_GEN_CODE_OFFLINE");
                } else {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_GEN_CODE_ONLINE");
                }

                MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_DRAW_VIEW");
            }
            LoggerFactory.getTraceLogger().debug(TAG, "update image");
            // Both images come from the same id through ZXingHelper, or through CodeBuilder when
            // the feature switch is off.
            if(FeatureSwitch.useZXingRender()){
                ZXingHelper.genCodeToImageView(dynamicId, BarcodeFormat.CODE_128, 0, barcodeImage, false, null, -16777216, "DONT_DRAW_TEXT", DensityUtil2.getCodeGenConfig());
                ZXingHelper.genCodeToImageView(dynamicId, BarcodeFormat.QR_CODE, 0, qrCodeImage, false,getCenterLogo(), -16777216, null, DensityUtil2.getCodeGenConfig());
            } else {
                // The CodeBuilder path renders outTradeNo rather than dynamicId, so callers must
                // store the id in outTradeNo before calling; onGetDynamicID does.
                CodeBuilder barcodeBuilder = new CodeBuilder(outTradeNo, BarcodeFormat.CODE_128);
                barcodeBuilder.setPadding(DensityUtil2.dp2px(getContext(), 24));
                barcodeBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
                barcodeBuilder.genCodeToImageView(barcodeImage);


                CodeBuilder qrCodeBuilder = new CodeBuilder(outTradeNo, BarcodeFormat.QR_CODE);
                qrCodeBuilder.setAvatar(getCenterLogo());
                qrCodeBuilder.setPadding(DensityUtil2.dp2px(getContext(), 20));
                qrCodeBuilder.genCodeToImageView(qrCodeImage);
            }
            
            // The first completed draw closes the launch bookkeeping: draw phase, sensitive scene,
            // optional desktop link, launch and click-to-drawn phases, then onReady.
            if (!this.launchRecorded) {
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_DRAW_VIEW");

                PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);

                try {
                    // 桌面入口启动时采集
                    Intent intent = activity.getIntent();
                    // The desktop link is recorded only when the activity was started with source
                    // "shortcut". Failures here are swallowed so they cannot block the draw.
                    if (intent != null && "shortcut".equals(intent.getStringExtra("source"))) {
                        String desktopPhase = "OTP".equals(payCodeService.getDynamicOtpType()) ?
                                "PHASE_PAY_CODE_DESKTOP_OFFLINE" : "PHASE_PAY_CODE_DESKTOP_ONLINE";
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE_DESKTOP", desktopPhase);
                        MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAY_CODE_DESKTOP");
                    }
                } catch (Exception ex) {
                    // ignore
                }

                String launchPhase = "OTP".equals(payCodeService.getDynamicOtpType()) ?
                        "PHASE_PAY_CODE_LAUNCH_OFFLINE" : "PHASE_PAY_CODE_LAUNCH_ONLINE";
                MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", launchPhase);

                if ("OTP".equals(payCodeService.getDynamicOtpType())) {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_OFFLINE");
                } else {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_CLICK_TO_DRAWN_ONLINE");
                }
                // 主动调onReady接口
                try {
                    // The host is told the page is ready with the current elapsed-realtime
                    // timestamp.
                    Bundle bundle = new Bundle();
                    bundle.putLong("readyTime", SystemClock.elapsedRealtime());
                    bundle.putString("appId", "20000056");
                    activity.onReady(bundle);
                } catch (Exception ex) {
                    LoggerFactory.getTraceLogger().error(TAG, "call framework onReady");
                }

                // The waiting-pay phase started here is ended by onAutoPaySuccess or
                // onPreAuthConfirmPay.
                MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
                this.launchRecorded = true;
                TraceUtil.endSection();
            }

            // Unlike the link recording above, the launch action is ended and committed on every
            // non-blank draw.
            LaunchStepRecorder.getInstance();
            LaunchStepRecorder.endStep("ACTION_LAUNCH_OSP", "STEP_OSP_INIT");
            LaunchStepRecorder.getInstance();
            LaunchStepRecorder.commitAction("ACTION_LAUNCH_OSP");
            
            // Pushes the channel state to the stand-alone helper after each code.
            reportPayState();
        }

        LoggerFactory.getTraceLogger().debug(TAG, "refresh image");
        // The full-screen view, if present, is redrawn with the new id so an open zoom view never
        // shows a stale code.
        if (fullView != null) {
            LoggerFactory.getTraceLogger().debug(TAG, "refresh full screen image");
            fullView.reFresh(dynamicId);
        }

    }

    /**
     * Runs on the UI thread through the annotation. Blank text or URL is ignored. The item's
     * extern map holds the URL under its own text, which is how initPopMenu keeps it and how the
     * click handler finds the URL.
     */
    @UiThread
    protected void addPopMenuItem(String desc, String url) {
        if (StringUtils.isEmpty(desc) || StringUtils.isEmpty(url)) {
            return;
        }
        PopMenuItem menuItem = new PopMenuItem(desc, null);
        HashMap map = new HashMap<>();
        map.put(desc, url);
        menuItem.setExternParam(map);
        // Inserted at index 0, so among several ads the one added last comes first.
        popMenuItems.add(0, menuItem);

    }

    /**
     * Called from the ad callback on a background thread; the annotation moves the body to the UI
     * thread. Empty results and a disabled fragment are skipped.
     */
    @UiThread
    protected void handleAdvertisements(List<SpaceInfo> spaceInfos, AdvertisementService advertisementService) {
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            LoggerFactory.getTraceLogger().warn(TAG, "advertisementService.batchGetSpaceInfoByCode empty data");
            return;
        }

        if (!isFragmentEnabled()) {
            return;
        }

        for (SpaceInfo spaceInfo : spaceInfos) {
            LoggerFactory.getTraceLogger().debug(TAG, "SpaceInfo=" + spaceInfo);
            // Entries without a space object are skipped, and nothing is reported for them.
            final SpaceObjectInfo spaceObject = DensityUtil2.getSpaceObject(spaceInfo);
            if (spaceObject != null) {
                String seedId = spaceInfo.spaceCode;
                // The title space fills the top ad line unless gray-code tips were already shown
                // there.
                if (StringUtils.equals("barcodepay_title_desc", seedId)) {
                    // 已展示灰码提示时不展示广告文案
                    if (!grayCodeTipsShown) {
                        final String adTxt = spaceObject.content;
                        String detailHintText = getString(OnsitePayResources.StringRes2.hint_top_detail);
                        View.OnClickListener detailListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ServiceLocator.openUrl(spaceObject.actionUrl);
                            }
                        };
                        
                        // An empty ad text leaves the ad line hidden.
                        if (TextUtils.isEmpty(adTxt)) { //服务端没配文案，不展示
                            
                        } else {
                            View parentView = getView();
                            if (parentView != null) {
                                TextView textView2 = (TextView) parentView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.ad_top);
                                TextView detailText = (TextView) parentView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.ad_detail);
                                ViewGroup textView2Layout = (ViewGroup) parentView.findViewById(com.alipay.mobile.onsitepay.OnsitePayResources.IdRes2.top_ad_layout);
                                
                                textView2.setText(adTxt);
                                if (!TextUtils.isEmpty(detailHintText)) {
                                    detailText.setText(detailHintText);
                                    detailText.setVisibility(View.VISIBLE);
                                } else {
                                    detailText.setVisibility(View.GONE);
                                }
                                
                                textView2Layout.setOnClickListener(detailListener);
                                
                                // 文案过长时让文案占满剩余宽度
                                int detailWidth = detailText.getWidth();
                                // Before layout, widths read 0, so the natural measured width is
                                // used instead.
                                if (detailWidth == 0) {
                                    detailWidth = measureWidth(detailText);
                                }
                                int globalWidth = textView2Layout.getWidth();
                                if (globalWidth == 0) {
                                    globalWidth = measureWidth(textView2Layout);
                                }
                                
                                Rect rect = new Rect();
                                TextPaint textPaint = textView2.getPaint();
                                // The text bounds give the ad text's drawn width in the view's
                                // current paint.
                                textPaint.getTextBounds(adTxt, 0, adTxt.length(), rect);
                                
                                LinearLayout.LayoutParams textView2LayoutParams = (LinearLayout.LayoutParams) textView2.getLayoutParams();
                                // If the detail and the ad text together exceed the row, the text
                                // gets weight 1 to fill the remaining width; otherwise it wraps at
                                // weight 0. For example, a detail of 120 px and text of 300 px in
                                // a 360 px row gives 420 > 360, so weight 1.
                                if (detailWidth + rect.width() > globalWidth) {
                                    LoggerFactory.getTraceLogger().debug(TAG, "initAdvertisementText need set weight");
                                    textView2LayoutParams.weight = 1.0f;
                                } else {
                                    textView2LayoutParams.weight = 0.0f;
                                }
                                textView2.setLayoutParams(textView2LayoutParams);
                                
                                textView2Layout.setVisibility(View.VISIBLE);
                            }
                        } // if text not empty.
                    }
                    
                    // The show feedback is sent for the title space even when gray-code tips or an
                    // empty text kept it hidden.
                    advertisementService.userFeedback(seedId, spaceObject.objectId, "SHOW");
                } else if (StringUtils.equals("barcodepay_list_desc", seedId)) {
                    // The list space becomes a pop menu item.
                    addPopMenuItem(spaceObject.content, spaceObject.actionUrl);
                    advertisementService.userFeedback(seedId, spaceObject.objectId, "SHOW");
                }
            }
        }
    }

    /**
     * Runs on the UI thread and only while the fragment is enabled. The new promo takes effect on
     * the shortcut row at once; the channel is reselected only on request.
     */
    @UiThread
    public void refreshShortcutPromo(boolean needRefreshChannel) {
        if (isFragmentEnabled()) {
            shortcutPromo = ConfigUtilBiz.readShortcutChannelPromoDesc();
            updateShortcutChannel();
            if (needRefreshChannel) {
                refreshChannel();
            }
        }
    }

    /**
     * Wires all views once injection is done. It also creates screenGuard, which onPause and
     * onDestroy use without a null check, so this must have run before those.
     */
    @AfterViews
    protected final void initViews() {
        barcodeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        qrCodeImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        updateMemberGrade();
        controller.adaptBarcodeArea(barcodeImage, qrCodeImage);
        // The ZXing renderer draws without its own margins, so padding goes on the image views,
        // and the digit text is pulled 10 dp closer.
        if(FeatureSwitch.useZXingRender()){
            barcodeImage.setPadding(DensityUtil2.dp2px(getContext(), 24), 0, DensityUtil2.dp2px(getContext(), 24), 0);
            qrCodeImage.setPadding(0, DensityUtil2.dp2px(getContext(), 20), 0,	DensityUtil2.dp2px(getContext(), 20));
            LinearLayout.LayoutParams barcodeTextLayoutParams = (LinearLayout.LayoutParams)barcodeText.getLayoutParams();
            barcodeTextLayoutParams.setMargins(0,DensityUtil2.dp2px(getContext(), -10),0,0);
        }

        // When the image view raises its refresh event, the current outTradeNo is redrawn with the
        // same settings as showDynamicCode. Nothing is drawn while no code is stored or the
        // fragment is disabled.
        barcodeImage.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {
                if (StringUtils.isNotEmpty(outTradeNo) && isFragmentEnabled()) {
                    if(FeatureSwitch.useZXingRender()){
                        ZXingHelper.genCodeToImageView(outTradeNo, BarcodeFormat.CODE_128,
                                0, barcodeImage, false, null, -16777216, "DONT_DRAW_TEXT", DensityUtil2.getCodeGenConfig());
                    } else {
                        CodeBuilder barcodeBuilder = new CodeBuilder(outTradeNo, BarcodeFormat.CODE_128);
                        barcodeBuilder.setPadding(DensityUtil2.dp2px(getContext(), 24));
                        barcodeBuilder.setBarcodeDisplayText("DONT_DRAW_TEXT");
                        barcodeBuilder.genCodeToImageView(barcodeImage);
                    }
                }
            }
        });

        qrCodeImage.setOnRefreshEventListener(new SizeEventImageView.OnRefreshEventListener() {
            @Override
            public void onRefresh() {
                if(StringUtils.isNotEmpty(outTradeNo) && isFragmentEnabled()) {
                    if(FeatureSwitch.useZXingRender()){
                        ZXingHelper.genCodeToImageView(outTradeNo, BarcodeFormat.QR_CODE,
                                0, qrCodeImage, false, getCenterLogo(), -16777216, null, DensityUtil2.getCodeGenConfig());
                    } else {
                        CodeBuilder qrcodeBuilder = new CodeBuilder(outTradeNo, BarcodeFormat.QR_CODE);
                        qrcodeBuilder.setAvatar(getCenterLogo());
                        qrcodeBuilder.setPadding(DensityUtil2.dp2px(getContext(), 20));
                        qrcodeBuilder.genCodeToImageView(qrCodeImage);
                    }
                }
            }
        });

        // A QR tap opens the full view unrotated, unless the page is disconnected or zoom is
        // locked.
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View i) {
                if (disconnected || zoomLocked.get()) {
                    return;
                }

                controller.showFullView(fullView, "qrcode", outTradeNo, 0.0F, qrCodeImage);
            }
        });

        // Shared by the barcode image and its digits. A tap is ignored while a full view is
        // already showing or the page is disconnected.
        View.OnClickListener barcodeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullView != null && fullView.isShowing()) {
                    LoggerFactory.getTraceLogger().debug(TAG, "QR code fullView is showing, not show tips dialog.");
                    return;
                }
                if (disconnected) {
                    return;
                }

                // The barcode is shown rotated by 90 degrees in the full view.
                controller.showFullView(fullView, "barcode", outTradeNo, 90.0F, barcodeImage);
            }
        };

        barcodeImage.setOnClickListener(barcodeClickListener);
        barcodeText.setOnClickListener(barcodeClickListener);

        titleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                activity.finish();
            }
        });

        // The badge state is computed off the UI thread by BadgeRefreshRunnable.
        BackgroundExecutor.execute(new BadgeRefreshRunnable(this));

        titleBar.getMoreBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorLogUtil.logClickForView(this, "a16.b63.c3807.d6084", null);
                // The menu is built lazily on the first tap; later taps reuse it until initPopMenu
                // rebuilds it.
                if (popMenu == null) {
                    initPopMenu(activity, shortcutEnabled);
                }
                popMenu.showAsDropDownRight(titleBar.findViewById(OnsitePayResources.IdRes2.more_img));
            }
        });

        // If the activity is configured for the status bar, the title bar is pushed down by the
        // status bar height.
        if (DefaultStatusBarConfig.getInstance().isSupport(getActivity().getClass().getName())){
            titleBar.setPadding(0, DensityUtil2.getStatusBarHeight(activity), 0, 0);
        }

        // 广告位
        final AdvertisementService advertisementService = ServiceLocator.getAdvertisementService();
        final List<String> spaceCodes = new ArrayList<String>();
        spaceCodes.add("barcodepay_title_desc");
        spaceCodes.add("barcodepay_list_desc");

        LogCatUtil.debug(TAG, "start to batchGetSpaceInfoByCode");
        // The ad request runs in the background, and handleAdvertisements moves its result back to
        // the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                advertisementService.batchGetSpaceInfoByCode(spaceCodes, null, true, new AdvertisementService.IAdGetSpaceInfoCallBack() {
                    @Override
                    public void onSuccess(List<SpaceInfo> spaceInfos) {
                        handleAdvertisements(spaceInfos, advertisementService);
                    }

                    @Override
                    public void onFail(List<String> list) {
                        LoggerFactory.getTraceLogger().error(TAG, "advertisementService.batchGetSpaceInfoByCode fail");
                    }
                });
            }
        });

        // 截屏控制
        screenGuard = new ScreenCaptureGuard(activity.getWindow());

        // Risk tips are shown only when both the server config reads "true" and the user has not
        // turned them off locally.
        String tipsSwitchStr = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SHOW_TIPS_SWITCH");
        boolean tipsSwitch = "true".equalsIgnoreCase(tipsSwitchStr)
                && ConfigUtilBiz.getShowTipsSwitch();

        if (tipsSwitch){
            showRiskTips();
        } else {
            if (riskTipsView != null) {
                riskTipsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reset is queued rather than run directly, so it runs on the handler after any pending
     * messages.
     */
    @Override
    protected final void refreshPayCode() {
        messageHandler.sendEmptyMessage(MSG_TIME_COUNT_RESET);
    }

    /**
     * Shows the switch-off placeholder; its button asks to turn the switch back on.
     */
    @Override
    protected final void resetPayment() {
        showAlertInfo(0);

        OnsitePayActionUtil.logSwitchClosedAlert(this);
    }

    @UiThread
    protected void showTitleRedDot() {
        titleBar.setRedVisiable(true);
    }

    /**
     * Reselects the channel without a user choice, so cached state and the auto-selection switch
     * decide; the code is then regenerated.
     */
    @UiThread
    public void refreshChannel() {
        if (isFragmentEnabled()) {
            initChannelSelector(false, null);
        }
    }

    /**
     * Only while enabled: both images are cleared, the network placeholder is shown and the
     * spinner stops. The next successful code calls onReconnect.
     */
    @UiThread
    protected void handleDisconnect() {
        if (isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onDisconnect");
            disconnected = true;

            qrCodeImage.setImageDrawable(null);
            barcodeImage.setImageDrawable(null);

            showAlertInfo(1);

            titleBar.stopProgressBar();
        }
    }

    /**
     * Runs on the UI thread and clears the flag that blocks zoom taps.
     */
    @UiThread
    protected void onReconnect() {
        disconnected = false;
        hideAlertInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code is handled. The returned assigned channel is stored as last used,
        // then read back so the log shows the resolved channel.
        if (requestCode == 32769) {
            LoggerFactory.getTraceLogger().debug(TAG, "onActivityResult !");

            if (data != null) {
                String channelSignId = null;
                try {
                    channelSignId = data.getStringExtra("channel_assignedChannel");
                } catch (Exception ex) {
                    // ignore occasional crash.
                }

                // A missing extra is written as null.
                ConfigUtilBiz.writeLastUsedChannel(channelSignId);
                OspPayChannelMode userSelectedChannel = ConfigUtilBiz.readLastUsedChannel();
                if (userSelectedChannel != null) {
                    BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150306-03", "20000056", "PayChannelChannged", userSelectedChannel.channelName, userSelectedChannel.signId, "" + userSelectedChannel.index, "" + userSelectedChannel.enable);
                } else {
                    BehaviorLogUtil.logClickWithTimestamp("UC_FFC_150306-03", "20000056", "PayChannelChannged", "-", "-", "-", "-");
                }

                LoggerFactory.getTraceLogger().debug(TAG, "new channel sign id " + channelSignId);
                // refreshChannel picks the stored channel only when auto-selection is on;
                // otherwise the first enabled channel wins.
                refreshChannel();
                LoggerFactory.getTraceLogger().debug(TAG, "mChannelSignId + " + channelSignId);
            }
        }
    }

    @Override
    public void onAutoPaySuccess(org.json.JSONObject response) {
        // Late results after teardown are ignored.
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onAutoPaySuccess: fragment already destroyed.");
            return;
        }

        // Waiting-pay ends, auto-pay is recorded as a zero-length phase, and the whole link is
        // committed.
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_AUTO_PAY");
        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_AUTO_PAY");
        MainLinkRecorder.getInstance().commitLinkRecord("LINK_PAY_CODE");

        LoggerFactory.getTraceLogger().debug(TAG, "onAutoPaySuccess: response=" + response);
        // optString returns an empty string when the key is missing, so the logs and checks below
        // never see null.
        String did = response.optString("dynamicId");
        if (fullView != null && fullView.isShowing()) {
            OspDebugLog.log("is  full barcode showing ");
            // The full view is dismissed on the UI thread, since this callback may arrive on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullView.dismiss();
                    OspDebugLog.log("dismiss done real");
                }
            });

            OspDebugLog.log("dismiss done");
        } else {
            OspDebugLog.log("is not full barcode showing " + fullView);
        }
        BehaviorLogUtil.logClickWithTimestamp("UC-DMF-05", userId, "orderpay", did, "C2B-BAR", "ZD", Long.toString(System.currentTimeMillis() - payCodeService.getGetDynamicIdTime()));
        final String sdkBizData = response.optString("sdkBizData");
        // With sdkBizData, the unified result page is started with it. Otherwise a local success
        // activity is built from the response.
        if (!TextUtils.isEmpty(sdkBizData)) {
            LoggerFactory.getTraceLogger().debug(TAG, "go to unified result page activity");
            Bundle data = new Bundle();
            data.putString("pageData", sdkBizData);
            data.putString("succNotifyName", "RESULT_PAGE_LOAD_SUCC");
            data.putString("failNotifyName", "RESULT_PAGE_LOAD_FAIL");
            AlipayApplication.getInstance().getMicroApplicationContext().startApp(
                    "20000056", "20001001", data);
        } else {
            Intent intent = new Intent();
            intent.putExtra(PaySuccessPageInfo.BIZ_TYPE_KEY, payMode);
            intent.putExtra(PaySuccessPageInfo.SOURCE_APP_ID_KEY, sourceAppId);
            intent.putExtra(PaySuccessPageInfo.SOURCE_KEY, PaySuccessPageInfo.LOOP_QUERY_KEY);
            intent.putExtra(PaySuccessPageInfo.RETURN_CALLER_RESULT_KEY, response.toString());
            intent.putExtra(PaySuccessPageInfo.NEED_PAY_RESULT_ACK_KEY, true);

            // The page info is parsed from the extras set so far, before the activity class is
            // chosen and before the page info itself is added.
            PaySuccessPageInfo pageInfo = PaySuccessPageInfo.BundleParser.fromBundle(intent.getExtras());
            // The Lorrezo page is used for such trades unless IS_USE_KB_PAGE is "false"; a missing
            // config counts as enabled.
            if (pageInfo.isLorrezoTrade &&
                    !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                intent.setClass(activity, LorrezoPaySuccessActivity.class);
            } else {
                intent.setClass(activity, PaySuccessActivity.class);
            }
            intent.putExtra(PaySuccessPageInfo.PAGE_INFO_KEY, pageInfo);

            OspDebugLog.log("get here go to pay success activity");
            AlipayApplication.getInstance().getMicroApplicationContext().startActivity(activity.getActivityApplication(), intent);
            // The payer page closes after the success page is started; the unified result path
            // keeps it open.
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Per-instance flags are reset so the launch and exposure logging run again for a new
        // instance.
        super.onCreate(savedInstanceState);

        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", this);

        userId = "20000056";
        launchRecorded = false;
        channelExposed = false;
        disconnected = false;

        shortcutPromo = getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.default_promo);

        // Registered here and unregistered in onDestroy, so it spans the whole fragment life
        // rather than only the resumed part.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                userLeaveReceiver, new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));

        DensityUtil2.init();
    }

    @Override
    public void onDelSeedAndIndexSuccess() {
        // After seed and index deletion succeeds, the code is regenerated after 300 ms.
        messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_RESET, 300);
    }

    /**
     * Screen flags are released directly. This needs screenGuard from initViews.
     */
    @Override
    public void onDestroy() {
        LoggerFactory.getTraceLogger().debug(TAG, " onDestroy");
        screenGuard.clearSecureFlag();
        screenGuard.releaseScreenOn();

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(userLeaveReceiver);
        super.onDestroy();
    }

    /**
     * May arrive on a background thread. UI work goes through runOnUiThread or PageLoadRunnable,
     * while the field updates and the loop query start run on the calling thread.
     */
    @Override
    public void onGetDynamicID(final boolean success, final String did, final Map<String, String> extra) {
        LoggerFactory.getTraceLogger().debug(TAG, "onGetDynamicID success=" + success);
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onGetDynamicID() fragment is not enable");
            return;
        }

        if (success) {
            // manualRefresh marks only the first code after a menu refresh as user-initiated, then
            // clears itself.
            if (manualRefresh) {
                BarcodeTrackUtil.trackDynamicId(did, "initiative", "barCode");
                manualRefresh = false;
            } else {
                BarcodeTrackUtil.trackDynamicId(did, "passive", "barCode");
            }

            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.stopProgressBar();

                    // Without extras, only the spinner stops.
                    if (null == extra) {
                        return;
                    }

                    String extInfo = extra.get("extInfo");
                    if (!TextUtils.isEmpty(extInfo)) {
                        JSONObject extJson;
                        try {
                            // extInfo is parsed with fastjson. Bad JSON ends the UI step quietly,
                            // and no gray-code tips appear.
                            extJson = JSON.parseObject(extInfo);
                        } catch (Exception ex) {
                            LoggerFactory.getTraceLogger().debug(TAG, "refreshGrayCodeTips: failed to parse extInfo, " + ex);
                            return;
                        }

                        // The gray-code flag comes from the extra map, not from extInfo. Empty
                        // server texts fall back to resource strings.
                        boolean isGrayCode = "true".equalsIgnoreCase(extra.get("grayCode"));
                        if (isGrayCode) {
                            String refreshTips = extJson.getString("refreshTips");
                            String refreshAction = extJson.getString("refreshAction");

                            if (TextUtils.isEmpty(refreshTips)) {
                                refreshTips = activity.getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.gray_code_tips);
                            }
                            if (TextUtils.isEmpty(refreshAction)) {
                                refreshAction = activity.getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.gray_code_action);
                            }

                            // Setting this before the ad callback keeps the title ad from
                            // overwriting the tips line.
                            grayCodeTipsShown = true;
                            View.OnClickListener originalCodeListener = new OriginalCodeClickListener(BarcodePayFragmentOld.this);

                            if (TextUtils.isEmpty(refreshTips)) { //服务端没配文案，不展示
                                
                            } else {
                                hintTopText.setText(refreshTips);
                                if (!TextUtils.isEmpty(refreshAction)) {
                                    hintDetailText.setText(refreshAction);
                                    hintDetailText.setVisibility(View.VISIBLE);
                                } else {
                                    hintDetailText.setVisibility(View.GONE);
                                }

                                hintLayout.setOnClickListener(originalCodeListener);
                                
                                // Same width rule as the ad line: the tip text fills the remaining
                                // width only when the detail and the tip together exceed the row.
                                int detailWidth = hintDetailText.getWidth();
                                if (detailWidth == 0) {
                                    detailWidth = measureWidth(hintDetailText);
                                }
                                int globalWidth = hintLayout.getWidth();
                                if (globalWidth == 0) {
                                    globalWidth = measureWidth(hintLayout);
                                }
                                Rect rect = new Rect();
                                TextPaint textPaint = hintTopText.getPaint();
                                textPaint.getTextBounds(refreshTips, 0, refreshTips.length(), rect);

                                LinearLayout.LayoutParams textView2LayoutParams = (LinearLayout.LayoutParams) hintTopText.getLayoutParams();
                                if (detailWidth + rect.width() > globalWidth) {
                                    LoggerFactory.getTraceLogger().debug(TAG, "initAdvertisementText need set weight");
                                    textView2LayoutParams.weight = 1.0f;
                                } else {
                                    textView2LayoutParams.weight = 0.0f;
                                }
                                hintTopText.setLayoutParams(textView2LayoutParams);

                                hintLayout.setVisibility(View.VISIBLE);
                            }  // if text is not empty.

                            OnsitePayActionUtil.logGrayCodeTipsShow(BarcodePayFragmentOld.this);
                        } // if gray code
                    } // if extInfo not empty
                } // run()
            });  // Runnable

            // Stored before rendering, because the CodeBuilder path, the refresh listeners and the
            // full view read outTradeNo.
            outTradeNo = did;
            // On the main thread the code is drawn at once; otherwise PageLoadRunnable is posted
            // to the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDynamicCode(did);
            } else {
                getActivity().runOnUiThread(new PageLoadRunnable(this, did));
            }

            // The query payload is rebuilt with the current channel. A running query is restarted
            // for the new id; otherwise a new one starts.
            loopService.setQueryRpcExtInfo(controller.buildPayParams(Boolean.valueOf(isPaying), payChannel));
            if (loopService.isLoopQuerying()) {
                loopService.restartLoopQuery(did, this);
            } else {
                loopService.startLoopQueryTask(did, this);
            }
            // Any placeholder is hidden and zoom taps work again.
            onReconnect();
        } else {
            // A failure also clears the manual marker, so the next success counts as passive.
            manualRefresh = false;
            String resultCode = null;
            if (extra != null) {
                resultCode = extra.get("resultCode");
            }

            LoggerFactory.getTraceLogger().debug(TAG, "获取动态ID 失败, resultCode=" + resultCode);
            // Timers stop: no automatic refresh happens until a placeholder button or another
            // event resets the countdown.
            stopTimers();

            final String resultCodeArg = resultCode; // for runnable.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.stopProgressBar();

                    // A closed payment switch shows the switch-off placeholder once; any other
                    // code, or a repeat, shows the busy placeholder.
                    if ("FACEPAY_SWITCH_CLOSE".equalsIgnoreCase(resultCodeArg)
                            && !switchClosedHandled) { // 只处理一次FACEPAY_SWITCH_CLOSE
                        switchClosedHandled = true;
                        resetPayment();
                    } else {
                        showAlertInfo(2);
                    }
                }
            });

            // Clearing outTradeNo keeps the countdown frozen and stops the refresh listeners from
            // redrawing the failed code.
            outTradeNo = "";
        }
    }

    @Override
    public void onNetWorkDisconnect() {
        handleDisconnect();
    }

    @Override
    @UiThread
    public void onOpenUrl(org.json.JSONObject response) {
        LoggerFactory.getTraceLogger().debug(TAG, "onOpenUrl response=" + response);
        FragmentAdapter.openUrl(response);
    }

    /**
     * Mirrors onResume: the receiver, timers, secure flag and screen keep-on are all released
     * before the base class pauses.
     */
    @Override
    public void onPause() {
        OspDebugLog.log("on pause");
        PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
        BasicFacePayFragment.getBroadcastManager().unregisterReceiver(barcodeReceiver);
        stopTimers();
        // 回收截屏资源
        screenGuard.clearSecureFlag();
        screenGuard.releaseScreenOn();

        super.onPause();
        
        TrackIntegrator.getInstance().logPageEndWithSpmId("a16.b63", this, "common", null);
    }

    /**
     * Marks the payment as pre-authorisation and then takes the normal auto-pay success path.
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
     * Ends the waiting phase and hands the response to the controller's cashier confirm-and-pay
     * flow in pre-auth mode.
     */
    @Override
    public void onPreAuthConfirmPay(org.json.JSONObject response, String cid) {
        if (!isFragmentEnabled()) {
            LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthConfirmPay: fragment already destroyed.");
            return;
        }

        LoggerFactory.getTraceLogger().debug(TAG, "onPreAuthConfirmPay: response=" + response);

        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_WAITING_PAY");
        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_PAY");

        payMode = "pre_auth";
        controller.doCashierConfirmAndPay(response, cid, sourceAppId, payMode);
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackIntegrator.getInstance().logPageStartWithSpmId("a16.b63", this);
        
        // The seed receiver is registered before any code work, so a seed-init broadcast during
        // resume triggers a reset.
        registerSeedReceiver(barcodeReceiver);
        // 开启屏幕常亮及防截屏
        messageHandler.sendEmptyMessageDelayed(MSG_SCREEN_KEEP_ON, 500);
        // Keep-on and the secure flag start 500 ms later; stopTimers drops them if the page pauses
        // first.
        messageHandler.sendEmptyMessageDelayed(MSG_START_WINDOW_FLAG_SECURE, 500);
        LoggerFactory.getTraceLogger().debug(TAG, "onResume");

        boolean switched = false;
        // 判断启动来源是否是渠道切换
        Intent intent = activity.getIntent();
        if (intent != null) {
            String action = intent.getStringExtra("action");
            // A launch asking to switch channel selects the channel whose index matches the extra.
            // A missing match leaves payChannel unchanged.
            if ("ACTION_SWITCH_PAY_CHANNEL".equals(action)) {
                String payChannelIdx = intent.getStringExtra("payChannelIndex");
                List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
                OspPayChannelMode selectedChannel = null;
                if (channels != null) {
                    for (OspPayChannelMode channel : channels) {
                        if (TextUtils.equals(payChannelIdx, channel.channelIndex)) {
                            selectedChannel = channel;
                            break;
                        }
                    }
                }
                if (selectedChannel != null) {
                    payChannel = selectedChannel;
                }
                // Passing a null selection hides the channel row, while the code is still
                // regenerated with the old channel.
                updateChannelView(true, selectedChannel);
                resetCountdown();

                // Removing the action keeps a later resume from repeating the switch. The click
                // then opens the channel selector.
                intent.removeExtra("action");
                channelSwitchContainer.performClick();
                switched = true;
            } else if ("ACTION_SHORTCUT_SWITCH_CHANNEL".equals(action)) {
                final OspPayChannelMode channel = ConfigUtilBiz.readShortcutChannelMode();
                if (channel != null) {
                    initChannelSelector(false, channel);
                    showChannelPriorityDialog(channel);
                }
                intent.removeExtra("action");
                switched = true;
            }
        }

        // Without a launch switch, returning from settings only regenerates the code; any other
        // resume reselects the channel, forcing past the enabled check.
        if (!switched) {
            if (returnFromSettings) { // 从设置页返回
                returnFromSettings = false;
                resetCountdown();
            } else {
                initChannelSelector(true, null);
            }
        }

        disconnected = false;

        // The tips are hidden when either the server switch or the local flag turns them off; they
        // are never shown again here.
        String tipsSwitchStr = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SHOW_TIPS_SWITCH");
        boolean tipsSwitch = "true".equalsIgnoreCase(tipsSwitchStr)
                && ConfigUtilBiz.getShowTipsSwitch();
        if (!tipsSwitch) {
            hideRiskTips();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LoggerFactory.getTraceLogger().debug(TAG, " onStart");
    }

    @Override
    public void onStop() {
        // Stops timers and polling, closes the full view and drops the online-code preference, so
        // the next start begins with the default code type.
        stopTimers();
        if (fullView != null && fullView.isShowing()) {
            fullView.dismiss();
        }

        if (payCodeService != null) {
            payCodeService.setUseOnlineCode(false);
        }

        super.onStop();
        LoggerFactory.getTraceLogger().debug(TAG, " onStop");
    }

    @Override
    public void onSwitchOnlineCode() {
        // The online-code preference is set only while not paying. The reset is then queued 300 ms
        // later in either case.
        if (!isPaying) {
            payCodeService.setUseOnlineCode(true);
        }

        messageHandler.sendEmptyMessageDelayed(MSG_TIME_COUNT_RESET, 300);
    }

    /**
     * Registered in onCreate for the user-leave-hint broadcast and unregistered in onDestroy.
     */
    private BroadcastReceiver userLeaveReceiver = new BackgroundReceiver(this);
    /**
     * Set in the constructor from config, default 120. It is the number of seconds the screen
     * stays on after each resume.
     */
    private int screenKeepSeconds;

    /**
     * Receives the result of binding a new card from the channel selector. It does nothing once
     * the fragment is disabled.
     */
    private final class BindCardCallback implements NewExpressCardCallbackV2 {

        @Override
        public void callback(boolean result, final String signId) {
            if (!isFragmentEnabled()) {
                return;
            }

            LoggerFactory.getTraceLogger().debug(TAG, "bind card result " + result + " " + signId);
            if (result) {
                BehaviorLogUtil.logClickForView(BarcodePayFragmentOld.this, "a16.b63.c193.d3219", ""); // 绑卡成功

                activity.showProgressDialog(getString(com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2.nowloading));
                // After success, the channels are refetched. The new card, matched by signId, is
                // stored as last used, so refreshChannel can select it when auto-selection is on.
                // If several entries match, the last one wins.
                ConfigUtilBiz.fetchPayChannlesAtBackground(new ConfigUtilBiz.OnFatchDone() {
                    @Override
                    public void callBack() {
                        List<OspPayChannelMode> channels = ConfigUtilBiz.readChannelsInfo();
                        for (OspPayChannelMode channel : channels) {
                            if (StringUtils.equals(channel.signId, signId)) { //获取新签约的卡片
                                ConfigUtilBiz.writeLastUsedChannel(channel.assignedChannel); //并默认选中
                            }
                        }
                        refreshChannel();
                        activity.dismissProgressDialog();
                    }
                });
            }
        }
    }

    /**
     * Handles the seed-init broadcast. It holds the fragment explicitly so it can post to its
     * handler.
     */
    static class SeedInitReceiver extends BroadcastReceiver {
        private static final JoinPoint.StaticPart jpStaticPart;
        final BarcodePayFragmentOld fragment;

        static {
            // The aspect join-point description is built once per class load and reused for every
            // broadcast.
            Factory factory = new Factory("BarcodePayFragmentOld.java",
                    SeedInitReceiver.class);
            jpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive",
                            "com.alipay.mobile.onsitepay9.payer.fragments.BarcodePayFragmentOld$2",
                            "android.content.Context:android.content.Intent", "context:intent", "", "void"), 310);
        }

        SeedInitReceiver(BarcodePayFragmentOld fragmentOld) {
            this.fragment = fragmentOld;
        }

        /**
         * Only a seed_init_complete action whose flag extra is true posts 102, that is
         * MSG_TIME_COUNT_RESET, to regenerate the code. A missing flag reads as false.
         */
        static final void handleSeedInitComplete(SeedInitReceiver seedInitReceiver,
                                                 Intent intent) {
            if (intent.getAction().equals("seed_init_complete")) {
                boolean result = intent.getBooleanExtra("seed_init_complete_falg", false);
                LoggerFactory.getTraceLogger().debug("BarcodePayFragmentOld", "SEED_INIT_COMPLETE result = " + result);
                if (result) {
                    seedInitReceiver.fragment.messageHandler.sendEmptyMessage(102);
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver body runs through the aspect center as an around closure
            JoinPoint joinPoint = Factory.makeJP(jpStaticPart, this, this, context, intent);
            // The context, intent and join point are bundled into SeedInitClosure2, and the aspect
            // center runs the receiver body around them.
            AliAspectCenter aspectCenter = AliAspectCenter.aspectOf();
            Object[] closureState = new Object[]{this,
                    context,
                    intent,
                    joinPoint
            };
            aspectCenter.doAspect(new SeedInitClosure2(closureState).linkClosureAndJoinPoint(69648));
        }
    }

    /**
     * Receives the result of turning the payment switch off from the menu. It acts only while the
     * fragment is enabled.
     */
    static final class TurnOffSwitchCallback implements OnsitepayConfigService.OnsitepaySwitchCallback {
        final BarcodePayFragmentOld fragment;

        TurnOffSwitchCallback(BarcodePayFragmentOld fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onFailed(int code) {
            if (fragment.isFragmentEnabled()) {
                // A failure shows a short toast and leaves the page open.
                AUToast.makeToast(fragment.activity, OnsitePayResources.StringRes2.turn_off_onsitepay_fail, 0).show();
            }
        }

        @Override
        public final void onSuccess() {
            if (fragment.isFragmentEnabled()) {
                // On success the page closes, since no code may be shown with the switch off.
                fragment.activity.finish();
            }
        }
    }
}
