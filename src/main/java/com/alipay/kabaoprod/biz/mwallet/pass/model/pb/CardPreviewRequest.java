/*
 * Carries a card-preview query as a Wire protobuf message of five optional string fields keyed by
 * tags 1 to 5. Instances are filled either tag by tag through fillTagValue or by copying another
 * instance, and they compare and hash over all five fields in tag order, with the hash cached
 * after the first call.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CardPreviewRequest extends Message {
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_TEMPLATEID = "";
    public static final int TAG_LATITUDE = 5;
    public static final int TAG_LONGITUDE = 4;
    public static final int TAG_PARTNERID = 2;
    public static final int TAG_SHOPID = 3;
    public static final int TAG_TEMPLATEID = 1;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String partnerId;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String shopId;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String templateId;

    public CardPreviewRequest() {
    }

    /**
     * Copies the five strings from the source after passing it to the superclass; a null source
     * leaves every field null.
     */
    public CardPreviewRequest(CardPreviewRequest builder) {
        super((Message) builder);
        if (builder != null) {
            this.templateId = builder.templateId;
            this.partnerId = builder.partnerId;
            this.shopId = builder.shopId;
            this.longitude = builder.longitude;
            this.latitude = builder.latitude;
        }
    }

    public final boolean equals(Object obj) {
        boolean equals;
        if (obj == this) {
            return true;
        }
        if (obj instanceof CardPreviewRequest) {
            CardPreviewRequest o = (CardPreviewRequest) obj;
            // All five fields must match, in tag order from templateId to latitude, mirroring the
            // order hashCode uses.
            equals = (((equals(this.templateId, o.templateId) && equals(this.partnerId, o.partnerId)) && equals(this.shopId, o.shopId)) && equals(this.longitude, o.longitude)) && equals(this.latitude, o.latitude);
        } else {
            equals = false;
        }
        return equals;
    }

    /**
     * Stores value into the field for the given tag; unknown tags are ignored, a non-String value
     * throws ClassCastException, and the instance is returned for chaining.
     */
    public final CardPreviewRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.templateId = (String) value;
                break;
            case TAG_PARTNERID /*2*/:
                this.partnerId = (String) value;
                break;
            case TAG_SHOPID /*3*/:
                this.shopId = (String) value;
                break;
            case TAG_LONGITUDE /*4*/:
                this.longitude = (String) value;
                break;
            case TAG_LATITUDE /*5*/:
                this.latitude = (String) value;
                break;
        }
        return this;
    }

    /**
     * Computes acc * 37 + fieldHash over tags 1 to 5 with nulls as 0; for example, with only
     * latitude = "a" set the hash is 97, while with only templateId = "a" it is 97 * 37^4 =
     * 181793617.
     */
    public final int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // Returns the cached value; 0 doubles as not computed, so an all-null request, whose hash
        // is 0, is recomputed on each call.
        if (result != 0) {
            return result;
        }
        int hashCode = (this.templateId != null ? this.templateId.hashCode() : 0) * 37;
        if (this.partnerId != null) {
            i = this.partnerId.hashCode();
        }
        i = ((((((hashCode + i) * 37) + (this.shopId != null ? this.shopId.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0);
        this.hashCode = i;
        return i;
    }
}
