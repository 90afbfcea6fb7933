/*
 * Builds a default gesture configuration from a locally cached stage and merges it into the stored
 * per-user gesture configs. updateColorConfig runs at most once per 24 hours and only while logged
 * in. It takes the stage data from buildUserGestureFromStage and merges it into the entry for
 * defaultUserId. It then writes every entry through GestureConfigHelper and reports the outcome to
 * the registered listeners. The class is a lazily created singleton sharing one listener queue.
 */
package com.alipay.mobile.security.gesture.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.app.Stage;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.security.gesture.GestureConfigDBItem;
import com.alipay.mobile.security.gesture.data.ConfigItemData;
import com.alipay.mobile.security.gesture.data.GestureAppearModeBaseData;
import com.alipay.mobile.security.gesture.data.GestureConfigHelper;
import com.alipay.mobile.security.gesture.data.UserGesture;
import com.alipay.mobile.security.gesture.data.UserGestureData;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi")
public class ColorWindowManager {
    /**
     * User id under which the stage-derived config is stored and merged.
     */
    public static String              defaultUserId          = "ooooxxxx"  ;
    AtomicBoolean                     running                = new AtomicBoolean(false);
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ColorWindowManager instance               = null;

    /**
     * LinkedBlockingDeque iterators are weakly consistent, so listeners may be added or removed
     * while notifyListeners iterates without a ConcurrentModificationException.
     */
    private LinkedBlockingDeque<ColorWindowListener> listeners            = new LinkedBlockingDeque<ColorWindowListener>();
    private final String              prefsName              = "show_color_window";
    private final String              lastColorTimeKey       = "lastColorTimeInfo";
    private final long                colorWindowInterval    = 24 * 60 * 60 * 1000;

    private ColorWindowManager() {
    }

    public static ColorWindowManager getInstance() {
        if (instance == null) {
            synchronized (ColorWindowManager.class) {
                if (instance == null) {
                    instance = new ColorWindowManager();
                }
            }
        }

        return instance;
    }

    /**
     * Calls each listener in insertion order on the caller's thread; status 1 follows a save and 3
     * means no stage data could be built.
     */
    private void notifyListeners(int status) {
        for (ColorWindowListener c : listeners) {
            c.onResult(status);
        }
    }

    /**
     * Writes one config item per user entry, keyed through setUdrtif by the entry's userId, with
     * the whole entry serialized to JSON.
     */
    private static void saveUserGestures(UserGesture userGestures) {
        for (UserGestureData ug : userGestures.userGestureList) {
            GestureConfigDBItem item = new GestureConfigDBItem();
            item.setUdrtif(ug.userId);
            item.setData(JSON.toJSONString(ug));
            GestureConfigHelper.getInstance().addOrUpdateUserGestureConfig(item);
        }
    }

