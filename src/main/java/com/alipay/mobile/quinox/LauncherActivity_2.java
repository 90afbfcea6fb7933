/*
 * Hosts a launcher screen that hands nearly every lifecycle, input, resource and theme call to an
 * agent object, which initIfNot creates by reflection from a class name the launcher application
 * supplies. onCreate checks whether the launch is valid and records startup markers in shared
 * preferences and a tag file in the files directory. It then creates the agent and runs its
 * onCreate and preInit hooks. If the application has already finished booting, doPostInit runs at
 * once or after a delay; otherwise this activity registers as an observer, and update calls
 * doPostInit later. The two flags mEntry and mBootEntry decide where getResources, getAssets and
 * getTheme read from: the activity's own sources until either flag is set, the agent's afterwards.
 * bootfinish and doPostInit attach the application's micro application context to the agent and
 * call its bootFinish, preLoad and postInit hooks, and bootfinishDone keeps bootfinish from
 * running twice.
 */
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.alipay.mobile.quinox.application.LauncherApplicationWrapper;
import com.alipay.mobile.quinox.framemonitor.JerkHandler;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.mtk.pps.PpsWrapper;
import com.alipay.mobile.quinox.preload.PreloadLayoutInflater;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.startup.AnomalousRestartProcessor;
import com.alipay.mobile.quinox.startup.AsyncStartupWindow;
import com.alipay.mobile.quinox.startup.StartupParam;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.AppCheckUtil;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TimingLogger;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.eg.android.AlipayGphone.AlipayLogin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * Acts as the launcher screen. It observes the launcher application so it can resume startup once
 * the application reports that booting has finished.
 */
