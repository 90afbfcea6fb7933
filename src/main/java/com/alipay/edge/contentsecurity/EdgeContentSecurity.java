/*
 * Contract for edge content security: initialize with an Android Context, then run detections by
 * type and read or update the keyword configuration as JSON.
 */
package com.alipay.edge.contentsecurity;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public interface EdgeContentSecurity {
    // 初始化
    int initialize(final Context context);

    // 内容检测
    int detectContent(int type, final Map<String, String> params);

    // 更新关键词配置
    int updateKeywordConfig(final JSONObject config);

    // 获取关键词配置
    JSONObject getKeywordConfig();
}
