/*
 * Subclassing fastjson's TypeReference fixes ResponseStorage as the generic argument, which
 * fastjson reads at runtime to know which class to parse JSON into.
 */
package com.alipay.android.widget.fh.service;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;

class ResponseStorageTypeRef extends TypeReference<ResponseStorage> {
    final FortuneCacheService cacheService;

    ResponseStorageTypeRef(FortuneCacheService cacheService) {
        this.cacheService = cacheService;
    }
}
