package com.alipay.mobilecsa.common.service.rpc.request.craftsman;

public class CraftsmanListQueryRequest {

}
