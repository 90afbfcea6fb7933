package com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * Who gave a pass, and their words: read from the pass's "gift from" JSON.
 */
public class GiftFromModel {
    public String nickName;
    public String headImg;
    public String blessing;

    /** Null for empty or unreadable JSON. */
    public static GiftFromModel fromJsonStr(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, GiftFromModel.class);
        } catch (Exception e) {
            return null;
        }
    }
}
