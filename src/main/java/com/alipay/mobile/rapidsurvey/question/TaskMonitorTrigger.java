/*
 * Watches activity creation to fire automatic questionnaires for pages listed in
 * Questionnaire.autoQuestions. startMonitorTrigger registers monitorAdvice on the two onCreate
 * pointcuts only when that map has entries, and the advice then handles native and H5 activities
 * differently. Native activities are looked up by their class name. H5 activities instead cause
 * one shared H5 plugin to be registered; on each h5PageDoLoadUrl event it maps the URL to a map
 * key by prefix and caches the result in pageMatchCache. In every path the page's queue is copied
 * and polled so questions are tried in priority order, stopping at the first whose trigger returns
 * true.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.SimpleAdvice;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.H5PageBackTask;
import com.alipay.mobile.rapidsurvey.experience.ExperienceQuestionTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Set;

public class TaskMonitorTrigger {

    private static TaskMonitorTrigger sInstance = null;

    public ExperienceQuestionTask mLastExperienceQuestionTask;
    public H5PageBackTask mLastH5PageBackTask;

    private TaskMonitorTrigger() {
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object; the
     * private constructor keeps other code from creating more.
     */
    public static TaskMonitorTrigger getsInstance() {
        if (sInstance == null) {
            synchronized (TaskMonitorTrigger.class) {
                if (sInstance == null) {
                    sInstance = new TaskMonitorTrigger();
                }
            }
        }
        return sInstance;
    }

    /**
     * Pointcut signatures passed to FrameworkPointCutManager. The advice compares pointCut against
     * these exact strings, so a change here must be mirrored in the check in onExecutionAfter, or
     * the callbacks will be ignored.
     */
    private String[] targetMethods = {
            "void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)",
            "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)",
    };

    /** 已经触发过任务的体验页面列表 */
    public Set<String> mTriggerdExperienceKeys = new HashSet<>();
    public Set<String> mTriggerdAutoKeys = new HashSet<>();
    public Set<String> mTriggerdTargetedKeys = new HashSet<>();

    /**
     * 开始监听页面创建，用以触发自动问卷任务
     */
    public boolean startMonitorTrigger() {
        LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", "开始体验监测任务监控");
        boolean monitorIsStarted = false;
        Questionnaire questionnaire = Questionnaire.getInstance();
        // The advice is registered only when there is at least one monitored page. With a null or
        // empty autoQuestions, nothing is registered and false is returned, so no page is watched.
        if (questionnaire.autoQuestions != null && !questionnaire.autoQuestions.isEmpty()) {
            FrameworkPointCutManager.getInstance().registerPointCutAdvice(targetMethods, monitorAdvice);
            monitorIsStarted = true;
        }

        return monitorIsStarted;
    }
    
    /**
     * Maps a loaded URL to the autoQuestions key it matched by prefix, so repeat loads of the same
     * URL skip the scan. Only matches are stored, so a URL that matched no key is scanned again on
     * every load.
     */
    HashMap<String, String> pageMatchCache = new HashMap<String, String>();
    /**
     * Created by the first H5 activity and guarded by a null check, so later H5 activities reuse
     * it rather than registering another plugin.
     */
    private H5SimplePlugin h5Plugin;


    private SimpleAdvice monitorAdvice = new SimpleAdvice() {
        public void onExecutionAfter(String pointCut, Object point, Object[] args) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", "收到onCreate切面回调, pointCut:" + pointCut + ", point:" + point + ", args:" + args);

            // Both onCreate signatures are accepted, and point is the activity instance; any other
            // pointcut or a non-Activity point is ignored.
            if (TextUtils.equals("void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)", pointCut) 
                    || TextUtils.equals("void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)", pointCut)) {
                //全部放行，后面交给各页面去区分
                if (point instanceof Activity) {
                    final Activity activity = (Activity) point;

                    if (SurveyUtil.isH5Activity(activity)) {
                        // H5页面通过拦截h5PageDoLoadUrl事件来检查
                        if (h5Plugin == null) {
                            // The plugin outlives the activity that created it, so inside it the
                            // target activity is taken from SurveyUtil.getTopActivity() when the
                            // event arrives, not from the captured activity.
                            h5Plugin = new H5SimplePlugin() {

                                @Override
                                public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
                                    // onPrepare subscribes only to h5PageDoLoadUrl. This guard and
                                    // the empty-URL check return early for anything else, and
                                    // every path of this method returns false.
                                    if (!"h5PageDoLoadUrl".equals(event.getAction())) {
                                        return false;
                                    }
                                    String url = event.getParam().getString("url");
                                    if(TextUtils.isEmpty(url)) {
                                        return false;
                                    }
                                    LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", "当前加载的url:" + url);
                                    
                                    // A cache hit runs the page's questions and returns. A miss
                                    // falls through the empty branch to the prefix scan below,
                                    // which fills the cache.
                                    String pageName = pageMatchCache.get(url);
                                    if(TextUtils.isEmpty(pageName)) {
                                        //这里去处理匹配流程，然后再生成缓存
                                    } else {
                                        //从缓存走一遍已有内容，再return
                                        PriorityQueue<AutoQuestionInfo> questions = Questionnaire.getInstance().autoQuestions.get(pageName);
                                        if (questions != null && !questions.isEmpty()) {
                                            boolean result = false;
                                            // A copy of the queue is polled so questions are tried
                                            // in priority order. The walk stops at the first successful
                                            // trigger, so at most one question fires per load.
                                            PriorityQueue<AutoQuestionInfo> ordered = new PriorityQueue<AutoQuestionInfo>(questions);
                                            while (!ordered.isEmpty()) {
                                                AutoQuestionInfo autoQuestionInfo = ordered.poll();
                                                if (autoQuestionInfo.trigger(pageName, SurveyUtil.getTopActivity())) {
                                                    result = true;
                                                    break;
                                                }
                                            }
                                            if (result) {
                                                LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", pageName + "成功触发任务");
                                            }
                                        }
                                        return false;
                                    }
                                    
                                    //按url前缀匹配监控页面
                                    for(String key : Questionnaire.getInstance().autoQuestions.keySet()) {
                                        // The first key in the map's iteration order that prefixes
                                        // the URL wins. Example: keys "pageA" and "pageA/sub" both
                                        // prefix "pageA/sub?x=1", so which one is chosen depends
                                        // on iteration order; the chosen key is then cached and
                                        // used as the page name.
                                        if(url.startsWith(key)) {
                                            pageMatchCache.put(url, key);
                                            PriorityQueue<AutoQuestionInfo> questions = Questionnaire.getInstance().autoQuestions.get(key);
                                            if (questions != null && !questions.isEmpty()) {
                                                boolean result = false;
                                                PriorityQueue<AutoQuestionInfo> ordered = new PriorityQueue<AutoQuestionInfo>(questions);
                                                while (!ordered.isEmpty()) {
                                                    AutoQuestionInfo info = ordered.poll();
                                                    if (info.trigger(key, SurveyUtil.getTopActivity())) {
                                                        result = true;
                                                        break;
                                                    }
                                                }
                                                if (result) {
                                                    LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", key + "成功触发任务");
                                                }
                                            }
                                            // Returns after the first matching key, so only one
                                            // key's questions run per load.
                                            return false;
                                        }
                                    }
                                    return false;
                                }
                                
                                @Override
                                public void onPrepare(H5EventFilter filter) {
                                    filter.addAction("h5PageDoLoadUrl");
                                }
                            };
                            ((H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                    findServiceByInterface(H5Service.class.getName())).getPluginManager()
                                    .register(h5Plugin);//注册h5事件拦截器
                        }
                    } else {
                        //其他页面检查
                        String pageName = point.getClass().getName();
                        // Native pages are matched exactly by fully qualified class name, with no
                        // prefix matching or caching, and the newly created activity itself is
                        // passed to trigger.
                        LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", "查看监控page:" + pageName);
                        
                        PriorityQueue<AutoQuestionInfo> questions = Questionnaire.getInstance().autoQuestions.get(pageName);
                        if (questions != null && !questions.isEmpty()) {
                            boolean z = false;
                            // Only the copy is drained by poll, so the queue held in autoQuestions
                            // keeps all its questions for later page creations.
                            PriorityQueue<AutoQuestionInfo> it = new PriorityQueue<AutoQuestionInfo>(questions);
                            while (!it.isEmpty()) {
                                if (it.poll().trigger(pageName, activity)) {
                                    z = true;
                                    break;
                                }
                            }
                            if (z) {
                                LoggerFactory.getTraceLogger().info("[Questionnaire]QuestionMonitor", pageName + "成功触发任务");
                            }
                        }
                    }

                }
            }
        }
    };


}
