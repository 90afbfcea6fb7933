/*
 * Manages hot-fix patch jars for the app. It copies verified patch jars into a private patch
 * directory, tracks them in an in-memory sorted set, and hands the newest usable one to
 * PatchWorker for preparation and per-module loading. ensureInit must run first. It creates the
 * directories and checks platform support. Then it either restores local patches, when the app
 * version stored in shared preferences matches, or wipes every patch after an upgrade or first
 * run. Only the main (non-pure) process adds or deletes patch files; pure processes just read the
 * newest local patch. Processes still running a removed patch are killed at once through the
 * DexPatchContext, or recorded for the next main-process start. The supported flag acts as a kill
 * switch: a failed deletion, a directory error or a failed hook clears it, and most public methods
 * then return early.
 */
package com.alipay.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.dexpatch.exception.DPException;
import com.alipay.dexpatch.nat.DPNative;
import com.alipay.dexpatch.patch.PatchInfo;
import com.alipay.dexpatch.patch.PatchInfoFactory;
import com.alipay.dexpatch.patch.PatchWorker;
import com.alipay.dexpatch.patch.SecurityChecker;
import com.alipay.dexpatch.util.DPCompat;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;
import com.alipay.dexpatch.util.DPMonitor;
import com.alipay.dexpatch.util.DPSystemUtil;
import com.alipay.dexpatch.util.ThreadUtil;
import com.alipay.dexpatch.util.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Future;

public class DexPatchManager {

    private static final String TAG = "DexP.DexPatchManager";

    /**
     * SharedPreferences key holding the app version seen at the last successful init; a missing or
     * different value makes ensureInit treat the start as an upgrade and wipe all patches.
     */
    private static final String KEY_DP_APP_VERSION = "app_version";
    /**
     * Suffix of per-patch preference keys (patch file name plus suffix); in this class these keys
     * are only removed, when the matching patch file is deleted.
     */
    private static final String KEY_DP_MD5_SUFFIX = "_md5";

    // singleton
    private static DexPatchManager instance = null;

    private Context context;
    /**
     * Passed to getSecurityChecker on every verification, so it affects how patch signatures and
     * fingerprints are checked.
     */
    private boolean debuggable;
    /**
     * Host hooks used to kill pure processes and to tell whether this process is pure; it starts
     * as DefaultDexPatchContext until setDPContext replaces it.
     */
    private DexPatchContext dpContext;
    /**
     * Used only for the support check in the constructor; the patch and workspace directories are
     * the ones actually read and written.
     */
    private File patchBaseDir;
    /**
     * Holds the copied patch jars, each named after its source file; every entry is a deletion
     * candidate during init and cleanup.
     */
    private File patchFileDir;
    /**
     * Holds per-module workspaces; anything not belonging to a kept patch is deleted in the
     * background by init and cleanup.
     */
    private File patchWorkDir;

    /**
     * Matched against each module's process rule in loadModulePatch, so a patch can be limited to
     * certain processes.
     */
    private String processName;
    /**
     * Stays false until setDPContext copies the context's answer, so setDPContext must run before
     * ensureInit for a pure process to take the read-only path.
     */
    private boolean pureProcess = false;

    /**
     * Set at the start of ensureInit even when init then fails, so init is attempted at most once
     * per instance; most entry points refuse to work until it is true.
     */
    private boolean inited = false;
    /**
     * Cleared by any fatal file or platform problem; within this class it is only ever set to
     * false after construction.
     */
    private boolean supported;

    /**
     * Ordered by PatchInfo's natural order; reads and writes go under ToolsUtil.PATCH_PROCESS_LOCK
     * so cleanup, lookup and loading see a consistent view.
     */
    private final SortedSet<PatchInfo> patchInfos;
    /**
     * Cache for getLatestPatchInfo. Once a non-null patch is stored here it stays for the life of
     * the instance, so patches added later are not considered by the getter.
     */
    private PatchInfo currentPatch;

    /**
     * Returns the patch with the latest getTime in patchInfos by a linear scan, or the cached one.
     * Example: times T1 < T2 < T3 select T3. An empty set returns null and caches nothing, so the
     * next call scans again.
     */
    private PatchInfo getLatestPatchInfo() {
        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {

            // currentPatch cached
            if (currentPatch != null) {
                // An eliminated cached patch (flagged by cleanPatches) yields null rather than
                // falling back to an older patch.
                if (!currentPatch.isEliminated()) {
                    return currentPatch;
                } else {
                    return null;
                }
            }

            PatchInfo best = null;
            for (PatchInfo patch : patchInfos) {
                if (best == null) {
                    best = patch;

                } else {
                    // The comparison is strict, so of two patches with equal times the one met
                    // first in set order wins.
                    best = patch.getTime().after(best.getTime()) ? patch : best;
                }
            }

            currentPatch = best;

            return currentPatch;
        }
    }

    /**
     * Returns null until the two-argument overload has created the instance.
     */
    public static synchronized DexPatchManager getInstance() {
        return instance;
    }

    public static synchronized DexPatchManager getInstance(Context context, boolean debuggable) {
        // A null context never creates the instance. Once it exists, later calls ignore their
        // arguments and return the first instance.
        if (instance==null && context!=null) {
            instance = new DexPatchManager(context, debuggable);
        }
        return instance;
    }

    private DexPatchManager(Context context, boolean debuggable) {
        this.context = context;
        this.debuggable = debuggable;

        processName = DPSystemUtil.getProcessName();
        // ConcurrentSkipListSet needs PatchInfo to be Comparable; it orders elements and matches
        // them in removeAll by compareTo.
        patchInfos = new ConcurrentSkipListSet<>();

        patchBaseDir = DPFileUtil.getPatchBaseDir(context);
        patchFileDir = DPFileUtil.getPatchFileDir(context);
        patchWorkDir = DPFileUtil.getPatchWorkspaceDir(context);

        // Replaced by setDPContext; until then pureProcess stays false.
        dpContext = new DefaultDexPatchContext();

        // Only checks that the directories resolved to non-null paths; whether they exist and are
        // directories is checked later in ensureInit.
        supported = (this.context != null &&
                patchBaseDir != null &&
                patchFileDir != null &&
                patchWorkDir != null);
    }

