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

/**
 * Maps a failed CommonResult to a dialog or toast. Specific result codes take precedence over
 * showType.
 */
public class CommonResultUtil {

    /**
     * Read once at class load, so the application instance must exist before this class is first
     * used.
     */
    static MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();

    // Falls back to the top running app when none is given.
    static String resolveAppId(MicroApplication microApplication) {
        if (microApplication == null) {
            microApplication = microApplicationContext.findTopRunningApp();
        }
        // Null when no app is given and none is running.
        return microApplication != null ? microApplication.getAppId() : null;
    }

    public static void showErrorResult(CommonResult commonResult, final MicroApplication microApplication) {
        // Null or successful results show nothing. For a failed result, resultCode must be
        // non-null, because only the "1608" comparison tolerates null.
        if (commonResult != null && !commonResult.success) {
            String str = commonResult.resultCode;
            if ("1608".equals(str)) {
                microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.real_name), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Load failures are only logged.
                            CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000038", null);
                        } catch (AppLoadException e) {
                            LoggerFactory.getTraceLogger().error("wealth-common", e.getMessage());
                        }
                    }
                }, ResourcesUtil.getWealthCommonString(R.string.give_up), (DialogInterface.OnClickListener) null);
            } else {
                boolean z = false;
                if (str.equals("190") || str.equals("191") || str.equals("1830") || str.equals("1831")) {
                    z = true;
                }
                if (z) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) null, (String) null, (DialogInterface.OnClickListener) null);
                } else if (str.equals("192")) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.find_pay_password), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // Like the other branches, this one falls back to the top
                                // running app when none is given.
                                CommonResultUtil.microApplicationContext.startApp(CommonResultUtil.resolveAppId(microApplication), "20000013", null);
                            } catch (AppLoadException e) {
                                LoggerFactory.getTraceLogger().error("StackTrace", e);
                            }
                        }
                    }, ResourcesUtil.getWealthCommonString(R.string.cancel), (DialogInterface.OnClickListener) null);
                } else if (str.equals("1832")) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.find_pay_password), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
                            boolean z = false;
                            // Without a user id, the wireless check is skipped and the second
                            // target is started with IS_RESET set.
                            if (userInfo != null && userInfo.getUserId() != null) {
                                z = userInfo.isWirelessUser();
                            }
                            try {
                                if (z) {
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
                } else if (StringUtils.equals("1684", str)) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The top activity is held weakly and may already be gone; in that
                            // case only the dialog closes.
                            WeakReference<Activity> topActivity = CommonResultUtil.microApplicationContext.getTopActivity();
                            if (topActivity != null && topActivity.get() != null) {
                                topActivity.get().finish();
                            }
                        }
                    }, (String) null, (DialogInterface.OnClickListener) null);
                } else if (commonResult.showType == 1) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) null, (String) null, (DialogInterface.OnClickListener) null);
                } else if (commonResult.showType == 2) {
                    microApplicationContext.Alert((String) null, commonResult.resultView, ResourcesUtil.getWealthCommonString(R.string.ensure), (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // Falls back to the top running app when no microApplication is
                            // given.
                            CommonResultUtil.microApplicationContext.finishApp(null, CommonResultUtil.resolveAppId(microApplication), null);
                        }
                    }, (String) null, (DialogInterface.OnClickListener) null);
                } else {
                    // Any other failure gets a toast instead of a dialog.
                    microApplicationContext.Toast(commonResult.resultView, 0);
                }
            }
        }
    }
}
