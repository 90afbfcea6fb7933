package com.alipay.mobilecsa.common.service.rpc.service;

public interface CsaCategoryService {

    com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse queryAllCategory(com.alipay.mobilecsa.common.service.rpc.request.category.CategoryRequest categoryRequest);
}
