/*
 * Looks up a per-user stored index and guards against two accounts on the device sharing one.
 * getUserIndex reads the index from the shared-preferences file "newFacePayOtpSharedDataStore".
 * The key combines the user id with the device terminal id, which getDeviceTid fetches from
 * DeviceService. patchIndexes runs on a background thread and keeps a per-user "checked" flag in
 * the same file. When it finds an index mapped to two different user ids, it logs a summary and
 * asks OtpManager to delete the index of every listed account.
 */
package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.DeviceService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.framework.service.ext.security.domain.MspDeviceInfoBean;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.otp.api.OtpManager;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContextUtil {
    /**
     * Returns null when the device-info lookup fails or returns null.
     */
    public static String getDeviceTid() {
        String str = null;
        MspDeviceInfoBean queryDeviceInfo = queryDeviceInfo();
        if (queryDeviceInfo != null) {
            str = queryDeviceInfo.getTid();
        }
        return str;
    }

    /**
     * Any exception, such as a missing service, is logged under "IndexPatch" and turned into null.
     */
    private static MspDeviceInfoBean queryDeviceInfo() {
        try {
            return ((DeviceService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(DeviceService.class.getName())).queryCertification();
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("IndexPatch", e);
            return null;
        }
    }

    /**
     * The key is userId + "+" + tid. With a null tid the concatenation yields "<userId>+null", so
     * the lookup still runs. An empty stored value is treated the same as a missing one and
     * returns null.
     */
    public static String getUserIndex(String str, Context context) {
        if (str != null) {
            String deviceTid = getDeviceTid();
            String prefString = SharedPrefHelper.getPrefString(context, str + "+" + deviceTid, "newFacePayOtpSharedDataStore");
            if (prefString != null && !"".equals(prefString)) {
                return prefString;
            }
        }
        return null;
    }

    /**
     * Runs once per logged-in user: if two accounts on this device share the same stored index,
     * the indexes of all accounts are removed.
     */
    public static void patchIndexes(final MicroApplicationContext microApplicationContext) {
        // All work runs on BackgroundExecutor, so the caller returns at once. Any exception inside
        // is caught by the outer catch and logged as a warning.
        BackgroundExecutor.execute(new Runnable() {
            public final void run() {
                // Maps each index seen so far to the first user id that held it.
                Map hashMap = new HashMap();
                try {
                    AccountService accountService = (AccountService) microApplicationContext.getExtServiceByInterface(AccountService.class.getName());
                    String currentLoginUserId = accountService.getCurrentLoginUserId();
                    // With no logged-in user nothing is checked and no flag is written.
                    if (!TextUtils.isEmpty(currentLoginUserId)) {
                        // The remote config switch turns the whole check off only when its value
                        // is exactly "true".
                        if ("true".equals(ConfigUtilBiz.getConfigFromConfigServer("SKIP_CHECK_INDEX"))) {
                            LoggerFactory.getTraceLogger().debug("IndexPatch", "SKIP_CHECK_INDEX is true, skip");
                        } else if ("true".equals(SharedPrefHelper.getPrefString(microApplicationContext.getApplicationContext(), currentLoginUserId + "newFacePayOtpSharedDataStore", "newFacePayOtpSharedDataStore"))) {
                            LoggerFactory.getTraceLogger().debug("IndexPatch", "already checked, skip");
                        } else {
                            // The flag is written before the account scan. If the scan later
                            // throws, this user is still marked checked and the scan will not run
                            // again for them.
                            SharedPrefHelper.putPrefString(microApplicationContext.getApplicationContext(), currentLoginUserId + "newFacePayOtpSharedDataStore", "true", "newFacePayOtpSharedDataStore");
                            LoggerFactory.getTraceLogger().debug("IndexPatch", "set checked");
                            List<UserInfo> queryAccountList = accountService.queryAccountList();
                            if (queryAccountList != null) {
                                LoggerFactory.getTraceLogger().debug("IndexPatch", "get all account (" + queryAccountList.size() + ")");
                                // Used as a flag: 1 means a shared index was found.
                                int i = 0;
                                for (UserInfo userInfo : queryAccountList) {
                                    String userId = userInfo.getUserId();
                                    if (TextUtils.isEmpty(userId)) {
                                        LoggerFactory.getTraceLogger().debug("IndexPatch", "get uid null");
                                    } else {
                                        String userIndex = ContextUtil.getUserIndex(userId, microApplicationContext.getApplicationContext());
                                        if (TextUtils.isEmpty(userIndex)) {
                                            LoggerFactory.getTraceLogger().debug("IndexPatch", "get index null");
                                        } else {
                                            LoggerFactory.getTraceLogger().debug("IndexPatch", String.format("get uid %s, index %s", new Object[]{userId, userIndex}));
                                            // It is a conflict only when the index is already
                                            // mapped to a different user. For example, A→"x" then
                                            // B→"x" conflicts, while A→"x" seen twice does not.
                                            if (!hashMap.containsKey(userIndex) || userId.equals(hashMap.get(userIndex))) {
                                                LoggerFactory.getTraceLogger().debug("IndexPatch", "add into map for later check");
                                                hashMap.put(userIndex, userId);
                                            } else {
                                                LoggerFactory.getTraceLogger().debug("IndexPatch", String.format("index %s, both for %s and %s", new Object[]{userIndex, userId, hashMap.get(userIndex)}));
                                                i = 1;
                                                // Scanning stops at the first conflict; later
                                                // accounts are not examined.
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (i != 0) {
                                    LoggerFactory.getTraceLogger().debug("IndexPatch", "need clean up, remove all index");
                                    try {
                                        // Builds a "##uid=…,index=…##" entry for each account,
                                        // reading every index again, and logs it at level 1. A
                                        // failure here is only logged and does not stop the
                                        // deletion below.
                                        String str = "";
                                        for (UserInfo userInfo2 : queryAccountList) {
                                            str = str + String.format("##uid=%s,index=%s##", new Object[]{userInfo2.getUserId(), ContextUtil.getUserIndex(userInfo2.getUserId(), microApplicationContext.getApplicationContext())});
                                        }
                                        BehaviorLogUtil.logClickWithLevel("UC-FFC-160304-07", "indexPatched", "-", currentLoginUserId, str, 1);
                                    } catch (Exception e) {
                                        LoggerFactory.getTraceLogger().debug("IndexPatch", String.valueOf(e));
                                    }
                                    // Deletes the index of each account with a non-empty user id,
                                    // including accounts that were not part of the conflict.
                                    OtpManager otpManager = (OtpManager) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(OtpManager.class.getName());
                                    for (UserInfo account : queryAccountList) {
                                        String accountUserId = account.getUserId();
                                        if (!TextUtils.isEmpty(accountUserId)) {
                                            LoggerFactory.getTraceLogger().debug("IndexPatch", "delete index for " + accountUserId);
                                            otpManager.deleteIndex(accountUserId, "osp_index_check_error");
                                        }
                                    }
                                    return;
                                }
                                // No index held by two users, so nothing is deleted. The checked
                                // flag stays set.
                                LoggerFactory.getTraceLogger().debug("IndexPatch", "NOT need clean up.");
                                return;
                            }
                            LoggerFactory.getTraceLogger().debug("IndexPatch", "get all account, return null");
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().warn("IndexPatch", e);
                }
            }
        });
    }
}
