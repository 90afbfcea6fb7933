/*
 * Turns the outcome of a resource processing run into cleanup, database updates, version
 * bookkeeping, behaviour logs and callback notifications. On SUCCESS or SUCCESS_NEED_RESTART it
 * removes stale version directories through OldVersionDirFilter and records applied and
 * rolled-back items in the database. It then logs each entity, notifies the callback, moves the
 * LogContext version to bizVersion, deletes the current version's cache directory and returns
 * true. Any exception in that sequence breaks out of the switch into the trailing block, which
 * logs every entity as a database failure. NOT_PROCESSED, FAILED and any other value return false.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.helper;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * 处理 DynamicReleaseProcessResult.
 */
public final class ProcessResultHandler {

    /**
     * Returns true only when the success path finishes without throwing. A false return does not
     * tell NOT_PROCESSED, FAILED, an unexpected result and a database failure apart.
     */
    public static boolean handleProcessResult(Context context, DynamicReleaseProcessResult result,
                                              String bizType, String bizVersion,
                                              List<DynamicReleaseEntity> metadataEntities,
                                              List<DynamicReleaseEntity> applyEntities,
                                              DynamicResourceBizType resourceType,
                                              IDynamicReleaseCallback mainCallback) {
        // Assigned only in the catch of the success path. The code after the switch is reached
        // only through that break, so it is always set there.
        Throwable throwable;
        switch (result) {
            case SUCCESS:
            case SUCCESS_NEED_RESTART: {

                // 清理除基础版本和当前版本外的旧缓存目录
                File rootResourceDir = new File(context.getFilesDir(),
                    resourceType.name().toLowerCase());
                String baseBundleVersion = null;
                switch (resourceType) {
                    case BUNDLE:
                        baseBundleVersion = LoggerFactory.getLogContext().getBundleVersion();
                        break;
                    case BIRDNEST:
                        baseBundleVersion = LoggerFactory.getLogContext().getBirdNestVersion();
                        break;
                    // Other resource types have no base version, so old-directory cleanup is
                    // skipped for them.
                    default:
                        // do nothing.
                }

                // A null or "0" base version skips cleanup. Otherwise every subdirectory outside
                // the base and current version paths is deleted, e.g. with base 10 and current 12,
                // directories 10 and 12 stay and 11 is removed.
                if (baseBundleVersion != null && !"0".equals(baseBundleVersion)) {
                    String baseDirPath = new File(rootResourceDir, baseBundleVersion).getAbsolutePath();
                    String currVersionPath = new File(rootResourceDir, bizVersion).getAbsolutePath();
                    File[] oldVersionDirs = rootResourceDir
                        .listFiles(new OldVersionDirFilter(baseDirPath, currVersionPath));
                    if (oldVersionDirs != null && oldVersionDirs.length > 0) {
                        for (File dir : oldVersionDirs) {
                            FileUtil.deleteFile(dir);
                            // dir.list() runs after the delete, so the log shows whatever remained
                            // in the directory afterwards.
                            TraceLogger.d("DynamicRelease", "Clear old cache files"
                                                                    + " => " + "dir: "
                                                                    + dir + ": " + "\r\n"
                                                                    + StringUtil.join(dir.list(), "\r\n"));
                        }
                    }
                }

                // Every step from the database update through cache deletion runs inside this try.
                // A throw from any of them, including logging or LogContext calls, is handled as a
                // database failure.
                try {
                    // 根据 applyEntities 和 drv 更新数据库
                    Set rollbackResIDs = RollbackItemCollector.collectRollbackItems(applyEntities, metadataEntities, true);
                    TraceLogger.d(
                        "DynamicRelease",
                        "handleBundleResult() -> applyRollbackItems="
                                + StringUtil.collection2String(rollbackResIDs));
                    DynamicReleaseDatabaseHelper.getInstance(context)
                        .updateDynamicResourceItemProcessed(bizType, bizVersion, metadataEntities,
                            applyEntities, rollbackResIDs);

                    // Log
                    if (metadataEntities != null && !metadataEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : metadataEntities) {
                            // Throughout this method, status 0 is logged for metadata entities and
                            // status 1 for applied entities.
                            DynamicReleaseBehaveLogger.writeLog(bizType, entity.resId,
                                entity.resVersion, 0,
                                "Start|Success", entity.getLogParams());
                        }
                    }
                    if (applyEntities != null && !applyEntities.isEmpty()) {
                        for (DynamicReleaseEntity entity : applyEntities) {
                            DynamicReleaseBehaveLogger
                                .writeLog(
                                    bizType,
                                    entity.resId,
                                    entity.resVersion,
                                    1,
                                    "Start|Download|Verify|Success",
                                    entity.getLogParams());
                        }
                        // onFinish fires only when there are applied entities, so a success with
                        // metadata entities alone returns true without it. It receives true only
                        // for SUCCESS_NEED_RESTART. Callback exceptions are logged and swallowed
                        // so they cannot turn the success into a database failure.
                        if (mainCallback != null) {
                            try {
                                mainCallback.onFinish(result == DynamicReleaseProcessResult.SUCCESS_NEED_RESTART);
                            } catch (Throwable callbackE) {
                                TraceLogger.w("DynamicRelease", callbackE);
                            }
                        }
                    }

                    // 更新 LogContext 中的版本号
                    if (DynamicResourceBizType.BUNDLE == resourceType) {
                        TraceLogger.w("DynamicRelease", "Update LogContext.BundleVersion"
                                                                + " : "
                                                                + LoggerFactory.getLogContext()
                                                                    .getBundleVersion() + "=>"
                                                                + bizVersion);
                        LoggerFactory.getLogContext().setBundleVersion(bizVersion);
                    } else if (DynamicResourceBizType.BIRDNEST == resourceType) {
                        TraceLogger.w("DynamicRelease", "Update LogContext.BirdNestVersion"
                                                                + " : "
                                                                + LoggerFactory.getLogContext()
                                                                    .getBirdNestVersion() + "=>"
                                                                + bizVersion);
                        LoggerFactory.getLogContext().setBirdNestVersion(bizVersion);
                    } else {
                        TraceLogger.w("DynamicRelease", "Unknown DynamicResourceBizType : "
                                                                + resourceType);
                    }

                    // 删除当前版本的缓存目录
                    File bundleCacheDir = new File(new File(context.getFilesDir(),
                        resourceType.name().toLowerCase()), bizVersion);
                    // The result of the delete is only logged, so a failed delete does not change
                    // the true return value.
                    boolean success = FileUtil.deleteFile(bundleCacheDir);
                    TraceLogger.w("DynamicRelease", success
                                                            + ", delete bundleCacheDir fail:"
                                                            + bundleCacheDir);
                    return true;
                } catch (Throwable e) {
                    throwable = e;
                    break;
                }
            }
            // Reached only as a direct case: the success block above always returns or breaks, so
            // control never falls through here.
            case NOT_PROCESSED:
                // do nothing.
                return false;
            case FAILED:
                if (mainCallback != null) {
                    try {
                        // FAILED reports error code -7 with no message.
                        mainCallback.onError(-7, null);
                    } catch (Throwable callbackE) {
                        TraceLogger.w("DynamicRelease", callbackE);
                    }
                }
                return false;
            default: {
                // Any other enum value is treated as a remote failure. It is logged with a
                // RuntimeException naming the result, reported to the callback as -8, and each
                // entity is logged as Fail_Remote.
                RuntimeException e = new RuntimeException("DynamicReleaseProcessResult:"
                                                          + result);
                LoggerFactory.getTraceLogger().error("DynamicRelease", e);
                // Log
                if (metadataEntities != null && !metadataEntities.isEmpty()) {
                    for (DynamicReleaseEntity entity : metadataEntities) {
                        DynamicReleaseBehaveLogger.writeLog(bizType, entity.resId,
                            entity.resVersion, 0,
                            "Start|Fail_Remote", e, entity.getLogParams());
                    }
                }

                // Exceptions from the callback call are logged and do not stop the applied-entity
                // logging below.
                try {
                    mainCallback.onError(-8, e.getMessage());
                } catch (Throwable callbackE) {
                    TraceLogger.w("DynamicRelease", callbackE);
                }

                if (applyEntities != null && !applyEntities.isEmpty()) {
                    for (DynamicReleaseEntity entity : applyEntities) {
                        DynamicReleaseBehaveLogger.writeLog(bizType, entity.resId,
                            entity.resVersion, 1,
                            "Start|Download|Verify|Fail_Remote", e,
                            entity.getLogParams());
                    }
                }
                return false;
            }
        }

        // 数据库更新失败
        if (metadataEntities != null && !metadataEntities.isEmpty()) {
            for (DynamicReleaseEntity entity : metadataEntities) {
                DynamicReleaseBehaveLogger.writeLog(bizType, entity.resId, entity.resVersion,
                    0,
                    "Start|Fail_Database", throwable,
                    entity.getLogParams());
            }
        }

        // Log
        if (applyEntities != null && !applyEntities.isEmpty()) {
            for (DynamicReleaseEntity entity : applyEntities) {
                DynamicReleaseBehaveLogger.writeLog(bizType, entity.resId, entity.resVersion,
                    1,
                    "Start|Download|Verify|Fail_Database", throwable,
                    entity.getLogParams());
                // onError(-6, ...) runs once per applied entity inside this loop, so three applied
                // entities mean three error calls. With no applied entities the callback is not
                // notified at all.
                if (mainCallback != null) {
                    try {
                        mainCallback.onError(-6,
                            throwable.getMessage());
                    } catch (Throwable callbackE) {
                        TraceLogger.w("DynamicRelease", callbackE);
                    }
                }
            }
        }
        LoggerFactory.getTraceLogger().error("DynamicRelease", throwable);
        return false;
    }
}
