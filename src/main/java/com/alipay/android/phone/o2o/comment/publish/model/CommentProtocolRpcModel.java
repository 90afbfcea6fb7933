/*
 * RPC model that signs the comment protocol through CommentUserRpcServie.signProtocol. requestData
 * marks the request with action "Y". On a non-null successful result it writes "true" to the disk
 * cache under showedProtocolKey; otherwise nothing is written and the result is returned as is.
 * getRpcRunConfig takes the base configuration, sets loading mode UNAWARE, and turns off the flow
 * tip for empty results.
 */
package com.alipay.android.phone.o2o.comment.publish.model;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentUserRpcServie;
import com.alipay.kbcomment.common.service.rpc.request.comment.ProtocolSignRpcReq;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class CommentProtocolRpcModel extends BaseRpcModel<CommentUserRpcServie, BaseResult, ProtocolSignRpcReq> {
    /**
     * Static and shared by every instance, so every successful sign writes to the same cache
     * entry.
     */
    private static String showedProtocolKey = "ShowedProtocolForPublish";

    public CommentProtocolRpcModel() {
        super(CommentUserRpcServie.class, new ProtocolSignRpcReq());
    }

    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig runConfig = super.getRpcRunConfig();
        runConfig.loadingMode = LoadingMode.UNAWARE;
        runConfig.showFlowTipOnEmpty = false;
        return runConfig;
    }

    /**
     * The action is set on the shared request object before each call, so repeated runs always
     * send "Y".
     */
    protected BaseResult requestData(CommentUserRpcServie service) {
        this.mRequest.action = "Y";
        BaseResult baseResult = service.signProtocol(this.mRequest);
        if (baseResult != null && baseResult.success) {
            DiskCacheHelper.writeToDisk("true", showedProtocolKey);
        }
        return baseResult;
    }
}
