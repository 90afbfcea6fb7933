/*
 * Detects signs that local login data was copied to, or no longer matches, the current device, and
 * then logs the user out locally or asks the server whether to. startCopyCheck compares the user
 * id saved in SecStore with the AuthService user, and a device-id-changed listener is another
 * trigger; both feed startLogoutProcess. That method picks a local reset, a server check through
 * sendCheckLogoutStrategyRpc, or nothing, from a remote JSON config. A failed server check stores
 * its arguments in SecurityShareStore under hashed keys and registers activity callbacks so that
 * the next resume retries it. Shared state is the singleton, a one-shot reset flag and an atomic
 * in-flight flag for the check RPC.
 */
package com.alipay.mobile.security.devicesync;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.TidInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.alibaba.fastjson.JSON;
import com.alipay.android.app.helper.PayHelperServcie;
import com.alipay.apmobilesecuritysdk.DeviceFingerprintService;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreResult;
import com.alipay.apmobilesecuritysdk.secstore.face.SecStore;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityDbHelper;
import com.alipay.mobile.framework.service.ext.dbhelper.SecurityShareStore;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.LogoutService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.security.devicechange.model.DeviceChangeConfigModel;
import com.alipay.mobile.security.devicechange.model.SecStoreModel;
import com.alipay.mobile.security.securitycommon.LoggerUtils;
import com.alipay.mobile.security.securitycommon.UserBehaviorIdEnum;
import com.alipay.mobilesecurity.biz.gw.service.device.DeviceSecurityFacade;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.EntryStringString;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.MapStringString;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.TerminalCheckRequestPB;
import com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage.TerminalCheckResponsePB;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton. Almost every method catches Throwable and only logs it, so callers never see
 * failures. Slow work runs on executors taken from TaskScheduleService, not on the caller's
 * thread.
 */
public class DeviceIdMonitor {
    public static final String TAG = "DeviceIdMonitor";
    /**
     * Passed as the sourceId for resets, both from server responses and from config-driven local
     * resets. It reaches LogoutService.localLogout and the behavior log.
     */
    public static final String RESET_FROM_LOGIN = "account";
    /**
     * These four codes travel as the "reason" entry of the check RPC. copyCheck sends the first
     * three, one for each failure branch, and the public resetLoginInfo sends FROM_OUT when the
     * caller asks for a server check.
     */
    public static final String REQUEST_TYPE_FILE_COPY = "0"; /** 文件拷贝 */
    public static final String REQUEST_TYPE_UID_NOT_MATCH = "1"; /** 临时文件和缓存的uid不匹配 */
    public static final String REQUEST_TYPE_SET_MARK_NOT_MATCH = "2"; /** 标识已配置但取不到 */
    public static final String REQUEST_TYPE_FROM_OUT = "3"; /** 服务端下发 */
    /**
     * Written under HAS_SET_SEC_KEY only after SecStore.setSafeStore returns 0. copyCheck compares
     * it case-insensitively to tell "never stored" apart from "stored but now unreadable".
     */
    private static final String HAS_SET_SEC_VALUE = "true";
    /**
     * Stored as the retry marker by sendQueryRpcFail and cleared to "" after a non-null RPC
     * response. isQueryLogoutStrategyFailed compares it case-sensitively.
     */
    private static final String QUERY_LOGOUT_STRATEGY_FAILE_VALUE = "true";
    /**
     * Biz type for writes. copyCheck reads with the same literal "login", so both calls name the
     * same value.
     */
    private static final String SEC_STORE_BIZ_TYPE = "login";
    /**
     * Remote config key. Its JSON is parsed into DeviceChangeConfigModel on every getConfig call.
     */
    private static final String DEVICE_CHANGE_CONFIG_KEY = "AC_DEVICE_CHANGE_CONFIG";
    /**
     * Sent as the "requestFrom" entry when a SecStore check triggers the logout process.
     */
    private static final String QUERY_REQUEST_FROM_FILE_COPY = "LOCAL_FILE_COPY";
    /**
     * Sent as "requestFrom" when the device-id-changed listener triggers the logout process. In
     * that case the reason is null.
     */
    private static final String QUERY_REQUEST_FROM_APDID_CHECK = "APDID_CHECK";
    /**
     * SecStore identifier in login-biz
     */
    private static final String SEC_STORE_UID_KEY = "userInfo";
    /**
     * Static but not final because the constructor replaces it with its MD5Util.encrypt result.
     * The hashed string is the SecurityShareStore key for the persisted requestFrom value.
     */
    private static String QUERY_LOGOUT_STRATEGY_REQUEST_FROM = "requestFrom";
    /**
     * Written once by getInstance.
     */
    private static DeviceIdMonitor sInstance;
    /**
     * 是否已重置登录信息
     */
    private boolean mHasReset = false;
    /**
     * The constructor replaces these three plain names with their MD5Util.encrypt results. The
     * hashed strings are the actual SecurityShareStore keys.
     */
    private String HAS_SET_SEC_KEY = "hasSetSecValue";
    private String QUERY_LOGOUT_STRATEGY_FAILE = "queryLogoutStragegyFail";
    private String QUERY_REASON = "querylogoutReason";
    /**
     * 查询rpc是否正在发送
     */
    private AtomicBoolean mHasSendRpc = new AtomicBoolean(false);
    /**
     * Looked up once in the constructor and may be null. fetchUserId checks for that, while
     * copyCheck and getUid look the service up again themselves.
     */
    private AuthService mAuthService;
    /**
     * When null, copy checks, logout processes, resets, TID regeneration and prompts all return
     * without doing anything.
     */
    private TaskScheduleService mScheduleService;
    /**
     * Built in the constructor. It is registered with the Application only after a failed check
     * RPC.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;
    /**
     * Guards against registering the same callbacks twice. It is set only after registration
     * succeeds.
     */
    private boolean mHasRegisterLifecycleCallbacks;

