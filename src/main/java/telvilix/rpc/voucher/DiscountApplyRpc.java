package telvilix.rpc.voucher;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.DiscountApplyRequest;
import com.alipay.mobilecsa.common.service.rpc.response.DiscountApplyResponse;
import com.alipay.mobilecsa.common.service.rpc.service.VoucherService;

/** Obtains a discount voucher for the user; the page shows its own button loading meanwhile. */
public final class DiscountApplyRpc extends BaseRpcModel<VoucherService, DiscountApplyResponse, DiscountApplyRequest> {
    public DiscountApplyRpc(DiscountApplyRequest request) {
        super(VoucherService.class, request);
    }

    @Override
    protected DiscountApplyResponse requestData(VoucherService service) {
        return service.applyDiscount(mRequest);
    }
}
