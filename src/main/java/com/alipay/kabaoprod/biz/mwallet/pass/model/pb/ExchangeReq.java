/*
 * Holds a Wire protobuf message with three strings: passId (tag 1), longitude (tag 2) and latitude
 * (tag 3). It offers copy, tag-based fill, field-wise equals and a hashCode cached in the field
 * inherited from Message.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExchangeReq extends Message {
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_PASSID = "";
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_PASSID = 1;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String passId;

    public ExchangeReq() {
    }

    /**
     * Copies all three references. A null argument leaves them null.
     */
    public ExchangeReq(ExchangeReq exchangeReq) {
        super(exchangeReq);
        if (exchangeReq != null) {
            this.passId = exchangeReq.passId;
            this.longitude = exchangeReq.longitude;
            this.latitude = exchangeReq.latitude;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExchangeReq)) {
            return false;
        }
        ExchangeReq exchangeReq = (ExchangeReq) obj;
        // Compares passId, then longitude, then latitude, and stops at the first difference.
        return equals(this.passId, exchangeReq.passId) && equals(this.longitude, exchangeReq.longitude) ? equals(this.latitude, exchangeReq.latitude) : false;
    }

    /**
     * Any tag other than 1, 2 or 3 is ignored. A non-String value throws ClassCastException.
     */
    public final ExchangeReq fillTagValue(int tag, Object value) {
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
        }
        return this;
    }

    /**
     * The hash is (passId*37 + longitude)*37 + latitude, with null counted as 0. For example,
     * passId "a" (hash 97) with the other two null gives 97*1369 = 132,793.
     */
    @Override
    public final int hashCode() {
        int result;
        int latitudeHash = 0;
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        if (this.passId != null) {
            result = this.passId.hashCode();
        } else {
            result = 0;
        }
        result *= 37;
        // After the cache check, the local variable hash is reused to hold longitude's hash.
        if (this.longitude != null) {
            hash = this.longitude.hashCode();
        } else {
            hash = 0;
        }
        result = (result + hash) * 37;
        if (this.latitude != null) {
            latitudeHash = this.latitude.hashCode();
        }
        // An all-null request stores 0, which reads as "not cached" on the next call.
        this.hashCode = result + latitudeHash;
        return this.hashCode;
    }
}
