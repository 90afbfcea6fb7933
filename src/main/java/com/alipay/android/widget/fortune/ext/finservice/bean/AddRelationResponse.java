/*
 * Response holder for the add-relation call: a success flag plus a nested result that carries the
 * relation outcome and, as a raw JSON object, a service to replace.
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

import com.alibaba.fastjson.JSONObject;

public class AddRelationResponse {

    public boolean success;

    public AddRelationResult result;

    /**
     * Kept as raw JSONObject so replaceService can carry whatever fields the response sends
     * without a fixed bean.
     */
    public static class AddRelationResult {
        public boolean addRelationResult;
        public JSONObject replaceService;
    }

}
