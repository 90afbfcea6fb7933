/*
 * Validates the items of a dynamic resource command before it is processed. isItemValid checks one
 * item's required fields and writes a Start|Fail_Server log for each rejection. verifyAllItems
 * applies that check to every item. verifyAndSyncVersion also asks the database whether each apply
 * or rollback is legal, and on rejection aligns the LogContext version with bizVersion. Both list
 * checks stop at the first invalid item.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.Iterator;

/**
 * 资源校验工具
 */
public final class ResourceChecker {

    /**
     * 校验每个 DynamicResourceItem 本身是否完整，并通过数据库检查其应用（resStatus=1）或回滚（resStatus=0）操作是否合法。
     * 任一元素不合法时，把 LogContext 中对应业务类型的版本号设为 bizVersion。
     */
    public static boolean verifyAndSyncVersion(Context context, DynamicResourceInfo info,
                                               String bizType, String bizVersion) {
        // A null or empty item list returns false at once, without touching the database or
        // LogContext.
        boolean isItemValid = info.item != null && !info.item.isEmpty();
        if (isItemValid) {
            Iterator<DynamicResourceItem> iterator = info.item.iterator();
            // The loop ends at the first invalid item, so later items are neither checked nor
            // logged.
            while (isItemValid && iterator.hasNext()) {
                DynamicResourceItem item = iterator.next();
                if (isItemValid(bizType, item)) {
                    // A structural failure rejects the item before the database is queried. Any
                    // status other than 0 or 1 is rejected here even when isItemValid accepted it.
                    switch (item.resStatus) {
                        case 0:
                            isItemValid = DynamicReleaseDatabaseHelper.getInstance(context)
                                .checkRollbackOperationLegal(context, bizType, item.resId,
                                    item.resVersion);
                            break;
                        case 1:
                            isItemValid = DynamicReleaseDatabaseHelper.getInstance(context)
                                .checkApplyOperationLegal(context, bizType, item.resId,
                                    item.resVersion);
                            break;
                        default:
                            isItemValid = false;
                    }
                } else {
                    isItemValid = false;
                }
            }
            // 设置版本号
            if (!isItemValid) {
                LogContext logContext = LoggerFactory.getLogContext();
                // The enum on info, not the bizType string, picks which version to set. The setter
                // runs only when the value differs, and other types leave LogContext unchanged.
                if (info.bizType == DynamicResourceBizType.BUNDLE
                    && !StringUtil.equals(bizVersion, logContext.getBundleVersion())) {
                    logContext.setBundleVersion(bizVersion);
                } else if (info.bizType == DynamicResourceBizType.BIRDNEST
                           && !StringUtil.equals(bizVersion, logContext.getBirdNestVersion())) {
                    logContext.setBirdNestVersion(bizVersion);
                }
            }
        }
        return isItemValid;
    }

    /**
     * A structural check only, with no database access and no version change. A null or empty list
     * is logged as a warning and returns false.
     */
    public static boolean verifyAllItems(DynamicResourceInfo info, String bizType, String bizVersion) {
        boolean isItemValid = info.item != null && !info.item.isEmpty();
        if (isItemValid) {
            Iterator<DynamicResourceItem> iterator = info.item.iterator();
            while (isItemValid && iterator.hasNext()) {
                DynamicResourceItem item = iterator.next();
                isItemValid = isItemValid(bizType, item);
            }
        } else {
            TraceLogger.w("DynamicRelease", "checkCmd(info=" + info + ", drt=" + bizType
                                                    + ", drv=" + bizVersion + ")");
        }
        return isItemValid;
    }

    /**
     * Checks fields in a fixed order and logs an IllegalArgumentException naming the first missing
     * field.
     */
    public static boolean isItemValid(String bizType, DynamicResourceItem item) {
        // 扫码下发的资源和回滚操作（resStatus=0）不用校验
        boolean isItemValid;
        if ((item != null)
            && (!"action.dynamic.release.barcode".equals(item.issueDesc))) {
            // 1.基本校验
            if (!TextUtils.isEmpty(item.resId)
                && !TextUtils.isEmpty(item.resVersion)) {
                // Any non-zero status, including values other than 1, goes through the content
                // checks below.
                if (item.resStatus != 0) {
                    // 2.完整性校验
                    if (TextUtils.isEmpty(item.fileMD5)) {
                        isItemValid = false;
                        DynamicReleaseBehaveLogger
                            .writeLog(
                                bizType,
                                item.resId,
                                item.resVersion,
                                item.resStatus,
                                "Start|Fail_Server",
                                new IllegalArgumentException("Invalid " + item
                                                             + ": item.fileMD5 is empty."),
                                item.getLogParams());
                    } else {
                        // At least one of fileContent or fileUrl must be non-empty: empty content
                        // with a URL passes, and both empty fails.
                        isItemValid = !(TextUtils.isEmpty(item.fileContent) && TextUtils
                            .isEmpty(item.fileUrl));
                        if (isItemValid) {
                            // 3.数据一致性检查（diffContent、diffMD5）
                            if (!TextUtils.isEmpty(item.diffContent)
                                || !TextUtils.isEmpty(item.diffUrl)) {
                                isItemValid = "action.dynamic.release.barcode"
                                    .equals(item.issueDesc);
                                isItemValid = isItemValid || !TextUtils.isEmpty(item.diffMD5);
                                if (!isItemValid) {
                                    DynamicReleaseBehaveLogger
                                        .writeLog(
                                            bizType,
                                            item.resId,
                                            item.resVersion,
                                            item.resStatus,
                                            "Start|Fail_Server",
                                            new IllegalArgumentException(
                                                "Invalid "
                                                        + item
                                                        + ": item.diffMD5 is empty, while item.diffContent||item.diffUrl is not empty."),
                                            item.getLogParams());
                                }
                            }
                        } else {
                            DynamicReleaseBehaveLogger.writeLog(bizType, item.resId,
                                item.resVersion, item.resStatus,
                                "Start|Fail_Server",
                                new IllegalArgumentException("Invalid " + item
                                                             + ": item.fileContent&&item.fileUrl is empty."),
                                item.getLogParams());
                        }
                    }
                } else {
                    isItemValid = true;
                }
            } else {
                isItemValid = false;
                // The log uses the item's own resId and resVersion, even when one of them is
                // empty.
                DynamicReleaseBehaveLogger.writeLog(bizType, item.resId, item.resVersion,
                    item.resStatus, "Start|Fail_Server",
                    new IllegalArgumentException("Invalid item : " + item
                                                 + ", item.resId or item.resVersion is empty."),
                    item.getLogParams());
            }
        } else {
            // Here the item is either null or barcode-issued, so this gives false for null and
            // true for a barcode item without inspecting it.
            isItemValid = item != null;
        }
        return isItemValid;
    }

}
