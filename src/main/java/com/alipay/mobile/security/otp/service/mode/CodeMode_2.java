/*
 * Hands out one-time dynamic codes for a user and terminal from batches of codes stored encrypted
 * on the device. initMode stores a batch's settings (expiry, security time, batch id, key,
 * algorithm) and each channel's sorted code list; getDynamicOtp then checks expiry and security
 * time, removes the lowest-sorted code from the channel's list and records it as used. After each
 * take, or when a list is empty, a background task may fetch more codes by RPC, and the merge of
 * those codes is posted to the main thread. sendM2CTU reports used codes to the server and, on a
 * matching result, rmM2CodesUpdateSecTime drops them from the used list and may move the security
 * time forward. Reads and writes of the used list share this object's monitor.
 */
package com.alipay.mobile.security.otp.service.mode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.security.otp.service.LogAgentUtil;
import com.alipay.mobile.security.otp.service.OtpShareStoreMode;
import com.alipay.mobile.security.otp.service.SSDataHelper;
import com.alipay.mobile.security.otp.service.utils.EncryptDecryptHelper;
import com.alipay.mobile.security.otp.service.utils.GenerateOtpHelper;
import com.alipay.mobile.security.otp.service.utils.LogUtil;
import com.alipay.mobile.security.otp.service.utils.OtpRpcHelper;
import com.alipay.mobile.security.otp.service.utils.OtpServiceHelper;
import com.alipay.mobile.security.otp.service.utils.OtpStringUtils;
import com.alipay.mobilecodec.service.facepay.model.pb.BatchChannelInfo;
import com.alipay.mobilecodec.service.facepay.model.pb.BatchDynamicCode;
import com.alipay.mobilecodec.service.facepay.model.pb.DynamicCodesResult;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeMode_2 extends CodeMode {
    /**
     * Settings store name: per user and terminal it holds expiry, security time, batch id,
     * add-codes end time, encrypted key, algorithm and the stop-adding flag.
     */
    public static final String MODE_2_SETTING_FILE            = "MODE_2_SETTING_FILE";
    /**
     * Store name for the used-code list, whose keys carry only the user id, not the terminal id.
     */
    public static final String USED_M2_SETTING_FILE           = "USED_M2_SETTING_FILE";
    /**
     * Main-looper handler, created on first use in requestChannelCodes; all merges of fetched
     * codes run through it.
     */
    private Handler mainHandler;

    /**
     * Orders codes by ascending sort value, e.g. sorts 3, 1, 2 become 1, 2, 3, so index 0 of a
     * stored list is always the lowest sort.
     */
    final class SortCodeComparator implements Comparator {
        private SortCodeComparator() {
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            BatchDynamicCode batchDynamicCode = (BatchDynamicCode) obj;
            BatchDynamicCode batchDynamicCode2 = (BatchDynamicCode) obj2;
            if (batchDynamicCode.sort > batchDynamicCode2.sort) {
                return 1;
            }
            return batchDynamicCode.sort < batchDynamicCode2.sort ? -1 : 0;
        }
    }

    /**
     * Arguments are user id, terminal id, batch id and channel index, matching the key layout
     * written by initMode and saveChannelCodes. The GM ciphertext and key are read only when the
     * stored algorithm selects GM; both ciphertexts and the flag go to decryptByGMSG, and the
     * result is parsed as a JSON array.
     */
    final List<BatchDynamicCode> loadChannelCodes(String str, String str2, String str3, String str4) {
        boolean isGmAlgorithm = isGmAlgorithm(str, str2);
        String encryptKey = isGmAlgorithm ? getEncryptKey(str, str2) : null;
        String stringClearText = isGmAlgorithm ? OtpShareStoreMode.getString(context, "M2_CHANNEL_CODES", "CODE_LIST_GM" + str + str2 + str3 + str4) : null;
        List<BatchDynamicCode> list = JSON.parseArray(EncryptDecryptHelper.decryptByGMSG(stringClearText, isGmAlgorithm, encryptKey, OtpShareStoreMode.getString(context, "M2_CHANNEL_CODES", "CODE_LIST_SG" + str + str2 + str3 + str4)), BatchDynamicCode.class);
        return list;
    }

    /**
     * Writes the list in two encrypted forms at once, GM with the per-user key and SG, so
     * loadChannelCodes can read whichever the algorithm setting selects.
     */
    private void saveChannelCodes(String str, String str2, String str3, String str4, List<BatchDynamicCode> list) {
        String jSONString = JSON.toJSONString(list);
        Map hashMap = new HashMap();
        hashMap.put("CODE_LIST_GM" + str + str2 + str3 + str4, EncryptDecryptHelper.encryptByGM(jSONString, getEncryptKey(str, str2)));
        hashMap.put("CODE_LIST_SG" + str + str2 + str3 + str4, EncryptDecryptHelper.encryptBySG(jSONString));
        OtpShareStoreMode.putStringBatch(context, "M2_CHANNEL_CODES", hashMap);
    }

    /**
     * Arguments are the list, user id and terminal id; the terminal id is only used to find the GM
     * key. A null or empty list writes empty strings to both entries instead of ciphertext.
     */
    private void saveUsedCodes(List<String> list, String str, String str2) {
        synchronized (this) {
            LogUtil.debug("CodeMode_2", " storeUsedM2ToLocal , usedM2Codes = " + OtpStringUtils.stringListToFormatStr8(list));
            Map hashMap = new HashMap();
            if (list == null || list.isEmpty()) {
                hashMap.put("USED_CODE_LIST_GM" + str, "");
                hashMap.put("USED_CODE_LIST_SG" + str, "");
            } else {
                String jSONString = JSON.toJSONString(list);
                hashMap.put("USED_CODE_LIST_GM" + str, EncryptDecryptHelper.encryptByGM(jSONString, getEncryptKey(str, str2)));
                hashMap.put("USED_CODE_LIST_SG" + str, EncryptDecryptHelper.encryptBySG(jSONString));
            }
            OtpShareStoreMode.putStringBatch(context, USED_M2_SETTING_FILE, hashMap);
        }
    }

    /**
     * Arguments are existing code count, channel index, user id, terminal id and batch id. The
     * checks and any RPC run on the background executor, and the method returns false without
     * waiting for them.
     */
    private boolean scheduleChannelCodeAdd(int i, String str, String str2, String str3, String str4) {
        final String str5 = str2;
        final String str6 = str3;
        final String str7 = str;
        final String str8 = str4;
        final int i2 = i;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // A value of "1" is written by requestChannelCodes when the server answers with
                // result code 80002; once set, no further fetch is tried.
                String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "STOP_ADD_CODE" + str5 + str6);
                if (TextUtils.equals(stringClearText, "1")) {
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "M2_STOP_ADD_CODE_FLAG exist, stopAddCode = " + stringClearText);
                    return;
                }
                String stringClearText2 = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "ADDCODES_END_TIME" + str5 + str6);
                // An empty end time means no limit; otherwise fetching happens only while server
                // time is at or before the stored millisecond value.
                if (TextUtils.isEmpty(stringClearText2) || GenerateOtpHelper.getServerTimeMayOffline() <= Long.valueOf(stringClearText2).longValue()) {
                    String stringClearText3 = OtpShareStoreMode.getString(context, "M2_CHANNEL_CODES", "UPDATE_NUM_" + str5 + str6 + str8 + str7);
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "addChannelCodes , existCodeNum  = " + i2 + ", suggestUpdateNum = " + stringClearText3);
                    // Fetches when no suggested count is stored or the remaining count is below
                    // it, e.g. 4 left with a suggestion of 10 fetches, 12 left does not.
                    if (TextUtils.isEmpty(stringClearText3) || i2 < Integer.valueOf(stringClearText3).intValue()) {
                        LogUtil.info("CodeMode_2", "suggestUpdateNum not exist or exitCode num small than suggestUpdateNum, suggestUpdateNum = " + stringClearText3);
                        requestChannelCodes(str7, str5, str6, str8);
                    }
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "addChannelCodes do nothing, channelIndex = " + str7);
                    return;
                }
                LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "currentTime bigger than addtimeEndtime,do not add codes ");
            }
        });
        return false;
    }

    /**
     * The algorithm value is read from the settings store and judged by useGMStore.
     */
    private boolean isGmAlgorithm(String str, String str2) {
        return useGMStore(OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "ALGORITHM" + str + str2));
    }

    /**
     * Arguments are channel index, user id, terminal id and batch id; it runs on the background
     * thread of scheduleChannelCodeAdd. A result is used only when it succeeded and its user id
     * equals the given one.
     */
    private void requestChannelCodes(String str, String str2, String str3, String str4) {
        DynamicCodesResult dynamicCodesResult = OtpRpcHelper.getChannelCodes(str4, str, str3);
        if (dynamicCodesResult != null && dynamicCodesResult.success && str2.equals(dynamicCodesResult.userId)) {
            if (dynamicCodesResult.batchChannelInfo != null) {
                final BatchChannelInfo batchChannelInfo = dynamicCodesResult.batchChannelInfo;
                final List<BatchDynamicCode> list = batchChannelInfo.batchDynamicCodes;
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                final String str5 = str2;
                final String str6 = str3;
                final String str7 = str4;
                final String str8 = str;
                // The load, append, sort and save below run on the main thread, so two fetches
                // never interleave their read-modify-write of the same list.
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        List loadChannelCodes = loadChannelCodes(str5, str6, str7, str8);
                        if (loadChannelCodes == null || loadChannelCodes.isEmpty()) {
                            loadChannelCodes = list;
                        } else {
                            // New codes are appended and the combined list re-sorted, so stored
                            // codes keep their place by sort value.
                            loadChannelCodes.addAll(list);
                        }
                        Collections.sort(loadChannelCodes, new SortCodeComparator());
                        saveChannelCodes(str5, str6, str7, str8, loadChannelCodes);
                        // The new suggested count replaces the old one and governs the next
                        // scheduleChannelCodeAdd check.
                        OtpShareStoreMode.putString(context, "M2_CHANNEL_CODES", "UPDATE_NUM_" + str5 + str6 + str7 + str8, String.valueOf(batchChannelInfo.suggestUpdateNum));
                    }
                });
            } else {
                LogUtil.warn("CodeMode_2", "补码返回结果不正确, dynamicCodesResult.batchChannelInfo == null" + dynamicCodesResult);
            }
        } else if (dynamicCodesResult == null || dynamicCodesResult.success) {
            LogUtil.info("CodeMode_2", "补码失败,dynamicCodesResult = " + dynamicCodesResult);
        } else if (str4.equals(dynamicCodesResult.batchId)) {
            if (dynamicCodesResult.resultCode == 80001) {
                // 80001 means the batch no longer exists on the server, so all stored data for the
                // user is wiped.
                cleanAllData(str2, str3);
                LogAgentUtil.logBehavorEvent("osp_cm_model_info_clear", "osp_cm_batch_id_not_exist");
                LogUtil.info("CodeMode_2", "补码特殊结果码ADD_CODE_RESULT_BATCH_NOT_EXIST,dynamicCodesResultPb.resultCode = " + dynamicCodesResult);
            } else if (dynamicCodesResult.resultCode == 80002) {
                OtpShareStoreMode.putString(context, MODE_2_SETTING_FILE, "STOP_ADD_CODE" + str2 + str3, "1");
                LogUtil.info("CodeMode_2", "补码特殊结果码ADD_CODE_RESULT_MAX_CODE_NUM,dynamicCodesResultPb.resultCode = " + dynamicCodesResult);
            }
        } else {
            // A failed result for another batch is only recorded as an event; nothing stored
            // changes.
            LogAgentUtil.logBehavorEvent("osp_data_is_not_my", "getDynamicCodes", dynamicCodesResult.batchId, str4, str2);
        }
    }

    /**
     * The key is stored SG-encrypted by initMode; an empty entry yields null.
     */
    private String getEncryptKey(String str, String str2) {
        String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "KEY" + str + str2);
        return TextUtils.isEmpty(stringClearText) ? null : EncryptDecryptHelper.decryptBySG(stringClearText);
    }

    @Override
    public boolean checkData(String str, String str2) {
        boolean z = false;
        String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "EXPIRY_TIME" + str + str2);
        if (TextUtils.isEmpty(stringClearText) || TextUtils.equals("null", stringClearText) || GenerateOtpHelper.getServerTimeMayOffline() > Long.valueOf(stringClearText).longValue()) {
            cleanAllData(str, str2);
            LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "data expirytime check fail, expiryTime = " + stringClearText);
            return false;
        }
        stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "BATCH" + str + str2);
        if (TextUtils.isEmpty(stringClearText)) {
            LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "batchId or encryptKey check fail, batchId = " + stringClearText);
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public void cleanAllData(String str, String str2) {
        LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "CodeMode_2, cleanAllData");
        OtpShareStoreMode.putStringContainKey(context, "M2_CHANNEL_CODES", str, "");
        OtpShareStoreMode.putStringContainKey(context, MODE_2_SETTING_FILE, str, "");
        OtpShareStoreMode.putStringContainKey(context, USED_M2_SETTING_FILE, str, "");
    }

    @Override
    public String getDynamicOtp(String str, String str2, final String str3, String str4) {
        String genM2SoundCode;
        if (TextUtils.isEmpty(str4)) {
            str4 = "COMMONINDEX";
        }
        if (checkData(str, str2)) {
            final String str5;
            String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "SECURITY_TIME" + str + str2);
            LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "begin check localSecurityTime, localSecurityTime = " + stringClearText);
            // Security time follows the same rule as expiry: empty, "null" or earlier than server
            // time counts as overdue, and no code is given out.
            if (TextUtils.isEmpty(stringClearText) || TextUtils.equals("null", stringClearText) || GenerateOtpHelper.getServerTimeMayOffline() > Long.valueOf(stringClearText).longValue()) {
                LogAgentUtil.logBehavorEvent("osp_m2_security_time_overdue", stringClearText);
                str5 = null;
            } else {
                String stringClearText2 = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "BATCH" + str + str2);
                List loadChannelCodes = loadChannelCodes(str, str2, stringClearText2, str4);
                if (loadChannelCodes == null || loadChannelCodes.size() == 0) {
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "can't get channelCodeList, channelCodeList = " + loadChannelCodes);
                    // An empty list still schedules a refill with a count of zero, so a fetch
                    // happens unless the stop flag or end time blocks it.
                    scheduleChannelCodeAdd(0, str4, str, str2, stringClearText2);
                    str5 = null;
                } else {
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "M2 getDynamicOtp , current exist CodeNum = " + loadChannelCodes.size());
                    // Lists are stored sorted, so this takes the lowest sort; the shorter list is
                    // saved at once so the same code is not returned again.
                    BatchDynamicCode batchDynamicCode = (BatchDynamicCode) loadChannelCodes.remove(0);
                    saveChannelCodes(str, str2, stringClearText2, str4, loadChannelCodes);
                    genM2SoundCode = batchDynamicCode.code;
                    try {
                        // Holding the monitor across read, add and save keeps a concurrent
                        // rmM2CodesUpdateSecTime from losing this entry; a failure here is logged
                        // and the code is still returned.
                        synchronized (this) {
                            List usedCodes = getUsedCodes(str, str2);
                            if (usedCodes == null) {
                                usedCodes = new ArrayList();
                            }
                            usedCodes.add(genM2SoundCode);
                            saveUsedCodes(usedCodes, str, str2);
                        }
                    } catch (Exception th) {
                        LogUtil.error("CodeMode_2", "storeUsedCodes", th);
                    }
                    // The remaining count is compared with the suggested count to decide whether
                    // to fetch more.
                    scheduleChannelCodeAdd(loadChannelCodes.size(), str4, str, str2, stringClearText2);
                    LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "M2 getDynamicOtp , sort = " + batchDynamicCode.sort);
                    // Barcode requests get the raw code; any other type gets it transformed by
                    // genM2SoundCode.
                    str5 = OtpManager.OTP_BARCODE.equals(str3) ? batchDynamicCode.code : GenerateOtpHelper.genM2SoundCode(batchDynamicCode.code);
                    final String str6 = str4;
                    final String str7 = str5;
                    final String str8 = str2;
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public final void run() {
                            LogAgentUtil.monitor("OTP", "GEN_DYNAMIC_ID_18", "kf", "", "m2", str3, str8 + "+" + str6 + "+" + str7, "y");
                        }
                    });
                }
            }
            return str5;
        } else {
            LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "checkData fail");
            return null;
        }
    }

    @Override
    public String getIndex(String str, String str2) {
        return null;
    }

    @Override
    public Map<String, String> getModeSetting(String str, String str2) {
        Map<String, String> hashMap = new HashMap();
        String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "ALGORITHM" + str + str2);
        if (!TextUtils.isEmpty(stringClearText)) {
            hashMap.put(OtpManager.OTP_ALGORITHM, stringClearText);
        }
        stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "BATCH" + str + str2);
        if (!TextUtils.isEmpty(stringClearText)) {
            hashMap.put(OtpManager.OTP_BATCHID, stringClearText);
        }
        stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "EXPIRY_TIME" + str + str2);
        if (!TextUtils.isEmpty(stringClearText)) {
            hashMap.put(OtpManager.OTP_EXPIRYTIME, stringClearText);
        }
        return hashMap;
    }

    @Override
    public String getOtpNum(String str, String str2, String str3) {
        return null;
    }

    /**
     * Shares the monitor with saveUsedCodes, so one read never overlaps one write. Callers that read
     * and then save hold the same monitor across both steps.
     */
    public List<String> getUsedCodes(String str, String str2) {
        // Same read pattern as loadChannelCodes, but the entries are keyed by user id alone.
        String stringClearText;
        synchronized (this) {
            String encryptKey;
            List<String> list;
            boolean isGmAlgorithm = isGmAlgorithm(str, str2);
            if (isGmAlgorithm) {
                encryptKey = getEncryptKey(str, str2);
                stringClearText = OtpShareStoreMode.getString(context, USED_M2_SETTING_FILE, "USED_CODE_LIST_GM" + str);
            } else {
                stringClearText = null;
                encryptKey = null;
            }
            list = JSON.parseArray(EncryptDecryptHelper.decryptByGMSG(stringClearText, isGmAlgorithm, encryptKey, OtpShareStoreMode.getString(context, USED_M2_SETTING_FILE, "USED_CODE_LIST_SG" + str)), String.class);
            LogUtil.debug("CodeMode_2", " getUsedCodes, channelCodeList = " + OtpStringUtils.stringListToFormatStr8(list));
            return list;
        }
    }

    @Override
    public boolean initMode(ModelInfoResult modelInfoResult) {
        boolean z;
        if (StringUtils.isEmpty(modelInfoResult.batchId) || modelInfoResult.expiryTime == null) {
            LogUtil.error("CodeMode_2", "batchId or expiryTime is null , batchId = " + modelInfoResult.batchId + " , expiryTime  = " + modelInfoResult.expiryTime);
            z = false;
        } else {
            List<BatchChannelInfo> list = modelInfoResult.batchChannelInfos;
            if (list == null || list.isEmpty()) {
                LogUtil.error("CodeMode_2", "batchChannelInfos is null or empty, batchChannelInfos = " + modelInfoResult.batchChannelInfos);
                z = false;
            } else {
                Map hashMap = new HashMap();
                hashMap.put("EXPIRY_TIME" + modelInfoResult.userId + modelInfoResult.tid, String.valueOf(modelInfoResult.expiryTime.getTime()));
                // Times are stored as epoch milliseconds; a missing security time is stored as
                // empty, which getDynamicOtp treats as overdue.
                hashMap.put("SECURITY_TIME" + modelInfoResult.userId + modelInfoResult.tid, modelInfoResult.securityTime == null ? "" : String.valueOf(modelInfoResult.securityTime.getTime()));
                hashMap.put("BATCH" + modelInfoResult.userId + modelInfoResult.tid, modelInfoResult.batchId);
                // A missing last-extend time is stored as empty, which scheduleChannelCodeAdd
                // treats as no end limit.
                hashMap.put("ADDCODES_END_TIME" + modelInfoResult.userId + modelInfoResult.tid, modelInfoResult.lastExtendTime == null ? "" : String.valueOf(modelInfoResult.lastExtendTime.getTime()));
                // A fresh key is made for each init; it is stored SG-encrypted and used directly
                // below to GM-encrypt every channel's codes.
                String key = EncryptDecryptHelper.getKey();
                hashMap.put("KEY" + modelInfoResult.userId + modelInfoResult.tid, EncryptDecryptHelper.encryptBySG(key));
                hashMap.put("ALGORITHM" + modelInfoResult.userId + modelInfoResult.tid, modelInfoResult.algorithm);
                // Settings are written before the code lists, in two batches, one per store.
                OtpShareStoreMode.putStringBatch(context, MODE_2_SETTING_FILE, hashMap);
                Map hashMap2 = new HashMap();
                for (BatchChannelInfo batchChannelInfo : list) {
                    List<BatchDynamicCode> list2 = batchChannelInfo.batchDynamicCodes;
                    // Each channel's list is sorted in place before storing, which getDynamicOtp
                    // relies on when it takes index 0.
                    Collections.sort(list2, new SortCodeComparator());
                    String jSONString = JSON.toJSONString(list2);
                    hashMap2.put("CODE_LIST_GM" + modelInfoResult.userId + modelInfoResult.tid + modelInfoResult.batchId + batchChannelInfo.channelIndex, EncryptDecryptHelper.encryptByGM(jSONString, key));
                    hashMap2.put("CODE_LIST_SG" + modelInfoResult.userId + modelInfoResult.tid + modelInfoResult.batchId + batchChannelInfo.channelIndex, EncryptDecryptHelper.encryptBySG(jSONString));
                    hashMap2.put("UPDATE_NUM_" + modelInfoResult.userId + modelInfoResult.tid + modelInfoResult.batchId + batchChannelInfo.channelIndex, String.valueOf(batchChannelInfo.suggestUpdateNum));
                }
                OtpShareStoreMode.putStringBatch(context, "M2_CHANNEL_CODES", hashMap2);
                LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "M2 initMode end ");
                z = true;
            }
        }
        return z;
    }

    /**
     * Arguments are reported codes, new security time, user id and terminal id; either part is
     * skipped when its argument is null or empty.
     */
    public void rmM2CodesUpdateSecTime(List<String> list, Date date, String str, String str2) {
        LogUtil.info("CodeMode_2", "begin rmM2CodesUpdateSecTime , reportedM2Codes = " + OtpStringUtils.stringListToFormatStr8(list) + ", securityTime = " + date + ", userId = " + str + ", tid = " + str2);
        if (date != null) {
            String stringClearText = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "SECURITY_TIME" + str + str2);
            LogUtil.info("CodeMode_2", LogUtil.KEY_BIZ_PREFIX + "begin update securityTime , localSecurityTime = " + stringClearText + ", securityTime = " + date.getTime());
            // Security time only moves forward and only when a value is already stored, e.g.
            // stored 1000 with new 2000 is updated, new 500 is kept, and an empty entry is left
            // empty.
            if (!TextUtils.isEmpty(stringClearText) && !TextUtils.equals("null", stringClearText) && date.getTime() > Long.valueOf(stringClearText).longValue()) {
                OtpShareStoreMode.putString(context, MODE_2_SETTING_FILE, "SECURITY_TIME" + str + str2, String.valueOf(date.getTime()));
            }
        }
        if (list != null && !list.isEmpty()) {
            // Read, removeAll and save run under one monitor so codes added by getDynamicOtp in
            // between are not lost.
            synchronized (this) {
                List usedCodes = getUsedCodes(str, str2);
                LogUtil.debug("CodeMode_2", " rmM2CodesUpdateSecTime getUsedCodes, usedM2Codes = " + OtpStringUtils.stringListToFormatStr8(usedCodes));
                if (usedCodes != null && !usedCodes.isEmpty()) {
                    // removeAll drops every copy of each reported code; if the used list is empty
                    // or missing nothing is written.
                    usedCodes.removeAll(list);
                    LogUtil.debug("CodeMode_2", " rmM2CodesUpdateSecTime removeAll, usedM2Codes = " + OtpStringUtils.stringListToFormatStr8(usedCodes));
                    saveUsedCodes(usedCodes, str, str2);
                }
            }
        }
    }

    /**
     * The request, which may be null, is completed and sent on the background executor; the caller
     * does not wait and gets no result.
     */
    public void sendM2CTU(String str, String str2, SendCtuRequest sendCtuRequest) {
        final SendCtuRequest sendCtuRequest2 = sendCtuRequest;
        final String str3 = str;
        final String str4 = str2;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    SendCtuRequest sendCtuRequest = sendCtuRequest2 == null ? new SendCtuRequest() : sendCtuRequest2;
                    sendCtuRequest.batchId = OtpShareStoreMode.getString(context, MODE_2_SETTING_FILE, "BATCH" + str3 + str4);
                    List<String> usedCodes = getUsedCodes(str3, str4);
                    LogUtil.debug("CodeMode_2", " sendM2CTU, getUsedCodes  usedM2Codes = " + OtpStringUtils.stringListToFormatStr8(usedCodes));
                    // The currently shown code is left out of the unreported list when present;
                    // with no used list, no shown code or no match, the whole used list is sent.
                    if (usedCodes == null || sendCtuRequest.currShowCode == null || !usedCodes.contains(sendCtuRequest.currShowCode)) {
                        sendCtuRequest.unReportM2Codes = OtpStringUtils.strList2ommaStr(usedCodes);
                    } else {
                        List arrayList = new ArrayList(usedCodes);
                        // List.remove(Object) removes only the first copy of the shown code from
                        // this copy of the list.
                        arrayList.remove(sendCtuRequest.currShowCode);
                        sendCtuRequest.unReportM2Codes = OtpStringUtils.strList2ommaStr(arrayList);
                    }
                    LogUtil.info("CodeMode_2", "begin sendCtu, req = " + sendCtuRequest2);
                    SendCtuResult sendCtu = OtpServiceHelper.getSendCtuEncryptFace2FacePayRpcService().sendCtu(sendCtuRequest);
                    // Only a successful result with code "80008" clears the reported codes and may
                    // advance the security time.
                    if (sendCtu != null && sendCtu.success && "80008".equals(sendCtu.resultCode)) {
                        rmM2CodesUpdateSecTime(usedCodes, sendCtu.safetyTime, str3, str4);
                    }
                } catch (RpcException e) {
                    // RPC code 3003 is also logged as a gateway encryption event before the
                    // general error log.
                    if (e.getCode() == 3003) {
                        LogAgentUtil.logBehavorEvent("osp_gw_encry_error", "sendCtu", "otp");
                    }
                    LogUtil.error("CodeMode_2", "sendCtuException", e);
                } catch (Exception e2) {
                    LogUtil.error("CodeMode_2", "sendCtuException", e2);
                }
            }
        });
    }

    @Override
    public void writeStandaloneDate(String str, String str2) {
        LogUtil.info("CodeMode_2", "m2, begin writeStandaloneDate, clean seed and index, m2 not support ");
        SSDataHelper.clearKeyValues();
    }
}
