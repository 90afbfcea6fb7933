/*
 * Adapts the patch framework's DexPatchContext callbacks to the host application by reaching into
 * classes that exist only at runtime, through reflection and the class loader of DexPatchManager's
 * context. Restart requests and success reports that arrive before setOuterEnvInited is called are
 * only recorded in static flags. That call later performs each recorded action once. The class
 * also finds original dex paths through a bridge class, tells the main process (whose name equals
 * the package name) from other processes, kills a fixed set of same-uid processes, and installs
 * extra dex files into a PathClassLoader. Failures are caught and sent to LoggerImpl.trace at
 * error level instead of being thrown.
 */
package com.alipay.dexpatch.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.SystemClassLoaderAdder;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContextImpl implements DexPatchContext {

    /**
     * Resolved by the first getOriginDexFilePath call and reused afterwards; it stays null if the
     * lookup fails, so the next call tries again.
     */
    private Class bridgeClass;

    private static boolean outerEnvInited = false;  // 外部环境初始化完成
    private static boolean killProcessPending = false;  // 挂起的killProcess
    private static boolean patchSuccessPending = false; // 挂起的补丁成功上报

    private static String cachedProcessName;    // 当前进程名字

    /**
     * Looks up a no-argument method by name, private ones included, first on the given class and
     * then on each superclass in turn, and makes it accessible. It throws NoSuchMethodException
     * only after passing the top of the hierarchy without a match.
     */
    private static Method findMethod(Class<?> clazz, String methodName) throws NoSuchMethodException {
        Method method = null;
        Class<?> clz = clazz;
        while (true) {
            try {
                method = clz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method;
            }catch (NoSuchMethodException e) {
                Class<?> superClass = clz.getSuperclass();
                if (superClass == null) {
                    throw new NoSuchMethodException(methodName);
                }
                clz = superClass;
            }
        }
    }

    /**
     * 重启进程
     */
    private static void requestRestart() {
        // Calls the host's static setNeedRestart(Context, boolean) with true to request a process
        // restart; this is the action deferred by triggerKillProcess. Any failure, such as the
        // class being absent, is only logged.
        try {
            final Context context = DexPatchManager.getInstance().getContext();
            Class c = context.getClassLoader().loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess");
            Method method = c.getDeclaredMethod("setNeedRestart", Context.class, boolean.class);
            method.invoke(null, context, true);
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
    }

    /**
     * reportPatchSuccess：
     * 先上报 DexPatch 成功
     * 再上报 Andfix 成功
     */
    private static void reportPatchSuccess() {
        {
            // The two reports sit in separate try blocks, so a failing DexPatch report does not
            // stop the second one. Both pass a null Throwable to report success.
            try {
                final Context context = DexPatchManager.getInstance().getContext();
                ClassLoader cL = context.getClassLoader();
                Class c = cL.loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
                Method m = c.getDeclaredMethod("monitorDexPatchSuccess", Context.class, Throwable.class);
                m.invoke(null, context, null);
            } catch (Throwable t) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
            }
        }

        {
            try {
                final Context context = DexPatchManager.getInstance().getContext();
                ClassLoader cL = context.getClassLoader();
                Class c = cL.loadClass("com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor");
                Method m = c.getDeclaredMethod("monitorAndfixSuccess", Context.class, Throwable.class);
                m.invoke(null, context, null);
            } catch (Throwable t) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
            }
        }
    }

    /**
     * 获取当前进程名字
     */
    private static String getCurrentProcessName() {
        // Only a non-empty cached name is reused. When the reflective lookup fails, the method
        // returns null and leaves the cache empty, so the next call retries.
        String ret = null;
        if (!TextUtils.isEmpty(cachedProcessName)) {
            ret = cachedProcessName;
        } else {
            try {
                // ActivityThread is a hidden framework class, so its static currentActivityThread
                // and its getProcessName are reached through findMethod instead of being called
                // directly.
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThreadMethod = findMethod(activityThreadClass, "currentActivityThread");
                Object currentActivityThread = currentActivityThreadMethod.invoke(null);
                Method getProcessNameMethod = findMethod(activityThreadClass, "getProcessName");
                cachedProcessName = ret = (String)getProcessNameMethod.invoke(currentActivityThread);
            } catch (Throwable e) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(e));
            }
        }
        return ret;
    }

    /**
     * 框架初始化完成消息通知
     */
    public static void setOuterEnvInited() {
        // The ready flag is set first so that later callbacks act at once. Each pending flag is
        // cleared before its action runs, so a pending restart or report happens only once,
        // however many callbacks were deferred.
        outerEnvInited = true;
        if (killProcessPending) {
            killProcessPending = false;
            requestRestart();
        }
        if (patchSuccessPending) {
            patchSuccessPending = false;
            reportPatchSuccess();
        }
    }

    /**
     * Only forwards to DexPatchManager.trigPreparePatch and leaves the deferral flags untouched.
     */
    public static void setOuterFrameworkInited() {
        DexPatchManager.getInstance().trigPreparePatch();
    }

    /*************************************************************************************************************
     * DexPatchContext 接口实现
     *************************************************************************************************************/

    @Override
    public int getClassLoaderType(String moduleName) {
        // Only the exact name "host" maps to type 0; every other name, null included, maps to type
        // 1.
        if ("host".equals(moduleName)) {
            return 0;
        }
        return 1;
    }

    /**
     * Delegates to the bridge class's static getBundleDexFilePath(String) and looks that method up
     * on every call. Returns null when the class or method cannot be resolved or the call throws.
     */
    @Override
    public String getOriginDexFilePath(String moduleName) {
        // com.alipay.dexpatch.compat.DexPatchBridge#getBundleDexFilePath
        if (null == bridgeClass) {
            try {
                bridgeClass = Class.forName("com.alipay.dexpatch.compat.DexPatchBridge");
            } catch (Throwable t) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
            }
        }
        String ret = null;
        try {
            Method method = bridgeClass.getDeclaredMethod("getBundleDexFilePath", String.class);
            ret = (String)method.invoke(null, moduleName);
        } catch (Throwable e) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(e));
        }
        return ret;
    }

    /**
     * Before the outer environment is ready, the report is only flagged, so several calls in that
     * period collapse into a single report sent by setOuterEnvInited.
     */
    @Override
    public void onPatchPrepared(String moduleName) {
        if (!outerEnvInited) {
            patchSuccessPending = true;
        } else {
            reportPatchSuccess();
        }
    }

    /**
     * Shares the deferral flag with onPatchPrepared, so an early load callback and an early
     * prepare callback still produce one report.
     */
    @Override
    public void beforeModulePatchLoad(String moduleName) {
        if (!outerEnvInited) {
            patchSuccessPending = true;
        } else {
            reportPatchSuccess();
        }
    }

    /**
     * Defers the restart request in the same way until setOuterEnvInited runs.
     */
    @Override
    public void triggerKillProcess() {
        if (!outerEnvInited) {
            killProcessPending = true;
        } else {
            requestRestart();
        }
    }

    @Override
    public void triggerKillPureProcesses(List<String> names) {
        // A null or empty list returns at once without touching the activity manager.
        if (null == names || names.size() <= 0) {
            return;
        }
        // Only these five fixed process names can ever be killed, and requested names outside the
        // set are dropped. For example, a list holding the name ending in :lite2 plus some other
        // name kills at most that lite2 process.
        Set<String> liteSet = new HashSet<>();
        liteSet.add("com.eg.android.AlipayGphone:lite1");
        liteSet.add("com.eg.android.AlipayGphone:lite2");
        liteSet.add("com.eg.android.AlipayGphone:lite3");
        liteSet.add("com.eg.android.AlipayGphone:lite4");
        liteSet.add("com.eg.android.AlipayGphone:lite5");

        Set<String> pureSet = new HashSet<>();
        for (String name : names) {
            if (liteSet.contains(name)) {
                pureSet.add(name);
            }
        }
        try {
            ActivityManager am = (ActivityManager)DexPatchManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            // A running process is killed only if it has this app's uid and its name is in the
            // filtered set.
            int myUid = Process.myUid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (myUid != info.uid) {
                    continue;
                }
                if (pureSet.contains(info.processName)) {
                    LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_DEBUG_INT, "DexP.ContextImpl", "triggerKillPureProcesses: killing processName=" + info.processName);
                    Process.killProcess(info.pid);
                }
            }

        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
        }
    }

    /**
     * Returns false only when the current process name is known, the context exists and the name
     * equals the package name. An unknown name, a null context or any exception all give true.
     */
    @Override
    public boolean isPureProcess() {
        try {
            // 进程名与包名相同的是主进程
            String name = getCurrentProcessName();
            if (!TextUtils.isEmpty(name)) {
                Context context = DexPatchManager.getInstance().getContext();
                if (null == context) {
                    return true;
                }
                return !name.equals(context.getPackageName());
            }
        } catch (Throwable ignore) {
        }
        return true;
    }

    @Override
    public String getModuleName(String moduleName) {
        return moduleName;
    }

    /**
     * Returns true only when the loader is a PathClassLoader, the list is non-empty, the directory
     * string is non-empty, and both the dex install and the markDPDexPatch call succeed.
     */
    @Override
    public boolean customPatch(ClassLoader classloader, List<File> dexfileList, String optimizedDirectory) {
        boolean result = false;
        if (null != classloader
                && (classloader instanceof PathClassLoader)
                && null != dexfileList
                && dexfileList.size() > 0
                && !TextUtils.isEmpty(optimizedDirectory)) {
            try {
                SystemClassLoaderAdder.installDexes(null, (PathClassLoader)classloader, new File(optimizedDirectory), dexfileList, false);
                // getDeclaredMethod searches only the loader's concrete runtime class, not its
                // superclasses. If that class does not itself declare markDPDexPatch, this throws
                // and the method returns false after the dexes have already been installed.
                Method m = classloader.getClass().getDeclaredMethod("markDPDexPatch");
                m.setAccessible(true);
                m.invoke(classloader);
                result = true;
            } catch (Throwable t) {
                LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.ContextImpl", Log.getStackTraceString(t));
            }
        }
        return result;
    }

    /**
     * Always false, whatever the type or module.
     */
    @Override
    public boolean loadByOriginClassLoader(int classLoaderType, String moduleName) {
        return false;
    }

}
