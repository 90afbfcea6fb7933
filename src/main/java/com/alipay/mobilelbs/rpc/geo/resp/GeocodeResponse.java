/*
 * Wraps a geocoding reply as a Wire protobuf message: an integer status, an info string, an
 * integer count and a repeated list of Geocode results, tagged 1 to 4. The list enters through
 * immutableCopyOf in fillTagValue or through copyOf in the copy constructor. equals and hashCode
 * cover all four fields, and the hash is cached in the field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GeocodeResponse extends Message {

    public static final String DEFAULT_INFO = "";
    public static final int TAG_COUNT = 3;
    public static final int TAG_GEOCODES = 4;
    public static final int TAG_INFO = 2;
    public static final int TAG_STATUS = 1;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_COUNT = 0;
    /**
     * Default for the repeated field is an empty list; an unset geocodes field itself stays null.
     */
    public static final List<Geocode> DEFAULT_GEOCODES = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer status;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String info;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer count;
    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<Geocode> geocodes;

    public GeocodeResponse() {}

    public GeocodeResponse(GeocodeResponse source) {
        super(source);
        if (source == null) {
            return;
        }
        this.status = source.status;
        this.info = source.info;
        this.count = source.count;
        // Scalars are assigned directly, while the list goes through the inherited copyOf helper.
        // A null source skips all of this and leaves every field null.
        this.geocodes = copyOf(source.geocodes);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GeocodeResponse)) {
            return false;
        }

        GeocodeResponse geoRespose = (GeocodeResponse)obj;
        // Compares the list with the same helper as the scalars, so element order and each
        // Geocode's own equals decide the result.
        return equals(status, geoRespose.status) &&
               equals(info, geoRespose.info) &&
               equals(count, geoRespose.count) &&
               equals(geocodes, geoRespose.geocodes);
    }

    @Override
    public final int hashCode() {
        int ret = hashCode;
        if (ret == 0) {
            ret = status != null ? status.hashCode() : 0;
            ret = ret * 37 + (info != null ? info.hashCode() : 0);
            ret = ret * 37 + (count != null ? count.hashCode() : 0);
            // A null list contributes 1, the value List.hashCode gives an empty list, so null and
            // empty hash alike. With status 0 and the other three unset, the steps give 0, 0, 0,
            // then 0*37+1 = 1.
            ret = ret * 37 + (geocodes != null ? geocodes.hashCode() : 1);
            hashCode = ret;
        }
        return ret;
    }

    public final GeocodeResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.status = (Integer)value;
                break;
            case 2:
                this.info = (String)value;
                break;
            case 3:
                this.count = (Integer)value;
                break;
            case 4:
                // Tag 4 replaces the whole list with the result of immutableCopyOf; it does not
                // append to the existing list.
                this.geocodes = immutableCopyOf((List<Geocode>)value);
                break;
        }
        return this;
    }
}
