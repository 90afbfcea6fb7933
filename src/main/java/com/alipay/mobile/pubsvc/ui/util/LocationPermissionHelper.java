/*
 * Asks the user whether a public account may use location, and sends the answer to the server.
 * showLocationPermissionDialog picks one of two dialog texts depending on whether the app already
 * has location permission, and it blocks back-key dismissal. Either button calls
 * updateLocationSwitch, which sends the switch change for that public id on a background thread
 * and only logs the outcome. The positive button also opens app settings when permission is still
 * missing.
 */
package com.alipay.mobile.pubsvc.ui.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.lbs.LBSCommonUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.jump.JumpUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.message.PublicAccountService;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.R;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class LocationPermissionHelper {
    /**
     * str is the public id used for the RPC and the settings jump; str2 is only filled into the
     * dialog text. A null context or empty id shows nothing.
     */
    public static void showLocationPermissionDialog(final Context context, final String str, String str2) {
        if (context == null || TextUtils.isEmpty(str)) {
            LogCatUtil.warn("PP_LocationPermissionHelper", "param null");
            return;
        }
        boolean hasLocationPermission = LBSCommonUtil.hasLocationPermission();
        // With permission, str2 goes into the title; without it, str2 goes into the body, and a
        // different set of button labels is used.
        AUNoticeDialog aUNoticeDialog = hasLocationPermission ? new AUNoticeDialog(context, context.getString(R.string.location_permission_dialog_title, str2), context.getString(R.string.location_permission_dialog_text), context.getString(R.string.location_permission_dialog_positive), context.getString(R.string.location_permission_dialog_negative), false) : new AUNoticeDialog(context, context.getString(R.string.no_location_permission_dialog_title), context.getString(R.string.no_location_permission_dialog_text, str2), context.getString(R.string.no_location_permission_dialog_positive), context.getString(R.string.no_location_permission_dialog_negative), false);
        // Every key event is consumed, so back (code 4) never closes the dialog and only the
        // buttons do; the repeat-count check only adds a log line.
        aUNoticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == 4 && keyEvent.getRepeatCount() == 0) {
                    LogCatUtil.debug("LocationPermissionDialog", "KeyEvent.KEYCODE_BACK");
                    return true;
                }
                return true;
            }
        });
        aUNoticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public final void onClick() {
                LogCatUtil.debug("PP_LocationPermissionHelper", " click positive");
                // The switch is set on even when permission is missing; goToAppSetting is called
                // afterwards in that case.
                LocationPermissionHelper.updateLocationSwitch(str, true);
                if (!LBSCommonUtil.hasLocationPermission()) {
                    LogCatUtil.info("PP_LocationPermissionHelper", "onClick LocationPermission Dialog, isAppPermissionOPen = false");
                    JumpUtils.goToAppSetting(context, str);
                }
            }
        });
        aUNoticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public final void onClick() {
                LogCatUtil.debug("PP_LocationPermissionHelper", " click negative");
                LocationPermissionHelper.updateLocationSwitch(str, false);
            }
        });
        aUNoticeDialog.show();
        LogCatUtil.debug("PP_LocationPermissionHelper", "show dialog");
    }

    /**
     * Fire and forget: the result is only logged. A thrown exception and a null or unsuccessful
     * result both log as failed, with no retry and no callback to the caller.
     */
    static void updateLocationSwitch(final String str, final boolean z) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                LogCatUtil.debug("PP_LocationPermissionHelper", "updateLocationSwitch ".concat(String.valueOf(z)) + " " + str);
                PublicResult result;
                PublicResult result2 = null;
                try {
                    result = PublicAccountService.forPublicId(str).modifyUploadGisSwitch(z);
                } catch (Exception e) {
                    LogCatUtil.error("PP_LocationPermissionHelper", "modifyUploadGisSwitchRPC", e);
                    // result2 is always null here, so a thrown RPC ends in the failed branch
                    // below.
                    result = result2;
                }
                if (result == null || !result.success) {
                    LogCatUtil.debug("PP_LocationPermissionHelper", "modifyUploadGisSwitchRPC failed");
                } else {
                    LogCatUtil.debug("PP_LocationPermissionHelper", "modifyUploadGisSwitchRPC success");
                }
            }
        });
    }
}
