package com.alipay.ccrapp.model.rpc;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;

/** Carries a server response with its result status and memo copied onto the wrapper. */
public class MobileProdRespWrap extends BaseRespVO {
    public Object realResp;
}
