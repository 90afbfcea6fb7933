/*
 * Entry point of a micro application that turns launch bundles into actions. onCreate keeps the
 * creation bundle and starts timing ticks; onStart replays that saved bundle, and onRestart routes
 * the newly delivered one, both through routeBundle. routeBundle chooses among three paths:
 * standalone actions that run without a page (stopping onsite pay, settings, URLs, preferences,
 * starting or stopping pay-result polling through the shared FastStartHelper singleton),
 * actionType requests (success page or shortcut), and by default launching the main pay page.
 * launchIntent starts pages through the micro application context when a top activity exists, and
 * otherwise from the application context through the aspect closure.
 */
package com.alipay.mobile.onsitepay.payer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.onsitepay.utils.ChannelLabelUtil;
import com.alipay.mobile.onsitepay.utils.BehaviorLogUtil;
import com.alipay.mobile.onsitepay.utils.ContextUtil;
import com.alipay.mobile.onsitepay9.biz.PaySuccessPageInfo;
import com.alipay.mobile.onsitepay9.payer.InputPasswordActivity;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.OspTabHostActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.fragments.BasicFacePayFragment;
import com.alipay.mobile.onsitepay9.utils.BadgeUtils;
import com.alipay.mobile.onsitepay9.utils.BarcodeTrackUtil;
import com.alipay.mobile.onsitepay9.utils.DensityUtil2;
import com.alipay.mobile.onsitepay9.utils.LaunchStepRecorder;
import com.alipay.mobile.onsitepay9.utils.OnsitepayStopHelper;
import com.alipay.mobile.onsitepay9.utils.OnsitepayTickTimer;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.onsitepayservice.api.OnsitepayLoopService;
import com.alipay.mobile.onsitepaystatic.CachedLogger;
import com.alipay.mobile.onsitepaystatic.ConfigUtilBiz;
import com.alipay.mobile.performance.PerformanceSceneHelper;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.performance.sensitive.SceneType;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BarcodePayerApp extends ActivityApplication {

    /**
     * showSuccPage, createShortcut
     */
    public static final String ACTION_TYPE = "actionType";
    public static final String CALLBACK_URL = "callbackUrl";
    public static final String BIZ_TYPE = "bizType";

    /**
     * Used below in the long-link broadcast action, so the receiver listens on
     * "com.alipay.longlink.TRANSFER_20000056", and it is passed to the loop callback.
     */
    public static final String APP_ID = "20000056";
    public static final String STANDALONE = "STANDALONE";

    public static final String ACTION_KEY = "ACTION_KEY";

    public static final String ACTION_STOP_ONSITEPAY = "ACTION_STOP_ONSITEPAY";

    /**
     * 处理配置行为的标志位，参数需要指定 KEY_PREF_FILE_NAME KEY_PREF_KEY KEY_PREF_VALUE 三个键值
     */
    public static final String ACTION_WRITE_SHARED_PREFS = "ACTION_WRITE_SHARED_PREFS";

    public static final String ACTION_OPEN_URL = "ACTION_OPEN_URL";

    public static final String ACTION_START_RECEIVE_PAY_RESULT = "ACTION_START_RECEIVE_PAY_RESULT";
    public static final String ACTION_STOP_RECEIVE_PAY_RESULT = "ACTION_STOP_RECEIVE_PAY_RESULT";

    public static final String SOURCE = "source";
    public static final String SOURCE_APP_ID = "sourceAppId";

    public static final String KEY_URL = "KEY_URL";

    public static final String KEY_PREF_FILE_NAME = "KEY_PREF_FILE_NAME";
    public static final String KEY_PREF_KEY = "KEY_PREF_KEY";
    public static final String KEY_PREF_VALUE = "KEY_PREF_VALUE";

    public static final String ACTION_NOTIFY_BARCODE_PAGE_OPEN = "ACTION_NOTIFY_BARCODE_PAGE_OPEN";

    public static final String ACTION_PAY_SETTING = "ACTION_PAY_SETTING";

	public static final String ACTION_SWITCH_PAY_CHANNEL = "ACTION_SWITCH_PAY_CHANNEL";

    // Shortcut to switch pay channel
    public static final String ACTION_SHORTCUT_SWITCH_CHANNEL = "ACTION_SHORTCUT_SWITCH_CHANNEL";

    public static final String CTU_NEEDCTU_PARAM_KEY = "needCTU";
    public static final String CTU_SCENE_INFO_PARAM_KEY = "sceneInfo";
    public static final String CTU_SCENE_PARAM_KEY = "scene";

	public static final String CODE_MODE = "codeMode";
	public static final String CODE_MODE_FORCE_ONLINE = "force_online";
	
    /**
     * Bundle from onCreate, replayed by every onStart; onRestart routes its own bundle instead and
     * leaves this one unchanged.
     */
    private Bundle savedBundle;

    public Bundle getBundle() {
		return this.savedBundle;
	}
    
	@Override
	public String getEntryClassName() {
		return null;
	}

	private static String logTag = "BarcodePayerApp";

    @Override
    protected void onCreate(Bundle bundle) {
		// APP_START is stopped only at the end of the default launch path in routeBundle;
		// standalone and actionType requests return before reaching it.
		OnsitepayTickTimer.startTick("APP_START");
    	OnsitepayTickTimer.startTick("COST_ALL_B");
    	OnsitepayTickTimer.startTick("COST_ALL_Q");
		CachedLogger.setUseCache(true);
        CachedLogger.debug(logTag, "onCreate");
        BehaviorLogUtil.logCreateAppId(getSourceId(), getAppId(), "BarcodePayerApp");
		this.savedBundle = bundle;

        AlipayApplication.getInstance().getApplicationContext().getSharedPreferences("prefs_osp_config", 0);
    }

    @Override
    protected void onDestroy(Bundle bundle) {
        CachedLogger.info(logTag, "onDestroy");
        PerformanceSceneHelper.exitSensitiveScene(SceneType.PAY_CODE_APP);
    }

	@Override
	protected void onRestart(Bundle bundle) {
		CachedLogger.debug(logTag, "onRestart");
        // The step recorder is reset before recording so each relaunch records a fresh launch step
        // instead of adding to the previous launch's steps.
        LaunchStepRecorder.reset();
        LaunchStepRecorder.recordStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");

		routeBundle(bundle);
    }

	@Override
    protected void onStart() {
    	ContextUtil.patchIndexes(getMicroApplicationContext());
    	LaunchStepRecorder.reset();
        LaunchStepRecorder.recordStep("ACTION_LAUNCH_OSP", "STEP_FRAMEWORK_LAUNCH_OSP");
        // onStart routes the creation bundle, so a bundle delivered on first launch is handled
        // here rather than in onCreate.
        routeBundle(this.savedBundle);
    }

	@Override
	protected void onStop() {
		// Nothing to do when the app goes to the background; its pages stop themselves.
	}
	
	/**
	 * Static description of the Application.startActivity call; launchIntent builds a join point
	 * from it when no top activity is available.
	 */
	private static final JoinPoint.StaticPart startActivityJoinPoint;

    static {
        Factory factory = new Factory("BarcodePayerApp.java", BarcodePayerApp.class);
        startActivityJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "startActivity", "android.app.Application", "android.content.Intent",
                        "intent", "", "void"), 211);
    }

    /**
     * Body of the woven startActivity call, run through the aspect closure.
     */
    static final void launchActivityOn(Application app, Intent intent){
        app.startActivity(intent);
    }

    private void launchIntent(Intent intent) {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();

        // With a live top activity, the micro application context starts the page on top of it.
        WeakReference<Activity> start = microApplicationContext.getTopActivity();
        if (start.get() != null) {
        	microApplicationContext.startActivity(this, intent);
        } else {
        	// The fallback starts from the Application context, which is not an Activity, so
        	// Android requires FLAG_ACTIVITY_NEW_TASK for the start to be allowed.
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        	
            JoinPoint proceedingJoinPoint = Factory.makeJP(startActivityJoinPoint, this, app, intent);
            // The closure carries the app instance, the Application, the intent and the join
            // point, and the aspect center runs the woven call through it.
            AliAspectCenter.aspectOf().doAspect(new BarcodePayerAppClosure(new Object[]{this, app, intent, proceedingJoinPoint}).linkClosureAndJoinPoint(4112));
        }
    }

    private void routeBundle(Bundle bundle){
        CachedLogger.debug(logTag, "doProc: bundle=" + bundle);

        // The standalone path is taken only when the bundle's STANDALONE key holds the exact
        // string "STANDALONE"; such requests do their work and return without opening the main pay
        // page.
        if (bundle != null && STANDALONE.equals(bundle.getString(STANDALONE))) {
            String action = bundle.getString(ACTION_KEY);
            // A Java switch on a null String throws NullPointerException, so a missing action
            // becomes "null", which matches no case and falls to default.
            if (action == null)
            	action = "null";
            switch (action) {
                case ACTION_STOP_ONSITEPAY:
                    FastStartHelper.getInstance();
                    // Turns onsite pay off with "standalone" as the source and no callback.
                    OnsitepayStopHelper.turnOffOnsitepay("standalone", null);
                    break;
                case ACTION_PAY_SETTING: {
                        ChannelLabelUtil.openPaySetting();
                    }
                    break;
                case ACTION_OPEN_URL: {
                        ServiceLocator.openUrl(bundle.getString(KEY_URL));
                    }
                    break;
                case ACTION_WRITE_SHARED_PREFS: {
                        ChannelLabelUtil.writeSharedPrefs(bundle);
                    }
                    break;
				case ACTION_SWITCH_PAY_CHANNEL:
					Bundle channelLabelBundle = new Bundle();
					channelLabelBundle.putString("action", ACTION_SWITCH_PAY_CHANNEL);
					channelLabelBundle.putString("payChannelIndex", bundle.getString("payChannelIndex"));
					// The rebuilt bundle has neither STANDALONE nor actionType, so the recursive
					// call falls through to the default launch path. For example, payChannelIndex
					// "2" arrives as extras "action" = ACTION_SWITCH_PAY_CHANNEL and
					// "payChannelIndex" = "2" on the main pay page.
					routeBundle(channelLabelBundle);
					break;
                case ACTION_SHORTCUT_SWITCH_CHANNEL:
                    Bundle channelBundle = new Bundle();
                    channelBundle.putString("action", ACTION_SHORTCUT_SWITCH_CHANNEL);
                    routeBundle(channelBundle);
                    break;
                case ACTION_START_RECEIVE_PAY_RESULT: {
                        FastStartHelper helper = FastStartHelper.getInstance();
                        String dynamicCodeID = bundle.getString("KEY_DYNAMIC_CODE");
                        // With an empty dynamic code id, the polling setup is skipped, but the
                        // standalone-done notice below is still sent.
                        if (!TextUtils.isEmpty(dynamicCodeID)) {
							// The pay code service and query invoker are created lazily and kept
							// on the singleton helper, so repeated start requests reuse them until
							// a stop request discards the helper.
							if (helper.payCodeService == null)
								helper.payCodeService = new FastStartHelper.SimplePayCodeService();
							if (helper.facePayCallback == null)
								helper.facePayCallback = new BasicFacePayFragment.QueryRpcInvoker(helper.payCodeService);
							OnsitepayLoopService loopService = ServiceLocator.getLoopService();
							loopService.setPayCodeService(helper.payCodeService);
							loopService.setQueryRpcExcuter(helper.facePayCallback);
							helper.payCodeService.setCurrentDynamicID(dynamicCodeID);

							// The receiver is created and registered with LocalBroadcastManager
							// only once per helper instance, so repeated starts do not register
							// duplicates.
							if (helper.receiver == null) {
								helper.receiver = new BasicFacePayFragment.PayCodeBroadcastReceiver(loopService,
										helper.payCodeService, "com.alipay.longlink.TRANSFER_" + APP_ID);
	    	        			LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(getMicroApplicationContext().getApplicationContext());
	    	        			if (localBM != null && helper.receiver != null) {
	    	        				IntentFilter intentFilter = new IntentFilter();
	    	        				intentFilter.addAction("com.alipay.longlink.TRANSFER_" + APP_ID);
	    	        				localBM.registerReceiver(helper.receiver, intentFilter);
	    	        			}
							}

							if (helper.loopCallback == null) {
								helper.loopCallback = new FastStartHelper.PayLoopCallback(APP_ID);
							}
							// If polling is already running, it is restarted with the new code id,
							// so a second query task is not started alongside the first.
							if (loopService.isLoopQuerying()) {
								loopService.restartLoopQuery(dynamicCodeID, helper.loopCallback);
								LoggerFactory.getTraceLogger().debug("Standalone", "restart loop service for "+dynamicCodeID);
							} else {
								loopService.startLoopQueryTask(dynamicCodeID, helper.loopCallback);
								LoggerFactory.getTraceLogger().debug("Standalone", "start loop service for "+dynamicCodeID);
							}
                        }
			        	DensityUtil2.notifyStandaloneDone();
                    }
                    break;
                case ACTION_STOP_RECEIVE_PAY_RESULT: {
							FastStartHelper helper = FastStartHelper.getInstance();
							// Only a receiver this helper created is unregistered, so a stop
							// request without an earlier start skips unregistering.
							if (helper.receiver != null) {
			                	LocalBroadcastManager localBM = LocalBroadcastManager.getInstance(getMicroApplicationContext().getApplicationContext());
			    				if (localBM != null) {
			    					localBM.unregisterReceiver(helper.receiver);
			    				}
							}
							OnsitepayLoopService loopService = ServiceLocator.getLoopService();
							if(loopService != null){
								loopService.stopLoopQuery();
							}
							// Dropping the singleton means the next start request builds a new
							// helper, with a new receiver, service and callbacks.
							FastStartHelper.instance = null;
			        		DensityUtil2.notifyStandaloneDone();
                    }
					break;
                default:
                	// An unrecognised standalone action does nothing and opens no page.
                	return;
            }
            return;
        }

        // actionType is consulted only for non-standalone bundles; any other value besides the two
        // handled here falls through to the main pay page launch.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(ACTION_TYPE))) {
            String actionType = bundle.getString(ACTION_TYPE);
            if ("showSuccPage".equals(actionType)) {
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.putExtra(PaySuccessPageInfo.BUNDLE_KEY_PAGE_TYPE, PaySuccessPageInfo.PAGE_SUCCESS);
                PaySuccessPageInfo successInfo = ((PaySuccessPageInfo.BundleParser) null).fromBundle(intent.getExtras());
                intent.putExtra(PaySuccessPageInfo.KEY_PAGE_INFO, successInfo);
                // The Lorrezo success page is used only for a Lorrezo trade whose IS_USE_KB_PAGE
                // config is not "false" in any letter case; a missing config value also counts as
                // not false. Config "FALSE" on a Lorrezo trade selects PaySuccessActivity.
                if (successInfo.isLorrezoTrade && !"false".equalsIgnoreCase(ConfigUtilBiz.getConfigFromConfigServer("IS_USE_KB_PAGE"))) {
                    intent.setClass(AlipayApplication.getInstance().getApplicationContext(), LorrezoPaySuccessActivity.class);
                } else {
                    intent.setClass(AlipayApplication.getInstance().getApplicationContext(), PaySuccessActivity.class);
                }
                launchIntent(intent);
                return;
            } else if ("createShortcut".equals(actionType)) {
                MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
                WeakReference<Activity> start = microApplicationContext.getTopActivity();
                if (start != null && start.get() != null) {
                    BadgeUtils.createShortcut(start.get());
                }
                // After adding the shortcut, the app destroys itself, so this request shows no
                // page; the shortcut is skipped if no top activity is alive.
                destroy(null);
                return;
            }
        }

		// Closes the click phase of the pay code link and opens the phase for launching the pay
		// page, just before that page is launched.
		MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_IND_CLICK_ACTIVITY");
		MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_PAY_CODE", "PHASE_PAY_CODE_LAUNCH_OSP_ACTIVITY");

    	Intent intent = new Intent();
        if (bundle != null) {
            final String source = bundle.getString(SOURCE);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra(SOURCE_APP_ID, source);
                // The source click is logged on a background executor, so the launch path does not
                // wait on logging.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BehaviorLogUtil.logClickWithLevel("UC_FFC_160126_01", "callOspSource", source, "-", "-", 1);
                    }
                });
            }

            String scene = bundle.getString("scene");
            String needCTU = bundle.getString("needCTU");
            String sceneInfo = bundle.getString("sceneInfo");
            // The CTU check runs only when scene is non-empty and needCTU is exactly "1"; needCTU
            // "true" or a missing scene skips it.
            if (!TextUtils.isEmpty(scene) && TextUtils.equals(needCTU, "1")) {
                BarcodeTrackUtil.triggerCtuCheck(scene, sceneInfo, null);
            }

            // All incoming extras are copied, so the page receives the original source key as well
            // as the sourceAppId added above.
            intent.putExtras(bundle);
        }

        // When the onsite pay switch is on, OspTabHostActivity opens; otherwise
        // InputPasswordActivity opens.
        intent.setClass(AlipayApplication.getInstance().getApplicationContext(),
        		ConfigUtilBiz.getOnsitepaySwitch() ? OspTabHostActivity.class : InputPasswordActivity.class);

        launchIntent(intent);

        OnsitepayTickTimer.stopTick("APP_START");
    }
    
}
