/*
 * Receives the result of the plain voucher query started by
 * PassDetailDataLoader.requestVoucherInfo. It reports back just as the market listener does. On a
 * success with a non-empty voucherInfoNew string, the task's voucher and the result code go to
 * onVoucherInfoResult and the voucher is written to disk under the loader's cache key. Failures go
 * to onRpcFailed, and gateway exceptions are logged.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.alipassapp.biz.rpc.PassInfoTask;

final class PassInfoListener implements RpcExecutor.OnRpcRunnerListener {
    final PassDetailDataLoader loader;
    final PassInfoTask task;

    PassInfoListener(PassDetailDataLoader loader, PassInfoTask task) {
        this.loader = loader;
        this.task = task;
    }

    public final void onSuccess(RpcExecutor rpcExecutor, Object msg, boolean fromCache) {
        if (msg instanceof PassInfoResult) {
            if (!TextUtils.isEmpty(((PassInfoResult) msg).voucherInfoNew)) {
                // The voucher is taken from the task this listener holds, not from the response
                // message.
                VoucherInfoNew voucherInfo = task.voucherInfo;
                loader.onVoucherInfoResult(((PassInfoResult) msg).resultCode, voucherInfo);
                // Written after the loader callback and under the key that checkCache reads.
                DiskCacheHelper.asyncWriteToDisk(voucherInfo, loader.getCacheKey());
            }
        } else {
            loader.logger.warn("Should not be here.");
        }
    }

    public final void onFailed(RpcExecutor rpcExecutor, String errCode, String errMsg, boolean fromCache) {
        loader.onRpcFailed(errCode, errMsg);
    }

    public final void onGwException(RpcExecutor rpcExecutor, int code, String msg) {
        loader.logRpcGwException(code, msg);
    }

}
