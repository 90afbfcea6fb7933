/*
 * Request message for the OCR recognition call, built as a Wire protobuf message with five
 * optional string fields: appId (tag 1), url (2), imageBase64 (3), side (4) and ocrType (5).
 * Instances are filled directly, by copy, or tag by tag, and then passed to OcrRpcFacade.recoOCR.
 * equals and hashCode cover every field.
 */
package com.alipay.wallet.beeai.h5plugin.ocr.rpc.modle;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class OcrReqPB extends Message {
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_IMAGEBASE64 = "";
    public static final String DEFAULT_OCRTYPE = "";
    public static final String DEFAULT_SIDE = "";
    public static final String DEFAULT_URL = "";
    /**
     * The field declarations below are not in tag order, but the copy constructor, equals and
     * hashCode all walk the fields in tag order 1 to 5.
     */
    public static final int TAG_APPID = 1;
    public static final int TAG_IMAGEBASE64 = 3;
    public static final int TAG_OCRTYPE = 5;
    public static final int TAG_SIDE = 4;
    public static final int TAG_URL = 2;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String imageBase64;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String ocrType;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String side;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String url;

    public OcrReqPB() {
    }

    /**
     * Copy constructor: hands the source to the Message base and copies each field reference; a
     * null source skips the copies and leaves all fields null.
     */
    public OcrReqPB(OcrReqPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.appId = builder.appId;
            this.url = builder.url;
            this.imageBase64 = builder.imageBase64;
            this.side = builder.side;
            this.ocrType = builder.ocrType;
        }
    }

    /**
     * Every tag here holds a String, so a non-String value throws ClassCastException and null
     * clears the field. Tags outside 1 to 5 are ignored, and the method returns this. Example:
     * fillTagValue(4, "x") sets side.
     */
    public final OcrReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.appId = (String) value;
                break;
            case 2:
                this.url = (String) value;
                break;
            case 3:
                this.imageBase64 = (String) value;
                break;
            case 4:
                this.side = (String) value;
                break;
            case TAG_OCRTYPE /*5*/:
                this.ocrType = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OcrReqPB)) {
            return false;
        }
        OcrReqPB o = (OcrReqPB) other;
        // Fields are compared in tag order through the inherited null-tolerant equals helper.
        if (equals(this.appId, o.appId) && equals(this.url, o.url) && equals(this.imageBase64, o.imageBase64) && equals(this.side, o.side) && equals(this.ocrType, o.ocrType)) {
            return true;
        }
        return false;
    }

    /**
     * Cached base-37 polynomial over the fields in tag order, with null as 0; a cached 0 counts as
     * not computed. Example: with only url set to "a" (hash 97), the steps are 0, then 97 × 37 =
     * 3589, then 132793, then 4913341, and the missing ocrType adds 0.
     */
    public final int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int i2;
            if (this.appId != null) {
                hashCode = this.appId.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            if (this.url != null) {
                i2 = this.url.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.imageBase64 != null) {
                i2 = this.imageBase64.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.side != null) {
                i2 = this.side.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.ocrType != null) {
                i = this.ocrType.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }
}
