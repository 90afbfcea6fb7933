/*
 * One region of the cached preview image, with its position, size, link data and a lazily parsed
 * JSON payload built from jsonStr.
 */
package com.alipay.mobile.framework.LoadingCache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class LoadingViewInfo {
    /**
     * 预览图切图宽
     */
    public int w;
    /**
     * 预览图切图高
     */
    public int h;
    /**
     * 预览图切图起点x
     */
    public int start_x;
    /**
     * 预览图切图起点y
     */
    public int start_y;
    /**
     * 预览图的图片地址
     */
    public String url;
    /**
     * 预览图对应的spm类型
     */
    public int spmType;
    /**
     * 预览图对应的scheme类型
     */
    public int schemeType;
    /**
     * 预览图对应的json串
     */
    public String jsonStr;
    /**
     * Built from jsonStr on the first getJSONObject call and reused afterwards.
     */
    private JSONObject jsonObject;

    /**
     * Returns null when jsonStr is empty or fails to parse; after a failure each later call tries
     * parsing again.
     */
    public JSONObject getJSONObject() {
        if (null == jsonObject && !TextUtils.isEmpty(jsonStr)) {
            try {
                jsonObject = JSONObject.parseObject(jsonStr);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("_hf_LoadingViewInfo", e);
            }
        }
        return jsonObject;
    }
}
