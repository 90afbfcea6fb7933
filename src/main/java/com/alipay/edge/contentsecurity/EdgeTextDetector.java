package com.alipay.edge.contentsecurity;

import org.json.JSONObject;

/**
 * Text detection contract; the keyword config can be replaced at runtime and read back.
 */
public interface EdgeTextDetector {
    /**
     * initialize text detector
     */
    int initialize();

    /**
     * 根据开关对文本内容做检测
     *
     * @param content 待检测的文本内容
     */
    int detect(BaseEdgeContent content);

    /**
     * Java 层传递动态加载关键词配置
     *
     * @param json 关键词配置
     */
    int detectKeywordsJson(JSONObject json);

    /**
     * Get current loaded keyword configuration.
     *
     * @return current keyword configuration
     */
    JSONObject getKeywordConfig();
}
