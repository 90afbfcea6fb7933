/*
 * Turns a pushed JSON message into a short-lived floating prompt over the current screen.
 * onNewMessage parses it with parseInfo and drops it once eventTime plus expireTime seconds has
 * passed. Otherwise it checks scope at once on the main looper or, while the app runs in the
 * background, parks it in a ForgroundReceiver until the next activity-resume broadcast. Both paths
 * match the scope against the top app id, top activity class or top H5 URL, inflate the layer, arm
 * an auto-dismiss on the shared handler and may send an exposure RPC. The scope check writes
 * info.triggerPage, which that RPC later reads.
 */
package com.alipay.mobile.rapidsurvey.activeservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.R;
import com.alipay.mobile.rapidsurvey.ResourcesUtil;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;
import com.alipay.mobilesecurity.biz.gw.service.activeservice.ActiveServiceDataFacade;
import com.alipay.mobilesecurity.core.model.activeservice.ActiveServiceDataRequestPB;
import com.alipay.mobilesecurity.core.model.activeservice.ActiveServiceDataResponsePB;
import com.alipay.mobilesecurity.core.model.activeservice.EntryStringString;
import com.alipay.mobilesecurity.core.model.activeservice.MapStringString;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主动服务
 */
public class ActiveService {

    private static final String TAG = "[ActiveService]";

    /**
     * Used as the what code of the auto-dismiss message, not as a delay; the delay comes from
     * info.duration, and the close and start clicks cancel pending messages by this same code.
     */
    private static final int MESSAGE_TIMEOUT = 15000;

    /**
     * Local broadcast action the ForgroundReceiver is registered for; onReceive checks the action
     * again before acting.
     */
    private static final String ACTION_ACTIVITY_RESUME = "com.alipay.mobile.framework.ACTIVITY_RESUME";

    /**
     * Bound to the main looper, so both the posted scope check and the timeout removal touch views
     * on the UI thread. This one handler instance is shared by every layer this object shows, on
     * both the foreground and the background path.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_TIMEOUT){
                //倒计时到达，移除浮层
                View survey = (View) msg.obj;
                // The activity is read from the view's tv_start tag key and the info from the
                // tv_title key that createView sets. If the activity is null or finishing, the
                // message is ignored and nothing is removed or logged.
                Activity activity = (Activity) survey.getTag(R.id.tv_start);
                ActiveServiceInfo activeServiceInfo = (ActiveServiceInfo) survey.getTag(R.id.tv_title);
                if(activity != null && !activity.isFinishing()){
                    LoggerFactory.getTraceLogger().info(TAG, "超时时间已到，移除调查问卷浮层");
                    FloatLayerInflator.removeSurvey(activity);
                    // activeServiceInfo may be null here, so bizScene is passed as null rather
                    // than read from it.
                    SurveyUtil.logBehavor("UC-ZDFW-080530-03", "serviceautodismiss", activeServiceInfo == null ? null : activeServiceInfo.bizScene, null, null);
                }
            }
        }
    };


    /**
     * Copies each field out of the message with org.json opt getters, so a missing string key
     * becomes an empty string instead of throwing, and missing numbers fall back to 0, 15 seconds,
     * 10 seconds and 0 as below.
     */
    private static ActiveServiceInfo parseInfo(JSONObject content){
        ActiveServiceInfo activeServiceInfo = new ActiveServiceInfo();
        activeServiceInfo.uniqueBizId = content.optString(ActiveServiceInfo.UNIQUE_BIZ_ID);
        activeServiceInfo.bizScene = content.optString(ActiveServiceInfo.BIZ_SCENE);
        activeServiceInfo.text = content.optString(ActiveServiceInfo.TEXT);
        activeServiceInfo.title = content.optString(ActiveServiceInfo.TITLE);
        activeServiceInfo.type = content.optString(ActiveServiceInfo.TYPE);
        activeServiceInfo.url = content.optString(ActiveServiceInfo.URL);
        activeServiceInfo.scopeType = content.optString(ActiveServiceInfo.SCOPE_TYPE);
        // For PAGE scope, the scope key must hold an object whose android array lists activity
        // class names. Any other scope type reads scope as a plain string, so pageSet and scope
        // are never both filled.
        if(ActiveServiceInfo.SCOPE_PAGE.equals(activeServiceInfo.scopeType)){//页面级别
            JSONObject scopeObject = content.optJSONObject(ActiveServiceInfo.SCOPE);
            if(scopeObject != null){
                JSONArray pageArray = scopeObject.optJSONArray(ActiveServiceInfo.ANDROID);
                // An absent or empty array leaves pageSet null, and the later page check then
                // fails for every activity.
                if(pageArray != null && pageArray.length() > 0){
                    activeServiceInfo.pageSet = new HashSet<String>();
                    for (int i = 0; i < pageArray.length(); i++) {
                        try{
                            // An entry that getString cannot read is logged and skipped so the
                            // rest of the list still loads; duplicate names collapse in the set.
                            activeServiceInfo.pageSet.add(pageArray.getString(i));
                        }catch (Exception e){
                            LoggerFactory.getTraceLogger().error(TAG, "解析page name异常", e);
                        }
                    }
                }
            }
        }else{//app或url级别
            activeServiceInfo.scope = content.optString(ActiveServiceInfo.SCOPE);
        }
        // A missing eventTime becomes 0, which puts the expiry deadline 15 seconds after the epoch
        // with the default expireTime, so onNewMessage drops such a message as expired.
        activeServiceInfo.eventTime = content.optLong(ActiveServiceInfo.EVENT_TIME, 0);
        activeServiceInfo.expireTime = content.optInt(ActiveServiceInfo.EXPIRE_TIME, 15);
        activeServiceInfo.duration = content.optInt(ActiveServiceInfo.DURATION, 10);
        activeServiceInfo.reportType = content.optInt(ActiveServiceInfo.REPORT_TYPE, 0);
        return activeServiceInfo;
    }

