/*
 * Decides whether xMedia features such as OCR and pose detection may run on this device, combining
 * a local NEON and API-level check with cloud keys from ConfigService. A lazily created singleton
 * registers a local broadcast receiver when it is built, and both construction and each
 * config-change broadcast queue updateConfigInner on the IO executor, which fetches every key in
 * deviceConfigKeys and hands it to DeviceConfigUtils. The support checks and the pose params
 * getter read those keys back through DeviceConfigUtils.a and parse them into cached per-feature
 * config objects.
 */
package com.ant.phone.xmedia.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.ant.phone.xmedia.api.utils.NativeSupportHelper;
import com.ant.phone.xmedia.log.MLog;

import java.util.Map;

/**
 * config 管理类 管理config变化
 *
 */
public class ConfigManager {
    private final static String TAG = "ConfigManager";
    private static ConfigManager mInstance;

    /**
     * Fetched from ConfigService and passed to DeviceConfigUtils on every update, in this order;
     * the last key holds pose-detection parameters rather than a device list.
     */
    private String [] deviceConfigKeys = new String[]{
            "XMEDIA_NEON_INCOMPATIBLE",
            "XMEDIA_OCR_WHITE_LIST",
            "XMEDIA_OCR_BLACK_LIST",
            "xMedia_xNN_config",
            "XMEDIA_POSE_DETECT_WHITE_LIST",
            "XMEDIA_POSE_DETECT_BLACK_LIST",

            // params key
            "XMEDIA_POSE_DETECT_PARAMS"
    };

    /**
     * Replaced by a new object on every getXMediaNeonConfig call, so it holds only the latest
     * result.
     */
    private XMediaNeonConfig xMediaNeonConfig = null;
    /**
     * Created lazily in supportOCR and then reused, so its value carries over between calls.
     */
    private XMediaOCRWhiteConfig mOCRWhiteConfig = null;
    private XMediaOCRBlackConfig mOCRBlackConfig = null;
    /**
     * Shared by getPoseDetectParams and surrportPoseDetect; whichever runs first creates it and
     * runs a synchronous update.
     */
    private XMeidaPoseDetectConfig mPoseDetectConfig = null;

    private Context mContext;
    private LocalBroadcastManager mBroadcastManager;
    private ConfigChangeReceiver mReceiver;

    /**
     * Each instance built registers its own receiver and queues an asynchronous load of all keys.
     */
    public ConfigManager(){
        mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (null != mBroadcastManager) {
            mReceiver = new ConfigChangeReceiver();
            mBroadcastManager.registerReceiver(mReceiver,
                    new IntentFilter("com.alipay.mobile.client.CONFIG_CHANGE"));
        }

        updateConfig(true);
    }

