/*
 * Watches a user after they open a configured home page and launches an experience survey at one
 * of three moments: when they reach a configured end page ("success"), when they come back home
 * after a long enough absence and stay there ("backtohome"), or when they stay idle on the home
 * page ("stayhome"). Activity onCreate and finish hooks keep a stack of live activity hash codes
 * whose bottom entry is the home page. Cashier broadcasts and an H5 URL plugin feed the same
 * timers and the same launch path. start() registers every listener and stop() removes them all,
 * and stop() runs once the survey reports completion or the home page goes away. Subclasses supply
 * the operation monitor that detects user activity on the home page.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.SimpleAdvice;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.question.AutoQuestionTask;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;
import com.alipay.mobile.rapidsurvey.question.TaskMonitorTrigger;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 体验问卷监控task
 */
public abstract class ExperienceQuestionTask extends AutoQuestionTask {
    // 首页标识
    protected String homeUrl;

    protected ExperienceQuestionInfo questionInfo;
    protected WeakReference<Activity> homeActivity;
    // 存活页面
    protected Stack<Integer> activityStack;
    protected Timer homeTimer;
    protected long homeStartTime;
    protected TargetUrlH5Plugin urlPlugin;
    protected Set<String> h5EndPages;
    protected Set<String> viewEndPages;
    protected H5Service h5Service;
    private String[] activityHooks = new String[] {
            "void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)",
            "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)",
            "void com.alipay.mobile.framework.app.ui.BaseActivity.finish()",
            "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()"
    };

    /**
     * Tracks the last cashier broadcast seen, so onPageLeft can tell that the cashier still covers
     * the home page; it starts as the "exit" action, meaning no cashier is open.
     */
    protected String notificationAction = "KExitMiniPayViewNotification";

    /**
     * Both flags are volatile because timer threads, hook callbacks and the survey callback read
     * and write them.
     */
    protected volatile boolean stopped = false;

    protected volatile boolean surveyCompleted = false;

    /**
     * 前后台状态，1为前台，0为后台
     */
    protected int foregroundState = 1;

    /**
     * Pushes the home activity's hash first so it sits at the bottom of the stack, and size 1
     * means only home is alive; the end-page sets are built here, before start() reads them.
     */
    public ExperienceQuestionTask(String homeUrl, Activity homeActivity, ExperienceQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
        this.homeUrl = homeUrl;
        this.homeActivity = new WeakReference<>(homeActivity);
        activityStack = new Stack<>();
        activityStack.push(homeActivity.hashCode());
        if (h5Service == null) {
            h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        }
        parseEndPages();
    }

    /**
     * Splits end pages by type: "h5" values are matched against loaded URLs through the URL
     * plugin, and "view" values against activity class names or the cashier result action; a set
     * stays null when no page has its type.
     */
    private void parseEndPages() {
        if (questionInfo.mEndPages != null && !questionInfo.mEndPages.isEmpty()) {
            for (Page page : questionInfo.mEndPages) {
                if ("h5".equals(page.type)) {
                    if (h5EndPages == null) {
                        h5EndPages = new HashSet<>();
                    }
                    h5EndPages.add(page.value);
                } else if ("view".equals(page.type)) {
                    if (viewEndPages == null) {
                        viewEndPages = new HashSet<>();
                    }
                    viewEndPages.add(page.value);
                }
            }
        }

    }

    /**
     * The URL must equal a home page value exactly, and null entries are skipped; the page type
     * picks the subclass, and null comes back when nothing matches or the type is neither "view"
     * nor "h5".
     */
    public static ExperienceQuestionTask newTask(String url, Activity activity, ExperienceQuestionInfo info) {
        if (info.mHomePages != null) {
            for (Page page : info.mHomePages) {
                if (page != null && url.equals(page.value)) {
                    if ("view".equals(page.type)) {
                        return new NativeExperienceQuestionTask(url, activity, info);
                    } else if ("h5".equals(page.type)) {
                        return new H5ExperienceQuestionTask(url, activity, info);
                    }
                }
            }
        }
        return null;
    }

