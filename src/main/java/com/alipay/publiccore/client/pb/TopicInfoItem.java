/*
 * Holds a protobuf item of four string fields: title, subtitle, image URL and link URL. Fields are
 * set by the copy constructor or by tag through fillTagValue, and equals and hashCode read all
 * four in declaration order.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TopicInfoItem extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String title;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String subTitle;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String imgUrl;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String linkUrl;

    public static final int TAG_TITLE = 1;
    public static final int TAG_SUBTITLE = 2;
    public static final int TAG_IMGURL = 3;
    public static final int TAG_LINKURL = 4;

    /**
     * This class does not assign the DEFAULT_ values, so a message from the no-argument
     * constructor keeps every field null until it is set.
     */
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_SUBTITLE = "";
    public static final String DEFAULT_IMGURL = "";
    public static final String DEFAULT_LINKURL = "";

    public TopicInfoItem() {
    }

    /**
     * Copies all four string references from message; when message is null, the fields stay null.
     */
    public TopicInfoItem(final TopicInfoItem message) {
        super(message);
        if (message != null) {
            this.title = message.title;
            this.subTitle = message.subTitle;
            this.imgUrl = message.imgUrl;
            this.linkUrl = message.linkUrl;
        }
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TopicInfoItem)) {
            return false;
        }
        TopicInfoItem o = (TopicInfoItem) obj;
        return equals(this.title, o.title) && equals(this.subTitle, o.subTitle)
                && equals(this.imgUrl, o.imgUrl) && equals(this.linkUrl, o.linkUrl);
    }

    /**
     * Assigns the field for the given tag and returns this. Tags other than 1 to 4 leave the
     * message unchanged, and a value that is not a String throws a ClassCastException.
     */
    public final TopicInfoItem fillTagValue(final int tag, final Object value) {
        switch (tag) {
            case TAG_TITLE:
                this.title = (String) value;
                break;
            case TAG_SUBTITLE:
                this.subTitle = (String) value;
                break;
            case TAG_IMGURL:
                this.imgUrl = (String) value;
                break;
            case TAG_LINKURL:
                this.linkUrl = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The result is cached in the inherited hashCode field and recomputed only while that
        // field is 0. With every field null the result stays 0, so that case is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.subTitle != null ? this.subTitle.hashCode() : 0);
            result = result * 37 + (this.imgUrl != null ? this.imgUrl.hashCode() : 0);
            result = result * 37 + (this.linkUrl != null ? this.linkUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
