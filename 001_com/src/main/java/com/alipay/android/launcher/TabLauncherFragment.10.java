package com.alipay.android.launcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TabHost;
import com.alipay.android.launcher.core.IBaseWidgetGroup;
import com.alipay.android.launcher.core.ILauncher;
import com.alipay.android.launcher.core.IWidgetGroup;
import com.alipay.android.launcher.factory.XmlWidgetGroupFactory;
import com.alipay.android.launcher.service.LauncherService;
import com.alipay.android.launcher.util.FulllinkUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.aspect.FrameworkPointcutExecution;
import com.alipay.mobile.badgesdk.api.callback.IBadgeSpaceInfoCallback;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.base.scene.UserSceneService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;
import com.alipay.mobile.common.logging.util.monitor.TraceMonitor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.quinox.splash.StartupConstants;
import com.alipay.mobile.quinox.splash.WelcomeHider;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.statusbar.ILauncherStatusBarConfig;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that hosts the tab widget groups and keeps a status bar colour per tab id. The first
 * global layout of each tab view drives launch finish, startup timing, the deferred
 * LauncherService start and shortcut install, each guarded by a fragment-level flag.
 */
public class TabLauncherFragment extends Fragment implements TabHost.OnTabChangeListener, TabHost.TabContentFactory, ILauncher, IBadgeSpaceInfoCallback , UserSceneService.ThrottleInterceptor, ILauncherStatusBarConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    MicroApplicationContext mMicroApplicationContext       = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    ActivityHelper mActivityHelper = null;
    private Object mActivityAgent;
    private List<IWidgetGroup> widgetGroups;
    private final Handler            mHandler                  = new Handler(Looper.getMainLooper());
    private boolean onResumeCalled;
    private boolean isFirstTabChange;  //是否是首次onTabChanged
    private View statusBarView;  //顶部的状态栏
    private boolean isFirstOnGlobalLayout;   //是否是首次onGlobalLayout
    private boolean hasRecordStartupTime;  //是否已经记录过
    private boolean hasInstallShortCut;  //快捷方式是否已经安装过
    /**
     * Only tab ids already present as keys can be recoloured through setStatusBarColor(String,
     * int, boolean); a new tab id cannot be added that way.
     */
    private Map<String,Integer> bgColorOfTab; //底部tab对应的状态栏背景色
    /**
     * Static, so it is shared by every instance. setStatusBarColor(int) only acts while it is 0.
     */
    public static int currentTab = 0;
    //判断是否要延迟
    private boolean isDelayGlobalLayoutRunnable;
    private XmlWidgetGroupFactory mXmlWidgetFactory;
    
    public void onWindowFocusChanged(boolean hasFocus) {
        // When the patch proxy reports isSupported, the body is skipped and the proxy's result is
        // used instead. Every method here starts with the same guard.
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                "onWindowFocusChanged(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

    	if (mActivityHelper != null) {
            mActivityHelper.onWindowFocusChanged(hasFocus);
        }
        // Forwards focus changes to StartupRuler, keyed by the host activity's class name.
        StartupRuler.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext()).ruleOnWindowFocusChanged(getActivity().getClass().getName(), hasFocus);
    }
    /**
     * 预热资源文件布局
     */
    public void preLoad(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "preLoad(android.app.Activity)",
                new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        initResources(activity);
    }
    
    /**
     * 预加载view
     */
    public void preLoadView(Activity activity){
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false,
                "preLoadView(android.app.Activity)", new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
    	// An exception from one group ends the loop, so later groups are not preloaded, but
    	// initMainTitle still runs afterwards.
    	try {
    		LoggerFactory.getTraceLogger().info("TabLauncherFragment", "before preLoadView");
    		List<IWidgetGroup> widgetGroupList = mXmlWidgetFactory.getAllWidgetGroups();
    		for (int i = 0; i < widgetGroupList.size(); i++) {
    			IWidgetGroup wg = widgetGroupList.get(i);
    			// Each non-null group is cast to IBaseWidgetGroup. A ClassCastException lands in
    			// the catch below and stops the loop.
    			if (wg != null) {
    				((IBaseWidgetGroup) wg).onPreLoad(activity); // 加载首页view
    			}
    		}
    		LoggerFactory.getTraceLogger().info("TabLauncherFragment", "after preLoadView");
    	} catch (Exception e) {
    		LoggerFactory.getTraceLogger().error("TabLauncherFragment", "preLoadView error", e);
    	}
    	
    	initMainTitle(activity);
    }
    
    public void setActivityAgent(Object activityAgent) {
        this.mActivityAgent = activityAgent;
    }

	@Override
	public void setStatusBarColor(int color) {
		if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "setStatusBarColor(int)",
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		// Colour changes are ignored once the host activity is finishing.
		if (getActivity().isFinishing()) {
			return;
		}
		// A config value of "1" turns these colour changes off. The colour is also stored under
		// "20000002" so the map matches what the view shows.
		if (currentTab == 0 && !TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1")) {
			statusBarView.setBackgroundColor(color);
			bgColorOfTab.put("20000002", color);
			LogCatUtil.debug("TabLauncherFragment", "ALIPAY_HOME setStatusBarColor, color is : " + color);
		}
	}
	
	@Override
	public boolean setStatusBarColor(String tabId, int color, boolean applyImmediately) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tabId, new Integer(color), new Byte(applyImmediately ? (byte) 1 : (byte) 0)},
				this, changeQuickRedirect, false, "setStatusBarColor(java.lang.String,int,boolean)",
				new Class[]{String.class, int.class, boolean.class}, boolean.class);
		if (patchResult.isSupported) {
			return (Boolean) patchResult.result;
		}
		boolean result = false;
		// Returns false, changing nothing, when the config value is "1", when tabId is null, or
		// when tabId has no entry in the map.
		if (!TextUtils.equals(getConfigStr("LAUNCHER_CHANGE_STATUS_BAR_COLOR"), "1")
				&& tabId != null &&  bgColorOfTab.containsKey(tabId)) {
			bgColorOfTab.put(tabId, color);
			LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar to " + color);
			// Without applyImmediately, the colour is only stored in the map and the view keeps
			// its current colour.
			if (applyImmediately && statusBarView != null) {
				statusBarView.setBackgroundColor(color);
				LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar applyImmediately to " + color);
			}
			result = true;
		}
		else {
			LogCatLog.d("TabLauncherFragmentdevuser verify", "set the bg color of status bar failed!");
		}
		return result;
	}
	
    @Override
    public void showAllApps() {

    }
    
    @Override
	public void setStatusBarViewVisibility(int statusViewVisibility) {
		if (PatchProxy.proxy(new Object[]{new Integer(statusViewVisibility)}, this, changeQuickRedirect, false,
				"setStatusBarViewVisibility(int)", new Class[]{int.class}, void.class).isSupported) {
			return;
		}
		/** 控制状态栏 */
    	try{
    		// Any Throwable from this call, including a null view, is logged and swallowed.
    		statusBarView.setVisibility(statusViewVisibility);
    	}catch(Throwable e){
    		LogCatLog.e("TabLauncherFragment", e);
    	}
	}
    
    /**
     * 埋点
     * @param userCaseId
     * @param appId
     * @param seedId
     * @param param1
     */
    public void writeLog(String userCaseId, String appId, String seedId, String param1){
        if (PatchProxy.proxy(new Object[]{userCaseId, appId, seedId, param1}, this, changeQuickRedirect, false,
                "writeLog(java.lang.String,java.lang.String,java.lang.String,java.lang.String)",
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
    	Behavor userCaseBehor = new Behavor();
        userCaseBehor.setUserCaseID(userCaseId);
        userCaseBehor.setAppID(appId);
        userCaseBehor.setSeedID(seedId);
        userCaseBehor.setParam1(param1);
        LoggerFactory.getBehavorLogger().click(userCaseBehor);
    }
    
    public interface StartupTimeCallback{
    	void recordStartupTime();
    }
    
    
    /**
     * 把WidgetGroup的View放入tab容器，并监听其首次布局
     */
    private class CreateTabRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private IWidgetGroup    mWidgetGroup = null;
        private FrameLayout     mContainer   = null;
        private String          mTag         = null;

        public CreateTabRunnable(IWidgetGroup widgetGroup, FrameLayout container, String tag) {
            mWidgetGroup = widgetGroup;
            mContainer = container;
            mTag = tag;
        }
        @Override
        public void run(){
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
                return;
            }
            if(mWidgetGroup == null){
                return;
            }
            final View widgetVeiw = mWidgetGroup.getView();
            if(mContainer == null || widgetVeiw ==null){
                return;
            }
            final TabChangeTimeRunnable runnable = new TabChangeTimeRunnable(mTag, widgetVeiw);
            // The listener is attached before the view is inserted, so the first layout after
            // insertion is seen.
            widgetVeiw.getViewTreeObserver().addOnGlobalLayoutListener(runnable);
            ViewGroup parent = (ViewGroup)widgetVeiw.getParent();
            if(parent != null ){
                // A View may have only one parent. addView would throw IllegalStateException if it
                // were still attached elsewhere.
                parent.removeView(widgetVeiw);
            }
            if(mContainer != null){
            	// Clearing first leaves exactly one widget view in the container.
            	mContainer.removeAllViews();
                mContainer.addView(widgetVeiw);
            }
        }

    }

    /**
     * 由于实现的是onGlobalLayout()监听，所以需要干的事都再这里面
     *
     */
    private class TabChangeTimeRunnable implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long mStartTime = 0;
        private String mCurrentId = "";
        private View mCurrentView = null;

        public TabChangeTimeRunnable(String tabId, View mBaseView) {
            // elapsedRealtime is monotonic, so wall-clock changes cannot skew the tab change time.
            // Timing starts before the view is added.
            mStartTime = SystemClock.elapsedRealtime();
            mCurrentId = tabId;
            mCurrentView = mBaseView;
        }

        private void callOnLaunchFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "callOnLaunchFinish()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            // The flag belongs to the outer fragment, so onLaunchFinish runs at most once across
            // all tabs.
            if (isFirstOnGlobalLayout) {
                isFirstOnGlobalLayout = false;

                for (IWidgetGroup wg : widgetGroups) {
                    if(wg instanceof IBaseWidgetGroup) {
                        ((IBaseWidgetGroup)wg).onLaunchFinish();
                        TimingLogger.getBootLogger().addSplit(wg.getId() + ".onLaunchFinish");
                    }
                }
            }
        }
        /**
         * logLaunchTime and callOnLaunchFinish let the delayed paths skip steps already done in
         * _onGlobalLayout. The other steps are each guarded by fragment flags, so repeat calls
         * from later tabs do only what is still pending.
         */
        private void doOnGlobalLayout(boolean logLaunchTime, boolean callOnLaunchFinish) {
            if (PatchProxy.proxy(new Object[]{new Byte(logLaunchTime ? (byte) 1 : (byte) 0), new Byte(callOnLaunchFinish ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, false, "doOnGlobalLayout(boolean,boolean)",
                    new Class[]{boolean.class, boolean.class}, void.class).isSupported) {
                return;
            }
        	
        	  Activity activity =  TabLauncherFragment.this.getActivity();
			  if(activity != null)
				  StartupRuler.getInstance(activity.getApplicationContext()).ruleOnWindowFocusChanged(activity.getClass().getName(), activity.hasWindowFocus());
        	
        
            IWidgetGroup wg = findWidgetGroupById(mCurrentId);
            // Only the first tab change resumes a group, and only when that tab's id is
            // "20000002".
            if (isFirstTabChange) {
                isFirstTabChange = false;
                if("20000002".equals(mCurrentId)) {
                    wg.onResume();
                }
            }

            TimingLogger.getBootLogger().addSplit("pre_onLaunchFinish");

            if (callOnLaunchFinish) {
                //通知第一次加载完成
                callOnLaunchFinish();
            }

            if (logLaunchTime) {
                //记录启动时间
                recordLaunchTime();
            }
           
            
            //启动外围都已经弄完，此时才开始弄LS
            if (!hasInstallShortCut) {
            	//安装快捷方式
                try {
                    ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(
                                    TaskScheduleService.class.getName())).schedule(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                            new Class[0], void.class).isSupported) {
                                        return;
                                    }
                                	//启动LauncherService
                                    LauncherService.startLauncherService();
                                }
				}, "initLSAfterTab", 5, TimeUnit.SECONDS);
				} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn("TabLauncherFragment", e);
				}
                
                //判断是否是小米市场，如果是就不安装快捷方式
                ChannelConfig channel_config = (ChannelConfig)mMicroApplicationContext.findServiceByInterface(ChannelConfig.class.getName());
                // The shortcut is skipped when ChannelConfig is missing or its channel_id is
                // "xiaomi_store".
                if (channel_config != null
                && !"xiaomi_store".equals(channel_config.getConfig("channel_id"))) {
                    installShortcut();
                }
                // Set even when the shortcut was skipped, so neither the shortcut nor the service
                // start is tried again.
                hasInstallShortCut = true;
            }

            if (!onResumeCalled) {
                onResumeCalled = true;
                helperOnResume();
            }

        }
        
        private void recordGesture2TabLauncher() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "recordGesture2TabLauncher()",
                    new Class[0], void.class).isSupported) {
                return;
            }
            try {
                // A positive start time means a gesture measurement is pending. For example, a
                // start of 10000 read at 10450 reports totaltime "450".
                if (GestureDataCenter.GestureValidateSuccessStart > 0) {
                    // 图案手势计时，点击通过到触发 onTabChanged 的耗时
                    long endTime = SystemClock.elapsedRealtime();
                    long totalTime = (endTime - GestureDataCenter.GestureValidateSuccessStart);
                    // Resetting to -1 reports only the first layout after a gesture validation.
                    GestureDataCenter.GestureValidateSuccessStart = -1; // 归零处理
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "gestureEndTime onGlobalLayout: " + totalTime);
                    Behavor behavor = new Behavor();
                    behavor.setBehaviourPro("AliLogin");
                    behavor.setLoggerLevel(2);
                    behavor.setUserCaseID("AS-PERFORMANCE-161206-01");
                    behavor.setSeedID("gesture");
                    behavor.getExtParams().put("pfid", "gesture2tablauncher");
                    behavor.getExtParams().put("totaltime", String.valueOf(totalTime));
                    LoggerFactory.getBehavorLogger().event(null, behavor);
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TabLauncherFragment", e);
            }
        }

        private void _onGlobalLayout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "_onGlobalLayout()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            LoggerFactory.getTraceLogger().info("TabLauncherFragment", "onGlobalLayout" + mCurrentId);
            TimingLogger.getBootLogger().addSplit("draw_home_page");

            //图案手势计时，记录首页绘制完成的时间点
            recordGesture2TabLauncher();

            //上报页面就绪并记录tab切换耗时
            try {
                // Measured from listener creation to the first layout. The value is captured here
                // because the report runs 2 seconds later on the scheduler, and a zero elapse is
                // not reported.
                long elapse = SystemClock.elapsedRealtime() - mStartTime;
                IWidgetGroup wg = TabLauncherFragment.this.findWidgetGroupById(mCurrentId);
                FulllinkUtil.reportPageReady(wg, 10); // 标记页面渲染结束
                FulllinkUtil.reportPageInfo(wg);
                if (elapse > 0) {
                    TaskScheduleService scheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(
                            TaskScheduleService.class.getName());
                    scheduleService.schedule(new Runnable() {
                                                 public static ChangeQuickRedirect changeQuickRedirect;

                                                 @Override
                                                 public void run() {
                                                     if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                                             new Class[0], void.class).isSupported) {
                                                         return;
                                                     }
                                                     Performance p = new Performance();
                                                     p.setSubType("TabChangeTime");
                                                     p.setParam1(mCurrentId);
                                                     p.setParam2(String.valueOf(elapse));
                                                     LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, p);
                                                     LoggerFactory.getTraceLogger().info("TabLauncherFragment", "TabChangeTime tabId:" + mCurrentId + " time:" + elapse);
                                                 }
                                             }, "onGlobalLayout-logging", 2,
                            TimeUnit.SECONDS);
                }

            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("TabChangeTimeRunnable", e);
            }

            // 结束listener
            try {
                if (mCurrentView != null) {
                    // removeOnGlobalLayoutListener exists only from API 16. Older releases need
                    // the older method name.
                    if (Build.VERSION.SDK_INT < 16) {
                        mCurrentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mCurrentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("TabChangeTimeRunnable", e);
            }
            // Dropping the view reference keeps this listener from holding the view after its
            // single use.
            mCurrentView = null;

            // Launch time is recorded here, so the delayed calls pass logLaunchTime false. Startup
            // is logged once, guarded by hasRecordStartupTime.
            if(isDelayGlobalLayoutRunnable){
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "should delay global layout runnable.");
                //记录字段
                recordLaunchTime();
                // On a poor device onLaunchFinish runs now and only the rest waits 200 ms.
                // Otherwise both wait.
                if (isPoorDevice()) {
                    LoggerFactory.getTraceLogger().info("TabLauncherFragment", "poor device, call onLaunchFinish first.");
                    //先调用LaunchFinish，再延迟执行其余逻辑
                    callOnLaunchFinish();
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                    new Class[0], void.class).isSupported) {
                                return;
                            }
                            doOnGlobalLayout(false, false);
                        }
                    }, 200);

                } else {
                    mHandler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                    new Class[0], void.class).isSupported) {
                                return;
                            }
                            doOnGlobalLayout(false, true);
                        }
                    }, 200);
                }
            }else{
                LoggerFactory.getTraceLogger().info("TabLauncherFragment", "config say we can not post delay on global runnable!");
                // Without the delay, every step runs synchronously inside this layout callback.
                doOnGlobalLayout(true, true);
            }
        }

        @Override
        public void onGlobalLayout()  {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onGlobalLayout()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("appId", "20000001");

            Object[] args = new Object[]{bundle};
            // The layout is reported through the pointcut hooks as BaseFragment.onReady. The
            // before and after calls get the same args array and the same bundle.
            FrameworkPointcutExecution.onExecutionBefore("void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)", TabLauncherFragment.this, args);

            _onGlobalLayout();

            FrameworkPointcutExecution.onExecutionAfter("void com.alipay.mobile.framework.app.fragment.BaseFragment.onReady(Bundle)", TabLauncherFragment.this, args);
        }

        /**
         * Runs at most once per fragment. StartupConstants.mStartupFlag is cleared before logging,
         * so only one of the two paths below logs startup performance.
         */
        private void recordLaunchTime() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "recordLaunchTime()", new Class[0],
                    void.class).isSupported) {
                return;
            }
            if(hasRecordStartupTime){
                return;
            }
            //通知启动界面首页已经显示，可以取消了，如果切breath,就是Breath退出逻辑
            WelcomeHider.setTabLauncherOnGlobalLayout(getActivity(), true);

            //欢迎界面未结束时，通过回调记录启动时间
            if(WelcomeHider.isWelcomeFinished()) {
                SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                if (StartupConstants.mStartupFlag) {
                    StartupConstants.mStartupFlag = false;
                    StartupPerformanceHelper.logStartupPerformance(LauncherApplicationAgent.getInstance().getApplicationContext(), sp, TabLauncherFragment.this);
                }
            } else {
                // While the welcome screen is still up, logging is deferred to WelcomeHider's
                // callback rather than dropped.
                WelcomeHider.setStartupTimeCallback(new StartupTimeCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void recordStartupTime() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                                "recordStartupTime()", new Class[0], void.class).isSupported) {
                            return;
                        }
                        SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplicationAgent.getInstance().getApplicationContext());
                        if (StartupConstants.mStartupFlag) {
                            StartupConstants.mStartupFlag = false;
                            StartupPerformanceHelper.logStartupPerformance(LauncherApplicationAgent.getInstance().getApplicationContext(), sp, TabLauncherFragment.this);
                        }
                    }
                });
            }
            // Wall-clock millis, unlike the elapsedRealtime values used for durations.
            ClientMonitorAgent.updateHomePageFinishTime("HOME_JGG_LAYOUT", String.valueOf(System.currentTimeMillis()));
            //记录完毕，结束压力测试监控
            TraceMonitor monitor = TraceMonitor.getMonitor();
            // Startup is fully recorded at this point, so the trace monitor is ended.
            monitor.end();

            hasRecordStartupTime = true;
        }
    }
	
	

}
