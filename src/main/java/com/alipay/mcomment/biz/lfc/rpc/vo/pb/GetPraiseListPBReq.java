package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetPraiseListPBReq {
    public LFCPBObjectInfo objectInfo;
    /** userId of the last praise already shown; null for the first page. */
    public String lastUserId;
    public String orderBy;
}
