/*
 * Decides where an Android launcher activity's start leads: to a scheme service, a login flow, a
 * gesture check, or the tab launcher. The constructor records the upgrade flag from the launching
 * intent. doStartEntry then splits scheme (URI) launches from plain ones: a direct or cashier
 * scheme is sent to the scheme service at once, and everything else goes through initInOnCreate to
 * startMain. startMain works out whether login is needed and calls entry, which passes the URI
 * through processPush, the gesture checks and processScheme when the home screen is already up, or
 * goes to entryToDefaultBundle to start the tab launcher or login. A static counter, guarded by
 * the class lock, records how many instances are waiting for a login broadcast.
 */
package com.alipay.mobile.commonbiz.biz;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ComponentUtils;
import android.view.View;

import com.alipay.android.launcher.StartupRuler;
import com.alipay.android.tablauncher.FrontPageActivity;
import com.alipay.android.tablauncher.R;
import com.alipay.android.tablauncher.RouterService;
import com.alipay.mobile.base.config.ChannelConfig;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.common.utils.BundleUtil;
import com.alipay.mobile.commonbiz.LoginStateRecorder;
import com.alipay.mobile.commonbiz.biz.dialog.UserTipDialog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.GestureCallBack;
import com.alipay.mobile.framework.service.ext.security.GestureService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.quinox.splash.AlipayLauncherActivityAgent;
import com.alipay.mobile.quinox.splash.ChannelPackage;
import com.alipay.mobile.quinox.splash.LaunchUtil;
import com.alipay.mobile.quinox.splash.StartupConstants;
import com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.security.gesture.util.GestureDataCenter;
import com.alipay.mobile.security.util.AuthUtil;
import com.alipay.mobile.tablauncher.util.HostUtil;
import com.alipay.tianyan.mobilesdk.TianyanLoggingStatus;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instances hold the launching activity, its agent and the launching intent;
 * sGestureStrategyLaunch and sWaitingLoginCount are static and so shared by every instance.
 */
public class LaunchRouter {
	public static final String KEY_EXTERN_PARAMS = "externParams";
	public static final String TAG_CHANNEL_PACKAGE = "ChannelPackage";
	/**
	 * Three states: null makes entryToDefaultBundle compute the gesture strategy itself, and a
	 * non-null value is used in its place. It is volatile so a value written on another thread is
	 * seen here.
	 */
	public static volatile Boolean sGestureStrategyLaunch = null;
	static String TAG = "LaunchRouter";
	/**
	 * Comes from the intent extra "isUpgrade" (default 0); startGuideOrMain treats only the value
	 * 1 as an upgrade.
	 */
	private int isUpgrade = 0;
	/**
	 * Set only by startGuideOrMain; while it is true, attackTimeSend sends nothing.
	 */
	private boolean isShowUserGuide = false;
	Activity mActivity;
	AlipayLauncherActivityAgent mLauncherActivityAgent;
	MicroApplicationContext mMicroApplicationContext;
	private AlipayApplication mAlipayApplication;
	/**
	 * The launching intent captured by the constructor, or null if the activity had none; its
	 * extras feed SchemeService, the "clearall" check and the forwarded source package.
	 */
	private Intent mIntent = null;
	/**
	 * Bound to the main looper, so the delayed finishes, retries and scheme processing posted here
	 * run on the UI thread whatever thread posts them.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	/** 正在等待登录广播的接收器计数 */
	static AtomicInteger sWaitingLoginCount = new AtomicInteger(0);
	/**
	 * Non-null only between registerLoginReceiver and unregisterLoginReceiver; that null check
	 * keeps each instance from adding more than one to sWaitingLoginCount.
	 */
	BroadcastReceiver mLoginReceiver;
	/**
	 * Extra key that is read from the incoming intent in isSchemeFromOutSide and written into
	 * every extras bundle given to the scheme service.
	 */
	private static String SOURCE_PACKAGE_NAME = "sourcePackageName";
	
	/**
	 * Looks up RouterService when run and passes it the application context and the URI, which may
	 * be null. If the service is absent it does nothing. Any failure is logged, flushed and
	 * uploaded instead of thrown, so the thread that runs it goes on.
	 */
	private class RouterCallbackRunnable implements Runnable {
		
		private Uri mUri;
		
		RouterCallbackRunnable(Uri uri) {
			mUri = uri;
		}

		@Override
		public void run() {
			// Uses mMicroApplicationContext, so it depends on doStartEntry having set that field
			// first.
			RouterService routerService = (RouterService) mMicroApplicationContext
					.findServiceByInterface(RouterService.class.getName());
			if (null != routerService) {
				try {
					routerService.callback(mActivity.getApplicationContext(), mUri);
				} catch (Throwable t) {
					MonitorLogger.exception(t, "LaunchRouter.startMain().callback()");
					MonitorLogger.flush(true);
					MonitorLogger.upload(null);
					TraceLogger.e(TAG, t);
				}
			}
		}
	}

	public LaunchRouter(Activity activity, AlipayLauncherActivityAgent agent) {
		mActivity = activity;

		Intent intent = mActivity.getIntent();
		if (intent != null) {
			isUpgrade = intent.getIntExtra("isUpgrade", 0);
			mIntent = intent;
		}

		// Writes isUpgrade into the "main_showGuide" preferences only when the key is missing or
		// holds a different value. Integer.MIN_VALUE is only the default for the comparison, and
		// the contains check covers a stored value that equals it.
		SharedPreferences localSp = mActivity.getSharedPreferences("main_showGuide", 0);
		if(!localSp.contains("isUpgrade")
				|| localSp.getInt("isUpgrade", Integer.MIN_VALUE) != isUpgrade){
			localSp.edit().putInt("isUpgrade", isUpgrade).apply();
		}
		
		LoggerFactory.getTraceLogger().debug("guide", "LaunchRouter isUpgrade = "+ isUpgrade);
		mLauncherActivityAgent = agent;
	}

