package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobilecsa.common.service.rpc.request.HomePageLableShopRequest;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageMenuRedDotRequest;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageReq;
import com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.response.HomePageMenuRedDotResponse;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.HomePageDynamicReponse;

/**
 * The local-services home page's facade: the page, its sub blocks, a label's shops, and whether
 * the "mine" entry shows a red dot.
 */
public interface HomePageService {

    HomePageDynamicReponse getDynamicHomeDetail(HomePageReq homePageReq);

    DynamicBlockReponse getDynamicSubBlockDetail(DynamicRequest dynamicRequest);

    BaseRpcResponse queryLableShopList(HomePageLableShopRequest homePageLableShopRequest);

    HomePageMenuRedDotResponse queryMenuRedDot(HomePageMenuRedDotRequest homePageMenuRedDotRequest);
}