    /**
     * Lazy creation under the class lock. The second null check stops two threads that both saw
     * null from each building an instance.
     */
    public static DeviceIdMonitor getInstance() {
        if (sInstance == null) {
            synchronized (DeviceIdMonitor.class) {
                if (sInstance == null) {
                    sInstance = new DeviceIdMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * All steps share one try block. A Throwable at any step is logged and the remaining steps are
     * skipped, so later services stay null and later keys keep their plain names.
     */
    private DeviceIdMonitor() {
        try {
            initActivityLifecycleCallbacks();
            mAuthService = (AuthService) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
            mScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            // Hashing happens once per construction. Because only the singleton is constructed,
            // the stored keys stay the same for the life of the process.
            HAS_SET_SEC_KEY = MD5Util.encrypt(HAS_SET_SEC_KEY);
            QUERY_LOGOUT_STRATEGY_FAILE = MD5Util.encrypt(QUERY_LOGOUT_STRATEGY_FAILE);
            QUERY_REASON = MD5Util.encrypt(QUERY_REASON);
            QUERY_LOGOUT_STRATEGY_REQUEST_FROM = MD5Util
                .encrypt(QUERY_LOGOUT_STRATEGY_REQUEST_FROM);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "deviceIdMonitor e:" + e);
        }
    }

    /**
     * Disabled only when a config exists and disableSecStoreFunc equals "true" in any case. A
     * missing or unparsable config leaves the SecStore check enabled.
     */
    private boolean isDisableSecStore() {
        DeviceChangeConfigModel deviceChangeConfigModel = getConfig();
        if (deviceChangeConfigModel != null
            && "true".equalsIgnoreCase(deviceChangeConfigModel.getDisableSecStoreFunc())) {
            LoggerFactory.getTraceLogger().debug(TAG, "updateSecData config forbidden");
            return true;
        }
        return false;
    }

    /**
     * Not cached: every call reads the config service and parses again. It returns null when the
     * service is missing or when reading or parsing throws.
     */
    private DeviceChangeConfigModel getConfig() {
        AliUserLog.i(TAG, "getConfig");
        try {
            ConfigService service = (ConfigService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(ConfigService.class.getName());
            if (service != null) {
                String config = service.getConfig(DEVICE_CHANGE_CONFIG_KEY);
                LoggerFactory.getTraceLogger().info(TAG, "getConfig content:" + config);
                return JSON.parseObject(config, DeviceChangeConfigModel.class);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "getConfig e:" + t);
        }
        return null;
    }

    /**
     * 更新secstore加密文件的数据
     */
    public void updateSecData(String uid) {
        // Writes the user id into SecStore so that a later copyCheck can compare it with the
        // logged-in user. It does nothing when the feature is disabled by config.
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "updateSecData userid:" + uid);
            if (isDisableSecStore()) {
                LoggerFactory.getTraceLogger().debug(TAG, "updateSecData disable");
                return;
            }

            // An empty argument falls back to the current AuthService user. For example,
            // copyCheck's updateSecData(null) stores whoever is logged in.
            String uidToUse = uid;
            if (TextUtils.isEmpty(uidToUse)) {
                uidToUse = fetchUserId();
            }
            // With no user at all, nothing is written, so the "has set" mark stays unset and the
            // next check again takes the not-stored branch.
            if (TextUtils.isEmpty(uidToUse)) {
                LoggerFactory.getTraceLogger().debug(TAG, "fetch userid:" + uidToUse);
                return;
            }

            // The record is a SecStoreModel serialized by fastjson. copyCheck parses it back with
            // the same class, so the two must stay in step.
            SecStoreModel secStore = new SecStoreModel();
            secStore.setUserId(uidToUse);
            String secStoreValue = JSON.toJSONString(secStore);
            setStorageValue(SEC_STORE_UID_KEY, secStoreValue);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "updateSecData e:" + e);
        }
    }

    /**
     * Returns null when the auth service was not found or has no current user.
     */
    private String fetchUserId() {
        String uidToUse = null;
        if (mAuthService == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "update sec auth service null");
        } else {
            UserInfo userInfo = mAuthService.getUserInfo();
            if (userInfo == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "updateSecData userinfo null");
            } else {
                uidToUse = userInfo.getUserId();
            }
        }
        return uidToUse;
    }

    /**
     * 模拟copy导致，检测secstore和authservice的uid是否一致
     */
    private void copyCheck(String key) {
        // Branches on the SecStore errCode. For 0 it compares the stored and current uids, for
        // 10001 it checks whether a record was ever written, and for 10002 it starts the logout
        // process directly. Any other code, or a null result, only writes the behavior log.
        try {
            String uid = null;
            LoggerFactory.getTraceLogger().debug(TAG, "getStorageValue");
            SecStoreResult secStoreInfo = SecStore.getSafeStore(key, "login");
            String behaviorMsg = null;
            if (secStoreInfo != null) {
                AliUserLog.i(TAG, "getStorageValue errCode:" + secStoreInfo.errCode);
                if (secStoreInfo.errCode == 0) {
                    try {
                        // A parse failure leaves uid null. With a non-empty current user, that
                        // counts as a mismatch below.
                        SecStoreModel secStoreModel = JSON.parseObject(secStoreInfo.value,
                            SecStoreModel.class);
                        if (secStoreModel != null) {
                            uid = secStoreModel.getUserId();
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error(TAG, "copyCheck parse e:" + e);
                    }

                    // Looked up fresh here rather than through mAuthService.
                    AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext()
                        .getExtServiceByInterface(AuthService.class.getName());
                    UserInfo userInfo = authService.getUserInfo();
                    if (userInfo != null) {
                        String uidFromAuth = userInfo.getUserId();
                        LoggerFactory.getTraceLogger().info(TAG,
                            "from authservice uid:" + uidFromAuth);
                        LoggerFactory.getTraceLogger().info(TAG, "from secttore uid:" + uid);

                        // No action without a logged-in user. For example, stored "A" and current
                        // "B", or stored null and current "B", start the logout process with
                        // UID_NOT_MATCH, while stored "A" and current "A" do nothing.
                        if (!TextUtils.isEmpty(uidFromAuth) && !(TextUtils.equals(uid, uidFromAuth))) {
                            startLogoutProcess(QUERY_REQUEST_FROM_FILE_COPY,
                                REQUEST_TYPE_UID_NOT_MATCH);
                            behaviorMsg = "uidnotmatch";
                        }
                    }
                } else if (secStoreInfo.errCode == 10001) {
                    // 未配置过时拿不到值，需要和已配置但没取到值的情况区分
                    String res = SecurityShareStore.getString(LauncherApplicationAgent
                        .getInstance().getApplicationContext(), HAS_SET_SEC_KEY);
                    // The mark lives in SecurityShareStore, which is separate from SecStore. So
                    // "mark present but no value" means a value was written earlier and can no
                    // longer be read here.
                    LoggerFactory.getTraceLogger().info(TAG, "getStorageValue not fund v:" + res);
                    if (HAS_SET_SEC_VALUE.equalsIgnoreCase(res)) {
                        behaviorMsg = "setmarknotmatch";
                        // 已经配置过，但是拿不到secstore中的值
                        startLogoutProcess(QUERY_REQUEST_FROM_FILE_COPY,
                            REQUEST_TYPE_SET_MARK_NOT_MATCH);
                    } else {
                        // No mark means this looks like a first run. The current user is stored
                        // now, and on success the mark is set for future checks.
                        updateSecData(null); // userid传null
                    }
                } else if (secStoreInfo.errCode == 10002) {
                    // This branch starts the logout process without comparing uids and leaves
                    // behaviorMsg null.
                    startLogoutProcess(QUERY_REQUEST_FROM_FILE_COPY, REQUEST_TYPE_FILE_COPY);
                } else {
                    // other error
                }
            }
            // Logs the errCode as a string, or null when SecStore returned nothing. behaviorMsg
            // stays null except in the mismatch and mark branches.
            if (secStoreInfo != null) {
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "getsecuserid",
                    "DC-GET-SEC-180107-02", secStoreInfo.errCode + "", behaviorMsg);
            } else {
                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "getsecuserid",
                    "DC-GET-SEC-180107-02", null, behaviorMsg);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "checkCopy e:" + e);
        }
    }

    /**
     * Queues the check on the RPC executor. A pending failed server check takes priority: it is
     * resent and the SecStore check is skipped for this run.
     */
    public void startCopyCheck() {
        ThreadPoolExecutor executor;
        if (mScheduleService == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "startcopy scheduleservice null");
            return;
        }
        executor = mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        if (executor == null) {
            LoggerFactory.getTraceLogger().info(TAG, "startCopyCheck executor null");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                LoggerFactory.getTraceLogger().info(TAG, "startCopyCheck");
                try {
                    // The persisted failure marker survives restarts, so a check that failed in an
                    // earlier session is retried here before any new check.
                    if (isQueryLogoutStrategyFailed()) {
                        LoggerFactory.getTraceLogger().info(TAG, "last rpc failed");
                        reSendCheckLogoutStrategyRpc();
                        return;
                    }

                    if (isDisableSecStore()) {
                        LoggerFactory.getTraceLogger().info(TAG, "startCopyCheck disable ");
                        return;
                    }
                    copyCheck(SEC_STORE_UID_KEY);
                } catch (Throwable e) {
                    // The Throwable itself is not included in this log line.
                    LoggerFactory.getTraceLogger().error(TAG, "startCopyCheck");
                }
            }
        });
    }

    /**
     * The logoutType parameter is the requestFrom value for the RPC, unlike the config's own
     * logoutType, which chooses the action. The config is read again on the worker thread.
     */
    private void startLogoutProcess(final String logoutType, final String reason) {
        try {
            ThreadPoolExecutor executor;
            if (mScheduleService == null) {
                LoggerFactory.getTraceLogger().info(TAG, "scheduleservice null");
                return;
            }
            executor = mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
            if (executor == null) {
                LoggerFactory.getTraceLogger().info(TAG, "startCopyCheck executor null");
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LoggerFactory.getTraceLogger().info(TAG,
                        "startLogoutProcess logoutType:" + logoutType);
                    DeviceChangeConfigModel deviceChangeConfigModel = getConfig();
                    // With no config at all, the server is asked.
                    if (deviceChangeConfigModel == null) {
                        DeviceIdMonitor.this.sendCheckLogoutStrategyRpc(logoutType, reason);
                        return;
                    }

                    // Config "1" does nothing, "2" resets locally, and "3" asks the server. Any
                    // other value, including null, also does nothing.
                    if ("1".equals(deviceChangeConfigModel.getLogoutType())) {

                        return;
                    }

                    if ("2".equals(deviceChangeConfigModel.getLogoutType())) {
                        // This goes through the public resetLoginInfo with a null type. Because
                        // that is not "needServerCheck", the user is logged out, the TID is reset
                        // and the login app is opened, with triggerType "local".
                        DeviceIdMonitor.this.resetLoginInfo(null, DeviceIdMonitor.RESET_FROM_LOGIN);

                        return;
                    }
                    if ("3".equals(deviceChangeConfigModel.getLogoutType())) {
                        DeviceIdMonitor.this.sendCheckLogoutStrategyRpc(logoutType, reason);

                        return;
                    }
                }
            });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "startLogoutProcess e:" + e);
        }
    }

    /**
     * Reports mHasReset: true after the first reset accepted in this process, and never cleared
     * afterwards.
     */
    public boolean isDeviceCopyHasLogout() {
        LoggerFactory.getTraceLogger().debug(TAG, "isDeviceCopyHasLogout hasreset:" + mHasReset);
        return mHasReset;
    }

    /**
     * "needServerCheck" sends the server check with sourceId as requestFrom and reason FROM_OUT.
     * Any other type, including null, resets at once and opens the login app.
     */
    public void resetLoginInfo(String logoutType, String sourceId) {
        try {
            LoggerFactory.getTraceLogger().debug(
                TAG,
                "resetLoginInfo type:" + logoutType + ((" sourceId:")) + sourceId);
            if ("needServerCheck".equals(logoutType)) {
                sendCheckLogoutStrategyRpc(sourceId, DeviceIdMonitor.REQUEST_TYPE_FROM_OUT);

                return;
            }

            resetLoginInfo(true, sourceId, "local");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, "resetLoginInfo e:" + t);
        }
    }

    /**
     * Builds one key/value entry for the RPC's externParams. A null value is stored as is.
     */
    private EntryStringString makeInfo(String key, String value) {
        EntryStringString info = new EntryStringString();
        info.key = key;
        info.value = value;
        return info;
    }

    /**
     * Returns the current user id, or null when nobody is logged in.
     */
    private String getUid() {
        AuthService authService = (AuthService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        return userInfo.getUserId();
    }

    /**
     * If an earlier check failed, it resends that check and returns without registering the
     * listener in this call.
     */
    public void registerDeviceIdChangeListener() {
        LoggerFactory.getTraceLogger().info(TAG, "registerDeviceIdChangeListener");
        try {
            if (isQueryLogoutStrategyFailed()) {
                reSendCheckLogoutStrategyRpc();

                return;
            }

            DeviceFingerprintService deviceFingerprintService = (DeviceFingerprintService) LauncherApplicationAgent
                .getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(DeviceFingerprintService.class.getName());
            if (deviceFingerprintService != null) {
                deviceFingerprintService.registDeviceIdChanged(new APSecuritySdk.DeviceIdChangedListener() {
                    @Override
                    public void onDeviceIdChanged(int type) {
                        AliUserLog.i(TAG, "registerDeviceIdChangeListener id changed type:" + type);
                        // Only change type 1 is acted on. Other types are just logged.
                        if (type == 1) {
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                                "devicechangenotify", "DC-CHAGE-180107-01", "", "");
                            // This needs the config to opt in explicitly, because
                            // isEnableApdidCheck defaults to false.
                            if (isEnableApdidCheck()) {
                                startLogoutProcess(QUERY_REQUEST_FROM_APDID_CHECK, null);
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "registerDeviceIdChangeListener e:" + t);
        }
    }

    /**
     * Enabled only when a config exists and disableDeviceChangeFunc equals "false" in any case.
     * For example, a missing config or a missing field both give false, the opposite default to
     * isDisableSecStore.
     */
    private boolean isEnableApdidCheck() {
        DeviceChangeConfigModel deviceChangeConfigModel = getConfig();
        if (deviceChangeConfigModel != null
            && "false".equalsIgnoreCase(deviceChangeConfigModel.getDisableDeviceChangeFunc())) {
            LoggerFactory.getTraceLogger().debug(TAG, "enableapdid");
            return true;
        }
        return false;
    }

    /**
     * 重置登录信息：登出、重新生成tid，按需跳转登录页
     * 
     * @param sourceId 触发清理账号页面来源
     */
    private synchronized void resetLoginInfo(final boolean startLoginActivity, final String sourceId, final String
            triggerType) {
        // Test and set of mHasReset happen under the instance lock. Concurrent triggers, such as a
        // server response and a config-driven reset, therefore produce at most one reset per
        // process.
        try {
            if (mHasReset) {
                LoggerFactory.getTraceLogger().info(TAG, "resetLoginInfo hasReset");
                return;
            }

            // Set before the scheduler checks below and never cleared.
            mHasReset = true;
            if (mScheduleService == null) {
                LoggerFactory.getTraceLogger().info(TAG, "resetLoginInfo schedulenull");
                return;
            }
            ThreadPoolExecutor executor = mScheduleService
                .acquireExecutor(TaskScheduleService.ScheduleType.RPC);
            if (executor == null) {
                LoggerFactory.getTraceLogger().info(TAG, "resetLoginInfo executor null");
                return;
            }
            // Order: behavior log, logout, TID regeneration, then the login app. logout and
            // reGenerateTid only queue work on the URGENT executor, so goToLogin is started
            // without waiting for them.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                        "devicechangelogout", "DC-LOGOUT-180107-06", sourceId, triggerType);
                    DeviceIdMonitor.this.logout(sourceId);
                    DeviceIdMonitor.this.reGenerateTid();
                    if (startLoginActivity) {
                        goToLogin();
                    }
                }
            });
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "resetLoginInfo e:" + t);
        }
    }

    /**
     * Looks up its own TaskScheduleService and runs localLogout with the given sourceId on the
     * URGENT executor.
     */
    private void logout(final String sourceId) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "logout");
            TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            if (taskScheduleService == null) {
                LoggerFactory.getTraceLogger().debug(TAG,
                    "processLogout scheduleService is null");
                return;
            }
            taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(
                new Runnable() {
                    @Override
                    public void run() {
                        LogoutService logoutService = (LogoutService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext()
                            .getExtServiceByInterface(LogoutService.class.getName());
                        logoutService.localLogout(sourceId);
                        LoggerFactory.getTraceLogger().debug(TAG,
                            "deviceid change send logout broadcast");
                    }
                });
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "logout e:" + e);
        }

    }

    /**
     * Starts the login app by app id with LoginSource "deviceIdChange" in the bundle. It is
     * reached only when startLoginActivity is true.
     */
    private void goToLogin() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "goToLogin");
            Bundle bundle = new Bundle();
            bundle.putString("LoginSource", "deviceIdChange");
            LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().startApp(null, "20000008", bundle);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "gotologin:" + e);
        }
    }

    /**
     * Both steps share one try on the URGENT executor, so a failure in the auto-login flag update
     * also skips resetTID.
     */
    private void reGenerateTid() {
        AliUserLog.i(TAG, "reGenerateTid");
        try {
            if (mScheduleService == null) {
                return;
            }
            ThreadPoolExecutor executor = mScheduleService
                .acquireExecutor(TaskScheduleService.ScheduleType.URGENT);
            if (executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SecurityDbHelper.getInstance(
                            LauncherApplicationAgent.getInstance().getApplicationContext())
                            .updateUserAutoLoginFlag(null);
                        PayHelperServcie service = (PayHelperServcie) LauncherApplicationAgent
                            .getInstance()
                            .getMicroApplicationContext()
                            .getExtServiceByInterface(PayHelperServcie.class.getName());
                        service.resetTID();
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error(TAG, "generatetid1:" + t);
                    }
                }
            });
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, "generatetid:" + t);
        }
    }

    /**
     * Skipped only when both features are off, that is, SecStore disabled and the device-change
     * check not enabled. For example, disableSecStoreFunc "true" with no disableDeviceChangeFunc
     * returns here, while disableSecStoreFunc "true" with disableDeviceChangeFunc "false" still
     * sends.
     */
    public void sendCheckLogoutStrategyRpc(final String logoutType, final String reason) {
        try {
            if (isDisableSecStore() && !isEnableApdidCheck()) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "sendCheckLogoutStrategyRpc function disable");
                return;
            }
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "askservicerequest",
                "DC-SEVICE-REQUEST-180107-04", "", "");
            LoggerFactory.getTraceLogger().info(TAG,
                "sendCheckLogoutStrategyRpc mIsSendingQueryRpc:" + mHasSendRpc);
            // Only one check RPC may be in flight. The flag is cleared in sendQueryRpcFail or when
            // the RPC cannot be dispatched, so after any non-null response no further check is
            // sent for the rest of the process.
            if (!mHasSendRpc.compareAndSet(false, true)) {
                return;
            }
            ThreadPoolExecutor executor;
            // Each missing dependency below clears the in-flight flag before returning, so a later
            // call can try again.
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName());
            final RpcService rpcService = (RpcService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());

            if (scheduleService == null || rpcService == null) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "sendCheckLogoutStrategyRpc service null:");
                mHasSendRpc.set(false);
                return;
            }

            final DeviceSecurityFacade deviceSecurityFacade = rpcService
                .getRpcProxy(DeviceSecurityFacade.class);
            if (deviceSecurityFacade == null) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "sendCheckLogoutStrategyRpc facade null");
                mHasSendRpc.set(false);
                return;
            }
            executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
            if (executor == null) {
                LoggerFactory.getTraceLogger().info(TAG,
                    "sendCheckLogoutStrategyRpc executor null");
                mHasSendRpc.set(false);
                return;
            }
            // The request is built and sent on the RPC executor thread, and checkTerminalCopy
            // blocks that thread until the server replies.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        TerminalCheckRequestPB pb = new TerminalCheckRequestPB();
                        pb.apdid = AppInfo.getInstance().getApdid();
                        pb.apdidToken = AppInfo.getInstance().getApdidToken();
                        pb.appVersion = AppInfo.getInstance().getProductVersion();
                        pb.mobileBrand = DeviceInfo.getInstance().getmMobileBrand();
                        pb.mobileModel = DeviceInfo.getInstance().getmMobileModel();
                        // tid stays unset when AppInfo has no TidInfo.
                        TidInfo tidInfo = AppInfo.getInstance().getTidInfo();
                        if (tidInfo != null) {
                            pb.tid = tidInfo.getMspTid();
                        }
                        pb.platform = AppInfo.getInstance().getProductId();
                        pb.utdid = com.ali.user.mobile.info.DeviceInfo.getInstance().getUtDid();
                        MapStringString extParams = new MapStringString();
                        List<EntryStringString> infoList = new LinkedList<EntryStringString>();
                        // The reason is null for device-id-change triggers, and the uid is null
                        // when nobody is logged in. Both are still added as entries.
                        infoList.add(makeInfo("requestFrom", logoutType));
                        infoList.add(makeInfo("reason", reason));
                        infoList.add(makeInfo("uid", getUid()));

                        extParams.entries = infoList;
                        pb.externParams = extParams;
                        TerminalCheckResponsePB terminalCheckResponsePB = deviceSecurityFacade
                            .checkTerminalCopy(pb);
                        // A null response is handled like an RpcException: the arguments are
                        // persisted and retried on the next activity resume.
                        if (terminalCheckResponsePB == null) {
                            LoggerFactory.getTraceLogger().info(TAG,
                                "sendCheckLogoutStrategyRpc check res null");
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                                "askserviceresponexception", "DC-SEVICE-RESPONSE-180326-05",
                                "faild", "");
                            sendQueryRpcFail(logoutType, reason);
                            return;
                        }
                        LoggerFactory.getTraceLogger().info(TAG,
                            "check response:" + terminalCheckResponsePB.toString());
                        // needDelLogin "true" with an empty promptTxt resets and opens the login
                        // app. With a prompt, it resets without opening login and shows the prompt
                        // instead. Because resetLoginInfo is one-shot, the reset may do nothing if
                        // one already ran.
                        if ("true".equals(terminalCheckResponsePB.needDelLogin)) {
                            if (TextUtils.isEmpty(terminalCheckResponsePB.promptTxt)) {
                                resetLoginInfo(true, RESET_FROM_LOGIN, "server");
                                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                                    "askserviceresponsedelete", "DC-SEVICE-RESPONSE-180107-08",
                                    "", "");
                            } else {
                                resetLoginInfo(false, RESET_FROM_LOGIN, "server");
                                LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                                    "askserviceresponsealert", "DC-SEVICE-RESPONSE-180107-07",
                                    "", "");
                            }
                            if (!TextUtils.isEmpty(terminalCheckResponsePB.promptTxt)) {
                                showPrompt(terminalCheckResponsePB.promptTxt);
                            }

                        } else {
                            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                                "askserviceresponexception", "DC-SEVICE-RESPONSE-180326-05",
                                "faild", "");
                        }

                        // Empty strings clear the persisted retry state, so
                        // isQueryLogoutStrategyFailed returns false on the next start.
                        SecurityShareStore
                            .putString(LauncherApplicationAgent.getInstance()
                                    .getApplicationContext(),
                                QUERY_LOGOUT_STRATEGY_FAILE, "");
                        SecurityShareStore.putString(LauncherApplicationAgent.getInstance()
                                .getApplicationContext(), QUERY_LOGOUT_STRATEGY_REQUEST_FROM, "");
                        SecurityShareStore.putString(LauncherApplicationAgent.getInstance()
                            .getApplicationContext(), QUERY_REASON, "");
                        // Retrying on resume is no longer needed once a response has arrived.
                        unRegisterLifecycleCallbacks();
                        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                            "askserviceresponsesuccess", "DC-SEVICE-RESPONSE-180107-05", "", "");
                    } catch (RpcException e) {
                        LoggerFactory.getTraceLogger().info(TAG, "check e:" + e);
                        LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT,
                            "askserviceresponexception", "DC-SEVICE-RESPONSE-180326-05",
                            "exception", "");
                        sendQueryRpcFail(logoutType, reason);
                    } finally {
                        LoggerFactory.getTraceLogger().info(TAG,
                            "sendCheckLogoutStrategyRpc finally");
                    }
                }
            });

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "sendCheckLogoutStrategyRpc e:" + e);
        }
    }

    /**
     * Persists the marker, requestFrom and reason so that reSendCheckLogoutStrategyRpc can rebuild
     * the same request after a restart or on resume.
     */
    private void sendQueryRpcFail(String logoutType, String reason) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "sendQueryRpcFail");
            SecurityShareStore.putString(LauncherApplicationAgent.getInstance()
                    .getApplicationContext(), QUERY_LOGOUT_STRATEGY_FAILE,
                QUERY_LOGOUT_STRATEGY_FAILE_VALUE);
            SecurityShareStore.putString(LauncherApplicationAgent.getInstance()
                    .getApplicationContext(), QUERY_LOGOUT_STRATEGY_REQUEST_FROM,
                logoutType);
            SecurityShareStore.putString(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), QUERY_REASON, reason);
            registerActivityLifeCycleCallbacks(); // 调用此方法后，在onresume事件中会重试rpc请求
            // Cleared last, after the arguments are stored, so a retry can pass the in-flight
            // guard and read complete values.
            mHasSendRpc.set(false);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "sendqueryrpcfail e:" + e);
        }
    }

    /**
     * Only onActivityResumed does any work; every other callback is empty.
     */
    private void initActivityLifecycleCallbacks() {
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LoggerFactory.getTraceLogger().info(TAG, "activity resume");
                checkAndReSendCheckRpc();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    /**
     * 检查是否需要重试，需要时重新调用rpc
     */
    public void checkAndReSendCheckRpc() {
        // Logged at error level even on the normal path. While the callbacks are registered, every
        // resume reads the marker, and mHasSendRpc keeps retries from overlapping.
        LoggerFactory.getTraceLogger().error(TAG, "checkAndReSendCheckRpc");
        try {
            if (isQueryLogoutStrategyFailed()) {
                reSendCheckLogoutStrategyRpc();
            }
        } catch (Throwable ex) {
            LoggerFactory.getTraceLogger().error(TAG, "checkAndSendCheckRpc e:" + ex);
        }
    }

    /**
     * True only when the stored value equals "true" exactly. A missing value or a Throwable gives
     * false.
     */
    private boolean isQueryLogoutStrategyFailed() {
        try {
            String v = SecurityShareStore.getString(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), QUERY_LOGOUT_STRATEGY_FAILE);
            LoggerFactory.getTraceLogger().error(TAG,
                "isQueryLogoutStrategyFailed:" + v);
            if (QUERY_LOGOUT_STRATEGY_FAILE_VALUE.equals(v)) {
                return true;
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG,
                "isQueryLogoutStrategyFailed:e" + e);
        }
        return false;
    }

    /**
     * Sends again with the stored requestFrom and reason, which may be null or empty. The usual
     * guards in sendCheckLogoutStrategyRpc still apply.
     */
    private void reSendCheckLogoutStrategyRpc() {
        try {
            String logoutType = SecurityShareStore.getString(LauncherApplicationAgent.getInstance()
                    .getApplicationContext(),
                QUERY_LOGOUT_STRATEGY_REQUEST_FROM);
            String reason = SecurityShareStore.getString(LauncherApplicationAgent.getInstance()
                .getApplicationContext(), QUERY_REASON);
            sendCheckLogoutStrategyRpc(logoutType, reason);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "reSendCheckLogoutStrategyrpc e:" + e);
        }
    }

    /**
     * 用于查询接口失败后，启动的activity生命周期监控，用于重新请求接口
     */
    private void registerActivityLifeCycleCallbacks() {
        // Registers on the application context, so resumes of any activity trigger the retry
        // check.
        try {
            if (mHasRegisterLifecycleCallbacks) {
                LoggerFactory.getTraceLogger().debug(TAG, "has register activitycallback");
                return;
            }
            LauncherApplicationAgent.getInstance().getApplicationContext()
                .registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mHasRegisterLifecycleCallbacks = true;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "register lifecycle e:" + e);
        }
    }

    /**
     * 只有确认接口成功之后才调用unregisterLifecycleCallbacks，否则不重复unregister
     */
    private void unRegisterLifecycleCallbacks() {
        // Unregisters only if registration happened earlier. It is called after a non-null RPC
        // response.
        try {
            if (mActivityLifecycleCallbacks != null && mHasRegisterLifecycleCallbacks) {
                LauncherApplicationAgent.getInstance().getApplicationContext()
                    .unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "register lifecycle e:" + e);
        }
    }

    /**
     * Opens a prompt app by app id with the message, the hideNegativeBtn and ignoreTime flags, and
     * the logon id when a user is present. An empty message or a missing scheduler skips it.
     */
    private void showPrompt(final String messageToShow) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "showPrompt");
            if (TextUtils.isEmpty(messageToShow)) {
                LoggerFactory.getTraceLogger().debug(TAG, "showPrompt msg null");
                return;
            }
            if (mScheduleService == null) {
                LoggerFactory.getTraceLogger().debug(TAG, "showPrompt schedule service null");
                return;
            }

            mScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.URGENT).execute(
                new Runnable() {
                    @Override
                    public void run() {
                        AuthService authService = (AuthService) LauncherApplicationAgent
                            .getInstance().getMicroApplicationContext()
                            .getExtServiceByInterface(AuthService.class.getName());
                        UserInfo userInfo = authService.getUserInfo();
                        LoggerFactory.getTraceLogger().info(TAG, "开始弹出设备锁提示框");
                        Bundle bundle = new Bundle();
                        bundle.putString("messageToShow", messageToShow);
                        bundle.putString("hideNegativeBtn", "true");
                        bundle.putString("ignoreTime", "true");
                        if (userInfo != null) {
                            bundle.putString("loginId", userInfo.getLogonId());
                        }
                        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .startApp(null, "20000257", bundle);
                    }
                });

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().info(TAG, "showPrompt e:" + e);
        }
    }

    /**
     * 设置secstore值
     */
    private void setStorageValue(String key, String value) {
        try {
            LoggerFactory.getTraceLogger().debug(TAG, "setStoreagevalue:val" + value);

            // A return code of 0 counts as success. Only then is the "has set" mark written, which
            // copyCheck relies on to tell an unreadable record from one never stored.
            int setCode = SecStore.setSafeStore(key, value, SEC_STORE_BIZ_TYPE);
            LoggerFactory.getTraceLogger().info(TAG, "setStoreagevalue re:" + setCode);
            if (setCode == 0) {
                LoggerFactory.getTraceLogger().debug(TAG, "update sharepref");
                SecurityShareStore.putString(
                    LauncherApplicationAgent.getInstance().getApplicationContext(),
                    HAS_SET_SEC_KEY, HAS_SET_SEC_VALUE);
            }
            // The return code is logged whether or not the write succeeded.
            LoggerUtils.writeUpdateBehaviorLog(UserBehaviorIdEnum.EVENT, "setsecuserid",
                "DC-SET-SEC-180107-03", String.valueOf(setCode), "");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "setStorageValue e:" + e);
        }
    }

}
