package telvilix.rpc.voucher;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.share.IdRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.VoucherService;

/** Asks the server about the user's voucher instance of the pass (by its id); on success the page reloads. */
public final class InstanceRpc extends BaseRpcModel<VoucherService, BaseRpcResponse, IdRequest> {
    public InstanceRpc(IdRequest request) {
        super(VoucherService.class, request);
    }

    @Override
    protected BaseRpcResponse requestData(VoucherService service) {
        return service.instance(mRequest);
    }
}
