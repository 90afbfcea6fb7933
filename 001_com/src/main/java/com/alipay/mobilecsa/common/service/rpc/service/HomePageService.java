package com.alipay.mobilecsa.common.service.rpc.service;

public interface HomePageService {

    Object getDynamicHomeDetail(com.alipay.mobilecsa.common.service.rpc.request.HomePageReq homePageReq);

    Object getDynamicSubBlockDetail(com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicRequest dynamicRequest);

    Object queryLableShopList(com.alipay.mobilecsa.common.service.rpc.request.HomePageLableShopRequest homePageLableShopRequest);
}
