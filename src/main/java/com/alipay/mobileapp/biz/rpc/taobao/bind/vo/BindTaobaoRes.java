package com.alipay.mobileapp.biz.rpc.taobao.bind.vo;

import java.io.Serializable;

/** Result of a taobao bind; passed to AliuserBindActivity as the "bindToken" extra. */
public class BindTaobaoRes implements Serializable {
    public String resultCode;
    public String memo;
    public String btnMemo;
    public String txtMemo;
    public String taobaoId;
}
