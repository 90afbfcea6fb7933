/*
 * Shows a floating back button after another app opens this one with a sourceId and backScheme
 * that match a configured rule, and returns to that app through the scheme when the button is
 * tapped. As an aspect advice, onExecutionBefore receives the doStartApp call, whose Bundle is
 * checked against rules loaded from the APPBACK_VALIDATE_RULES config, and the onResume and
 * onPause of the base activities, which attach or detach the view. A launcher status broadcast
 * with state=onResume re-shows the view on the top activity. The matched sourceId, sourceName,
 * backScheme and needShowPopFloatView are set by the rule check and cleared by resetData, and view
 * work is posted to the main thread through mHandler.
 */
package com.alipay.mobile.appback.advice;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.pop.AUPopFloatView;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppBackAdvice implements Advice {
    private static final String LOG_TAG = "AppBack_Advice";
    /**
     * Bound to the main looper, so every runnable posted through it touches the view on the UI
     * thread.
     */
    private Handler mHandler;
    /**
     * Set only when a start bundle passes the rule check; it gates both showing and removing the
     * view and is cleared by resetData.
     */
    private boolean needShowPopFloatView = false;
    private String sourceId;
    private String sourceName;
    private String backScheme;
    /**
     * A single view reused across activities: it is moved with removeFromParent then
     * attachToActivity, and nulled in resetData so the next show builds a new one.
     */
    private AUPopFloatView mPopFloatView;
    private boolean isReceiverRegistered = false;
    /**
     * Rules keyed by sourceId, each kept as its raw JSON object; rebuilt on each qualifying app
     * start and emptied by resetData.
     */
    private Map<String, JSONObject> configMap;

    public AppBackAdvice(){
        // mHandler is created before the receiver is registered, because a received broadcast
        // leads to showPopFloatView, which posts to it.
        mHandler = new Handler(Looper.getMainLooper());
        registerBroadCast();
    }

    private void checkConfigForSourceId(Bundle bundle){
        LoggerFactory.getTraceLogger().debug(LOG_TAG,"checkConfigForSourceId... startApp " + bundle);
        String sourceId = bundle.getString("sourceId");
        String backScheme = bundle.getString("backScheme");
        // configMap stays null if no config string has been loaded yet; the caller only passes
        // bundles whose sourceId is non-empty.
        if(configMap != null && configMap.containsKey(sourceId)){
            try{
                JSONObject jsonObject = configMap.get(sourceId);
                String backchemeHost = jsonObject.getString("backSchemeHost");
                LoggerFactory.getTraceLogger().debug(LOG_TAG,"checkConfigForSourceId... config = " + jsonObject.toJSONString());
                for(String key : jsonObject.keySet()){
                    if(TextUtils.equals(key,"sourceId") || TextUtils.equals(key,"sourceName")){
                        continue;
                    }
                    if(TextUtils.equals(key,"backSchemeHost")){
                        if(!(!TextUtils.isEmpty(backScheme) &&
                                backScheme.startsWith(backchemeHost))){
                            return;
                        }
                    }else{
                        if(!(!TextUtils.isEmpty(bundle.getString(key)) &&
                                TextUtils.equals(bundle.getString(key),jsonObject.getString(key)))){
                            return;
                        }
                    }
                }
                // resetData also clears configMap, but jsonObject is still held locally, so
                // sourceName can still be read from it. Its posted teardown runs before any later
                // show, so the view is rebuilt with the new title.
                resetData();
                this.sourceId = sourceId;
                this.sourceName = jsonObject.getString("sourceName");
                this.backScheme = backScheme;
                needShowPopFloatView = true;
                LoggerFactory.getTraceLogger().info(LOG_TAG,"checkConfigForSourceId... checkScheme pass, need Show PopFloatView");
            }catch (Exception e) {
                LoggerFactory.getTraceLogger().error(LOG_TAG,"checkConfigForSourceId... error",e);
            }
        }else{
            LoggerFactory.getTraceLogger().debug(LOG_TAG, "checkConfigForSourceId... dose not has config for sourceId = " +sourceId);
        }

    }


    /**
     * Returns true only when the bundle has a non-empty sourceId and backScheme; a null bundle or
     * any exception yields false.
     */
    private boolean checkSchemeParams(Bundle bundle){
        boolean result = false;
        try{
            if(bundle == null){
                LoggerFactory.getTraceLogger().error(LOG_TAG,"checkSchemeParams... bundle == null");
                return result;
            }
            String sourceId = bundle.getString("sourceId");
            String backScheme = bundle.getString("backScheme");
            if(TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(backScheme)){
                result = false;
            }else{
                result = true;
                LoggerFactory.getTraceLogger().info(LOG_TAG,"checkSchemeParams... [ sourceId = " + sourceId + "] [backScheme = " + backScheme);
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(LOG_TAG,"checkSchemeParams... error",e);
        }
        return result;
    }

    /**
     * Rejects an empty name, the front page, and class names containing the login, registration,
     * language-setting or account-guide markers below, so the view is neither attached nor removed
     * on those screens.
     */
    private boolean checkValidActivity(String className){
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        return !(className.equals("com.alipay.android.tablauncher.FrontPageActivity") || className.contains("Login") ||
                className.contains("AliuserRegister") || className.contains("LanguageSettingActivity") ||
                className.contains("AliuserGuideActivity")  || className.contains("com.ali.user.mobile"));
    }

    /**
     * Dispatches on the pointcut signature: onResume of either base activity shows the pending
     * view on that activity, onPause detaches it, and other pointcuts do nothing.
     */
    private void doOnActivityInstance(String pointCut, Activity thisPoint){
        if("void com.alipay.mobile.framework.app.ui.BaseActivity.onResume()".equals(pointCut) ||
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onResume()".equals(
                        pointCut)){
            LoggerFactory.getTraceLogger().info(LOG_TAG,"onExecutionBefore... pointCut = " + pointCut + " thisPoint = " + thisPoint.getClass().getName());
            if(needShowPopFloatView && checkValidActivity(thisPoint.getClass().getName())){
                LoggerFactory.getTraceLogger().info(LOG_TAG,"doOnActivityInstance... onResume, Activity = " + thisPoint.getClass().getName());
                showPopFloatView(thisPoint,sourceId,sourceName,backScheme);
            }
        }else if("void com.alipay.mobile.framework.app.ui.BaseActivity.onPause()".equals(pointCut) ||
                "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onPause()".equals(pointCut)){
            LoggerFactory.getTraceLogger().info(LOG_TAG,"onExecutionBefore... pointCut = " + pointCut + " thisPoint = " + thisPoint.getClass().getName());
            if(needShowPopFloatView && checkValidActivity(thisPoint.getClass().getName())){
                removeFloatView();
            }
        }
    }

    /**
     * Reloads configMap from the JSON array, keeping only entries with a non-empty sourceId,
     * sourceName and backSchemeHost. A later entry with the same sourceId replaces an earlier one.
     * An empty config string leaves the existing map untouched, while a parse error leaves it
     * cleared or partly filled.
     */
    private void initConfig(){
        ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(ConfigService.class.getName());
        String configStr = configService.getConfig("APPBACK_VALIDATE_RULES");
        if(!TextUtils.isEmpty(configStr)){
            if(configMap == null){
                configMap = new ConcurrentHashMap<>();
            }
            try{
                if(configMap.size() > 0){
                    configMap.clear();
                }
                JSONArray jsonArray = JSON.parseArray(configStr);
                for(int i = 0; i < jsonArray.size(); ++i){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null){
                        String sourceId = jsonObject.getString("sourceId");
                        String sourceName = jsonObject.getString("sourceName");
                        String backSchemeHost = jsonObject.getString("backSchemeHost");
                        if(!TextUtils.isEmpty(sourceId) && !TextUtils.isEmpty(sourceName) && !TextUtils.isEmpty(backSchemeHost)){
                            configMap.put(sourceId,jsonObject);
                        }
                    }
                }
                LoggerFactory.getTraceLogger().debug(LOG_TAG,"initConfig... configMap = " + JSON.toJSONString(configMap));
            }catch (Exception e){
                LoggerFactory.getTraceLogger().error(LOG_TAG,"initConfig... error,",e);
            }
        }
    }

    /**
     * Uses the first Bundle argument that carries both sourceId and backScheme; config is loaded
     * only at that point, and any later arguments are ignored.
     */
    private void initViewOnStartApp(Object[] args){
        for(Object arg : args){
            if(arg instanceof Bundle && checkSchemeParams((Bundle) arg)){
                initConfig();
                checkConfigForSourceId((Bundle) arg);
                break;
            }
        }
    }

    private void registerBroadCast(){
        if(!isReceiverRegistered) {
            BroadcastReceiver mReceiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {

                    // LocalBroadcastManager delivers on the main thread, so the receiver can read
                    // the shared match fields directly.
                    String action = intent.getAction();
                    if ("com.alipay.mobile.LAUNCHER_STATUS_CHANGED".equals(action)) {
                        String stateStr = intent.getStringExtra("data");

                        LoggerFactory.getTraceLogger().debug(LOG_TAG,"onReceive... LAUNCHER_STATUS_CHANGED, data = " + stateStr);

                        if ("state=onResume".equals(stateStr)) {
                            Activity activity = (Activity)LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get();
                            // A null top activity, or no pending match, skips showing.
                            if(activity != null && needShowPopFloatView){
                                showPopFloatView(activity,sourceId,sourceName,backScheme);
                            }

                        }
                    }

                }
            };
            IntentFilter filter = new IntentFilter();
            Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
            filter.addAction("com.alipay.mobile.LAUNCHER_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(app).registerReceiver(mReceiver, filter);
            // The flag keeps a second call on the same instance from registering another receiver.
            isReceiverRegistered = true;
            LoggerFactory.getTraceLogger().debug(LOG_TAG,"Launcher LifeCycle Receiver Registered... ");
        }
    }

    /**
     * Detaches at once when already on the main thread, otherwise posts the detach; mPopFloatView
     * is kept, so it can be reattached on the next resume.
     */
    private void removeFloatView() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (null != mPopFloatView) {
                mPopFloatView.removeFromParent();
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mPopFloatView) {
                        mPopFloatView.removeFromParent();
                    }
                }
            });
        }
    }

    /**
     * Clears the match state and rule map immediately but posts the view teardown, so a
     * showPopFloatView posted afterwards finds mPopFloatView null and builds a fresh view.
     */
    private void resetData(){
        needShowPopFloatView = false;
        sourceId = "";
        sourceName = "";
        backScheme = "";
        configMap.clear();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPopFloatView != null){
                    mPopFloatView.removeFromParent();
                    mPopFloatView = null;
                }
            }
        });
    }

    /**
     * Launches backScheme as Intent data through the top micro application. resetData runs in
     * finally, so the view and the match are dropped even if the launch throws.
     */
    private void schemeJumpBack(String backScheme){
        try{
            Uri data = Uri.parse(backScheme);
            Intent intent = new Intent();
            intent.setData(data);
            MicroApplication activityApplication = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopApplication();
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startExtActivity(activityApplication,intent);
        }catch (Exception e){
            LoggerFactory.getTraceLogger().error(LOG_TAG,"schemeJumpBack... ",e);
        }finally {
            resetData();
        }
    }
    /**
     * A missing sourceName or backScheme only detaches the current view. The view is built once,
     * and its click and remove listeners keep the activity, sourceId and backScheme from the call
     * that built it; later calls reuse it, detaching it from its previous activity before
     * attaching it to the new one.
     */
    private void showPopFloatView(final Activity activity, final String sourceId, final String sourceName, final String backScheme){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(backScheme)) {
                    LoggerFactory.getTraceLogger().error(LOG_TAG,"showPopFloatView... sourceId and Scheme is empty");
                    removeFloatView();
                    return;
                }
                if (mPopFloatView == null) {
                    mPopFloatView = new AUPopFloatView(activity);
                    mPopFloatView.setTitle(sourceName);
                    mPopFloatView.setAUPopFloatEventListener(new AUPopFloatView.AUPopFloatEventListener() {
                        @Override
                        public void onClick(View view) {
                            LoggerFactory.getTraceLogger().info(LOG_TAG,"showPopFloatView... onClick");
                            Map<String, String> params = new HashMap<>();
                            params.put("sourceId", sourceId);
                            params.put("backScheme", backScheme);
                            SpmTracker.click(activity, "a248.b8208.c19701.d35737", "WalletFrame", 2, params);
                            // Tapping logs a click and jumps back, which in turn resets all state.
                            schemeJumpBack(backScheme);
                        }

                        @Override
                        public void onRemove(View view) {
                            LoggerFactory.getTraceLogger().info(LOG_TAG,"showPopFloatView... onRemove");
                            Map<String, String> params = new HashMap<>();
                            params.put("sourceId", sourceId);
                            params.put("backScheme", backScheme);
                            SpmTracker.click(activity, "a248.b8208.c19701.d35738", "WalletFrame", 2, params);
                            // Dismissing the view drops the match, so later resumes show nothing
                            // until a new matching start.
                            resetData();
                        }
                    });
                    Map<String, String> params = new HashMap<>();
                    params.put("sourceId", sourceId);
                    params.put("backScheme", backScheme);
                    // The exposure is logged once per created view, not once per attach.
                    SpmTracker.expose(activity, "a248.b8208.c19701.d35737", "WalletFrame", 2, params);
                }
                if (mPopFloatView.getCurrentActivity() != null) {
                    LoggerFactory.getTraceLogger().info(LOG_TAG,"showPopFloatView... remove last attached activity");
                    mPopFloatView.removeFromParent();
                }
                mPopFloatView.attachToActivity(activity);
            }
        });
    }


    /**
     * Only onExecutionBefore acts; the other Advice callbacks do nothing, and the around hooks
     * return null.
     */
    @Override
    public void onCallAfter(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onCallAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onCallBefore(String s, Object o, Object[] objects) {

    }

    @Override
    public void onExecutionAfter(String s, Object o, Object[] objects) {

    }

    @Override
    public Pair<Boolean, Object> onExecutionAround(String s, Object o, Object[] objects) {
        return null;
    }

    @Override
    public void onExecutionBefore(String s, Object o, Object[] objects) {
        // doStartApp is matched by its full signature string, and its arguments are scanned for
        // the start Bundle; any other pointcut whose target is an Activity goes to
        // doOnActivityInstance.
        if ("void com.alipay.mobile.core.impl.MicroApplicationContextImpl.doStartApp(String, String, Bundle)".equals(s)){
            LoggerFactory.getTraceLogger().info(LOG_TAG,"onExecutionBefore... pointCut = " + s + " thisPoint = " + o.getClass().getName());
            initViewOnStartApp(objects);
        }else{
            if(o instanceof Activity){
                doOnActivityInstance(s,(Activity) o);
            }
        }
    }
}
