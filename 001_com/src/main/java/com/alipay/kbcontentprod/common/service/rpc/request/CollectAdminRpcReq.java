package com.alipay.kbcontentprod.common.service.rpc.request;

public class CollectAdminRpcReq {
    public String action;
    public String collectSubject;
    public boolean countByObject;
    public String ext;
    public boolean saveObjectData;
}
