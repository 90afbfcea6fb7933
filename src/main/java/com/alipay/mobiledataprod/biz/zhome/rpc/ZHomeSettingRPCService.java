package com.alipay.mobiledataprod.biz.zhome.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.req.BaseReqPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.req.SetIgnoreSceCodeListReqPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp.BaseRespPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp.FetchIgnoreSceCodeListRespPB;

/**
 * The moments feed settings (RPC facade).
 */
public interface ZHomeSettingRPCService {
    @OperationType("alipay.mobiledataprod.zhome.fetchIgnoreSceCodeList")
    FetchIgnoreSceCodeListRespPB fetchIgonreSceCodeList(BaseReqPB request);

    @OperationType("alipay.mobiledataprod.zhome.setIgnoreSceCodeList")
    BaseRespPB setIgnoreSceCodeList(SetIgnoreSceCodeListReqPB request);
}
