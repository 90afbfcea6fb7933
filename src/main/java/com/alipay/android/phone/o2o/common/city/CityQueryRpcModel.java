package com.alipay.android.phone.o2o.common.city;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.city.QueryCitiesRequestPB;
import com.alipay.mobilecsa.common.service.rpc.response.city.QueryCitiesResponsePB;
import com.alipay.mobilecsa.common.service.rpc.service.CityService;

/**
 * Asks for the local-services city list, sending the md5 of the list already held; an answer with
 * the same md5 means the held list is current.
 */
public class CityQueryRpcModel extends BaseRpcModel<CityService, QueryCitiesResponsePB, QueryCitiesRequestPB> {

    public CityQueryRpcModel() {
        super(CityService.class, new QueryCitiesRequestPB());
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig config = super.getRpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        config.showFlowTipOnEmpty = false;
        return config;
    }

    public void setRequestMd5(String md5) {
        mRequest.cityMd5 = md5;
    }

    public String getRequestMd5() {
        return mRequest.cityMd5;
    }

    /** Whether the answer's list is the one already held (same md5). */
    public boolean matchMd5(QueryCitiesResponsePB response) {
        return response != null && !TextUtils.isEmpty(response.cityMd5)
                && TextUtils.equals(response.cityMd5, mRequest.cityMd5);
    }

    @Override
    protected QueryCitiesResponsePB requestData(CityService service) {
        return service.queryCities(mRequest);
    }
}
