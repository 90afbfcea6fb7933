/*
 * Protobuf request that gives a point and three other fields: an appKey string at tag 1, latitude
 * and longitude doubles at tags 2 and 3, and radius and areaLevel int32s at tags 4 and 5.
 * fillTagValue routes values by tag. The copy constructor, equals and hashCode handle the fields
 * in tag order, not in declaration order, and the hash is cached in the base class's hashCode
 * field.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ReGeocodeRequest extends Message {
    public static final Integer DEFAULT_AREALEVEL = 0;
    public static final String DEFAULT_APPKEY = "";
    public static final Double DEFAULT_LATITUDE = 0.0d;
    public static final Double DEFAULT_LONGITUDE = 0.0d;
    public static final Integer DEFAULT_RADIUS = 0;
    public static final int TAG_APPKEY = 1;
    public static final int TAG_AREALEVEL = 5;
    public static final int TAG_LATITUDE = 2;
    public static final int TAG_LONGITUDE = 3;
    public static final int TAG_RADIUS = 4;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String appKey;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer areaLevel;
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 3, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer radius;

    public ReGeocodeRequest() {
    }

    public ReGeocodeRequest(ReGeocodeRequest reGeocodeRequest) {
        super(reGeocodeRequest);
        if (reGeocodeRequest != null) {
            this.appKey = reGeocodeRequest.appKey;
            this.latitude = reGeocodeRequest.latitude;
            this.longitude = reGeocodeRequest.longitude;
            this.radius = reGeocodeRequest.radius;
            this.areaLevel = reGeocodeRequest.areaLevel;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReGeocodeRequest)) {
            return false;
        }
        ReGeocodeRequest reGeocodeRequest = (ReGeocodeRequest) obj;
        return equals(this.appKey, reGeocodeRequest.appKey) && equals(this.latitude, reGeocodeRequest.latitude) && equals(this.longitude, reGeocodeRequest.longitude) && equals(this.radius, reGeocodeRequest.radius) && equals(this.areaLevel, reGeocodeRequest.areaLevel);
    }

    /**
     * Unknown tags leave the message unchanged. Tags 2 and 3 need a Double and tags 4 and 5 need
     * an Integer, so a Float or Long value throws ClassCastException.
     */
    public final ReGeocodeRequest fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.appKey = (String) fieldValue;
        } else if (tag == 2) {
            this.latitude = (Double) fieldValue;
        } else if (tag == 3) {
            this.longitude = (Double) fieldValue;
        } else if (tag == 4) {
            this.radius = (Integer) fieldValue;
        } else if (tag == 5) {
            this.areaLevel = (Integer) fieldValue;
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Each field's hash is added after the running total is multiplied by 37, with null
        // counting as 0. With only radius 1 and areaLevel 2 set, the hash is 1 * 37 + 2 = 39. When
        // every field is null, zero or empty, the hash is 0, which is recomputed on each call.
        int hashCode = ((((((((this.appKey != null ? this.appKey.hashCode() : 0) * 37) + (this.latitude != null ? this.latitude.hashCode() : 0)) * 37) + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37) + (this.radius != null ? this.radius.hashCode() : 0)) * 37) + (this.areaLevel != null ? this.areaLevel.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }
}
