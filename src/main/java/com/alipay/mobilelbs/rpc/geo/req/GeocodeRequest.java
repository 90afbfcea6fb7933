/*
 * Protobuf request with one optional string field, address, at tag 1. equals and hashCode depend
 * only on that address, and the hash is cached in the base class's hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.req;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GeocodeRequest extends Message {
    public static final String DEFAULT_ADDRESS = "";
    public static final int TAG_ADDRESS = 1;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String address;

    public GeocodeRequest() {
    }

    public GeocodeRequest(GeocodeRequest geocodeRequest) {
        super(geocodeRequest);
        if (geocodeRequest != null) {
            this.address = geocodeRequest.address;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GeocodeRequest)) {
            return false;
        }
        return equals(this.address, ((GeocodeRequest) obj).address);
    }

    /**
     * Tags other than 1 are ignored, and a non-String value for tag 1 throws ClassCastException.
     */
    public final GeocodeRequest fillTagValue(int tag, Object fieldValue) {
        if (tag == 1) {
            this.address = (String) fieldValue;
        }
        return this;
    }

    public final int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Both a null address and an empty string hash to 0, which reads as not cached, so those
        // cases are recomputed on every call.
        int hashCode = this.address != null ? this.address.hashCode() : 0;
        this.hashCode = hashCode;
        return hashCode;
    }
}
