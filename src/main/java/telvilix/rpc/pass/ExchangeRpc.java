package telvilix.rpc.pass;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/** Exchanges the pass, behind a cancelable loading dialog. */
public final class ExchangeRpc extends BaseRpcModel<PassManagerV95, ExchangeResult, ExchangeReq> {
    public ExchangeRpc(ExchangeReq request) {
        super(PassManagerV95.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    public String getResultCode() {
        return getResponse() == null ? "" : getResponse().resultCode;
    }

    @Override
    public String getResultDesc() {
        return getResponse() == null ? "" : getResponse().resultView;
    }

    @Override
    protected ExchangeResult requestData(PassManagerV95 service) {
        return service.exchange(mRequest);
    }
}
