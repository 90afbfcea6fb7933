package com.alipay.mobilechat.biz.outservice.rpc.api;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilechat.biz.outservice.rpc.pb.request.EggConfigReqPB;
import com.alipay.mobilechat.biz.outservice.rpc.pb.response.EggConfigListResultPB;

/**
 * The chat eggs' config server: hands the egg list newer than the version the client holds.
 * The operation name is made from the method (the callers do not show the server's).
 */
public interface EggConfigRpcServicePb {
    @OperationType("alipay.mobilechat.queryEggConfig")
    EggConfigListResultPB queryEggConfig(EggConfigReqPB req);
}
