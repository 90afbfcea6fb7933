package com.alipay.android.phone.o2o.o2ocommon.util;

import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

import java.util.Map;

/**
 * An image upload's callback told only the end: a success reaches update with the upload's
 * answer as JSON ({"resp":{"imgId": the cloud id}}); the other steps are ignored.
 */
public interface APImageUploadCallback extends com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback {

    void update(APImageDownOrUpResp data, Map extra);

    void setObjectTag(Object arg0);

    default void onCompressSucc(Drawable drawable) {
    }

    default void onStartUpload(APMultimediaTaskModel taskModel) {
    }

    default void onProcess(APMultimediaTaskModel taskModel, int progress) {
    }

    default void onSuccess(APImageUploadRsp rsp) {
        com.alibaba.fastjson.JSONObject resp = new com.alibaba.fastjson.JSONObject();
        resp.put("imgId", rsp.getTaskStatus().getCloudId());
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("resp", resp);
        update(new APImageDownOrUpResp(json.toJSONString()), null);
    }

    default void onError(APImageUploadRsp rsp, Exception e) {
    }
}