	/**
	 * Returns true only when the ChannelConfig service exists and its "isFirstDeploy" value is
	 * exactly "true"; a missing service or any other value gives false. It reads the service
	 * through AlipayApplication, not mMicroApplicationContext, so it works before doStartEntry has
	 * run.
	 */
	public boolean isFirstDeploy() {

		ChannelConfig channelConfigService = (ChannelConfig) AlipayApplication
				.getInstance().getMicroApplicationContext()
				.findServiceByInterface(ChannelConfig.class.getName());
		if (channelConfigService != null) {
			String isFirstDeploy = channelConfigService
					.getConfig("isFirstDeploy");
			if (isFirstDeploy != null && "true".equals(isFirstDeploy)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Clears both StartupSafeguard pending flags before showing the dialog. It then prepares the
	 * application's resources, because the wrapper below hands the dialog those resources.
	 */
	public void showUserTipDialog(Activity activity) {

		StartupSafeguard.getInstance().setStartupPending(false);
		StartupSafeguard.getInstance().setInternalPreparePending(false);

		setupResources(activity.getApplication());

		final Activity self = activity;
		// The wrapper gives the dialog the Application's Resources, but system services come from
		// the activity, so window-related services still belong to the activity.
		Context mContext = new ContextWrapper(activity) {
			
			@Override
			public Resources getResources() {
				return self.getApplication().getResources();
			}

			@Override
			public Object getSystemService(String name) {
				return self.getSystemService(name);
			}
		};

		final UserTipDialog dialog = new UserTipDialog(mContext);
		dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The OK button dismisses the dialog; only when its checkbox is ticked does it
				// store false through ChannelPackage.setUserConfirm.
				if (view.getId() == R.id.btn_user_tip_ok) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					if (dialog.getCheckBoxState()) {
						ChannelPackage.setUserConfirm(self, false);
					}

				} else if (view.getId() == R.id.btn_user_tip_no) {

					// The cancel path acts only while the dialog is showing. It finishes the
					// activity, tells the native crash handler about the exit and kills the
					// process; System.exit(10) is reached only if killProcess has not already
					// ended it.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
						self.finish();
                        NativeCrashHandlerApi.onExit();
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(10);
					}

				}
			}

		});
		dialog.show();
	}

	/**
	 * Calls, by reflection, a method setupResources(boolean) with true. getDeclaredMethod finds
	 * only methods declared on the concrete Application class, not inherited ones. Any failure,
	 * such as a missing method or denied access, is logged under the ChannelPackage tag and
	 * ignored.
	 */
	private void setupResources(final Application application) {

		try {
			Method setMethod = application.getClass().getDeclaredMethod(
					"setupResources", boolean.class);

			setMethod.setAccessible(true);
			setMethod.invoke(application, true);

		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG_CHANNEL_PACKAGE, e);
		}
	}

	/**
	 * 行为打点
	 */
	public void writeLog(String userCaseId, String appId, String seedId,
			String param1) {
		// Fills a Behavor with the four values and sends it as a click event through the behaviour
		// logger.
		Behavor behavor = new Behavor();
		behavor.setUserCaseID(userCaseId);
		behavor.setAppID(appId);
		behavor.setSeedID(seedId);
		behavor.setParam1(param1);
		LoggerFactory.getBehavorLogger().click(behavor);
	}

	/**
	 * 上报启动耗时
	 */
	public void attackTimeSend(long launchTime) {
		// Sends launchTime as the value of a "perf_startup" performance log, except on a launch
		// where startGuideOrMain chose the guide.
		if (isShowUserGuide) { // 引导页不打log
			return;
		}
		
        AlipayLogAgent.writeLog(null, BehaviourIdEnum.MONITORPERF, null, null, null, null, getClass().getName(), "-",
                "perf_startup", null, "s", "c", "", "", String.valueOf(launchTime), ""); // 性能监控log
	}

	public void doStartEntry(final boolean directScheme, final boolean isDelay) {
		LoggerFactory.getTraceLogger().debug(TAG, "directScheme : " + directScheme);
		// Intents carrying pushToFront come from this class's own bring-to-front starts, so such a
		// relaunch is finished at once and not routed again.
		if(LaunchUtil.isSchemeLaunch(mActivity)
				&& mActivity.getIntent() != null 
				&& mActivity.getIntent().getBooleanExtra("pushToFront", false)){
			mActivity.finish();
			return;
		}
		
		mAlipayApplication = AlipayApplication.getInstance();
		// 1. hold MicroApplicationContext
		try {
			mMicroApplicationContext = mAlipayApplication.getMicroApplicationContext();
			// Only a plain launch makes this activity the top activity, and only when the context
			// has none or its reference has been cleared. A failure here is only logged, so
			// mMicroApplicationContext may stay null for the steps after it.
			if (!LaunchUtil.isSchemeLaunch(mActivity)) {
				if (null == mMicroApplicationContext.getTopActivity()
						|| null == mMicroApplicationContext.getTopActivity().get()) {
					mMicroApplicationContext.updateActivity(mActivity);
				}
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}

		// Called to create the StartupRuler instance; the return value is not used.
		StartupRuler.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext());

		// 2. branch scheme mode launch or plain mode launch
		if (LaunchUtil.isSchemeLaunch(mActivity)) {
			LoggerFactory.getTraceLogger().debug(TAG, "isSchemeLaunch : true");

			// 2.1 read scheme uri
			final Intent theIntent = mActivity.getIntent();
			Uri uri = null;
			if (null != theIntent) {
				uri = theIntent.getData();
			}

			/*
			 * 缓存当前 Scheme
			 */
			if(uri!=null)
			LoginGuideHelper.setSchemeServiceLastScheme(uri.toString()); 
			
			// 2.2 direct start
			if (null != uri && directScheme) {
				// Direct scheme path. If the top running app's id appears in the URI as
				// "appId=<id>", the launcher task is brought forward with a pushToFront intent.
				// For example, top app "X" and URI "...?appId=X&..." match. Startup timing is
				// cancelled whenever any top app exists, whether it matched or not.
				MicroApplication app = mMicroApplicationContext.findTopRunningApp();
				if (app != null) {
					String appId = app.getAppId();
					LoggerFactory.getTraceLogger().info(TAG, "directScheme=true : appId=" + appId);
					if (uri.toString().contains("appId=" + appId)) {
						Intent pushIntent = new Intent(Intent.ACTION_MAIN);
				        pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				        pushIntent.setClass(mActivity, mActivity.getClass());
				        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				        pushIntent.putExtra("pushToFront", true);
				        mActivity.startActivity(pushIntent);
					}
					
					LaunchUtil.cancelStartupTimeCounting(mActivity);
				}

				// Finishes the other activities (passing this one to finishAllActivities) only
				// when the intent asks for "clearall" and the current user can log in
				// automatically.
				Bundle bundle = mIntent.getExtras();
				boolean isClearAllApp = bundle != null ? bundle.getBoolean("clearall", false) : false;
				if (isClearAllApp && directScheme && canAutoLogin()) {
					LoggerFactory.getTraceLogger().info(TAG, "isClearAllApp & directScheme - finishAllActivities");
					mMicroApplicationContext.finishAllActivities(mActivity);
				}

				// 快捷方式启动，统计点击
				boolean isFromDesktop = theIntent.getBooleanExtra("fromDesktop", false);
				// A desktop-shortcut or "from"-tagged start logs a click with the URI's appId;
				// param2 is the "from" value, or "desktop" when that is empty.
				LoggerFactory.getTraceLogger().info(TAG, "isFromDesktop=" + isFromDesktop);

				// 启动来源
				String from = theIntent.getStringExtra("from");
				if (isFromDesktop || !TextUtils.isEmpty(from)) {
					String appId = LaunchUtil.getAppId(uri);
					Behavor behavor = new Behavor();
					behavor.setSeedID("clickSC");
					behavor.setParam1(appId);
					behavor.setParam2(TextUtils.isEmpty(from) ? "desktop" : from);
					LoggerFactory.getBehavorLogger().event("ShortCutService", behavor);

					// For this appId a main-link record is started and the current time is
					// appended as a "timestamp" query parameter; if parsing fails, the error is
					// logged and the old URI is kept.
					if (TextUtils.equals(appId, "10000007")) {
						MainLinkRecorder.getInstance().initLinkRecord("LINK_SCAN_CODE_DESKTOP");
						MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SCAN_CODE_DESKTOP",
								"PHASE_SCAN_CODE_DESKTOP");
						try {
							uri = Uri.parse(uri.toString() + "&timestamp=" + String.valueOf(System.currentTimeMillis()));
						} catch (Throwable e) {
							LogCatLog.e(TAG, e);
						}
					}else if (TextUtils.equals(appId, "20000056")) {
						MainLinkRecorder.getInstance().initLinkRecord("LINK_PAY_CODE_DESKTOP");
						MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE_DESKTOP",
								"PHASE_PAY_CODE_DESKTOP_OFFLINE");
						MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE_DESKTOP",
								"PHASE_PAY_CODE_DESKTOP_ONLINE");
					}
				}
				
				// A desktop shortcut always counts as external; otherwise the referrer analysis
				// decides. The source package from that analysis goes into the extras either way.
				SourceInfo sourceInfo = isSchemeFromOutSide(true);
				boolean isOutSide = isFromDesktop ? true : sourceInfo.isOutside();
				Bundle extra = new Bundle();
				extra.putBoolean("isOriginStartFromExternal", isOutSide);
				extra.putString(SOURCE_PACKAGE_NAME, sourceInfo.getPackageName());
				
				schemeServiceProcess(uri, isOutSide, null, extra);
				
				LaunchUtil.sIsCashierSchemeLaunch = false;
		        LaunchUtil.recordCashierSchemeLaunchTime(2, null);
				
				// Finishes the activity 3000 ms later when isDelay is set, otherwise 1000 ms
				// later. The return skips initInOnCreate, so this path never opens the home screen
				// or login.
				long delay = isDelay ? 3000 : 1000;
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mActivity.finish();
					}
				}, delay);
				
				return;
			}
			
			// Cashier scheme path: brings the task forward, marks the cashier launch, sends the
			// URI to the scheme service, records the time with mode 1, then finishes at once and
			// returns before initialization.
			if(uri != null && LaunchUtil.isSchemeForCashier(mActivity)){
            	Intent pushIntent = new Intent(Intent.ACTION_MAIN);
		        pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        pushIntent.setClass(mActivity, mActivity.getClass());
		        pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        pushIntent.putExtra("pushToFront", true);
		        mActivity.startActivity(pushIntent);
		        
		        LaunchUtil.sIsCashierSchemeLaunch = true;
				
				SourceInfo sourceInfo = isSchemeFromOutSide(true);
				boolean isOutSide = sourceInfo.isOutside();
				Bundle extra = new Bundle();
				extra.putBoolean("isOriginStartFromExternal", isOutSide);
				extra.putString(SOURCE_PACKAGE_NAME, sourceInfo.getPackageName());
		        schemeServiceProcess(uri, isOutSide, null, extra);
		        
		        LaunchUtil.cancelStartupTimeCounting(mActivity);
		        
		        LaunchUtil.recordCashierSchemeLaunchTime(1, mActivity);
		        
		        mActivity.finish();
		        return;
            }else {
            	// Every launch that is not a cashier scheme clears the cashier flag and records
            	// mode 2 before going on to initialization.
            	LaunchUtil.sIsCashierSchemeLaunch = false;
            	LaunchUtil.recordCashierSchemeLaunchTime(2, null);
            }
			
		}else{
			LaunchUtil.sIsCashierSchemeLaunch = false;
			LaunchUtil.recordCashierSchemeLaunchTime(2, null);
		}
		

		// 3. do initialization
		initInOnCreate(mAlipayApplication.getApplicationContext());
	}

	private Bundle processLoginAppScheme(Bundle sourceExtra) {
		if (null == sourceExtra) {
			return null;
		}

		try {
			Bundle answer = new Bundle();

			final String key = KEY_EXTERN_PARAMS;
			if (sourceExtra.containsKey(key)) {
				// is login app scheme
				String schemeFromExternParams = sourceExtra.getString(key);
				Uri externParamsUri = Uri.parse(schemeFromExternParams);

				if ("20000008".equals(externParamsUri.getQueryParameter("appId"))) {
					// will login next, drop the login scheme from the source extras
					sourceExtra.remove(key);
					LoggerFactory.getTraceLogger().debug(
							TAG,
							String.format("this is a login app schemeFromExternParams:%s",
									schemeFromExternParams));
				}

				// extract params from extParams uri
				String[] params = externParamsUri.getQuery().split("&");
				for (String p : params) {
					// A limit of 2 keeps any later '=' inside the value, so "k=a=b" gives k to
					// "a=b"; a part with no '=' gets an empty string.
					String[] keyAndValue = p.split("=", 2);
					answer.putString(keyAndValue[0], keyAndValue.length > 1 ? keyAndValue[1] : "");
				}
			}

			return answer;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
			return null;
		}
	}

	/**
	 * Runs on the UI thread. An empty bundle is passed as null, so the agent sees no extras
	 * instead of an empty Bundle. After the launch it writes an APM mark when HostUtil asks for
	 * that test.
	 */
	private void launchTabLauncher(final Bundle extra) {
		LoggerFactory.getTraceLogger().info(TAG, "launchTabLauncher");
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mLauncherActivityAgent.launchTabLauncher(extra.isEmpty() ? null : extra);
				if (HostUtil.shouldDoAndFixTest()){
					LoggerFactory.getMonitorLogger().apm("AndFixTest", "LaunchRouter.launchTabLauncher.after", null, null);
				}
			}
		});
	}

	/**
	 * 启用组件、初始化外链scheme后进入主流程
	 * 
	 * @param context
	 */
	private void initInOnCreate(Context context) {

		// The push receiver is enabled unless the Tianyan config key is exactly "true"; the NFC
		// entry is enabled only while it is in its default state. Any throwable from these steps
		// or initScheme is logged, and startMain runs anyway.
		try {
			if (!"true".equals(TianyanLoggingStatus.getConfigValueByKey("ignore_enable_push_broadcast_action_receiver", null))) {
				setComponentEnabled(context, "com.alipay.pushsdk.BroadcastActionReceiver");
			}
			setComponentEnabledIfDefault(context, "com.alipay.mobile.nfc.ui.NFCEntry");
			initScheme(context);
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		}

		startMain();
	}

	/**
	 * 启用三方外链组件
	 * 
	 * @param context
	 */
	private void initScheme(Context context) {
		// Does nothing for a null context. Otherwise it enables the activities listed in
		// Constants.schemeActivitys, then sends a SET_SCHEME local broadcast with the package
		// name, which reaches receivers in this process only.
		if (context == null) {
			return;
		}

		//启用三方外链组件
		ComponentUtils.setComponentArrayEnable(context, Constants.schemeActivitys);

		//广播通知设置三方外链
		Intent broadIntent = new Intent("com.alipay.mobile.commonbiz.biz.SET_SCHEME");
		broadIntent.putExtra("PACKAGE_NAME", context.getPackageName());
		LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext()).sendBroadcast(broadIntent);
	}

	public void startMain() {
		Intent theIntent = mActivity.getIntent();
		Uri uri = null;
		if (theIntent != null) {
			uri = theIntent.getData();
		}

		// 标示该次启动是否带数据
		mAlipayApplication.setStartupWithData(uri != null);

		// 是否需要调起登录
		boolean needLogin = checkSchemeAndNeedLogin();

		// On a scheme launch, whether login intercepts the URI is logged first, then entry runs.
		// On a plain launch the order depends on login: without login, entry runs first and the
		// RouterService callback runs on a separate normal-priority thread; with login, the
		// callback runs on this thread before entry.
		if (LaunchUtil.isSchemeLaunch(mActivity)) {

			// scheme 外部跳转打点
			monitorSchemeLaunch(uri, needLogin);

			entry(uri, needLogin);

		} else {

			if (!needLogin) {
				entry(uri, false);
				Thread schemeCallbackTask = new Thread(new RouterCallbackRunnable(uri));
				// 使用普通优先级
				schemeCallbackTask.setPriority(Thread.NORM_PRIORITY);
				schemeCallbackTask.start();
			} else {
				// 在当前线程调用，不另开线程
				new RouterCallbackRunnable(uri).run();
				entry(uri, true);
			}
		}

		// 安全打点
		if (null != uri) {
			// Only scheme launches with a URI report the security point, using the source package
			// from isSchemeFromOutSide.
			LoggerFactory.getTraceLogger().info(TAG, "startMain uri: " + uri.toString());
			if (LaunchUtil.isSchemeLaunch(mActivity)) {
				SecurityTools.externSchemaSpm(uri, isSchemeFromOutSide(true).getPackageName());
			}
		}
	}

	/**
	 * 判断是否需要调起登录
	 * 
	 * @return
	 */
	private boolean checkSchemeAndNeedLogin() {
		// A URI whose last segment is "login" with loginStatus=fail returns false, so no further
		// login is started; for example ".../login?loginStatus=fail". Otherwise login is skipped
		// only when canAutoLogin accepts the current logon id. An empty id always fails that
		// check, so with no current user it returns true. The AccountService lookup is used
		// without a null check.
		Intent intent = mActivity.getIntent();
		if (null != intent) {
			Uri data = intent.getData();
			if (data != null && "login".equals(data.getLastPathSegment())) {
				// 登录失败回跳的scheme不再调起登录
				Bundle params = BundleUtil.serialBundle(data.getQuery());
				if (params != null && "fail".equals(params.getString("loginStatus"))) {
					return false;
				}
			}
		}

		final String lastLoginAlipayForExternalApp = ((AccountService) mMicroApplicationContext
				.getExtServiceByInterface(AccountService.class.getName()))
				.getCurrentLoginLogonId();

		// 自动登录标记
		if ((LaunchUtil.isSchemeOrLoginScheme(intent) || !TextUtils
				.isEmpty(lastLoginAlipayForExternalApp))
				&& canAutoLogin(lastLoginAlipayForExternalApp)) {
			writeLog("UC-ZHAQ-56", "", "loginTrace", "oncreate not call LoginApp");
		}else{
			// login by LoginApp
			return true;
		}
		
		return false;
	}
	
	/**
	 * Does nothing for a null URI. It logs level 1 when login intercepts the URI and level 3
	 * otherwise, with isInterrupt "1" or "0" and the target appId.
	 */
	private void monitorSchemeLaunch(Uri uri, boolean isIntercept) {
		if(uri == null) {
			return;
		}
		String appId = uri.getQueryParameter("appId");
		LoggerFactory.getTraceLogger().info(TAG, "埋点记录uri是否被登录拦截：" + isIntercept +"，目标app："+ appId);

		Behavor behavor = new Behavor();
		behavor.setBehaviourPro("AliLogin");
		behavor.setLoggerLevel(isIntercept ? 1 : 3);
		behavor.setUserCaseID("UC-Login-Interrupt-Scheme-20180806");
		behavor.setSeedID("LoginInterruptScheme"); // 登录中断scheme打点: 是否被登录拦截并且目标app
		behavor.setAppID("20000008");
		behavor.addExtParam("appId", appId);
		behavor.addExtParam("urlstr", uri.toString());
		behavor.addExtParam("isInterrupt", isIntercept?"1":"0");
		LoggerFactory.getBehavorLogger().event("event", behavor);		
	}

	/**
	 * A scheme launch is handled at once when the tab launcher or the login guide is already up.
	 * It is also handled at once when another instance is waiting for login, activities are
	 * active, and the top activity is none of the three launcher or login classes. In every other
	 * case it is handed to a delayed post. A plain launch goes straight to entryToDefaultBundle.
	 */
	private void entry(final Uri uri, final boolean needLogin) {
		if (LaunchUtil.isSchemeLaunch(mActivity)) { // 外部跳转
			if (AlipayLauncherActivityAgent.isTabLauncherLaunched()) { // 首页已启动
				entryProcessWhenAlive(uri, needLogin);
			} else if (LoginGuideHelper.launchedLoginGuide()) { // 首登引导页已启动
				entryProcessWhenAlive(uri, needLogin);
			} else { // 首页未启动
				Activity topActivity = mMicroApplicationContext.getTopActivity().get();
				String topAvtivityName = topActivity == null ? "" : topActivity.getClass().getName();
				if(isWaitingLogin() && mMicroApplicationContext.getActiveActivityCount() > 0
						&& topActivity != null
						&& !"com.alipay.mobile.quinox.LauncherActivity".equals(topAvtivityName)
						&& !"com.alipay.mobile.quinox.LauncherActivity.alias".equals(topAvtivityName)
						&& !"com.eg.android.AlipayGphone.AlipayLogin".equals(topAvtivityName)){ // 已有其它Activity启动
					entryProcessWhenAlive(uri, needLogin);
				}else{ // 无载体
					// Posts LaunchRouter$4 with this URI 200 ms later.
					mHandler.postDelayed(new LaunchRouter$4(this, uri), 200);
					// A URI whose appId is listed in Constants.LAUNCH_SCHEME_APP_ID is also sent
					// to entryProcessWhenAlive at 2200 ms, whatever the first post did; errors
					// from the check are only logged.
					try {
						//白名单appId延时再处理一次
						if (checkWhiteAppId(uri)) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									entryProcessWhenAlive(uri, needLogin);
								}
							}, 2200);
						}
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
				}
			}
		} else {
			entryToDefaultBundle(uri, needLogin);
		}
	}

	/**
	 * 应用已存活时处理scheme
	 * 
	 * @param uri
	 * @param needLogin
	 */
	private void entryProcessWhenAlive(final Uri uri, final boolean needLogin) {
		// A non-null URI goes to processPush unless the top app is 20000125 and tagfrom equals
		// "push" in any case, and in that case it is dropped. For example, tagfrom=PUSH under that
		// app is ignored, while tagfrom=web is processed. Only a null URI reaches the gesture
		// branch.
		LoggerFactory.getTraceLogger().debug(TAG, "entry 开始处理 schema协议");
		MicroApplication topApp = mMicroApplicationContext.findTopRunningApp();
		if (uri != null && (topApp == null || !"20000125".equals(topApp.getAppId())
				|| !"push".equalsIgnoreCase(uri.getQueryParameter("tagfrom")))) {
			LoggerFactory.getTraceLogger().debug(TAG, "外部scheme跳转");
			processPush(uri);
		} else if (topApp != null && "20000125".equals(topApp.getAppId()) && uri != null
				&& "push".equalsIgnoreCase(uri.getQueryParameter("tagfrom"))) {
			LoggerFactory.getTraceLogger().debug(TAG, "快捷收银台已启动，push来的schema不处理");
		} else {
			LoggerFactory.getTraceLogger().debug(TAG, "entry GestureCallBack");
			GestureCallBack callBack = new GestureCallBack() {
				@Override
				public void onGestureResult(boolean success) {
					LoggerFactory.getTraceLogger().debug(TAG, "LaunchRouter中手势服务回调entryToDefaultBundle()");
					entryToDefaultBundle(uri, needLogin);
				}
			};
			// With no gesture auth needed and the leave-hint time not exceeded, it goes straight
			// on. Otherwise the gesture service decides. A false strategy closes app 20000006,
			// sets the pass flag and continues. A true strategy asks for the gesture, and the
			// callback continues whatever the result was. With no gesture service, only a warning
			// is logged and no entry follows.
			if (!GestureDataCenter.getInstance().isNeedAuthGesture()
					&& !GestureDataCenter.getInstance().isOverrangingLeavehintTime()) {
				LoggerFactory.getTraceLogger().debug(TAG, "mGestureService不需要验证手势");
				entryToDefaultBundle(uri, needLogin);
			} else {
				GestureService mGestureService = (GestureService) mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
				if (mGestureService != null) {
					if (!GestureDataCenter.getInstance().gestureStrategyLaunch(mGestureService.isCanPassGesture(), uri)) {
						LoggerFactory.getTraceLogger().info(TAG, "do not need gesture");
						mMicroApplicationContext.finishApp("", "20000006", null);
						mGestureService.setGesturePassFlag();
						entryToDefaultBundle(uri, needLogin);
					} else {
						LoggerFactory.getTraceLogger().debug(TAG, "LaunchRouter validateStartClientGesture");
						mGestureService.validateStartClientGesture(callBack);
						GestureDataCenter.getInstance().setLastUserLeavehint(System.currentTimeMillis());
					}
				} else {
					LoggerFactory.getTraceLogger().warn(TAG, "1: mGestureService == null");
				}
			}
		}
		// Scheme launches finish this activity 1000 ms later; an exception from finish is logged.
		if (LaunchUtil.isSchemeLaunch(mActivity)) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						mActivity.finish();
					}catch (Exception e){
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
				}
			}, 1000);
		}
	}

	/**
	 * True when the URI's appId is in Constants.LAUNCH_SCHEME_APP_ID. A null URI throws inside the
	 * try, and the caught exception leaves the result false.
	 */
	final boolean checkWhiteAppId(Uri uri) {
		boolean result = false;
		try {
			String uriAppId = uri.getQueryParameter("appId");
			List appIdList = Arrays.asList(Constants.LAUNCH_SCHEME_APP_ID);
			result = appIdList.contains(uriAppId);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error(TAG, e);
		}
		return result;
	}

	/**
	 * 当前登录用户是否可以自动登录
	 * 
	 * @return
	 */
	private boolean canAutoLogin() {

		// Uses findServiceByInterface, unlike the ext-service lookups elsewhere; if the service is
		// absent the answer is false.
		AccountService as = (AccountService) mMicroApplicationContext
				.findServiceByInterface(AccountService.class.getName());

		if (as != null) {
			String loginId = as.getCurrentLoginLogonId();
			return canAutoLogin(loginId);
		}

		return false;
	}

	/**
	 * 指定用户是否可以自动登录
	 * 
	 * @param loginId
	 * @return
	 */
	private boolean canAutoLogin(String loginId) {

		// An empty id gives false. State 1 gives true. State -1 falls back to the AuthService
		// user's isAutoLogin flag, and any other state gives false. AuthService is used without a
		// null check.
		if (!TextUtils.isEmpty(loginId)) {
			int userState = AuthUtil.getCurrentAutoLoginState(loginId);
			if (1 == userState) {
				return true;
			} else if (-1 == userState) {
				AuthService authService = (AuthService) mMicroApplicationContext
						.findServiceByInterface(AuthService.class.getName());
				UserInfo currUser = authService.getLoginUserInfo();
				if (null != currUser) {
					if (currUser.isAutoLogin()) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Clears LoginStateRecorder.isLogin and registers the login receiver before any login screen
	 * starts, so the broadcast sent after login can reach it. It builds the login parameters from
	 * the extras; this may remove externParams from sourceExtra.
	 */
	private void callLogin(Bundle sourceExtra) {
		LoginStateRecorder.isLogin = false;

		LoggerFactory.getTraceLogger().debug(TAG, "oncreate call to LoginApp");
		writeLog("UC-ZHAQ-56", "", "loginTrace", "oncreate call to LoginApp");

		/*
		 * 注册登录广播接收
		 */
		registerLoginReceiver(sourceExtra);

		StartupConstants.mTabLauncherCallLogin = true;

		final String lastLoginAlipayForExternalApp = ((AccountService) mMicroApplicationContext
				.getExtServiceByInterface(AccountService.class.getName()))
				.getCurrentLoginLogonId();

		Bundle extraLoginParam = processLoginAppScheme(sourceExtra);
		LoggerFactory.getTraceLogger()
				.debug(TAG,
						String.format("processed login scheme extra:%s",
								extraLoginParam));

		/*
		 * 无登录用户时，首次展示未登录首页
		 */
		SharedPreferences sp = mActivity.getSharedPreferences("tablauncher", 0);
		LoggerFactory.getTraceLogger().info(
				TAG,
				"isshowfrontpage = "
						+ sp.getBoolean("isshowfrontpage", true));
		// With no current logon id and "isshowfrontpage" still true (default true), and when
		// ChannelPackage allows the unlogged page, the flag is cleared with a synchronous commit
		// before FrontPageActivity starts; later launches then go to login. Exceptions there are
		// swallowed.
		if (TextUtils.isEmpty(lastLoginAlipayForExternalApp) && sp.getBoolean("isshowfrontpage", true)) {
			LoggerFactory.getTraceLogger().info(TAG, "startActivity(intentfrontpage) start");
			boolean isShowUnlogin = ChannelPackage.isShowUnlogin(mActivity);
			
            if (isShowUnlogin) {
            	try {
            		//更改标记位
            		SharedPreferences.Editor ed = sp.edit();
            		ed.putBoolean("isshowfrontpage", false);
            		ed.commit();
            		LoggerFactory.getTraceLogger().info(TAG, "set isshowfrontpage = false");
            		Intent intent = new Intent(mActivity, FrontPageActivity.class);
					mActivity.startActivity(intent);
				} catch (Exception e) {
					// 不需要向下传递异常
				}
            } else {
                HostUtil.toLoginApp(extraLoginParam);
            }
			LoggerFactory.getTraceLogger().info(TAG, "startActivity(intentfrontpage) end");
		} else {
			HostUtil.toLoginApp(extraLoginParam);
		}
	}

	/**
	 * 进入默认流程：启动首页或调起登录
	 * 
	 * @param uri
	 * @param needAuth
	 */
	public void entryToDefaultBundle(final Uri uri, final boolean needAuth) {
		
		// A scheme launch never starts the tab launcher or login here. It only passes the URI to
		// processPush when the tab launcher is already up, then finishes this activity and
		// returns.
		if(LaunchUtil.isSchemeLaunch(mActivity)) {
			if(AlipayLauncherActivityAgent.isTabLauncherLaunched() && uri != null){
				processPush(uri);
			}
			try{
				mActivity.finish();
			}catch (Exception e){
				LoggerFactory.getTraceLogger().error(TAG, e);
			}
			
			return;
		}
		
		LoggerFactory.getTraceLogger().debug(TAG, "entryToDefaultBundle");

		// The URI goes into the extras under externParams, and the intent extras go to
		// SchemeService, which is used without a null check. Without a URI the extras stay empty,
		// and launchTabLauncher passes null.
		final Bundle extra = new Bundle();
		
		if (null != uri) {
			if (null != mIntent) {
				SchemeService schemeService = (SchemeService) mMicroApplicationContext
						.findServiceByInterface(SchemeService.class.getName());

				schemeService.setExternData(mIntent.getExtras());
			}
			extra.putString(KEY_EXTERN_PARAMS, uri.toString());
		}
		// The preloaded sGestureStrategyLaunch, when set, replaces the computed strategy. A true
		// strategy asks for a "coldLaunch" gesture and returns; its callback clears the notify
		// flag and launches the tab launcher whatever the result. A false strategy or a missing
		// service falls through to launch directly with mTabLauncherCallLogin false. needAuth
		// sends the extras to callLogin.
		if (!needAuth) {
			if (HostUtil.shouldDoAndFixTest()) {
				LoggerFactory.getMonitorLogger().apm("AndFixTest", "LaunchRouter.launchTabLauncher.before", null, null);
			}
			if(GestureDataCenter.getInstance().isNeedAuthGesture()) {
				GestureService mGestureService = (GestureService) mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
				if (mGestureService != null) {
                    boolean mSchemeGesturePassFlag = false;
                    if(sGestureStrategyLaunch == null) {
                        LoggerFactory.getTraceLogger().info(TAG, "do not use gesture strategy launch preload value.");
                        mSchemeGesturePassFlag = GestureDataCenter.getInstance().gestureStrategyLaunch(mGestureService.isCanPassGesture(), uri);
                    } else {
                        mSchemeGesturePassFlag = sGestureStrategyLaunch;
                        LoggerFactory.getTraceLogger().info(TAG, "gesture strategy launch preload value: " + mSchemeGesturePassFlag);
                    }
					if(mSchemeGesturePassFlag) {
						StartupConstants.mTabLauncherCallLogin = true;
                        GestureDataCenter.getInstance().setNeedNotifyCallBack(true);
						GestureCallBack callBack = new GestureCallBack() {
							
							@Override
							public void onGestureResult(boolean isSuccess) {
								GestureDataCenter.getInstance().setNeedNotifyCallBack(false);
								launchTabLauncher(extra);
							}
						};
						LoggerFactory.getTraceLogger().debug(TAG, "cold launch LaunchRouter validateStartClientGesture params");
						Bundle params = new Bundle();
						params.putString("gestureSceneId", "coldLaunch");
						mGestureService.validateStartClientGesture(params, callBack);
						return;
					} else {
						LoggerFactory.getTraceLogger().info(TAG, "cold launch do not need gesture");
					}
				} else {
					LoggerFactory.getTraceLogger().warn(TAG, "1: mGestureService == null");
				}
			}
			
			StartupConstants.mTabLauncherCallLogin = false;
			launchTabLauncher(extra);
		} else {
			callLogin(extra);
		}
	}

	/**
	 * Reads the counter under the same class lock that register and unregister hold, so it never
	 * sees a count between a receiver change and its counter update.
	 */
	private boolean isWaitingLogin() {
	    synchronized(LaunchRouter.class) {
            return sWaitingLoginCount.get() > 0;
        }
	}

	/**
	 * 延迟处理scheme，scheme启动时结束当前页面
	 */
	private void processGestureCallBack(final Uri uri) {
		// Runs processScheme 50 ms later on the main thread, then finishes this activity if it was
		// a scheme launch.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				processScheme(uri);
				if (LaunchUtil.isSchemeLaunch(mActivity)) {
					try{
						mActivity.finish();
					}catch (Exception e){
						LoggerFactory.getTraceLogger().error(TAG, e);
					}
				}
			}
		}, 50);
	}
	/**
	 * A live top activity makes it bring the launcher task forward; doStartEntry finishes that
	 * relaunch at once. If the top activity is the login activity class, the login app is unlocked
	 * and app 20000008 is closed.
	 */
	private void processPush(final Uri uri) {
		Activity topActivity = mMicroApplicationContext.getTopActivity().get();
		if (topActivity != null) {
			// 推到前台
			Intent pt = new Intent(Intent.ACTION_MAIN);
			pt.addCategory(Intent.CATEGORY_LAUNCHER);
			pt.setClass(mActivity, mActivity.getClass());
			pt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pt.putExtra("pushToFront", true);
			mActivity.startActivity(pt);
		 }
		if (topActivity != null
				&& topActivity.getClass().getName()
						.equals("com.alipay.mobile.security.authcenter.ui.login.LoginActivity_")) {
			LoggerFactory.getTraceLogger().debug(TAG, "当前处于登录界面只做推前台操作");
			AuthService authService = (AuthService) mMicroApplicationContext.getExtServiceByInterface(
							AuthService.class.getName());
			if (authService != null) {
				authService.notifyUnlockLoginApp(false, false);
				mMicroApplicationContext.finishApp("", "20000008", null);
			}
		}

		GestureCallBack callBack = new GestureCallBack() {
            @Override
            public void onGestureResult(boolean success) {
                processGestureCallBack(uri);
            }
		};
		// When a gesture is required or the leave-hint time is exceeded, the strategy decides.
		// False skips the gesture and processes the URI. True schedules the login check, then asks
		// for the gesture, and the callback processes the URI whatever the result. With no gesture
		// service the URI is not processed at all. Otherwise the URI is processed after the login
		// check is scheduled.
		if(GestureDataCenter.getInstance().isNeedAuthGesture() || GestureDataCenter.getInstance().isOverrangingLeavehintTime()) {
			LoggerFactory.getTraceLogger().debug(TAG, "processPush isNeedAuthGesture: " + GestureDataCenter.getInstance().isNeedAuthGesture());
			GestureService mGestureService = (GestureService) mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
			if (mGestureService!=null) {
				boolean mSchemeGesturePassFlag = GestureDataCenter.getInstance().gestureStrategyLaunch(mGestureService.isCanPassGesture(), uri);
				if(!mSchemeGesturePassFlag) {
					LoggerFactory.getTraceLogger().debug(TAG, "已启动压后台的情况下，第三方跳转检测uri，标识为需要跳过手势");
					mMicroApplicationContext.finishApp("", "20000006", null);
					mGestureService.setGesturePassFlag();
					processGestureCallBack(uri);
				} else {
					delayCheckLoginStatus(uri,true);
					mGestureService.validateStartClientGesture(callBack);
					GestureDataCenter.getInstance().setLastUserLeavehint(System.currentTimeMillis());
				}
			}
		} else {
			//已启动压后台的情况下，外链的情况检测最近一次用户是否登录
			delayCheckLoginStatus(uri,false);
            processGestureCallBack(uri);
		}
	}
	
    /**
     * 已启动压后台的情况下，外链的情况检测最近一次用户是否登录
     * @param uri
     * @param isNeedGesture 
     */
	private void delayCheckLoginStatus(final Uri uri, boolean isNeedGesture) {
		// Acts only when GestureDataCenter says the URI needs login. After 2000 ms on the main
		// handler, a new thread checks AuthService, which is used without a null check, and calls
		// auth when the user is not logged in or has no user info. With isNeedGesture set, it also
		// logs "NO" when the gesture can be passed and "YES" otherwise.
		if(GestureDataCenter.getInstance().isNeedLogin(uri)){
			LoggerFactory.getTraceLogger().debug(TAG, "已启动压后台的情况下,2秒后判断下登录状态");
			//延迟2秒后再判断登录状态，如果未登录则调用登录流程
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					new Thread(new Runnable() {
                        public void run() {
                            LoggerFactory.getTraceLogger().info(TAG,"避免第三方跳转出现未登录首页，延迟2秒后，根据登录状态判断是否要调登录");
                            AuthService authService = (AuthService)mMicroApplicationContext.
                            getExtServiceByInterface(AuthService.class.getName());
                            //2秒后为未登录态，调登录
                            if(!authService.isLogin() || authService.getUserInfo() == null){
                                if(authService.auth(new Bundle())){
                                    LoggerFactory.getTraceLogger().debug(TAG,"2秒后为未登录态，调登录，并登录成功...");
                                }
                            }
                        }
                    }).start();
				}
			}, 2000);
			
			if (isNeedGesture) {
                // 是否需要输入手势密码
                GestureService mGestureService = (GestureService) mMicroApplicationContext.getExtServiceByInterface(GestureService.class.getName());
                String needCheckGesture = "YES";
                if (mGestureService != null && mGestureService.isCanPassGesture()) {
                    needCheckGesture = "NO";
                }
                writeLog("UC-HB-D23", "88888888", "NeedGesture", needCheckGesture);
            }
		}
	}
	
	/**
	 * Returns when the context or the SchemeService is missing. Otherwise it hands the intent
	 * extras to the service, then dispatches the URI with the computed source; exceptions are
	 * logged by message only.
	 */
	private void processScheme(final Uri mUri) {
		if(mMicroApplicationContext == null) {
            return;
        }
		SchemeService schemeService = (SchemeService) mMicroApplicationContext.findServiceByInterface(SchemeService.class.getName());
		if (schemeService != null) {
			try {
                if (mIntent != null) {
                    schemeService.setExternData(mIntent.getExtras());
                }
				SourceInfo sourceInfo = isSchemeFromOutSide(true);
				boolean isOriginStartFromExternal = sourceInfo.isOutside();
				Bundle extra = new Bundle();
				extra.putBoolean("isOriginStartFromExternal", isOriginStartFromExternal);
				extra.putString(SOURCE_PACKAGE_NAME, sourceInfo.getPackageName());
				schemeServiceProcess(mUri, isOriginStartFromExternal, null, extra);
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error("AlipayLogin", e.getMessage());
			}
		}
	}
	
	/**
	 * Finds SchemeService through LauncherApplicationAgent, not mMicroApplicationContext, so the
	 * direct and cashier paths still dispatch when that field failed to load. The shown callers
	 * all pass a null className.
	 */
	private void schemeServiceProcess(final Uri mUri, boolean isExternalSource, String className, Bundle extras){
        SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
        if(schemeService != null){
        	schemeService.processAsync(mUri, isExternalSource, className, extras, null);
        } else {
        	LoggerFactory.getTraceLogger().info(TAG, "schemeServiceProcess, is null");
        }
	}
	
	/**
	 * The forwarded sourcePackageName extra replaces the referrer only when the referrer is this
	 * app, or when the referrer is empty and the extra names another app. The source then counts
	 * as outside when it is non-empty and not this package; an empty source takes
	 * useSelfPackageName. For example, referrer "com.other" with extra "com.x" gives com.other,
	 * outside; referrer self with extra "com.x" gives com.x, outside; an empty referrer with extra
	 * self stays empty, giving useSelfPackageName.
	 */
	final SourceInfo isSchemeFromOutSide(boolean useSelfPackageName) {
		boolean isOutside = false;
		String referrer = SystemUtil.reflectGetReferrer(mActivity);
		String fromPackageName = referrer;
		String selfPackageName = mActivity.getPackageName();
		if(mIntent != null) {
			// 仅在由本应用转发（或来源未知且未声明为本应用）时采用intent中携带的来源包名
			String forwardedPackageName = mIntent.getStringExtra(SOURCE_PACKAGE_NAME);
			if (!TextUtils.isEmpty(forwardedPackageName)
					&& (selfPackageName.equals(referrer)
					|| (TextUtils.isEmpty(referrer) && !selfPackageName.equals(forwardedPackageName)))) {
				fromPackageName = forwardedPackageName;
			}
		}
		LoggerFactory.getTraceLogger().info(TAG, "isSchemeFromOutSide fromPackageName = " + fromPackageName);
		if(!TextUtils.isEmpty(fromPackageName)){
			if (!fromPackageName.equals(mActivity.getPackageName())) {
				isOutside = true;
			}
		}else{
			isOutside = useSelfPackageName;
		}
		SourceInfo sourceInfo = new SourceInfo();
		sourceInfo.setOutside(isOutside);
		sourceInfo.setPackageName(fromPackageName);
		return sourceInfo;
	}

	/**
	 * Registers at most one receiver per instance, under the class lock, for the local
	 * "com.alipay.security.login" broadcast, and counts the instance as waiting. The receiver
	 * works once: on receipt a TaskHelper task passes the source bundle to LoginReceiver for plain
	 * launches only, then unregisters, which lowers the count.
	 */
	public void registerLoginReceiver(final Bundle source) {
		LoggerFactory.getTraceLogger().info(TAG, "execute registerLoginReceiver");
		synchronized(LaunchRouter.class) {
		    if (null == this.mLoginReceiver) {
	            this.mLoginReceiver = new BroadcastReceiver() {
	                @Override
	                public void onReceive(Context context, Intent intent) {
	                    TaskHelper.execute(new Runnable() {
	                        @Override
	                        public void run() {
	                            if (!LaunchUtil.isSchemeLaunch(mActivity)) {
	                                LoginReceiver.handMessage(mActivity, source);
	                            }
	                            
	                            //去注册广播
	                            unregisterLoginReceiver();
	                        }
	                    });
	                }
	            };
	            LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).registerReceiver(this.mLoginReceiver,
	                    new IntentFilter("com.alipay.security.login"));
	            
	            int count = sWaitingLoginCount.incrementAndGet();
	            LoggerFactory.getTraceLogger().info(TAG, "LoginReceiver Waiting Count : " + count);
	        }
		}
	}

	/**
	 * Acts only while a receiver is held; the counter is decremented only when it is above zero,
	 * so it never goes negative here.
	 */
	public void unregisterLoginReceiver() {
		LoggerFactory.getTraceLogger().info(TAG, "execute unregisterLoginReceiver");
		synchronized(LaunchRouter.class) {
		    if(null != this.mLoginReceiver) {
	            LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).unregisterReceiver(this.mLoginReceiver);
	            this.mLoginReceiver = null;
	            
	            int before = sWaitingLoginCount.get();
	            int count = before;
	            if (sWaitingLoginCount.get() > 0) {
	                count = sWaitingLoginCount.decrementAndGet();
	            }
	            LoggerFactory.getTraceLogger().info(TAG, "LoginReceiver Waiting Count : " + count);
	        }
		}
	}

	/**
	 * Enables the component whatever its current state; DONT_KILL_APP keeps the change from
	 * killing the running app.
	 */
	private void setComponentEnabled(Context context, String className) {
		PackageManager pm = context.getPackageManager();
		ComponentName cn = new ComponentName(context, className);
		pm.setComponentEnabledSetting(cn,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Enables the component only from its default state, so a component explicitly disabled stays
	 * disabled.
	 */
	private void setComponentEnabledIfDefault(Context context, String className) {
		PackageManager pm = context.getPackageManager();
		ComponentName cn = new ComponentName(context, className);
		int state = pm.getComponentEnabledSetting(cn);
		String tag = cn.getClassName() + " = " + state;
		//DEFAULT
		if(state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			pm.setComponentEnabledSetting(cn,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			state = pm.getComponentEnabledSetting(cn);
			tag = cn.getClassName() + " = " + state;
		}
	}

	/**
	 * Returns true once: when the "isShowGuide" preference (default true) holds and isUpgrade is
	 * 1, it clears the preference with a synchronous commit and sets isShowUserGuide. For example,
	 * the first upgraded launch returns true, and later launches return false even with isUpgrade
	 * 1.
	 */
	private boolean startGuideOrMain(){
		
		SharedPreferences localSp = mActivity.getSharedPreferences("main_showGuide", 0);
		boolean isGuide = localSp.getBoolean("isShowGuide", true);
		if (isGuide && isUpgrade == 1 && localSp.getBoolean("isShowGuide", true)) {
			localSp.edit().putBoolean("isShowGuide", false).commit();
			isShowUserGuide = true;
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The bodies of the screen starts that the activity-start aspect wraps (LaunchRouter$AjcClosure1
	 * to 7 call them when the aspect proceeds): the activity starts the intent.
	 */
	static final void startActivity_aroundBody0(LaunchRouter router, Activity activity, Intent intent, org.aspectj.lang.JoinPoint joinPoint) {
		activity.startActivity(intent);
	}

	static final void startActivity_aroundBody2(LaunchRouter router, Activity activity, Intent intent, org.aspectj.lang.JoinPoint joinPoint) {
		activity.startActivity(intent);
	}

	static final void startActivity_aroundBody4(LaunchRouter router, Activity activity, Intent intent, org.aspectj.lang.JoinPoint joinPoint) {
		activity.startActivity(intent);
	}

	static final void startActivity_aroundBody6(LaunchRouter router, Activity activity, Intent intent, org.aspectj.lang.JoinPoint joinPoint) {
		activity.startActivity(intent);
	}
}
