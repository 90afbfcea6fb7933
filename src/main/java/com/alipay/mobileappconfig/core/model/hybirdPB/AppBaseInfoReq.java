package com.alipay.mobileappconfig.core.model.hybirdPB;

/** Asks for apps' base info and, with it, their packages. */
public class AppBaseInfoReq {
    public int reqType;
    public BaseInfoReq baseInfoReq;
    public PackInfoReq packInfoReq;
}
