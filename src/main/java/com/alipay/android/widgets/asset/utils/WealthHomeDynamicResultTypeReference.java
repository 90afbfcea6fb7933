/*
 * Fastjson TypeReference bound to WealthHomeDynamicV99ResultPB so that JSON parsing yields that
 * result type; it stores the AssetCacheHelper given at construction.
 */
package com.alipay.android.widgets.asset.utils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

final class WealthHomeDynamicResultTypeReference extends TypeReference<WealthHomeDynamicV99ResultPB> {
    final AssetCacheHelper cacheHelper;

    WealthHomeDynamicResultTypeReference(AssetCacheHelper assetCacheHelper) {
        this.cacheHelper = assetCacheHelper;
    }
}
