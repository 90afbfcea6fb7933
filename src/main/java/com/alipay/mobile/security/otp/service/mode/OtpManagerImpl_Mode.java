/*
 * Keeps one OTP "mode" per user and tid and routes the seed, index, OTP and CTU calls to the
 * CodeMode object for that mode. The chosen mode string ("m0", "m1", "m2", or nothing, which means
 * legacy "old") is stored in OtpShareStoreMode under a key built from the user id and tid.
 * getCurrentMode maps that string to a cached CodeMode. Model info comes either from an RPC
 * (fetchModelInfo, then requestSeed, verifyModelInfo and applyModelInfo) or as pushed JSON through
 * initMode. In both cases it must pass the same user and tid check before applyModelInfo stores
 * the mode and initializes it. Every outcome is reported through sendSeedInitMessage(true/false),
 * and lastTid records the tid that checkTidChanged compares against.
 */
package com.alipay.mobile.security.otp.service.mode;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.otp.api.OtpManager;
import com.alipay.mobile.security.otp.service.LogAgentUtil;
import com.alipay.mobile.security.otp.service.OtpManagerCommon;
import com.alipay.mobile.security.otp.service.OtpShareStoreMode;
import com.alipay.mobile.security.otp.service.SSDataHelper;
import com.alipay.mobile.security.otp.service.utils.CtuHelper;
import com.alipay.mobile.security.otp.service.utils.LogUtil;
import com.alipay.mobile.security.otp.service.utils.OtpRpcHelper;
import com.alipay.mobile.security.otp.service.utils.OtpStringUtils;
import com.alipay.mobile.security.otp.service.utils.TidHelper;
import com.alipay.mobilecodec.service.facepay.model.pb.ModelInfoResult;
import com.alipay.mobilecodec.service.facepay.model.pb.SendCtuRequest;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fields and helpers used here without a declaration, such as context, lastTid, getUserId, getTid
 * and sendSeedInitMessage, are inherited from OtpManagerCommon.
 */
public class OtpManagerImpl_Mode extends OtpManagerCommon {

    /**
     * Cache of CodeMode instances keyed by mode string ("m0", "m1", "m2", "old" or another stored
     * value). Entries are only ever added, and the concurrent map allows puts from the background
     * runnables while caller threads read.
     */
    ConcurrentHashMap<String, CodeMode> codeModes = new ConcurrentHashMap<>();
    
    /**
     * Pre-fills the three server modes. The "old" entry is created only on demand in
     * getCurrentMode, where it is built with getMicroApplicationContext().
     */
    public OtpManagerImpl_Mode(){
        codeModes.clear();
        LogUtil.info("OtpManagerImpl_Mode", "onCreate");
        codeModes.put("m0", new CodeMode_0());
        codeModes.put("m1", new CodeMode_1());
        codeModes.put("m2", new CodeMode_2());
    }

