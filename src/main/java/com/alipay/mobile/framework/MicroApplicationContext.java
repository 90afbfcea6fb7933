package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ApplicationDescription;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.IApplicationEngine;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.loading.LoadingPageManager;
import com.alipay.mobile.framework.performance.StartAppExceptionManager;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.pipeline.Pipeline;

import java.lang.ref.WeakReference;

/**
 * The framework as the modules see it: services by interface, apps by id, the activity on top,
 * and a few shared dialogs. LauncherApplicationAgent.getInstance().getMicroApplicationContext()
 * gives the one instance.
 */
public interface MicroApplicationContext {

    Application getApplicationContext();

    // ---- services ----

    /** The service registered (or listed in the framework's table) under this interface name. */
    <T> T findServiceByInterface(String interfaceName);

    /** Same lookup as findServiceByInterface; kept for callers that look up ExternalServices. */
    <T> T getExtServiceByInterface(String interfaceName);

    <T> boolean registerService(String interfaceName, T service);

    <T> T unregisterService(String interfaceName);

    // ---- apps ----

    void startApp(String sourceAppId, String targetAppId, Bundle params) throws AppLoadException;

    void startApp(String sourceAppId, String targetAppId, Bundle params, Activity fromActivity) throws AppLoadException;

    void startApp(String sourceAppId, String targetAppId, Bundle params, Bundle sceneParams, Activity fromActivity)
            throws AppLoadException;

    void finishApp(String sourceAppId, String targetAppId, Bundle params);

    MicroApplication findAppById(String appId);

    /** The app started last and still running, or null. */
    MicroApplication findTopRunningApp();

    MicroApplication getTopApplication();

    void onDestroyContent(MicroApplication application);

    ApplicationDescription findDescriptionByAppId(String appId);

    void addDescription(ApplicationDescription description);

    void deleteDescriptionByAppId(String appId);

    void registerApplicationEngine(String engineType, IApplicationEngine engine);

    /** Starts the plugin app that answers this intent action, if one does. */
    void startRemotePluginApp(String action);

    /** The app id of the entry app, which the launcher shows (the tab launcher's app). */
    String ENTRY_APP_ID = "20000001";

    /** Starts (or restarts) the entry app with the parameters. */
    void startEntryApp(Bundle params);

    /** Finishes every running app but the entry app. */
    void clearTopApps();

    /** Leaves every running app; the launcher stays. */
    void exit();

    /** Takes the app off the running apps without finishing it (it lives on by itself). */
    void moveToIsolate(MicroApplication application);

    /**
     * Clears the apps' shared state: every running app but the entry app is finished (the
     * launcher stays); the services stay.
     */
    void clearState();

    // ---- activities ----

    void startActivity(MicroApplication app, Intent intent);

    void startActivity(MicroApplication app, String className);

    void startActivityForResult(MicroApplication app, Intent intent, int requestCode);

    void startExtActivity(MicroApplication app, Intent intent);

    void startExtActivityForResult(MicroApplication app, Intent intent, int requestCode);

    WeakReference<Activity> getTopActivity();

    /** The framework activities created and not destroyed yet. */
    int getActiveActivityCount();

    /** Finishes every framework activity except the given one (which may be null). */
    void finishAllActivities(Activity except);

    /** Sends the program to the background, from the given activity. */
    void background(Activity activity);

    /**
     * The context that the next activity starts use (a receiver's or service's context while no
     * activity is on top); null goes back to the top activity.
     */
    void setStartActivityContext(android.content.Context context);

    void updateActivity(Activity activity);

    void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback);

    /** Asks for the permissions from that activity; the answer goes to the callback. */
    void requestPermissions(Activity activity, String[] permissions, int requestCode, RequestPermissionsResultCallback callback);

    /** The base activities hand the answer to a permission request here. */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    // ---- dialogs on the top activity ----

    void Alert(String title, String msg, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener);

    void Toast(String msg, int period);

    void showProgressDialog(String msg);

    void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void dismissProgressDialog();

    // ---- framework ----

    LoadingPageManager getLoadingPageManager();

    StartAppExceptionManager getStartAppExceptionManager();

    /** The pipeline of this name, made empty on first use. */
    Pipeline getPipelineByName(String name);

    void registerExceptionHandlerAgent(LauncherApplicationAgent.ExceptionHandlerAgent agent);

    LauncherApplicationAgent getLauncherApplicationAgent();

    // ---- login ----

    /** True when the program has a login (its AuthService). */
    boolean isSupportLogin();

    /** True when a user is logged in (the AuthService says so). */
    boolean isLogin();
}
