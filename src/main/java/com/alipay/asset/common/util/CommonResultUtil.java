/*
 * Shows the user-facing reaction to a failed CommonResult. Depending on its result code or show
 * type, that is a plain alert, an alert whose button launches another app or closes something, or
 * a toast. All dialogs go through one MicroApplicationContext read once when the class loads.
 * Button handlers that launch or finish apps use resolveAppId, so they act on behalf of the given
 * app or, when that is null, whichever app is on top when the button is pressed.
 */
package com.alipay.asset.common.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alipay.android.phone.wealth.common.R;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilewealth.common.service.facade.result.CommonResult;

import java.lang.ref.WeakReference;

public class CommonResultUtil {

    /**
     * Fetched once at class initialization, so the application instance must exist before this
     * class is first used.
     */
    static MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();

    // Falls back to the top running app when none is given.
    static String resolveAppId(MicroApplication microApplication) {
        // Returns null when no app is given and none is running; callers pass that null straight
        // on to startApp or finishApp.
        if (microApplication == null) {
            microApplication = microApplicationContext.findTopRunningApp();
        }
        return microApplication != null ? microApplication.getAppId() : null;
    }

    /**
     * Does nothing for a null or successful result. Codes are checked in a fixed order and the
     * first match wins. showType 1 and 2 are consulted only when no named code matches, and
     * anything left becomes a toast of resultView.
     */
    public static void showErrorResult(CommonResult commonResult, final MicroApplication microApplication) {
        if (commonResult != null && !commonResult.success) {
            String resultCode = commonResult.resultCode;
            // The constant-first equals tolerates a null code here. The branches below call equals
            // on resultCode itself, so past this point a failed result needs a non-null code.
            if ("1608".equals(resultCode)) {
                // Two-button alert: the first button starts app 20000038 and the second only
                // closes the dialog. A load failure is logged, not shown to the user.
                microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.real_name), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000038", null);
                        } catch (AppLoadException e) {
                            LoggerFactory.getTraceLogger().error("wealth-common", e.getMessage());
                        }
                    }
                }, ResourcesUtil.getWealthCommonString(R.string.give_up), (DialogInterface.OnClickListener) null);
            } else {
                boolean plainAlert = false;
                // These four codes share a single-button alert that does nothing beyond closing.
                if (resultCode.equals("190") || resultCode.equals("191") || resultCode.equals("1830") || resultCode.equals("1831")) {
                    plainAlert = true;
                }
                if (plainAlert) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) null, (String) null, (DialogInterface.OnClickListener) null);
                } else if (resultCode.equals("192")) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.find_pay_password), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            try {
                                // Like the other branches, this one falls back to the top
                                // running app when none is given.
                                CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000013", null);
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("StackTrace", e);
                            }
                        }
                    }, ResourcesUtil.getWealthCommonString(R.string.cancel), (DialogInterface.OnClickListener) null);
                } else if (resultCode.equals("1832")) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.find_pay_password), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // A user counts as wireless only when user info with a non-null user
                            // id exists; any other case takes the non-wireless path.
                            UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
                            boolean wirelessUser = false;
                            if (userInfo != null && userInfo.getUserId() != null) {
                                wirelessUser = userInfo.isWirelessUser();
                            }
                            try {
                                // Wireless users get app 20000058 with no extras; others get app
                                // 20000051 with IS_RESET set to true.
                                if (wirelessUser) {
                                    CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000058", (Bundle) null);
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("IS_RESET", true);
                                CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000051", bundle);
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("StackTrace", e);
                            }
                        }
                    }, ResourcesUtil.getWealthCommonString(R.string.cancel), (DialogInterface.OnClickListener) null);
                } else if (StringUtils.equals("1684", resultCode)) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Dismisses first, then finishes the top activity only if the weak
                            // reference still holds one.
                            dialogInterface.dismiss();
                            WeakReference<Activity> topActivity = CommonResultUtil.microApplicationContext.getTopActivity();
                            if (topActivity != null && topActivity.get() != null) {
                                topActivity.get().finish();
                            }
                        }
                    }, (String) null, (DialogInterface.OnClickListener) null);
                } else if (commonResult.showType == 1) {
                    // showType 1: a plain single-button alert.
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) null, (String) null, (DialogInterface.OnClickListener) null);
                } else if (commonResult.showType == 2) {
                    // showType 2: pressing the button finishes the resolved app.
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            // Falls back to the top running app when no microApplication is
                            // given.
                            CommonResultUtil.microApplicationContext.finishApp(null, CommonResultUtil.resolveAppId(microApplication), null);
                        }
                    }, (String) null, (DialogInterface.OnClickListener) null);
                } else {
                    // Fallback for every other failed result.
                    microApplicationContext.Toast(commonResult.resultView, 0);
                }
            }
        }
    }
}