    /**
     * Returns null for any file whose name does not end in ".jar", so callers skip such files
     * quietly. A parse failure is wrapped in DPException, which every caller here catches and
     * logs.
     */
    private static PatchInfo loadPatchInfo(File patchFile) {
        DPLogger.i(TAG, "getPatchInfo: File=" + patchFile);

        PatchInfo patchInfo = null;
        if (patchFile.getName().endsWith(".jar")) {
            try {
                patchInfo = PatchInfoFactory.getPatchInfo(patchFile);

            } catch (Throwable e) {
                //NOTE：allow fatal
                throw new DPException("getPatchInfo: Failed, File=" + patchFile, e);
            }
        }

        return patchInfo;
    }

    /**
     * Picks the newest verified local patch and puts it into patchInfos. A pure process only
     * reads. The main process also finishes recorded deletions, kills or replays kills of
     * processes running removed patches, deletes every other patch file and prunes the workspace.
     * A failed deletion throws DPException out of ensureInit.
     */
    private void initLocalPatches() {
        PatchInfo patchInfoUsefull = null;

        // Pure branch: nothing is deleted or killed here, because the main process owns the files.
        if (isPureProcess()) {
            File[] patchFiles = patchFileDir.listFiles();

            // Paths recorded for deletion by the main process are pending removal, so they are
            // skipped instead of loaded.
            Set<String> set = ToolsUtil.getInstance().getPatchFilesToDelete(context);
            Set<String> filesToDelete = (set == null) ? new HashSet<String>() : set;

            if (patchFiles != null && patchFiles.length > 0) {
                SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
                List<PatchInfo> legalPatchInfos = new ArrayList<PatchInfo>();

                for (File patchFile : patchFiles) {
                    // Both checks run for every file, even when the first has already failed.
                    boolean apkSafeCheck = securityChecker.verifyApk(patchFile);
                    boolean fingerPrintSafeCheck = securityChecker.verifyFingerPrint(patchFile);
                    boolean shouldIgnore = filesToDelete.contains(patchFile.getAbsolutePath());

                    if (!apkSafeCheck ||
                            !fingerPrintSafeCheck ||
                            shouldIgnore
                            ) {
                        continue;
                    }

                    try {
                        PatchInfo patchInfo = loadPatchInfo(patchFile);
                        if (patchInfo != null) {
                            legalPatchInfos.add(patchInfo);
                        }

                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e,
                                "initLocalPatchOnInit: init patchInfo got failure");
                    }
                }

                if (legalPatchInfos.size() > 0) {
                    // Sorting ascending and removing the last element picks the greatest by
                    // natural order; for [A, B, C] C is kept and A and B are ignored.
                    Collections.sort(legalPatchInfos);
                    patchInfoUsefull = legalPatchInfos.remove(legalPatchInfos.size() - 1);
                }

                // Unlike the main-process path, this check runs even when the patch declares no
                // target version, so the outcome then rests on isTargetClientVersion's handling of
                // an empty target.
                if (patchInfoUsefull != null &&
                        !patchInfoUsefull.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                    patchInfoUsefull = null;
                }
            }


            if (patchInfoUsefull != null) {
                synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                    patchInfos.add(patchInfoUsefull);
                }
            }

