package com.alipay.android.phone.o2o.maya;

public interface H5Adapter {

    void createWebViewAsync(android.app.Activity activity, String arg1, com.alipay.android.phone.o2o.maya.widget.MayaView mayaView2);

    void destroy(android.view.View view);

    void onClosed(android.view.View view);

    void onDisplayed(android.view.View view);

    void onHidden(android.view.View view);

    void sendToWeb(android.view.View view, String arg1, com.alibaba.fastjson.JSONObject jSONObject2, Object arg3);

    void setJsListener(android.view.View view, Object arg1);

    void setJsListener(android.view.View view, com.alipay.android.phone.o2o.maya.widget.MayaView mayaView1);

    public static interface JsListener {

        Object onJsApi(String arg0, com.alibaba.fastjson.JSONObject jSONObject1);

        Object onViewCreated(android.view.View view);
    }


    public static class ViewListener {

    }

}
