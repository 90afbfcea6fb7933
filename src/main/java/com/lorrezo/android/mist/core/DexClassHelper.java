/*
 * Loads resolver classes at runtime from dex archives and instantiates them, falling back to a
 * class reachable from the parent loader. saveResolverFromBytes first writes the archive bytes
 * into a private app directory under a nanoTime-based name. newResolverFromPath then asks
 * getTemplateClassLoader for a loader. That method checks the archive's signature, reuses a cached
 * loader when both the class name and the path match, and otherwise builds a MistClassLoader with
 * an opt/ directory beside the archive while dex2oat is paused. Failures are logged and reported
 * to the configured monitor rather than thrown, so callers see null.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Toast;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.MistDexOptimizer;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.VerifySignHelper;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;

public class DexClassHelper {

    /**
     * Passed to Context.getDir, which creates this private directory if it is absent; saved
     * archives go into its FILE_DIR subfolder.
     */
    static final String BASE_DIR = "lorrezo";
    static final String FILE_DIR = "files";

    /**
     * Extension given to saved archives; it is public and not final, so a caller can change it
     * before saving.
     */
    public static String TEMPLATE_DEX_EXT = "zip";


    /**
     * Loaders are keyed by class name, not by path, so loading the same class from a new archive
     * replaces the entry. Access is guarded by the synchronized getTemplateClassLoader.
     */
    static HashMap<String, MistClassLoader> sCachedClassLoader = new HashMap<String, MistClassLoader>();

    /**
     * Loads and initializes className through classLoader. It then creates the instance with the
     * no-arg constructor when finder is null, or with the constructor finder returns and params
     * otherwise. A missing class or a failing constructor is logged and yields null.
     */
    public static <T> T createInstance(ClassLoader classLoader, String className, ConstructorFinder<T> finder, Object... params) {
        Class<T> resolverClass = null;
        T instance = null;
        try {
            resolverClass = (Class<T>) Class.forName(className, true, classLoader);
            if (finder == null) {
                instance = resolverClass.newInstance();
            } else {
                instance = finder.findConstructor(resolverClass).newInstance(params);
            }
        } catch (Throwable e) {
            KbdLog.e("Error occur while create instance of class[" + className + "].", e);
        }
        return instance;
    }

    /**
     * Returns a loader for the archive, or null when the signature check fails or the loader
     * cannot be built. Being synchronized, the cache lookup, creation and put run as one step.
     */
    public static synchronized ClassLoader getTemplateClassLoader(String apkFile, String className, ClassLoader parentClassLoader) {

        MistClassLoader classLoader = null;

        if (VerifySignHelper.verifyApk(MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext(), apkFile, "classes.dex")) {
            if (sCachedClassLoader.containsKey(className)) {
                classLoader = sCachedClassLoader.get(className);

                // The same class name from a different archive falls through and gets a fresh
                // loader, which then replaces the cached one.
                if (classLoader.filepath.equals(apkFile)) {
                    return classLoader;
                }
            }

            //得到apk目录
            String optimizedDirectory = apkFile.substring(0, apkFile.lastIndexOf(File.separator) + 1);

            // optimizedDirectory keeps the trailing separator, so an archive at /d/files/123.zip
            // gives /d/files/opt/. With no separator, lastIndexOf gives -1, the directory is
            // empty, and the result is the relative path opt/.
            String optimizedPath = optimizedDirectory + "opt/";

            //确保opt目录存在
            File optFile = new File(optimizedPath);
            // DexClassLoader writes its optimized output here, so the directory is created first.
            if (!optFile.exists()) {
                optFile.mkdirs();
            }

            MistDexOptimizer mistDexOptimizer = null;
            try {
                //暂停dex2oat
                mistDexOptimizer = MistCore.getInstance().getConfig().getClientInfoProvider().getMistDexOptimizer();
                // The optimizer is optional. When present it is paused before the loader is built,
                // and the finally block resumes it even when loading throws.
                if (mistDexOptimizer != null) {
                    mistDexOptimizer.pauseDex2Oat(apkFile, optimizedPath, optimizedDirectory, parentClassLoader, className);
                }
                classLoader = loaderClass(apkFile, optimizedPath, optimizedDirectory, parentClassLoader);
                // Cached only on success; a failure leaves any earlier entry for this class name
                // in place.
                sCachedClassLoader.put(className, classLoader);
            } catch (Throwable e) {
                KbdLog.e("Error occur while load class [" + className + "] from path:" + apkFile, e);
                MistCore.getInstance().getConfig().getMonitor()
                        .monitor("click","UC-KB-20160812","resolver",null,"class_not_found");
                // classLoader may still hold the cached loader for another archive from the lookup
                // above, so it is cleared to make the failure return null.
                classLoader = null;
            } finally {
                if (mistDexOptimizer != null) {
                    //恢复dex2oat
                    mistDexOptimizer.resumeDex2Oat();
                }
            }
        } else {
            KbdLog.e("apk verify fail. apkFile:" + apkFile);
            MistCore.getInstance().getConfig().getMonitor()
                    .monitor("click","UC-KB-20160812","resolver",null,"apk_verify_fail",className,apkFile);
        }

        return classLoader;
    }

    /**
     * Only constructs the loader. The parameter names do not match their roles: apkPath becomes
     * the optimized directory and libpath the native library path, in the order DexClassLoader
     * takes them.
     */
    public static synchronized MistClassLoader loaderClass(
            String filepath, String apkPath, String libpath, ClassLoader parent) {
        return new MistClassLoader(filepath, apkPath, libpath, parent);
    }


    /**
     * Tries the archive first when apkPath is non-empty. If there is no path, or loading fails, it
     * instantiates an internal class from parentClassLoader whose name is className without its
     * first three characters, so ab.pkg.Resolver falls back to pkg.Resolver.
     */
    public static Object newResolverFromPath(String apkPath, final String className, ClassLoader parentClassLoader) {
        Object obj = null;
        if (!TextUtils.isEmpty(apkPath)) {
            obj = newResolverFromPathInternal(apkPath, className, parentClassLoader);
        }
        boolean needToastNotice = false;
        if (obj == null) {
            if (!TextUtils.isEmpty(apkPath)) {
                // The notice is raised only when an archive was given but could not be used; an
                // empty path going straight to the internal class is the expected case.
                needToastNotice = true;
            }
            // substring throws for names shorter than three characters; the catch below turns
            // that, like a missing class, into a null result.
            try {
                //截去类名前3个字符后作为内部resolver的类名加载
                obj = createCompatInstance(parentClassLoader,
                        className.substring(3));
            } catch (Throwable e) {
                KbdLog.e("Error occur while new instance of ["
                        + className + "]" + apkPath, e);
            }
            // Each fallback attempt is reported with success or fail, whether or not an archive
            // path was given.
            MistCore.getInstance().getConfig().getMonitor()
                    .monitor("click","UC-KB-20160812","resolver",null,"load_internal_class", obj != null ? "success" : "fail" ,className);
        }
        if (needToastNotice) {
            if (MistCore.getInstance().isDebug()) {
                // A Toast must be shown on the main thread, so it is posted to the main looper.
                // The visible notice appears only when MistCore reports debug mode; otherwise the
                // failure is only logged.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Context ctx = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();
                        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("注意!resolver加载失败或加载了apk中的生成产物:\n" + className + "\n请清理上述类所在bundle并重新打包(本toast仅在debug时展示)");
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK),0,spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Toast toast = Toast.makeText(ctx, spannableStringBuilder, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.getView().setBackgroundColor(Color.parseColor("#dddddd"));
                        int padding = KbdUtils.dp2Px(ctx,10);
                        toast.getView().setPadding(padding, padding, padding, padding);
                        toast.show();
                    }
                });
            } else {
                KbdLog.e("load resolver fail or the class which packed in apk was been loaded:" + className);
            }
        }
        return obj;
    }

    /**
     * Returns null without trying to instantiate when no loader is available. Otherwise the class
     * is loaded and created with its no-arg constructor through createInstance.
     */
    public static Object newResolverFromPathInternal(String apkPath, String className, ClassLoader parentClassLoader) {

        Object resolver;
        ClassLoader cl = getTemplateClassLoader(apkPath, className, parentClassLoader);
        resolver = cl != null ? createInstance(cl, className, null) : null;

        return resolver;
    }

    /**
     * 保存到writable目录允许动态加载
     */
    public static String saveResolverFromBytes(Context context, String name, byte[] dexData) {
        // Holds the absolute path of the written archive, or stays null on any failure; each
        // failure step reports its own monitor event.
        String result = null;
        File dataDirectory = context.getDir(BASE_DIR, Context.MODE_PRIVATE);
        if (dataDirectory != null && dataDirectory.exists() && dataDirectory.isDirectory()) {
            File file = new File(dataDirectory, FILE_DIR);
            // mkdirs is called only when the subfolder is missing; a false result takes the
            // create-path failure branch.
            if (file.exists() || file.mkdirs()) {
                // A nanoTime name gives each save a new file, so an earlier archive is not
                // overwritten; a nanoTime of 123 gives files/123.zip.
                File apkFile = new File(file, System.nanoTime() + "." + TEMPLATE_DEX_EXT);
                String filePath = apkFile.getAbsolutePath();

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(apkFile);
                    outputStream.write(dexData);
                    outputStream.flush();
                    // result is set only after write and flush succeed; a later close failure is
                    // logged, but the path is still returned.
                    result = apkFile.getAbsolutePath();
                } catch (Throwable e) {
                    MistCore.getInstance().getConfig().getMonitor()
                            .monitor("click","UC-KB-20160812","resolver",null,"save_apk_fail_write_content",filePath);

                    KbdLog.e("Error occur while save file to path : '" + filePath + "' fail.", e);
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            KbdLog.e("Error occur while close file output : " + filePath, e);
                            MistCore.getInstance().getConfig().getMonitor()
                                    .monitor("click","UC-KB-20160812","resolver",null,"save_apk_fail_close_file",filePath);
                        }
                    }
                }
            } else {
                MistCore.getInstance().getConfig().getMonitor()
                        .monitor("click","UC-KB-20160812","resolver",null,"save_apk_fail_create_path",FILE_DIR);
                KbdLog.e("Error occur while save file : create '" + file + "' fail.");
            }
        } else {
            MistCore.getInstance().getConfig().getMonitor()
                    .monitor("click","UC-KB-20160812","resolver",null,"save_apk_fail_create_path",BASE_DIR);
            KbdLog.e("Error occur while save file : create '" + dataDirectory + "' fail.");
        }
        return result;
    }

    /**
     * Unlike createInstance, a missing class is thrown to the caller as ClassNotFoundException.
     * Only errors from the no-arg constructor are logged and turned into null.
     */
    static Object createCompatInstance(ClassLoader loader,
                                       String className) throws ClassNotFoundException {
        Object obj = null;
        Class clazz = Class.forName(className, true, loader);
        try {
            obj = clazz.newInstance();
        } catch (Throwable e) {
            KbdLog.e("Error occur while create instance of class[" + className + "].", e);
        }
        return obj;
    }

    /**
     * Lets createInstance callers pick a constructor that matches the params they pass.
     */
    public interface ConstructorFinder<T> {
        Constructor<T> findConstructor(Class<T> clazz);
    }

    /**
     * DexClassLoader that records the archive path it was built from, so the cache can tell
     * whether a loader matches a requested archive.
     */
    static class MistClassLoader extends DexClassLoader {

        String filepath;

        MistClassLoader(String dexPath, String optimizedDirectory, String libraryPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, libraryPath, parent);
            this.filepath = dexPath;
        }

    }

}
