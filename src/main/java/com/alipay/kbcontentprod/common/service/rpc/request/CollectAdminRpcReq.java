package com.alipay.kbcontentprod.common.service.rpc.request;

public class CollectAdminRpcReq {
    public String action;
    public com.alipay.kbcontentprod.common.service.facade.model.collect.CollectSubject collectSubject;
    public boolean countByObject;
    public java.util.Map<String,String> ext;
    public boolean saveObjectData;
}