            return;
        }

        // Main-process branch: first finish deletions recorded earlier, for example by
        // cleanPatches for patches that were still preparing.
        Set<String> set = ToolsUtil.getInstance().getPatchFilesToDelete(context);
        Set<String> filesToDelete = (set == null) ? new HashSet<String>() : set;

        List<PatchInfo> waitKillPatchInfos = new ArrayList<PatchInfo>();

        if (filesToDelete != null && filesToDelete.size() > 0) {
            for (String filePath : filesToDelete) {
                File file = new File(filePath);
                PatchInfo patchInfo;
                try {
                    // The patch info is read before deletion, because after the file is gone its
                    // running processes can no longer be found.
                    patchInfo = PatchInfoFactory.getPatchInfo(file);

                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e,
                            "initLocalPatchOnInit: init to clean patchInfo got failure");
                    patchInfo = null;
                }

                // On success the stored fingerprint is dropped as well. On failure support is
                // turned off and the path is re-recorded so the next start retries. The exception
                // then aborts init.
                if (DPFileUtil.deleteDir(file)) {
                    ToolsUtil.getInstance().getSecurityChecker(context, debuggable).removeFingerPrint(file);

                    if (patchInfo != null) {
                        waitKillPatchInfos.add(patchInfo);
                    }

                } else {
                    setSupport(false);
                    DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + filePath);

                    ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                    throw new DPException("initLocalPatchOnInit: failed to delete file=" + filePath);
                }
            }

            // Reached only when every recorded file was deleted, because any failure above throws
            // first.
            ToolsUtil.getInstance().cleanPatchFilesToDelete(context);
        }

        // now=true kills processes of the just-deleted patches at once instead of recording them.
        triggerKillPureProcesses(waitKillPatchInfos, true);
        waitKillPatchInfos.clear();

        // Replays kills recorded by an earlier cleanPatches run with now=false, then clears the
        // list so they run only once.
        List<String> processesToKill = ToolsUtil.getInstance().getPureProcessesToKill(context);
        if (processesToKill != null && processesToKill.size() > 0) {
            DexPatchManager.getInstance().getDPContext().triggerKillPureProcesses(processesToKill);
            ToolsUtil.getInstance().clearPureProcessesToKill(context);
        }

        // Every listed file starts as a deletion candidate; only the chosen newest patch is taken
        // out again. Files that fail verification or cannot be parsed are therefore deleted.
        File[] patchFiles = patchFileDir.listFiles();
        List<File> waitForDeleteFiles = new ArrayList<File>();

        if (patchFiles != null && patchFiles.length > 0) {
            SecurityChecker securityChecker = ToolsUtil.getInstance().getSecurityChecker(context, debuggable);
            List<PatchInfo> legalPatchInfos = new ArrayList<PatchInfo>();

            for (File patchFile : patchFiles) {
                waitForDeleteFiles.add(patchFile);

                boolean apkSafeCheck = securityChecker.verifyApk(patchFile);
                boolean fingerPrintSafeCheck = securityChecker.verifyFingerPrint(patchFile);

                if (!apkSafeCheck || !fingerPrintSafeCheck) {
                    continue;
                }

                try {
                    PatchInfo patchInfo = loadPatchInfo(patchFile);
                    if (patchInfo != null) {
                        legalPatchInfos.add(patchInfo);
                    }

                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e,
                            "initLocalPatchOnInit: init patchInfo got failure");
                }
            }

            if (legalPatchInfos.size() > 0) {
                Collections.sort(legalPatchInfos);
                patchInfoUsefull = legalPatchInfos.remove(legalPatchInfos.size() - 1);
                // Removes by File equality, so the kept patch survives only if getFile matches the
                // listed File.
                waitForDeleteFiles.remove(patchInfoUsefull.getFile());

            }

            // A newest patch that targets a different app version is dropped and deleted too.
            // Older patches are not tried as a fallback. Example: P1 has no target and P2 targets
            // another version; P2 is chosen and then rejected, P1 was never removed from the
            // delete list, so no patch remains.
            if (patchInfoUsefull != null &&
                    !TextUtils.isEmpty(patchInfoUsefull.getTargetCVersion()) &&
                    !patchInfoUsefull.isTargetClientVersion(DPSystemUtil.getAppVersion(context))) {
                legalPatchInfos.add(patchInfoUsefull);
                waitForDeleteFiles.add(patchInfoUsefull.getFile());
                patchInfoUsefull = null;
            }

            if (waitForDeleteFiles.size() > 0) {
                for (File patchFile : waitForDeleteFiles) {
                    PatchInfo patchInfo;
                    try {
                        // Read before deletion for the same reason as above: the running-process
                        // list comes from the patch file.
                        patchInfo = PatchInfoFactory.getPatchInfo(patchFile);

                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e,
                                "initLocalPatchOnInit: init to clean patchInfo got failure");
                        patchInfo = null;
                    }

                    // Same failure handling as for recorded files: support off, record for retry,
                    // throw.
                    if (DPFileUtil.deleteDir(patchFile)) {
                        securityChecker.removeFingerPrint(patchFile);

                        if (patchInfo != null) {
                            waitKillPatchInfos.add(patchInfo);
                        }

                    } else {
                        setSupport(false);
                        DPLogger.i(TAG, "initLocalPatchOnInit: setSupport(false);");
                        DPLogger.e(TAG, "initLocalPatchOnInit: failed to delete file=" + patchFile.getAbsolutePath());

                        ToolsUtil.getInstance().recordPatchFileToDelete(context, patchFile);
                        throw new DPException("initLocalPatchOnInit: failed to delete file=" + patchFile.getAbsolutePath());
                    }
                }
            }
        }

        triggerKillPureProcesses(waitKillPatchInfos, true);
        waitKillPatchInfos.clear();

        // Collects the workspace paths of the kept patch's modules; only these survive the
        // workspace pruning below.
        List<String> allWorkspacePathOfUsefullPatch = new ArrayList<String>();
        if (patchInfoUsefull != null) {
            for (String moduleName : patchInfoUsefull.getModuleNames()) {
                allWorkspacePathOfUsefullPatch.add(patchInfoUsefull.getModuleWorkspacePath(moduleName));
            }
        }

        // remove depreciated module working dir
        List<File> waitForDeleteFolders = new ArrayList<File>();
        DPFileUtil.listAllFiles(patchWorkDir,
                waitForDeleteFolders,
                allWorkspacePathOfUsefullPatch,
                false);// all files in workdir except the usable patch's workspaces

        if (waitForDeleteFolders.size() > 0) {
            // Deletion runs on the shared file executor and may still be in progress after init
            // returns; errors are only logged.
            ThreadUtil.getFileExecutor().submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        for (File file : waitForDeleteFolders) {
                            DPFileUtil.deleteDir(file);
                        }

                    } catch (Throwable e) {
                        DPLogger.printStackTrace(TAG, e, "delete error");
                    }
                }
            });
        }

        // The set is filled only at the end, after all deletions succeeded; a thrown DPException
        // leaves it empty.
        if (patchInfoUsefull != null) {
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                patchInfos.add(patchInfoUsefull);
            }
        }
    }

    /**
     * Runs once per instance. It validates the directories and platform, then compares the stored
     * app version with the current one. On a match it restores local patches. On a mismatch in the
     * main process it wipes all patches and stores the new version.
     */
    public synchronized void ensureInit() {
        if (inited) {
            DPLogger.w(TAG, "<init>: inited, just return.");
            return;
        }

        // Set before any check, so a failed init is not retried by a later call.
        inited = true;

        if (!isSupported()) {
            DPLogger.w(TAG, "<init>: isSupported() false, just return.");
            return;
        }

        // A failed mkdirs disables support for this run.
        if (!patchFileDir.exists() && !patchFileDir.mkdirs()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir create error.");
            setSupport(false);
            return;
        }

        if (!patchFileDir.isDirectory()) {
            // If the path is a regular file it is deleted, but support stays off until the next
            // start.
            DPLogger.w(TAG, "<init>: PatchInfo mPatchFileDir is a file, delete result:" +
                    patchFileDir.delete());
            setSupport(false);
            return;
        }

        if (!patchWorkDir.exists() && !patchWorkDir.mkdirs()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir create error.");
            setSupport(false);
            return;
        }

        if (!patchWorkDir.isDirectory()) {
            DPLogger.w(TAG, "<init>: PatchInfo mPatchWorkDir is a file, delete result:" +
                    patchWorkDir.delete());
            setSupport(false);
            return;
        }

        // DPCompat decides whether this platform can run dex patches at all.
        if (!DPCompat.isSupported()) {
            setSupport(false);
            DPLogger.i(TAG, "<init>: setSupport(false)");
            return;
        }

        String appVersion = DPSystemUtil.getAppVersion(context);
        SharedPreferences sharedPreferences = DPFileUtil.getDPSharedPreferences(context);
        // Null on first run, which then takes the same path as an upgrade.
        String ver = sharedPreferences.getString(KEY_DP_APP_VERSION, null);

        DPLogger.i(TAG, "<init>: DexPatchManager.init(ver=" + ver + ", appVersion=" + appVersion + ")");

        // Compared case-insensitively. Only this path loads patches into patchInfos, and it is the
        // only path a pure process can take usefully.
        if (ver != null && ver.equalsIgnoreCase(appVersion)) {
            initLocalPatches();
            return;
        }

        // A pure process with a mismatched version falls through and loads nothing, until the main
        // process has stored the new version.
        if (!isPureProcess()) {
            // on appUpgrade
            boolean result = true;
            // hasPatchFile only looks for ".jar" names, so other leftovers do not trigger the
            // wipe.
            if (hasPatchFile()) {
                try {
                    // init=true, all=true deletes every patch file and workspace entry and clears
                    // all DexPatch preferences with a synchronous commit.
                    cleanPatches(true, true);
                } catch (Throwable e) {
                    DPLogger.printStackTrace(TAG, e, "cleanPatches when ensureInit failed.");
                    result = false;
                }
            }

            if (result) {
                // The version is written after cleanPatches cleared the preferences, so it
                // survives the clear. It is stored only on success, so a failed wipe is retried
                // next start.
                sharedPreferences.edit().putString(KEY_DP_APP_VERSION, appVersion).apply();
            } else {
                setSupport(false);
            }

            return;
        }
    }

    /**
     * Delegates with no patch to keep.
     */
    public synchronized void cleanPatches(boolean init, boolean all) {
        cleanPatches(init, all, null);
    }

    /**
     * With init=true it deletes every patch file and all workspace entries. Otherwise it deletes
     * patches that are neither preparing nor the ignorePatch, keeps the workspaces of preparing,
     * in-use and ignored patches, and defers files of preparing patches to the next start. Pure
     * processes and unsupported states return at once; a failed deletion throws DPException.
     */
    public synchronized void cleanPatches(boolean init, boolean all, String ignorePatch) {
        DPLogger.i(TAG, "cleanPatches: init=" + init + " all=" + all);

        if (!isSupported()) {
            DPLogger.w(TAG, "cleanPatches: isSupported() false, just return.");
            return;
        }

        // Only the main process may delete patch files.
        if (isPureProcess()) {
            DPLogger.w(TAG, "cleanPatches: isPureProcess(), just return.");
            return;
        }

        File[] files = patchFileDir.listFiles();
        if (files == null || files.length <= 0) {
            // no patch files
            return;
        }

        // Runtime branch: patches may be preparing or loaded, so their files and workspaces need
        // care.
        if (!init) {
            // not init
            PatchInfo ignorePatchInfo = null;
            try {
                // The patch to keep is later matched by patch time, not by path, so any file with
                // the same time is also kept.
                if (!TextUtils.isEmpty(ignorePatch)) {
                    File file = new File(ignorePatch);
                    if (file.exists()) {
                        ignorePatchInfo = PatchInfoFactory.getPatchInfo(file);
                    }
                }

            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "cleanPatches: init ignorePatch info failed");
                ignorePatchInfo = null;
            }

            // The lock is held for the whole runtime cleanup, so loadModulePatch and
            // getLatestPatchInfo cannot see a half-cleaned set.
            synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
                List<String> allNeedReservedWorkspace = new ArrayList<String>();

                List<PatchInfo> waitForBlockPatches = new ArrayList<PatchInfo>();
                for (PatchInfo patchInfo : patchInfos) {
                    // A preparing patch still uses its workspace and file, so the workspace is
                    // reserved and its file deletion is deferred below.
                    if (patchInfo.isPreparing()) {
                        waitForBlockPatches.add(patchInfo);
                        for (String moduleName : patchInfo.getModuleNames()) {
                            allNeedReservedWorkspace.add(patchInfo.getModuleWorkspacePath(moduleName));
                        }
                    }
                }

                List<PatchInfo> waitForEliminatePatches = new ArrayList<PatchInfo>();
                for (PatchInfo patchInfo : patchInfos) {
                    // An in-use patch keeps its workspace for the code already loaded, but its
                    // file is still deleted below unless it is also preparing.
                    if (patchInfo.isInUse()) {
                        waitForEliminatePatches.add(patchInfo);
                        for (String moduleName : patchInfo.getModuleNames()) {
                            allNeedReservedWorkspace.add(patchInfo.getModuleWorkspacePath(moduleName));
                        }
                    }
                }

                // keep the ignored patch's workspace
                for (PatchInfo patchInfo : patchInfos) {
                    // Only the first patch with a matching time has its workspaces reserved.
                    if (ignorePatchInfo != null && ignorePatchInfo.getTime().equals(patchInfo.getTime())) {
                        for (String moduleName : patchInfo.getModuleNames()) {
                            allNeedReservedWorkspace.add(patchInfo.getModuleWorkspacePath(moduleName));
                        }
                        break;
                    }
                }

                // Key removals are gathered in one editor and saved once after the loop.
                SharedPreferences.Editor spEditor = DPFileUtil.getDPSharedPreferences(context).edit();
                List<File> waitForDeleteFiles = new ArrayList<File>();
                List<PatchInfo> waitForKillPatchInfos = new ArrayList<PatchInfo>();
                for (File file : files) {
                    PatchInfo patchInfo;

                    boolean shouldIgnore = false;

                    if (ignorePatchInfo != null) {
                        try {
                            // Each file is parsed to compare times; a parse failure is logged and
                            // the file is treated as not ignored, so it gets deleted.
                            patchInfo = PatchInfoFactory.getPatchInfo(file);
                            if (patchInfo.getTime().equals(ignorePatchInfo.getTime())) {
                                shouldIgnore = true;
                            }
                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e,
                                    "cleanPatches: init PatchInfo failed when check shouldIgnore");
                        }
                    }

                    if (shouldIgnore) {
                        continue;
                    }

                    boolean needWaitFinish = false;
                    // Matching is by absolute path. Flagging eliminated makes getLatestPatchInfo
                    // and loadModulePatch stop using the patch.
                    for (PatchInfo willFinishPatchInfo : waitForBlockPatches) {
                        if (file.getAbsolutePath().equals(willFinishPatchInfo.getFile().getAbsolutePath())) {
                            needWaitFinish = true;
                            willFinishPatchInfo.setEliminated(true);
                        }
                    }

                    // In-use patches whose file is in the directory are flagged eliminated too,
                    // but they stay in patchInfos.
                    for (PatchInfo willEliminatePatchInfo : waitForEliminatePatches) {
                        if (file.getAbsolutePath().equals(willEliminatePatchInfo.getFile().getAbsolutePath())) {
                            willEliminatePatchInfo.setEliminated(true);
                        }
                    }

                    // The file of a preparing patch is not deleted now; it is recorded below and
                    // removed by initLocalPatches at the next main-process start.
                    if (needWaitFinish) {
                        // record for later deletion
                        waitForDeleteFiles.add(file);

                    } else {
                        patchInfo = null;
                        try {
                            // Read before deletion so the patch's running processes can be
                            // collected for killing.
                            patchInfo = PatchInfoFactory.getPatchInfo(file);

                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "cleanPatches: init to clean patchInfo got failure");
                        }

                        // A failed deletion disables support, records the file for retry and
                        // throws, which skips every later step including saving the preference
                        // removals.
                        if (DPFileUtil.deleteDir(file)) {
                            spEditor.remove(file.getName() + KEY_DP_MD5_SUFFIX);

                            if (patchInfo != null) {
                                waitForKillPatchInfos.add(patchInfo);
                            }

                        } else {
                            setSupport(false);
                            DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());

                            ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                            throw new DPException("cleanPatches: failed to delete file=" + file.getAbsolutePath());
                        }
                    }
                }

                // Patches that are neither ignored, in use nor preparing have their processes
                // killed now and are dropped from patchInfos.
                List<PatchInfo> waitForKillProcesses = new ArrayList<PatchInfo>();

                for (PatchInfo patchInfo : patchInfos) {
                    boolean shouldIgnore = false;

                    if (ignorePatchInfo != null && ignorePatchInfo.getTime().equals(patchInfo.getTime())) {
                        shouldIgnore = true;
                    }

                    if (shouldIgnore ||
                            patchInfo.isInUse() ||
                            patchInfo.isPreparing()) {
                        continue;
                    }

                    waitForKillProcesses.add(patchInfo);
                }

                triggerKillPureProcesses(waitForKillProcesses, true);

                List<File> waitForDeleteFolders = new ArrayList<File>();
                // Removes every workspace entry except the reserved paths of preparing, in-use and
                // ignored patches.
                DPFileUtil.listAllFiles(patchWorkDir,
                        waitForDeleteFolders,
                        allNeedReservedWorkspace,
                        false);// all files in workdir except reserved workspaces

                if (waitForDeleteFolders.size() > 0) {
                    ThreadUtil.getFileExecutor().submit(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                for (File file : waitForDeleteFolders) {
                                    DPFileUtil.deleteDir(file);
                                }

                            } catch (Throwable e) {
                                DPLogger.printStackTrace(TAG, e, "delete error");
                            }
                        }
                    });
                }

                // Removal in the skip-list set matches elements by compareTo.
                patchInfos.removeAll(waitForKillProcesses);
                // all=true wipes every key and commits synchronously; otherwise only the queued
                // md5 key removals are applied asynchronously.
                if (all) {
                    spEditor.clear();
                    spEditor.commit();

                } else {
                    spEditor.apply();
                }

                // Deferred files of preparing patches are persisted for deletion at the next
                // start.
                for (File file : waitForDeleteFiles) {
                    ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                }

                // now=false records the process names instead of killing; initLocalPatches replays
                // them at the next main-process start.
                triggerKillPureProcesses(waitForKillPatchInfos, false);
            }

        } else {
            // on init
            SharedPreferences.Editor spEditor = DPFileUtil.getDPSharedPreferences(context).edit();

            // Each file is deleted and its md5 key removed. The first failure records the file,
            // disables support and throws, leaving the remaining files in place.
            for (File file : files) {
                if (DPFileUtil.deleteDir(file)) {
                    spEditor.remove(file.getName() + KEY_DP_MD5_SUFFIX);
                    continue;
                }

                DPLogger.e(TAG, "cleanPatches: failed to delete file=" + file.getAbsolutePath());

                ToolsUtil.getInstance().recordPatchFileToDelete(context, file);
                setSupport(false);
                throw new DPException("cleanPatches: failed to delete file=" + file.getAbsolutePath());
            }

            List<File> waitForDeleteFolders = new ArrayList<File>();

            // A null exclusion list means every entry in the workspace directory is collected for
            // deletion.
            DPFileUtil.listAllFiles(patchWorkDir,
                    waitForDeleteFolders,
                    null,
                    false);// remove all files in workdir

            if (waitForDeleteFolders.size() > 0) {
                ThreadUtil.getFileExecutor().submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            for (File file : waitForDeleteFolders) {
                                DPFileUtil.deleteDir(file);
                            }

                        } catch (Throwable e) {
                            DPLogger.printStackTrace(TAG, e, "delete error");
                        }
                    }
                });
            }

            // Same save rule as the runtime branch: clear and commit for all, otherwise apply the
            // removals.
            if (all) {
                spEditor.clear();
                spEditor.commit();

            } else {
                spEditor.apply();
            }
        }
    }

    /**
     * Collects the distinct process names that are running any patch name of the given patches.
     * With now set it kills them through the DexPatchContext; otherwise it records them for the
     * next init. Example: names a and b running in [":p1", ":p2"] and [":p2"] give [":p1", ":p2"].
     * Errors are logged and swallowed.
     */
    public void triggerKillPureProcesses(List<PatchInfo> waitForKillPatchInfos, boolean now) {
        DPLogger.d(TAG, "triggerKillPureProcesses: now=" + now);

        if (waitForKillPatchInfos == null || waitForKillPatchInfos.size() <= 0) {
            return;
        }

        try {
            List<String> processesToKill = new ArrayList<String>();
            for (PatchInfo patchInfo : waitForKillPatchInfos) {
                for (String patchName : patchInfo.getPatchNames()) {
                    List<String> runningProcesses = patchInfo.getRunningProcesses(patchName);
                    if (runningProcesses != null) {
                        for (String process : runningProcesses) {
                            // The list keeps first-seen order while skipping duplicates.
                            if (!processesToKill.contains(process)) {
                                processesToKill.add(process);
                            }
                        }
                    }
                }
            }

            if (processesToKill.size() > 0) {
                if (now) {
                    getInstance().getDPContext().triggerKillPureProcesses(processesToKill);
                } else {
                    ToolsUtil.getInstance().recordPureProcessesToKill(context, processesToKill);
                }
            }

        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e,
                    "triggerKillPureProcesses: failed to triggerKillPureProcesses");
        }
    }

    /**
     * Reports whether the file at srcPath is a legal, signature-verified patch that contains a dex
     * patch. It needs neither init nor a match in patchInfos; any failure returns false.
     */
    public synchronized boolean containDexPatch(String srcPath) {
        try {
            DPLogger.i(TAG, "containDexPatch: path=" + srcPath);

            if (!isSupported()) {
                DPLogger.i(TAG, "containDexPatch: isSupported()=false");
                return false;
            }

            File srcFile = new File(srcPath);
            if (!DPFileUtil.isLegalFile(srcFile)) {
                DPLogger.e(TAG, "containDexPatch: src patch file is not legal, just return");
                return false;
            }

            boolean verifyResult = ToolsUtil.getInstance()
                    .getSecurityChecker(context, debuggable)
                    .verifyApk(srcFile);

            if (!verifyResult) {
                DPLogger.e(TAG, "containDexPatch: src patch file verify failed, just return");
                return false;
            }

            PatchInfo srcPatch = null;
            try {
                srcPatch = PatchInfoFactory.getPatchInfo(srcFile);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "containDexPatch: load src patch info failed");
            }

            if (srcPatch == null || !srcPatch.hasDexPatch()) {
                DPLogger.e(TAG, "containDexPatch:  src patch null or not a dexPatch");
                return false;
            }

            return true;

        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "containDexPatch: failed ");
        }

        return false;
    }

    /**
     * Same validation as addPatch, without copying. It returns true when a patch with the same
     * time is already tracked or a file with the same name is already in the patch directory.
     */
    public synchronized boolean hasPatchFile(String srcPath) {
        DPLogger.i(TAG, "hasPatchFile: path=" + srcPath);

        if (!inited) {
            DPLogger.w(TAG, "hasPatchFile:  not inited, just return.");
            return false;
        }

        if (!isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return false;
        }

        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }

        File srcFile = new File(srcPath);
        if (!DPFileUtil.isLegalFile(srcFile)) {
            DPLogger.e(TAG, "hasPatchFile: src patch file is not legal, just return");
            return false;
        }

        boolean verifyResult = ToolsUtil.getInstance()
                .getSecurityChecker(context, debuggable)
                .verifyApk(srcFile);

        if (!verifyResult) {
            DPLogger.e(TAG, "hasPatchFile: src patch file verify failed, just return");
            return false;
        }

        PatchInfo srcPatch = null;
        try {
            srcPatch = PatchInfoFactory.getPatchInfo(srcFile);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "hasPatchFile: load src patch info failed");
        }

        if (srcPatch == null || !srcPatch.hasDexPatch()) {
            DPLogger.e(TAG, "hasPatchFile:  src patch null or not a dexPatch");
            return false;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo patchInfo : patchInfos) {
                // Patch time serves as the identity of a patch across files.
                if (srcPatch.getTime().equals(patchInfo.getTime())) {
                    DPLogger.e(TAG, "hasPatchFile:  mPatchInfos contains src patch, just return");
                    return true;
                }
            }
        }

        // Matched by file name only, so a different file with the same name also counts as
        // present.
        File destFile = new File(patchFileDir, srcFile.getName());

        if (destFile.exists()) {
            DPLogger.i(TAG, "hasPatchFile: patch [" + srcPath + "] is already added.");
            return true;
        }

        return false;
    }


    /**
     * Validates the source jar and copies it into the patch directory. It checks the copy by MD5,
     * saves its fingerprint, tracks it and starts preparation, optionally waiting. It returns true
     * when the patch is added or already present, and false when not inited, unsupported, in a
     * pure process, or on any validation or copy failure.
     */
    public synchronized boolean addPatch(String srcPath, boolean blockUntilFinish) {
        DPLogger.i(TAG, "addPatch: path=" + srcPath);

        if (!inited) {
            DPLogger.w(TAG, "addPatch:  not inited, just return.");
            return false;
        }

        if (!isSupported()) {
            DPLogger.i(TAG, "addPatch: isSupported()=false");
            return false;
        }

        if (isPureProcess()) {
            DPLogger.w(TAG, "addPatch: isPureProcess(), just return.");
            return false;
        }

        if (TextUtils.isEmpty(srcPath)) {
            return false;
        }

        File srcFile = new File(srcPath);
        if (!DPFileUtil.isLegalFile(srcFile)) {
            DPLogger.e(TAG, "addPatch: src patch file is not legal, just return");
            return false;
        }

        boolean verifyResult = ToolsUtil.getInstance()
                .getSecurityChecker(context, debuggable)
                .verifyApk(srcFile);

        if (!verifyResult) {
            DPLogger.e(TAG, "addPatch: src patch file verify failed, just return");
            return false;
        }

        PatchInfo srcPatch = null;
        try {
            srcPatch = PatchInfoFactory.getPatchInfo(srcFile);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "addPatch: load src patch info failed");
        }

        if (srcPatch == null || !srcPatch.hasDexPatch()) {
            DPLogger.e(TAG, "addPatch:  src patch null or not a dexPatch");
            return false;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo patchInfo : patchInfos) {
                if (srcPatch.getTime().equals(patchInfo.getTime())) {
                    DPLogger.e(TAG, "addPatch:  mPatchInfos contains src patch, just return");
                    // An already-tracked patch counts as success; preparation is not started
                    // again.
                    return true;
                }
            }
        }

        File destFile = new File(patchFileDir, srcFile.getName());

        // An existing file with the same name counts as success without comparing contents.
        if (destFile.exists()) {
            DPLogger.i(TAG, "addPatch: patch [" + srcPath + "] is already added.");
            return true;
        }

        try {
            // On failure the partial copy is deleted and false is returned.
            DPFileUtil.copyFileUsingStream(srcFile, destFile);

        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "addPatch: copy failed, dest delete result=" + DPFileUtil.deleteDir(destFile));
            return false;
        }

        // An empty digest on either side is treated as a failed copy, and the copy is deleted.
        String srcMD5 = DPFileUtil.getMD5(srcFile);
        String destMD5 = DPFileUtil.getMD5(destFile);
        if (TextUtils.isEmpty(srcMD5) ||
                TextUtils.isEmpty(destMD5) ||
                !TextUtils.equals(srcMD5, destMD5)) {

            DPLogger.e(TAG, "addPatch: copy failed, md5 changed, dest delete result=" +
                    DPFileUtil.deleteDir(destFile));
            return false;
        }

        // The fingerprint is stored from the copy's MD5. initLocalPatches later deletes any patch
        // file that fails verifyFingerPrint.
        ToolsUtil.getInstance()
                .getSecurityChecker(context, debuggable)
                .saveFingerPrint(destFile, destMD5);

        PatchInfo destPatch;
        try {
            // The info is read from the copy in the patch directory, not from the source.
            destPatch = PatchInfoFactory.getPatchInfo(destFile);
        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "addPatch: load dest patch info failed");
            return false;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            // Tracked before preparation starts, so canKillProcessNow and cleanPatches see it as
            // preparing.
            patchInfos.add(destPatch);
        }

        Future patchPrepareFuture = PatchWorker.preparePatch(destPatch);

        // preparePatch may return null, in which case nothing is awaited. A failure while waiting
        // returns false, but the patch stays tracked and its file stays on disk.
        if (blockUntilFinish && patchPrepareFuture != null) {
            // block
            try {
                patchPrepareFuture.get();
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "failed to preparePatch");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the value of getFromFile from the verified patch at destPath, or null on any
     * failure. It does not require init.
     */
    public synchronized String getPatchFromFile(String destPath) {
        try {
            DPLogger.i(TAG, "getPatchFromFile: path=" + destPath);

            if (!isSupported()) {
                DPLogger.i(TAG, "getPatchFromFile: isSupported()=false");
                return null;
            }

            File file = new File(destPath);
            if (!DPFileUtil.isLegalFile(file)) {
                DPLogger.e(TAG, "getPatchFromFile: src patch file is not legal, just return");
                return null;
            }

            boolean verifyResult = ToolsUtil.getInstance()
                    .getSecurityChecker(context, debuggable)
                    .verifyApk(file);

            if (!verifyResult) {
                DPLogger.e(TAG, "getPatchFromFile: src patch file verify failed, just return");
                return null;
            }

            PatchInfo destPatch = null;
            try {
                destPatch = PatchInfoFactory.getPatchInfo(file);
            } catch (Throwable e) {
                DPLogger.printStackTrace(TAG, e, "getPatchFromFile: load src patch info failed");
            }

            if (destPatch == null) {
                DPLogger.e(TAG, "getPatchFromFile:  src patchInfo null");
                return null;
            }

            return destPatch.getFromFile();

        } catch (Throwable e) {
            DPLogger.printStackTrace(TAG, e, "getPatchFromFile: failed ");
        }

        return null;
    }

    /**
     * True when the patch directory holds any entry whose name ends in ".jar"; no verification is
     * done.
     */
    public synchronized boolean hasPatchFile() {
        if (!isSupported()) {
            DPLogger.i(TAG, "hasPatchFile: isSupported()=false");
            return false;
        }

        if (!patchFileDir.exists() || !patchFileDir.isDirectory()) {
            return false;
        }

        File[] files = patchFileDir.listFiles();
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.getName().endsWith(".jar")) {
                return true;
            }
        }

        return false;
    }

    /**
     * False only while a tracked patch is still preparing, so the host can delay killing the
     * process. It also returns true when not inited or unsupported.
     */
    public synchronized boolean canKillProcessNow() {
        DPLogger.i(TAG, "canKillProcessNow");

        if (!inited) {
            DPLogger.w(TAG, "canKillProcessNow: not inited, just return.");
            return true;
        }

        if (!isSupported()) {
            DPLogger.i(TAG, "canKillProcessNow: isSupported()=false");
            return true;
        }

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            for (PatchInfo patchInfo : patchInfos) {
                if (patchInfo != null && patchInfo.isPreparing()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Hands the latest patch to PatchWorker for preparation in the main process. It only needs a
     * ".jar" file to be present in the directory.
     */
    public synchronized void trigPreparePatch() {
        DPLogger.i(TAG, "trigPreparePatch");

        if (!inited) {
            DPLogger.w(TAG, "trigPreparePatch:  not inited, just return.");
            return;
        }

        if (!isSupported()) {
            DPLogger.i(TAG, "trigPreparePatch: isSupported()=false");
            return;
        }

        if (!hasPatchFile()) {
            DPLogger.i(TAG, "trigPreparePatch: no patch file");
            return;
        }

        if (isPureProcess()) {
            DPLogger.w(TAG, "trigPreparePatch: isPureProcess(), just return.");
            return;
        }

        // getLatestPatchInfo may return null here, when the set is empty or the cached patch was
        // eliminated.
        PatchWorker.trigPatchPreparation(getLatestPatchInfo());

        DPLogger.i(TAG, "trigPreparePatch: triggered");
    }

    /**
     * Loads the latest patch's code for one module into the given ClassLoader. This happens only
     * when the patch is usable, has that module, matches the app version and is allowed in this
     * process.
     */
    public synchronized void loadModulePatch(String moduleName, ClassLoader classLoader) {
        if (TextUtils.isEmpty(moduleName) || classLoader == null) {
            return;
        }

        DPLogger.i(TAG, "loadModulePatch: moduleName=" + moduleName + " classLoader=" + classLoader.toString());

        if (!inited){
            DPLogger.w(TAG, "loadModulePatch:  not inited, just return.");
            return;
        }

        if (!isSupported()) {
            DPLogger.i(TAG, "loadModulePatch: isSupported()=false");
            return;
        }

        // Fetched before this lock, so the eliminated flag is checked again inside it in case
        // cleanPatches flagged the patch in between.
        PatchInfo latestPatch = getLatestPatchInfo();

        synchronized (ToolsUtil.PATCH_PROCESS_LOCK) {
            if (latestPatch == null || latestPatch.isEliminated()) {
                DPLogger.i(TAG, "loadModulePatch: failed, no usable patch");
                return;
            }

            if (!latestPatch.hasModulePatch(moduleName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, no target module's patch");
                return;
            }

            // A pure process always checks the target version; the main process only when the
            // patch declares one.
            if (isPureProcess() || !TextUtils.isEmpty(latestPatch.getTargetCVersion())) {
                String appVersion = DPSystemUtil.getAppVersion(context);
                if (!latestPatch.isTargetClientVersion(appVersion)) {
                    DPLogger.i(TAG, "loadModulePatch: failed, not run on version:" + appVersion + " targetVersion:" + latestPatch.getTargetCVersion());
                    return;
                }
            }

            // The patch decides per module which processes it runs in, using the name read at
            // construction.
            if (!latestPatch.shouldRunOnProcess(moduleName, processName)) {
                DPLogger.i(TAG, "loadModulePatch: failed, not run on process:" + processName);
                return;
            }
        }

        // Before Lollipop a native hook is required. Its failure disables support for the whole
        // manager and reports a monitoring event.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !DPNative.tryHookDalvikResolveClass()) {
            DPLogger.i(TAG, "loadModulePatch: hookResolveClass failed, setSupport(false);");
            // init patch failed
            DPMonitor.mtBizReport("BIZ_DEXPATCH",
                    "DP_UNSUPPORTED",
                    "4",
                    null);
            setSupport(false);
            return;
        }

        // Loading runs outside the patch lock.
        PatchWorker.loadModulePatch(latestPatch, moduleName, classLoader);
    }

    public boolean isSupported() {
        return supported;
    }

    /**
     * Within this class it is only ever called with false, after fatal file, platform or hook
     * errors.
     */
    public void setSupport(boolean support) {
        this.supported = support;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public boolean isPureProcess() {
        return pureProcess;
    }

    public DexPatchContext getDPContext() {
        return dpContext;
    }

    public Context getContext() {
        return context;
    }

    public File getPatchWorkDir() {
        return patchWorkDir;
    }

    /**
     * Must be called before ensureInit so pureProcess is right. A null context leaves pureProcess
     * at its earlier value.
     */
    public void setDPContext(DexPatchContext context) {
        this.dpContext = context;

        if (this.dpContext != null) {
            pureProcess = this.dpContext.isPureProcess();
        }
    }

    /**
     * Installs the logger implementation on the static DPLogger, so it applies to all logging in
     * the library.
     */
    public void setDPLogger(DPLogger.DPLoggerImpl loggerImpl) {
        DPLogger.setDPLogImpl(loggerImpl);
    }

    /**
     * Installs the monitor implementation on the static DPMonitor, which receives events such as
     * the unsupported-hook report.
     */
    public void setDPMonitor(DPMonitor.DPMonitorImpl monitorImpl) {
        DPMonitor.setDPMonitorImpl(monitorImpl);
    }
}
