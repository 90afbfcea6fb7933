/*
 * Turns each pushed payment message into a broadcast that carries the barcode and a result JSON,
 * and keeps one sync callback registration for the "FACEPAY-EXT" biz. registerSyncBizCallback must
 * run first: it looks up the long-link service and stores the package, user and tid source.
 * parseMessage, called from BarcodeSyncCallback, compares a push against those stored values to
 * choose where the broadcast goes, and unregisterSyncBizCallback clears them. All of this state is
 * static and shared by every caller.
 */
package com.alipay.android.phone.barcode.rpc;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.barcode.ResultJson;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierLogService;
import com.alipay.mobile.rome.longlinkservice.ISyncCallback;
import com.alipay.mobile.rome.longlinkservice.LongLinkSyncService;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarcodeSyncPush {
    private static final String BARCODE_SDK_SYNC_BIZ = "FACEPAY-EXT";
    private static final String KEY_SYNC_PAYLOAD = "pl";

    /**
     * These three are set together only when a registration succeeds, and are cleared together by
     * unregister. parseMessage reads them to pick the broadcast target.
     */
    private static String currentPackageName;
    private static String currentUserId;
    private static String currentTidSource;
    /**
     * Package-private so that BarcodeSyncCallback can send acknowledgements through it. A null
     * value means no callback is registered.
     */
    static LongLinkSyncService syncService;
    /**
     * A single callback instance is reused for every registration.
     */
    private static final ISyncCallback callback = new BarcodeSyncCallback();

    /**
     * Expects msgData to be a JSON array whose first element has a string "pl", which holds a JSON
     * object. In that object shakeId and action are required, and the other fields default to "".
     * Any exception, such as malformed JSON or a missing field, is logged and swallowed, so the
     * method returns true in every case.
     */
    static boolean parseMessage(String msgData) {
        LogCatLog.v("BarcodeSDK", "Sync message:" + msgData);
        try {
            JSONArray jsonArray = new JSONArray(msgData);
            JSONObject json = jsonArray.getJSONObject(0);
            String payload = json.getString(KEY_SYNC_PAYLOAD);

            JSONObject outJson = new JSONObject(payload);
            String shakeId = outJson.getString("shakeId");
            String action = outJson.getString("action");
            String attachAction = outJson.optString("attachAction", "");
            String userId = outJson.optString("userId", "");
            String extSdkType = outJson.optString("extSdkType", "");
            String realAmount = outJson.optString("realAmount", "");

            LogCatLog.v("BarcodeSDK", "Sync barcode:" + shakeId);
            LogCatLog.v("BarcodeSDK", "Sync action:" + action);
            LogCatLog.v("BarcodeSDK", "Sync attachAction" + attachAction);
            LogCatLog.v("BarcodeSDK", "Sync userId:" + userId);
            LogCatLog.v("BarcodeSDK", "Sync extSdkType" + extSdkType);
            LogCatLog.v("BarcodeSDK", "Sync realAmount" + realAmount);

            String result;
            // pay_success takes priority over attachAction. For example, action "pay_success" with
            // attachAction "DELSEED" still gives success.
            if (TextUtils.equals("pay_success", action)) {
                if (!TextUtils.isEmpty(realAmount)) {
                    result = ResultJson.createWithExtraInfo("success", "final_payment_amount", realAmount);
                } else {
                    result = ResultJson.create("success");
                }
            } else if (TextUtils.equals("DELSEED", attachAction) || TextUtils.equals("DELSEEDANDINDEX", attachAction)) {
                result = ResultJson.create("otpseed_invalid");
            } else {
                result = ResultJson.create("transaction_failed");
            }

            LogCatLog.v("BarcodeSDK", "Sync result:" + result);

            // Statistics are optional and are skipped when the log service is not available. Each
            // message adds to the total count plus at most one outcome count, and
            // transaction_failed has no count of its own.
            PhoneCashierLogService logService = (PhoneCashierLogService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierLogService.class.getName());
            if (logService != null) {
                logService.submitCount("spay", "SpaySyncPushTotal", "barcode:" + shakeId + "action:" + action + "realAmount:" + realAmount);
                if (TextUtils.equals("pay_success", action)) {
                    logService.submitCount("spay", "SpaySyncPushPaySuccess", "barcode:" + shakeId + "action:" + action + "realAmount:" + realAmount);
                } else if (TextUtils.equals("DELSEED", attachAction) || TextUtils.equals("DELSEEDANDINDEX", attachAction)) {
                    logService.submitCount("spay", "SpaySyncPushPayDelIndex", "barcode:" + shakeId + "action:" + action + "realAmount:" + realAmount);
                }
            }

            Intent intent = new Intent();
            intent.setAction("com.alipay.android.phone.barcode.broadcast.SYNC_PUSH_RECVED");
            intent.putExtra("sync_push_barcode", shakeId);
            intent.putExtra("sync_push_result", result);

            // When the push lacks userId or extSdkType, it goes to a fixed package. When both are
            // present, it is delivered only if they match the stored registration. For example,
            // userId "u1" with extSdkType "t1", while registered as "u1" and "t2", sends no
            // broadcast at all.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(extSdkType)) {
                LogCatLog.v("BarcodeSDK", "Sync temporary solution");
                intent.setPackage("com.samsung.android.spay");
                LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(intent);
            } else if (TextUtils.equals(userId, currentUserId) && TextUtils.equals(extSdkType, currentTidSource)) {
                LogCatLog.v("BarcodeSDK", "Sync stardard solution");
                LogCatLog.v("BarcodeSDK", "Sync currentPackageName:" + currentPackageName);
                intent.setPackage(currentPackageName);
                LauncherApplicationAgent.getInstance().getApplicationContext().sendBroadcast(intent);
            }

        } catch (Exception e) {
            LogCatLog.e("BarcodeSDK", "Sync parse error:" + e.getMessage());
        }

        return true;
    }

    /**
     * Registers again only when no service is held or when any of the package, user or tid source
     * differs. Repeated calls with the same values do nothing. If the lookup returns null,
     * syncService becomes null and the stored values are left as they were.
     */
    public static void registerSyncBizCallback(String packageName, String curUserId, String tidSource, String appSign) {
        if (syncService == null || !TextUtils.equals(packageName, currentPackageName) || !TextUtils.equals(curUserId, currentUserId) || !TextUtils.equals(tidSource, currentTidSource)) {
            syncService = (LongLinkSyncService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(LongLinkSyncService.class.getName());
            if (syncService != null) {
                syncService.registerBizCallback(BARCODE_SDK_SYNC_BIZ, callback);
                currentPackageName = packageName;
                currentUserId = curUserId;
                currentTidSource = tidSource;
            }
        }
    }

    /**
     * Does nothing when no service is held. Otherwise it removes the biz callback and clears all
     * four fields, so the next register call always looks up the service again.
     */
    public static void unregisterSyncBizCallback(String packageName) {
        if (syncService != null) {
            syncService.unregisterBizCallback(BARCODE_SDK_SYNC_BIZ);
            syncService = null;
            currentPackageName = null;
            currentUserId = null;
            currentTidSource = null;
        }
    }
}
