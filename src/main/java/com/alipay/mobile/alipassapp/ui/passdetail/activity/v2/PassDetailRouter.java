/*
 * Starts the pass detail activity with the pass identifiers packed into intent extras. Plain
 * starts and share starts go through launchPassDetail with redirect false. routeToNewPassDetail
 * instead parses a voucher JSON supplied by the caller, parks it in a static slot, and launches
 * with redirect true and no transition animation. takePendingVoucherInfo hands the parked voucher
 * out once and then clears the slot.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.mobile.alipassapp.logging.AppLogger;

public class PassDetailRouter {
    private static AppLogger logger = AppLogger.getLogger(PassDetailRouter.class);
    /**
     * A single process-wide slot: a second route made before the voucher is taken overwrites the
     * first.
     */
    private static VoucherInfoNew pendingVoucherInfo;

    /**
     * Returns null if nothing was routed or the voucher was already taken, because each take
     * resets the slot.
     */
    public static VoucherInfoNew takePendingVoucherInfo() {
        VoucherInfoNew voucherInfo = pendingVoucherInfo;
        pendingVoucherInfo = null;
        return voucherInfo;
    }

    public static void startPassDetail(Activity activity, String type, String passId, String serialNumber,
                                       String partnerId) {
        launchPassDetail(activity, type, passId, serialNumber, partnerId,
                null, null, null, false);
    }

    public static void startPassDetailWithShare(Activity activity, String type, String passId, String serialNumber,
                                                String partnerId, String shareNickName, String shareUserId,
                                                String shareHeaderImg) {
        launchPassDetail(activity, type, passId, serialNumber, partnerId,
                shareNickName, shareUserId, shareHeaderImg, false);
    }

    /**
     * The pass id, type and redirect flag are always added. The serial number, partner id and
     * share fields are added only when non-empty, so the receiver sees them as absent rather than
     * empty.
     */
    private static void launchPassDetail(Activity activity, String type, String passId, String serialNumber,
                                         String partnerId, String shareNickName, String shareUserId,
                                         String shareHeaderImg, boolean redirect) {
        Intent intent = new Intent(activity, PassDetailActivity.class);
        // The pass id travels under the key "p".
        intent.putExtra("p", passId);
        if (!TextUtils.isEmpty(serialNumber)) {
            intent.putExtra("serialNumber", serialNumber);
        }
        if (!TextUtils.isEmpty(partnerId)) {
            intent.putExtra("partnerId", partnerId);
        }
        if (!TextUtils.isEmpty(shareUserId)) {
            intent.putExtra("shuid", shareUserId);
        }
        if (!TextUtils.isEmpty(shareHeaderImg)) {
            intent.putExtra("shimg", shareHeaderImg);
        }
        if (!TextUtils.isEmpty(shareNickName)) {
            intent.putExtra("shname", shareNickName);
        }
        intent.putExtra("passType", type);
        intent.putExtra("isRedirect", redirect);
        AlipayUtils.startActivity(intent);
        // Called after the start so that a redirect opens with no transition animation.
        if (redirect) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static boolean routeToPassDetail(Activity activity, String passType, String passId, String serialNumber,
                                     String partnerId, String cachedVoucherJson) {
        return routeToNewPassDetail(activity, passType, passId, serialNumber, partnerId, cachedVoucherJson,
                null, null, null);
    }

    /**
     * Returns false without launching when the JSON is empty. The try block covers both the parse
     * and the launch, so an exception from either is logged and returns false. If parsing succeeds
     * and the launch then throws, the slot still holds the parsed voucher.
     */
    public static boolean routeToNewPassDetail(Activity activity, String passType, String passId, String serialNumber,
                                               String partnerId, String cachedVoucherJson, String shareNickName,
                                               String shareUserId, String shareHeaderImg) {
        if (!TextUtils.isEmpty(cachedVoucherJson)) {
            try {
                pendingVoucherInfo = JSONObject.parseObject(cachedVoucherJson, VoucherInfoNew.class);
                launchPassDetail(activity, passType, passId, serialNumber, partnerId, shareNickName,
                        shareUserId, shareHeaderImg, true);
            } catch (Exception e) {
                logger.warn("routeToNewPassDetailActivity:### json exception." + e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }
}
