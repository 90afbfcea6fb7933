/*
 * Carries one label as a Wire protobuf message with three optional strings, code, content and
 * color; StockInfoPB uses it as the element of its repeated tags field. Fields are set by
 * fillTagValue or the copy constructor, and equals and hashCode cover all three.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TagInfoPB extends Message {

    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_COLOR = "";
    public static final String DEFAULT_CONTENT = "";

    public static final int TAG_CODE = 1;
    public static final int TAG_COLOR = 3;
    public static final int TAG_CONTENT = 2;

    /**
     * 标签code
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 1, label = Message.Label.OPTIONAL)
    public String code;

    /**
     * 标签Content
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 2, label = Message.Label.OPTIONAL)
    public String content;

    /**
     * 标签Color
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 3, label = Message.Label.OPTIONAL)
    public String color;

    public TagInfoPB() {

    }

    /**
     * All three fields are immutable Strings, so sharing them with builder leaves the two
     * instances independent.
     */
    public TagInfoPB(TagInfoPB builder) {
        super(builder);
        if (builder == null)
            return;
        this.code = builder.code;
        this.content = builder.content;
        this.color = builder.color;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof TagInfoPB))
            return false;
        TagInfoPB o = (TagInfoPB) obj;
        return equals(code, o.code) && equals(content, o.content) && equals(color, o.color);
    }

    public final TagInfoPB fillTagValue(int tag, Object value){
        switch(tag){
        case TAG_CODE: code = (String) value; break;
        case TAG_CONTENT: content = (String) value; break;
        case TAG_COLOR: color = (String) value; break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: code "a" (hash 97) with content and color null gives 97, then 97*37 = 3589,
            // then 3589*37 = 132793, which is cached.
            result = code != null ? code.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (color != null ? color.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
