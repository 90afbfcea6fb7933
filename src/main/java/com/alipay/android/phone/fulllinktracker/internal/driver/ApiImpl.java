package com.alipay.android.phone.fulllinktracker.internal.driver;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.component.operator.BatchSubmitter;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;
import com.alipay.android.phone.fulllinktracker.api.data.ModuleSetup;
import com.alipay.android.phone.fulllinktracker.api.util.FLConstants;
import com.alipay.android.phone.fulllinktracker.api.util.Lazy;
import com.alipay.android.phone.fulllinktracker.internal.chain.PointChain;
import com.alipay.android.phone.fulllinktracker.internal.chain.TrackPoint;
import com.alipay.android.phone.fulllinktracker.internal.log.LogManager;

import java.util.Map;

/**
 * The tracker's API once it is set up: each record goes, as a batch, onto the point of the page it
 * names (by link id, or the newest page when none is given), on the tracker's handler, in posting
 * order. A passthrough record goes onto a copy of that point that is reported at once.
 */
public final class ApiImpl implements IFLApi {

    private static final String TAG = "FLink.Api";

    private final Lazy<Handler> handler;
    private final PointChain chain;
    private final LogManager logManager;
    private final IFLLog log;
    private final ModuleSetup moduleSetup;

    private final BatchSubmitter staged = new BatchSubmitter() {
        @Override
        public void submit(FLBatch data) {
            post(data, false);
        }
    };

    private final BatchSubmitter passthrough = new BatchSubmitter() {
        @Override
        public void submit(FLBatch data) {
            post(data, true);
        }
    };

    public ApiImpl(Lazy<Handler> handler, PointChain chain, LogManager logManager, IFLLog log,
                   ModuleSetup moduleSetup) {
        this.handler = handler;
        this.chain = chain;
        this.logManager = logManager;
        this.log = log;
        this.moduleSetup = moduleSetup;
    }

    private FLBatch batch(String seedId, String linkId, boolean passthroughed) {
        return new FLBatch(passthroughed ? passthrough : staged, seedId, linkId);
    }

    private IFLApiAspect aspect() {
        return moduleSetup != null ? moduleSetup.aspect : null;
    }

    private void post(final FLBatch data, final boolean passthroughed) {
        if (data.getData().isEmpty()) {
            return;
        }
        handler.get().post(new Runnable() {
            @Override
            public void run() {
                try {
                    TrackPoint point = chain.obtainTargetPoint(data.getLinkId(), data.getPageId(), Long.MAX_VALUE);
                    if (point == null) {
                        log.w(TAG, "can't find target point, linkId: " + data.getLinkId());
                        return;
                    }
                    TrackPoint target = point;
                    if (passthroughed) {
                        target = point.copy(point.type);
                        target.buckets = new SparseArrayCompat<>(4);
                        target.linked = false;
                    }
                    for (FLBatch.Node<String, Object> node : data.getData()) {
                        apply(target, node);
                    }
                    if (passthroughed) {
                        logManager.triggerForceLogSingleNode(target);
                    }
                } catch (Throwable e) {
                    log.e(TAG, "Unhandled error.", e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void apply(TrackPoint point, FLBatch.Node<String, Object> node) {
        switch (node.type) {
            case FLConstants.CHAIN_POINT_DATA_SHAPE_STUB:
                point.putLong(node.k, (Long) node.v, true);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_COST:
            case FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_WHOLE:
                point.setPairValue(node.k, 4, (Long) node.v, true);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_START:
                point.setPairValue(node.k, 2, (Long) node.v, true);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_COST_FOR_END:
                point.setPairValue(node.k, 3, (Long) node.v, true);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_BIZ_INFO:
                point.putString(node.k, (String) node.v, true);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_REPEATABLE_BIZ_INFO:
                point.addStringMap((Map<String, String>) node.v);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_EXCEPTION:
                point.addStringPair(node.k, (String) node.v);
                break;
            case FLConstants.CHAIN_POINT_DATA_SHAPE_ENV_INFO:
                point.putAttribute(node.k, (String) node.v, true);
                break;
            default:
                break;
        }
    }

    @Override
    public final void logException(String type, String msg, String linkId, String stackInfo) {
        batch(null, linkId, false).addException(type, msg).commit();
    }

    @Override
    public final void logException(String type, String msg, String linkId, String stackInfo, int resultCode) {
        batch(null, linkId, false).addException(type, msg)
                .addException(type + "_resultCode", Integer.toString(resultCode)).commit();
    }

    @Override
    public final void logCost(String operation, long costTimeMs, String linkId, String extraInfo) {
        logCost(operation, costTimeMs, linkId, extraInfo, false);
    }

    @Override
    public final void logCost(String operation, long costTimeMs, String linkId, String extraInfo, boolean passthrough) {
        if (TextUtils.isEmpty(operation)) {
            return;
        }
        if (aspect() != null) {
            aspect().logCost(operation, costTimeMs, linkId, extraInfo);
        }
        batch(null, linkId, passthrough).addCost(operation, costTimeMs).commit();
    }

    @Override
    public final void logCostStart(String operation, String linkId, String extraInfo) {
        batch(null, linkId, false).addCostStart(operation, SystemClock.elapsedRealtime()).commit();
    }

    @Override
    public final void logCostEnd(String operation, String linkId, String extraInfo) {
        batch(null, linkId, false).addCostEnd(operation, SystemClock.elapsedRealtime()).commit();
    }

    @Override
    public final void logEnvInfo(String category, String info, String extra, String linkId) {
        logEnvInfo(category, info, extra, linkId, false);
    }

    @Override
    public final void logEnvInfo(String category, String info, String extra, String linkId, boolean passthrough) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (aspect() != null) {
            aspect().logEnvInfo(category, info, linkId, extra);
        }
        batch(null, linkId, passthrough).addEnvInfo(category, info).commit();
    }

    @Override
    public final void logBizInfo(String category, String info, String extra, String linkId) {
        logBizInfo(category, info, extra, linkId, false);
    }

    @Override
    public final void logBizInfo(String category, String info, String extra, String linkId, boolean passthrough) {
        if (TextUtils.isEmpty(category)) {
            return;
        }
        if (aspect() != null) {
            aspect().logBizInfo(category, info, linkId, extra);
        }
        batch(null, linkId, passthrough).addBizInfo(category, info).commit();
    }

    @Override
    public final void logBizInfo(Map<String, String> bizInfo, String seedId, String linkId) {
        if (bizInfo != null && !bizInfo.isEmpty()) {
            batch(seedId, linkId, false).addBizInfo(bizInfo).commit();
        }
    }

    @Override
    public final void logStub(String stubInfo, String additionalInfo, String linkId) {
        logStub(stubInfo, SystemClock.elapsedRealtime(), additionalInfo, linkId, false);
    }

    @Override
    public final void logStub(String seedId, String linkId) {
        logStub(seedId, SystemClock.elapsedRealtime(), null, linkId, false);
    }

    @Override
    public final void logStub(String stubInfo, long costTime, String additionalInfo, String linkId) {
        logStub(stubInfo, costTime, additionalInfo, linkId, false);
    }

    @Override
    public final void logStub(String stubInfo, long costTime, String additionalInfo, String linkId, boolean passthrough) {
        if (TextUtils.isEmpty(stubInfo)) {
            return;
        }
        if (aspect() != null) {
            aspect().logStub(stubInfo, costTime, linkId, additionalInfo);
        }
        batch(null, linkId, passthrough).addStub(stubInfo, costTime).commit();
    }

    @Override
    public final FLBatch openBatch(String seedId, String linkId) {
        return batch(seedId, linkId, false);
    }
}
