package com.alipay.android.phone.fulllinktracker.internal.driver;

import com.alipay.android.phone.fulllinktracker.api.IFLApi;
import com.alipay.android.phone.fulllinktracker.api.component.operator.BatchSubmitter;
import com.alipay.android.phone.fulllinktracker.api.data.FLBatch;

import java.util.Map;

/** The tracker's API before it is set up: every record is dropped. */
public final class NoopApi implements IFLApi {

    private static final BatchSubmitter DROP = new BatchSubmitter() {
        @Override
        public void submit(FLBatch data) {
        }
    };

    @Override
    public final void logException(String type, String msg, String linkId, String stackInfo) {
    }

    @Override
    public final void logException(String type, String msg, String linkId, String stackInfo, int resultCode) {
    }

    @Override
    public final void logCost(String operation, long costTimeMs, String linkId, String extraInfo) {
    }

    @Override
    public final void logCost(String operation, long costTimeMs, String linkId, String extraInfo, boolean passthrough) {
    }

    @Override
    public final void logCostStart(String operation, String linkId, String extraInfo) {
    }

    @Override
    public final void logCostEnd(String operation, String linkId, String extraInfo) {
    }

    @Override
    public final void logEnvInfo(String category, String info, String extra, String linkId) {
    }

    @Override
    public final void logEnvInfo(String category, String info, String extra, String linkId, boolean passthrough) {
    }

    @Override
    public final void logBizInfo(String category, String info, String extra, String linkId) {
    }

    @Override
    public final void logBizInfo(String category, String info, String extra, String linkId, boolean passthrough) {
    }

    @Override
    public final void logBizInfo(Map<String, String> bizInfo, String seedId, String linkId) {
    }

    @Override
    public final void logStub(String stubInfo, String additionalInfo, String linkId) {
    }

    @Override
    public final void logStub(String seedId, String linkId) {
    }

    @Override
    public final void logStub(String stubInfo, long costTime, String additionalInfo, String linkId) {
    }

    @Override
    public final void logStub(String stubInfo, long costTime, String additionalInfo, String linkId, boolean passthrough) {
    }

    @Override
    public final FLBatch openBatch(String seedId, String linkId) {
        return new FLBatch(DROP, seedId, linkId);
    }
}
