package com.alipay.mobile.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * The launcher activity's agent: the quinox launcher activity (which the manifest names) creates
 * the agent named by the meta-data "agent.activity" and hands it its lifecycle by reflection:
 * onCreate, preInit (the host activity is known), bootFinish and preLoad once the framework is up,
 * attachMicroApplicationContext, postInit (the start goes on: the program's agent shows its
 * launcher), then the activity's callbacks. Once the agent has entered, the host takes its
 * resources, assets and class loader from it. This base class does nothing at the callbacks and
 * answers "not handled" to key, back and touch events, so that the host handles them itself.
 */
public class LauncherActivityAgent {

    /** The framework's context, attached by the host once the framework has started. */
    protected MicroApplicationContext mMicroApplicationContext;
    /** The host activity, from preInit on. */
    protected Activity mHostActivity;

    public LauncherActivityAgent() {
    }

    public void attachMicroApplicationContext(Object microApplicationContext) {
        mMicroApplicationContext = (MicroApplicationContext) microApplicationContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public Activity getHostActivity() {
        return mHostActivity;
    }

    public void attachBaseContext() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void preInit(Activity activity) {
        mHostActivity = activity;
    }

    public void postInit(Activity activity) {
        mHostActivity = activity;
    }

    public void bootFinish(Activity activity) {
    }

    public void preLoad(Activity activity) {
    }

    /** The program's resources (the Application's): never the host's, which ask this agent. */
    public Resources getResources() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
    }

    public AssetManager getAssets() {
        return LauncherApplicationAgent.getInstance().getApplicationContext().getAssets();
    }

    public ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void finish() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onUserInteraction() {
    }

    public void onUserLeaveHint() {
    }

    /** True when the agent took the back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** True when the agent took the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** True when the agent took the event. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