    /**
     * Double-checked locking on the class creates the shared instance on the first call; later
     * calls skip the lock.
     */
    public static ConfigManager getInstance(){
        if (null == mInstance){
            synchronized (ConfigManager.class){
                if (null == mInstance){
                    mInstance = new ConfigManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * For each key, a non-null value goes to DeviceConfigUtils.b(name, value), and
     * DeviceConfigUtils.b(name) is called either way. The try wraps the whole loop, so a Throwable
     * is logged and the keys after the failing one are skipped this round.
     */
    private void updateConfigInner() {
        try {
            ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().
                    getMicroApplicationContext().
                    findServiceByInterface(ConfigService.class.getName());
            // 获取所有 config
            if (null != configService){
                for (String name: deviceConfigKeys){
                    String value = configService.getConfig(name);
                    if (null != value){
                        DeviceConfigUtils.b(name, value);
                    }
                    DeviceConfigUtils.b(name);
                }
            }
        }catch (Throwable e){
            MLog.e(TAG, "updateConfigInner", e);
        }
    }

    /**
     * Reads directly from ConfigService, bypassing DeviceConfigUtils; the empty string comes back
     * only when the service is not found.
     */
    public String getConfig(String configKey){
        String ret = "";

        ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().
                findServiceByInterface(ConfigService.class.getName());
        if (null != configService){
            ret = configService.getConfig(configKey);
        }

        return ret;
    }

    /**
     * The params string is re-parsed on every call, and the map returned is the one in
     * defaultParams.
     */
    public Map<String, String> getPoseDetectParams(){
        Map<String, String> ret;

        if (null == mPoseDetectConfig){
            mPoseDetectConfig = new XMeidaPoseDetectConfig();
            updateConfig(false);
        }

        // 获取pdp config
        String pdpConfig = DeviceConfigUtils.a(
                "XMEDIA_POSE_DETECT_PARAMS", "");
        mPoseDetectConfig.parseParams(pdpConfig);

        ret = mPoseDetectConfig.defaultParams;

        return ret;
    }

    /**
     * Looks up the DeviceConfig for the key and fills the new object from it through
     * XMediaNeonConfig.a.
     */
    public XMediaNeonConfig getXMediaNeonConfig(String key){
        XMediaNeonConfig config;

        DeviceConfig deviceConfig = DeviceConfigUtils.a(key);
        xMediaNeonConfig = null;
        xMediaNeonConfig = new XMediaNeonConfig();
        XMediaNeonConfig.a(xMediaNeonConfig, deviceConfig);

        config = xMediaNeonConfig;

        return config;
    }

    /**
     * Runs no update of its own, so it reads whatever the last update left.
     */
    public String getXNNConfig(){
        // 获取xnn config
        String xNNConfig = DeviceConfigUtils.a(
                "xMedia_xNN_config", "");

        return xNNConfig;
    }

    /**
     * Passes this key's current ConfigService value to DeviceConfigUtils.b before reading it back.
     * With a pipe in field e, the second segment must parse to 1: "abc|1" gives true, while
     * "abc|0" or "abc|" (split drops the trailing empty segment) gives false. Without a pipe, e
     * must be "0" and field d must parse to 1. Parse errors are logged and leave false.
     */
    public boolean isDeviceCompatible(String key){
        boolean ret = false;

        ConfigService deviceControllerService = (ConfigService)
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());

        if (deviceControllerService != null) {
            DeviceConfigUtils.b(key, deviceControllerService.getConfig(key));
            DeviceConfig deviceConfig = DeviceConfigUtils.a(key);

            String []arr;
            String suffixString;
            int suffix;
            if (null != deviceConfig && !TextUtils.isEmpty(deviceConfig.e)) {
                try {
                    if (deviceConfig.e.contains("|")) {
                        arr = deviceConfig.e.split("\\|");

                        if (arr.length > 1) {
                            suffixString = arr[1];
                            suffix = Integer.parseInt(suffixString);
                            if (1 == suffix) {
                                ret = true;
                            }
                        }
                    }else{
                        suffixString = deviceConfig.e;
                        if ("0".equals(suffixString)) {
                            int iPhoneModel;
                            iPhoneModel = Integer.parseInt(deviceConfig.d);
                            if (1 == iPhoneModel) {
                                ret = true;
                            }
                        }
                    }
                } catch (Throwable e) {
                    MLog.e(TAG, "isDeviceCompatible exp:", e);
                }
            }
        }

        return ret;
    }

    /**
     * Checks local NEON and API 18+, then the cloud NEON config, then the white list, then the
     * black list. A white status other than -1 settles the result, and only 1 supports. Otherwise,
     * an unset black list (-1) means no support, unlike surrportPoseDetect.
     */
    public boolean supportOCR(){
        boolean support = false;

        if (!NativeSupportHelper.a() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            MLog.i(TAG, "local not supported neon.");
        }else {
            if (null == mOCRWhiteConfig) {
                updateConfig(false);
            }

            XMediaNeonConfig config = ConfigManager.getInstance()
                    .getXMediaNeonConfig("XMEDIA_NEON_INCOMPATIBLE");
            if (!config.a()){
                MLog.i(TAG, "cloud config not supported neon");
            }else {
                if (null == mOCRWhiteConfig) {
                    mOCRWhiteConfig = new XMediaOCRWhiteConfig();
                }

                XMediaOCRWhiteConfig ocrWhiteConfig = mOCRWhiteConfig;
                String ocrWhiteConfigString = DeviceConfigUtils.a("XMEDIA_OCR_WHITE_LIST", "");
                MLog.i(TAG,"supportOCR.white config=" + ocrWhiteConfigString);
                // Resets white to 0, so a configured list yields "not in white list" unless
                // parsing sets it, and the black list is then skipped.
                if (!TextUtils.isEmpty(ocrWhiteConfigString)) {
                    ocrWhiteConfig.white = 0;
                }

                DeviceConfig ocrWhiteConfigDevice = DeviceConfigUtils.a("XMEDIA_OCR_WHITE_LIST");
                XMediaOCRWhiteConfig.parseOCRWhiteDeviceConfig(ocrWhiteConfig, ocrWhiteConfigDevice);

                if (ocrWhiteConfig.white != -1){
                    if (1 == ocrWhiteConfig.white){
                        support = true;
                        MLog.i(TAG, "in white list");
                    }else {
                        MLog.i(TAG, "not in white list");
                    }
                }else {
                    if (null == mOCRBlackConfig){
                        mOCRBlackConfig = new XMediaOCRBlackConfig();
                    }

                    String ocrBlackConfigString = DeviceConfigUtils.a("XMEDIA_OCR_BLACK_LIST", "");
                    MLog.i(TAG, "supportOCR.black config=" + ocrBlackConfigString);
                    // A non-empty string sets status 0, meaning supported unless parsing finds 1;
                    // otherwise the value left by earlier calls stands.
                    if (!TextUtils.isEmpty(ocrBlackConfigString)){
                        mOCRBlackConfig.status = 0;
                    }

                    DeviceConfig ocrBlackConfigDevice = DeviceConfigUtils.a("XMEDIA_OCR_BLACK_LIST");
                    XMediaOCRBlackConfig.parseOCRBlackDeviceConfig(mOCRBlackConfig, ocrBlackConfigDevice);

                    // status == -1 表示黑名单未配置
                    if (mOCRBlackConfig.status != -1){
                        if (mOCRBlackConfig.status == 1){
                            MLog.i(TAG, "in black list");
                        }else {
                            MLog.i(TAG, "not in black list");
                            support = true;
                        }
                    }else {
                        MLog.i(TAG, "not support OCR");
                    }
                }
            }
        }

        return support;
    }

    /**
     * Same gating as supportOCR, but a device found on neither list counts as supported.
     */
    public boolean surrportPoseDetect() {
        boolean bSupport = false;

        if (!NativeSupportHelper.a() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            MLog.i(TAG, "local not supported neon.");
        }else {
            if (null == mPoseDetectConfig){
                mPoseDetectConfig = new XMeidaPoseDetectConfig();
                updateConfig(false);
            }

            // config not supported
            XMediaNeonConfig config = getXMediaNeonConfig("XMEDIA_NEON_INCOMPATIBLE");
            if (!config.a()){
                MLog.i(TAG, "cloud config not supported neon.");
            }else {
                // white list
                // 获取白名单
                String whiteListStr = DeviceConfigUtils.a(
                        "XMEDIA_POSE_DETECT_WHITE_LIST", "");
                mPoseDetectConfig.parseWhiteList(whiteListStr);

                if (mPoseDetectConfig.inWhiteList()) {
                    // white list
                    MLog.i(TAG, "in white list.");
                    bSupport = true;
                } else {
                    // black list
                    // 获取黑名单
                    String blackListStr = DeviceConfigUtils.a(
                            "XMEDIA_POSE_DETECT_BLACK_LIST", "");
                    // Parsed only when the white list does not match.
                    mPoseDetectConfig.parseBlackList(blackListStr);

                    if (mPoseDetectConfig.inBlackList()) {
                        MLog.i(TAG, "in black list.");
                    } else {
                        bSupport = true;
                        MLog.i(TAG, "guess support pose detect.");
                    }
                }
            }
        }

        return bSupport;
    }

    /**
     * In async mode, the lock covers only the hand-off to the IO executor, so the fetch itself can
     * overlap another update; the synchronous path holds the lock throughout.
     */
    public synchronized void updateConfig(boolean async){
        // 获取所有config info
        MLog.i(TAG, "updateConfig" + Thread.currentThread().getName());
        if (async){
            TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.
                    getInstance().getMicroApplicationContext().
                    findServiceByInterface(
                            TaskScheduleService.class.getName());

            scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
                @Override
                public void run() {
                    updateConfigInner();
                }
            });
        }else {
            updateConfigInner();
        }
    }

    /**
     * Re-checks the action, ignoring case, and then queues an asynchronous update through the
     * singleton.
     */
    class ConfigChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent &&
                    "com.alipay.mobile.client.CONFIG_CHANGE".equalsIgnoreCase(intent.getAction())) {
                MLog.i(TAG, "ConfigChangeReceiver has changed");

                ConfigManager.getInstance().updateConfig(true);
            }
        }
    }
}
