/*
 * Applies and rolls back hot patches described by dynamic release entities, and keeps the hotpatch
 * version in the log context in line with what is actually loaded. processDynamicRelease pauses
 * process killing, then either saves the pending entity to the hotpach.cache file and calls
 * applyHotpatch, or calls rollback for an already processed entity. When a patch cannot take
 * effect until a restart, applyHotpatch or rollback leaves a record in the "DynamicRelease" shared
 * preferences. Later, monitorAndfixSuccess or monitorDexPatchSuccess reads that record, updates
 * the log context, reports success or failure and removes it. restoreHotpatchState replays a
 * cached patch for the same product version, and most apply and rollback paths end by scheduling a
 * delayed KillProcess update five seconds later.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseContext;
import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.KillProcess;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds only the context. processDynamicRelease is the entry point and dispatches to the instance
 * methods applyHotpatch and rollback, while restoreHotpatchState builds a throwaway instance to
 * reach applyHotpatch.
 */
public class HotpatchProcessor implements DynamicReleaseProcessor {
    /**
     * File name, resolved under getFilesDir(), of the cache that storeHotpatchState writes as four
     * strings in a fixed order: release version, patch file path, issue description, product
     * version. restoreHotpatchState reads them back in that same order, so changing one side alone
     * shifts every field. applyHotpatch deletes the file through clearHotpatchState once an apply
     * attempt finishes.
     */
    public static final String HOTPACH_CACHE = "hotpach.cache";
    /**
     * Used for the "DynamicRelease" preferences, the files directory, KillProcess and
     * DynamicReleaseContext, and captured by the delayed KillProcess runnables.
     */
    private final Context context;

    public HotpatchProcessor(Context context) {
        this.context = context;
    }

    /**
     * 补丁摘要
     *
     * @param patchLocation 补丁文件全路径
     * @return 补丁信息摘要(可能是 - )
     */
    private static String getPatchSummary(String patchLocation) {
        String summary = null;
        try {
            // The AndFix patch manager reads the summary straight from the patch file. Any
            // Throwable, such as a missing or unreadable file, is logged and swallowed, so callers
            // never see an exception. Commas are replaced with '|', so "a,b" becomes "a|b" and the
            // stored or logged value holds no commas.
            summary = AlipayAndfixManager.getInstance().getPatchManager().getPatchFromFile(patchLocation);
            if (summary != null)
                summary = summary.replace(",", "|");
        } catch (Throwable e) {
            // ignore.
            LoggerFactory.getTraceLogger().warn("DynamicRelease", e);
        }

        // Null and empty both collapse to "-", which applyHotpatch then uses as the bundle version
        // in the log context and in the "fromFile" record.
        return TextUtils.isEmpty(summary) ? "-" : (summary);
    }

    /**
     * Builds a mask, aligned from the right end, of characters that are set in v1 but '0' in v0.
     * v1 is walked backwards, and where v0 is shorter its missing leading positions count as '0'.
     * A position keeps v1's character only when v0 has '0' there and v1 has anything else; every
     * other position becomes '0', so the result always has v1's length. Example: v1="1010" against
     * v0="1000" gives "0010", because only the second '1' from the right sits over a '0'.
     */
    private static String diffTrailingDigits(String v1, String v0) {
        // A null v0 is treated as empty, so every position of v1 is compared with the '0' padding
        // and all its non-'0' characters survive: v1="12" gives "12".
        if (v0 == null)
            v0 = "";

        // An empty v1 and identical strings both short-circuit to null, so callers, who test with
        // TextUtils.isEmpty, see "no mask" in either case.
        if (TextUtils.isEmpty(v1) || v1.equals(v0))
            return null;

        StringBuilder sb = new StringBuilder();
        // The same '0' serves both as padding for a shorter v0 and as the filler written into
        // positions that are not kept.
        char TRAILING = '0';
        boolean dirty = false;
        for (int i = 0; i < v1.length(); i++) {
            char a = v1.charAt(v1.length() - 1 - i);

            char b;
            if (i < v0.length()) {
                b = v0.charAt(v0.length() - 1 - i);
            } else {
                b = TRAILING;
            }

            // Only a '0' in v0 can be overridden. For v1="21" against v0="11", the first
            // characters differ, yet the result is null, because v0 has '1' there.
            if (TRAILING == b && b != a) {
                sb.insert(0, a);
                dirty = true;
            } else {
                sb.insert(0, TRAILING);
            }
        }

        // dirty is set only by the keeping branch, so a mask made only of '0' is discarded. For
        // example, v1="00" against v0="" builds "00" but returns null.
        return dirty ? sb.toString() : null;
    }

