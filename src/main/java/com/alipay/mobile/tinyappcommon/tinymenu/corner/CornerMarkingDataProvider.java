package com.alipay.mobile.tinyappcommon.tinymenu.corner;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.tinyappcommon.utils.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The corner marks of an app's menu. The menu configuration the client gets carries none, so an
 * app's menu has no marks.
 */
public class CornerMarkingDataProvider {

    public void getData(String appId, JSONObject menuResult, Callback<List<CornerMarkingData>> callback) {
        if (callback != null) {
            callback.callback(new ArrayList<CornerMarkingData>());
        }
    }
}
