package com.alipay.android.phone.wallet.buscode.dao.request;

/**
 * Request of the sub-scene query: the cities (subSceneCategory "city") where the scene has cards.
 */
public class QuerySupportedCitiesRequest extends BCBaseRequest {
    public String scenecode;
    public String subSceneCategory;
}
