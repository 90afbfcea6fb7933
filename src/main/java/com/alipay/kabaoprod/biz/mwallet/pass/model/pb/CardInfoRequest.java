/*
 * Wire protobuf request message with five string fields, passId, longitude, latitude,
 * specificScene and modelVersion, on tags 1 to 5, each defaulting to an empty string. Coordinates
 * travel as strings, and longitude takes tag 2 ahead of latitude on tag 3. fillTagValue assigns by
 * tag during decoding, and the copy constructor copies each reference. equals and hashCode cover
 * all five fields in tag order with a cached hash.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CardInfoRequest extends Message {
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_MODELVERSION = "";
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_SPECIFICSCENE = "";
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_MODELVERSION = 5;
    public static final int TAG_PASSID = 1;
    public static final int TAG_SPECIFICSCENE = 4;
    /**
     * Fields are declared out of tag order; the annotation tag, not the declaration position, ties
     * each field to its encoded number.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String modelVersion;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String specificScene;

    public CardInfoRequest() {
    }

    public CardInfoRequest(CardInfoRequest message) {
        super(message);
        if (message != null) {
            this.passId = message.passId;
            this.longitude = message.longitude;
            this.latitude = message.latitude;
            this.specificScene = message.specificScene;
            this.modelVersion = message.modelVersion;
        }
    }

    /**
     * Each tag maps to exactly one field; a non-String value throws ClassCastException, and
     * unrecognized tags leave the message untouched.
     */
    public final CardInfoRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.passId = (String) value;
                break;
            case 2:
                this.longitude = (String) value;
                break;
            case 3:
                this.latitude = (String) value;
                break;
            case 4:
                this.specificScene = (String) value;
                break;
            case 5:
                this.modelVersion = (String) value;
                break;
        }
        return this;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CardInfoRequest)) {
            return false;
        }
        CardInfoRequest cardInfoRequest = (CardInfoRequest) obj;
        if (equals(this.passId, cardInfoRequest.passId) && equals(this.longitude, cardInfoRequest.longitude) && equals(this.latitude, cardInfoRequest.latitude) && equals(this.specificScene, cardInfoRequest.specificScene) && equals(this.modelVersion, cardInfoRequest.modelVersion)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds fields in tag order as h*37 + field with nulls as 0; e.g. only passId = "a" gives
        // 97*37^4 = 181793617, and an all-null request yields 0, which bypasses the cache.
        int i2 = (this.passId != null ? this.passId.hashCode() : 0) * 37;
        int i3 = (this.longitude != null ? this.longitude.hashCode() : 0) + i2;
        int i4 = (this.latitude != null ? this.latitude.hashCode() : 0) + (i3 * 37);
        int i5 = (this.specificScene != null ? this.specificScene.hashCode() : 0) + (i4 * 37);
        i = this.modelVersion != null ? this.modelVersion.hashCode() : 0;
        i += i5 * 37;
        this.hashCode = i;
        return i;
    }
}
