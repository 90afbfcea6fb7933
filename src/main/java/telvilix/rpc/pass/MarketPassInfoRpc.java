package telvilix.rpc.pass;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kabaoprod.biz.mwallet.pass.manager.PassManagerV95;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

/**
 * Loads a market pass for the detail page. With a cached page on screen (hasCache) the load is
 * silent and an empty answer shows no tip; otherwise the page shows its loading view.
 */
public final class MarketPassInfoRpc extends BaseRpcModel<PassManagerV95, MarketPassInfoResult, MarketPassInfoReq> {
    public boolean hasCache;

    public MarketPassInfoRpc(MarketPassInfoReq request) {
        super(PassManagerV95.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = hasCache ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = !hasCache;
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
    protected MarketPassInfoResult requestData(PassManagerV95 service) {
        return service.queryMarketPassInfo(mRequest);
    }
}
