package com.alipay.mobilecsa.model;

/**
 * The album page's query of one tab's next page (the name is the one its caller imports).
 */
public class j extends ShopPhotoQueryModel {

    public void a(String shopId, String type, int pageNo, int pageSize) {
        setParams(shopId, type, pageNo, pageSize);
    }
}
