package com.alipay.android.phone.fulllinktracker.api;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;

import java.util.Map;

/**
 * APIs for full-link tracker.
 */
@Keep
public interface IFLApi {
    /**
     * Log exception.
     *
     * @param type      exception type.
     * @param msg       exception message.
     * @param linkId    group Id of behavior.
     * @param stackInfo stack trace info.
     */
    void logException(String type, String msg, @Nullable String linkId, @Nullable String stackInfo);

    /**
     * Log exception.
     *
     * @param type       exception type.
     * @param msg        exception message.
     * @param linkId     group Id of behavior.
     * @param stackInfo  stack trace info.
     * @param resultCode error result code.
     */
    void logException(String type, String msg, @Nullable String linkId, @Nullable String stackInfo, int resultCode);

    /**
     * Log cost of a behavior.
     *
     * @param operation  behavior name.
     * @param costTimeMs cost time in milliseconds.
     * @param linkId     group Id of behavior.
     * @param extraInfo  extra information.
     */
    void logCost(String operation, long costTimeMs, @Nullable String linkId, @Nullable String extraInfo);

    /**
     * Log cost of a behavior.
     *
     * @param operation   behavior name.
     * @param costTimeMs  cost time in milliseconds.
     * @param linkId      group Id of behavior.
     * @param extraInfo   extra information.
     * @param passthrough true to send data without staging.
     */
    void logCost(String operation, long costTimeMs, @Nullable String linkId, @Nullable String extraInfo, boolean passthrough);

    /**
     * Log the start of giving cost report.
     *
     * @param operation behavior name.
     * @param linkId    group Id of behavior.
     * @param extraInfo extra information.
     */
    void logCostStart(String operation, @Nullable String linkId, @Nullable String extraInfo);

    /**
     * Log the end of giving cost report.
     *
     * @param operation behavior name.
     * @param linkId    group Id of behavior.
     * @param extraInfo extra information.
     */
    void logCostEnd(String operation, @Nullable String linkId, @Nullable String extraInfo);

    /**
     * Log running environment information.
     *
     * @param category info category.
     * @param info     info detail.
     * @param extra    extra string info.
     * @param linkId   group Id of behavior.
     */
    void logEnvInfo(String category, String info, @Nullable String extra, @Nullable String linkId);

    /**
     * Log running environment information.
     *
     * @param category    info category.
     * @param info        info detail.
     * @param extra       extra string info.
     * @param linkId      group Id of behavior.
     * @param passthrough true to send data without staging.
     */
    void logEnvInfo(String category, String info, @Nullable String extra, @Nullable String linkId, boolean passthrough);

    /**
     * Log business information.
     *
     * @param category info category.
     * @param info     info detail.
     * @param extra    extra string info.
     * @param linkId   group Id of behavior.
     */
    void logBizInfo(String category, String info, @Nullable String extra, @Nullable String linkId);

    /**
     * Log business information.
     *
     * @param category    info category.
     * @param info        info detail.
     * @param extra       extra string info.
     * @param linkId      group Id of behavior.
     * @param passthrough true to send data without staging.
     */
    void logBizInfo(String category, String info, @Nullable String extra, @Nullable String linkId, boolean passthrough);

    /**
     * Log a batch of key-value based business information.
     *
     * @param bizInfo bizInfo entities.
     * @param seedId  seed Id.
     * @param linkId  group Id of behavior.
     */
    void logBizInfo(Map<String, String> bizInfo, @Nullable String seedId, @Nullable String linkId);

    /**
     * Log a stub.
     *
     * @param stubInfo       stub detail.
     * @param additionalInfo additional detail.
     * @param linkId         group Id of behavior.
     */
    void logStub(String stubInfo, @Nullable String additionalInfo, @Nullable String linkId);

    /**
     * Log a stub.
     *
     * @param seedId  seedId.
     * @param linkId  group Id of behavior.
     */
    void logStub(String seedId, String linkId);

    /**
     * Log a stub.
     *
     * @param stubInfo       stub detail.
     * @param costTime       cost time in milliseconds.
     * @param additionalInfo additional detail.
     * @param linkId         group Id of behavior.
     */
    void logStub(String stubInfo, long costTime, @Nullable String additionalInfo, @Nullable String linkId);

    /**
     * Log a stub.
     *
     * @param stubInfo       stub detail.
     * @param costTime       cost time in milliseconds.
     * @param additionalInfo additional detail.
     * @param linkId         group Id of behavior.
     * @param passthrough    true to send data without staging.
     */
    void logStub(String stubInfo, long costTime, @Nullable String additionalInfo, @Nullable String linkId, boolean passthrough);

    /**
     * Opens a batch for the given seed and link ids, both of which may be null. The result is
     * nullable, so callers must check for null before using it.
     */
    @Nullable
    FLBatch openBatch(@Nullable String seedId, @Nullable String linkId);
}
