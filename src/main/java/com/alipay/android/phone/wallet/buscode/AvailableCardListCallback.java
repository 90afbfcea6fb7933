/*
 * Receives the result of the available card list query and reports to a CompletionGate under flag
 * 2. A successful reply stores its card list in the gate's secondary slot, which
 * CardListGateListener later reads next to primary. Other replies and RPC errors go to the
 * presenter's handlers, and flag 2 is added on every path.
 */
package com.alipay.android.phone.wallet.buscode;

import com.alipay.android.phone.wallet.buscode.network.CompletionGate;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.dao.response.QueryCardListResponse;
import com.alipay.mobile.common.logging.api.LoggerFactory;

final class AvailableCardListCallback implements SimpleRpcHelper.ResultCallback {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    AvailableCardListCallback(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void onError(int code, String msg) {
        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                "Query available card list error, code: " + code + ", msg: " + msg);
        presenter.handleRpcError(code, msg);
        gate.addFlag(2);
    }

    @Override
    public final void onSuccess(Object response) {
        QueryCardListResponse queryCardListResponse = (QueryCardListResponse) response;
        // Success needs a non-null base info whose success flag is true. A missing base info
        // counts as failure.
        if (queryCardListResponse.baseRPCResponseInfo != null
                && queryCardListResponse.baseRPCResponseInfo.success) {
            gate.secondary = queryCardListResponse.virtualCardInfoList;
            gate.addFlag(2);
            return;
        }
        presenter.handleResponse(queryCardListResponse);
        gate.addFlag(2);
    }
}
