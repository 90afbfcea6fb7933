/*
 * Represents one information item in the page result as a Wire protobuf message with an id, a
 * title, a source string, a 64-bit publish date and a URL. fillTagValue assigns one field per tag,
 * equals compares all five fields, and hashCode combines them with a multiplier of 37 and caches
 * the result in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IndividualShareInfoV50PB extends Message {
    public static final String DEFAULT_INFOID = "";
    public static final String DEFAULT_INFOSRC = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final int TAG_INFOID = 1;
    public static final int TAG_INFOSRC = 3;
    public static final int TAG_PUBLISHDATE = 4;
    public static final int TAG_TITLE = 2;
    public static final int TAG_URL = 5;
    /**
     * Default for the INT64 publishDate; it is not applied to the field, which stays null until
     * set.
     */
    public static final Long DEFAULT_PUBLISHDATE = 0L;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String infoId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String infoSrc;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long publishDate;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String title;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String url;

    public IndividualShareInfoV50PB() {}

    /**
     * Copy constructor: with a null source every field stays null; otherwise the five fields are
     * taken from the source one by one.
     */
    public IndividualShareInfoV50PB(IndividualShareInfoV50PB individualShareInfoV50PB) {
        super((Message) individualShareInfoV50PB);
        if (individualShareInfoV50PB != null) {
            this.infoId = individualShareInfoV50PB.infoId;
            this.title = individualShareInfoV50PB.title;
            this.infoSrc = individualShareInfoV50PB.infoSrc;
            this.publishDate = individualShareInfoV50PB.publishDate;
            this.url = individualShareInfoV50PB.url;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IndividualShareInfoV50PB)) {
            return false;
        }
        IndividualShareInfoV50PB individualShareInfoV50PB = (IndividualShareInfoV50PB) obj;
        // Equality needs all five fields to match under Message's null-safe helper; the same five
        // fields feed hashCode, so equal items hash alike.
        if (equals(this.infoId, individualShareInfoV50PB.infoId) && equals(this.title, individualShareInfoV50PB.title) && equals(this.infoSrc, individualShareInfoV50PB.infoSrc) && equals(this.publishDate, individualShareInfoV50PB.publishDate) && equals(this.url, individualShareInfoV50PB.url)) {
            return true;
        }
        return false;
    }

    /**
     * Casts obj for the field that tag selects, stores it and returns this for chaining; tags
     * outside 1 to 5 are ignored, and a value of the wrong type throws ClassCastException.
     */
    public final IndividualShareInfoV50PB fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.infoId = (String) obj;
                break;
            case 2:
                this.title = (String) obj;
                break;
            case 3:
                this.infoSrc = (String) obj;
                break;
            case 4:
                this.publishDate = (Long) obj;
                break;
            case 5:
                this.url = (String) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached; 0 means it has not been computed yet.
        int result = this.hashCode;
        // An item whose five fields are all null hashes to 0, the value that also means not
        // cached, so it is recomputed every time.
        if (result != 0) {
            return result;
        }
        int fieldHash = 0;
        int hashCode = (this.infoId != null ? this.infoId.hashCode() : 0) * 37;
        if (this.title != null) {
            fieldHash = this.title.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.infoSrc != null ? this.infoSrc.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.publishDate != null ? this.publishDate.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        // Worked case with only publishDate set to 5L: the value stays 0 through infoSrc, becomes
        // (0+5)*37 = 185, and a null url leaves 185.
        hashCode += this.url != null ? this.url.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }
}
