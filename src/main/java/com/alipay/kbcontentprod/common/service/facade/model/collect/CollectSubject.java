package com.alipay.kbcontentprod.common.service.facade.model.collect;

public class CollectSubject {
    public String objectId;
    public String objectType;
    public String sceneCode;
}
