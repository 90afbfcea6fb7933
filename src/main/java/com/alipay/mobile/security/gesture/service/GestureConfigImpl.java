/*
 * Answers gesture-lock configuration questions, mainly whether an app, URL or view falls in the
 * convenient ("fastStage2") list, from per-user gesture data cached in memory. The cache is filled
 * lazily on the first getModeConfig call, from GestureConfigHelper's stored users or, failing
 * that, from the built-in default entry that genDefault decrypts and parses. A user with no entry
 * gets one copied from the default entry, which is persisted and appended to the cache. onCreate
 * registers an update listener with ColorWindowManager and onDestroy removes it, while downloadCfg
 * starts a background refresh through the same manager.
 */
package com.alipay.mobile.security.gesture.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.security.Des;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.security.gesture.GestureConfig;
import com.alipay.mobile.security.gesture.GestureConfigDBItem;
import com.alipay.mobile.security.gesture.data.ConfigItemData;
import com.alipay.mobile.security.gesture.data.ConvenientMode;
import com.alipay.mobile.security.gesture.data.GestureAppearModeBaseData;
import com.alipay.mobile.security.gesture.data.GestureConfigHelper;
import com.alipay.mobile.security.gesture.data.NormalMode;
import com.alipay.mobile.security.gesture.data.UserGesture;
import com.alipay.mobile.security.gesture.data.UserGestureData;

public class GestureConfigImpl extends GestureConfig {

    /**
     * Used only by the trace-logger calls in isInWhiteList and isNeedCheckUserId.
     */
    private final String tag = "GestureConfigImpl";
    /**
     * Entry for ColorWindowManager.defaultUserId, set whenever the cache is built and also held
     * inside userGesture.userGestureList.
     */
    UserGestureData defaultGestureData;
    /**
     * Kept in a field so onDestroy removes the same listener instance that onCreate registered.
     */
    private ColorWindowListener downloadCallback;

    /**
     * When true, downloadCfg called with checkEditMode skips the download and reports result 2.
     */
    private boolean inEditMode = false;

    /**
     * In-memory cache of every user's gesture data; null until getModeConfig or
     * addUserGestureConfig first builds it, after which entries are only appended or removed.
     */
    UserGesture userGesture;

    @Override
    protected void onCreate(Bundle mApp) {
        log("onCreate");
        // The listener is given this instance so that configuration updates reach this object.
        downloadCallback = new GestureConfigUpdateListener(this);
        ColorWindowManager.getInstance().addListener(downloadCallback);
    }

    @Override
    protected void onDestroy(Bundle mApp) {
        log("onDestroy");
        ColorWindowManager.getInstance().removeListener(downloadCallback);
    }

    // 日志输出已关闭
    static void log(String log) {
    }

    @Override
    public boolean isInBlackList(String userId, String appId, String url, String view) {
        long now = System.currentTimeMillis();

        log("isInBlackList userID:" + userId + " appID:" + appId + " url:" + url
                + " view:" + view);

        // getBlackMode reads the shared default user's data, so the userId passed here changes
        // only what is logged, not the result.
        ConvenientMode foreMode = getBlackMode(userId);

        boolean rtn = false;
        if (foreMode == null) {
            log("isInBlackList cm is null");
        } else {
            rtn = foreMode.isHit(appId, url, view);
            log("isInBlackList rtn " + rtn);

            long cost = System.currentTimeMillis() - now;
            log("isInBlackList timeCost:" + cost);
        }
        return rtn;
    }

    @Override
    public boolean isInWhiteList(String userId, String appId, String url, String view) {
        // Always false, whatever the arguments.
        LoggerFactory.getTraceLogger().info(tag, "isInWhiteList return false");

        return false;
    }

    @Override
    public boolean isNeedCheckUserId() {
        LoggerFactory.getTraceLogger().debug(tag, "isNeedCheckUserId return false");
        return false;
    }

    @Override
    public boolean isNeedProcessHack() {
        ConfigService configService = (ConfigService) AlipayApplication.getInstance()
        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        if(configService!=null){
            String gestureProcessHackValue = configService.getConfig("GestureProcessHackEnable");
            // Only the exact string "NO" disables the hack; a missing service, a null value, or
            // "no" in lower case all fall through to true because equals is case-sensitive.
            if("NO".equals(gestureProcessHackValue)){
                return false;
            }
        }

        return true; // default to true
    }

    /**
     * Reads the caller's own "normalStage2" mode; addUserGestureConfig never copies that mode, so
     * for a user whose entry was created from the default this returns null.
     */
    public NormalMode getWhiteMode(String userId) {

        GestureAppearModeBaseData gamb = getModeConfig(userId,
            "normalStage2");
        if (gamb == null) {
            return null;
        }
        return NormalMode.convertToMe(gamb);
    }