    /**
     * 获取当前的类型
     */
    private CodeMode getCurrentMode() {
        // The key is "CURRENT_MODE_KEY" + userId + location tid, so user "u1" on tid "t9" reads
        // "CURRENT_MODE_KEYu1t9". applyModelInfo writes the same key after verification has
        // matched the response's userId and tid to these values.
        String currentMode = OtpShareStoreMode.getString(context, "MODE_SETTING_FILE", "CURRENT_MODE_KEY"+getUserId()+ TidHelper.getTid4Location());
        // A missing or blank setting means the legacy mode, so a user who never received model
        // info still gets a working CodeMode.
        if (TextUtils.isEmpty(currentMode)){//old或者空
            currentMode = "old";
        }
        // Cache hit. Because m0 to m2 are pre-filled, the switch below is normally reached only by
        // "old" or by an unrecognized stored string.
        CodeMode currentCodeMode = codeModes.get(currentMode);
        if (currentCodeMode != null){
            return currentCodeMode;
        }

        //init
        switch (currentMode){
            case "m0":
                currentCodeMode = new CodeMode_0();
                codeModes.put("m0", currentCodeMode);
                LogUtil.info("OtpManagerImpl_Mode", "CODE_MODE_0 init");
                break;
            case "m1":
                currentCodeMode = new CodeMode_1();
                codeModes.put("m1", currentCodeMode);
                LogUtil.info("OtpManagerImpl_Mode", "CODE_MODE_1 init");
                break;
            case "m2":
                currentCodeMode = new CodeMode_2();
                codeModes.put("m2", currentCodeMode);
                LogUtil.info("OtpManagerImpl_Mode", "CODE_MODE_2 init");
                break;
            // Any stored value other than m0, m1 or m2 resolves to CodeMode_0_Old. For example, a
            // stored "m9" builds a legacy instance that is cached under "old" here and under "m9"
            // by the put after the switch. getCurrentMode therefore never returns null.
            default:
                currentCodeMode = new CodeMode_0_Old(getMicroApplicationContext());
                codeModes.put("old", currentCodeMode);
                LogUtil.info("OtpManagerImpl_Mode", "OLD_MODE_0 init");
                LogUtil.info("OtpManagerImpl_Mode", "unavilable currentMode, currentMode = "+currentMode);
                break;
        }
        // Caches the instance under the exact stored string, so the next lookup for that value is
        // a hit.
        codeModes.put(currentMode,currentCodeMode);
        return currentCodeMode;
    }

