/*
 * Receives the result of the market voucher query started by
 * PassDetailDataLoader.requestMarketVoucherInfo and reports it back to that loader. A success
 * whose voucherInfoNew string is non-empty passes the result code and the voucher object to the
 * loader, then stores that voucher on disk under the loader's cache key. Failures go to
 * onRpcFailed, and gateway exceptions are only logged.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.activity.v2;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.model.VoucherInfoNew;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.mobile.alipassapp.biz.rpc.MarketPassInfoModel;

final class MarketPassInfoListener implements RpcExecutor.OnRpcRunnerListener {
    final PassDetailDataLoader loader;
    final MarketPassInfoModel model;

    MarketPassInfoListener(PassDetailDataLoader loader, MarketPassInfoModel model) {
        this.loader = loader;
        this.model = model;
    }

    public final void onSuccess(RpcExecutor rpcExecutor, Object msg, boolean fromCache) {
        if (msg instanceof MarketPassInfoResult) {
            // With an empty voucherInfoNew string, nothing reaches the loader and the cache is
            // left as it was.
            if (!TextUtils.isEmpty(((MarketPassInfoResult) msg).voucherInfoNew)) {
                // The voucher object is read from the model this listener was built with, not from
                // the response message.
                VoucherInfoNew voucherInfo = model.voucherInfo;
                loader.onVoucherInfoResult(((MarketPassInfoResult) msg).resultCode, voucherInfo);
                // The write comes after the loader callback, under the same key that checkCache
                // reads, so a later opening of this pass can show it before the server answers.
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