    /**
     * Always looks up "fastStage2" under ColorWindowManager.defaultUserId, so every user shares
     * one convenient-mode list; returns null when that mode is absent.
     */
    public ConvenientMode getBlackMode(String userId) {
        log("getBlackMode data userID:" + userId);
        /*
         * 不管哪个userID 都有的便捷模式
         * */
        GestureAppearModeBaseData gamb = getModeConfig(
            ColorWindowManager.defaultUserId,
            "fastStage2");

        if (gamb == null) {
            log("getBlackMode data is null");
            return null;
        }

        return ConvenientMode.convertToMe(gamb);
    }

    /*
    返回一个modeName , 如果找不到这个modeName ,一定返回null.
     */
    private GestureAppearModeBaseData getModeConfig(String userID, String modeName) {

        log("getModeCfg begin userID " + userID + " modeName:" + modeName);
        UserGestureData ugd;
        log("getUserGestureData before 0");

        // Lazy load: stored data from GestureConfigHelper is used if present, otherwise
        // initUserGesture builds a cache holding only the default entry.
        if (userGesture == null) {
            log("ug is null");
            userGesture = GestureConfigHelper.getInstance().getUsersConfig();
            if (userGesture == null) {
                initUserGesture();
            } else {
                log("oncreate ugd default is null no dbData");
                log("see init " + JSON.toJSONString(userGesture));
                defaultGestureData = userGesture
                        .getUserGestureData(ColorWindowManager.defaultUserId);
                // Stored data may lack the default user; appending a generated default keeps later
                // default-user lookups from missing.
                if (defaultGestureData == null) {
                    defaultGestureData = genDefault();
                    userGesture.userGestureList.add(defaultGestureData);
                }
            }

        }
        ugd = userGesture.getUserGestureData(userID);

        log("getUserGestureData before 1");
        if (ugd == null) {
            log("getUserGestureData before 2");
            // An unknown userID gets a new entry that is also written to the database, so merely
            // querying a new user causes a write.
            ugd = addUserGestureConfig(userID);

        }
        log("getUserGestureData before 3");

        // getMode yields null when the user's data has no mode with this name, which callers treat
        // as "no config".
        GestureAppearModeBaseData mode = ugd.getMode(modeName);

        log("getUserGestureData before 4");
        if (mode == null) {
            log("mode is null " + modeName);
        } else {
            log("getModeCfg end mode name" + mode.modeName);
        }
        return mode;
    }

    /**
     * Replaces the cache with a fresh one containing only the default entry; it is reached only
     * while userGesture is null.
     */
    private void initUserGesture() {

        {
            log(" ug is null no dbData");
            userGesture = new UserGesture();
            defaultGestureData = genDefault();
            userGesture.userGestureList.add(defaultGestureData);
        }
    }