    /**
     * Decides whether to contact the server for model info and applies the result. Failures are
     * reported either by this method or by verifyModelInfo inside requestSeed.
     */
    private void fetchModelInfo(final String userId,final String tid){
        boolean onsitepaySwitchReal = true;
        // One-shot bypass: the flag is cleared as it is consumed, so only this call skips the
        // onsitepay check.
        if (OtpManager.SKIP_ONSITEPAY_SWITCH) {
            OtpManager.SKIP_ONSITEPAY_SWITCH = false;
            LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "SKIP_ONSITEPAY_SWITCH == true, pass onsitepaySwitch check ");
        } else {
            ConfigService configService = (ConfigService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            // The onsitepay switch is consulted only when the config value is "true", ignoring
            // case. If the service is missing or the config is absent, onsitepaySwitchReal stays
            // true and the RPC goes ahead.
            if (configService != null && "true".equalsIgnoreCase(configService.getConfig("OTP_GET_MODE_CHECK_SWITCH"))) {
                LogUtil.info("OtpManagerImpl_Mode", "OTP_GET_MODE_CHECK_SWITCH == true, begin check onsitepay switch");
                onsitepaySwitchReal = ConfigUtilBiz.getOnsitepaySwitch();
                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "OTP_GET_MODE_CHECK_SWITCH == true, onsitepay switch = " + onsitepaySwitchReal);
            } else {
                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "OTP_GET_MODE_CHECK_SWITCH false or not exist");
            }
        }

        if (onsitepaySwitchReal) {
            LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "check switch on, begin getModelInfo userId = " + userId + ", tid = " + tid);
            // A null result means verification already failed and already sent the failure
            // message, so nothing more is done here.
            ModelInfoResult modelInfoResultPb = requestSeed(userId, tid);
            if (modelInfoResultPb != null) {
                applyModelInfo(modelInfoResultPb);
            }
        } else {
            // Switch off: no RPC is made, and listeners are told initialization failed.
            sendSeedInitMessage(false);
            LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "rpcAndInitmode not process , userId = " + userId + ", tid = " + tid);
        }
    }

    /**
     * Stores and activates a verified model result. It returns false, after sending a failure
     * message, when the mode is not m0, m1 or m2. Callers must run verifyModelInfo first, because
     * the stored keys use the response's own userId and tid.
     */
    private boolean applyModelInfo(ModelInfoResult modelInfoResultPb){
        boolean initModeSuccess = true;
        String userMode = modelInfoResultPb.model;
        LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initMode, userMode = " + userMode);
        //如果mode非正常
        if (!StringUtils.equals(userMode, "m0") &&
                !StringUtils.equals(userMode, "m1") &&
                !StringUtils.equals(userMode, "m2")) {
            // A server cannot switch a user to "old" or an unknown mode; such a response leaves
            // the stored mode unchanged.
            initModeSuccess = false;
            sendSeedInitMessage(false);
            LogUtil.info("OtpManagerImpl_Mode", "userMode返回不正确"+userMode);
            return initModeSuccess;
        }

        //设置mode配置项
        OtpShareStoreMode.putString(context, "MODE_SETTING_FILE", "CURRENT_MODE_KEY" + modelInfoResultPb.userId + modelInfoResultPb.tid, userMode);
        OtpShareStoreMode.putString(context, "MODE_SETTING_FILE", "INTERVAL" + modelInfoResultPb.userId + modelInfoResultPb.tid, modelInfoResultPb.interval);

        //current mode init mode
        CodeMode currentCodeMode = getCurrentMode();
        if (currentCodeMode != null) {
            currentCodeMode.initMode(modelInfoResultPb);
            // Unless the inherited skipInitToken says otherwise, the security SDK token is
            // initialized with the current tid and user id. The user id is an empty string when
            // there is no user info.
            if (!skipInitToken()){
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", getTid());
                map.put("userId", getUserInfo() != null ? getUserInfo().getUserId() : "");
                APSecuritySdk securitySdk = APSecuritySdk.getInstance(getMicroApplicationContext().getApplicationContext());
                securitySdk.initToken(0, map, null);
            }
            // Records the tid the seed was issued for; checkTidChanged treats a later different
            // tid as a change.
            lastTid = modelInfoResultPb.tid;
            //发送消息
            sendSeedInitMessage(true);
            //埋点，种子初始化
            try {
                // For m2 the event carries batchId; the other modes log the formatted seed plus
                // index instead.
                if (StringUtils.equals(userMode, "m2")) {
                    LogAgentUtil.logBehavorEvent("OTP_MONITOR_INIT_SEED", "UC-FFC-161107-02", modelInfoResultPb.model,
                            modelInfoResultPb.algorithm,
                            getTidFormattedStr(lastTid) + "+" + getTidFormattedStr(TidHelper.getTid4Location()),
                            modelInfoResultPb.batchId);
                } else {
                    LogAgentUtil.logBehavorEvent("OTP_MONITOR_INIT_SEED", "UC-FFC-161107-02", modelInfoResultPb.model,
                            modelInfoResultPb.algorithm,
                            getTidFormattedStr(lastTid) + "+" + getTidFormattedStr(TidHelper.getTid4Location()),
                            OtpStringUtils.stringToFormatStr8(modelInfoResultPb.seed) + "+" + modelInfoResultPb.index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initModeSuccess = false;
            sendSeedInitMessage(false);
            LogUtil.info("OtpManagerImpl_Mode", "currentCodeMode 为 null");
            return initModeSuccess;
        }
        return initModeSuccess;
    }

    /**
     * Returns true only for a successful response whose userId equals getUserId() and whose tid
     * equals the given tid. The userId parameter itself appears only in logs and feedback. Every
     * rejection sends sendSeedInitMessage(false), so callers only need to stop.
     */
    private boolean verifyModelInfo(ModelInfoResult modelInfoResultPb,String userId,String tid){
        boolean verifyOK = false;
        if ((modelInfoResultPb != null) && modelInfoResultPb.success) {

            // The userId is checked first. A mismatch also calls feedBackLog with both ids and the
            // response index, and the tid is then not compared.
            if (!TextUtils.equals(modelInfoResultPb.userId,getUserId())){
                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "getModelInfo new interface check failed uid = " + userId+"rpd-uid = "+modelInfoResultPb.userId);
                feedBackLog(userId, modelInfoResultPb.userId, modelInfoResultPb.index);
                sendSeedInitMessage(false);
                LogAgentUtil.logBehavorEvent("osp_data_is_not_my", "getModelInfo",modelInfoResultPb.userId , userId);
            } else if (!TextUtils.equals(modelInfoResultPb.tid, tid)){
                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "getModelInfo new interface check failed tid = " + tid+"rpd-tid = "+modelInfoResultPb.tid);
                sendSeedInitMessage(false);
                LogAgentUtil.logBehavorEvent("osp_data_is_not_my", "getModelInfotid",modelInfoResultPb.tid , tid);
            } else {
                verifyOK = true;
            }
        } else {
            LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "getModelInfo fail,modelInfoResultPb = " + modelInfoResultPb);
            sendSeedInitMessage(false);
        }
        return verifyOK;
    }

    /**
     * 清理数据
     */
    private void clearAllData(String userId,String type){
        //清理设置
        getCurrentMode();//确保当前mode已加载到codeModes
        OtpShareStoreMode.putStringContainKey(context, "MODE_SETTING_FILE", userId,"");
        Iterator<Map.Entry<String, CodeMode>> iterator = codeModes.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String,CodeMode> entry = iterator.next();
            // Each mode cleans with getTid(), the inherited current tid, regardless of which tid
            // its data was written under.
            entry.getValue().cleanAllData(userId, getTid());
            LogUtil.info("OtpManagerImpl_Mode","");
        }
        SSDataHelper.clearKeyValues();
        SSDataHelper.clearMode();
        LogAgentUtil.monitor("SE", "DELETE_SEED_AND_INDEX", "kf", "", "kf", "SEDeleteEnd", "", "y");
        LogAgentUtil.logBehavorEvent("osp_cm_model_info_clear",type);
    }
    
    /**
     * No lifecycle work: the mode cache is filled in the constructor and grows lazily.
     */
    @Override
    protected void onCreate(Bundle params) {

    }

    @Override
    protected void onDestroy(Bundle params) {

    }

    /**
     * Runs the tid check; its boolean result is dropped here.
     */
    @Override
    public void onTidChanged() {
        checkTidChanged();
    }

    /**
     * Returns true only when a previous tid is known and differs from the current one. While
     * lastTid is still null, for example before any successful applyModelInfo, a new tid deletes
     * nothing.
     */
    @Override
    protected boolean checkTidChanged() {
        if (getUserInfo() == null) {
            LogUtil.info("OtpManagerImpl_Mode", "checkTidChanged: tid changed! skip because uid==null.");
            return false;
        }
        if (skipCheckTid()){
            return false;
        }
        String newTid = getTid();
        // Example: lastTid "A" and getTid() "B" sets lastTid to "B", clears all data for the
        // current user, logs the monitor event and sends a failure message. Nothing is
        // re-requested here.
        if (!TextUtils.equals(lastTid, newTid) && lastTid != null) {
            LogUtil.info("OtpManagerImpl_Mode", "checkTidChanged: tid changed! delete seed and index.");
            String oldTid = lastTid;
            lastTid = newTid;//我记住这个最新的tid，即使初始化失败，也不再请求，等待下一次tid变化时再请求。
            deleteSeed("osp_cm_tid_change");
            //埋点
            LogAgentUtil.monitor("OSPTidChanged","mode","","",OtpStringUtils.getTidFormattedStr(oldTid),OtpStringUtils.getTidFormattedStr(newTid),getSimpleSeed(),getIndex(getUserId()));
            //tid变化
            sendSeedInitMessage(false);
            return true;
        }
        return false;
    }

    /**
     * Returns at once; the check-or-fetch work runs on BackgroundExecutor, and its outcome arrives
     * only through sendSeedInitMessage.
     */
    @Override
    public void initSeed() {
        LogUtil.info("OtpManagerImpl_Mode","initSeed(), method start");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("OtpManagerImpl_Mode","initSeed(),  runnable start");
                final String tid = TidHelper.getTid4Location();
                final String userId = getUserId();
                // Without tid or user there is nothing to key data on. The skip flag is also reset
                // so a stale bypass cannot leak into a later fetch.
                if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(userId)) {
                    LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initSeed(),tid or userId is null, don't initSeed, tid = " + tid + ", uerId = " + userId);
                    sendSeedInitMessage(false);
                    SKIP_ONSITEPAY_SWITCH = false;
                } else {
                    LogUtil.info("OtpManagerImpl_Mode", "initSeed(), begin initCurrentMode ");
                    String initDeviceFlag = OtpShareStoreMode.getString(context, "MODE_SETTING_FILE", "INIT_DEVICE_FLAG" + getUserId() + TidHelper.getTid4Location());
                    LogUtil.info("OtpManagerImpl_Mode", "initCurrentMode, initDeviceFlag = " + initDeviceFlag);
                    // The "GET_MODEL_NEXT_TIME" flag forces a clear and refetch even if local data
                    // would pass checkData. The flag is blanked before the fetch, so it acts once
                    // even when the fetch fails.
                    if (StringUtils.equals(initDeviceFlag, "GET_MODEL_NEXT_TIME")) {
                        LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initCurrentMode, GET_MODEL_NEXT_TIME ");
                        clearAllData(getUserId(), "osp_cm_update_next_time");
                        OtpShareStoreMode.putString(context, "MODE_SETTING_FILE", "INIT_DEVICE_FLAG" + getUserId() + TidHelper.getTid4Location(), "");
                        fetchModelInfo(userId, tid);
                    } else {
                        LogUtil.info("OtpManagerImpl_Mode", "initCurrentMode, no flag, default process check ");
                        CodeMode currentCodeMode = getCurrentMode();
                        if(currentCodeMode != null){
                            LogUtil.info("OtpManagerImpl_Mode", "initCurrentMode, currentMode = " + currentCodeMode);
                            // Local data that fails the mode's own check is discarded and replaced
                            // from the server, with "osp_cm_normal" as the logged reason.
                            if (!currentCodeMode.checkData(userId, tid)) {
                                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initCurrentMode, checkData fail, begin cleandata and  getModelInfo");
                                clearAllData(getUserId(), "osp_cm_normal");
                                fetchModelInfo(userId, tid);
                            } else {
                                // Success is reported before the mode-specific refresh: m1 updates
                                // its expiry time, and m2 sends a CTU with no request object.
                                sendSeedInitMessage(true);
                                LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initCurrentMode, checkData OK");
                                if (currentCodeMode instanceof CodeMode_1) {
                                    ((CodeMode_1) currentCodeMode).updateOtpExpiryTime(userId, tid);
                                }
                                if (currentCodeMode instanceof CodeMode_2) {
                                    ((CodeMode_2) currentCodeMode).sendM2CTU(userId, tid,null);
                                }
                            }
                        } else {
                            LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "initCurrentMode, no currentMode,begin cleandata and rpcAndInitmode");
                            clearAllData(getUserId(),"osp_cm_normal");
                            fetchModelInfo(userId, tid);
                        }
                    }
                }
            }
        });
        LogUtil.info("OtpManagerImpl_Mode","initSeed method end");
    }

    /**
     * Always clears data for the logged-in user, whatever the current mode.
     */
    @Override
    public void deleteSeed(String type) {
        //清理所有的种子
        clearAllData(getUserId(),type);
    }
    /**
     * Does nothing while the legacy mode is active; otherwise it clears all mode data for the
     * given user, seeds included.
     */
    @Override
    public void deleteIndex(String userId,String type){
        //清理所有的数据
        if (!(getCurrentMode()instanceof CodeMode_0_Old)){
            clearAllData(userId,type);
        }
    }

    /**
     * No simple seed exists here; the tid-change monitor event receives this empty string.
     */
    @Override
    protected String getSimpleSeed() {
        return "";
    }

    /**
     * Delegates to the active mode with the logged-in user and current tid. The log records only
     * whether the OTP is empty, never its value.
     */
    @Override
    public String getOtpNum() {
        CodeMode currentMode = getCurrentMode();
        String otpNum = null;
        if (currentMode != null){
            otpNum = currentMode.getOtpNum(getUserId(),getTid(),null);
        }
        LogUtil.info("OtpManagerImpl_Mode", LogUtil.KEY_BIZ_PREFIX + "getOtpNum, otp empty = " + TextUtils.isEmpty(otpNum));
        return otpNum;
    }

    /**
     * With no stored mode it returns Collections.emptyMap(), which is immutable, so callers must
     * not add to the result. Otherwise the map holds OTP_CURRENT_MODE plus the mode's settings. A
     * mode setting with the same key overwrites it, because putAll runs last.
     */
    @Override
    public Map<String, String> getOtpSetting() {

        Map<String,String> map = new HashMap<>();
        String currentMode = OtpShareStoreMode.getString(context, "MODE_SETTING_FILE", "CURRENT_MODE_KEY"+getUserId()+ TidHelper.getTid4Location());
        if (!TextUtils.isEmpty(currentMode)){
            map.put(OTP_CURRENT_MODE,currentMode);
            CodeMode currentCodeMode = getCurrentMode();
            Map<String, String> modeSetting = currentCodeMode.getModeSetting(getUserId(), TidHelper.getTid4Location());
            map.putAll(modeSetting);
        } else {
            map = Collections.emptyMap();
        }
        return map;
    }

    @Override
    public String getDynamicOtp(String type, String channel) {
        LogUtil.info("OtpManagerImpl_Mode","开始生成dynamicId, type = "+type+", extraInfo = "+channel);
        // getCurrentMode never yields null, so the null branch below does not fire with this code.
        CodeMode currentMode = getCurrentMode();
        if (currentMode == null) {
            return null;
        }
        return currentMode.getDynamicOtp(getUserId(),getTid(),type,channel);
    }

    /**
     * Uses the caller's userId but always the current location tid. It returns null when either
     * value is empty, so an index is never read under a blank key.
     */
    @Override
    public String getIndex(String userId) {
        String index = null;
        CodeMode currentMode = getCurrentMode();
        final String tid4Location = TidHelper.getTid4Location();//强制使用当前的tid
        if (currentMode != null
                && !TextUtils.isEmpty(tid4Location)
                && !TextUtils.isEmpty(userId)
                ){
            index = currentMode.getIndex(userId, tid4Location);
            LogUtil.info("OtpManagerImpl_Mode",LogUtil.KEY_BIZ_PREFIX + "getIndex, index = "+index);
        } else {
            LogUtil.info("OtpManagerImpl_Mode", "currentCodeMode or tid not exist, codeMode =  "+currentMode+", tid = "+tid4Location+", userId = "+userId);
        }
        return index;
    }

    /**
     * Accepts model info as JSON from outside instead of by RPC. The skip flag is reset on the
     * caller's thread before scheduling. The userId parameter is used only in the logged events;
     * verification compares against getUserId().
     */
    @Override
    public void initMode(final String modelInfoJson,final String userId) {
        SKIP_ONSITEPAY_SWITCH = false;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String tid = TidHelper.getTid4Location();
                if (TextUtils.isEmpty(modelInfoJson)){
                    LogUtil.info("OtpManagerImpl_Mode", "modelInfoJson is null or empty, modelInfoJson = " + modelInfoJson);
                    LogAgentUtil.logBehavorEvent("osp_3in1_init_model_info", "N", userId + "+" + tid, modelInfoJson);
                    return;
                }

                //验证数据
                ModelInfoResult modelInfoResultPb = JSON.parseObject(modelInfoJson, ModelInfoResult.class);
                final String localeUserId = getUserId();
                boolean verifyModelInfo = verifyModelInfo(modelInfoResultPb, localeUserId, tid);
                if (!verifyModelInfo){
                    LogUtil.info("OtpManagerImpl_Mode", "check fail, modelInfoJson length = " + modelInfoJson.length());
                    LogAgentUtil.logBehavorEvent("osp_3in1_init_model_info", "F", userId + "+" + tid, modelInfoJson);
                    return;
                }

                //执行
                applyModelInfo(modelInfoResultPb);
                // "S" is logged once verification passes; the boolean from applyModelInfo is not
                // checked.
                LogAgentUtil.logBehavorEvent("osp_3in1_init_model_info", "S", userId, "");
            }
        });
    }

    /**
     * Only triggers initSeed, so it returns before the background check finishes.
     */
    @Override
    public void sendTodoMessage() {
        LogUtil.info("OtpManagerImpl_Mode","sendTodoMessage() , call initSeed()");
        initSeed();
        LogUtil.info("OtpManagerImpl_Mode","sendTodoMessage() , call initSeed() end");
    }

    /**
     * Synchronized on this manager, so overlapping background runs make their model-info RPCs one
     * at a time. It returns null when verifyModelInfo rejects the response.
     */
    protected synchronized ModelInfoResult requestSeed(String userId, String tid) {
        LogUtil.debug("OtpManagerImpl_Mode", "requestSeed: ");
        LogUtil.info("OtpManagerImpl_Mode", "请求服务端获取seed");
        ModelInfoResult modelInfoResultPb = OtpRpcHelper.getModelInfo(context, userId, tid);
        if (!verifyModelInfo(modelInfoResultPb, userId, tid)){
            return null;
        }
        return modelInfoResultPb;
    }

    @Override
    public String getInitParamJsonStr() {
        // Serializes the model-info request for the current location tid with fastjson.
        return JSON.toJSONString(OtpRpcHelper.getModelInfoRequest(context, TidHelper.getTid4Location()));
    }

    /**
     * In m2 the CTU goes through CodeMode_2 with the current user and location tid; every other
     * mode sends the request directly through CtuHelper.
     */
    @Override
    public void sendCtu(SendCtuRequest sendCtuRequest) {
        CodeMode currentMode = getCurrentMode();
        if(currentMode != null && currentMode instanceof CodeMode_2){
            LogUtil.debug("OtpManagerImpl_Mode"," sendCtu, M2 mode, send M2 Ctu");
            ((CodeMode_2) currentMode).sendM2CTU(getUserId(),TidHelper.getTid4Location(), sendCtuRequest);
        } else {
            LogUtil.debug("OtpManagerImpl_Mode"," sendCtu, other mode, send ctu direct");
            CtuHelper.sendCtu(sendCtuRequest);
        }
    }

    /**
     * The mode string written as "m_cm" is read for the passed userId, while the CodeMode doing
     * the standalone write comes from getCurrentMode, which keys on the logged-in user. Nothing is
     * written when userId or tid is empty.
     */
    @Override
    public void writeAllInfo(String userId) {
        String fileName = userId;
        LogUtil.info("OtpManagerImpl_Mode","writeAllInfo, begin ");
        String currentModel = OtpShareStoreMode.getString(context, "MODE_SETTING_FILE", "CURRENT_MODE_KEY" + fileName + TidHelper.getTid4Location());
        CodeMode currentMode = getCurrentMode();
        String tid = TidHelper.getTid4Location();
        LogUtil.info("OtpManagerImpl_Mode","writeAllInfo, currentMode = "+currentModel+",userId = "+userId+", tid = "+tid);
        if (currentMode != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(tid)) {
            SSDataHelper.writeSingle("m_cm", currentModel);
            currentMode.writeStandaloneDate(userId, tid);
        } else {
            LogUtil.info("OtpManagerImpl_Mode","writeAllInfo fail , params not correct ");
        }
    }
}
