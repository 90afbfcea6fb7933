/*
 * Carries one merchant JSON object as a route message and returns it unchanged from
 * getMerchantObj.
 */
package com.alipay.android.phone.o2o.lifecircle.search.merchant;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

/**
 * msg event Route
 */
public class LcSearchMerchantMsg extends BaseRouteMessage {
    private JSONObject merchantObj;
    
    public LcSearchMerchantMsg(JSONObject obj) {
        merchantObj = obj;
    }
    
    public JSONObject getMerchantObj() {
        return merchantObj;
    }
}