public class LauncherActivity_2 extends FragmentActivity
        implements Observer
{
    private static final String  TAG                = "LauncherActivity";
    /**
     * Static, so the preload inflater setup and the DVM hook retry in onCreate run only in the
     * first onCreate of any instance in the process.
     */
    private static boolean       mFirstOnCreate     = true;
    /**
     * Elapsed realtime, in milliseconds since boot, of the most recent onCreate, written before
     * any other startup work.
     */
    public static long           sLastCreateTime;
    /**
     * Set only by the first doPostInit call, so later calls return without doing anything. Once it
     * is true, resources, assets and theme come from the agent.
     */
    private volatile boolean     mEntry;
    /**
     * Set only after the agent's bootFinish hook returns without throwing. It switches resource
     * routing to the agent just like mEntry does.
     */
    private volatile boolean     mBootEntry;
    /**
     * True once the application has reported that boot finished, either in onCreate or through
     * update. While it is false, finish clears the startup safeguard flags.
     */
    private volatile boolean     mBootFinish;
    /**
     * The last id passed to setTheme. getTheme applies it on top of any theme it builds from agent
     * resources.
     */
    private int                  mThemeRes;
    /**
     * The Resources object that mTheme was built from. getTheme compares it by identity and
     * rebuilds mTheme when getResources returns a different object.
     */
    private Resources            mThemeResource;
    private Resources.Theme      mTheme;
    private LauncherApplication  mLauncherApplication;
    /**
     * The reflective delegate, still null until initIfNot succeeds. Every forwarding method
     * catches the exception a null delegate raises and only logs it.
     */
    private Object               mAgentTarget;
    /**
     * Cached by initIfNot so getResources does not look the method up on every call. It stays null
     * if the lookup failed.
     */
    Method                       mGetResourcesMethod = null;
    /**
     * Shared by doPostInit and the runnable posted from onWindowFocusChanged so that, in NEED_SYNC
     * mode, bootfinish runs once.
     */
    private boolean              bootfinishDone      = false;
    /**
     * True when onCreate scheduled a delayed doPostInit. The first focus callback may then run
     * doPostInit sooner, and the delayed run becomes a no-op because mEntry is already set.
     */
    private boolean              needDoPostInit      = false;
    private boolean              inited              = false;
    
    /**
     * Registered with the application's boot listeners only when onCreate finds that boot has not
     * finished. finish and onDestroy remove it.
     */
    private final Observer       mBootObserver       = new Observer()
                                                     {
                                                         @Override
                                                         public void update(Observable observable, Object data)
                                                         {
                                                             runOnUiThread(new Runnable()
                                                             {
                                                                 @Override
                                                                 public void run()
                                                                 {
                                                                     
                                                                 }
                                                             });
                                                         }
                                                     };
    private boolean              mContentViewSet    = false;
    /**
     * True while this activity has shown the asynchronous startup window. It is cleared and the
     * window hidden on the first focus gain or in onDestroy. It also stops onCreate from calling
     * doPostInit a second time.
     */
    private boolean              mStartupWindowShowed = false;
    /**
     * Returned by getSystemService for the layout inflater service. It is created only in the
     * first onCreate, when preload is on, flag bit 0x40 is clear and the runtime class is exactly
     * AlipayLogin.
     */
    private PreloadLayoutInflater mPreloadInflater  = null;
    private Method               mOnUserInteractionMethod = null;
    
    public LauncherActivity_2()
    {
    }
    
    /**
     * Runs post-boot startup once, then returns immediately on every later call. The real work is
     * posted to the UI thread, so callers on other threads, such as observer callbacks, can use
     * it.
     */
    private void doPostInit()
    {
        if (!mEntry)
        {
            // Set before the runnable runs, so resource lookups switch to the agent as soon as the
            // post is queued.
            mEntry = true;
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // In NEED_SYNC mode, makes sure the agent's bootFinish and preLoad have run
                    // before it receives the context and postInit below.
                    if (LauncherApplication.NEED_SYNC && !bootfinishDone)
                    {
                        bootfinishDone = true;
                        bootfinish();
                    }
                    try
                    {
                        TimingLogger.getBootLogger().addSplit("enter_main_thread");
                        Object app = mLauncherApplication.getTarget();
                        // Asks the application target for its micro application context and passes
                        // it to the agent. Any failure in this try block skips the rest of it but
                        // still lets postInit run below.
                        Method getMicroApplicationContextMethod = app.getClass().getMethod(
                            "getMicroApplicationContext");
                        Object microApplicationContext = getMicroApplicationContextMethod.invoke(app);
                        Class<?> clazz = mAgentTarget.getClass();
                        Method attachMicroApplicationContextMethod = clazz.getMethod("attachMicroApplicationContext",
                            Object.class);
                        attachMicroApplicationContextMethod.setAccessible(true);
                        attachMicroApplicationContextMethod.invoke(mAgentTarget, microApplicationContext);
                        // getTopActivity is expected to return a WeakReference. If it returns
                        // anything else, an empty reference, or a non-Activity referent, a stays
                        // null and this activity is registered through updateActivity.
                        Object obj = microApplicationContext.getClass().getDeclaredMethod("getTopActivity")
                            .invoke(microApplicationContext);
                        Activity a = null;
                        if (obj instanceof WeakReference<?>)
                        {
                            Object o = ((WeakReference<?>) obj).get();
                            if (o instanceof Activity)
                                a = (Activity) o;
                        }
                        if (a == null)
                            microApplicationContext.getClass().getDeclaredMethod("updateActivity", Activity.class)
                                .invoke(microApplicationContext, LauncherActivity_2.this);
                    }
                    catch (Exception e)
                    {
                        Log.w(TAG, e);
                    }
                    TraceLogger.d(TAG, "LauncherActivity.postInit(): boot finish, go to start entry app.");
                    // The agent's postInit runs before the application's postInit; the
                    // application's postInit runs only in NEED_SYNC mode.
                    postInit();
                    if (LauncherApplication.NEED_SYNC)
                    {
                        mLauncherApplication.postInit();
                    }
                }
            });
        }
    }
    
    /**
     * Looks up a layout by its fully qualified name. For layoutName "splash" it queries
     * "<package>:layout/splash" and returns 0 if no such layout exists.
     */
    private int getLayoutId(String layoutName)
    {
        final String packageName = getPackageName();
        return getResources().getIdentifier(packageName + ":layout/" + layoutName, null, null);
    }
    
    /**
     * Falls back in order: the application's saved old resources, then the package manager's
     * resources for this package, then system resources. It returns null only when all three fail.
     */
    private Resources getOriginalResources()
    {
        // Fetched lazily so this works even when getResources is called before initIfNot has set
        // the field.
        if (mLauncherApplication == null)
            mLauncherApplication = LauncherApplication.getInstance();
        Resources res = null;
        if (mLauncherApplication != null)
            res = mLauncherApplication.getOldResources();
        if (res == null)
            try
            {
                res = getPackageManager().getResourcesForApplication(getPackageName());
            }
            catch (Throwable e)
            {
                TraceLogger.w(TAG, e);
            }
        if (res == null)
            try
            {
                res = Resources.getSystem();
            }
            catch (Throwable e)
            {
                TraceLogger.w(TAG, e);
            }
        return res;
    }
    
    /**
     * Creates the agent once. If anything throws, inited stays false and mAgentTarget keeps its
     * value, so a later call tries again.
     */
    private void initIfNot()
    {
        if (inited)
        {
            return;
        }
        try
        {
            mLauncherApplication = LauncherApplication.getInstance();
            String activityName = mLauncherApplication.getAgentActivity();
			ClassLoader loader = getClassLoader();
            // Uses this activity's getClassLoader, which returns the superclass loader here
            // because mAgentTarget is still null.
            Class<?> agentClass = loader.loadClass(activityName);
            // Requires the agent class to have an accessible no-argument constructor.
            mAgentTarget = agentClass.newInstance();
            // Failing to find getResources does not stop initialization; getResources then looks
            // the method up on each call instead.
            try
            {
                mGetResourcesMethod = agentClass.getMethod("getResources");
                mGetResourcesMethod.setAccessible(true);
            }
            catch (Throwable e1)
            {
                Log.e(TAG, "mGetResourcesMethod error", e1);
            }
            inited = true;
        }
        catch (Throwable e)
        {
            TraceLogger.e(TAG, "initIfNot error", e);
        }
    }
    
    /**
     * Treats a launch as invalid only when this activity is not the task root and the intent is
     * null, or has no data and either no extras or only a "profile" extra. For example, a launch
     * on top of an existing task with no data and no extras returns true, while any launch as task
     * root returns false.
     */
    private boolean invalidStartup()
    {
        final Intent intent = getIntent();
        boolean exited = false;
        if (!isTaskRoot())
        {
            if (null == intent)
                exited = true;
            else if (intent.getData() == null)
            {
                Bundle mBundle = intent.getExtras();
                if (mBundle == null)
                    exited = true;
                else if (isProfileLaunch(intent))
                {
                    exited = true;
                }
            }
        }
        return exited;
    }
    
    /**
     * True only when the extras hold exactly one key and that key is "profile". Extras with
     * "profile" plus any other key do not count.
     */
    private boolean isProfileLaunch(Intent intent)
    {
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                Set<String> keySet = extras.keySet();
                if (keySet != null && keySet.size() == 1 && keySet.contains("profile"))
                {
                    TraceLogger.i(TAG, "isProfileLaunch is true");
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * When the isFromSchemeRouter extra is true, copies the launcherSchemeUri extra into the
     * intent's data. onCreate calls this first so invalidStartup treats such a launch as having
     * data.
     */
    private void processSchemeReg()
    {
        Intent schemeRegIntent = getIntent();
        if (schemeRegIntent == null)
        {
            TraceLogger.i(TAG, "processSchemeReg intent is null");
            return;
        }
        boolean isSchemeRoute = schemeRegIntent.getBooleanExtra("isFromSchemeRouter", false);
        if (isSchemeRoute)
        {
            try
            {
                TraceLogger.i(TAG, "processSchemeReg launcherSchemeUri!");
                Uri launcherSchemeUri = schemeRegIntent.getParcelableExtra("launcherSchemeUri");
                getIntent().setData(launcherSchemeUri);
            }
            catch (Throwable e)
            {
                TraceLogger.e(TAG, e);
            }
        }
    }
    
    /**
     * Removes saved fragment state under both the support-library key and the framework key before
     * super.onCreate, so neither fragment manager restores old fragments into this activity.
     */
    private void removeFragments(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }
    
    /**
     * Undoes the markers onCreate records: it removes the performance_startup timestamp, writes
     * false under "<versionName>_startup" and deletes the process_start_tag file.
     */
    private void removeStartUpFlag()
    {
        try
        {
            SharedPreferences mStartUpFlagSp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(
                getApplicationContext());
            PackageInfo mPackageInfo = getApplicationContext().getPackageManager()
                .getPackageInfo(getApplicationContext().getPackageName(), 0);
            String key = mPackageInfo.versionName + "_startup";
            
            mStartUpFlagSp.edit().remove("performance_startup").putBoolean(key, false).apply();
            // Kept in its own try block so a failure deleting the file is logged separately. The
            // preference edit above has already been applied by then.
            try
            {
                File tag = new File(getFilesDir(), "process_start_tag");
                if (tag.exists())
                {
                    tag.delete();
                }
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * Sets the layout named by the application at most once. If the name is empty, nothing is set
     * and mContentViewSet stays false.
     */
    private void setContentViewIfNot()
    {
        if (!mContentViewSet)
        {
            String layoutRes = mLauncherApplication.getAgentActivityLayout();
            if (!TextUtils.isEmpty(layoutRes))
            {
                setContentView(getLayoutId(layoutRes));
                mContentViewSet = true;
            }
        }
    }
    
    /**
     * Marks startup as pending and marks a possible startup crash as soon as a context is
     * attached. finish and onCreate's invalid-launch path clear both flags.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        StartupSafeguard ssg = StartupSafeguard.getInstance();
        ssg.setStartupPending(true);
        ssg.setStartupCrash(true);
        StartupSafeguard.mLauncherActivated = true;
        if (mAgentTarget != null)
        {
            try
            {
                ReflectUtil.invokeMethod(mAgentTarget, "attachBaseContext");
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
        }
    }
    
    /**
     * Attaches the micro application context and then calls the agent's bootFinish and preLoad
     * hooks, each with this activity. The two try blocks are separate, so a failed attach does not
     * skip bootFinish.
     */
    void bootfinish()
    {
        if (mAgentTarget != null)
        {
            try
            {
                TimingLogger.getBootLogger().addSplit("main_boot_finish");
                Object app = mLauncherApplication.getTarget();
                Method getMicroApplicationContextMethod = app.getClass().getMethod("getMicroApplicationContext");
                Object microApplicationContext = getMicroApplicationContextMethod.invoke(app);
                Method attachMicroApplicationContextMethod = mAgentTarget.getClass().getMethod(
                    "attachMicroApplicationContext", Object.class);
                attachMicroApplicationContextMethod.setAccessible(true);
                attachMicroApplicationContextMethod.invoke(mAgentTarget, microApplicationContext);
            }
            catch (Exception e1)
            {
                Log.w(TAG, e1);
            }
            
            try
            {
                Class<?> clazz = mAgentTarget.getClass();
                Method bootFinishMethod = clazz.getMethod("bootFinish", Activity.class);
                bootFinishMethod.setAccessible(true);
                bootFinishMethod.invoke(mAgentTarget, this);
                // Set between bootFinish and preLoad, so preLoad and everything after it already
                // see the agent's resources, assets and theme.
                mBootEntry = true;
                
                TimingLogger.getBootLogger().addSplit("preload_initResources");
                Method preLoadMethod = clazz.getMethod("preLoad", Activity.class);
                preLoadMethod.setAccessible(true);
                preLoadMethod.invoke(mAgentTarget, this);
                TimingLogger.getBootLogger().addSplit("preload_prepareView");
            }
            catch (Exception e)
            {
                Log.w(TAG, e);
            }
        }
    }
    
    /**
     * Offers the event to the agent first. A null result or an exception counts as not handled,
     * and only then does the superclass dispatch the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent arg0)
    {
        boolean handle = false;
        try
        {
            Method method = mAgentTarget.getClass().getMethod("dispatchTouchEvent", MotionEvent.class);
            method.setAccessible(true);
            Object result = method.invoke(mAgentTarget, arg0);
            if (result != null)
                handle = (Boolean) result;
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        if (!handle)
        {
            try
            {
                handle = super.dispatchTouchEvent(arg0);
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
        }
        return handle;
    }
    
    /**
     * Unregisters both observers so that update cannot run doPostInit after finishing. It clears
     * the safeguard flags only if boot never finished.
     */
    @Override
    public void finish()
    {
        if (mLauncherApplication != null)
        {
            mLauncherApplication.removeListener(this);
            mLauncherApplication.removeBootListener(mBootObserver);
            if (!mBootFinish)
            {
                TraceLogger.i(TAG, "finish() but not BootFinish");
                StartupSafeguard ssg = StartupSafeguard.getInstance();
                ssg.setStartupPending(false);
                ssg.setStartupCrash(false);
            }
        }
        // The superclass finish runs before the agent's finish hook, so the agent's finish hook
        // runs even when the agent is missing or broken.
        super.finish();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("finish");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * Before entry, returns the activity's own assets. Afterwards it uses the agent's assets, and
     * if the agent returns null or throws, it falls back to the application context's assets
     * rather than the superclass's.
     */
    @Override
    public AssetManager getAssets()
    {
        AssetManager assetManager = null;
        
        if (!mEntry && !mBootEntry)
        {
            return super.getAssets();
        }
        else
        {
            try
            {
                Method method = mAgentTarget.getClass().getMethod("getAssets");
                method.setAccessible(true);
                assetManager = (AssetManager) method.invoke(mAgentTarget);
                if (assetManager != null)
                    return assetManager;
            }
            catch (Exception e)
            {
                Log.w(TAG, e);
            }
        }
        return getApplicationContext().getAssets();
    }
    
    /**
     * Returns the agent's class loader when there is an agent and it returns one. Otherwise it
     * returns the superclass loader, which is also what initIfNot uses to load the agent class.
     */
    @Override
    public ClassLoader getClassLoader()
    {
        if (mAgentTarget != null)
        {
            try
            {
                Method method = mAgentTarget.getClass().getMethod("getClassLoader");
                method.setAccessible(true);
                ClassLoader classLoader = (ClassLoader) method.invoke(mAgentTarget);
                if (classLoader != null)
                    return classLoader;
            }
            catch (Exception e)
            {
                Log.w(TAG, e);
            }
        }
        return super.getClassLoader();
    }

    /**
     * Before entry, returns getOriginalResources. After entry, calls the agent's getResources
     * through the cached or freshly looked-up method, and falls back to getOriginalResources if
     * the result is null or the call fails.
     */
    @Override
    public Resources getResources()
    {
        Resources resources = null;
        if (!mEntry && !mBootEntry)
        {
            resources = getOriginalResources();
        }
        else
        {
            try
            {
                Class<?> clazz = mAgentTarget.getClass();
                Method method = mGetResourcesMethod;
                if (method == null)
                {
                    method = clazz.getMethod("getResources");
                    method.setAccessible(true);
                }
                resources = (Resources) method.invoke(mAgentTarget);
                if (resources != null)
                    return resources;
            }
            catch (Exception e)
            {
                Log.w(TAG, e);
            }
            resources = getOriginalResources();
        }
        return resources;
    }

    /**
     * Replaces only the layout inflater service, and only when a preload inflater exists. Every
     * other service name goes to the superclass.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name) && mPreloadInflater != null) {
            return mPreloadInflater;
        } else {
            return super.getSystemService(name);
        }
    }
    
    /**
     * Before entry, returns the superclass theme; if that throws, it falls through to the custom
     * theme below. After entry, it builds a theme from the current resources, copies the
     * application theme into it, then applies mThemeRes with force set to true.
     */
    @Override
    public Resources.Theme getTheme()
    {
        if (!mEntry && !mBootEntry)
            try
            {
                return super.getTheme();
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
        // getResources can switch from the original resources to the agent's, so a Resources
        // object that differs by identity forces the theme to be rebuilt instead of reusing a
        // theme tied to the old resources.
        if (mTheme == null || mThemeResource != getResources())
        {
            mThemeResource = getResources();
            mTheme = mThemeResource.newTheme();
            Resources.Theme theme = getApplicationContext().getTheme();
            if (theme != null)
                mTheme.setTo(theme);
            mTheme.applyStyle(mThemeRes, true);
        }
        return mTheme;
    }
    
    /**
     * The superclass handles the result first, then the agent gets the same three arguments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, requestCode, resultCode, data);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * The agent consumes back only by returning Boolean true. If the superclass back handling
     * throws, the activity finishes instead.
     */
    @Override
    public void onBackPressed()
    {
        boolean handle = false;
        if (mAgentTarget != null)
        {
            try
            {
                Method method = mAgentTarget.getClass().getMethod("onBackPressed");
                method.setAccessible(true);
                Object result = method.invoke(mAgentTarget);
                if (result instanceof Boolean)
                    handle = (Boolean) result;
            }
            catch (Throwable e)
            {
                Log.w(TAG, e);
            }
        }
        if (!handle)
            try
            {
                super.onBackPressed();
            }
            catch (Throwable e)
            {
                finish();
            }
    }
    
    /**
     * Order matters here. The scheme URI is copied before the validity check, fragment state is
     * removed before super.onCreate, and startup markers are recorded before the agent is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        processSchemeReg();
        sLastCreateTime = SystemClock.elapsedRealtime();
        // The static flag limits this block to the first onCreate in the process, even if the
        // activity is created again later.
        if (LauncherApplication.NEED_PRELOAD && mFirstOnCreate) {
            mFirstOnCreate = false;
            // 预加载打开情况下，使用PreloadLayoutInflater加载布局文件
            if ((PreloadPolicy.getFlag(mLauncherApplication) & 0x40) == 0) {
                // 仅支付宝登录页使用PreloadLayoutInflater
                if (this.getClass() == AlipayLogin.class) {
                    if (mPreloadInflater == null) {
                        mPreloadInflater = new PreloadLayoutInflater(LayoutInflater.from(this), this);
                    }
                }
            }

            // 预加载情况下，重新hook DVM
            mLauncherApplication.retryHookDvm();
        }
        // Ends the preloading-activity state once a real creation happens.
        if (AppState.isPreloadingActivity())
            LauncherApplicationWrapper.getInstance().endPreloadActivity();
        removeFragments(savedInstanceState);
        super.onCreate(savedInstanceState);
        AppCheckUtil.launchOnGoing();
        TimingLogger.getPreLaunchLogger().addSplitSpecfic("create2create");
        AnomalousRestartProcessor.getInstance().setUIStarted(true);
        StartupSafeguard.getInstance().setMainUILaunched();
        // If the validity check itself throws, the launch is treated as valid.
        boolean invalid = false;
        try
        {
            invalid = invalidStartup();
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        // An invalid launch clears both safeguard flags before finishing, so it does not look like
        // a pending or crashed startup.
        if (invalid)
        {
            StartupSafeguard ssg = StartupSafeguard.getInstance();
            ssg.setStartupPending(false);
            ssg.setStartupCrash(false);
            finish();
        }
        else
        {
            try
            {
                // Recreates an empty tag file on every valid launch. removeStartUpFlag deletes it
                // when the user leaves the app.
                File tag = new File(getFilesDir(), "process_start_tag");
                if (tag.exists())
                {
                    tag.delete();
                }
                tag.createNewFile();
            }
            catch(Throwable e)
            {
                Log.e("LauncherActivity", "LauncherActivity", e);
            }
            long currentTime = SystemClock.elapsedRealtime();
            // Records the elapsed realtime under performance_startup; removeStartUpFlag removes it
            // again.
            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).edit().putLong("performance_startup", currentTime).apply();
            TimingLogger.getBootLogger().addSplit("pre_record");
            TimingLogger.getPreLaunchLogger().addSplitSpecfic("finish");
            try
            {
                // Resets routing so the agent's onCreate, the content view and preInit all run
                // against the activity's original resources.
                mEntry = false;
                mBootEntry = false;
                
                initIfNot();
                try
                {
                    // A failing agent onCreate is only logged, and setup continues.
                    ReflectUtil.invokeMethod(mAgentTarget, "onCreate",
                        new Class[] { Bundle.class }, new Object[] { savedInstanceState });
                }
                catch (Throwable e2)
                {
                    Log.w(TAG, e2);
                }
                setContentViewIfNot();
                preInit();
                needDoPostInit = false;
                // When the asynchronous startup window is active, it is shown only for the exact
                // AlipayLogin class with boot already finished, and doPostInit starts at once. In
                // every other case the window is hidden.
                if (AsyncStartupWindow.getState() > 0)
                {
                    Class<?> actualClass = getClass();
                    if ((AlipayLogin.class == actualClass) && mLauncherApplication.bootFinish())
                    {
                        mStartupWindowShowed = true;
                        AsyncStartupWindow.show();
                        doPostInit();
                    }
                    else
                    {
                        AsyncStartupWindow.hideIfNot();
                    }
                }
                UpgradeHelper uph = UpgradeHelper.getInstance(this);
                String key = uph.getProductVersion() + "_startup";
                // Defaults to true when no "<productVersion>_startup" key has been written yet.
                boolean isFirst = SharedPreferenceUtil.defaultSp.getBoolean(key, true);
                if (mLauncherApplication.bootFinish())
                {
                    mBootFinish = true;
                    TraceLogger.d(TAG, "LauncherActivity.onCreate().doPostInit()");
                    if (LauncherApplication.NEED_SYNC)
                    {
                        long startTime = SystemClock.elapsedRealtime();
                        // Counts a launch as cold when it comes within 3000 ms of the
                        // application's onCreate ending. For example, 1200 ms after it, the launch
                        // is cold and stamped with the process start time, and doPostInit is
                        // delayed by 1000 ms. At 3500 ms, the launch is warm, stamped with
                        // currentTime, and doPostInit runs immediately.
                        if (startTime - mLauncherApplication.mOnCreateEndTime < 3000)
                        {
                            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).edit().putBoolean("performance_startup_alive", false).apply();
                            StartupParam.getInstance().setIsCold(true);
                            StartupParam.getInstance().setIsFirst(isFirst);
                            StartupParam.getInstance().setTimeStamp(LauncherApplication.getInstance().mCurrentProcessStartupTime);
                            if (!mStartupWindowShowed)
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    
                                    @Override
                                    public void run()
                                    {
                                        doPostInit();
                                    }
                                }, 1000);
                                // Lets the first focus callback run doPostInit before the 1000 ms
                                // delay expires.
                                needDoPostInit = true;
                            }
                        }
                        else
                        {
                            SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).edit().putBoolean("performance_startup_alive", true).apply();
                            StartupParam.getInstance().setIsCold(false);
                            StartupParam.getInstance().setIsFirst(isFirst);
                            StartupParam.getInstance().setTimeStamp(currentTime);
                            if (!mStartupWindowShowed)
                            {
                                doPostInit();
                            }
                        }
                    }
                    else
                    {
                        // Without NEED_SYNC, a finished boot always counts as warm, whatever the
                        // elapsed time.
                        SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).edit().putBoolean("performance_startup_alive", true).apply();
                        StartupParam.getInstance().setIsCold(false);
                        StartupParam.getInstance().setIsFirst(isFirst);
                        StartupParam.getInstance().setTimeStamp(currentTime);
                        if (!mStartupWindowShowed)
                            doPostInit();
                    }
                }
                else
                {
                    // Boot has not finished yet, so the launch is recorded as cold. Registering as
                    // an observer makes the application's update callback run doPostInit later.
                    mBootFinish = false;
                    mLauncherApplication.addListener(this);
                    mLauncherApplication.addBootListener(mBootObserver);
                    SharedPreferenceUtil.getInstance().getDefaultSharedPreference(this).edit().putBoolean("performance_startup_alive", false).apply();
                    StartupParam.getInstance().setIsCold(true);
                    StartupParam.getInstance().setIsFirst(isFirst);
                    StartupParam.getInstance().setTimeStamp(LauncherApplication.getInstance().mCurrentProcessStartupTime);
                }
            }
            catch (Exception e)
            {
                // Any exception during setup finishes the activity.
                Log.e(TAG, "LauncherActivity", e);
                finish();
            }
        }
    }
    
    /**
     * Unregisters the observers first, then destroys, then forwards to the agent. It hides the
     * startup window if the first focus gain never hid it.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            if (mLauncherApplication != null)
            {
                mLauncherApplication.removeListener(this);
                mLauncherApplication.removeBootListener(mBootObserver);
            }
        }
        catch (Throwable e)
        {
            TraceLogger.w(TAG, e);
        }
        super.onDestroy();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onDestroy");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        if (mStartupWindowShowed)
        {
            mStartupWindowShowed = false;
            AsyncStartupWindow.hideIfNot();
        }
    }
    
    /**
     * Asks the agent first; the superclass handles the key only when the agent did not return
     * true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handle = false;
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onKeyDown", int.class, KeyEvent.class);
            method.setAccessible(true);
            Object result = method.invoke(mAgentTarget, keyCode, event);
            if (result != null)
            {
                handle = (Boolean) result;
            }
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        return (!handle) ? super.onKeyDown(keyCode, event) : handle;
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Each forwarder below calls the superclass first and then passes the same arguments to
        // the agent's method of the same name. Failures, including a null agent, are only logged.
        super.onNewIntent(intent);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onNewIntent", Intent.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, intent);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onPause");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * The agent's variant takes this activity as an extra first argument before the request code,
     * permissions and results.
     */
    @Override
    public void onRequestPermissionsResult(int arg0, String[] arg1, int[] arg2)
    {
        super.onRequestPermissionsResult(arg0, arg1, arg2);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onRequestPermissionsResult", Activity.class, int.class,
                String[].class, int[].class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this, arg0, arg1, arg2);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onRestart");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onRestoreInstanceState", Bundle.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, savedInstanceState);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * If super.onResume throws, the Activity field mCalled is set to true by reflection, so the
     * framework's check that the superclass method ran does not fail. The agent is still resumed
     * afterwards.
     */
    @Override
    protected void onResume()
    {
        try
        {
            super.onResume();
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
            try
            {
                ReflectUtil.setFieldValue(this, "mCalled", new Boolean(true));
            }
            catch (Throwable ignore)
            {
                Log.w(TAG, e);
            }
        }
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onResume");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onSaveInstanceState", Bundle.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, outState);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onStart()
    {
        // An exception from super.onStart is logged, and the agent is still started.
        try
        {
            super.onStart();
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onStart");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onStop");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }

        // These releases run on every onStop, not just the first one: the DVM hook, the jerk
        // watch, the startup resources and the pps wrapper.
        mLauncherApplication.stopHookDvm(true);
        JerkHandler.SingletonHolder.INSTANCE.stopJerkWatch2(mLauncherApplication);
        LauncherApplicationWrapper.getInstance().releaseStartupMtkResource();
        PpsWrapper.Holder.INSTANCE.recycle();
    }

    /**
     * If the method lookup fails, the cache stays null, so the lookup is tried again on the next
     * interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            // 缓存方法，避免频繁触发反射
            if (mOnUserInteractionMethod == null) {
                mOnUserInteractionMethod = mAgentTarget.getClass().getMethod("onUserInteraction");
                mOnUserInteractionMethod.setAccessible(true);
            }
            mOnUserInteractionMethod.invoke(mAgentTarget);
        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onUserLeaveHint()
    {
        super.onUserLeaveHint();
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onUserLeaveHint");
            method.setAccessible(true);
            method.invoke(mAgentTarget);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        // Waits 100 ms on the main looper so the task switch has a chance to happen, then checks
        // the most recent running task. If its top activity belongs to another package, the
        // startup markers are removed, so the next launch is not measured against a stale
        // timestamp.
        try{
            Handler mHandler = new Handler(Looper.getMainLooper());
            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        ActivityManager mActivityManager = (ActivityManager) LauncherApplication.getInstance().getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> mRunningTaskInfoList = mActivityManager.getRunningTasks(1);

                        // A null or empty task list leaves the markers in place.
                        if (null != mRunningTaskInfoList) {
                            if (!mRunningTaskInfoList.isEmpty()) {

                                // 当前台任务已不属于本应用时
                                if (!mRunningTaskInfoList.get(0).topActivity.getPackageName().equals(LauncherApplication.getInstance().getPackageName())) {

                                    removeStartUpFlag();

                                    Log.i(TAG, "removeStartUpFlag working");
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Log.w(TAG, e);
                    }
                }
            };

            mHandler.postDelayed(mRunnable, 100);
        }catch(Throwable e){
            Log.w(TAG, e);
        }

    }
    
    /**
     * Forwards the focus change to the agent, then handles two one-time jobs: in NEED_SYNC mode it
     * runs a pending bootfinish, and it hides the startup window on the first focus gain.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        try
        {
            Method method = mAgentTarget.getClass().getMethod("onWindowFocusChanged", boolean.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, hasFocus);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        if (LauncherApplication.NEED_SYNC && !bootfinishDone)
        {
            // Posted, so bootfinish runs after the current focus dispatch has finished.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Checked again because several focus changes can each post this runnable
                    // before the first one runs.
                    if (!bootfinishDone)
                    {
                        bootfinishDone = true;
                        bootfinish();
                        // Runs doPostInit now only when onCreate scheduled the delayed call; the
                        // later delayed call then returns at once because mEntry is set.
                        if (mLauncherApplication.bootFinish() && needDoPostInit)
                        {
                            doPostInit();
                        }
                    }
                    
                }
            });
        }
        if (mStartupWindowShowed && hasFocus)
        {
            mStartupWindowShowed = false;
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    AsyncStartupWindow.hideIfNot();
                }
            });
        }
    }

    /**
     * Calls the agent's postInit with this activity. doPostInit calls it only after the context
     * attach step.
     */
    protected void postInit()
    {
        try
        {
            Method method = mAgentTarget.getClass().getMethod("postInit", Activity.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    /**
     * Calls the agent's preInit with this activity. onCreate calls it after the agent's onCreate
     * and the content view are set up.
     */
    protected void preInit()
    {
        try
        {
            Method method = mAgentTarget.getClass().getMethod("preInit", Activity.class);
            method.setAccessible(true);
            method.invoke(mAgentTarget, this);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
    }
    
    @Override
    public void setTheme(int resTheme)
    {
        try
        {
            super.setTheme(resTheme);
        }
        catch (Throwable e)
        {
            Log.w(TAG, e);
        }
        // Recorded even when the superclass rejects the theme, so getTheme can still apply it to a
        // theme built from agent resources.
        mThemeRes = resTheme;
    }
    
    /**
     * Called when the application reports that boot has finished; it is registered only in
     * onCreate's not-yet-booted branch. Setting mBootFinish stops finish from clearing the
     * safeguard flags.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        mBootFinish = true;
        TraceLogger.d(TAG, "LauncherActivity.update().doPostInit()");
        doPostInit();
    }
}
