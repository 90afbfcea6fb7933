/*
 * Contract for turning track points into monitor logs. It covers transaction start, record,
 * rollback and end calls keyed by transaction id, single-node logging, gates for link matching and
 * report sampling, and a preProcess step that enriches a point.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import android.support.annotation.Keep;

import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;

@Keep
public interface ILogProcessor {
    public void startTransaction(String transactionId, String linkName, String calculateRule);

    public void rollbackTransaction(String transactionId);

    public void endTransaction(String transactionId);

    public void recordTransaction(String transactionId, String subType, long seq, boolean drop, TrackPoint trackPoint);

    public void logNode(TrackPoint trackPoint);

    public boolean allowMatchNewLink(TrackPoint trackPoint);

    public boolean allowReportNode(TrackPoint trackPoint, int grayPercent);

    public void preProcess(TrackPoint trackPoint);
}
