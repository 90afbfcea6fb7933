/*
 * Reports how one recognition run ended: a result, a user quit, or an error code.
 */
package com.alipay.android.phone.falcon.aiinterface;

import com.alibaba.fastjson.JSONObject;

public interface FalconAICallback {


    void onOCRTargetRecognize(JSONObject result);

    void userQuit();

    void onERR(int errCode);

}
