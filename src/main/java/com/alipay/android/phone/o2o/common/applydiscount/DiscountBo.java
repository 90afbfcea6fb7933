package com.alipay.android.phone.o2o.common.applydiscount;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountApplyRequest;
import com.alipay.mobilecsa.common.service.rpc.response.DiscountApplyResponse;

import telvilix.rpc.voucher.DiscountApplyRpc;

/**
 * Claims a discount voucher of a shop (DiscountApplyRpc) for a page and tells the page's callback
 * before and after the request and how it ended. A claim made here is never an automatic one.
 */
public class DiscountBo implements RpcExecutor.OnRpcRunnerListener<DiscountApplyResponse> {
    public interface DiscountCallback<T> {
        void beforeRpc(boolean autoApply);

        void afterRpc(boolean autoApply, T response);

        void onSuccess(T result);

        void onFail(boolean autoApply, String errorCode, boolean logged, boolean errorAlerted);

        void onCancelProtocol();
    }

    private final BaseFragmentActivity activity;
    private DiscountParam param;

    public DiscountBo(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public void doGetDiscount(DiscountParam param) {
        this.param = param;
        DiscountApplyRequest request = new DiscountApplyRequest();
        request.shopId = param.shopId == null ? "" : param.shopId;
        request.itemId = param.itemId == null ? "" : param.itemId;
        RpcExecutor executor = new RpcExecutor(new DiscountApplyRpc(request), activity);
        executor.setListener(this);
        if (param.callback != null) {
            param.callback.beforeRpc(false);
        }
        executor.run();
    }

    @Override
    public void onSuccess(RpcExecutor runner, DiscountApplyResponse response, boolean fromCache) {
        if (param.callback == null) {
            return;
        }
        param.callback.afterRpc(false, response);
        if (response != null && response.success) {
            param.callback.onSuccess(response);
        } else {
            param.callback.onFail(false, response == null ? null : response.desc, false, true);
        }
    }

    @Override
    public void onFailed(RpcExecutor runner, String exceptionCode, String errorMsg, boolean fromCache) {
        fail(errorMsg);
    }

    @Override
    public void onGwException(RpcExecutor runner, int resultCode, String desc) {
        fail(desc);
    }

    private void fail(String message) {
        if (param.callback != null) {
            param.callback.afterRpc(false, null);
            param.callback.onFail(false, message, false, true);
        }
    }
}
