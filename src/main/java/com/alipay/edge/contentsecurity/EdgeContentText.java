/*
 * Text variant of the content: parseContent turns the contentText param into a UTF-8 string
 * through Base64Util.a, and getContent returns that string for keyword matching. Keyword and
 * white-model statuses start at 1 so the report shows them as not checked until a detector records
 * a result.
 */
package com.alipay.edge.contentsecurity;

import com.alipay.security.mobile.module.crypto.Base64Util;

import java.util.Map;

public class EdgeContentText extends BaseEdgeContent {
    private String textContent; // 文本内容

    EdgeContentText(final String clientVersion, final Map<String, String> params) {
        super(clientVersion, params);

        keywordStatus = 1; // 未检测
        whiteModelStatus = 1; // 未检测
    }

    /**
     * Returns false when the key is missing, when decoding or charset conversion throws, or when
     * the text is empty. After a missing key, textContent stays null and getContent returns null.
     */
    @Override
    public final boolean parseContent() {
        // 解析文本内容
        boolean success = false;

        try {
            if (!this.params.containsKey("contentText")) {
                return false;
            }

            final String textBase64 = this.params.get("contentText");

            // base64 decode
            textContent = new String(Base64Util.a(textBase64), "utf-8");

            // 判断文本内容非空
            success = !textContent.isEmpty();
        } catch (Exception ignored) {
        }

        return success;
    }

    @Override
    public final String getContent() {
        return textContent;
    }

    /**
     * The report carries the raw contentText param, not the decoded text; a missing key prints
     * "文本,null,", and an exception such as null params falls back to "文本,,".
     */
    @Override
    protected final String getContentInfo() {
        String content = "文本,,";

        try {
            content = "文本," + this.params.get("contentText") + ",";
        } catch (Exception ignored) {
        }

        return content;
    }
}
