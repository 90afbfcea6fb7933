/*
 * Tracks each started micro application together with the AppRecord that NebulaMain.startApp
 * returns for it, and moves that record through start, restart, destroy and process death. onStart
 * checks the url and registers the record. canRestartApp and onRestart consult the record to reuse
 * a running instance, while onDestroy, destroyByAppClient and the process callback remove it and
 * tear the app down. Methods given only a startToken scan the shared map for the record carrying
 * that token. The static initializer registers the lite process callback when the class is first
 * initialized, so this happens before any onStart runs.
 */
package com.alipay.mobile.nebulax.integration.mpaas.main;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcess;
import com.alipay.mobile.liteprocess.LiteProcessServerManager;
import com.alipay.mobile.nebulax.app.param.NXParamUtils;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.Utils;
import com.alipay.mobile.nebulax.integration.base.security.UrlSecurityChecker;
import com.alipay.mobile.nebulax.integration.mpaas.advice.InstallAppPointCutAdvice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ApplicationDelegate {
    /**
     * MicroApplication -> AppRecord
     */
    private static Map<MicroApplication, AppRecord> appRecords = new ConcurrentHashMap<>();

    static {
        LiteProcessServerManager.g().registerProcessLifeCycleCallback(new ApplicationProcessLifeCycleCallback());
    }

    /**
     * Decides whether an already running instance may be restarted in place. It returns false when
     * there is no record, and true while the remote side has not reported ready. Otherwise it
     * returns false if the app sits in a task other than the top one, clearTop is off, the client
     * is finishing or unreachable, canDestroy is set, or startMultApp is requested.
     */
    public static boolean canRestartApp(MicroApplication application, Bundle params) {
        AppRecord record = appRecords.get(application);
        if (record == null) {
            return false;
        }

        if (!record.receivedRemoteReady) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp appRecord receivedRemoteReady false");
            return true;
        }

        ActivityManager.RunningTaskInfo topTask = Utils.getTopTask();
        // The task check applies only to a record that is not the task root, and only when both
        // task infos are known; a null top task skips it.
        if (!record.isTaskRoot && topTask != null && record.runningTaskInfo != null && record.runningTaskInfo.id != topTask.id) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp not in same task");
            return false;
        }

        // A missing appClearTop counts as true, so only an explicit false blocks the restart.
        boolean clearTop = BundleUtils.getBoolean(params, "appClearTop", true);
        if (!clearTop) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp clearTop false, cannot restart");
            return false;
        }

        assert record.liteProcess != null;
        try {
            // The finishing check is a binder call; a RemoteException, for example from a dead
            // client process, makes the app not restartable.
            if (record.liteProcess.getClientService().isFinishing()) {
                NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp isRemoteFinishing, cannot restart");
                return false;
            }
        } catch (RemoteException e) {
            NXLogger.w("NebulaXInt:H5ApplicationDelegate", "canRestartApp isRemoteFinishing error", e);
            return false;
        }

        // canDestroy is normalized before it is read. When it is true, the current instance is
        // destroyed on the main thread and false is returned, so this instance is not reused.
        NXParamUtils.unify(params, "canDestroy", false);
        boolean canDestroy = BundleUtils.getBoolean(params, "canDestroy", false);
        if (canDestroy) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp canDestroy true, start multi app");

            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    application.destroy(null);
                }
            });

            return false;
        }

        // Both a string and a boolean are accepted: startMultApp set to the string "yes" matches
        // case-insensitively, and so does boolean true, and either returns false. Any other value
        // lets the restart go ahead.
        boolean startMultApp = "YES".equalsIgnoreCase(BundleUtils.getString(params, "startMultApp"))
                || BundleUtils.getBoolean(params, "startMultApp", false);
        NXLogger.d("NebulaXInt:H5ApplicationDelegate", "canRestartApp startMultApp: " + startMultApp);
        if (startMultApp) {
            return false;
        }
        return true;
    }

    /**
     * Destroys the first app whose record carries startToken; an unknown token does nothing.
     */
    static synchronized void destroyByAppClient(long startToken) {
        MicroApplication microApplication = null;
        AppRecord appRecord = null;
        for (Map.Entry<MicroApplication, AppRecord> entry : appRecords.entrySet()) {
            if (entry.getValue().startToken == startToken) {
                microApplication = entry.getKey();
                appRecord = entry.getValue();
                break;
            }
        }
        if (microApplication != null && appRecord != null) {
            // The entry is dropped before destroy runs, so any later onDestroy for this
            // application finds no record and neither resends the finish message nor calls
            // destroyApp again.
            appRecords.remove(microApplication);
            microApplication.destroy(null);
            InstallAppPointCutAdvice.onAppDestroyed(microApplication.getAppId());
            NebulaMain.getInstance().destroyApp(appRecord);
        }
    }

    @Nullable
    static synchronized MicroApplication getApplication(long startToken) {
        for (Map.Entry<MicroApplication, AppRecord> entry : appRecords.entrySet()) {
            if (entry.getValue().startToken == startToken) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Passes the app found by token to the framework context's moveToIsolate; it does nothing when
     * the launcher has no context yet or the token is unknown.
     */
    static synchronized void moveToIsolate(long startToken) {
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        if (microApplicationContext == null) {
            return;
        }

        MicroApplication microApplication = null;
        for (Map.Entry<MicroApplication, AppRecord> entry : appRecords.entrySet()) {
            if (entry.getValue().startToken == startToken) {
                microApplication = entry.getKey();
                break;
            }
        }
        if (microApplication != null) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "moveToIsolate: " + microApplication.getAppId());
            microApplicationContext.moveToIsolate(microApplication);
        }
    }

    public static void onCreate(MicroApplication application, Bundle bundle) {
        if (application.getSceneParams() != null) {
            // elapsedRealtime is monotonic, so this stamp and nxAppStartTime can be subtracted
            // even if the wall clock changes.
            application.getSceneParams().putLong("nxAppOnCreateTime", SystemClock.elapsedRealtime());
        }
    }

    /**
     * Sends message type 4 with finishReason DestroyApp to the app's client, then removes the
     * record and tells NebulaMain; an unregistered app is ignored.
     */
    public static void onDestroy(MicroApplication application) {
        AppRecord appRecord = appRecords.get(application);
        if (appRecord != null) {
            Bundle inMsg = new Bundle();
            inMsg.putString("finishReason", "DestroyApp");
            ServerMsgPoster.getInstance().sendMsgToApp(appRecord, 4, inMsg);

            appRecords.remove(application);
            InstallAppPointCutAdvice.onAppDestroyed(application.getAppId());
            NebulaMain.getInstance().destroyApp(appRecord);
        }
    }

    public static void onRestart(MicroApplication application, Bundle startParams) {
        AppRecord appRecord = appRecords.get(application);

        if (appRecord == null) {
            return;
        }

        // Before remote ready the record is left untouched, even though canRestartApp returns true
        // in that state.
        if (!appRecord.receivedRemoteReady) {
            NXLogger.w("NebulaXInt:H5ApplicationDelegate", "restartApp but receivedRemoteReady false! not do anything");
            return;
        }

        appRecord.startParams = startParams;
        appRecord.sceneParams = application.getSceneParams();
        // A new Bundle is created when the app has none, so startToken can still be stored; that
        // Bundle is not attached to the application.
        if (appRecord.sceneParams == null) {
            appRecord.sceneParams = new Bundle();
        }
        appRecord.sceneParams.putLong("startToken", appRecord.startToken);
        appRecord.setParamClassLoader();

        NebulaMain.getInstance().restartApp(application, appRecord);
    }

    public static void onStart(MicroApplication application, Bundle startParams) {
        // The url is normalized before the check. A rejected url destroys the app without
        // registering a record, so canRestartApp and onRestart then treat the app as unknown.
        NXParamUtils.unify(startParams, "url", false);
        String url = BundleUtils.getString(startParams, "url", null);
        if (!UrlSecurityChecker.checkUrlCanStart(application.getAppId(), url)) {
            application.destroy(null);
        } else {
            // The timing stamp and the full-link snapshot are written only when scene params
            // exist.
            Bundle sceneParams = application.getSceneParams();
            if (sceneParams != null) {
                sceneParams.putLong("nxAppStartTime", SystemClock.elapsedRealtime());
                sceneParams.putParcelable("flRestoreData", FullLinkSdk.getDriverApi().snapshotFLData());
            }

            application.setIsPrevent(true);

            AppRecord appRecord = NebulaMain.getInstance().startApp(application.getAppId(), startParams, application.getSceneParams());
            // The app is registered only after startApp returns, so the process callback and the
            // token lookups cannot see it before it has a record.
            appRecords.put(application, appRecord);
        }
    }

    /**
     * Only process kill and removal are handled; add, hide and show are ignored.
     */
    private static class ApplicationProcessLifeCycleCallback implements LiteProcessServerManager.ProcessLifeCycleCallback {
        @Override
        public void onProcessAdd(@NonNull LiteProcess liteProcess) {
        }

        @Override
        public void onProcessHide(@NonNull LiteProcess liteProcess) {
        }

        @Override
        public void onProcessKilled(@NonNull LiteProcess liteProcess) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "onProcessKilled: " + liteProcess.getLpid());
            destroyAppsOfProcess(liteProcess);
        }

        @Override
        public void onProcessRemove(@NonNull LiteProcess liteProcess) {
            NXLogger.d("NebulaXInt:H5ApplicationDelegate", "onProcessRemove: " + liteProcess.getLpid());
            destroyAppsOfProcess(liteProcess);
        }

        @Override
        public void onProcessShow(@NonNull LiteProcess liteProcess) {
        }

        /**
         * Processes that are not NebulaX are ignored. Matching apps are found by lpid and
         * collected first. The process then leaves the recents list before each matched app is
         * destroyed and unregistered. Unlike onDestroy, this sends no finish message and does not
         * call NebulaMain.destroyApp.
         */
        private void destroyAppsOfProcess(@NonNull LiteProcess liteProcess) {
            if (!liteProcess.isNebulaX) {
                return;
            }

            List<MicroApplication> applications = new ArrayList<>();
            for (Map.Entry<MicroApplication, AppRecord> entry : appRecords.entrySet()) {
                if (entry.getValue().liteProcess != null && entry.getValue().liteProcess.getLpid() == liteProcess.getLpid()) {
                    applications.add(entry.getKey());
                }
            }
            LiteNebulaXCompat.removeFromRecentTasksList(liteProcess);

            for (MicroApplication application : applications) {
                application.destroy(null);
                appRecords.remove(application);
            }
        }
    }
}
