package com.alipay.mobileapp.biz.rpc.taobao.bind.vo;

import java.io.Serializable;

public class BindTaobaoReq implements Serializable {
    public String userId;
}
