/*
 * Supplies city data under one fixed disk-cache key. It loads the data by RPC through the city
 * service and saves a response only when it carries at least one city page.
 */
package com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl;

import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlCityResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oCityService;

/**
 * 国际化城市数据Provider
 */
public class CityDataProvider extends BaseImplDataProvider<IntlCityRequest, IntlCityResponse> {

    /**
     * 城市数据缓存key
     */
    public static final String CACHE_KEY_CITY = "o2o_intl_city_10125";

    public CityDataProvider(Object pageContext) {
        this.page = pageContext;
    }


    /**
     * 获取缓存的国际化城市数据
     *
     * @return 国际化城市数据
     */
    public IntlCityResponse fetchResponseFromCache() {
        // Passing null is fine because getLoadCacheKey ignores its argument. This reads directly
        // and returns the result, without the background task used by fetchFromCache.
        return super.readResponseFromCache(IntlCityResponse.class, getLoadCacheKey(null));
    }


    @Override
    protected IntlCityResponse fetchRpcInternal(IntlCityRequest param) {
        return getService(O2oCityService.class, page).queryCityComponent(param);
    }

    @Override
    protected String getLoadCacheKey(IntlCityRequest param) {
        return CACHE_KEY_CITY;
    }

    @Override
    protected String getSaveCacheKey(IntlCityRequest param, IntlCityResponse resp) {
        // A failed, null or empty response returns null, so it never replaces a good cached list.
        if (resp != null && resp.success
                && resp.cityFragmentModel != null
                && resp.cityFragmentModel.cityPageModels != null
                && !resp.cityFragmentModel.cityPageModels.isEmpty()) {
            return CACHE_KEY_CITY;
        }
        return null;
    }
}
