/*
 * Signs a protocol through CommentUserRpcServie and, on success, records on disk under
 * showedProtocolKey that the protocol was shown. Loading runs in UNAWARE mode, with no flow tip on
 * an empty result.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentUserRpcServie;
import com.alipay.kbcomment.common.service.rpc.request.comment.ProtocolSignRpcReq;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class ProtocolRpcModel extends BaseRpcModel<CommentUserRpcServie, BaseResult, ProtocolSignRpcReq> {
    /**
     * Disk cache key under which the value "true" is written, only after a successful signing.
     */
    private static String showedProtocolKey = "ShowedProtocolForPublish";

    public ProtocolRpcModel() {
        super(CommentUserRpcServie.class, new ProtocolSignRpcReq());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.UNAWARE;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    @Override
    protected BaseResult requestData(CommentUserRpcServie service) {
        // The action is set to "Y" on every call, overwriting any value the caller set.
        mRequest.action = "Y";
        BaseResult response = service.signProtocol(mRequest);
        if (response != null) {
            if (response.success) {
                // A null or unsuccessful reply leaves the disk flag unchanged.
                DiskCacheHelper.writeToDisk("true", showedProtocolKey);
            }
        }
        return response;
    }
}
