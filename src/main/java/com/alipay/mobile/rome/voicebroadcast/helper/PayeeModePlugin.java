/*
 * Serves an H5 page's bridge calls for payee mode and notification settings. handleEvent routes
 * each action to its handler. Payee mode is read and written through PayeeModeController. The
 * system notification check and permission guide run synchronously and answer at once. The in-app
 * notification switch is read or turned on through two RPC services on a new thread, which replies
 * later through the same H5BridgeContext. The setup dialog is built on the UI thread and, on
 * confirm, follows the same path as setAlipayNotifyEnabled. PayeeModeValve also reads API_LIST
 * when it registers the plugin.
 */
package com.alipay.mobile.rome.voicebroadcast.helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.couriercore.biz.model.MsgSubscribeResultPB;
import com.alipay.couriercore.biz.model.SubscribeModelPB;
import com.alipay.couriercore.biz.model.SubscribeQueryRequestPB;
import com.alipay.couriercore.biz.model.SubscribeStatusSyncRequestPB;
import com.alipay.couriercore.biz.service.UserMsgSubscribeFacade;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.dialog.AUCustomDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.mobile.rome.voicebroadcast.util.Keep;
import com.alipay.mobile.rome.voicebroadcast.util.DeviceCapability;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;
import com.alipay.pushcore.biz.service.impl.rpc.UserSwitchService;
import com.alipay.pushcore.biz.service.impl.rpc.model.EntryStringInt32;
import com.alipay.pushcore.biz.service.impl.rpc.model.MapStringInt32;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetReq;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchGetRes;
import com.alipay.pushcore.biz.service.impl.rpc.model.UserSwitchSetReq;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayeeModePlugin extends H5SimplePlugin implements Keep {
    final static String TAG = "AlipayPush_PayeeModePlugin";

    final static String BIZ_TYPE = "MessageSwitcher";

    /**
     * Only the notification permission is requested when the permission guide is started.
     */
    final static PermissionType[] PERMISSION_TYPES = {PermissionType.NOTIFICATION};

    final static String IS_PAYEE_MODE_ENABLED = "isPayeeModeEnabled";
    final static String SET_PAYEE_MODE_ENABLED = "setPayeeModeEnabled";

    final static String IS_SYS_NOTIFY_ENABLED = "isSysNotifyEnabled";
    final static String START_SYS_NOTIFY_DIALOG_IF_NEEDED = "startSysNotifyDialogIfNeeded";

    final static String IS_ALIPAY_NOTIFY_ENABLED = "isAlipayNotifyEnabled";
    final static String SET_ALIPAY_NOTIFY_ENABLED = "setAlipayNotifyEnabled";
    final static String START_ALIPAY_NOTIFY_DIALOG = "startAlipayNotifyDialog";

    /**
     * Every name here needs a matching case in handleEvent. onPrepare subscribes to this list, and
     * PayeeModeValve builds the registered event string from it, so both pick up additions without
     * further changes.
     */
    final static String[] API_LIST = {
        IS_PAYEE_MODE_ENABLED, SET_PAYEE_MODE_ENABLED,
        IS_SYS_NOTIFY_ENABLED, START_SYS_NOTIFY_DIALOG_IF_NEEDED,
        IS_ALIPAY_NOTIFY_ENABLED, SET_ALIPAY_NOTIFY_ENABLED, START_ALIPAY_NOTIFY_DIALOG,
    };


    @Override
    public void onPrepare(final H5EventFilter filter) {
        filter.setEventsList(Arrays.asList(API_LIST));
    }


    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        boolean isEventSupported = true;

        final String action = event.getAction();
        // An empty or null action is reported as unsupported rather than answered, as is any name
        // not matched below.
        if (TextUtils.isEmpty(action)) {
            isEventSupported = false;
        } else {
            switch (action) {
            case IS_PAYEE_MODE_ENABLED:
                context.sendBridgeResult("enabled", PayeeModeController.isPayeeModeEnabled());
                break;
            case SET_PAYEE_MODE_ENABLED: {
                final JSONObject jsonObject = event.getParam();
                // A missing param object or a missing enabled key both yield false, so such a call
                // turns payee mode off.
                final boolean isEnabled = jsonObject != null && jsonObject.getBooleanValue("enabled");
                context.sendBridgeResult("success", PayeeModeController.setPayeeMode(isEnabled));
                break;
            }
            case IS_SYS_NOTIFY_ENABLED:
                context.sendBridgeResult("enabled", isSysNotifyEnabled());
                break;
            case START_SYS_NOTIFY_DIALOG_IF_NEEDED:
                context.sendBridgeResult("started", startSysNotifySettingsIfNeeded());
                break;
            case IS_ALIPAY_NOTIFY_ENABLED:
                // These three cases send no result here; the reply comes later from a worker
                // thread or from the dialog's buttons, while handleEvent still returns true.
                isAlipayNotifyEnabled(context);
                break;
            case SET_ALIPAY_NOTIFY_ENABLED:
                setAlipayNotifyEnabled(context);
                break;
            case START_ALIPAY_NOTIFY_DIALOG:
                startAlipayNotifyDialog(context);
                break;
            default:
                isEventSupported = false;
            }
        }

        return isEventSupported;
    }


    /**
     *
     * @return true if WHITE listed, or false otherwise
     */
    static boolean isSysNotifyEnabled() {
        // Any status other than 2 counts as enabled, so an unexpected status value is reported as
        // enabled.
        return MonitorFactory.getMonitorContext().notificationWhitelistStatus() != 2;
    }


    /**
     *
     * @return true if the intent to start notification settings is successfully dispatched, or false otherwise
     */
    static boolean startSysNotifySettingsIfNeeded() {
        boolean started = false;
        // When notifications are already enabled no guide is shown and false is returned, so this
        // value alone does not separate "already on" from "failed to start".
        if (!isSysNotifyEnabled()) {
            final PermissionGuideService permissionGuideService = (PermissionGuideService) AppEnv
                    .getService(PermissionGuideService.class.getName());
            // The reported value is whatever startPermissionGuide returns.
            started = permissionGuideService.startPermissionGuide(
                    BIZ_TYPE, PERMISSION_TYPES, null, true);
        }
        return started;
    }


    /**
     * Queries the VOICEPLAY switch at PushCore.
     * @return false only if the switch is explicitly off, true otherwise (also when querying fails)
     */
    static boolean pushCoreQuery() {
        // Starts as true: an exception, a null or unsuccessful response, or no VOICEPLAY entry all
        // leave it true.
        boolean result = true;
        try {
            final RpcService rpcService = (RpcService) AppEnv.getService(RpcService.class.getName());
            UserSwitchService userSwitchSync = rpcService.getRpcProxy(UserSwitchService.class);

            UserSwitchGetReq userSwitchGetReq = new UserSwitchGetReq();
            UserSwitchGetRes userSwitchGetRes = userSwitchSync.queryUserSwitch(userSwitchGetReq);
            if (userSwitchGetRes != null && userSwitchGetRes.success != null && userSwitchGetRes.success) {
                if (userSwitchGetRes.switchConfig != null && userSwitchGetRes.switchConfig.entries != null) {
                    // Only the first VOICEPLAY entry is examined. For example, value 0 gives
                    // false, while 1 or null keeps true.
                    for (EntryStringInt32 entry : userSwitchGetRes.switchConfig.entries) {
                        if ("VOICEPLAY".equals(entry.key)) {
                            if (entry.value != null && entry.value == 0) {
                                result = false;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Turns the VOICEPLAY switch on at PushCore.
     * @return {@code true} if succeed
     */
    static boolean pushCoreSet() {
        // Success only means that updateUserSwitch returned without throwing; its response is not
        // inspected.
        boolean result = false;
        try {
            final RpcService rpcService = (RpcService) AppEnv.getService(RpcService.class.getName());
            UserSwitchService userSwitchSync = rpcService.getRpcProxy(UserSwitchService.class);

            UserSwitchSetReq userSwitchSetReq = new UserSwitchSetReq();

            // Only VOICEPLAY is sent, with the value 1; no other switch is included in this
            // request.
            Map<String, Integer> switchConfig = new HashMap<>();
            switchConfig.put("VOICEPLAY", 1);
            userSwitchSetReq.switchConfig = PayeeModePlugin.toPBMap(switchConfig);

            userSwitchSync.updateUserSwitch(userSwitchSetReq);

            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Queries the subscription at the courier platform.
     * @return false only if the subscription is explicitly off, true otherwise (also when querying fails)
     */
    static boolean courierCoreQuery() {
        // Same default as pushCoreQuery: failures and missing entries report true.
        boolean result = true;
        try {
            final RpcService rpcService = (RpcService) AppEnv.getService(RpcService.class.getName());
            UserMsgSubscribeFacade userMsgSubscribeFacade = rpcService.getRpcProxy(UserMsgSubscribeFacade.class);

            SubscribeQueryRequestPB subscribeQueryRequestPB = new SubscribeQueryRequestPB();
            subscribeQueryRequestPB.subscribeTypeList = new ArrayList<>();
            subscribeQueryRequestPB.subscribeTypeList.add("T");
            MsgSubscribeResultPB msgSubscribeResultPB = userMsgSubscribeFacade.queryMsgSubscribe(subscribeQueryRequestPB);
            if (msgSubscribeResultPB != null && msgSubscribeResultPB.success != null && msgSubscribeResultPB.success) {
                if (msgSubscribeResultPB.subscribeList != null) {
                    for (SubscribeModelPB s : msgSubscribeResultPB.subscribeList) {
                        // The first non-null entry whose subscribeValue equals "S", ignoring case,
                        // decides. A null subscribe flag counts as subscribed, so only an explicit
                        // false gives false.
                        if (s != null && "S".equalsIgnoreCase(s.subscribeValue)) {
                            result = s.subscribe == null || s.subscribe;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     *
     * @return {@code true} if succeed
     */
    static boolean courierCoreSet() {
        boolean result = false;
        try {
            final RpcService rpcService = (RpcService) AppEnv.getService(RpcService.class.getName());
            UserMsgSubscribeFacade userMsgSubscribeFacade = rpcService.getRpcProxy(UserMsgSubscribeFacade.class);

            // Sends one entry, marked subscribed, with the same type and value that
            // courierCoreQuery looks for.
            SubscribeStatusSyncRequestPB requestPB = new SubscribeStatusSyncRequestPB();
            requestPB.subscribeList = new ArrayList<>();

            SubscribeModelPB subscribeModelPB = new SubscribeModelPB();
            subscribeModelPB.subscribeType = "T";
            subscribeModelPB.subscribeValue = "S";
            subscribeModelPB.subscribe = true;
            requestPB.subscribeList.add(subscribeModelPB);

            userMsgSubscribeFacade.switchChange(requestPB);

            // As with pushCoreSet, true means the call completed without an exception.
            result = true;
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * notes, once enabled, cannot be disabled
     */
    static void isAlipayNotifyEnabled(final H5BridgeContext context) {
        // The RPCs block, so the work runs on a new thread and the result is posted from that
        // thread.
        new Thread(() -> {
            // Short-circuits: if the push switch is off, the subscription is never queried, and
            // where DeviceCapability.isSupported() is false the push switch alone decides.
            // Example: pushCoreQuery returns true on an unsupported device, so enabled=true is
            // sent after one RPC.
            context.sendBridgeResult("enabled", pushCoreQuery()
                    && (!DeviceCapability.isSupported() || courierCoreQuery()));
        }).start();
    }


    /**
     * notes, once enabled, cannot be disabled
     */
    static void setAlipayNotifyEnabled(final H5BridgeContext context) {
        new Thread(() -> {
            // If pushCoreSet throws, courierCoreSet is skipped and false is sent. On unsupported
            // devices only the push switch is set.
            context.sendBridgeResult("success", pushCoreSet()
                    && (!DeviceCapability.isSupported() || courierCoreSet()));
        }).start();
    }

    /**
     *
     * @param context context of the H5; {@code success=true} will be sent if enabled
     */
    static void startAlipayNotifyDialog(final H5BridgeContext context) {
        // The top activity is held weakly and may already be gone; a null reference, a cleared one
        // or a finishing activity all send cancelled at once.
        final WeakReference<Activity> topActivityRef = LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().getTopActivity();
        final Activity topActivity = topActivityRef != null ? topActivityRef.get() : null;
        if (topActivity == null || topActivity.isFinishing()) {
            context.sendBridgeResult("cancelled", true);
        } else {
            final Activity dialogActivity = topActivity;
            // Views must be created on the UI thread. The finishing check is repeated because the
            // activity can finish before this runnable runs.
            dialogActivity.runOnUiThread(() -> {
                if (dialogActivity.isFinishing()) {
                    context.sendBridgeResult("cancelled", true);
                } else {
                    LinearLayout viewContainer = new LinearLayout(dialogActivity);
                    viewContainer.setBackgroundColor(Color.WHITE);
                    viewContainer.setOrientation(LinearLayout.VERTICAL);
                    viewContainer.setGravity(Gravity.CENTER_HORIZONTAL);

                    FrameLayout frameLayout = new FrameLayout(dialogActivity);

                    TextView title = new TextView(dialogActivity);
                    title.setPadding(DensityUtil.dip2px(dialogActivity, 24), 0, DensityUtil.dip2px(dialogActivity, 24), 0);
                    title.setText("开启前需完成以下设置");
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    title.setTextColor(Color.parseColor("#333333"));
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT);
                    p.topMargin = DensityUtil.dip2px(dialogActivity, 50);
                    frameLayout.addView(title, p);
                    viewContainer.addView(frameLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(dialogActivity, 100)));

                    ImageView imageView = new ImageView(dialogActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // try-with-resources closes the asset stream. If opening or decoding fails, or
                    // memory runs out, the image view stays empty and the dialog is still shown.
                    try (InputStream assetStream = dialogActivity.getAssets().open("payee_mode/alipay_notify.webp")) {
                        imageView.setImageBitmap(BitmapFactory.decodeStream(assetStream));
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error(TAG, e);
                    } catch (OutOfMemoryError e) { }
                    // Fixed dp size for the illustration; FIT_CENTER scales the bitmap inside it
                    // while keeping its aspect ratio.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(dialogActivity, 270.67f),
                            DensityUtil.dip2px(dialogActivity, 195.33f));
                    viewContainer.addView(imageView, layoutParams);

                    AUButton button_imp = new AUButton(dialogActivity);
                    button_imp.setBtnType("main");
                    button_imp.setText("一键设置");
                    button_imp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    button_imp.setTextColor(Color.WHITE);
                    {
                        final LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(
                                DensityUtil.dip2px(dialogActivity, 287),
                                DensityUtil.dip2px(dialogActivity, 47));
                        lpContainer.topMargin = DensityUtil.dip2px(dialogActivity, 20);
                        lpContainer.bottomMargin = DensityUtil.dip2px(dialogActivity, 16);
                        lpContainer.leftMargin = DensityUtil.dip2px(dialogActivity, 16);
                        lpContainer.rightMargin = DensityUtil.dip2px(dialogActivity, 16);
                        viewContainer.addView(button_imp, lpContainer);
                    }

                    final AUCustomDialog dialog = new AUCustomDialog(dialogActivity, viewContainer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With cancelling disabled, back presses and outside taps do not close the
                    // dialog. The page therefore gets either the success reply from the button or
                    // cancelled from the close icon.
                    dialog.setCancelable(false);
                    // The dialog is dismissed first. The bridge reply then comes asynchronously
                    // from setAlipayNotifyEnabled under the key success.
                    button_imp.setOnClickListener((view) -> {
                        dialog.dismiss();
                        setAlipayNotifyEnabled(context);
                    });
                    dialog.setCloseClickListener((view) -> {
                        dialog.dismiss();
                        context.sendBridgeResult("cancelled", true);
                    });
                    dialog.show();
                }
            });
        }
    }


    /**
     * Copies each map entry into an EntryStringInt32 in the map's iteration order. An empty map
     * gives an empty list, and null keys or values are carried over as null.
     */
    static MapStringInt32 toPBMap(Map<String, Integer> source) {
        MapStringInt32 destination = new MapStringInt32();
        List<EntryStringInt32> entries = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : source.entrySet()) {
            EntryStringInt32 v = new EntryStringInt32();
            v.key = entry.getKey();
            v.value = entry.getValue();
            entries.add(v);
        }
        destination.entries = entries;
        return destination;
    }
}
