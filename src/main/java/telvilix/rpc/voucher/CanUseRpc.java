package telvilix.rpc.voucher;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseRequest;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountCanUseResponse;
import com.alipay.mobilecsa.common.service.rpc.service.VoucherService;

/** Asks whether the voucher can be used now; the page shows its own button loading meanwhile. */
public final class CanUseRpc extends BaseRpcModel<VoucherService, DiscountCanUseResponse, DiscountCanUseRequest> {
    public CanUseRpc(DiscountCanUseRequest request) {
        super(VoucherService.class, request);
    }

    @Override
    protected DiscountCanUseResponse requestData(VoucherService service) {
        return service.canUse(mRequest);
    }
}
