/*
 * Handles messages sent from lite processes to the main process and dispatches on msg.what, using
 * the start token, lpid, appId and nodeId read from the message's data bundle. Case 1 marks the
 * app record matching the token as remotely ready. If no record matches, it tries to restore the
 * record from the lite process, or replies with code 4 when that process cannot be found, and then
 * starts the app again either way. Other cases bind or unbind tokens in RemoteCallServer, destroy
 * the app client, report a node exit or save a cube degrade flag. All shared state lives in
 * singletons such as NebulaMain and RemoteCallServer.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.LiteProcessServerManager;
import com.alipay.mobile.liteprocess.nebulax.BizHandler;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.RemoteCallServer;

import java.util.List;

public class MainAppBizHandler implements BizHandler {

    /**
     * Empty fallback for messages without data, so the getters below return 0, 0L or null instead
     * of throwing; it is never written to.
     */
    private final Bundle defaultBundle = new Bundle();

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle == null) {
            bundle = defaultBundle;
        }
        // Every key is read before the switch whatever the case, so keys a given message type does
        // not carry come back as 0 or null.
        int lpid = bundle.getInt("lpid");
        long token = bundle.getLong("startToken");
        NXLogger.d("NebulaXInt:IpcMain", "MainAppBizHandler received msg what: " + msg.what + " lpid: " + lpid + " token: " + token);
        String appId = bundle.getString("appId");
        long nodeId = bundle.getLong("nodeId");
        Message msgSource = msg;
        switch (msg.what) {
            case 1:
                // A false result means NebulaMain holds no record for this token, so the start is
                // treated as illegal and recovered below.
                if (!handleAppStarted(token, lpid)) {
                    Bundle startParams = (Bundle) BundleUtils.getParcelable(bundle, "startParams");
                    handleStartIllegal(msgSource, token, lpid, appId, startParams);
                }
                break;
            case 2:
                RemoteCallServer.g().unBindStartToken(token);
                handleAppDestroy(token);
                break;
            case 3:
                RemoteCallServer.g().bindStartToken(token, nodeId);
                // The token is bound to the node first, then another lite process is requested
                // asynchronously; 10 is passed through unchanged.
                LiteProcessServerManager.g().startLiteProcessAsync(10);
                break;
            case 4:
                // Only logs; no state changes for this case.
                handleAppKeptAlive(token);
                break;
            case 5:
                RemoteCallServer.g().bindStartToken(token, nodeId);
                break;
            case 6:
                RemoteCallServer.g().onNodeExit(nodeId);
                break;
            case 7:
                handleSaveCubeDegradeInfo(appId, bundle);
                break;
        }
    }

    private boolean handleAppStarted(long token, int lpid) {
        boolean handled = false;
        NXLogger.d("NebulaXInt:IpcMain", "handleAppStarted, token: " + token + " lpid: " + lpid);
        NebulaMain nzMain = NebulaMain.getInstance();
        // Returns true only when a record exists; in that case the record is also flagged ready
        // and its running task is looked up.
        AppRecord appRecord = nzMain.findAppRecord(token);
        if (appRecord != null) {
            appRecord.receivedRemoteReady = true;
            handled = true;
            findRecordTaskForBaseActivity(appRecord);
        }
        return handled;
    }

    private void handleStartIllegal(Message msgSource, long token, int lpid, String appId, Bundle startParams) {
        NXLogger.d("NebulaXInt:IpcMain", "handleStartIllegal! " + appId);
        // Built before branching: it is sent as the reply only in the failure branch, but it is
        // passed to startApp in both branches, marked as a restore for this lpid.
        Bundle bundle = new Bundle();
        bundle.putString("serverMsgBiz", "NebulaXBizApp");
        bundle.putString("nebulax", "yes");
        bundle.putLong("startToken", token);
        bundle.putBoolean("fromRestore", true);
        bundle.putInt("fromRestoreLpid", lpid);
        //firstly try restore appRecord
        LiteProcess liteProcess = LiteProcessApi.findProcessByLpid(lpid);
        if (liteProcess != null && liteProcess.getReplyTo() != null) {
            NXLogger.d("NebulaXInt:IpcMain", "handleStartIllegal try restore AppRecord!");
            liteProcess.setRecovering();
            NebulaMain.getInstance().restoreAppRecord(token, liteProcess, appId, startParams);
        } else {
            NXLogger.d("NebulaXInt:IpcMain", "handleStartIllegal restore fail, cannot find liteprocess by lpid " + lpid);
            // Replies with code 4 to the sender's replyTo, using the bundle above.
            ServerMsgPoster.getInstance().reply(msgSource.replyTo, 4, bundle);
        }
        try {
            // Runs after either branch, and Throwable is caught so that a failed start is only
            // logged and never escapes handleMessage.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .startApp(null, appId, startParams, bundle, null);
        } catch (Throwable e) {
            NXLogger.e("NebulaXInt:IpcMain", "handleStartIllegal error", e);
        }
    }

    private void handleAppDestroy(long token) {
        NXLogger.d("NebulaXInt:IpcMain", "handleAppDestroy, token: " + token);
        H5ApplicationDelegate.destroyByAppClient(token);
    }

    private void handleAppKeptAlive(long token) {
        NXLogger.d("NebulaXInt:IpcMain", "handleAppKeptAlive, token: " + token);
    }

    private void handleSaveCubeDegradeInfo(String appId, Bundle bundle) {
        NXLogger.d("NebulaXInt:IpcMain", "handleSaveCubeDegradeInfo, appId: " + appId + " bundle: " + bundle);
        // Missing keys default to "" and so count as empty, which skips the save.
        String cubeCommonVersion = bundle.getString("cubeCommonVersion", "");
        String appVersion = bundle.getString("appVersion", "");
        if (!TextUtils.isEmpty(cubeCommonVersion) && !TextUtils.isEmpty(appVersion)) {
            // For example, cubeCommonVersion "1.2", appId "A" and appVersion "3" give the fixed
            // prefix followed by "1.2_A_3".
            String key = "68687209_" + cubeCommonVersion + "_" + appId + "_" + appVersion;
            NXLogger.d("NebulaXInt:IpcMain", "save key: " + key);
            Context context = Utils.getApplicationContext();
            SharedPreferences cubeDegradePreferences = context.getSharedPreferences("cube_degrade", Context.MODE_PRIVATE);
            // apply() writes asynchronously; the value is always true, so only the presence of the
            // key carries meaning.
            cubeDegradePreferences.edit().putBoolean(key, true).apply();
        }
    }

    // Finds the running task whose top activity is the record's activity and moves it to isolation when it is the task root.
    private void findRecordTaskForBaseActivity(AppRecord appRecord) {
        if (appRecord.activityClz != null) {
            String baseActName = appRecord.activityClz.getName();
            ActivityManager am = Utils.getActivityManager();
            // Integer.MAX_VALUE asks for as many tasks as the system will return; since Android
            // 5.0 this call returns only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity != null && TextUtils.equals(baseActName, info.topActivity.getClassName())) {
                    appRecord.runningTaskInfo = info;
                    if (info.baseActivity != null) {
                        // When baseActivity is null, isTaskRoot keeps whatever value it already
                        // had.
                        appRecord.isTaskRoot = TextUtils.equals(baseActName, info.baseActivity.getClassName());
                    }
                    if (appRecord.isTaskRoot) {
                        H5ApplicationDelegate.moveToIsolate(appRecord.startToken);
                    }
                    // Only the first task whose top activity matches is used.
                    break;
                }
            }
        }
    }

}