    /**
     * Drops a pending record left in the "DynamicRelease" preferences: the five keys that
     * applyHotpatch, rollback and the monitor methods share. applyHotpatch calls it first, so that
     * monitorAndfixSuccess or monitorDexPatchSuccess cannot later report an earlier patch against
     * the new one. The from argument only labels the log lines, and every Throwable is logged and
     * swallowed.
     */
    public static void cleanMonitorXXRecord(Context context, String from) {
        TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord from trigger:" + from);
        try {
            SharedPreferences sp = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);

            boolean need_clean = false;
            // Values are read only for logging; the "N/A" default is never returned, because
            // contains was checked first.
            if (sp.contains("dexpatch")) {
                String dexpatch = sp.getString("dexpatch", "N/A");
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_DEXPATCH:" + dexpatch);
                need_clean = true;
            }

            if (sp.contains("andfix")) {
                String andfix = sp.getString("andfix", "N/A");
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ANDFIX:" + andfix);
                need_clean = true;
            }

            if (sp.contains("issueDesc")) {
                String issueDesc = sp.getString("issueDesc", "N/A");
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_ISSUEDESC:" + issueDesc);
                need_clean = true;
            }

            if (sp.contains("fromFile")) {
                String fromFile = sp.getString("fromFile", "N/A");
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_FROM_FILE:" + fromFile);
                need_clean = true;
            }

            if (sp.contains("clientVersion")) {
                String clientVersion = sp.getString("clientVersion", "N/A");
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord got KEY_CLIENT_VERSION:" + clientVersion);
                need_clean = true;
            }

            if (need_clean) {
                // All five keys are removed together even if only one was found. apply() writes to
                // disk asynchronously, but the in-memory preferences are already updated when this
                // returns.
                sp.edit().remove("dexpatch").remove("andfix").remove("issueDesc").remove("fromFile").remove("clientVersion").apply();
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord do clean for trigger:" + from);
            } else{
                TraceLogger.d("DynamicRelease", "cleanMonitorXXRecord no need clean for trigger:" + from);
            }
        } catch (Throwable e) {
            // ignore.
            TraceLogger.w("DynamicRelease", "cleanMonitorXXRecord", e);
        }
    }

    /**
     * If File.delete fails, the file is only scheduled for deletion when the VM exits, so
     * restoreHotpatchState can still find it until then.
     */
    public static void clearHotpatchState(Context context) {
        File hotpatchCache = new File(context.getFilesDir(), HOTPACH_CACHE);
        if (hotpatchCache.exists()) {
            LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + hotpatchCache);
            if (!hotpatchCache.delete()) {
                hotpatchCache.deleteOnExit();
            }
        }
    }

    /**
     *
     * @param crash 为 null 表示补丁加载成功
     */
    public static void monitorAndfixSuccess(Context context, Throwable crash) {
        // Settles a record left under the "andfix" key by applyHotpatch or by a non-forced
        // rollback; a non-null crash selects the failure branches. It acts only when that key
        // exists, and changes versions only when the client version stored with the record matches
        // the running product version. There are four outcomes: a rollback ("0") succeeded or
        // failed, or an update succeeded or failed. On success the log context is updated in
        // whichever process runs this, but reporting, cleanup and removal of the record happen
        // only in the main process, so other processes leave the record for the main one.
        boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();

        SharedPreferences dynamicRelease = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (dynamicRelease.contains("andfix")) {
            String newHotpatchVersion = dynamicRelease.getString("andfix", null);
            String newHotpatchDesc = dynamicRelease.getString("issueDesc", "");
            String newHotpatchBundleVersion = dynamicRelease.getString("fromFile", "-");
            String targetClientVersion = dynamicRelease.getString("clientVersion", "unknown");

            // Current values come from the log context and are used only for logging and as the
            // first argument of the issueDesc mask.
            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();

            TraceLogger.d("DynamicRelease", "monitorAndfixSuccess() newHotpatchVersion=" + newHotpatchVersion + " vs curHotpatchVersion=" + curHotpatchVersion
                    + "newHotpatchDesc=" + newHotpatchDesc + " vs curHotpatchDesc=" + curHotpatchDesc + "newHotpatchBundleVersion=" + newHotpatchBundleVersion
                    + " vs curHotpatchBundleVersion=" + curHotpatchBundleVersion + " targetClientVersion=" + targetClientVersion + " vs curClientVersion=" + curClientVersion);

            // issueDesc starts as the recorded description and is overwritten below by the
            // diffTrailingDigits mask where one applies.
            Map<String, String> logParams = new HashMap<>();
            if (!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }

            // A record written under another client version is ignored, so after an app upgrade a
            // stale patch version is neither reported nor set. In the main process the record is
            // still removed at the end.
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                // "0" is what a non-forced rollback records, so this branch finishes a deferred
                // rollback rather than an update.
                if ("0".equals(newHotpatchVersion)) {
                    // 回退热修复
                    if (crash == null) {
                        // 回退成功.
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        // The reset values are version "0", description "0" and bundle "-", the
                        // same ones a forced rollback sets. Version "0" is what rollback and
                        // applyHotpatch treat as no active patch.
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

                        if (isMainProcess) {
                            // The arguments are (current, recorded), so the mask holds description
                            // characters that the current patch had and the recorded one lacks.
                            // With no recorded issueDesc, the default "" keeps every non-'0'
                            // character of the current description, so "0102" stays "0102". When
                            // no mask results, "0" is reported.
                            String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(desc)) {
                                logParams.put("issueDesc", desc);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            // The rollback is logged against the version being removed, passed as
                            // both version arguments, with type 0; updates below log type 1
                            // against the new version.
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);

                            // 上报状态.
                            List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(1);
                            String bundleVersion = curHotpatchVersion;
                            // For a rollback, the entity carries the removed version and goes in
                            // the first list passed to handleResult; the update branch passes its
                            // entity in the second list instead.
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(curHotpatchVersion, bundleVersion, bundleVersion, null, null, null);
                            entity.setQuickRollback(1);
                            result.add(entity);
                            DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), result, null, DynamicReleaseProcessResult.SUCCESS);
                        }
                    } else {
                        if (isMainProcess) {
                            // 回退失败
                            String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(desc)) {
                                logParams.put("issueDesc", desc);
                            } else {
                                logParams.put("issueDesc", "0");
                            }
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", crash, logParams);
                        }
                    }
                } else {
                    // Update applied after restart: the log context takes the recorded version,
                    // description and bundle summary, and a type 1 success is logged. A second,
                    // type 0 entry for the old version is logged only when the mask is non-empty.
                    // A foreground event and an "alivereport" upload then push the new state out
                    // at once.
                    if (crash == null) {
                        // 更新并切换成功
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);

                        if (isMainProcess) {
                            // 上报状态.
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion,
                                    1, "Start|Download|Verify|Success", logParams);

                            String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(desc)) {
                                logParams.put("issueDesc", desc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);
                            }

                            // 上报状态.
                            List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(1);
                            String bundleVersion = newHotpatchVersion;
                            DynamicReleaseEntity entity = new DynamicReleaseEntity(newHotpatchVersion, bundleVersion, bundleVersion, null,
                                    newHotpatchDesc, null);
                            entity.setQuickRollback(1);
                            result.add(entity);
                            DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, result, DynamicReleaseProcessResult.SUCCESS);

                            // 立即上报一次状态.
                            LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                            LoggerFactory.getLogContext().upload("alivereport");
                        }
                    } else {
                        // Update failed to load: the failure is logged with the crash, and the
                        // AndFix, InstantRun and DexPatch patches are cleaned with the same
                        // arguments rollback uses. The log context is not touched, so it keeps the
                        // previous version.
                        if (isMainProcess) {
                            // 更新且热修复失败
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                                    "Start|Download|Verify|Fail", crash, logParams);

                            String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                            if (!TextUtils.isEmpty(desc)) {
                                logParams.put("issueDesc", desc);
                                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0,
                                        "Start|Fail", logParams);
                            }

                            // 清理所有热修复文件
                            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                            AInstantRunManager.getInstance().cleanPatches(true);
                            if (LoggerFactory.getProcessInfo().isMainProcess())
                                DexPatchManager.getInstance().cleanPatches(false, true);
                        }
                    }
                }
            }

            // This removes only the four keys this variant reads; a "dexpatch" key, if present, is
            // left for monitorDexPatchSuccess.
            if (isMainProcess) {
                dynamicRelease.edit().remove("andfix").remove("issueDesc").remove("fromFile").remove("clientVersion").apply();
            }
        }
    }

    /**
     * Does the same settlement as monitorAndfixSuccess, but for records stored under the
     * "dexpatch" key, which applyHotpatch writes only for a package holding a DexPatch patch and
     * no AndFix patch. It has no main-process checks, so any process that calls it updates the log
     * context, reports, cleans patches and removes the record.
     */
    public static void monitorDexPatchSuccess(Context context, Throwable crash) {
        SharedPreferences dynamicRelease = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        if (dynamicRelease.contains("dexpatch")) {
            String newHotpatchVersion = dynamicRelease.getString("dexpatch", null);
            String newHotpatchDesc = dynamicRelease.getString("issueDesc", "");
            String newHotpatchBundleVersion = dynamicRelease.getString("fromFile", "-");
            String targetClientVersion = dynamicRelease.getString("clientVersion", "unknown");

            String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            String curClientVersion = LoggerFactory.getLogContext().getProductVersion();

            TraceLogger.d("DynamicRelease", "monitorDexPatchSuccess() newHotpatchVersion=" + newHotpatchVersion + " vs curHotpatchVersion=" + curHotpatchVersion
                    + " newHotpatchDesc=" + newHotpatchDesc + " vs curHotpatchDesc=" + curHotpatchDesc + " newHotpatchBundleVersion=" + newHotpatchBundleVersion
                    + " vs curHotpatchBundleVersion=" + curHotpatchBundleVersion + " targetClientVersion=" + targetClientVersion + " vs curClientVersion=" + curClientVersion);

            Map<String, String> logParams = new HashMap<>();
            if (!TextUtils.isEmpty(newHotpatchDesc)) {
                logParams.put("issueDesc", newHotpatchDesc);
            }

            // As in the AndFix variant, a client-version mismatch skips every branch, but the
            // record is still removed at the end.
            if (TextUtils.equals(curClientVersion, targetClientVersion)) {
                if ("0".equals(newHotpatchVersion)) {
                    // 回退热修复
                    if (crash == null) {
                        // 回退成功.
                        LoggerFactory.getLogContext().setHotpatchVersion("0");
                        LoggerFactory.getLogContext().setHotpatchDesc("0");
                        LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

                        String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(desc)) {
                            logParams.put("issueDesc", desc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);

                        // 上报状态.
                        List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(1);
                        String bundleVersion = curHotpatchVersion;
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(curHotpatchVersion, bundleVersion, bundleVersion, null, null, null);
                        entity.setQuickRollback(1);
                        result.add(entity);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), result, null, DynamicReleaseProcessResult.SUCCESS);
                    } else {
                        // 回退失败
                        String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(desc)) {
                            logParams.put("issueDesc", desc);
                        } else {
                            logParams.put("issueDesc", "0");
                        }
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", crash, logParams);
                    }
                } else {
                    if (crash == null) {
                        // 更新并切换成功
                        LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                        LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                        LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);

                        // 上报状态.
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion,
                                1, "Start|Download|Verify|Success", logParams);

                        String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(desc)) {
                            logParams.put("issueDesc", desc);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);
                        }

                        // 上报状态.
                        List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(1);
                        String bundleVersion = newHotpatchVersion;
                        DynamicReleaseEntity entity = new DynamicReleaseEntity(newHotpatchVersion, bundleVersion, bundleVersion, null,
                                newHotpatchDesc, null);
                        entity.setQuickRollback(1);
                        result.add(entity);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, result, DynamicReleaseProcessResult.SUCCESS);

                        // 立即上报一次状态.
                        LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                        LoggerFactory.getLogContext().upload("alivereport");
                    } else {
                        // 更新且热修复失败
                        DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                                "Start|Download|Verify|Fail", crash, logParams);

                        String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                        if (!TextUtils.isEmpty(desc)) {
                            logParams.put("issueDesc", desc);
                            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
                        }

                        // 清理所有热修复文件
                        AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                        AInstantRunManager.getInstance().cleanPatches(true);
                        // Unlike the AndFix variant, the DexPatch cleanup here does not depend on
                        // the process role.
                        DexPatchManager.getInstance().cleanPatches(false, true);
                    }
                }
            }

            // The record is removed in every process, and the "andfix" key is not touched here.
            dynamicRelease.edit().remove("dexpatch").remove("issueDesc").remove("fromFile").remove("clientVersion").apply();
        }
    }

    /**
     * Replays a patch saved by storeHotpatchState; the cache survives only if applyHotpatch did
     * not reach its final clearHotpatchState call. The four strings are read in the order they
     * were written. A replay happens only when three things hold: the saved product version equals
     * the current one, the saved version differs from the log context's current hotpatch version,
     * and no file with the patch's name exists in the "apatch" directory under files. A successful
     * apply is reported to DynamicReleaseContext, and a read failure is logged, leaving the file
     * in place.
     */
    public static void restoreHotpatchState(Context context) {
        File filesDir = context.getFilesDir();
        File hotpatchCache = new File(filesDir, HOTPACH_CACHE);
        if (hotpatchCache.exists()) {
            BufferedInputStream in = null;
            try {
                in = new BufferedInputStream(new FileInputStream(hotpatchCache));

                String drv = ByteOrderDataUtil.readString(in);
                String filePath = ByteOrderDataUtil.readString(in);
                String issueDesc = ByteOrderDataUtil.readString(in);
                String productVersion = ByteOrderDataUtil.readString(in);

                // getProductVersion() is the receiver of equals, so a null product version throws
                // and lands in the catch below instead of matching.
                if (LoggerFactory.getLogContext().getProductVersion().equals(productVersion)
                        && !StringUtil.equals(drv, LoggerFactory.getLogContext().getHotpatchVersion())
                        && !new File(new File(filesDir, "apatch"), new File(filePath).getName()).exists()) {
                    LoggerFactory.getTraceLogger().debug("DynamicRelease",
                            "restoreHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath + ", issueDesc=" + issueDesc
                                    + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");

                    // The saved version fills all three version fields, and the saved path becomes
                    // the entity's location that applyHotpatch probes and installs.
                    DynamicReleaseEntity entity = new DynamicReleaseEntity(drv, drv, drv, null, issueDesc, filePath);
                    if (new HotpatchProcessor(context).applyHotpatch(entity)) {
                        List<DynamicReleaseEntity> result = new ArrayList<DynamicReleaseEntity>(1);
                        result.add(entity);
                        DynamicReleaseContext.getInstance(context).handleResult(DynamicResourceBizType.HOTPATCH.name(), null, result, DynamicReleaseProcessResult.SUCCESS);
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
            } finally {
                StreamUtil.closeSafely(in);
            }
        }
    }

    /**
     * Rewrites the cache from scratch: any existing file is deleted, a new one is created, and
     * four strings are written in the order restoreHotpatchState reads them. The current product
     * version is added last, so a replay is skipped after an app upgrade. If the file cannot be
     * created, an IOException is raised and logged and nothing is written; every Throwable is
     * swallowed.
     */
    public static void storeHotpatchState(Context context, String drv, String filePath, String issueDesc) {
        BufferedOutputStream out = null;
        try {
            File hotpatchCache = new File(context.getFilesDir(), HOTPACH_CACHE);
            if (hotpatchCache.exists()) {
                FileUtil.deleteFile(hotpatchCache);
            }
            if (!hotpatchCache.createNewFile()) {
                throw new IOException("Failed to create new file: " + HOTPACH_CACHE);
            }
            out = new BufferedOutputStream(new FileOutputStream(hotpatchCache));

            ByteOrderDataUtil.writeString(out, drv);
            ByteOrderDataUtil.writeString(out, filePath);
            ByteOrderDataUtil.writeString(out, issueDesc);
            // String concatenation turns a null product version into the text "null", so
            // writeString never receives null here; the other three arguments are passed as given.
            ByteOrderDataUtil.writeString(out, "" + LoggerFactory.getLogContext().getProductVersion());
            out.flush();
            // The stream is closed here and again in finally; the second closeSafely covers paths
            // that threw before this point.
            StreamUtil.closeSafely(out);

            LoggerFactory.getTraceLogger().debug("DynamicRelease", "storeHotpatchState(context=" + context + ", drv=" + drv + ", filePath=" + filePath
                    + ", issueDesc=" + issueDesc + ", productVersion=" + LoggerFactory.getLogContext().getProductVersion() + ")");
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", e);
        } finally {
            StreamUtil.closeSafely(out);
        }
    }

    /**
     * Installs the patch package at the entity's location and decides whether it takes effect now
     * or after a restart. First it drops any pending record and decides whether a forced hot
     * AndFix apply is allowed. It then cleans old patches, probes the package for AndFix,
     * InstantRun and DexPatch content, and adds each kind present. Last it works out the result,
     * the quick-rollback flag, the restart need and the KillProcess handling. Hot-applied patches
     * are reported at once, while others leave a record for the monitor methods. On every path the
     * cache file is cleared before the delayed KillProcess task is scheduled.
     */
    protected boolean applyHotpatch(final DynamicReleaseEntity entity) {
        // This must run before new records are written below; otherwise the monitor methods could
        // settle an older record after a restart.
        cleanMonitorXXRecord(context, "applyHotpatch");

        final String newHotpatchVersion = entity.getDynamicReleaseVersion();
        final String newHotpatchDesc = entity.getIssueDesc();
        // Computed once and used both for the log context and for the "fromFile" record; it is "-"
        // when the summary cannot be read.
        final String newHotpatchBundleVersion = getPatchSummary(entity.getLocation());
        final String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        final String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        final String curHotpatchBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();

        SharedPreferences dynamicRelease = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        // Forced hot apply is allowed by default when the preference is absent, then may be
        // withdrawn by the two checks below.
        boolean isForce = dynamicRelease.getBoolean("hotpatch_isforce", true);
        // A non-empty version other than "0" means a patch is already active, so hot replacement
        // is refused. For example, current "12" turns isForce off, while "" or "0" keep it.
        if (isForce && !StringUtil.isEmpty(curHotpatchVersion) && !StringUtil.equals(curHotpatchVersion, "0")) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : curHotpatchVersion="+curHotpatchVersion+", is not empty.");
            isForce = false;
        }
        // On API level 24 and above, forced hot apply is always turned off.
        if (isForce && Build.VERSION.SDK_INT >= 24) {
            LoggerFactory.getTraceLogger().warn("DynamicRelease", "isForce = false : Build.VERSION.SDK_INT="+Build.VERSION.SDK_INT);
            isForce = false;
        }

        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyHotPatch(isForce=" + isForce + "), newHotpatchVersion=" + newHotpatchVersion
                + ", curHotpatchVersion=" + curHotpatchVersion + ", newHotpatchDesc=" + newHotpatchDesc + ", curHotpatchDesc=" + curHotpatchDesc
                + ", newHotpatchBundleVersion=" + newHotpatchBundleVersion + ", curHotpatchBundleVersion=" + curHotpatchBundleVersion);

        // result is the return value, and init records that AndFix accepted the patch. The
        // contain* flags say which patch kinds the package holds; hasInstantPatch and
        // instantRunHasInstantPatch say which of them can apply without a restart; isRestart and
        // needRestartProcess drive KillProcess. All start false, so an exception in the try leaves
        // result false.
        boolean result = false;
        boolean init = false;
        boolean addDexPatch = false;
        boolean hasInstantPatch = false;
        boolean containDexPatch = false;
        boolean containAndfixPatch = false;
        boolean containInstantRunPatch = false;
        boolean instantRunHasInstantPatch = false;
        boolean isRestart = false;
        boolean needRestartProcess = false, instantRunAddNewPatchAndReMakeDexElements = false;

        // The process role is read once. DexPatch work below is limited to the main process, so in
        // other processes containDexPatch stays false.
        final boolean isMainProcess = LoggerFactory.getProcessInfo().isMainProcess();
        try {

            // 清理补丁
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(false);
            // Old patches are cleaned with false before probing, and DexPatch also receives the
            // new location. The failure paths and rollback clean with true instead.
            AInstantRunManager.getInstance().cleanPatches(false);
            if (isMainProcess)
                DexPatchManager.getInstance().cleanPatches(false, false, entity.getLocation());

            // 判断是否包含 AndFix 补丁
            containAndfixPatch = AlipayAndfixManager.getInstance().getPatchManager().containAndFixPatch(entity.getLocation());

            // 判断是否包含 DexPatch 补丁
            if (isMainProcess)
                containDexPatch = DexPatchManager.getInstance().containDexPatch(entity.getLocation());

            // hasInstantPatch survives only while force is still allowed, and isForce is then
            // cleared whenever there is no hot-capable AndFix patch. From here on, isForce and
            // hasInstantPatch are always equal; for example, a package without AndFix content
            // always ends with both false.
            if (containAndfixPatch) {
                hasInstantPatch = AlipayAndfixManager.getInstance().getPatchManager().hasInstantPatch(entity.getLocation());

                if (!isForce) {
                    // 不允许热使用热修复
                    hasInstantPatch = false;
                }
            }
            if (!hasInstantPatch) {
                isForce = false;
            }

            // check has InstantRun patch
            containInstantRunPatch = AInstantRunManager.getInstance().containInstantRunPatch(entity.getLocation());
            // InstantRun's ability to apply hot is checked independently of isForce, so it can
            // still apply hot on API 24+ or when another patch is active.
            if (containInstantRunPatch) {
                instantRunHasInstantPatch = AInstantRunManager.getInstance().hasInstantPatch(entity.getLocation());
            }
            // check if InstantRun needs to restartProcess when hot applied the new patch.
            needRestartProcess = AInstantRunManager.getInstance().needRestartProcess(entity.getLocation());

            // The log context switches to the new values before any patch is added, so a hot apply
            // reports the new version at once. If anything throws, the catch block restores the
            // old values under the same condition.
            if (isForce || instantRunHasInstantPatch) {
                // 立即替换版本号信息
                LoggerFactory.getLogContext().setHotpatchVersion(newHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(newHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(newHotpatchBundleVersion);
            }

            // 添加 AndFix 补丁
            int flags = 1;
            // flags starts at 1, so a package without AndFix content never forces a restart, while
            // any other return from addNewPatch does. init is set as soon as addNewPatch returns,
            // whatever its value.
            if (containAndfixPatch) {
                flags = AlipayAndfixManager.getInstance().getPatchManager().addNewPatch(entity.getLocation(), isForce);
                init = true;
            }

            // 添加 InstantRun 补丁
            if (containInstantRunPatch) {
                // Bit 8 (256) of the returned flags sets needRestartProcess, and bit 4 (16) sets
                // instantRunAddNewPatchAndReMakeDexElements, without which result becomes false
                // below. A return of 272 sets both; a return of 0 keeps the probed restart need
                // and fails the result.
                int forceMakeElementsFlags = AInstantRunManager.getInstance().addNewPatch(entity.getLocation(), isForce || instantRunHasInstantPatch);
                if ((forceMakeElementsFlags & (1 << 8)) > 0) {
                    // 需要重启进程
                    needRestartProcess = true;
                }
                if ((forceMakeElementsFlags & (1 << 4)) > 0) {
                    instantRunAddNewPatchAndReMakeDexElements = true;
                }
            }

            // 添加 DexPatch 补丁
            if (containDexPatch) {
                // A failing DexPatch init is only logged; isSupported then decides whether
                // DexPatch is used at all.
                try {
                    // 触发 DexPatch 初始化
                    DexPatchManager.getInstance().ensureInit();
                } catch (Throwable crash) {
                    LoggerFactory.getTraceLogger().warn("DexP.HotpatchProcessor", crash);
                }

                if (DexPatchManager.getInstance().isSupported()) {
                    addDexPatch = DexPatchManager.getInstance().addPatch(entity.getLocation(), false);
                } else {
                    // When DexPatch is unsupported, the package is treated as having no DexPatch
                    // content, so the result, the record key and the KillProcess decisions all
                    // ignore it.
                    containDexPatch = false;
                }
            }

            // Quick rollback is marked whenever any part applies hot; processDynamicRelease later
            // turns a value of 1 into a forced rollback.
            if (isForce || hasInstantPatch || instantRunHasInstantPatch) {
                entity.setQuickRollback(1);
            } else {
                entity.setQuickRollback(0);
            }

            // 是否需要重启进程
            isRestart = needRestartProcess;

            // 如果 AndFix 没有成功
            if (containAndfixPatch && (flags != 1)) {
                // The restart need starts from InstantRun's need and is forced when AndFix
                // returned anything but 1. It is then cancelled outright when DexPatch was added,
                // since that last check overrides the earlier two.
                isRestart = true;
            }
            if (containDexPatch && addDexPatch) {
                isRestart = false;
            }

            // Success means every kind the package contains was added: AndFix accepted, DexPatch
            // added and the InstantRun bit 4 set. A package with none of the three passes all
            // checks and yields true.
            result = true;
            if (containAndfixPatch && !init) {
                result = false;
            }
            if (containDexPatch && !addDexPatch) {
                result = false;
            }
            if (containInstantRunPatch && !instantRunAddNewPatchAndReMakeDexElements) {
                result = false;
            }
        } catch (Throwable crash) {
            // The early log-context switch is undone only under the same condition that made it;
            // otherwise the values are left unchanged.
            if (isForce || hasInstantPatch || instantRunHasInstantPatch) {
                // 回退版本号信息
                LoggerFactory.getLogContext().setHotpatchVersion(curHotpatchVersion);
                LoggerFactory.getLogContext().setHotpatchDesc(curHotpatchDesc);
                LoggerFactory.getLogContext().setHotpatchBundleVersion(curHotpatchBundleVersion);
            }

            LoggerFactory.getTraceLogger().error("DynamicRelease", crash);
        }

        // 是否热应用
        boolean process_hot_applied = false;
        // Hot applied means AndFix or InstantRun can take effect without a restart; result still
        // decides whether this counts as success.
        if (hasInstantPatch || instantRunHasInstantPatch) {
            process_hot_applied = true;
        }

        // 无需重启且没有 DexPatch 时立即恢复 KillProcess
        boolean process_kill_now = false;
        // KillProcess is resumed at once only when no restart is needed and no DexPatch content is
        // involved.
        if (!isRestart && !containDexPatch) {
            process_kill_now = true;
        }

        // 已同步执行的 KillProcess 操作, 延迟后再执行一次.
        boolean delaySetNeedRestart = false;
        boolean delayTrigKillProcess = false;

        // On success, a hot apply is reported now; otherwise a record is left in the preferences
        // for monitorAndfixSuccess or monitorDexPatchSuccess to settle later.
        if (result) {
            if (process_hot_applied) {
                // 补丁已热应用.
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                        "Start|Download|Verify|Success", entity.getLogParams());

                // Called as (current, new), so the extra type 0 entry for the old version lists
                // description characters the old patch had and the new one lacks.
                String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(desc)) {
                    Map<String, String> logParams = entity.getLogParams();
                    logParams.put("issueDesc", desc);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);
                }

                // 立即上报一次状态.
                LoggerFactory.getLogContext().notifyClientEvent("gotoForeground", null);
                LoggerFactory.getLogContext().upload("alivereport");
            } else {
                // 保存补丁状态，用于监听补丁状态.
                String key = "andfix";
                // The record goes under "dexpatch" only for a package with DexPatch and no AndFix
                // content. Every other case uses "andfix", so monitorDexPatchSuccess never sees
                // those records.
                if (containDexPatch && !containAndfixPatch) {
                    key = "dexpatch";
                }
                // The record also stores the product version, so the monitor methods ignore it
                // after an app upgrade.
                dynamicRelease.edit().putString(key, newHotpatchVersion).putString("issueDesc", entity.issueDesc).
                        putString("fromFile", newHotpatchBundleVersion)
                        .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion()).apply();

                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put " + key + "='" + newHotpatchVersion + "', KEY_ISSUEDESC='" + entity.issueDesc
                        + "', KEY_FROM_FILE='" + newHotpatchBundleVersion + "'" + ", KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion()
                        + "'. don't load andfix immediately.");
            }

            // Without DexPatch content, the process is flagged for restart on success even after a
            // hot apply, and the flag is set again after the delay.
            if (!containDexPatch) {
                KillProcess.setNeedRestart(context, true);
                delaySetNeedRestart = true;
            }

            if (isRestart) {
                KillProcess.setNeedRestart(context, true);
                delaySetNeedRestart = true;
            }

            // This pairs with the pause in processDynamicRelease, and the resume is repeated after
            // the delay.
            if (process_kill_now) {
                KillProcess.getInstance(context).resumeKillProcess();
                delayTrigKillProcess = true;
            }
        } else {
            // 热应用且没有 DexPatch 时保存补丁状态, 否则上报失败
            if ((isForce || hasInstantPatch || instantRunHasInstantPatch) && !containDexPatch) {
                // AndFix 强制更新, 且 DexPatch 未加载
                result = true;
                // A failed check after an attempted hot apply that involved no DexPatch is still
                // returned as success. The version is recorded under "andfix", so that
                // monitorAndfixSuccess reports the real outcome later.
                dynamicRelease.edit().putString("andfix", newHotpatchVersion).putString("issueDesc", entity.issueDesc).
                        putString("fromFile", newHotpatchBundleVersion)
                        .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion()).apply();
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='" + newHotpatchVersion + "', KEY_ISSUEDESC='" + entity.issueDesc
                        + "', KEY_FROM_FILE='" + newHotpatchBundleVersion + "'" + ", KEY_CLIENT_VERSION='" + LoggerFactory.getLogContext().getProductVersion() + "'");
            } else {
                // 上报失败状态.
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), newHotpatchVersion, newHotpatchVersion, 1,
                        "Start|Download|Verify|Fail", entity.getLogParams());

                // The failure path logs the new version as failed, adds a type 0 entry when the
                // mask is non-empty, cleans every patch kind with true and returns false.
                String desc = diffTrailingDigits(curHotpatchDesc, newHotpatchDesc);
                if (!TextUtils.isEmpty(desc)) {
                    Map<String, String> logParams = entity.getLogParams();
                    logParams.put("issueDesc", desc);
                    DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);
                }

                // 删除无效的补丁信息
                AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
                AInstantRunManager.getInstance().cleanPatches(true);
                if (isMainProcess)
                    DexPatchManager.getInstance().cleanPatches(false, true);
                result = false;
            }

            // 保护KillProcess
            KillProcess.setNeedRestart(context, true);
            // Every path that reaches this point, whether a failure or a deferred success, flags a
            // restart and repeats that flag after the delay.
            delaySetNeedRestart = true;
        }

        // 清理热修复缓存
        clearHotpatchState(context);

        // 延迟设置KillProcess
        if (delaySetNeedRestart || delayTrigKillProcess) {
            // The flags are copied into finals for the runnable. By this point clearHotpatchState
            // has already tried to delete the cache, so restoreHotpatchState should not find this
            // patch again.
            final boolean final_delaySetNeedRestart = delaySetNeedRestart;
            final boolean final_delayTrigKillProcess = delayTrigKillProcess;
            // The task repeats the KillProcess calls five seconds later on the AsyncTaskExecutor,
            // using the context field captured by the runnable.
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {

                @Override
                public void run() {
                    if (final_delaySetNeedRestart) {
                        KillProcess.setNeedRestart(context, true);
                    }
                    if (final_delayTrigKillProcess) {
                        KillProcess.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }

        // This can be true even when the result checks failed, through the deferred AndFix path
        // above.
        return result;
    }

    /**
     * KillProcess is paused before anything else, and applyHotpatch or rollback decide when to
     * resume it. A non-empty pending list wins over the processed list, and only the first element
     * of either is used. Null and empty lists are handled the same way, and with both empty it
     * returns false.
     */
    @Override
    public boolean processDynamicRelease(List<DynamicReleaseEntity> alreadyProcessedResource, List<DynamicReleaseEntity> pendingProcessResource) {
        KillProcess.getInstance(context).pauseKillProcess();

        if (pendingProcessResource != null && !pendingProcessResource.isEmpty()) {
            DynamicReleaseEntity entity = pendingProcessResource.get(0);

            // 保存热修复信息到本地
            storeHotpatchState(context, entity.getDynamicReleaseVersion(), entity.getLocation(), entity.getIssueDesc());
            // The cache is written before applying so that, if the apply never reaches its
            // clearHotpatchState call, restoreHotpatchState can replay it.
            return applyHotpatch(entity);
        } else if (alreadyProcessedResource != null && !alreadyProcessedResource.isEmpty()){
            DynamicReleaseEntity entity = alreadyProcessedResource.get(0);

            // The two negations cancel. A quickRollback of 1 passes isForce true to rollback,
            // while any other value, such as 0, passes false and defers the switch through the
            // "andfix" record.
            boolean delaySetNeedRestart = true;
            if (1 == entity.getQuickRollback()) {
                delaySetNeedRestart = false;
            }
            return rollback(!delaySetNeedRestart, entity);
        }
        return false;
    }

    /**
     * Removes the active patch and returns false without doing anything when no version is active.
     * Otherwise every patch kind is cleaned with true, and the result reflects only whether that
     * cleanup threw. A forced rollback undoes AndFix and InstantRun at once and resets the log
     * context. A non-forced one records "0" under "andfix" for monitorAndfixSuccess and flags a
     * restart.
     */
    protected boolean rollback(boolean isForce, final DynamicReleaseEntity entity) {
        boolean delaySetNeedRestart = true;
        LoggerFactory.getTraceLogger().debug("DynamicRelease", "applyRollback(isForce=" + isForce + ")");

        final String curHotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        final String curHotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
        // Both empty and "0" count as no patch, the same test applyHotpatch uses when deciding
        // whether to allow a forced apply.
        if (StringUtil.isEmpty(curHotpatchVersion) || StringUtil.equals(curHotpatchVersion, "0")) {
            TraceLogger.w("DynamicRelease", "No need to rollback hotpatch: curHotpatchVersion="+curHotpatchVersion);
            return false;
        }

        boolean result = false;
        try {
            // 清理所有热修复文件
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            // DexPatch cleanup runs only in the main process, as in applyHotpatch.
            if (LoggerFactory.getProcessInfo().isMainProcess())
                DexPatchManager.getInstance().cleanPatches(false, true);
            result = true;
        } catch (Throwable crash) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", crash);
        }

        boolean process_hot_applied = false;
        if (result) {
            if (isForce) {
                // 立即回退.
                LoggerFactory.getTraceLogger().error("DynamicRelease", "Call PatchManager.rollback() now.");

                // Hot rollback: AndFix and InstantRun are rolled back in place. The success entry
                // is then logged against the version being removed, and after that the log context
                // takes the reset values "0", "0", "-".
                AlipayAndfixManager.getInstance().getPatchManager().rollback();
                AInstantRunManager.getInstance().rollback();

                Map<String, String> logParams = entity.getLogParams();
                // With an empty entity description, every non-'0' character of the current
                // description is reported; with no mask, "0" is reported.
                String desc = diffTrailingDigits(curHotpatchDesc, entity.getIssueDesc());
                if (!TextUtils.isEmpty(desc)) {
                    logParams.put("issueDesc", desc);
                } else {
                    logParams.put("issueDesc", "0");
                }
                DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Success", logParams);

                process_hot_applied = true;

                LoggerFactory.getLogContext().setHotpatchVersion("0");
                LoggerFactory.getLogContext().setHotpatchDesc("0");
                LoggerFactory.getLogContext().setHotpatchBundleVersion("-");

                // The immediate resume replaces the delayed restart flag, and only the resume is
                // repeated after the delay.
                KillProcess.getInstance(context).resumeKillProcess();
                delaySetNeedRestart = false;
            } else {
                // 不立刻回退
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Don't call PatchManager.rollback() immediately.");

                // 更新为0版本号
                context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE).edit().putString("andfix", "0")
                        .putString("clientVersion", "" + LoggerFactory.getLogContext().getProductVersion()).apply();
                // Only the version and client version are written. issueDesc and fromFile keep any
                // earlier record's values or fall back to the defaults in monitorAndfixSuccess,
                // which sets the log context to "0" when it later sees no crash.
                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Put KEY_ANDFIX='0'");

                // 保护KillProcess
                KillProcess.setNeedRestart(context, true);
            }
        } else {
            // 上报状态.
            Map<String, String> logParams = entity.getLogParams();
            // The cleanup threw: the failure is logged against the current version and the cleanup
            // is tried once more.
            String desc = diffTrailingDigits(curHotpatchDesc, entity.getIssueDesc());
            if (!TextUtils.isEmpty(desc)) {
                logParams.put("issueDesc", desc);
            } else {
                logParams.put("issueDesc", "0");
            }
            DynamicReleaseBehaveLogger.writeLog(DynamicResourceBizType.HOTPATCH.name(), curHotpatchVersion, curHotpatchVersion, 0, "Start|Fail", logParams);

            // 删除无效的补丁信息
            AlipayAndfixManager.getInstance().getPatchManager().cleanPatches(true);
            AInstantRunManager.getInstance().cleanPatches(true);
            if (LoggerFactory.getProcessInfo().isMainProcess())
                DexPatchManager.getInstance().cleanPatches(false, true);

            // 保护KillProcess
            KillProcess.setNeedRestart(context, true);
        }

        // 延迟设置KillProcess
        if (delaySetNeedRestart || process_hot_applied) {
            // Every branch that reaches here sets at least one flag, so the delayed task is always
            // scheduled: the forced path repeats the resume, and the others repeat the restart
            // flag.
            final boolean final_delaySetNeedRestart = delaySetNeedRestart;
            final boolean final_delayTrigKillProcess = process_hot_applied;
            AsyncTaskExecutor.getInstance().schedule(new Runnable() {

                @Override
                public void run() {
                    if (final_delaySetNeedRestart) {
                        KillProcess.setNeedRestart(context, true);
                    }
                    if (final_delayTrigKillProcess) {
                        KillProcess.getInstance(context).resumeKillProcess();
                    }
                }
            }, "delayKillProcess", 5, TimeUnit.SECONDS);
        }

        // True means only that the cleanup finished without throwing; for a non-forced rollback,
        // the switch to "0" happens in monitorAndfixSuccess.
        return result;
    }
}
