/*
 * Fastjson TypeReference bound to Boolean so that JSON parsing yields a Boolean; it keeps the
 * AssetCacheHelper passed in.
 */
package com.alipay.android.widgets.asset.utils;

import com.alibaba.fastjson.TypeReference;

final class BooleanTypeReference extends TypeReference<Boolean> {
    final AssetCacheHelper cacheHelper;

    BooleanTypeReference(AssetCacheHelper assetCacheHelper) {
        this.cacheHelper = assetCacheHelper;
    }
}
