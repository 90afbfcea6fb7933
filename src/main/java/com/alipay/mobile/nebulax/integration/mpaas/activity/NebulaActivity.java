/*
 * Hosts one NebulaX mini-app in an Android activity. onCreate reads appId, startParams and
 * sceneParams from the launching intent, applies window and animation settings, asks the
 * NebulaContext app manager for an AppNode, and binds a context and splash view to it. It then
 * either enters the app at once or leaves that to a later step; meanwhile a task on the async
 * handler waits for the lite process and reports readiness to the main process through
 * LiteMsgPoster. Later lifecycle, key and interaction callbacks are forwarded to that AppNode, and
 * finish and onDestroy both run doCommonDestroy2, whose destroyed flag lets its body run only on
 * the first call. Measure-spec getters return fixed layout sizes when fragment optimisation is
 * enabled.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.CrashBridge;
import com.alipay.mobile.common.statusbar.StatusBarUtils;
import com.alipay.mobile.liteprocess.LiteNebulaXCompat;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.liteprocess.LiteProcessClientManager;
import com.alipay.mobile.liteprocess.LiteProcessPipeline;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.INebulaActivity;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.AppNode;
import com.alipay.mobile.nebulax.app.NebulaContext;
import com.alipay.mobile.nebulax.app.model.EntryInfo;
import com.alipay.mobile.nebulax.app.ui.loading.SplashView;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.ProcessUtils;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.integration.NebulaX;
import com.alipay.mobile.nebulax.integration.base.bean.ActivityAnimBean;
import com.alipay.mobile.nebulax.integration.base.view.ContentHost;
import com.alipay.mobile.nebulax.integration.base.view.LayoutUtils;
import com.alipay.mobile.nebulax.integration.base.view.NebulaBaseActivity;
import com.alipay.mobile.nebulax.integration.base.view.loading2.LoadingSplashView;
import com.alipay.mobile.nebulax.integration.base.view.loading2.SplashViewController;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaAppContext;
import com.alipay.mobile.nebulax.integration.mpaas.ipc.LiteMsgPoster;
import com.alipay.mobile.nebulax.integration.mpaas.page.NebulaPage;
import com.alipay.mobile.nebulax.integration.mpaas.proxy.NXProxyRegistry;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.provider.AppCenterProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class NebulaActivity extends NebulaBaseActivity implements INebulaActivity, ContentHost {

    public static final String TAG = "NebulaXInt:NebulaActivity";

    /**
     * Passed to the PatchProxy.proxy call that opens each method here, anonymous callbacks
     * included; when the result reports isSupported, the method returns that result (or simply
     * returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate from the intent flags; when true, the open animation is skipped, the loading
     * splash is shown and a recovery error is tracked.
     */
    private boolean launchedFromHistory = false;

    /**
     * Guards doCommonDestroy2 so a finish followed by onDestroy sends the main-process message and
     * destroys the app only once.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Read from sceneParams "entryInfo"; a non-empty title selects SplashViewController, and the
     * title and icon feed the recent-task description.
     */
    EntryInfo entryInfo;
    /**
     * Only read from sceneParams when closeAllAnim is false; supplies the open, push and pop
     * transitions used in handleSceneParams, onNewIntent and finish.
     */
    private ActivityAnimBean animBean;
    /**
     * Set in handleStartParams, which onCreate must call before handleSceneParams reads this flag
     * to decide whether to load animBean.
     */
    private boolean closeAllAnim;
    /**
     * Null until startApp returns; when startApp gives null, onCreate finishes the activity before
     * any other use.
     */
    private AppNode appNode;
    private Bundle startParams;
    private String appId;
    private AppInfo appInfo;
    private Bundle sceneParams;

    /**
     * lite 进程Activity数组
     */
    public static SparseArray<Class> ACTIVITY_CLASSES = new SparseArray<Class>() {
        {
            // Keys 1 to 5 map to the five empty subclasses below; SparseArray.get returns null for
            // any other key, such as 0 or 6.
            put(1, Lite1.class);
            put(2, Lite2.class);
            put(3, Lite3.class);
            put(4, Lite4.class);
            put(5, Lite5.class);
        }
    };

    /**
     * Tears down the app side of this activity: notifies the main process, removes the task from
     * recents when this is its root, and destroys the AppNode if still alive.
     */
    private void doCommonDestroy2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "doCommonDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check-then-set runs from finish and onDestroy on the main thread, so the second of
        // those calls sees true and does nothing.
        if (!destroyed.get()) {
            destroyed.compareAndSet(false, true);
            // Message code 0 under the "NebulaXBizActivity" key, sent before the app node is
            // destroyed.
            LiteMsgPoster.getInstance().sendMsgToMain("NebulaXBizActivity", 0, null);

            // isTaskRoot
            if (isTaskRoot()) {
                com.alipay.mobile.liteprocess.Util.removeFromRecentTasksList(this);
            }

            // app.destroy
            if (appNode != null && !appNode.isDestroyed()) {
                NXLogger.w(TAG, "NebulaActivity.doCommonDestroy force app.destroy");
                appNode.destroy();
            }
        }
    }

    /**
     * Static, so the cached size is shared by every instance and every Lite subclass and computed
     * at most once per process.
     */
    private static boolean sizeInitialized = false;
    private static int minScreenSize;

    /**
     * Stores the shorter screen edge in minScreenSize; for example 1080 by 2340 gives 1080, and so
     * does 2340 by 1080, since the comparison ignores orientation.
     */
    private static void initWidthAndHeight3(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "initWidthAndHeight(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sizeInitialized) {
            int screenWidth = H5DimensionUtil.getScreenWidth(context);
            int screenHeight = H5DimensionUtil.getScreenHeight(context);
            if (screenWidth < screenHeight) {
                minScreenSize = screenWidth;
            } else {
                minScreenSize = screenHeight;
            }
            sizeInitialized = true;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        if (PatchProxy.proxy(new Object[]{newBase}, this, changeQuickRedirect, false, "attachBaseContext(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.attachBaseContext(newBase);
        // litePipelineRun is posted to the lite-process async handler, so it runs after the base
        // context is attached and off this call's stack.
        LiteProcessClientManager.getAsyncHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiteProcessPipeline.litePipelineRun(NebulaActivity.this);
            }
        });
    }

    @Override
    public void finish() {
        // Declared before the proxy guard; it becomes true only when the app's scene params ask to
        // close all activity animation.
        boolean noAnim = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs a stack trace on each finish so the caller that closed the activity can be found in
        // the log.
        NXLogger.d(TAG, "NebulaActivity.finish with stack: " + Log.getStackTraceString(new Throwable("Just Print Stack")));
        super.finish();
        // Reads the flag from the app node's scene params, not from the closeAllAnim field set
        // from startParams.
        if (appNode != null && BundleUtils.getBoolean(appNode.getSceneParams(), "closeAllActivityAnimation", false)) {
            noAnim = true;
        }
        if (!noAnim && null != animBean && animBean.needPopAnim) {
            // overridePendingTransition has to follow super.finish directly for Android to apply
            // it to this close.
            overridePendingTransition(animBean.popEnterAnim, animBean.popExitAnim);
        }
        // Teardown starts at finish instead of waiting for onDestroy; the destroyed flag keeps the
        // later onDestroy call from repeating it.
        doCommonDestroy2();
    }

    public String getCurrentUri() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCurrentUri()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null when startApp failed or the app has no active page yet.
        return appNode != null && appNode.getActivePage() != null
                ? appNode.getActivePage().getPageURI()
                : null;
    }

    @Override
    public int getHeightSpec() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getHeightSpec()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        NXLogger.debug(TAG, "fragmentOptEnabled not calculate for getHeightSpec");
        // Always AT_MOST with size 0, whether or not fragment optimisation is enabled.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
    }

    @Override
    public int getPageHeightSpec(boolean show) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "getPageHeightSpec(boolean)", new Class[]{Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        NXLogger.debug(TAG, "fragmentOptEnabled not calculate for getPageHeightSpec");
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
    }

    public int getTabBarHeightSpec() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTabBarHeightSpec()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // With fragment optimisation the tab bar gets an EXACTLY spec of the nebula_tabbar_height
        // dimension; otherwise UNSPECIFIED with size 0.
        if (LayoutUtils.isFragmentOptEnabled()) {
            initWidthAndHeight3(this);
            int tabHeight = getResources().getDimensionPixelSize(R.dimen.nebula_tabbar_height);
            NXLogger.debug(TAG, "fragmentOptEnabled getTabBarHeightSpec: " + tabHeight);
            return View.MeasureSpec.makeMeasureSpec(tabHeight, View.MeasureSpec.EXACTLY);
        } else {
            NXLogger.debug(TAG, "fragmentOptEnabled not calculate for getTabBarHeightSpec");
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
    }

    @Override
    public int getTitleBarHeightSpec() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTitleBarHeightSpec()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // With fragment optimisation the title bar height is h5_title_height plus the status bar
        // height when status bar support is on; for example 48 plus 24 gives an EXACTLY spec of 72
        // pixels.
        if (LayoutUtils.isFragmentOptEnabled()) {
            initWidthAndHeight3(this);
            int titleHeight = getResources().getDimensionPixelSize(com.alipay.mobile.nebula.R.dimen.h5_title_height);
            if (StatusBarUtils.isSupport()) {
                titleHeight += StatusBarUtils.getStatusBarHeight(this);
            }
            NXLogger.debug(TAG, "fragmentOptEnabled getTitleBarHeightSpec: " + titleHeight);
            return View.MeasureSpec.makeMeasureSpec(titleHeight, View.MeasureSpec.EXACTLY);
        } else {
            NXLogger.debug(TAG, "fragmentOptEnabled not calculate for getTitleBarHeightSpec");
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
    }

    @Override
    public int getWidthSpec() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getWidthSpec()", new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // The width is the cached shorter screen edge, so in landscape on a 2340 by 1080 screen
        // the spec is EXACTLY 1080, not the full width.
        if (LayoutUtils.isFragmentOptEnabled()) {
            initWidthAndHeight3(this);
            NXLogger.debug(TAG, "fragmentOptEnabled getWidthSpec: " + minScreenSize);
            return View.MeasureSpec.makeMeasureSpec(minScreenSize, View.MeasureSpec.EXACTLY);
        } else {
            NXLogger.debug(TAG, "fragmentOptEnabled not calculate for getWidthSpec");
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        super.onActivityResult(requestCode, resultCode, intent);
        // After the base class handles the result, it is passed to H5ActivityResultManager so H5
        // callers waiting on requestCode receive it.
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint({"LongLogTag"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        boolean directStart = false;
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        CrashBridge.addCrashHeadInfo("nebulax", "yes");
        ProcessUtils.usingNebulaX = true;
        if (getIntent() != null) {
            // Removed before super.onCreate, so the base class never sees this key in the intent.
            getIntent().removeExtra("app_id");
        }
        super.onCreate(savedInstanceState);
        // Set up after super.onCreate and before any app or page is started.
        NXProxyRegistry.setupKeyProxy();
        Intent intent = getIntent();
        NXLogger.d(TAG, "NebulaActivity.onCreate with savedInstanceState: " + savedInstanceState);
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        launchedFromHistory = (intent.getFlags() & 0x100000) != 0;
        // appId
        intent.setExtrasClassLoader(NebulaX.class.getClassLoader());
        appId = intent.getStringExtra("appId");
        // mApp is inherited from NebulaBaseActivity and gets the appId before the app node is
        // started.
        mApp.setAppId(appId);
        // handle startParams
        startParams = intent.getBundleExtra("startParams");
        // Must run before setContentView, because requestWindowFeature inside it is only accepted
        // before content is set.
        handleStartParams(startParams);
        LiteNebulaXCompat.onActivityCreated(appId, this, startParams);
        NXLogger.d(TAG, "NebulaActivity.onCreate with startParam: " + startParams);
        // layout
        setContentView(R.layout.layout_nebulax_main);
        // The fragment container is painted white unless startParams asks for a transparent
        // activity.
        if (!BundleUtils.getBoolean(startParams, "transparent", false)) {
            findViewById(R.id.fragment_container).setBackgroundColor(Color.WHITE);
        }
        NebulaX.createInstance(this);

        H5Utils.handleTinyAppKeyEvent("main","H5Activity.onCreate()");
        // titleBar set status bar
        if (H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport()) {
            H5StatusBarUtils.setTransparentColor(this, 0x33000000);
        }
        // handle sceneParams
        sceneParams = intent.getBundleExtra("sceneParams");
        // Runs after handleStartParams so closeAllAnim is known, and fills appInfo, animBean and
        // entryInfo used below.
        handleSceneParams();
        // start appNode
        long startToken = BundleUtils.getLong(sceneParams, "startToken", 0l);
        appNode = (AppNode) NXProxy.get(NebulaContext.class).getAppManager().startApp(appId, startParams, sceneParams);
        if (appNode == null) {
            NXLogger.w(TAG, "startApp return null! finish this!!!");
            // finish runs doCommonDestroy2, which skips the app-destroy step because appNode is
            // null.
            finish();
            return;
        }
        // bind the app context
        NebulaAppContext bizContext = new NebulaAppContext(appNode, this);
        appNode.bindContext(bizContext);
        // 替换AppProvider
        AppCenterProxy.replaceH5AppProvider();

        SplashView splashView = null;
        // splashViewController
        if (entryInfo != null && !TextUtils.isEmpty(entryInfo.title)) {
            splashView = new SplashViewController(getSupportFragmentManager(), appNode, appInfo);
        } else {
            splashView = new LoadingSplashView(this, appNode);
        }
        // Default -1 when absent. 0 or any recovery shows loading, 1 shows an error, 2 enters
        // directly below; for example -1 with launchedFromHistory still shows loading, while -1 on
        // a fresh launch shows nothing here.
        int startAction = BundleUtils.getInt(sceneParams, "startAction", -1);
        NXLogger.d(TAG, "start with startAction: " + startAction);
        if (startAction == 0 || savedInstanceState != null || launchedFromHistory) {
            splashView.showLoading(entryInfo);
        } else if (startAction == 1) {
            splashView.showError();
        }
        if (savedInstanceState != null || launchedFromHistory) {
            // The reason string records which of the two recovery paths applied.
            NXProxy.get(EventTracker.class).error(appNode, TrackId.Error_CreateFromRecover, launchedFromHistory ? "launchedFromHistory" : "savedInstanceState");
        }
        appNode.setSplashView(splashView);
        // init Recent Task Info
        postInitTaskInfo();
        if (startAction == 2) {
            directStart = true;
        }
        // Defaults to true, so unless startAction is 2 or the scene params set this to false,
        // onCreate does not call enter().
        boolean needWaitIpc = BundleUtils.getBoolean(sceneParams, "needWaitIpc", true);
        NXLogger.d(TAG, "NebulaActivity.onCreate needWaitIpc: " + needWaitIpc + " directStart: " + directStart);
        // 直接启动或者不需要等待IPC回调，那么立即调用 enter()
        if (directStart || !needWaitIpc) {
            appNode.enter();
        }
        // Taken before posting, so the recorded cost covers the handler queue delay as well as
        // waitIfNeeded.
        long startTime = System.currentTimeMillis();
        LiteProcessClientManager.getAsyncHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean processNotReady = BundleUtils.getBoolean(sceneParams, "processNotReady", false);
                NXLogger.d(TAG, "launch with processNotReady: " + processNotReady);
                // May block, which is why it runs on the async handler rather than the UI thread.
                LiteProcessClientManager.waitIfNeeded();
                NXProxy.get(EventTracker.class).cost(appNode, TrackId.Cost_ProcessPipelineWait, System.currentTimeMillis() - startTime);
                // processReady
                NXProxy.get(EventTracker.class).stub(appNode, TrackId.Stub_ProcessReady).putAttr(EventAttr.key_launchWithProcessNotReady, Boolean.toString(processNotReady));
                Bundle ipcBundle = new Bundle();
                ipcBundle.putString("appId", appId);
                ipcBundle.putBundle("startParams", startParams);
                // Message code 1 carrying appId and startParams, addressed by startToken to the
                // main process once the lite process is ready.
                LiteMsgPoster.getInstance().sendMsgToMainByApp(startToken, 1, ipcBundle);
            }
        });
        // done
        NXLogger.d(TAG, "NebulaActivity.onCreate done " + appId);
    }

    private void handleStartParams(Bundle startParams) {
        if (PatchProxy.proxy(new Object[]{startParams}, this, changeQuickRedirect, false, "handleStartParams(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without startParams the lite process is asked to stop and the activity finishes;
        // onCreate still continues after this returns.
        if (startParams == null) {
            NXLogger.e(TAG, "handleStartParam with startParams null!");
            LiteProcessClientManager.stopSelfByClient();
            finish();
            return;
        }
        try {
            // Can throw when the window is already set up; the error is logged and the rest of the
            // settings are still applied.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Throwable e) {
            NXLogger.w(TAG, "requestWindowFeature error: ", e);
        }
        startParams.setClassLoader(NebulaX.class.getClassLoader());
        String snapshot = BundleUtils.getString(startParams, "snapshot");
        // Case-insensitive "no" adds FLAG_SECURE, which keeps the window out of screenshots and
        // recent-task thumbnails.
        if ("no".equalsIgnoreCase(snapshot)) {
            NXLogger.d(TAG, "not allowed to  " + snapshot);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (BundleUtils.getBoolean(startParams, "fullscreen", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        String landscape = H5Utils.getString(startParams, "landscape");
        // "landscape" forces landscape and "auto" clears any fixed orientation; other values leave
        // it unchanged. Each branch only sets the orientation when it differs.
        if (landscape.equals("landscape")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (landscape.equals("auto") && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        closeAllAnim = BundleUtils.getBoolean(startParams, "closeAllActivityAnimation", false);
    }

    private void handleSceneParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "handleSceneParams()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no sceneParams, appInfo, animBean and entryInfo stay null, so there is no open
        // animation, no SplashViewController and no task description.
        if (sceneParams == null) {
            return;
        }
        sceneParams.setClassLoader(NebulaX.class.getClassLoader());
        appInfo = (AppInfo) sceneParams.getParcelable("appInfo");
        NXLogger.d(TAG, "handleSceneParams closeAllAnim " + closeAllAnim);
        if (!closeAllAnim) {
            animBean = (ActivityAnimBean) sceneParams.getParcelable("animBean");
        }
        boolean fromRestore = BundleUtils.getBoolean(sceneParams, "fromRestore", false);
        // The open animation is skipped for restores and history launches, where the activity is
        // being recreated rather than opened.
        if (animBean != null && !fromRestore && !launchedFromHistory) {
            overridePendingTransition(animBean.openEnterAnim, animBean.openExitAnim);
        }
        entryInfo = (EntryInfo) sceneParams.getParcelable("entryInfo");
        mApp.setSceneParams(sceneParams);
    }

    /**
     * Sets the recent-task title and icon from entryInfo, only on API 21 and above and only when
     * this activity is the task root.
     */
    private void postInitTaskInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "postInitTaskInfo()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21 && entryInfo != null && isTaskRoot()) {
            final Activity activity = this;
            // Runs later on the "IDLE" executor, so the isFinishing check below drops the update
            // for an activity that has since closed.
            ExecutorUtils.execute("IDLE", new Runnable() {
                @Override
                @TargetApi(21)
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    // An empty icon URL sets the title alone; otherwise the icon is loaded at
                    // h5_loading_icon_size, and a load failure falls back to the title alone. With
                    // no image loader, no description is set.
                    if (TextUtils.isEmpty(entryInfo.iconUrl)) {
                        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, null, 0);
                        activity.setTaskDescription(description);
                    } else {
                        NXImageLoader loader = NXProxy.get(NXImageLoader.class);
                        if (loader != null) {
                            int iconSize = getResources().getDimensionPixelSize(R.dimen.h5_loading_icon_size);
                            loader.loadImage(entryInfo.iconUrl, iconSize, iconSize, null, new NXLoadImageListener() {
                                @Override
                                public final void onBitmapFailed(Exception e) {
                                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, "onBitmapFailed(java.lang.Exception)", new Class[]{Exception.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, null, 0);
                                    activity.setTaskDescription(description);
                                }

                                @Override
                                public final void onBitmapLoaded(Bitmap bitmap) {
                                    if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "onBitmapLoaded(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(entryInfo.title, bitmap, 0);
                                    activity.setTaskDescription(description);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(TAG, "NebulaActivity.onDestroy");
        // Teardown runs before super.onDestroy; if finish already ran it, the destroyed flag makes
        // this call a no-op.
        doCommonDestroy2();
        super.onDestroy();
        // Outside the Nebula process, the lite process client is stopped with the activity.
        if (!ProcessUtils.isNebulaProcess()) {
            LiteProcessApi.stopSelfInClient();
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, "onNewIntent(android.content.Intent)", new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(TAG, "NebulaActivity.onNewIntent with intent: " + intent);
        super.onNewIntent(intent);
        // do anim
        if (null != animBean && animBean.needPushAnim) {
            overridePendingTransition(animBean.pushEnterAnim, animBean.pushExitAnim);
        }
        final Bundle bundle = intent.getExtras();
        // Intents without extras, or those only moving the lite task forward, do not restart the
        // app.
        if (bundle == null || intent.getBooleanExtra("IS_LITE_MOVE_TASK", false)) {
            return;
        }
        LiteNebulaXCompat.onAppRestart(bundle);
        final Bundle startParams = BundleUtils.getParcelable(bundle, "startParams");
        final Bundle sceneParams = BundleUtils.getParcelable(bundle, "sceneParams");
        // The restart needs startParams; sceneParams may be null and is passed as it is.
        if (startParams != null) {
            appNode.restart(startParams, sceneParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, "onKeyDown(int,android.view.KeyEvent)", new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 按返回键时调用BackPressed
        boolean backPressed = keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0;
        return backPressed && appNode != null ? appNode.backPressed() : super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(TAG, "NebulaActivity.onPause");
        super.onPause();
        // Forwarded after super.onPause so the app node sees the pause once the activity has
        // paused.
        appNode.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onRestoreInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs; super is not called, so the framework's default view-state restore does not
        // run here.
        NXLogger.d(TAG, "onRestoreInstanceState with: " + bundle);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5Utils.handleTinyAppKeyEvent("main","H5Activity.onResume()");
        NXLogger.d(TAG, "NebulaActivity.onResume");
        super.onResume();
        appNode.onResume();
        // Besides the node's resume, a NebulaPage active page also receives the "h5SessionResume"
        // event.
        if (appNode.getActivePage() instanceof NebulaPage)
            ((NebulaPage) appNode.getActivePage()).sendEvent("h5SessionResume", null);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "onSaveInstanceState(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only logs; super is not called, so nothing is written into the outgoing state bundle
        // here.
        NXLogger.d(TAG, "onSaveInstanceState with: " + bundle);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onStop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only logs; unlike pause and resume, stop is not forwarded to the app node.
        NXLogger.d(TAG, "NebulaActivity.onStop");
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUserInteraction()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserInteraction();
        // Forwarded so the app node sees each touch or key interaction with the activity.
        appNode.onUserInteraction();
    }

    @Override
    public void onUserLeaveHint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onUserLeaveHint()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onUserLeaveHint();
        // Forwarded so the app node learns when the user is leaving the activity, as with the home
        // key.
        appNode.onUserLeaveHint();
    }

    /**
     * Five bodiless subclasses give five distinct activity classes, chosen by key through
     * ACTIVITY_CLASSES, that all behave the same.
     */
    public static class Lite5 extends NebulaActivity {}

    public static class Lite4 extends NebulaActivity {}

    public static class Lite3 extends NebulaActivity {}

    public static class Lite2 extends NebulaActivity {}

    public static class Lite1 extends NebulaActivity {}

}
