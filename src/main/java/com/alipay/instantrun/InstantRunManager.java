/*
 * Manages verified patch jars kept in an "instant_run" directory under the app's files dir, and
 * installs them into class loaders. init() must run first: it creates the patch and opt
 * directories and sets the support flag that gates adding, listing and dex-optimizing. It also
 * compares the stored app version in the "instant_run" SharedPreferences and either wipes old
 * patches or loads them into the sorted patch set. loadPatch(name, loader) records each caller's
 * class loader and installs matching patches. addNewPatch copies a new jar in and either installs
 * it at once through those recorded loaders or dex-optimizes it ahead of time.
 */
package com.alipay.instantrun;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.InstantRunException;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.PatchRuntimeManager;
import com.alipay.instantrun.runtime.SecurityChecker;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.SystemUtil;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class InstantRunManager {
    private static final String TAG = "IR.InstantRunManager";

    /**
     * Created only by getInstance(Context); getInstance() returns null until then.
     */
    private static InstantRunManager sInstance;

    private final Context mContext;
    private final String mProcessName;
    private final File mPatchDir;
    private final File mOptDir;
    /**
     * ConcurrentSkipListSet orders elements by their natural ordering, so Patch must be
     * comparable, and a patch that compares equal to one already held is not added again.
     */
    private final SortedSet<Patch> mPatches;
    /**
     * Stays false until init() succeeds, and is reset to false if any directory step fails there.
     */
    private boolean mSupport = false;
    private String mAppVersion;
    private SecurityChecker mSecurityChecker;
    private boolean mDebuggable;
    private IRContext mIRContext;

    /**
     * Patch name to the class loader last passed to loadPatch for it; the key "*" makes
     * addNewPatch use the context's own class loader for every name.
     */
    private final Map<String, ClassLoader> mLoaders;

    /**
     * Private so instances come only from getInstance(Context); no directories are created here,
     * that happens in init().
     */
    private InstantRunManager(Context context) {
        mContext = context;
        mProcessName = SystemUtil.getProcessName();
        mPatchDir = new File(mContext.getFilesDir(), "instant_run");
        mOptDir = new File(mPatchDir, "opt");
        mPatches = new ConcurrentSkipListSet<Patch>();
        mLoaders = new ConcurrentHashMap<String, ClassLoader>();
    }

    /**
     * Returns the parsed patch after adding it to the set, or null when unsupported, when the file
     * is not a ".jar", or when signature verification fails. An IOException from parsing is
     * rethrown as InstantRunException.
     */
    private Patch addPatch(File file) {
        if (!mSupport) {
            return null;
        }
        Log.i(TAG, "addPatch(file=" + file + ")");

        if (file.getName().endsWith(".jar")) {
            if (!getSecurityChecker().verifyApk(file)) {
                Log.e(TAG, "addPatch() verifyApk: failed, file=" + file);
                return null;
            }
            try {
                Patch patch = PatchFactory.getPatch(file);
                mPatches.add(patch);
                return patch;
            } catch (IOException e) {
                throw new InstantRunException(
                        "Failed to addPath(File=" + file + ")", e);
            }
        }
        return null;
    }

    /**
     * @return the singleton
     */
    public synchronized static InstantRunManager getInstance() {
        // No locking beyond the class monitor; callers get null if the Context overload was never
        // called with a non-null context.
        return sInstance;
    }

    /**
     * Only the first call with a non-null context creates the instance; later contexts are
     * ignored, and a null context before creation returns null.
     */
    public synchronized static InstantRunManager getInstance(Context context) {
        if (null == sInstance && null != context) {
            sInstance = new InstantRunManager(context);
        }
        return sInstance;
    }

    /**
     * Lazily built with double-checked locking, so the checker captures mDebuggable as it stands
     * at the first call, which is normally after init() has set it.
     */
    private SecurityChecker getSecurityChecker() {
        if (mSecurityChecker == null) {
            synchronized (this) {
                if (mSecurityChecker == null) {
                    mSecurityChecker = new SecurityChecker(mContext, mDebuggable);
                }
            }
        }
        return mSecurityChecker;
    }

    /**
     * True as soon as any entry in the patch directory ends in ".jar"; other files are ignored.
     */
    private boolean hasPatchFile() {
        if (!mSupport) {
            return false;
        }
        for (final File file : mPatchDir.listFiles()) {
            if (file.getName().endsWith(".jar")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Feeds every file in the patch directory to addPatch, which itself skips non-jar and
     * unverifiable files.
     */
    private void initPatches() {
        if (!mSupport) {
            return;
        }

        for (final File file : mPatchDir.listFiles()) {
            addPatch(file);
        }
    }

    /**
     * Same install logic as the public loadPatch, but for a single patch rather than every patch
     * in the set; it also records the loader in mLoaders.
     */
    private int loadPatch(Patch p, String name, ClassLoader classLoader) {
        mLoaders.put(name, classLoader);
        int ret = 0;
        // Only installs when this patch lists the name, marks it instant-run, and allows it in the
        // current process.
        if (p.getPatchNames().contains(name)
                && p.isInstantRun(name)) {
            //判断patch是否需要运行在该进程中
            if (p.shouldRunOnProcess(name, mProcessName)) {
                Log.i(
                        TAG,
                        "loadPatch(cl).installPatch(patchName=" + name
                                + ", patch=" + p.getFile()
                                + ", classLoader=" + classLoader + ")"
                );
                ret |= PatchRuntimeManager.installPatch(
                        p,
                        name,
                        classLoader
                );
            } else {
                Log.i(TAG, "loadPatch(cl) but patch not run on process:" + mProcessName);
            }
        }
        // Zero is never returned: when nothing was installed, or every install returned 0, the
        // result becomes 1.
        if (ret == 0) {
            ret |= 1;
        }
        return ret;
    }

    /**
     * Builds the optimized dex for a copied patch ahead of loading, so a later load can reuse it.
     * Every failure is logged and swallowed.
     */
    private synchronized void preDexOptForPatchFile(File patchDestFile) {
        if (!mSupport) {
            return;
        }

        // The jar is verified again here because this path also runs for files that never went
        // through addPatch.
        if (!getSecurityChecker().verifyApk(patchDestFile)) {
            Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyApk: failed, return.");
            return;
        }

        try {
            File optDir = new File(
                    PatchHelper.getOptimizedPathFor(
                            patchDestFile,
                            mOptDir
                    )
            );

            // An existing optimized file whose saved signature still matches is kept as is;
            // otherwise it must be deleted before being rebuilt.
            if (optDir.exists()) {
                if (getSecurityChecker().verifyOpt(optDir)) {
                    return;
                }

                Log.w(TAG, "AndFixManager.preDexOptForPatchFile() verifyOpt: failed, try to delete opt file.");

                if (!optDir.delete()) {
                    Log.e(TAG, "AndFixManager.preDexOptForPatchFile() verifyOpt: failed to delete opt file. return.");
                    return;
                }
            }

            // loadDex is called only for its side effect of writing the optimized output to
            // optDir; the returned DexFile is discarded.
            DexFile.loadDex(
                    patchDestFile.getAbsolutePath(),
                    optDir.getAbsolutePath(),
                    0
            );

            // Records the signature of the new output so that later calls can pass the verifyOpt
            // check above and skip this work.
            getSecurityChecker().saveOptSig(optDir);
        } catch (Throwable t) {
            Log.e(TAG, "Failed to preDexOptForPatchFile (file=" + patchDestFile + ")", t);
        }
    }

    /**
     * 将patch文件拷贝到patch目录，is5_0ImmLoad为true时尝试立即加载
     */
    public int addNewPatch(String filePath, boolean is5_0ImmLoad) {
        Log.i(TAG, "addNewPatch(path=" + filePath
                        + ", immediately="
                        + is5_0ImmLoad + ")"
        );

        // Destination uses only the file name, so a file with the same name from another directory
        // counts as already added.
        File file = new File(filePath);
        File patchDestFile = new File(mPatchDir, file.getName());

        // Early results: a missing source gives 1, an existing destination gives 16, and a file
        // without any instant-run patch gives 1, all before anything is copied.
        if (!file.exists()) {
            Log.w(TAG, new FileNotFoundException(filePath));
            Log.i(TAG, "patch [" + filePath + "] not found.");
            return 1;
        }

        if (patchDestFile.exists()) {
            Log.i(TAG, "patch [" + filePath + "] is already added.");
            return 16;
        }

        if (!containInstantRunPatch(filePath)) {
            Log.i(TAG, "patch [" + filePath + "] contain no instant run patch");
            return 1;
        }

        // The copy happens before the immediate-load check, so the jar stays in the patch
        // directory even if verification in addPatch later fails; init() will see it on the next
        // start.
        FileUtil.copyFile(file, patchDestFile);

        // Without immediate load, the jar is only dex-optimized and 272 is returned.
        if (is5_0ImmLoad) {
            Patch patch = addPatch(patchDestFile);
            if (null != patch) {
                Log.i(TAG, "loadPatch(patch=" + patch + ")");
                boolean isHasFailure = false;
                boolean isHasPatch5_0 = false;
                // Each instant-run name is tried on its own. Names not flagged load-on-add, or not
                // loadable on add, set the failure flag. Names for another process are skipped
                // without setting either flag.
                for (String patchName : patch.getPatchNames()) {
                    if (!patch.isInstantRun(patchName)) {
                        continue;
                    }

                    if (!patch.getLoadOnAdd(patchName)) {
                        Log.i(TAG, "loadPatch immediately but patch not loadOnAdd");
                        isHasFailure = true;
                        continue;
                    }

                    if (!patch.canLoadOnAddOn5_0(patchName)) {
                        Log.i(TAG, "loadPatch immediately but patch not canLoadOnAddOn5_0");
                        isHasFailure = true;
                        continue;
                    }

                    //判断patch是否需要运行在该进程中
                    if (!patch.shouldRunOnProcess(patchName, mProcessName)) {
                        Log.i(TAG,
                                "loadPatch immediately but patch not run on process:" +
                                        mProcessName
                        );
                        continue;
                    }
                    // Loader choice: the context's loader if "*" was ever registered, else the
                    // loader recorded for this name by an earlier loadPatch call.
                    ClassLoader classLoader = null;
                    if (mLoaders.containsKey("*")) {
                        classLoader = mContext.getClassLoader();
                    } else {
                        classLoader = mLoaders.get(patchName);
                    }

                    // When no loader was recorded, the IRContext hook may load the patch through
                    // the default class loader; a true result makes the context's loader the
                    // target.
                    if (null == classLoader && null != mIRContext) {
                        boolean isLoaded = mIRContext.loadByDefaultClassLoader(patchName);
                        Log.i(TAG, "loadPatch immediately loadByDefaultClassLoader=" + isLoaded);
                        if (isLoaded) {
                            classLoader = mContext.getClassLoader();
                        }
                    }

                    // Names with no usable loader are skipped without setting either flag.
                    if (null != classLoader) {
                        int ret = loadPatch(
                                patch,
                                patchName,
                                classLoader
                        );
                        // Since loadPatch turns 0 into 1, a name whose install gives 0 or sets bit
                        // 1 counts as a failure, as does any result with bit 0x100 set.
                        if ((ret & 0x100) > 0
                                || (ret & 1) > 0) {
                            isHasFailure = true;
                        }
                        isHasPatch5_0 = true;

                    } else {
                        Log.i(TAG, "loadPatch immediately but patch not found any fitable classloader");
                    }
                }

                //没有立即加载任何patch时预先做dexopt
                if (!isHasPatch5_0) {
                    // If nothing was installed at once, the jar is optimized now so a later load
                    // is ready.
                    preDexOptForPatchFile(patchDestFile);
                }

                // Only "something installed and nothing failed" gives 16; every other combination
                // gives 272.
                if (isHasPatch5_0 && isHasFailure) {
                    return 272;
                } else if (isHasPatch5_0) {
                    return 16;
                } else if (isHasFailure) {
                    return 272;
                } else {
                    return 272;
                }
            }

            // Reached when addPatch returned null (unsupported, not a ".jar", or failed
            // verification).
            return 272;

        } else {
            preDexOptForPatchFile(patchDestFile);
            return 272;
        }
    }

    /**
     * Parses the file, keeps only its instant-run names, and asks the runtime for their combined
     * status. Any error, including a missing or unreadable file, is logged and 0 is returned.
     */
    public int checkPatchStatus(String filePath) {
        Log.i(TAG, "checkPatchStatus(path=" + filePath + ")");

        int ret = 0;
        try {
            File file = new File(filePath);
            Patch p = PatchFactory.getPatch(file);
            List<String> patchNames = new ArrayList<String>();
            for (String patchName : p.getPatchNames()) {
                if (p.isInstantRun(patchName)) {
                    patchNames.add(patchName);
                }
            }
            ret = PatchRuntimeManager.checkPatchStatus(patchNames);
        } catch (Throwable e) {
            Log.e(TAG, e);
        }

        return ret;
    }

    /**
     * 清除所有的patch和dex
     */
    public void cleanPatches(boolean now) {
        // Each entry in the patch directory is deleted, including the opt directory that lives
        // inside it. Each ".jar" also has its optimized file removed first, and its "-md5"
        // preference key is dropped.
        Log.w(TAG, "cleanPatches(force=" + now + ")");

        SharedPreferences.Editor editor =
                mContext.getSharedPreferences("instant_run", Context.MODE_PRIVATE).edit();

        // listFiles can return null (for example when the directory is missing), so that case
        // simply clears nothing on disk.
        final File[] files = mPatchDir.listFiles();
        if (null != files && files.length > 0) {
            for (File f : files) {
                if (f.getName().endsWith(".jar")) {
                    PatchHelper.removeOptFile(mOptDir, f);
                }
                String fileName = f.getName();
                // A failed delete throws before the editor is applied, so no preference changes
                // from this call are saved.
                if (!FileUtil.deleteFile(f)) {
                    throw new InstantRunException("File delete failed");
                }
                Log.e(TAG, new RuntimeException(fileName + " delete success."));
                editor.remove(fileName + "-md5");
            }
        }

        // The in-memory set is cleared even when the directory was empty, so hasPatch and
        // getPatchNames report nothing afterwards.
        mPatches.clear();

        // The opt directory was among the deleted entries, so it is recreated for later dex
        // optimization.
        mOptDir.mkdirs();

        // With now set, every key in the "instant_run" preferences is cleared, including the
        // stored "version", and written synchronously; otherwise only the per-file md5 removals
        // are written asynchronously.
        if (now) {
            editor.clear();
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * 判断该文件中是否包含instant run patch
     */
    public synchronized boolean containInstantRunPatch(String filePath) {
        // Any failure while parsing is logged and treated as false, the same as a missing file.
        try {
            Log.i(TAG, "containInstantRunPatch(path=" + filePath);

            File file = new File(filePath);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(filePath));
                Log.i(TAG, "containInstantRunPatch: false");
                return false;
            }

            // Parses the file on every call; nothing is added to the managed patch set.
            Patch p = PatchFactory.getPatch(file);

            //是否包含需要执行热修复的patch
            if (p.hasInstantRunPatch()) {
                Log.i(TAG, "containInstantRunPatch: true");
                return true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "containInstantRunPatch: failed ", e);
        }
        Log.i(TAG, "containInstantRunPatch: false");

        return false;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * @return the optDir
     */
    public File getOptDir() {
        return mOptDir;
    }

    /**
     * Returns the patch's source-file value, or null when the file is missing or parsing throws.
     */
    public synchronized String getPatchFromFile(String filePath) {
        try {
            Log.i(TAG, "getPatchFromFile(path=" + filePath);

            File file = new File(filePath);
            if (!file.exists()) {
                Log.w(TAG, new FileNotFoundException(filePath));
                Log.i(TAG, "getPatchFromFile: patch file not exists");
                return null;
            }

            Patch p = PatchFactory.getPatch(file);
            String from = p.getFromFile();
            Log.i(TAG, "getPatchFromFile: " + from);
            return from;
        } catch (Throwable e) {
            Log.w(TAG, "getPatchFromFile: failed ", e);
        }
        return null;
    }

    /**
     * Union of all names across the patches held in memory, whether or not each is instant-run; an
     * empty set before init() or after cleanPatches.
     */
    public Set<String> getPatchNames() {
        Set<String> ret = new HashSet<String>();
        for (Patch p : mPatches) {
            if (null != p) {
                Set<String> patchNames = p.getPatchNames();
                if (null != patchNames) {
                    ret.addAll(patchNames);
                }
            }
        }
        return ret;
    }

    /**
     * Collects only the names a patch flags for preload; a name flagged in any one patch is
     * included.
     */
    public Set<String> getPreLoadPatchNames() {
        Set<String> ret = new HashSet<String>();
        for (Patch p : mPatches) {
            if (null != p) {
                Set<String> patchNames = p.getPatchNames();
                if (null != patchNames) {
                    for (String name : patchNames) {
                        if (p.getPreLoad(name)) {
                            ret.add(name);
                        }
                    }
                }
            }
        }

        return ret;
    }

    /**
     * True when some name is instant-run and load-on-add and either has not yet been triggered in
     * the runtime, or was triggered by a different patch and this patch forces instant run. Errors
     * give false.
     */
    public boolean hasInstantPatch(String filePath) {
        Log.i(TAG, "hasInstantPatch(path=" + filePath + ")");

        try {
            Patch p = PatchFactory.getPatch(new File(filePath));

            for (String name : p.getPatchNames()) {
                if (p.isInstantRun(name)
                        && p.getLoadOnAdd(name)) {
                    if (!PatchRuntimeManager.isPatchTriggered(name)) {
                        return true;
                    } else if (!PatchRuntimeManager.isSamePatch(p, name)) {
                        if (p.forceInstantRun(name)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, e);
        }
        return false;
    }

    /**
     * Checks only patches already held in memory, not files on disk, and requires the name to be
     * marked instant-run.
     */
    public boolean hasPatch(String patchName) {
        for (Patch p : mPatches) {
            if (p.getPatchNames().contains(patchName) && p.isInstantRun(patchName)) {
                Log.i(TAG, "hasPatch(patchName=" + patchName + ", patch=" + p.getFile());
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the support flag optimistically, then clears it and returns if the patch or opt
     * directory cannot be created or exists as a plain file; in the plain-file case the file is
     * deleted but support stays off until the next init.
     */
    public synchronized void init(String appVersion, boolean debuggable) {
        mAppVersion = appVersion;
        mDebuggable = debuggable;

        mSupport = true;
        if (!mPatchDir.exists()) {
            if (!mPatchDir.mkdirs()) {
                Log.e(TAG, "patch dir create error.");
                mSupport = false;
                return;
            }
        } else if (!mPatchDir.isDirectory()) {
            mPatchDir.delete();
            Log.e(TAG, "patch dir not directory.");
            mSupport = false;
            return;
        }

        if (!mOptDir.exists()) {
            if (!mOptDir.mkdirs()) {
                mSupport = false;
                Log.e(TAG, "opt dir create error.");
                return;
            }
        } else if (!mOptDir.isDirectory()) {
            mOptDir.delete();
            mSupport = false;
            Log.e(TAG, "opt dir not directory.");
            return;
        }
        // Checked before the version comparison so that a version change with no jars present
        // skips cleaning.
        boolean hasPatchFile = hasPatchFile();
        SharedPreferences sp = mContext.getSharedPreferences("instant_run",
                Context.MODE_PRIVATE);
        String ver = sp.getString("version", null);

        Log.i(TAG, "InstantRunManager.init(ver=" + ver + ")");

        // Case-insensitive compare: a new or changed version wipes existing patches and stores the
        // new version, while the same version loads the existing jars into memory.
        if (ver == null || !ver.equalsIgnoreCase(mAppVersion)) {
            if (hasPatchFile) {
                cleanPatches(false);
            }
            sp.edit().putString("version", mAppVersion).apply();
        } else if (hasPatchFile) {
            initPatches();
        }
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    /**
     * Records the loader, so that later addNewPatch calls can install into it, then installs every
     * held patch that lists the name as instant-run and allows this process. Results are OR-ed
     * together.
     */
    public int loadPatch(String name, ClassLoader classLoader) {
        mLoaders.put(name, classLoader);
        int ret = 0;
        for (Patch p : mPatches) {
            if (p.getPatchNames().contains(name)
                    && p.isInstantRun(name)) {
                //判断patch是否需要运行在该进程中
                if (p.shouldRunOnProcess(name, mProcessName)) {
                    Log.i(
                            TAG,
                            "loadPatch().installPatch(patchName=" + name
                                    + ", patch=" + p.getFile()
                                    + ", classLoader=" + classLoader + ")"
                    );
                    ret |= PatchRuntimeManager.installPatch(p, name, classLoader);
                } else {
                    Log.i(TAG, "loadPatch() but patch not run on process:" + mProcessName);
                }
            }
        }
        // Zero is never returned: when no patch matched, or every install returned 0, the result
        // is 1.
        if (ret == 0) {
            ret |= 1;
        }
        return ret;
    }

    /**
     * Only the runtime side is reset; patch files, mPatches and mLoaders are left unchanged.
     */
    public void rollback() {
        PatchRuntimeManager.cleanRuntimePatch();
    }

    public void setIRContext(IRContext context) {
        mIRContext = context;
    }
}
