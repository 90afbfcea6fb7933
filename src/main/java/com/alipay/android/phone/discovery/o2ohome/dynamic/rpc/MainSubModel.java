/*
 * Sends a sub-block request of the home page service and returns the raw reply. setRequest must be
 * called first: it stores the caller's request and stamps the system type and current network type
 * onto it. requestData then sends exactly that object.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobilecsa.common.service.rpc.request.dynamic.DynamicRequest;
import com.alipay.mobilecsa.common.service.rpc.response.dynamic.DynamicBlockReponse;
import com.alipay.mobilecsa.common.service.rpc.service.HomePageService;

public class MainSubModel extends BaseRpcModel<HomePageService, DynamicBlockReponse, DynamicRequest> {
    public MainSubModel() {
        super(HomePageService.class, null);
    }

    @Override
    protected DynamicBlockReponse requestData(HomePageService service) {
        DynamicBlockReponse reponse = service.getDynamicSubBlockDetail(mRequest);
        // Only a successful reply gets the trace id; a failed or null reply is returned unchanged.
        if (reponse != null) {
            if (reponse.success) {
                reponse.clientRpcId = getTraceId(service);
            }
        }
        return reponse;
    }

    public void setRequest(DynamicRequest request) {
        mRequest = request;
        mRequest.systemType = "android";
        int netType = NetworkUtils.getNetworkType(LauncherApplicationAgent.getInstance().getApplicationContext());
        // The network type is an integer code, stored in the request as its string form.
        request.network = String.valueOf(netType);
    }
}
