package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.loading.LoadingPageManager;
import com.alipay.mobile.framework.performance.StartAppExceptionManager;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.pipeline.Pipeline;
import com.alipay.mobile.framework.pipeline.PipelineImpl;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ext.security.AuthService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The framework. At start it reads its table (the Java resource {@link #TABLE}): which
 * MicroApplication class serves each app id, which class serves each service interface, and the
 * bundles' MetaInfo classes to create. Apps are created when first started and kept on a stack
 * until finished; services are created on their first lookup (or at start when the table says so).
 */
public class MicroApplicationContextImpl implements MicroApplicationContext {

    private static final String TAG = "MicroApplicationContext";

    /** The framework's table; see the comment at its top for the form of a row. */
    public static final String TABLE = "framework-table.tsv";

    private final Application mApplication;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, ApplicationDescription> mDescriptions = new LinkedHashMap<String, ApplicationDescription>();
    private final Map<String, IApplicationEngine> mEngines = new HashMap<String, IApplicationEngine>();
    private final List<MicroApplication> mApps = new ArrayList<MicroApplication>();

    private final Map<String, String> mServiceClasses = new LinkedHashMap<String, String>();
    private final List<String> mStartupServices = new ArrayList<String>();
    private final List<String> mMetaInfoClasses = new ArrayList<String>();
    /** Local broadcast receivers' classes with their actions ('|' between two). */
    private final Map<String, String> mLocalReceivers = new LinkedHashMap<String, String>();
    private final Map<String, Object> mServices = new HashMap<String, Object>();

    private final Map<String, Pipeline> mPipelines = new HashMap<String, Pipeline>();
    private final Map<Integer, RequestPermissionsResultCallback> mPermissionCallbacks =
            new HashMap<Integer, RequestPermissionsResultCallback>();
    private final List<LauncherApplicationAgent.ExceptionHandlerAgent> mExceptionHandlerAgents =
            new ArrayList<LauncherApplicationAgent.ExceptionHandlerAgent>();
    private final LoadingPageManager mLoadingPageManager = new LoadingPageManager();
    private final StartAppExceptionManager mStartAppExceptionManager = new StartAppExceptionManager();
    private WeakReference<Context> mStartActivityContext = new WeakReference<Context>(null);

    private WeakReference<Activity> mTopActivity = new WeakReference<Activity>(null);
    private ProgressDialog mProgressDialog;

    public MicroApplicationContextImpl(Application application) {
        mApplication = application;
    }

    @Override
    public Application getApplicationContext() {
        return mApplication;
    }

    // ---- the table ----

    /**
     * Reads the framework's table: lines of TAB-separated fields, '#' starts a comment line.
     * "app ID CLASS", "service INTERFACE CLASS [start]", "metainfo CLASS",
     * "receiver CLASS ACTION[|ACTION...]" (a receiver of the program's local broadcasts),
     * "bundle NAME PACKAGE[|PACKAGE...]" (a bundle with resources of its own, to the BundleContext).
     */
    void loadTable() {
        InputStream in = MicroApplicationContextImpl.class.getClassLoader().getResourceAsStream(TABLE);
        if (in == null) {
            Log.w(TAG, "no framework table " + TABLE);
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t+");
                if ("app".equals(f[0]) && f.length >= 3) {
                    addDescription(new ApplicationDescription(f[1], f[2]));
                } else if ("service".equals(f[0]) && f.length >= 3) {
                    synchronized (mServices) {
                        mServiceClasses.put(f[1], f[2]);
                    }
                    if (f.length >= 4 && "start".equals(f[3])) {
                        mStartupServices.add(f[1]);
                    }
                } else if ("metainfo".equals(f[0]) && f.length >= 2) {
                    mMetaInfoClasses.add(f[1]);
                } else if ("receiver".equals(f[0]) && f.length >= 3) {
                    mLocalReceivers.put(f[1], f[2]);
                } else if ("bundle".equals(f[0]) && f.length >= 3) {
                    LauncherApplicationAgent.getInstance().getBundleContext().addBundle(f[1], f[2].split("\\|"));
                } else {
                    Log.w(TAG, "bad row in " + TABLE + ": " + line);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "can't read " + TABLE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates the services the table marks "start", registers the local broadcast receivers, then
     * creates the bundles' MetaInfo objects.
     */
    void createStartupServices() {
        for (String name : mStartupServices) {
            findServiceByInterface(name);
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mApplication);
        for (Map.Entry<String, String> receiver : mLocalReceivers.entrySet()) {
            try {
                IntentFilter filter = new IntentFilter();
                for (String action : receiver.getValue().split("\\|")) {
                    filter.addAction(action);
                }
                lbm.registerReceiver((BroadcastReceiver) Class.forName(receiver.getKey()).newInstance(), filter);
            } catch (Throwable t) {
                Log.e(TAG, "can't register receiver " + receiver.getKey(), t);
            }
        }
        for (String className : mMetaInfoClasses) {
            try {
                Class.forName(className).newInstance();
            } catch (Throwable t) {
                Log.e(TAG, "can't create meta info " + className, t);
            }
        }
    }

    // ---- services ----

    @SuppressWarnings("unchecked")
    @Override
    public <T> T findServiceByInterface(String interfaceName) {
        if (interfaceName == null) {
            return null;
        }
        String className;
        synchronized (mServices) {
            Object service = mServices.get(interfaceName);
            if (service != null) {
                return (T) service;
            }
            className = mServiceClasses.get(interfaceName);
        }
        if (className == null) {
            return null;
        }
        Object service;
        try {
            service = Class.forName(className).newInstance();
        } catch (Throwable t) {
            Log.e(TAG, "can't create service " + className + " for " + interfaceName, t);
            return null;
        }
        if (service instanceof MicroService) {
            MicroService microService = (MicroService) service;
            microService.attachContext(this);
            try {
                microService.create(null);
            } catch (Throwable t) {
                Log.e(TAG, "service " + className + " failed in onCreate", t);
                return null;
            }
        }
        synchronized (mServices) {
            Object raced = mServices.get(interfaceName);
            if (raced != null) {
                return (T) raced;
            }
            mServices.put(interfaceName, service);
        }
        return (T) service;
    }

    @Override
    public <T> T getExtServiceByInterface(String interfaceName) {
        return findServiceByInterface(interfaceName);
    }

    @Override
    public <T> boolean registerService(String interfaceName, T service) {
        if (interfaceName == null || service == null) {
            return false;
        }
        if (service instanceof MicroService && ((MicroService) service).getMicroApplicationContext() == null) {
            ((MicroService) service).attachContext(this);
        }
        synchronized (mServices) {
            mServices.put(interfaceName, service);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T unregisterService(String interfaceName) {
        synchronized (mServices) {
            return (T) mServices.remove(interfaceName);
        }
    }

    // ---- apps ----

    @Override
    public void startApp(String sourceAppId, String targetAppId, Bundle params) throws AppLoadException {
        startApp(sourceAppId, targetAppId, params, null, null);
    }

    @Override
    public void startApp(String sourceAppId, String targetAppId, Bundle params, Activity fromActivity)
            throws AppLoadException {
        startApp(sourceAppId, targetAppId, params, null, fromActivity);
    }

    /**
     * Starts the app of targetAppId: a running one is restarted with the new params (or, when it
     * can't restart, finished and created anew); otherwise an instance is created from the table's
     * class (or the engine of its description), put on top of the running apps, created and
     * started. sceneParams go to the app beside params (MicroApplication.getSceneParams).
     */
    @Override
    public void startApp(String sourceAppId, String targetAppId, Bundle params, Bundle sceneParams,
                         Activity fromActivity) throws AppLoadException {
        if (TextUtils.isEmpty(targetAppId)) {
            throw new AppLoadException("no target app id");
        }
        try {
            doStartApp(sourceAppId, targetAppId, params, sceneParams);
        } catch (AppLoadException e) {
            Log.e(TAG, "startApp " + targetAppId + " failed", e);
            mStartAppExceptionManager.notifyStartAppFail(targetAppId, String.valueOf(e.getMessage()));
            throw e;
        }
    }

    private void doStartApp(String sourceAppId, String targetAppId, Bundle params, Bundle sceneParams)
            throws AppLoadException {
        MicroApplication running = findAppById(targetAppId);
        if (running != null) {
            if (running.canRestart(params)) {
                synchronized (mApps) {
                    mApps.remove(running);
                    mApps.add(running);
                }
                running.setSourceId(sourceAppId);
                running.setSceneParams(sceneParams);
                running.restart(params);
                return;
            }
            running.destroy(null);
        }
        MicroApplication app = createApp(targetAppId);
        app.setAppId(targetAppId);
        app.setSourceId(sourceAppId);
        app.setSceneParams(sceneParams);
        app.attachContext(this);
        synchronized (mApps) {
            mApps.add(app);
        }
        try {
            app.create(params);
            app.start();
        } catch (RuntimeException e) {
            synchronized (mApps) {
                mApps.remove(app);
            }
            throw e instanceof AppLoadException ? e : new AppLoadException("app " + targetAppId + " failed to start", e);
        }
    }

    private MicroApplication createApp(String appId) {
        ApplicationDescription description = findDescriptionByAppId(appId);
        if (description == null) {
            throw new AppLoadException("no app for id " + appId);
        }
        if (description.getEngineType() != null) {
            IApplicationEngine engine;
            synchronized (mEngines) {
                engine = mEngines.get(description.getEngineType());
            }
            if (engine != null) {
                return engine.createApplication();
            }
        }
        if (description.getClassName() == null) {
            throw new AppLoadException("no class for app id " + appId);
        }
        try {
            return (MicroApplication) Class.forName(description.getClassName()).newInstance();
        } catch (Throwable t) {
            throw new AppLoadException("can't create " + description.getClassName() + " for app id " + appId, t);
        }
    }

    @Override
    public void finishApp(String sourceAppId, String targetAppId, Bundle params) {
        MicroApplication app = findAppById(targetAppId);
        if (app != null) {
            app.destroy(params);
        }
    }

    @Override
    public MicroApplication findAppById(String appId) {
        if (appId == null) {
            return null;
        }
        synchronized (mApps) {
            for (int i = mApps.size() - 1; i >= 0; i--) {
                if (appId.equals(mApps.get(i).getAppId())) {
                    return mApps.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public MicroApplication findTopRunningApp() {
        synchronized (mApps) {
            return mApps.isEmpty() ? null : mApps.get(mApps.size() - 1);
        }
    }

    @Override
    public MicroApplication getTopApplication() {
        return findTopRunningApp();
    }

    @Override
    public void onDestroyContent(MicroApplication application) {
        synchronized (mApps) {
            mApps.remove(application);
        }
    }

    @Override
    public ApplicationDescription findDescriptionByAppId(String appId) {
        synchronized (mDescriptions) {
            return mDescriptions.get(appId);
        }
    }

    @Override
    public void addDescription(ApplicationDescription description) {
        if (description == null || description.getAppId() == null) {
            return;
        }
        synchronized (mDescriptions) {
            ApplicationDescription known = mDescriptions.get(description.getAppId());
            if (known != null && description.getClassName() == null) {
                // an engine type for an app the table already names keeps the table's class
                description.setClassName(known.getClassName());
            }
            mDescriptions.put(description.getAppId(), description);
        }
    }

    @Override
    public void deleteDescriptionByAppId(String appId) {
        synchronized (mDescriptions) {
            mDescriptions.remove(appId);
        }
    }

    @Override
    public void registerApplicationEngine(String engineType, IApplicationEngine engine) {
        synchronized (mEngines) {
            mEngines.put(engineType, engine);
        }
    }

    @Override
    public void startRemotePluginApp(String action) {
        final Intent intent = new Intent(action).setPackage(mApplication.getPackageName());
        if (mApplication.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, "no plugin app answers " + action);
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                launch(intent, -1);
            }
        });
    }

    @Override
    public void exit() {
        List<MicroApplication> apps;
        synchronized (mApps) {
            apps = new ArrayList<MicroApplication>(mApps);
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            apps.get(i).destroy(null);
        }
    }

    @Override
    public void startEntryApp(Bundle params) {
        startApp(null, ENTRY_APP_ID, params);
    }

    @Override
    public void clearTopApps() {
        List<MicroApplication> apps;
        synchronized (mApps) {
            apps = new ArrayList<MicroApplication>(mApps);
        }
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (!ENTRY_APP_ID.equals(apps.get(i).getAppId())) {
                apps.get(i).destroy(null);
            }
        }
    }

    @Override
    public void moveToIsolate(MicroApplication application) {
        synchronized (mApps) {
            mApps.remove(application);
        }
    }

    @Override
    public void clearState() {
        clearTopApps();
    }

    // ---- activities ----

    private Intent withApp(MicroApplication app, Intent intent) {
        if (app != null && app.getAppId() != null) {
            intent.putExtra(ActivityHelper.EXTRA_APP_ID, app.getAppId());
        }
        return intent;
    }

    private void launch(Intent intent, int requestCode) {
        Context startContext = mStartActivityContext.get();
        if (startContext != null && !(startContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startContext.startActivity(intent);
            return;
        }
        Activity top = startContext != null ? (Activity) startContext : mTopActivity.get();
        if (top != null && !top.isFinishing()) {
            if (requestCode >= 0) {
                top.startActivityForResult(intent, requestCode);
            } else {
                top.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
        }
    }

    @Override
    public void startActivity(MicroApplication app, Intent intent) {
        launch(withApp(app, intent), -1);
    }

    @Override
    public void startActivity(MicroApplication app, String className) {
        startActivity(app, new Intent().setClassName(mApplication, className));
    }

    @Override
    public void startActivityForResult(MicroApplication app, Intent intent, int requestCode) {
        launch(withApp(app, intent), requestCode);
    }

    @Override
    public void startExtActivity(MicroApplication app, Intent intent) {
        launch(intent, -1);
    }

    @Override
    public void startExtActivityForResult(MicroApplication app, Intent intent, int requestCode) {
        launch(intent, requestCode);
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return mTopActivity;
    }

    @Override
    public int getActiveActivityCount() {
        return ActivityHelper.getActivities().size();
    }

    @Override
    public void finishAllActivities(Activity except) {
        for (Activity activity : ActivityHelper.getActivities()) {
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void background(Activity activity) {
        Activity from = activity != null ? activity : mTopActivity.get();
        if (from != null) {
            from.moveTaskToBack(true);
        }
    }

    @Override
    public void setStartActivityContext(Context context) {
        mStartActivityContext = new WeakReference<Context>(context);
    }

    @Override
    public void updateActivity(Activity activity) {
        if (activity != null && activity != mTopActivity.get()) {
            mTopActivity = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        requestPermissions(mTopActivity.get(), permissions, requestCode, callback);
    }

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        if (activity == null) {
            return;
        }
        synchronized (mPermissionCallbacks) {
            mPermissionCallbacks.put(requestCode, callback);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RequestPermissionsResultCallback callback;
        synchronized (mPermissionCallbacks) {
            callback = mPermissionCallbacks.remove(requestCode);
        }
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // ---- dialogs ----

    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    @Override
    public void Alert(final String title, final String msg, final String positive,
                      final DialogInterface.OnClickListener positiveListener, final String negative,
                      final DialogInterface.OnClickListener negativeListener) {
        final Activity top = mTopActivity.get();
        if (top == null || top.isFinishing()) {
            return;
        }
        if (top instanceof ActivityResponsable) {
            ((ActivityResponsable) top).alert(title, msg, positive, positiveListener, negative, negativeListener);
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(top);
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }
                builder.setMessage(msg);
                if (!TextUtils.isEmpty(positive)) {
                    builder.setPositiveButton(positive, positiveListener);
                }
                if (!TextUtils.isEmpty(negative)) {
                    builder.setNegativeButton(negative, negativeListener);
                }
                builder.show();
            }
        });
    }

    @Override
    public void Toast(final String msg, final int period) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mApplication, msg, period).show();
            }
        });
    }

    @Override
    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true, null);
    }

    @Override
    public void showProgressDialog(final String msg, final boolean cancelable,
                                   final DialogInterface.OnCancelListener cancelListener) {
        final Activity top = mTopActivity.get();
        if (top == null || top.isFinishing()) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                mProgressDialog = new ProgressDialog(top);
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.setOnCancelListener(cancelListener);
                mProgressDialog.show();
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its activity's window is gone already
            }
        }
        mProgressDialog = null;
    }

    // ---- framework ----

    @Override
    public LoadingPageManager getLoadingPageManager() {
        return mLoadingPageManager;
    }

    @Override
    public StartAppExceptionManager getStartAppExceptionManager() {
        return mStartAppExceptionManager;
    }

    @Override
    public Pipeline getPipelineByName(String name) {
        synchronized (mPipelines) {
            Pipeline pipeline = mPipelines.get(name);
            if (pipeline == null) {
                pipeline = new PipelineImpl(name);
                mPipelines.put(name, pipeline);
            }
            return pipeline;
        }
    }

    @Override
    public void registerExceptionHandlerAgent(LauncherApplicationAgent.ExceptionHandlerAgent agent) {
        if (agent == null) {
            return;
        }
        synchronized (mExceptionHandlerAgents) {
            if (!mExceptionHandlerAgents.contains(agent)) {
                mExceptionHandlerAgents.add(agent);
            }
        }
    }

    @Override
    public LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    @Override
    public boolean isSupportLogin() {
        return findServiceByInterface(AuthService.class.getName()) != null;
    }

    @Override
    public boolean isLogin() {
        AuthService authService = findServiceByInterface(AuthService.class.getName());
        return authService != null && authService.isLogin();
    }

    /** Offers an uncaught exception to the registered agents; true when one handled it. */
    boolean dispatchUncaughtException(Thread thread, Throwable throwable) {
        List<LauncherApplicationAgent.ExceptionHandlerAgent> agents;
        synchronized (mExceptionHandlerAgents) {
            agents = new ArrayList<LauncherApplicationAgent.ExceptionHandlerAgent>(mExceptionHandlerAgents);
        }
        for (LauncherApplicationAgent.ExceptionHandlerAgent agent : agents) {
            try {
                if (agent.uncaughtException(thread, throwable)) {
                    return true;
                }
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }
        return false;
    }
}
