package com.alipay.android.phone.o2o.o2ocommon.h5message;

public interface IH5MessagePage {

    void addMayaView(String arg0);

    void addMayaView(com.alipay.android.phone.o2o.maya.Config config);

    void checkPageNeedRefresh(com.alibaba.fastjson.JSONObject jSONObject);

    java.util.HashMap<String,String> getExtParam();

    void h5MsgRefreshPage();

    boolean isTrackPage();

    void onNativeReady();

    void onParamsReady(java.util.Map<String, String> params);
}
