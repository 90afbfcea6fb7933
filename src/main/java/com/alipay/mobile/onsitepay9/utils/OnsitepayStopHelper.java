/*
 * Asks the user to confirm before switching off an on-site pay or collection business, then
 * switches it off through the config service. promptConfirmAndStop reads a cached per-user
 * insurance flag and a server config switch, and uses them to choose one of three dialogs: an
 * insurance offer list, a gesture-password offer list, or a plain confirm/cancel notice. Every
 * choice that confirms shutdown goes through turnOffOnsitepay, which passes the caller's callback
 * to OnsitepayConfigService.setOnsitepaySwitch(false, ...). For the payment business type,
 * cancelling a dialog and the decline or redirect items of the list dialogs report onFailed(999)
 * instead.
 */
package com.alipay.mobile.onsitepay9.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureMode;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.onsitepay.OnsitePayResources.StringRes2;
import com.alipay.mobile.onsitepay.config.CaptureConfig;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.OnsitePayActionUtil;
import com.alipay.mobile.onsitepayservice.api.OnsitepayConfigService;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;

import java.util.ArrayList;

/**
 * 关闭支付、收款服务操作工具类  
 */
public final class OnsitepayStopHelper {
    
    /**
     * 弹窗确认后关闭支付/收款业务服务。
     * @param bizType 当前业务类型
     * @param context 当前业务的context
     * @param callback 关闭支付回调
     */
    public static void promptConfirmAndStop(final String bizType, final Context context, final OnsitepayConfigService.OnsitepaySwitchCallback callback) {
        
        LoggerFactory.getTraceLogger().info("StopOnsitepayHelper", "start " + " promptConfirmAndStop, bizType = " + bizType);

        // All three dialogs share this listener. A cancel without a choice reports onFailed(999)
        // only when bizType equals the payment config key; other business types get no callback
        // from it.
        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                    callback.onFailed(999);
                }
            }
        };

        // This stays false unless the cached insurance entry is exactly the string "false". A
        // missing cache service, a missing user or user id, a null entry or any other value leaves
        // it false, and then the insurance offer is skipped.
        boolean needInsurance = false;
        SecurityCacheService securityCacheService = (SecurityCacheService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        if (securityCacheService == null) {
            LoggerFactory.getTraceLogger().debug("InsuranceHelper", " securityCacheService == null ");
        } else {
            AuthService authService = ServiceLocator.getAuthService();
            // Each getter is null-checked because the user id is read again on the next line; a
            // null at any step only logs.
            if (authService == null || authService.getUserInfo() == null || authService.getUserInfo().getUserId() == null) {
                LoggerFactory.getTraceLogger().debug("InsuranceHelper", " authService = " + authService);
            } else {
                String userId = authService.getUserInfo().getUserId();
                // The cache key is built from the MD5 of the user id repeated three times. For
                // example, id "u1" hashes "u1u1u1", and the key is "isInsured_" plus that digest.
                String uniqueUserId = H5SecurityUtil.getMD5(userId + userId + userId);
                String key = "isInsured_" + uniqueUserId;
                String data = securityCacheService.getString("UNIVERSAL-INSURANCE", key);
                LoggerFactory.getTraceLogger().debug("InsuranceHelper", " data = " + data);
                if (data != null && data.equals("false")) {
                    needInsurance = true;
                }
            }
        }
        
        final String notShowInsurance = ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_NOT_SHOW_INSURANCE");
        LoggerFactory.getTraceLogger().debug("StopOnsitepayHelper", " needInsurance = " + needInsurance + " , notShowInsurance = " + notShowInsurance);

        // The insurance dialog (else branch) appears only when needInsurance is true and the
        // server config is not "true" (case-insensitive). Otherwise the code picks the gesture
        // guide or the plain notice.
        if (!needInsurance || "true".equalsIgnoreCase(notShowInsurance)) {
            GestureService gestureService = ServiceLocator.findService(GestureService.class);
            GestureMode gestureMode = gestureService != null ? gestureService.getGestureMode() : null;
            // The gesture guide needs a gesture mode of NONE or CONVENIENT and the server switch
            // equal to "TRUE" ignoring case. A missing GestureService gives a null mode, so the
            // guide is skipped and the plain notice is shown.
            boolean shouldShowGestureGuide = (gestureMode == GestureMode.NONE
                    || gestureMode == GestureMode.CONVENIENT)
                    && "TRUE".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("ONSITEPAY_SHOW_GESTURE_GUIDE"));
            if (shouldShowGestureGuide) {
                OnsitePayActionUtil.onGestureDialogShow(bizType, context);
                // The item order is what onItemClick relies on: position 0 enables gestures, 1
                // shuts the business down, and 2 cancels. Reordering these lines changes what each
                // tap does.
                ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
                menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.enable_gesture)));
                menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.turn_off_onsitepay_dialog)));
                menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.cancel)));
                AUListDialog dialog = new AUListDialog(ResourceStringUtil.getString(StringRes2.enable_gesture_title), context.getString(StringRes2.enable_gesture_tips), menuItems, context);
                dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            // 开启手势密码
                            OnsitePayActionUtil.onEnableGestureClick(bizType, context);
                            
                            // Choosing to enable gestures abandons the shutdown, so payment
                            // callers are told it failed before the gesture settings page opens.
                            if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                                callback.onFailed(999);
                            } 
                            
                        	ServiceLocator.openUrl("alipays://platformapi/startApp?appId=20000184&from=onsitepay&targetProtectedMode=normal");
                        } else if (position == 1) {
                            OnsitePayActionUtil.onGestureTurnOffClick(bizType, context);
                        	// Here the result reaches the caller only through the callback, which
                        	// the config service completes.
                        	turnOffOnsitepay(bizType, callback);
                        } else if (position == 2) {
                            // The click log id depends on whether this is the payment business or
                            // the other business type.
                            if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                                BehaviorLogUtil.logClickForProduct(bizType, context, "a16.b4822.c10875.d20016", null,
                                    null);
                            } else {
                                BehaviorLogUtil.logClickForView(context, "a16.b63.c3807.d20003", null);
                            }
                            
                            if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                                callback.onFailed(999);
                            }
                        }
                    }
                });
                // Without this, cancelling the list would leave a payment caller with no callback
                // at all.
                dialog.setOnCancelListener(cancelListener);
                dialog.show();
            } else {
                // This is the fallback when neither the insurance offer nor the gesture guide
                // applies: a simple confirm/cancel notice.
                OnsitePayActionUtil.onCloseDialogShow(bizType, context);
                AUNoticeDialog noticeDialog = new AUNoticeDialog(context, null, ResourceStringUtil.getString(StringRes2.close_hint), ResourceStringUtil.getString(StringRes2.Ensure), ResourceStringUtil.getString(StringRes2.Cancel));
                noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                    @Override
                    public void onClick() {
                        OnsitePayActionUtil.onCloseConfirmClick(bizType, context);
                        turnOffOnsitepay(bizType, callback);
                    }
                });
                // The negative button only logs and never calls the callback itself.
                noticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
                    @Override
                    public void onClick() {
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            BehaviorLogUtil.logClickForProduct(bizType, context, "a16.b4822.c10876.d20019", null, null);
                        } else {
                            BehaviorLogUtil.logClickForProduct(bizType, context, "a16.b63.c3807.d20392", null, null);
                        }
                    }
                });
                // 弹窗关闭之后，也需要设置对应的回调
                noticeDialog.setOnCancelListener(cancelListener);
                noticeDialog.show();
            }
        } else {
            // Offers insurance as an alternative to shutting down, with the same three-item layout
            // as the gesture list.
            OnsitePayActionUtil.onInsuranceDialogShow(bizType, context);
            ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
            menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.enable_insurance)));
            menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.turn_off_onsitepay_dialog)));
            menuItems.add(new PopMenuItem(ResourceStringUtil.getString(StringRes2.cancel)));
            AUListDialog dialog = new AUListDialog(ResourceStringUtil.getString(StringRes2.enable_gesture_title), ResourceStringUtil.getString(StringRes2.enable_insurance_tips), menuItems, context);
            dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        // 前往开通保险
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            BehaviorLogUtil.logClickForProduct(bizType, context, "a16.b4822.c10874.d20009", null,
                                    null);
                        } else {
                            BehaviorLogUtil.logClickForView(context, "a16.b63.c3807.d20002", null);
                        }
                        
                        // Going to the insurance page abandons the shutdown, so payment callers
                        // receive onFailed(999) before the page opens.
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            callback.onFailed(999);
                        }
                        ServiceLocator.openUrl("https://render.example/p/h5/insecurity/www/index.html?source=QIANBAO_PRESENT_V2&chInfo=ch_fukuanma");
                    } else if (position == 1) {
                        // This only logs, then continues into the same shutdown path as the other
                        // dialogs.
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            BehaviorLogUtil
                                    .logClickForView(context, "a16.b4822.c10874.d20010", null);
                        } else {
                            BehaviorLogUtil.logClickForView(context, "a16.b63.c3807.d20004", null);
                        }
                        // 继续关闭当面付
                        turnOffOnsitepay(bizType, callback);
                    } else if (position == 2) {
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            BehaviorLogUtil.logClickForView(context, "a16.b4822.c10874.d20011", null);
                        } else {
                            BehaviorLogUtil.logClickForView(context, "a16.b63.c3807.d20005", null);
                        }
                        
                        // The cancel item behaves like dismissing the dialog: payment callers get
                        // onFailed(999).
                        if (CaptureConfig.paymentConfigKey.equals(bizType)) {
                            callback.onFailed(999);
                        }
                    }
                }
            });
            // This covers cancel without a choice, matching the other two dialogs.
            dialog.setOnCancelListener(cancelListener);
            dialog.show();
        }
    }

    /**
     * 关闭支付/收款开关
     * @param bizType 当前业务类型
     * @param callback 关闭结果回调
     */
    public static void turnOffOnsitepay(String bizType, OnsitepayConfigService.OnsitepaySwitchCallback callback) {
        // If the config service cannot be found, nothing happens and the callback is never
        // invoked, so the caller gets no result.
        OnsitepayConfigService configService = ServiceLocator.findService(OnsitepayConfigService.class);
        if (configService != null) {
            configService.setOnsitepaySwitch(false, bizType, callback);
        }
    }

}
