/*
 * Picture variant of the content: parseContent takes the picture data and URL from params, and the
 * report shows the URL. OCR status starts at 1, so the report reads "图片OCR未检测" until a detector
 * records an OCR result.
 */
package com.alipay.edge.contentsecurity;

import java.util.Map;

public class EdgeContentPicture extends BaseEdgeContent {
    private String pictureUrl; // 图片URL
    private String pictureData; // 图片数据

    EdgeContentPicture(final String clientVersion, final Map<String, String> params) {
        super(clientVersion, params);

        ocrStatus = 1; // 未检测
    }

    /**
     * Both keys must be present; success then depends only on the URL being non-empty, so empty
     * picture data still parses. A null URL value throws inside the try and yields false.
     */
    @Override
    public final boolean parseContent() {
        // 解析图片内容

        boolean success = false;

        try {
            if (!this.params.containsKey("contentPictureData") || !this.params.containsKey("contentPictureUrl")) {
                return false;
            }

            pictureData = this.params.get("contentPictureData");
            pictureUrl = this.params.get("contentPictureUrl");

            // 判断图片URL非空
            success = !pictureUrl.isEmpty();
        } catch (Exception ignored) {
        }

        return success;
    }

    @Override
    public final String getContent() {
        return pictureData;
    }

    @Override
    protected final String getContentInfo() {
        // The URL, not the picture data, goes into the report's detail column; before parseContent
        // it prints as "null".
        return "图片,"  + pictureUrl + ",";
    }
}