    /**
     * 生成本地默认化的数据
     * */
    public static UserGestureData genDefault() {

        log("see before de");
        // Both fields are stored encrypted and decrypted with the same key string; only the data
        // field feeds the returned object, the id field is only logged.
        GestureConfigDBItem gcdi = new GestureConfigDBItem();
        gcdi.setUdrtif(Des.decrypt("gfoYjzfnHZGjipHQMAbQlA==", "userInfo"));

        gcdi.setData(Des.decrypt("ci7F1/M2FryXNR/XyQuy8djWFu+/AJHoG8PpnvyhfbB5fmtqTLT2Vt7mbF2YI7TcFV8O8ezNKACr\ntGhAtVw1ZL+pI4wzZc/GsZ+rudnv6chZHa6sMHRzB3l+a2pMtPZW/mXoS6mgV2C2R9abUlblNmDl\nqtWrYd7ZPCSYnsKYIchoht/ZdKCeXwgGvnMx1YOrNmrETPwCc3EtT5RsDFyfEkpfYbjAlX+FkjvC\npYrBc8leKtZcPDho3Wl0Ueov5YqaU1LWL5tL/kD987z40J7vdT9Uhfh9Si7jcMlJD1TX5/3IFAI/\nVRqIFzQ9a9B45zFztkfWm1JW5TYcqA7dlXLOP3OhULVlJVJUaIbf2XSgnl8IBr5zMdWDq2XPj+NL\nsth0w/4L8KF1EpzkU/TbFyiPpof322yNP2zXpmMt6ou4poMnaExNMEHf8APrELtbMySphsoS25Tt\nIrPiFy9XMlfifT98uKyrs0fPmfuhg4rcs0obyKQxB0KoTeXfOHrnJXpsxEqw6nUo7q4kN5v3hk57\n1YPbIeK20cDDEtqzs/2dVvTt9XMHvSR+tXZZ5I1AQ2fOsOsKSVswoyVoa6MCgORtIo5Z9ALW4Y+s\n9b8elETGP1+D0/mLy+p1iOc1f2dIjO+WOfu0fB1yB0hg3eV6ULdmtAyGOhvn31hXAxzku3n3cnk/\nDp9SACVGa361CcUBtTWgzPLrP1y9b6Foht/ZdKCeXwgGvnMx1YOrgQGjx/8NkOj+T4Fb0U9ElbZH\n1ptSVuU2xPcv9iykv6w8JJiewpghyFJPI6Z6pUrjCAa+czHVg6tsqd8FOs80NnMKBKlzWSkv9iyO\nUwgTmHspm5PQ50Io9O31cwe9JH61So8uqtk9Z+MXO7p3Ufkhi6B3OXnBtMDRNkjxd9wvTMVNyBAe\n98Ty/WKHEX3+BiCDL4M5sI0Hr3ZyyLMoB2XFtqu0aEC1XDVkjr5ZlXxLVM72LI5TCBOYeymbk9Dn\nQij07fVzB70kfrXHDVhQ3Bo6J7DrCklbMKMlKGjqlKnO2lGnnVd2DNX24pbRo42BP2vD/eulv4sl\nrg8xT3pPkgMnciVuTHWfbm3MncKuwkgkLFo4nZ3qbjrl87rPEkbczLT0Cs2v1Ev9mwA1B6GWfTvF\n0u31cwe9JH617eY6ql8QM4bW8sYq9p6oeURSfFKonvYKp5qcHG8lUEn/9W22h1vXWfEG9FF1vLwf\n0uifbb7utewq/JMmlaW7RQ==\n",
                "userInfo"));
        log("see de id" + gcdi.getUdrtif());

        log("see de data" + gcdi.getData());

        UserGestureData rtn = null;
        try {
            // A parse failure is swallowed and null is returned, so callers of genDefault may
            // receive null.
            rtn = JSON.parseObject(gcdi.getData(), UserGestureData.class);
            log("see genDefault de:" + JSON.toJSONString(rtn));
        } catch (Exception e) {
            log("json parse err");
        }
        return rtn;
    }

    /**
     * 以默认配置为模板, 为该用户生成一份配置并保存.
     * */
    private UserGestureData addUserGestureConfig(String ugdId) {
        log("addUserGestrueConfig begin userID " + ugdId);

        UserGestureData rtn = new UserGestureData();
        log("addUserGestrueConfig 1 ");

        UserGestureData defaultData = null;

        // Builds the cache if no lookup has done so yet, so the default entry can serve as the
        // template.
        if (userGesture == null) {
            initUserGesture();
        }
        if (userGesture != null) {
            defaultData = userGesture.getUserGestureData(ColorWindowManager.defaultUserId);
        }
        // Falls back to a freshly decoded default when the cache holds none.
        if (defaultData == null) {
            defaultData = genDefault();
        }
        log("addUserGestrueConfig 2 ");

        rtn.userId = ugdId; // 替换真实的ID
        log("addUserGestrueConfig 3 ");

        // Example: default modes [fastStage2, normalStage2] give the new user a single copied
        // mode, fastStage2.
        for (GestureAppearModeBaseData gamb : defaultData.modeList) {
            log("addUserGestrueConfig 4 ");

            if (gamb != null) {
                GestureAppearModeBaseData gababi = new GestureAppearModeBaseData();
                log("addUserGestrueConfig 5 gamb.modeName:" + gamb.modeName);

                // Modes with an empty or null name are copied too; only a name equal to
                // "normalStage2" is skipped.
                if (TextUtils.isEmpty(gamb.modeName) || !gamb.modeName
                        .equals("normalStage2")) {
                    gababi.modeName = gamb.modeName;
                    log("addUserGestrueConfig 6 ");

                    for (ConfigItemData cid : gamb.configItem) {
                        log("addUserGestrueConfig 7 ");

                        if (cid != null) {
                            // Each item is a new object, so later changing the "on" value of this
                            // user's copy leaves the default entry's items unchanged.
                            ConfigItemData cidrtn = new ConfigItemData();
                            log("addUserGestrueConfig 8 ");

                            cidrtn.name = cid.name;
                            log("addUserGestrueConfig 9 ");

                            cidrtn.view = cid.view;
                            log("addUserGestrueConfig 10 ");

                            cidrtn.url = cid.url;
                            log("addUserGestrueConfig 11 ");

                            cidrtn.appId = cid.appId;
                            log("addUserGestrueConfig 12 ");

                            // A null "on" becomes 0 in the copy.
                            int on = 0;

                            if (cid.on != null) {
                                on = cid.on;
                            }
                            cidrtn.on = new Integer(on);
                            log("addUserGestrueConfig 13 ");

                            gababi.configItem.add(cidrtn);
                        }
                    }

                    rtn.modeList.add(gababi);
                }
            }
        }
        // Persisted first, then appended to the cache so the next getModeConfig finds it instead
        // of creating another copy.
        GestureConfigHelper.getInstance().addOrUpdate(rtn);
        // 数据列表必须更新.
        if (userGesture != null && userGesture.userGestureList != null) {
            userGesture.userGestureList.add(rtn);
        }

        return rtn;
    }

