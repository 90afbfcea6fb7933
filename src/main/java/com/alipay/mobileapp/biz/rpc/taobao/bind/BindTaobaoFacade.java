package com.alipay.mobileapp.biz.rpc.taobao.bind;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileapp.biz.rpc.taobao.bind.vo.BindTaobaoReq;
import com.alipay.mobileapp.biz.rpc.taobao.bind.vo.BindTaobaoRes;

public interface BindTaobaoFacade {

    @OperationType("alipay.client.bindTaobao")
    BindTaobaoRes bindTaobao(BindTaobaoReq req);
}
