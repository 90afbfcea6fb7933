/*
 * Plain route message describing a change to content: which item, its type, the operation and like
 * state, plus string constants for contentType and operateType values.
 */
package com.lorrezo.android.component.content.notification.message;

import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;

public class ContentRefreshMessage extends BaseRouteMessage {
    public static final String OPRTYPE_COMMENT = "comment";
    public static final String OPRTYPE_LIKE = "like";
    public static final String OPRTYPE_TOREPLY = "toReply";
    public static final String TYPE_ARTICLE = "ARTICLE";
    public static final String TYPE_COMMENT = "COMMENT";
    public static final String TYPE_CONTENT = "CONTENT";
    public static final String TYPE_SHOPLIST = "RECOMMENT";
    public String contentId;
    public String contentType;
    public boolean isLike;
    public String operateType;
    /**
     * Count for the operation, held as a plain int with no range check, so zero or negative values
     * pass through unchanged.
     */
    public int oprCount;

    public ContentRefreshMessage() {
    }
}
