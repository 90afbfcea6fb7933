package com.alipay.mobilecsa.model;

public interface MerchantHomeRpcModel {
    boolean hasCacheData = false;
    com.alipay.kbcontent.prod.common.service.facade.request.qa.AdminQaPushReq request = null;

    boolean isEmptyResult();

    public static class DataListener {

    }

}
