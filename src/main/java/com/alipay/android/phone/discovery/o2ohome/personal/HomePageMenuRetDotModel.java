package com.alipay.android.phone.discovery.o2ohome.personal;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageMenuRedDotRequest;
import com.alipay.mobilecsa.common.service.rpc.response.HomePageMenuRedDotResponse;
import com.alipay.mobilecsa.common.service.rpc.service.HomePageService;

/**
 * The query whether the home page's "mine" entry shows a red dot; the request carries the time of
 * the query.
 */
public class HomePageMenuRetDotModel extends BaseRpcModel<HomePageService, HomePageMenuRedDotResponse, HomePageMenuRedDotRequest> {

    public HomePageMenuRetDotModel(HomePageMenuRedDotRequest request) {
        super(HomePageService.class, request);
    }

    public void setRequestParameter(String queryTime) {
        mRequest.queryTime = queryTime;
    }

    @Override
    protected HomePageMenuRedDotResponse requestData(HomePageService service) {
        return service.queryMenuRedDot(mRequest);
    }
}
