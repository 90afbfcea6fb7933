/*
 * Decides whether and how to guide the user to turn on location after a failed location request,
 * and shows or removes a tip bar at the bottom of an activity. An error code first has to pass
 * isNeedGuideCode. The tip bar is then gated by a remote config switch and by a cooldown measured
 * from a timestamp in private SharedPreferences, which the bar itself writes when the user closes
 * it. The bar is added to the activity's android.R.id.content FrameLayout, reusing any
 * LocationTipBar already there, while hideTipGuide removes the first one it finds. Dialog guidance
 * goes through the permission guide service, and the settings jump goes through
 * LocationPermissionSetting when it reports support.
 */
package com.alipay.android.phone.o2o.o2ocommon.h5bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideCallback;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.mobile.commonbiz.locpermissionsetting.LocationPermissionSetting;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LocationGuideUtils {

    /**
     * Height in dp. It is converted to pixels with dp2Px both for the layout params here and
     * inside LocationTipBar, and it is sent to the page unconverted as height.
     */
    public static final int TIP_BAR_HEIGHT = 41;

    /**
     * Get the seconds between tip guide popup
     */
    private static int getTipGuideInterval() {
        // The config value is in seconds. A missing or empty value keeps the 86400-second (one
        // day) default, and a non-numeric value is logged and also keeps it; for example "3600"
        // gives a one-hour cooldown.
        String intervalStr = GlobalConfigHelper.getConfigValue("O2O_LBS_TIP_GUIDE_INTERVAL");
        O2OLog.getInstance().debug("LocationGuideUtils", "O2O_LBS_TIP_GUIDE_INTERVAL: " + intervalStr);
        int interval = 86400;
        if (!TextUtils.isEmpty(intervalStr)) {
            try {
                interval = Integer.parseInt(intervalStr);
            } catch (NumberFormatException e) {
                O2OLog.getInstance().error("StackTrace", e);
            }
        }
        return interval;
    }

    /**
     * Check whether tip guide is enabled or not
     */
    private static boolean isTipGuideEnabled() {
        boolean enabled = true;// default enabled
        String result = GlobalConfigHelper.getConfigValue("O2O_LBS_TIP_GUIDE_ENABLED");
        O2OLog.getInstance().debug("LocationGuideUtils", "O2O_LBS_TIP_GUIDE_ENABLED: " + result);
        // Only the exact string "false" disables the guide; null, empty or any other value leaves
        // it enabled.
        if ("false".equals(result)) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Check whether tip guide popup is due
     */
    private static boolean isTipGuideDue() {
        boolean due = true;
        int interval = getTipGuideInterval();
        // A zero or negative interval skips the time check, so the guide is always due.
        if (interval > 0) {
            SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("com.alipay.android.phone.o2ocommon.locsetting", Context.MODE_PRIVATE);
            // With no stored time the default 0 makes the elapsed time very large, so the first
            // tip is due.
            long lastShowTime = preferences.getLong("last_tip_show_time", 0);
            // Elapsed seconds since the bar was last closed. Example: closed 90000000 ms ago with
            // interval 86400 gives 90000 > 86400, so the tip is due; at exactly 86400 the strict
            // comparison keeps it not due.
            long timeFromLast = (System.currentTimeMillis() - lastShowTime) / 1000;
            if (timeFromLast > interval) {
                due = true;
            } else {
                due = false;
            }
        }
        return due;
    }

    /**
     * Returns true only when a context is given and the jump is supported. The value reflects this
     * precondition, not the outcome of jumpPermissionPage.
     */
    public static boolean goLocationSetting(Context context) {
        boolean result = false;
        if (context != null && supportGoSetting()) {
            LocationPermissionSetting.jumpPermissionPage(context);
            result = true;
        }
        return result;
    }

    /**
     * Returns true only if a LocationTipBar was found among the direct children of the content
     * view and removed; a null activity, window or decor view gives false.
     */
    public static boolean hideTipGuide(Activity activity) {
        boolean result = false;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window == null) {
                O2OLog.getInstance().debug("LocationGuideUtils", "hideTipGuide window null");
                return false;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                O2OLog.getInstance().debug("LocationGuideUtils", "hideTipGuide decorView null");
                return false;
            }
            ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
            int count = content.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = content.getChildAt(i);
                if (child instanceof LocationTipBar) {
                    content.removeView(child);
                    result = true;
                    // Stops right after the removal, because removing a child shifts the indexes
                    // and the cached count no longer matches.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Codes 12, 1201 and 1206 always qualify. Code 13 qualifies only in debug builds below Android
     * M, and only on the manufacturer named here, compared ignoring case.
     */
    public static boolean isNeedGuideCode(int errorCode) {
        return (12 == errorCode
                || 1201 == errorCode
                || 1206 == errorCode
                || (CommonUtils.isDebug && 13 == errorCode
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        && "VIVO".equalsIgnoreCase(Build.MANUFACTURER)));
    }

    /**
     * Called by LocationTipBar when the user closes the bar, which starts the cooldown read by
     * isTipGuideDue. commit() writes synchronously and blocks the caller until the write finishes.
     */
    static void setLastTipsShowTime(long timeInMillis) {
        SharedPreferences preferences = LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("com.alipay.android.phone.o2ocommon.locsetting", Context.MODE_PRIVATE);
        preferences.edit().putLong("last_tip_show_time", timeInMillis).commit();
    }

    /**
     * Uses the same config and cooldown gates as showTipGuide, plus the error-code check. The
     * plugin reports this result to the page as needShowGuide.
     */
    public static boolean shouldShowTipGuide(int errorCode) {
        return (isNeedGuideCode(errorCode) && isTipGuideEnabled() && isTipGuideDue());
    }

    /**
     * Only 1201 and 1206 can show a dialog: 1206 asks for LBSSERVICE and 1201 for LBS. Any other
     * code, or a missing service, gives false; otherwise the result of startPermissionGuide is
     * returned.
     */
    public static boolean showDialogGuide(int errorCode, Activity activity, PermissionGuideCallback callback) {
        boolean result = false;
        if (errorCode == 1201 || errorCode == 1206) {
            PermissionGuideService service = (PermissionGuideService) AlipayUtils.getExtServiceByInterface(PermissionGuideService.class);
            if (service != null) {
                PermissionType permissionType;
                if (errorCode == 1206) {
                    permissionType = PermissionType.LBSSERVICE;
                } else {
                    permissionType = PermissionType.LBS;
                }
                result = service.startPermissionGuide(activity, "koubeipg", new PermissionType[] { permissionType }, callback);
            }
        }
        return result;
    }

    /**
     * Checks the switch and the cooldown but not the error code, so callers must filter codes
     * first. The parent has to be a FrameLayout because the bar is placed with FrameLayout
     * gravity.
     */
    public static boolean showTipGuide(Activity activity, String spmId, String message, String cannotGoSettingMessage, boolean hideOnGoSetting) {
        boolean result = false;
        if (isTipGuideEnabled() && isTipGuideDue()) {
            Window window = activity.getWindow();
            if (window == null) {
                O2OLog.getInstance().debug("LocationGuideUtils", "showTipGuide window null");
                return false;
            }
            View decorView = window.getDecorView();
            if (decorView == null) {
                O2OLog.getInstance().debug("LocationGuideUtils", "showTipGuide decorView null");
                return false;
            }
            ViewGroup parent = (ViewGroup) decorView.findViewById(android.R.id.content);
            if (parent == null || !(parent instanceof FrameLayout)) {
                O2OLog.getInstance().debug("LocationGuideUtils", "parent: " + parent);
                return false;
            }
            // An existing bar is detached and reused rather than stacking a second one. Re-adding
            // it below makes it the last, topmost child.
            int count = parent.getChildCount();
            LocationTipBar tipBar = null;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof LocationTipBar) {
                    parent.removeView(child);
                    tipBar = (LocationTipBar) child;
                    break;
                }
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(TIP_BAR_HEIGHT));
            // Pins the bar to the bottom edge of the content view.
            lp.gravity = Gravity.BOTTOM;
            if (tipBar == null) {
                tipBar = new LocationTipBar(activity);
            }
            tipBar.setSpmId(spmId);
            tipBar.setMessage(message, cannotGoSettingMessage);
            tipBar.setHideOnGoSetting(hideOnGoSetting);
            parent.addView(tipBar, lp);

            // Exposure is logged on every show, including when an existing bar is reused.
            tipBar.behaviorExpose();
            // Showing does not write last_tip_show_time. Only closing the bar does, so the
            // cooldown runs from dismissal.
            result = true;
        } else {
            O2OLog.getInstance().debug("LocationGuideUtils", "showTipGuide disabled");
        }
        return result;
    }

    /**
     * The tip bar also uses this to choose its default message and to decide whether to add the
     * enable button.
     */
    public static boolean supportGoSetting() {
        return LocationPermissionSetting.isSupportGuide();
    }

}
