/*
 * Holds the result of an IP-based location lookup as a Wire protobuf message: a success flag,
 * province and city names with their codes, and latitude, longitude and accuracy. Each field
 * records its wire tag and type in @ProtoField, and fillTagValue sets a field by that same tag, so
 * the object can be filled one decoded tag at a time. equals and hashCode both walk the eight
 * fields in tag order, and hashCode keeps its result in the hashCode field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateResponse extends Message {
    public static final int TAG_ACCURACY = 8;
    public static final int TAG_CITYADCODE = 5;
    public static final int TAG_CITYNAME = 4;
    public static final int TAG_LATITUDE = 6;
    public static final int TAG_LONGITUDE = 7;
    public static final int TAG_PROVINCEADCODE = 3;
    public static final int TAG_PROVINCENAME = 2;
    public static final int TAG_SUCCESS = 1;
    /**
     * No code in this class assigns these defaults, so a new instance keeps every field null until
     * it is set.
     */
    public static final Double DEFAULT_ACCURACY = Double.valueOf(0.0d);
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_CITYNAME = "";
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final String DEFAULT_PROVINCEADCODE = "";
    public static final String DEFAULT_PROVINCENAME = "";
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    @ProtoField(tag = 8, type = Datatype.DOUBLE)
    public Double accuracy;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String cityAdCode;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String cityName;
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 7, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String provinceAdCode;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String provinceName;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Shallow copy: each field takes the source's reference, which is enough because String,
     * Boolean and Double are immutable. A null source leaves every field null.
     */
    public IpLocateResponse(IpLocateResponse source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.provinceName = source.provinceName;
            this.provinceAdCode = source.provinceAdCode;
            this.cityName = source.cityName;
            this.cityAdCode = source.cityAdCode;
            this.latitude = source.latitude;
            this.longitude = source.longitude;
            this.accuracy = source.accuracy;
        }
    }

    public IpLocateResponse() {
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IpLocateResponse)) {
            return false;
        }
        IpLocateResponse ipLocateResponse = (IpLocateResponse) obj;
        // Compares the eight fields pairwise in tag order with Message's two-argument equals,
        // stopping at the first mismatch.
        if (!(equals(this.success, ipLocateResponse.success) && equals(this.provinceName, ipLocateResponse.provinceName) && equals(this.provinceAdCode, ipLocateResponse.provinceAdCode) && equals(this.cityName, ipLocateResponse.cityName) && equals(this.cityAdCode, ipLocateResponse.cityAdCode) && equals(this.latitude, ipLocateResponse.latitude) && equals(this.longitude, ipLocateResponse.longitude) && equals(this.accuracy, ipLocateResponse.accuracy))) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose hash works out to 0, such as one with every field null, is recomputed on
        // each call.
        int hashCode2 = this.hashCode;
        if (hashCode2 == 0) {
            int combined;
            // A null field counts as 0; the running sum is multiplied by 37 before each later
            // field is added, wrapping on int overflow.
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            if (this.provinceName != null) {
                combined = this.provinceName.hashCode();
            } else {
                combined = 0;
            }
            combined = (hashCode + combined) * 37;
            if (this.provinceAdCode != null) {
                hashCode = this.provinceAdCode.hashCode();
            } else {
                hashCode = 0;
            }
            int combined2 = (combined + hashCode) * 37;
            if (this.cityName != null) {
                combined = this.cityName.hashCode();
            } else {
                combined = 0;
            }
            combined = (combined2 + combined) * 37;
            if (this.cityAdCode != null) {
                // hashCode2 is reused as scratch here; the cached value was already tested, and it
                // is set to the final sum before being returned.
                hashCode2 = this.cityAdCode.hashCode();
            } else {
                hashCode2 = 0;
            }
            combined2 = (combined + hashCode2) * 37;
            if (this.latitude != null) {
                hashCode = this.latitude.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (combined2 + hashCode) * 37;
            if (this.longitude != null) {
                hashCode2 = this.longitude.hashCode();
            } else {
                hashCode2 = 0;
            }
            combined2 = (hashCode + hashCode2) * 37;
            if (this.accuracy != null) {
                hashCode = this.accuracy.hashCode();
            } else {
                hashCode = 0;
            }
            // The last field gets no factor of 37 while success gets seven: with only accuracy set
            // to 1.0 the result is just Double.valueOf(1.0).hashCode(), 1072693248.
            hashCode2 = combined2 + hashCode;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }

    /**
     * Sets the field with the given tag and returns this for chaining. The value is cast to that
     * field's type, so a wrong type throws ClassCastException, a null clears the field, and a tag
     * outside 1 to 8 changes nothing.
     */
    public final IpLocateResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.provinceName = (String) value;
                break;
            case 3:
                this.provinceAdCode = (String) value;
                break;
            case 4:
                this.cityName = (String) value;
                break;
            case 5:
                this.cityAdCode = (String) value;
                break;
            case 6:
                this.latitude = (Double) value;
                break;
            case 7:
                this.longitude = (Double) value;
                break;
            case 8:
                this.accuracy = (Double) value;
                break;
        }
        return this;
    }
}
