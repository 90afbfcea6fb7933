/*
 * Checks, loads and prepares the dex files of a patch's modules. A module counts as prepared only
 * if its property file can be read and it passes these checks: system fingerprint, origin apk
 * (class loader type 1 only), dex files, and optimized files (md5 below API 21, ELF parsing from
 * API 21). The outcome is cached on PatchInfo. Loading runs only after that check passes, either
 * through DexLoader into the Application (type 0) or through the context's customPatch with the
 * caller's ClassLoader. When any module fails the check, a PatchPrepareRunnable is submitted to
 * the patch executor; it prepares the failing modules and then checks them again. PatchInfo state
 * is read and written under ToolsUtil.PATCH_PROCESS_LOCK, which Java monitors let the same thread
 * re-enter from the callers below.
 */
package com.alipay.dexpatch.patch;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.util.DPElfFile;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Patch workers.
 */
public class PatchWorker {

    private static final String TAG = "DexP.PatchWorker";

    /**
     * check whether a module in a patch is already prepared
     */
    public static boolean checkModulePrepared(PatchInfo patchInfo, String moduleName) {
        // The whole check holds the shared lock, so the cached prepared flag cannot change between
        // the check and setModulePrepared while a preparation task is running.
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {

            // Invalid input returns false without updating the cached prepared flag.
            if (patchInfo == null || patchInfo.isEliminated() || TextUtils.isEmpty(moduleName)) {
                DPLogger.e(TAG, "checkModulePrepared: param invalid, return false, module=" + moduleName);
                return false;
            }

            // Only a cached true skips the work; a cached false or an unset flag runs the full
            // check again.
            if (patchInfo.isModulePrepared(moduleName)) {
                return true;
            }

            String patchWorkSpace = patchInfo.getModuleWorkspacePath(moduleName);

            boolean result = true;
            // The property file is read under its own lock file; a null result returns false early
            // and, again, leaves the cached flag untouched.
            ModuleInfo moduleInfo = ModuleInfo.readAndCheckPropertyWithLock(
                    DPFileUtil.getPatchInfoFile(patchWorkSpace), DPFileUtil.getPatchInfoLockFile(patchWorkSpace));
            if (moduleInfo == null) {
                DPLogger.e(TAG, "checkModulePrepared: got moduleInfo null, return false, module=" + moduleName);
                return false;
            }

            String dexDirPath = DPFileUtil.getDexDirPath(patchWorkSpace);
            String odexDirPath = DPFileUtil.getODexDirPath(patchWorkSpace);
            // Optimized files are resolved against this directory, which is derived from both the
            // dex and odex directories, not from the odex directory alone.
            String optFileDirPath = DPFileUtil.getOptimizedDirFor(new File(dexDirPath), new File(odexDirPath));
            int classloaderType = patchInfo.getModuleCLType(moduleName);

            // system ota check
            if (DPSystemUtil.isSystemOTA(moduleInfo.fingerPrint)) {
                DPLogger.e(TAG, "checkModulePrepared: got system ota, module=" + moduleName);
                result = false;
            }

            // origin apk check
            if (result) {
                String originApk = null;
                // Only class loader type 1 compares the recorded origin apk with the path the
                // context reports now; for any other type this step leaves result true.
                if (classloaderType == 1) {
                    originApk = DexPatchManager.getInstance().getDPContext().getOriginDexFilePath(moduleName);
                }

                if (classloaderType == 1) {
                    result = moduleInfo.originApk.equals(originApk);
                }
            }

            // dex check
            if (result) {
                // The loop does not break, so every dex file is logged even after one fails; an
                // absent or empty list also counts as not prepared.
                if (moduleInfo.dexFiles != null && moduleInfo.dexFiles.length > 0) {
                    for (String dexFile : moduleInfo.dexFiles) {
                        File df = new File(dexDirPath, dexFile);
                        DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex file exist: %s, size %d", df.getPath(), df.length()));
                        if (!DPFileUtil.isLegalFile(df)) {
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: not a legal dex file: %s, size %d, set prepared false", df.getPath(), df.length()));
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            }
            // oat check
            if (result) {
                // An absent or empty optimized file list counts as not prepared, just as an empty
                // dex list does.
                if (moduleInfo.oatFiles != null && moduleInfo.oatFiles.length > 0) {
                    // exist check
                    List<File> invalidFileList = new ArrayList<>();
                    for (String ofileName : moduleInfo.oatFiles) {
                        File of = new File(optFileDirPath, ofileName);
                        // result is AND-ed across files, so one illegal file keeps it false; each
                        // illegal file is also added to invalidFileList.
                        if (DPFileUtil.isLegalFile(of) && result) {
                            result = true;
                        } else {
                            result = false;
                        }
                        DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file exist: %s, size %d", of.getPath(), of.length()));
                        if (!DPFileUtil.isLegalFile(of)) {
                            DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s is not legal, set prepared false", of.getName()));
                            invalidFileList.add(of);
                        }
                    }

                    if (!invalidFileList.isEmpty()) {
                        result = false;
                        DPLogger.e(TAG, "checkModulePrepared: check prepared failed, module=" + moduleName);
                    }

                    //md5 check
                    if (result && Build.VERSION.SDK_INT < 21) {
                        for (int i = 0; i < moduleInfo.oatFiles.length; ++i) {
                            String ofileName = moduleInfo.oatFiles[i];
                            File of = new File(optFileDirPath, ofileName);
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file md5: %s, size %d", of.getName(), of.length()));
                            String oatFileMd5 = null;
                            if (i < moduleInfo.oatFilesMd5.length) {
                                oatFileMd5 = moduleInfo.oatFilesMd5[i];
                            }
                            if (!DPFileUtil.checkIfMd5Valid(oatFileMd5)) {
                                result = false;
                                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s md5 is not right",
                                        of.getName()));
                                break;
                            }
                            // The loop breaks at the first mismatch, so later files are neither
                            // hashed nor logged.
                            if (!oatFileMd5.equals(DPFileUtil.getMD5(of))) {
                                result = false;
                                DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s md5 is not right",
                                        of.getName()));
                                break;
                            }
                        }
                    }
                    // elf format check
                    if (result && Build.VERSION.SDK_INT >= 21) {
                        Throwable t = null;
                        for (String ofileName : moduleInfo.oatFiles) {
                            File of = new File(optFileDirPath, ofileName);
                            DPLogger.i(TAG, String.format(Locale.getDefault(), "checkModulePrepared: check dex optimizer file format: %s, size %d", of.getName(), of.length()));

                            try {
                                if (DPElfFile.getFileTypeByMagic(of) != 1) {
                                    continue;
                                }
                                DPElfFile dpelffile = null;
                                try {
                                    dpelffile = new DPElfFile(of);
                                } catch (Throwable tt) {
                                    t = tt;
                                    DPLogger.e(TAG, String.format(Locale.getDefault(), "checkModulePrepared: dex optimizer file %s is not elf format", of.getName()));
                                    invalidFileList.add(of);
                                } finally {
                                    // The file is closed whether or not parsing succeeded;
                                    // dpelffile is still null if the constructor threw.
                                    DPFileUtil.closeQuietly(dpelffile);
                                }
                            } catch (Throwable tt) {
                                invalidFileList.add(of);
                            }
                        }
                        // invalidFileList is empty on entry here, because any earlier entry set
                        // result false, so only files that failed ELF checks reach this branch.
                        if (!invalidFileList.isEmpty()) {
                            DPLogger.printStackTrace(TAG,
                                    t == null ? new DPException("CHECK_DEX_OAT_FORMAT_FAIL") :
                                            new DPException("CHECK_DEX_OAT_FORMAT_FAIL", t), "waitAndCheckDexOptFile: failed");
                            result = false;
                        }
                    }
                } else {
                    result = false;
                }
            }
            DPLogger.e(TAG, "checkModulePrepared: " + result + ", module=" + moduleName);
            // Both outcomes are cached; a true result lets the next call return at the
            // isModulePrepared shortcut.
            patchInfo.setModulePrepared(moduleName, result);
            return result;
        }
    }

    /**
     * Load the dex files of a prepared module.
     */
    public static boolean loadModulePatch(PatchInfo patchInfo, String moduleName, ClassLoader cl) {
        // checkModulePrepared takes the lock itself; the lock is taken again only to mark the
        // patch in use and notify the context before loading.
        if (PatchWorker.checkModulePrepared(patchInfo, moduleName)) {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                // ASSERT_VALID reads this in-use flag to pick its cleanup path, so it is set
                // before any dex file is loaded.
                patchInfo.setInUse(true);
                DexPatchManager.getInstance().getDPContext().beforeModulePatchLoad(moduleName);
            }
            String moduleWorkSpace = patchInfo.getModuleWorkspacePath(moduleName);

            // Type 0 loads into the Application through DexLoader; any other type goes to the
            // context's customPatch with the given ClassLoader.
            if (patchInfo.getModuleCLType(moduleName) == 0) {
                // On ART with merging enabled, the single merged jar in the dex directory is
                // loaded; otherwise every file ending in ".dex" is loaded. Optimized output goes
                // to the "odex" subdirectory in both cases.
                if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(moduleName)) {
                    File mergedJar = new File(moduleWorkSpace + "/dex", "dexpatch_merged.jar");
                    List<File> patchDexFiles = new ArrayList<>();
                    patchDexFiles.add(mergedJar);
                    Context context = DexPatchManager.getInstance().getContext();
                    // If getApplicationContext returns null, the context itself is used when it is
                    // an Application; otherwise loading gives up with false.
                    Application app = (Application) context.getApplicationContext();
                    if (app == null) {
                        if (context instanceof Application) {
                            app = (Application) context;
                        } else {
                            DPLogger.i(TAG, "loadModulePatch: cannot find application object");
                            return false;
                        }
                    }
                    if (!DexLoader.loadDPJars(app, patchDexFiles, moduleWorkSpace, "odex")) {
                        DPLogger.i(TAG, "loadModulePatch: loadDPJars failed");
                        return false;
                    }
                } else {
                    File dexDir = new File(moduleWorkSpace, "dex");
                    List<File> dexFiles = new ArrayList<>();
                    // Only names ending in ".dex" are collected, so the merged jar and any other
                    // files in the directory are ignored here.
                    for (File dexFile : dexDir.listFiles()) {
                        if (dexFile.getName().endsWith(".dex")) {
                            dexFiles.add(dexFile);
                        }
                    }
                    Context context = DexPatchManager.getInstance().getContext();
                    Application app = (Application) context.getApplicationContext();
                    if (app == null) {
                        if (context instanceof Application) {
                            app = (Application) context;
                        } else {
                            DPLogger.i(TAG, "loadModulePatch: cannot find application object");
                            return false;
                        }
                    }
                    if (!DexLoader.loadDPJars(app, dexFiles, moduleWorkSpace, "odex")) {
                        DPLogger.i(TAG, "loadModulePatch: loadDPJars failed");
                        return false;
                    }
                }
                // Type 0 reports true only after loadDPJars succeeded on one of the two paths.
                return true;

            } else {
                if (DPSystemUtil.isVmArt() && patchInfo.isModuleUseMerge(moduleName)) {
                    String mergedJar = moduleWorkSpace + "/dex/" + "dexpatch_merged.jar";
                    List<File> patchDexFiles = new ArrayList<>();
                    patchDexFiles.add(new File(mergedJar));
                    // The customPatch result is returned as is; the odex directory is passed as a
                    // path string rather than a File.
                    return DexPatchManager.getInstance().getDPContext().customPatch(cl, patchDexFiles,
                            moduleWorkSpace + "/odex");

                } else {
                    File dexDir = new File(moduleWorkSpace, "dex");
                    List<File> dexFiles = new ArrayList<>();
                    for (File dexFile : dexDir.listFiles()) {
                        if (dexFile.getName().endsWith(".dex")) {
                            dexFiles.add(dexFile);
                        }
                    }
                    return DexPatchManager.getInstance().getDPContext().customPatch(cl, dexFiles,
                            moduleWorkSpace + "/odex");
                }
            }
        } else {
            DPLogger.i(TAG, "loadModulePatch: failed, module not prepared");
        }
        return false;
    }

    /**
     * Trigger patch preparation thread
     */
    public static Future preparePatch(PatchInfo patchInfo) {
        // Holding the lock means that, while the patch reports it is preparing, repeated calls get
        // the stored future back instead of submitting a second task.
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.e(TAG, "preparePatch: patchInfo null or eliminated");
                return null;
            }
            DPLogger.e(TAG, "preparePatch: patchInfo=" + patchInfo);

            if (patchInfo.isPreparing()) {
                return patchInfo.getPrepareFuture();
            }

            // The runnable's constructor sets prepareCalled on the patch before the task is
            // submitted.
            Future future = ThreadUtil.getPatchExecutor().submit(
                    new PatchPrepareRunnable(patchInfo));
            // The future is stored on patchInfo so a later call can return it.
            patchInfo.setPrepareFuture(future);
            return future;
        }
    }

    public static void trigPatchPreparation(PatchInfo patchInfo) {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (patchInfo == null || patchInfo.isEliminated()) {
                DPLogger.e(TAG, "trigPatchPreparation: param invalid, return false");
                return;
            }

            // The check runs before the && so every module is checked and its flag refreshed, even
            // after a failure. For example, with A failing and B passing, both are checked and the
            // result is false.
            Set<String> modules = patchInfo.getModuleNames();
            boolean preparedResult = true;
            if (modules != null) {
                for (String module : modules) {
                    preparedResult = checkModulePrepared(patchInfo, module) && preparedResult;
                }
            }

            DPLogger.e(TAG, "trigPatchPreparation: prepared=" + preparedResult);
            if (!preparedResult) {
                // One failing module sends the whole patch to preparation; the runnable skips
                // modules that already pass.
                preparePatch(patchInfo);
            } else {
                DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
            }
        }
    }

    /**
     * Background task that prepares every module failing the check, then checks all modules again,
     * reports success and runs elimination cleanup through ASSERT_VALID.
     */
    static class PatchPrepareRunnable implements Runnable {

        private PatchInfo patchInfo;

        PatchPrepareRunnable(PatchInfo patchInfo) {
            this.patchInfo = patchInfo;
            // The flag stays set from construction until the finally block of run clears it.
            this.patchInfo.setPrepareCalled(true);
        }

        /**
         * Throws DPException whenever the patch is eliminated, cleaning up first. If the patch
         * reports it is preparing, deletion is only recorded for later; otherwise the patch file
         * is deleted now, and a failed delete throws with its own message.
         */
        void ASSERT_VALID() {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                if (patchInfo.isEliminated()) {
                    if (patchInfo.isPreparing()) {
                        ToolsUtil.getInstance().recordPatchFileToDelete(DexPatchManager.getInstance().getContext(),
                                patchInfo.getFile());
                    } else {
                        File con = patchInfo.getFile();
                        if (con != null) {
                            if (!DPFileUtil.deleteDir(con)) {
                                DPLogger.e("PatchPrepareRunnable", "ASSERT_VALID: failed to delete file="
                                        + con.getAbsolutePath());
                                throw new DPException(
                                        "ASSERT_VALID: failed to delete file=" + con.getAbsolutePath());
                            }
                            // The fingerprint is removed only after the patch directory was
                            // deleted successfully.
                            ToolsUtil.getInstance().getSecurityChecker(DexPatchManager.getInstance().getContext(),
                                    DexPatchManager.getInstance().isDebuggable()).removeFingerPrint(con);

                            // When the patch is not in use, files under the patch work dir are
                            // listed with this patch's module workspaces as keep prefixes and
                            // deleted on the file executor. Process killing then runs with true;
                            // when the patch is in use, it runs with false and nothing is listed.
                            if (!patchInfo.isInUse()) {
                                final List<String> keepPrefixList = new ArrayList<>();
                                for (String name : patchInfo.getModuleNames()) {
                                    keepPrefixList.add(patchInfo.getModuleWorkspacePath(name));
                                }
                                final List<File> workspaceFilesToDelete = new ArrayList<>();
                                DPFileUtil.listAllFiles(DexPatchManager.getInstance().getPatchWorkDir(),
                                        workspaceFilesToDelete, keepPrefixList, false);
                                if (workspaceFilesToDelete.size() > 0) {
                                    ThreadUtil.getFileExecutor().submit(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (File f : workspaceFilesToDelete) {
                                                DPFileUtil.deleteDir(f);
                                            }
                                        }
                                    });
                                }
                                List<PatchInfo> infoList = new ArrayList<>();
                                infoList.add(patchInfo);
                                DexPatchManager.getInstance().triggerKillPureProcesses(infoList, true);
                            } else {
                                List<PatchInfo> infoList = new ArrayList<>();
                                infoList.add(patchInfo);
                                DexPatchManager.getInstance().triggerKillPureProcesses(infoList, false);
                            }
                        }
                    }
                    // Reached in every eliminated case, after any cleanup, so the caller's work
                    // stops.
                    throw new DPException("PatchPrepareRunnable: eliminated");
                }
            }
        }

        @Override
        public void run() {
            try {
                // ASSERT_VALID is repeated before each costly step, so an elimination that happens
                // mid-run stops the task at the next checkpoint.
                ASSERT_VALID();

                Set<String> moduleNames = patchInfo.getModuleNames();
                if (moduleNames != null) {
                    ASSERT_VALID();
                    for (String module : moduleNames) {
                        // Only modules failing the check are prepared; a prepareDexFiles failure
                        // throws, skips the remaining modules and goes straight to the finally
                        // block.
                        if (!checkModulePrepared(patchInfo, module)) {
                            ASSERT_VALID();

                            if (!DexWorker.prepareDexFiles(DexPatchManager.getInstance().getContext(), patchInfo, module)) {
                                DPLogger.e("PatchPrepareRunnable", "PatchPrepareRunnable: addPatch: prepareDexFiles failed");
                                throw new DPException(
                                        "PatchPrepareRunnable: DexWorker.prepareDexFiles failed for module=" + module);
                            }
                        }
                    }
                } else {
                    DPLogger.i("PatchPrepareRunnable", "run: no modules in this patch, patchTime:" + patchInfo.getTime());
                }
            } finally {
                // Runs after both success and exceptions; all modules are checked again, and any
                // Throwable during that check counts as not prepared.
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    boolean preparedResult = true;
                    try {
                        Set<String> modules = patchInfo.getModuleNames();
                        if (modules != null) {
                            for (String module : modules) {
                                preparedResult = checkModulePrepared(patchInfo, module) && preparedResult;
                            }
                        }
                    } catch (Throwable t) {
                        preparedResult = false;
                        DPLogger.printStackTrace("PatchPrepareRunnable", t, "check after prepare failed");
                    }
                    // If preparation succeeds, notify and trigger a process kill.
                    if (preparedResult) {
                        DexPatchManager.getInstance().getDPContext().onPatchPrepared(patchInfo.getName());
                        DexPatchManager.getInstance().getDPContext().triggerKillProcess();
                    }
                    // Cleared before the last ASSERT_VALID, which can still throw from this
                    // finally block and would then replace any exception from the try block.
                    patchInfo.setPrepareCalled(false);

                    ASSERT_VALID();
                }
            }
        }
    }
}
