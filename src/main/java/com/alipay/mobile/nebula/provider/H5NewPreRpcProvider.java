package com.alipay.mobile.nebula.provider;

import android.os.Bundle;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;

/** RPC calls that pages made before they loaded, and their results. */
public interface H5NewPreRpcProvider {

    void clearPreRpcData();

    void getPreRpcResult(H5Event h5Event, H5BridgeContext h5BridgeContext);

    void handleResponse(String requestUniqueId, JSONObject requestParam, JSONObject response);

    void startPreRpcReq(String url, Bundle params);
}
