/*
 * Groups result-callback contracts under one marker interface. CommonCallback is the base, with
 * success, error, cancellation and finish hooks. The cache, prepare, progress, proxy-cache and
 * typed variants extend it with one or three extra hooks each, while Cancelable and Callable stand
 * apart from that hierarchy.
 */
package com.alipay.android.phone.wear.common;

import java.lang.reflect.Type;

/**
 * Usage:
 * class UiCallback<ResultType> implements Callback$CommonCallback<ResultType>
 */
public interface Callback {

    /**
     * Usage:
     * Callback$CacheCallback<ResultType> extends Callback$CommonCallback<ResultType>
     */
    public interface CacheCallback<ResultType> extends Callback.CommonCallback<ResultType> {

        boolean onCache(ResultType result);
    }

    public interface Callable<ResultType> {

        void call(ResultType result);
    }

    public interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * Unchecked, so it can be thrown without being declared; CommonCallback.onCancelled takes it
     * as its argument.
     */
    public class CancelledException extends RuntimeException {

        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }

    public interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(Callback.CancelledException cex);

        void onFinished();
    }

    public interface PrepareCallback<PrepareType, ResultType> extends Callback.CommonCallback<ResultType> {
        /**
         * Maps a PrepareType value to the ResultType this callback is parameterized with.
         */
        ResultType prepare(PrepareType rawData);
    }

    /**
     * Usage:
     * Callback$ProgressCallback<ResultType> extends Callback$CommonCallback<ResultType>
     */
    public interface ProgressCallback<ResultType> extends Callback.CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        /**
         * Reports total and current amounts as longs, plus a flag telling whether the transfer is
         * a download.
         */
        void onLoading(long total, long current, boolean isDownloading);
    }

    /**
     * Usage:
     * Callback$ProxyCacheCallback<ResultType> extends Callback$CacheCallback<ResultType>
     */
    public interface ProxyCacheCallback<ResultType> extends Callback.CacheCallback<ResultType> {

        /**
         * Extends CacheCallback with one more boolean query.
         */
        boolean onlyCache();
    }

    /**
     * Usage:
     * Callback$TypedCallback<ResultType> extends Callback$CommonCallback<ResultType>
     */
    public interface TypedCallback<ResultType> extends Callback.CommonCallback<ResultType> {

        /**
         * Exposes a reflection Type, so the result type can be read at runtime despite generic
         * erasure.
         */
        Type getLoadType();
    }
}
