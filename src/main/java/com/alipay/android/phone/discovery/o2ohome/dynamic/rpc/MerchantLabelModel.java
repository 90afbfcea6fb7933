/*
 * Loads a list of shops for a label. setRequest builds or updates a HomePageLableShopRequest,
 * setBizScene and setTransParam add to it, and requestData sends it and maps the reply's data onto
 * ShopAreaData. setRequest must come before setBizScene and setTransParam, because both write into
 * mRequest without creating it. An optional RequestListener is handed each non-null reply before
 * it is returned.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.rpc;

import com.alibaba.fastjson.util.TypeUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobilecsa.common.service.rpc.request.HomePageLableShopRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.HomePageService;

import java.util.HashMap;

public class MerchantLabelModel extends BaseRpcModel<HomePageService, ShopAreaData, HomePageLableShopRequest> {

    RequestListener mListener;

    public MerchantLabelModel() {
        super(HomePageService.class, null);
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        // Built fresh instead of from the base config, so the call runs silently, shows no flow
        // tip and uses no cache.
        RpcRunConfig config = new RpcRunConfig();
        config.loadingMode = LoadingMode.SILENT;
        config.showFlowTipOnEmpty = false;
        config.cacheMode = CacheMode.NONE;
        return config;
    }

    @Override
    protected ShopAreaData requestData(HomePageService service) {
        // Starts with an empty result, so a null request or a null reply still yields a non-null
        // ShopAreaData.
        ShopAreaData reponse = new ShopAreaData();
        if (mRequest != null) {
            BaseRpcResponse response = service.queryLableShopList(mRequest);
            if (response != null) {
                if (response.data != null) {
                    // fastjson's TypeUtils maps the generic data payload onto ShopAreaData. When
                    // data is null, the empty instance keeps its defaults but still receives the
                    // status fields below.
                    reponse = TypeUtils.castToJavaBean(response.data, ShopAreaData.class);
                }
                reponse.success = response.success;
                reponse.desc = response.desc;
                reponse.resultCode = response.resultCode;
                reponse.templateType = response.templateType;
                reponse.traceId = getTraceId(service);
                // traceId and clientRpcId both come from getTraceId.
                reponse.clientRpcId = getTraceId(service);
                if (mListener != null) {
                    // The listener runs inside requestData, on the thread that performs the
                    // request, and only when a reply came back.
                    mListener.afterRequest(reponse);
                }
            }
        }
        return reponse;
    }

    public void setBizScene(String bizScene) {
        mRequest.bizScene = bizScene;
    }

    public void setRequest(String adCode, double longitude, double latitude, String lableId, int selectedNumber, String pageType, String templateType) {
        if (mRequest == null) {
            mRequest = new HomePageLableShopRequest();
        }

        mRequest.cityId = adCode;
        mRequest.x = longitude;
        mRequest.y = latitude;
        mRequest.lableId = lableId;
        // hasShowNumber receives the count that the caller passes as selectedNumber.
        mRequest.hasShowNumber = selectedNumber;
        mRequest.pageType = pageType;
        mRequest.systemType = "android";
        mRequest.templateType = templateType;
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    public void setTransParam(String transParam) {
        if (mRequest.option == null) {
            // The option map is created on first use and then kept, so later calls overwrite the
            // same "transParam" key.
            mRequest.option = new HashMap<>();
        }
        mRequest.option.put("transParam", transParam);
    }

}
