package com.alipay.android.phone.o2o.lifecircle.myquestion.callback;

import com.alipay.kbcontent.prod.common.service.facade.result.ApiResult;

/**
 * Hears the answer of the life circle's push flag calls (a query of the flag, or a change of it).
 */
public interface OnRpcResponseListener {

    String getPageSpmId();

    void onResponseBack(boolean isQuery, ApiResult result, boolean success, String errorCode, String errorMsg);
}
