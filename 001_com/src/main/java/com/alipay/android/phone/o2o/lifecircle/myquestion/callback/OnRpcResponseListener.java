package com.alipay.android.phone.o2o.lifecircle.myquestion.callback;

public interface OnRpcResponseListener {

    String getPageSpmId();

    void onResponseBack(boolean arg0, Object arg1, boolean arg2, String arg3, String arg4);

    void onResponseBack(boolean arg0, com.alipay.kbcontent.prod.common.service.facade.result.ApiResult apiResult1, boolean arg2, String arg3, String arg4);
}
