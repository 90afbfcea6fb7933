package com.alipay.mobilecsa.model;

public interface MerchantSubRpcModel {

    public static class DataListener {

    }

}
