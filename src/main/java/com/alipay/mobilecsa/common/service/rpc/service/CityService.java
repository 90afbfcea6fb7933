package com.alipay.mobilecsa.common.service.rpc.service;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilecsa.common.service.rpc.request.city.QueryCitiesRequestPB;
import com.alipay.mobilecsa.common.service.rpc.response.city.QueryCitiesResponsePB;

/** The local-services city list's facade. */
public interface CityService {

    @OperationType(value = "alipay.mobilecsa.queryCities")
    QueryCitiesResponsePB queryCities(QueryCitiesRequestPB queryCitiesRequestPB);
}