    /**
     * Entry point for one pushed message; a null message is ignored. Each call parses a fresh
     * ActiveServiceInfo and returns after scheduling work, so the layer appears later, either in
     * the posted runnable or in a ForgroundReceiver.
     */
    public void onNewMessage(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        final ActiveServiceInfo info = parseInfo(jsonObject);

        long now = System.currentTimeMillis();
        // expireTime is in seconds and eventTime in milliseconds. Example: eventTime 100,000 with
        // expireTime 15 gives a deadline of 115,000, so a message handled at 115,001 is logged as
        // servicemiss with reason expire, while one at 115,000 goes on.
        if(now > info.eventTime + info.expireTime * 1000){//已经过期
            LoggerFactory.getTraceLogger().info(TAG, "事件时间：" + info.eventTime + "，当前时间：" + now + "，已经过期，不弹框");
            SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "expire", null);
            return;
        }

        //app是否在后台运行
        if(ActivityHelper.isBackgroundRunning()){
            // In the background nothing is shown now; the same message is checked again when the
            // app comes back to the front.
            LoggerFactory.getTraceLogger().info(TAG, "当前后台运行，等待回到前台");
            //监听后台运行回前台广播
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());
            // Each background message gets its own receiver carrying its own info, so several
            // messages queued while away each get checked on the next resume.
            BroadcastReceiver broadcastReceiver = new ForgroundReceiver(info);
            // The receiver stays registered until a matching broadcast arrives and unregisters
            // itself in onReceive.
            localBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_ACTIVITY_RESUME));
        }else{
            //当前前台运行
            LoggerFactory.getTraceLogger().info(TAG, "当前前台运行，检测scope");

            // Posting to the main-looper handler moves the scope check and all view work onto the
            // UI thread, whatever thread delivered the message; info is final so the runnable can
            // read it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stays false for an unknown scopeType, and for URL scope when no H5Service is
                    // found; neither case logs a servicemiss event.
                    boolean scopeOk = false;
                    //判断是否在问卷范围内
                    if(ActiveServiceInfo.SCOPE_APP.equals(info.scopeType)){//app级别
                        MicroApplication microApplication = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                        LoggerFactory.getTraceLogger().info(TAG, "指定的scope是app：" + info.scope + "，当前运行的app是:" + (microApplication==null ? "nullApp" : microApplication.getAppId()));
                        // APP scope needs the running app's id to be non-empty and equal to
                        // info.scope. On a match, the top activity's class name, if there is one,
                        // becomes triggerPage for the exposure report.
                        if(microApplication != null && !TextUtils.isEmpty(microApplication.getAppId()) && microApplication.getAppId().equals(info.scope)){
                            scopeOk = true;
                            Activity topActivity = SurveyUtil.getTopActivity();
                            if(topActivity != null){
                                info.triggerPage = topActivity.getClass().getName();
                            }
                        }else{
                            scopeOk = false;
                            LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的app");
                            SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "missapp", microApplication== null ? null :  microApplication.getAppId());
                        }
                    }else if(ActiveServiceInfo.SCOPE_PAGE.equals(info.scopeType)){//页面级别
                        Activity topActivity = SurveyUtil.getTopActivity();
                        LoggerFactory.getTraceLogger().info(TAG, "当前运行的页面是：" + topActivity);
                        // PAGE scope looks up the full class name of the top activity in pageSet,
                        // so entries must be fully qualified names; the miss log records just the
                        // simple name.
                        if(topActivity != null && !topActivity.isFinishing()
                                && info.pageSet != null && info.pageSet.contains(topActivity.getClass().getName())){
                            scopeOk = true;
                            info.triggerPage = topActivity.getClass().getName();
                        }else{
                            scopeOk = false;
                            LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的页面");
                            SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "misspage", topActivity != null ? topActivity.getClass().getSimpleName() : null);
                        }
                    }else if(ActiveServiceInfo.SCOPE_URL.equals(info.scopeType)) {//URL
                        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
                        if(h5Service != null){
                            H5Page h5Page = h5Service.getTopH5Page();
                            LoggerFactory.getTraceLogger().info(TAG, "当前运行的url：" + (h5Page==null ? "nullUrl" : h5Page.getUrl()));
                            // URL scope is a prefix match on the top page's URL. Example: scope
                            // "/shop" matches "/shop/list?id=1" but not "/home". An empty scope,
                            // which a missing key yields, matches any non-empty URL.
                            if(h5Page != null && !TextUtils.isEmpty(h5Page.getUrl()) && h5Page.getUrl().startsWith(info.scope)){
                                scopeOk = true;
                                info.triggerPage = h5Page.getUrl();
                            }else{
                                scopeOk = false;
                                LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的url");
                                SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "missurl", null);
                            }
                        }
                    }

                    // The top activity is fetched again here rather than reused from the scope
                    // check, and no layer is shown if it is null or finishing.
                    if(scopeOk){
                        //弹浮层
                        final Activity topActivity = SurveyUtil.getTopActivity();
                        if(topActivity != null && !topActivity.isFinishing()){
                            // inflate is handed a ViewCreater rather than a finished view; its
                            // return value is what the timeout message carries, and a null return
                            // is logged as uierror.
                            View content = FloatLayerInflator.inflate(topActivity, new FloatLayerInflator.ViewCreater() {
                                @Override
                                public View createView() {
                                    //标题用做tag
                                    View content = LayoutInflater.from(
                                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()).
                                            inflate(R.layout.survey_floatlayer, null, false);

                                    //点击其他区域不消失
                                    content.setOnClickListener(new View.OnClickListener() {
                                        // An empty listener makes the root view clickable, so taps
                                        // on blank parts of the layer are consumed instead of
                                        // reaching the page below.
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });

                                    // The close icon cancels the countdown before removing the
                                    // layer from the captured top activity, so no timeout runs
                                    // later for a layer the user already closed; then serviceclose
                                    // is logged.
                                    AUIconView cancel = (AUIconView) content.findViewById(R.id.iv_cancel);
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LoggerFactory.getTraceLogger().info(TAG, "停止浮层显示倒计时");
                                            //停止倒计时
                                            handler.removeMessages(MESSAGE_TIMEOUT);
                                            LoggerFactory.getTraceLogger().info(TAG, "用户关闭主动服务");
                                            FloatLayerInflator.removeSurvey(topActivity);
                                            SurveyUtil.logBehavor("UC-ZDFW-080530-02", "serviceclose", info.bizScene, null, null);
                                        }
                                    });
                                    View icon = content.findViewById(R.id.layout_icon);
                                    icon.setVisibility(View.VISIBLE);

                                    // The start button label comes from ResourcesUtil rather than
                                    // from the layout.
                                    TextView start = (TextView) content.findViewById(R.id.tv_start);
                                    start.setText(ResourcesUtil.getString(R.string.start_strategy));
                                    start.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LoggerFactory.getTraceLogger().info(TAG, "停止浮层显示倒计时");
                                            //停止倒计时
                                            handler.removeMessages(MESSAGE_TIMEOUT);

                                            LoggerFactory.getTraceLogger().info(TAG, "用户选择查看攻略");
                                            // The layer is removed before navigating, so it is not
                                            // left on top of the activity the user leaves.
                                            FloatLayerInflator.removeSurvey(topActivity);
                                            //跳转到对应url或者schema
                                            if(ActiveServiceInfo.TYPE_URL.equals(info.type)){
                                                LoggerFactory.getTraceLogger().info(TAG, "攻略跳转到对应url：" + info.url);
                                                // TYPE_URL opens the in-app strategy page, passing
                                                // bizScene, url and title as the extras
                                                // ActiveServiceStrategyActivity reads in onCreate;
                                                // it starts through the micro-application context
                                                // under the current top app.
                                                Intent intent = new Intent(topActivity, ActiveServiceStrategyActivity.class);
                                                intent.putExtra("bizScene", info.bizScene);
                                                intent.putExtra("url", info.url);
                                                intent.putExtra("title", info.title);
                                                LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(
                                                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), intent);
                                                // Zero enter and exit animations make the switch to
                                                // the strategy page appear without a transition.
                                                topActivity.overridePendingTransition(0,0);

                                            }else{
                                                LoggerFactory.getTraceLogger().info(TAG, "攻略跳转到对应schema：" + info.url);
                                                // Any type other than URL, including an empty one,
                                                // hands info.url to the scheme service as a URI.
                                                SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
                                                        .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                                                schemeService.process(Uri.parse(info.url));
                                            }
                                            // serviceclick is logged after either navigation
                                            // branch.
                                            SurveyUtil.logBehavor("UC-ZDFW-080530-04", "serviceclick", info.bizScene, null, null);
                                        }
                                    });
                                    // The message text, not the title, fills tv_title; info.title
                                    // is used just as the strategy page's heading.
                                    TextView title = (TextView) content.findViewById(R.id.tv_title);
                                    title.setText(info.text);

                                    // Stores info on the view under the tv_title key so the
                                    // timeout handler can read bizScene for its autodismiss log.
                                    content.setTag(R.id.tv_title, info);//用于埋点
                                    return content;
                                }
                            });
                            if(content != null){
                                // serviceshow is logged only when inflate returns a view.
                                SurveyUtil.logBehavor("UC-ZDFW-080530-01", "serviceshow", info.bizScene, null, null);

                                //倒计时
                                long duration = info.duration * 1000;
                                LoggerFactory.getTraceLogger().info(TAG, "浮层显示后开始计时");
                                // duration is in seconds; the product is computed as an int and
                                // then widened. Example: the default 10 gives a 10,000 ms delay
                                // before the handler removes the layer.
                                Message msg = handler.obtainMessage(MESSAGE_TIMEOUT, content);
                                handler.sendMessageDelayed(msg, duration);

                                //上报
                                if(info.reportType == 1){
                                    // Exposure is reported only when reportType is exactly 1. The
                                    // call runs on the framework's RPC executor, so the blocking
                                    // report stays off the main thread.
                                    TaskScheduleService scheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().
                                            getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                                    Executor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoggerFactory.getTraceLogger().info(TAG, "上报主动服务曝光");
                                            // The request carries reportType, bizScene and two map
                                            // entries: uniqueBizId under its own JSON key, and
                                            // triggerPage under the key page, which is SCOPE_PAGE
                                            // in lower case.
                                            ActiveServiceDataRequestPB request = new ActiveServiceDataRequestPB();
                                            request.reportType = info.reportType;
                                            request.bizScene = info.bizScene;
                                            request.reportData = new MapStringString();
                                            request.reportData.entries = new LinkedList<EntryStringString>();
                                            EntryStringString uniqueBizId = new EntryStringString();
                                            uniqueBizId.key = ActiveServiceInfo.UNIQUE_BIZ_ID;
                                            uniqueBizId.value = info.uniqueBizId;
                                            request.reportData.entries.add(uniqueBizId);
                                            EntryStringString scope = new EntryStringString();
                                            scope.key = ActiveServiceInfo.SCOPE_PAGE.toLowerCase();
                                            // triggerPage is still null when APP scope matched
                                            // with no top activity, so the value sent may be null.
                                            scope.value = info.triggerPage;
                                            request.reportData.entries.add(scope);

                                            // The RPC proxy is looked up again for every report
                                            // rather than kept.
                                            ActiveServiceDataFacade activeServiceDataFacade = ((RpcService) LauncherApplicationAgent.getInstance()
                                                    .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                                                    .getRpcProxy(ActiveServiceDataFacade.class);
                                            // Any exception from the call, including one from
                                            // reading a null response, is caught and logged as a
                                            // warning, so a failed report leaves the shown layer
                                            // alone.
                                            try{
                                                ActiveServiceDataResponsePB response = activeServiceDataFacade.report(request);
                                                LoggerFactory.getTraceLogger().info(TAG, "上报主动服务曝光结果:" + response.success);
                                            }catch (Exception e){
                                                LoggerFactory.getTraceLogger().warn(TAG, "上报主动服务曝光异常", e);
                                            }
                                        }
                                    });
                                }
                            }else{
                                // Reached when the scope matched but inflate returned no view.
                                SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "uierror", null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds one message that arrived while the app was in the background and, on the next
     * activity-resume broadcast, repeats the scope check and layer setup of onNewMessage's
     * runnable against the screen shown at that moment.
     */
    private class ForgroundReceiver extends BroadcastReceiver{

        /**
         * Set once in the constructor; the scope check writes triggerPage into it.
         */
        private ActiveServiceInfo info;

        public ForgroundReceiver(ActiveServiceInfo info) {
            this.info = info;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Null intents and other actions are ignored, leaving the receiver registered for the
            // next broadcast.
            if(intent != null && ACTION_ACTIVITY_RESUME.equals(intent.getAction())){
                LoggerFactory.getTraceLogger().info(TAG, "收到示例应用回前台广播");
                //移除监听
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                // Unregistering comes before any check, so each receiver handles one resume, even
                // when the scope then fails and nothing is shown.
                localBroadcastManager.unregisterReceiver(this);
                boolean scopeOk = false;
                //判断是否在问卷范围内
                if(ActiveServiceInfo.SCOPE_APP.equals(info.scopeType)){//app级别
                    MicroApplication microApplication = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
                    LoggerFactory.getTraceLogger().info(TAG, "指定的scope是app：" + info.scope + "，当前运行的app是:" + (microApplication==null ? "nullApp" : microApplication.getAppId()));
                    // Same exact app id match as the foreground path; triggerPage comes from the
                    // top activity when one exists.
                    if(microApplication != null && !TextUtils.isEmpty(microApplication.getAppId()) && microApplication.getAppId().equals(info.scope)){
                        scopeOk = true;
                        Activity topActivity = SurveyUtil.getTopActivity();
                        if(topActivity != null){
                            info.triggerPage = topActivity.getClass().getName();
                        }
                    }else{
                        scopeOk = false;
                        LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的app");
                        SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "missapp", microApplication== null ? null :  microApplication.getAppId());
                    }
                }else if(ActiveServiceInfo.SCOPE_PAGE.equals(info.scopeType)){//页面级别
                    Activity topActivity = SurveyUtil.getTopActivity();
                    LoggerFactory.getTraceLogger().info(TAG, "当前运行的页面是：" + topActivity);
                    // Same page rule as the foreground path: the top activity must be live and its
                    // full class name must be in pageSet.
                    if(topActivity != null && !topActivity.isFinishing() && info.pageSet != null && info.pageSet.contains(topActivity.getClass().getName())){
                        scopeOk = true;
                        info.triggerPage = topActivity.getClass().getName();
                    }else{
                        scopeOk = false;
                        LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的页面");
                        SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "misspage", topActivity != null ? topActivity.getClass().getSimpleName() : null);
                    }
                }else if(ActiveServiceInfo.SCOPE_URL.equals(info.scopeType)) {//URL
                    H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
                    if(h5Service != null){
                        H5Page h5Page = h5Service.getTopH5Page();
                        LoggerFactory.getTraceLogger().info(TAG, "当前运行的url：" + (h5Page==null ? "nullUrl" : h5Page.getUrl()));
                        // Prefix match on the top H5 page's URL, as in the foreground path; a
                        // missing H5Service leaves scopeOk false without a miss log.
                        if(h5Page != null && !TextUtils.isEmpty(h5Page.getUrl()) && h5Page.getUrl().startsWith(info.scope)){
                            scopeOk = true;
                            info.triggerPage = h5Page.getUrl();
                        }else{
                            scopeOk = false;
                            LoggerFactory.getTraceLogger().info(TAG, "当前运行的不是指定的url");
                            SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "missurl", null);
                        }
                    }
                }
                if(scopeOk){
                    //弹浮层
                    final Activity topActivity = SurveyUtil.getTopActivity();
                    // The top activity is read again after the checks, and a null or finishing one
                    // means no layer is shown.
                    if(topActivity != null && !topActivity.isFinishing()){
                        // Same layer construction as the foreground path; the returned view, not
                        // the one built in createView, is what the timeout message carries.
                        View content = FloatLayerInflator.inflate(topActivity, new FloatLayerInflator.ViewCreater() {
                            @Override
                            public View createView() {
                                //标题用做tag
                                View content = LayoutInflater.from(
                                        LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext()).
                                        inflate(R.layout.survey_floatlayer, null, false);

                                //点击其他区域不消失
                                content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });

                                AUIconView cancel = (AUIconView) content.findViewById(R.id.iv_cancel);
                                // Cancels the countdown before removing the layer, then logs
                                // serviceclose.
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoggerFactory.getTraceLogger().info(TAG, "停止浮层显示倒计时");
                                        //停止倒计时
                                        handler.removeMessages(MESSAGE_TIMEOUT);
                                        LoggerFactory.getTraceLogger().info(TAG, "用户关闭主动服务");
                                        FloatLayerInflator.removeSurvey(topActivity);
                                        SurveyUtil.logBehavor("UC-ZDFW-080530-02", "serviceclose", info.bizScene, null, null);
                                    }
                                });
                                View icon = content.findViewById(R.id.layout_icon);
                                icon.setVisibility(View.VISIBLE);

                                TextView start = (TextView) content.findViewById(R.id.tv_start);
                                start.setText(ResourcesUtil.getString(R.string.start_strategy));
                                // Removes the layer, then opens either the strategy page for URL
                                // type or the scheme service for anything else, and logs
                                // serviceclick.
                                start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoggerFactory.getTraceLogger().info(TAG, "停止浮层显示倒计时");
                                        //停止倒计时
                                        handler.removeMessages(MESSAGE_TIMEOUT);

                                        LoggerFactory.getTraceLogger().info(TAG, "用户选择查看攻略");
                                        FloatLayerInflator.removeSurvey(topActivity);
                                        //跳转到对应url或者schema
                                        if(ActiveServiceInfo.TYPE_URL.equals(info.type)){
                                            LoggerFactory.getTraceLogger().info(TAG, "攻略跳转到对应url：" + info.url);
                                            Intent intent = new Intent(topActivity, ActiveServiceStrategyActivity.class);
                                            intent.putExtra("bizScene", info.bizScene);
                                            intent.putExtra("url", info.url);
                                            intent.putExtra("title", info.title);
                                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startActivity(
                                                    LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), intent);
                                            topActivity.overridePendingTransition(0,0);

                                        }else{
                                            LoggerFactory.getTraceLogger().info(TAG, "攻略跳转到对应schema：" + info.url);
                                            SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
                                                    .getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                                            schemeService.process(Uri.parse(info.url));
                                        }
                                        SurveyUtil.logBehavor("UC-ZDFW-080530-04", "serviceclick", info.bizScene, null, null);
                                    }
                                });
                                TextView title = (TextView) content.findViewById(R.id.tv_title);
                                title.setText(info.text);

                                // The timeout handler reads this info to log bizScene when the
                                // layer is removed automatically.
                                content.setTag(R.id.tv_title, info);//用于埋点
                                return content;
                            }
                        });
                        if(content != null){
                            SurveyUtil.logBehavor("UC-ZDFW-080530-01", "serviceshow", info.bizScene, null, null);
                            //倒计时
                            long duration = info.duration * 1000;
                            LoggerFactory.getTraceLogger().info(TAG, "浮层显示后开始计时");
                            Message msg = handler.obtainMessage(MESSAGE_TIMEOUT, content);
                            // The same handler and MESSAGE_TIMEOUT code are used as in the
                            // foreground path, so a close or start click on any layer clears every
                            // pending timeout on this handler.
                            handler.sendMessageDelayed(msg, duration);

                            //上报
                            if(info.reportType == 1){
                                // Reported only when reportType is 1, on the RPC executor, with
                                // the same two entries as the foreground path.
                                TaskScheduleService scheduleService = (TaskScheduleService)LauncherApplicationAgent.getInstance().
                                        getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
                                Executor executor = scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoggerFactory.getTraceLogger().info(TAG, "上报主动服务曝光");
                                        ActiveServiceDataRequestPB request = new ActiveServiceDataRequestPB();
                                        request.reportType = info.reportType;
                                        request.bizScene = info.bizScene;
                                        request.reportData = new MapStringString();
                                        request.reportData.entries = new LinkedList<EntryStringString>();
                                        EntryStringString uniqueBizId = new EntryStringString();
                                        uniqueBizId.key = ActiveServiceInfo.UNIQUE_BIZ_ID;
                                        uniqueBizId.value = info.uniqueBizId;
                                        request.reportData.entries.add(uniqueBizId);
                                        EntryStringString scope = new EntryStringString();
                                        scope.key = ActiveServiceInfo.SCOPE_PAGE.toLowerCase();
                                        scope.value = info.triggerPage;
                                        request.reportData.entries.add(scope);

                                        ActiveServiceDataFacade activeServiceDataFacade = ((RpcService) LauncherApplicationAgent.getInstance()
                                                .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                                                .getRpcProxy(ActiveServiceDataFacade.class);
                                        try{
                                            // A failure or a null response is caught and logged;
                                            // it has no effect on the shown layer.
                                            ActiveServiceDataResponsePB response = activeServiceDataFacade.report(request);
                                            LoggerFactory.getTraceLogger().info(TAG, "上报主动服务曝光结果:" + response.success);
                                        }catch (Exception e){
                                            LoggerFactory.getTraceLogger().warn(TAG, "上报主动服务曝光异常", e);
                                        }
                                    }
                                });
                            }
                        }else{
                            // Scope matched but inflate returned no view.
                            SurveyUtil.logBehavor("UC-ZDFW-080530-07", "servicemiss", info.bizScene, "uierror", null);
                        }
                    }
                }
            }
        }
    }

}