    protected final void cancelHomeTimer() {
        if (homeTimer != null) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "停止返回首页计时");
            homeTimer.cancel();
            homeTimer = null;
        }
    }

    /**
     * Ignores the home activity and activities already on the stack, so a repeated onCreate hook
     * does not push twice; any new page counts as user activity and stops both timers.
     */
    protected final void onPageEntered(Activity activity) {
        if (homeActivity.get() == activity || activityStack.contains(activity.hashCode())) {
            return;
        }
        stopIdleTimer();
        cancelHomeTimer();
        activityStack.push(activity.hashCode());
        // Size 2 means the first page above home, so the time away from home is measured from that
        // point, not from deeper pages.
        if (activityStack.size() == 2) {
            homeStartTime = SystemClock.elapsedRealtime();
        }
        if (isEndPage(activity.getClass().getName())) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "监测到结果页，请求问卷");
            launchSurvey(activity, "success");
        }
    }

    /**
     * 调起问卷
     *
     * @param activity 合适的activity
     * @param launchMode 调起方式
     */
    protected final synchronized void launchSurvey(Activity activity, String launchMode) {
        if (surveyCompleted || stopped) {
            return;
        }
        // 检查当前是否处于app2home状态
        if (SurveyUtil.isApp2HomeShow(activity)) {
            return;
        }
        questionInfo.launchMode = launchMode;
        questionInfo.onLaunch(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                        "问卷[" + questionInfo.questionId + "]展示结果：" + result.code);
                if (result.code == 101) {
                    surveyCompleted = true;
                    stop();
                }
            }
        });
    }

    protected final boolean isEndPage(String target) {
        if (viewEndPages == null || viewEndPages.isEmpty()) {
            return false;
        }
        return viewEndPages.contains(target);
    }

    /**
     * Removes by Integer object, because Stack.remove(int) would remove by index rather than by
     * value.
     */
    protected final void onPageLeft(Activity finishingActivity) {
        if (activityStack.contains(finishingActivity.hashCode())) {
            activityStack.remove(Integer.valueOf(finishingActivity.hashCode()));
            if (finishingActivity == homeActivity.get()) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "当前finish的是首页");
                stop();
            } else if (activityStack.size() == 1) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "当前页面finish后，栈内只剩首页");
                // While the cashier is still open over home, returning to home is not counted; the
                // exit broadcast schedules the timer later instead.
                if ("KEnterMiniPayViewNotification".equals(notificationAction)) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                            "收银台是打开状态，当前还有收银台盖在首页上");
                } else if (isAtHomePage()) {
                    scheduleHomeTimer();
                }
            } else if (activityStack.size() == 0) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "栈已经空了，先停止了");
                stop();
            }
        }
    }

    /**
     * The stay timer is armed only if the user was away longer than back2HomeDuration; e.g.
     * leaving at 10000 ms elapsed and returning at 25000 ms gives 15000, which arms it when the
     * threshold is 10000 and skips it when the threshold is 20000.
     */
    protected final void scheduleHomeTimer() {
        long homeDuration = SystemClock.elapsedRealtime() - homeStartTime;
        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                "离开首页时长：" + homeDuration);
        if (homeDuration > Questionnaire.getInstance().back2HomeDuration) {
            cancelHomeTimer();
            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "返回首页计时");
            final Timer backTimer = new Timer();
            homeTimer = backTimer;
            // One-shot: the task cancels its own Timer so the timer thread ends once the task
            // finishes, and any earlier timer was already cancelled above.
            homeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backTimer.cancel();
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask",
                            "返回首页计时结束，请求问卷");
                    launchSurvey(homeActivity.get(), "backtohome");
                }
            }, Questionnaire.getInstance().stayHomeAgainDuration);
        }
    }

    /**
     * True only when home is the sole live entry and its hash is on top; if the home activity has
     * been collected, this is false.
     */
    protected boolean isAtHomePage() {
        return activityStack.size() == 1 && homeActivity.get() != null && homeActivity.get().hashCode() == activityStack.peek();
    }

    @Override
    protected final void onBackground() {
        // 切到后台，取消返回首页计时
        foregroundState = 0;
        cancelHomeTimer();
    }

    @Override
    protected final void onForeground() {
        // 切回前台监听无操作时间
        foregroundState = 1;
        // Idle timing resumes only if the idle timeout has not fired yet and the top page is still
        // home, matched by URL prefix for H5 activities or by identity for native ones.
        if (!timedOut) {
            // 当前是否在监听的h5页面或首页
            Activity topActivity = SurveyUtil.getTopActivity();
            if (SurveyUtil.isH5Activity(topActivity)) {
                String url = SurveyUtil.getTopUrl();
                if (!TextUtils.isEmpty(url) && url.startsWith(homeUrl)) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "H5Activity，当前url还是首页，开始无操作计时");
                    startIdleTimer();
                }
            } else if (topActivity == homeActivity.get()) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "非H5Activity，当前页面还是首页，开始无操作计时");
                startIdleTimer();
            }
        }
    }

    @Override
    protected final void onOperationTimeout() {
        launchSurvey(homeActivity.get(),  "stayhome");
    }

    public abstract void startOperationMonitor();

    public abstract void stopOperationMonitor();

    /**
     * Runs after the base activities' onCreate or finish, so every page change reaches
     * onPageEntered or onPageLeft.
     */
    private SimpleAdvice activityAdvice = new SimpleAdvice() {
        @Override
        public void onExecutionAfter(String methodName, Object target, Object[] args) {
            if (("void com.alipay.mobile.framework.app.ui.BaseActivity.onCreate(Bundle)".equals(methodName) || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.onCreate(Bundle)"
                    .equals(methodName)) && target instanceof Activity) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "页面onCreate：" + target);
                onPageEntered((Activity) target);
            } else if (("void com.alipay.mobile.framework.app.ui.BaseActivity.finish()".equals(methodName) || "void com.alipay.mobile.framework.app.ui.BaseFragmentActivity.finish()"
                    .equals(methodName)) && target instanceof Activity) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "页面finish：" + target);
                onPageLeft((Activity) target);
            }
        }
    };

    /**
     * 接收收银台的广播
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opening the cashier counts as activity; when it opens directly over home, the time
            // away is measured from now.
            if ("KEnterMiniPayViewNotification".equals(intent.getAction()) || "KEnterMiniPayViewNotificationTest".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "收到收银台打开广播");
                notificationAction = "KEnterMiniPayViewNotification";
                stopIdleTimer();
                if (isAtHomePage()) {
                    homeStartTime = SystemClock.elapsedRealtime();
                }
            } else if ("KExitMiniPayViewNotification".equals(intent.getAction()) || "KExitMiniPayViewNotificationTest".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "收到收银台关闭广播");
                notificationAction = "KExitMiniPayViewNotification";
                if (isAtHomePage()) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "对比到当前处于首页");
                    scheduleHomeTimer();
                }
            } else if ("KEnterResultPageNotification".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "收到收银台成功结果页广播");
                notificationAction = "KEnterResultPageNotification";
                // The result page counts as an end page only when the cashier result action itself
                // is listed among the view end pages; the survey is shown on the cashier activity
                // found by the broadcast's mspBizId.
                if (isEndPage("KEnterResultPageNotification")) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "指定接收到收银台结果广播的时候是目标结果页");
                    PhoneCashierServcie service = (PhoneCashierServcie) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(PhoneCashierServcie.class.getName());
                    if (service != null) {
                        Activity activity = service.getMspActivity(intent.getIntExtra("mspBizId", -1));
                        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "当前收银台activity:" + activity);
                        if (activity != null) {
                            launchSurvey(activity, "success");
                        }
                    }
                }
            } else if ("KEnterResultPageNotificationTest".equals(intent.getAction())) {
                LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "收到收银台成功结果页广播");
                notificationAction = "KEnterResultPageNotification";
                if (isEndPage("KEnterResultPageNotification")) {
                    LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "指定接收到收银台结果广播的时候是目标结果页");
                    launchSurvey(SurveyUtil.getTopActivity(), "success");
                }
            }
        }
    };

    /**
     * Clears the app2home show state so that a value left from earlier does not block
     * launchSurvey.
     */
    public void start() {
        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "监控task开始:" + this);
        // 重置app2home展示状态
        RapidSurveyHelper.updateApp2HomeShow("");
        startOperationMonitor();
        startIdleTimer();
        FrameworkPointCutManager.getInstance().registerPointCutAdvice(activityHooks, activityAdvice);
        if (h5EndPages != null && !h5EndPages.isEmpty()) {
            LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "结束页中存在h5，开始监听URL变化");
            final Set<String> targets = h5EndPages;
            if (urlPlugin == null) {
                // The plugin unregisters itself on its first onUrlLoad, so one H5 end-page load
                // triggers one launch.
                urlPlugin = new TargetUrlH5Plugin(targets) {
                    @Override
                    public void onUrlLoad(String url, String title) {
                        h5Service.getPluginManager().unregister(this);
                        launchSurvey(SurveyUtil.getTopActivity(), "success");
                    }
                };
            }
            // Unregistering first keeps a restarted task from adding the same plugin twice.
            h5Service.getPluginManager().unregister(urlPlugin);
            h5Service.getPluginManager().register(urlPlugin);
        }
        registerReceivers();
        localBroadcastManager.registerReceiver(notificationReceiver,
                new IntentFilter("KEnterMiniPayViewNotification"));
        localBroadcastManager.registerReceiver(notificationReceiver,
                new IntentFilter("KEnterResultPageNotification"));
        localBroadcastManager.registerReceiver(notificationReceiver,
                new IntentFilter("KExitMiniPayViewNotification"));
        // The Test actions are registered only in debuggable builds.
        if (AppInfo.getInstance().isDebuggable()) {
            localBroadcastManager.registerReceiver(notificationReceiver,
                    new IntentFilter("KEnterMiniPayViewNotificationTest"));
            localBroadcastManager.registerReceiver(notificationReceiver,
                    new IntentFilter("KEnterResultPageNotificationTest"));
            localBroadcastManager.registerReceiver(notificationReceiver,
                    new IntentFilter("KExitMiniPayViewNotificationTest"));
        }
    }

    /**
     * Idempotent through the stopped flag, since the survey callback, home finish and an empty
     * stack can each call it; it undoes everything start() registered and clears the trigger's
     * reference to the last task.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        LoggerFactory.getTraceLogger().info("[Questionnaire]MonitorTask", "监控task停止:" + this);
        TaskMonitorTrigger.getsInstance().mLastExperienceQuestionTask = null;
        stopOperationMonitor();
        stopIdleTimer();
        cancelHomeTimer();
        activityStack.clear();
        h5Service.getPluginManager().unregister(urlPlugin);
        FrameworkPointCutManager.getInstance().unRegisterPointCutAdvice(activityAdvice);
        unregisterReceivers();
        localBroadcastManager.unregisterReceiver(notificationReceiver);
    }
}
