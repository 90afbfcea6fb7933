/*
 * Wire protobuf message for one calendar entry with four string fields: type icon, title, subtitle
 * and action URL on tags 1 to 4. fillTagValue sets them by tag, and equals compares all four.
 * hashCode combines them in that order and caches the result in the base class, so a zero result
 * is rebuilt on each call.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 日历内容
 */
final public class ContentPB extends Message {
    // 类型图标
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String typeIcon;

    // 标题
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String title;

    // 副标题
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String subTitle;

    // 行为URL
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String actionUrl;

    public ContentPB() {
    }

    /**
     * Runs the base copy, then copies the four field references when the source is not null;
     * otherwise all fields stay null.
     */
    public ContentPB(ContentPB contentPB) {
        super(contentPB);
        if (contentPB != null) {
            this.typeIcon = contentPB.typeIcon;
            this.title = contentPB.title;
            this.subTitle = contentPB.subTitle;
            this.actionUrl = contentPB.actionUrl;
        }
    }

    /**
     * Equal only for the same instance or another ContentPB whose four fields all match;
     * comparison ends at the first difference.
     */
    final public boolean equals(Object object) {
        boolean equal = true;
        if (object != this) {
            if (!(object instanceof ContentPB)) {
                equal = false;
            } else {
                ContentPB message = (ContentPB) object;
                if (!equals(this.typeIcon, message.typeIcon)
                        || !equals(this.title, message.title)
                        || !equals(this.subTitle, message.subTitle)
                        || !equals(this.actionUrl, message.actionUrl)) {
                    equal = false;
                }
            }
        }
        return equal;
    }

    /**
     * Every tag takes a String value, cast here; unknown tags are ignored and the same instance is
     * returned.
     */
    final public ContentPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TYPEICON:
                this.typeIcon = (java.lang.String) value;
                break;
            case TAG_TITLE:
                this.title = (java.lang.String) value;
                break;
            case TAG_SUBTITLE:
                this.subTitle = (java.lang.String) value;
                break;
            case TAG_ACTIONURL:
                this.actionUrl = (java.lang.String) value;
                break;
        }
        return this;
    }

    final public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        } else {
            // Example: only title "a" (hash 97) gives 0, then (97+0)*37 = 3589, then (0+3589)*37 =
            // 132793, and a null actionUrl adds 0.
            result = (this.typeIcon != null ? this.typeIcon.hashCode() : 0) * 37;
            result = ((this.title != null ? this.title.hashCode() : 0) + result) * 37;
            result = ((this.subTitle != null ? this.subTitle.hashCode() : 0) + result) * 37;
            result = (this.actionUrl != null ? this.actionUrl.hashCode() : 0) + result;
            // Later field changes do not reset this cached value, so fields should be set before
            // the first call.
            this.hashCode = result;
            return result;
        }
    }

    /**
     * Proto defaults for the four strings; unset fields stay null.
     */
    public static final String DEFAULT_TYPEICON = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_SUBTITLE = "";
    public static final String DEFAULT_ACTIONURL = "";
    public static final int TAG_TYPEICON = 1;
    public static final int TAG_TITLE = 2;
    public static final int TAG_SUBTITLE = 3;
    public static final int TAG_ACTIONURL = 4;
}
