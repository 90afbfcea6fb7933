package com.alipay.kbcontentprod.common.service.rpc.request;

public class HeadlineSearchGuessWordsRpcReq {
    public String cityCode;
    public String keyword;
    public double latitude;
    public double longitude;
}