    /**
     * Merges the stage's default gesture config into the stored users config, at most once per interval.
     */
    void updateColorConfig() {
        SharedPreferences prefs = AlipayApplication.getInstance().getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        long lastYuanBaoInfoTime = prefs.getLong(this.lastColorTimeKey, 0L);
        // Math.abs makes a stored time in the future count as recent too; e.g. last = now - 1 h
        // gives 3,600,000 < 86,400,000 and the method returns. The timestamp is written only at
        // the end, so every early return lets the next call retry.
        if (Math.abs(System.currentTimeMillis() - lastYuanBaoInfoTime) < this.colorWindowInterval) {
            return; //24小时内不执行
        }
        // 未登录不请求
        AuthService authService = (AuthService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
        if (authService == null || !authService.isLogin()) {
            return;
        }

        UserGesture userGesture = null;
        UserGestureData defaultUserGestureData = buildUserGestureFromStage();

        // No usable stage data: listeners get 3 and the timestamp is not updated.
        if (defaultUserGestureData == null) {
            this.notifyListeners(3);
            return;
        }

        // With nothing stored yet, a new UserGesture holding one genDefault() entry becomes the
        // merge target.
        userGesture = GestureConfigHelper.getInstance().getUsersConfig();
        if (userGesture == null) {
            UserGestureData genDefault = GestureConfigImpl.genDefault();
            userGesture = new UserGesture();
            userGesture.userGestureList.add(genDefault);
        }
        if (defaultUserGestureData == null || userGesture == null) {
            ;
        } else {
            // Ensures a merge target by appending a genDefault() entry when no entry for
            // defaultUserId exists.
            if (userGesture.getUserGestureData(defaultUserId) == null) {
                UserGestureData genDefault = GestureConfigImpl.genDefault();
                userGesture.userGestureList.add(genDefault);
            }

            // Each mode pass finds the first entry whose userId equals defaultUserId and replaces
            // its whole modeList with the stage's list. Later passes repeat the same replacement,
            // so the result equals a single copy. Other users' entries are untouched.
            for (GestureAppearModeBaseData modeData : defaultUserGestureData.modeList) {
                for (UserGestureData userData : userGesture.userGestureList) {
                    if (userData.userId.equals(defaultUserId)) {
                        new StringBuilder("merge default ").append(defaultUserId);
                        if (defaultUserGestureData.modeList == null
                                || defaultUserGestureData.modeList.size() == 0) {
                            break;
                        } else {
                            userData.modeList.clear();
                            userData.modeList.addAll(defaultUserGestureData.modeList);
                            break;
                        }
                    }
                }
            }
        }
        saveUserGestures(userGesture);
        this.notifyListeners(1);

        prefs.edit().putLong(this.lastColorTimeKey, System.currentTimeMillis()).commit();
    }

    /**
     * Returns null unless every step succeeds. The service must exist and stage fastStage2 must be
     * found locally with a non-null app list. No app may be null, each non-empty ext property must
     * parse as ConfigItemData, and at least one item must be parsed. The result has userId
     * defaultUserId and one mode named after the stage code.
     */
    static UserGestureData buildUserGestureFromStage() {
        AppManageService appMngService = (AppManageService) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(AppManageService.class.getName());

        String[] stageCodes = new String[] { "fastStage2" };
        if (appMngService != null) {

            UserGestureData userData = new UserGestureData();
            // The loop runs once, for index 0, matching the single entry in stageCodes.
            for (int index = 0; index <= 0; index++) {
                Stage stage = appMngService.getStageFromLocalWithDisplay(stageCodes[index], false);
                if (index == 0) {
                    userData.userId = defaultUserId;
                }
                if (stage == null) {
                    return null;
                }

                new StringBuilder("parseStageData stagecode: ").append(stage.getStageCode());
                List<App> appList = stage.getApps();
                if (appList == null) {
                    return null;
                }

                GestureAppearModeBaseData modeData = new GestureAppearModeBaseData();
                modeData.modeName = stage.getStageCode();
                userData.modeList.add(modeData);
                new StringBuilder("parseStageData appList count: ").append(appList.size());
                for (App app : appList) {
                    if (app == null) {
                        return null;
                    } else {
                        // Each app's ext property for this stage is JSON for a ConfigItemData;
                        // apps with an empty value are skipped rather than failing the build.
                        String val = app.getStageExtProp(modeData.modeName);
                        if (!TextUtils.isEmpty(val)) {
                            try {
                                ConfigItemData cid = JSON.parseObject(val, ConfigItemData.class);
                                modeData.configItem.add(cid);
                                new StringBuilder("parseServerData cid appId ").append(cid.appId)
                                    .append("  cid on ").append(cid.on);
                            } catch (Exception e) {
                                new StringBuilder("parseStageData err happen").append(
                                    e.getMessage());
                                return null;
                            }
                        }
                    }
                }

                if (modeData.configItem.size() == 0) {
                    return null;
                }
            }

            return userData;
        } else {
            return null;
        }
    }

    public final void removeListener(ColorWindowListener listener) {
        listeners.remove(listener);
    }

    public final void addListener(ColorWindowListener listener) {
        listeners.add(listener);
    }
}
