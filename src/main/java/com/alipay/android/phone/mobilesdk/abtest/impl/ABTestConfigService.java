package com.alipay.android.phone.mobilesdk.abtest.impl;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.abtest.manager.FrontEndExpInfoManager;
import com.alipay.android.phone.mobilesdk.abtest.model.DiversionType;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.android.phone.mobilesdk.abtest.model.RefreshActionType;
import com.alipay.android.phone.mobilesdk.abtest.util.CommonUtil;
import com.alipay.android.phone.mobilesdk.abtest.util.SpmUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * The experiments of the signed-in user: a front-end experiment store kept per user id, loaded
 * from the local store when the user changes, fetched again from the gateway on a refresh, and
 * written back when it changed.
 */
public class ABTestConfigService {
    private static final String TAG = "darwin_ABTestConfigService";
    private static volatile ABTestConfigService instance;

    private FrontEndExpInfoManager userExpManager;
    private volatile String loadedUserId;

    public static ABTestConfigService getInstance() {
        if (instance == null) {
            synchronized (ABTestConfigService.class) {
                if (instance == null) {
                    instance = new ABTestConfigService();
                }
            }
        }
        return instance;
    }

    /** Loads the store of the current user when the user changed since the last call. */
    private synchronized FrontEndExpInfoManager manager() {
        if (userExpManager == null) {
            userExpManager = new FrontEndExpInfoManager(DiversionType.USER);
        }
        String userId = CommonUtil.getUserId();
        if (!TextUtils.equals(userId, loadedUserId)) {
            userExpManager.reset();
            if (!TextUtils.isEmpty(userId)) {
                userExpManager.load(userId);
            }
            loadedUserId = userId;
        }
        return userExpManager;
    }

    public synchronized List<ExperimentParam> getExperimentParams(String appName, String scenarioEntrance) {
        FrontEndExpInfoManager manager = manager();
        List<ExperimentParam> params = manager.getExperimentParams(appName, scenarioEntrance);
        manager.dump(loadedUserId, false);
        return params;
    }

    /** The tracking info of the experiments hit on the page (spm id). */
    public synchronized String getExtInfo(String spmId) {
        return manager().getTrackInfo(SpmUtil.generateSpmKey(spmId));
    }

    /** The experiment ids hit on the page of the spm key, joined by "|". */
    public String getLogForSpmID(String spmKey) {
        return TextUtils.join("|", getFrontExpsBySpm(spmKey));
    }

    public synchronized List<String> getFrontExpsBySpm(String spmKey) {
        return manager().getFrontExpsBySpm(spmKey);
    }

    public synchronized void trackDimension(String appName, String scenarioEntrance, String key, String value) {
        FrontEndExpInfoManager manager = manager();
        manager.trackDimension(appName, scenarioEntrance, key, value);
        manager.dump(loadedUserId, false);
    }

    public synchronized void trackError(String appName, String scenarioEntrance, String key, String value) {
        FrontEndExpInfoManager manager = manager();
        manager.trackError(appName, scenarioEntrance, key, value);
        manager.dump(loadedUserId, false);
    }

    /** Fetches the user's experiments again and stores them; without a signed-in user nothing. */
    public void refresh(RefreshActionType actionType) {
        FrontEndExpInfoManager manager;
        String userId;
        synchronized (this) {
            manager = manager();
            userId = loadedUserId;
        }
        if (TextUtils.isEmpty(userId)) {
            LoggerFactory.getTraceLogger().info(TAG, "refresh " + actionType + ": no user");
            return;
        }
        // The gateway call runs outside the lock; when the user changed meanwhile, the fetched
        // experiments are not stored and the current user's store is loaded again.
        manager.updateExpConfFromCloud(actionType, userId);
        synchronized (this) {
            if (TextUtils.equals(userId, loadedUserId)) {
                manager.dump(userId, true);
            } else {
                loadedUserId = null;
                manager();
            }
        }
    }
}
