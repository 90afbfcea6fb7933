package telvilix.rpc.voucher;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseRequest;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OPurchaseResponse;
import com.alipay.mobilecsa.common.service.rpc.service.VoucherService;

/**
 * Loads an item's voucher for the detail page. With a cached page on screen (hasCache) the load is
 * silent and an empty answer shows no tip; otherwise the page shows its loading view.
 */
public final class PurchaseRpc extends BaseRpcModel<VoucherService, O2OPurchaseResponse, O2OPurchaseRequest> {
    public boolean hasCache;

    public PurchaseRpc(O2OPurchaseRequest request) {
        super(VoucherService.class, request);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = hasCache ? LoadingMode.SILENT : LoadingMode.CANCELABLE_LOADING;
        config.showFlowTipOnEmpty = !hasCache;
        return config;
    }

    @Override
    protected O2OPurchaseResponse requestData(VoucherService service) {
        return service.purchase(mRequest);
    }
}