    @Override
    public boolean isUpgradeSwitchConvenientEnable(String userId) {

        return GestureConfigUtil.needDefaultConvenientMode(userId);
    }

    @Override
    public String getBlackListAppNames(String userId) {

        // Returns null for an empty userId or when the convenient mode is missing; otherwise the
        // result of getAllOnNames with "-" passed in.
        String rtn = null;
        if (!TextUtils.isEmpty(userId)) {
            ConvenientMode cm = getBlackMode(userId);
            if (cm == null) {
                log("isInBlackList cm is null");
            } else {
                rtn = cm.getAllOnNames("-");
                log("getBlackListAppNames userID" + userId + " rtn:" + rtn);
            }
        }

        return rtn;
    }

    /**
     * Returns without calling the callback when AuthService is absent or nobody is logged in.
     * Otherwise the callback gets 2 in edit mode, 0 at once when a download is already running, or
     * is registered with ColorWindowManager to be notified by the started task.
     */
    public void downloadCfg(boolean checkEditMode, ColorWindowListener callback) {

        log("start downloadCfg");
        AuthService as = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());

        if (as == null || !as.isLogin()) {
            return;
        }

        if (checkEditMode && isInEditMode()) {
            if (callback != null) {
                callback.onResult(2);
            }
            return;
        }
        log("start downloadCfg 1");

        // While a download is running the callback is answered immediately and is not registered,
        // so it hears nothing about that download's completion.
        if (ColorWindowManager.getInstance().running.get()) {
            log("start downloadCfg 2");

            if (callback != null) {
                callback.onResult(0);
            }
        } else {
            log("start downloadCfg 3");

            if (callback != null) {
                // Registered before the task is submitted, so it is already listening when the
                // task runs.
                ColorWindowManager.getInstance().addListener(callback);

            }

            final ColorWindowManager cm = ColorWindowManager.getInstance();
            try {
                TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent
                        .getInstance().getMicroApplicationContext()
                        .findServiceByInterface(TaskScheduleService.class.getName());
                scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO)
                        .execute(new ColorWindowTask(cm));
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("GestureConfigDownloader", e);
            }
        }
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    /**
     * Does nothing when the cache has not been loaded or the userID is empty; otherwise drops the
     * user's cached entry and asks GestureConfigHelper to delete it.
     */
    public void removeUserGestureData(String userID) {

        log("removeUserGestureData begin userID:" + userID);
        if (userGesture != null && !TextUtils.isEmpty(userID)) {
            UserGestureData udg = userGesture.getUserGestureData(userID);
            if (udg != null) {
                boolean rtn = userGesture.userGestureList.remove(udg);
                log("removeUserGestureData 99 success:" + rtn);
            }

            log("remove db data");

            log("remove db result:" + GestureConfigHelper.getInstance().delete(udg));

        }

    }

    /**
     * Updates the "on" value of the first item that equalsExceptOn the given one and persists the
     * user's whole entry; with no match nothing is saved and the item is not added.
     */
    public void saveUserBlackModeConfigItem(String userId, ConfigItemData configItem) {

        // getModeConfig may load the cache or create and persist an entry for this user before the
        // search.
        GestureAppearModeBaseData gamb = getModeConfig(userId, "fastStage2");

        if (gamb == null) {
            log("saveUserBlackModeConfigItem data null");
        } else {
            boolean result = false;
            for (ConfigItemData data : gamb.configItem) {
                if (data.equalsExceptOn(configItem)) {
                    result = true;
                    ConfigItemData dd = data;
                    dd.on = configItem.on;
                    break;
                }
            }
            if (result) {
                // userGesture is non-null here because getModeConfig loaded it above.
                UserGestureData userdata = userGesture.getUserGestureData(userId);
                //---
                //更新数据库
                //---
                GestureConfigHelper.getInstance().addOrUpdate(userdata);
            }
        }
    }
}
