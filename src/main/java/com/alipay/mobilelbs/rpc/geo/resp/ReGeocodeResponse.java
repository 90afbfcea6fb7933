/*
 * Wraps a reverse-geocoding reply as a Wire protobuf message: status, info and count scalars, one
 * nested ReGeocode, three repeated lists and a formatted address string. Lists enter through
 * immutableCopyOf in fillTagValue or through copyOf in the copy constructor. The nested message is
 * stored by reference. equals and hashCode cover all eight fields and include the nested message's
 * own equals and hashCode; the hash is cached in the field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ReGeocodeResponse extends Message {

    /**
     * String defaults; no constructor applies them, so unset string fields are null.
     */
    public static final String DEFAULT_FORMATADDRESS = "";
    public static final String DEFAULT_INFO = "";
    public static final int TAG_COUNT = 3;
    public static final int TAG_FORMATADDRESS = 8;
    public static final int TAG_INFO = 2;
    public static final int TAG_POIS = 5;
    public static final int TAG_REGEOCODE = 4;
    public static final int TAG_ROADINTERS = 7;
    public static final int TAG_ROADS = 6;
    public static final int TAG_STATUS = 1;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_COUNT = 0;
    /**
     * Each repeated field defaults to an empty list, while the field itself stays null until set.
     */
    public static final List<POI> DEFAULT_POIS = Collections.emptyList();
    public static final List<Road> DEFAULT_ROADS = Collections.emptyList();
    public static final List<RoadInter> DEFAULT_ROADINTERS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer status;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String info;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer count;
    /**
     * The single nested message field carries no type attribute, unlike the scalar fields, because
     * it holds a message rather than a scalar value.
     */
    @ProtoField(tag = 4)
    public ReGeocode regeocode;
    @ProtoField(tag = 5, label = Message.Label.REPEATED)
    public List<POI> pois;
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<Road> roads;
    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<RoadInter> roadInters;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String formatAddress;

    public ReGeocodeResponse() {}

    public ReGeocodeResponse(ReGeocodeResponse source) {
        super(source);
        if (source == null) {
            return;
        }
        this.status = source.status;
        this.info = source.info;
        this.count = source.count;
        // regeocode is assigned by reference, so the copy and the source share one ReGeocode
        // instance. The three lists go through the inherited copyOf helper.
        this.regeocode = source.regeocode;
        this.pois = copyOf(source.pois);
        this.roads = copyOf(source.roads);
        this.roadInters = copyOf(source.roadInters);
        this.formatAddress = source.formatAddress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReGeocodeResponse)) {
            return false;
        }

        ReGeocodeResponse response = (ReGeocodeResponse)obj;
        // Comparing regeocode calls ReGeocode.equals, which checks its twenty-three fields, so two
        // responses match only if their nested results match field by field.
        return equals(status, response.status) &&
               equals(info, response.info) &&
               equals(count, response.count) &&
               equals(regeocode, response.regeocode) &&
               equals(pois, response.pois) &&
               equals(roads, response.roads) &&
               equals(roadInters, response.roadInters) &&
               equals(formatAddress, response.formatAddress);
    }

    @Override
    public final int hashCode() {
        int ret = hashCode;
        if (ret == 0) {
            ret = status != null ? status.hashCode() : 0;
            ret = ret * 37 + (info != null ? info.hashCode() : 0);
            ret = ret * 37 + (count != null ? count.hashCode() : 0);
            // The nested hash comes from ReGeocode.hashCode, which caches its own value inside
            // that instance.
            ret = ret * 37 + (regeocode != null ? regeocode.hashCode() : 0);
            // Null lists add 1, as an empty list's hashCode would, so null and empty hash alike.
            // With status 0 and every other field unset, the steps give 0, 0, 0, 0, then 1, 38,
            // 1407, and finally 1407*37 = 52059.
            ret = ret * 37 + (pois != null ? pois.hashCode() : 1);
            ret = ret * 37 + (roads != null ? roads.hashCode() : 1);
            ret = ret * 37 + (roadInters != null ? roadInters.hashCode() : 1);
            ret = ret * 37 + (formatAddress != null ? formatAddress.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

    public final ReGeocodeResponse fillTagValue(int tag, Object value) {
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
                // Tag 4 takes the nested message as-is; a value that is not a ReGeocode throws
                // ClassCastException.
                this.regeocode = (ReGeocode)value;
                break;
            case 5:
                // Tags 5 to 7 each replace their whole list with the result of immutableCopyOf;
                // they do not append.
                this.pois = immutableCopyOf((List<POI>)value);
                break;
            case 6:
                this.roads = immutableCopyOf((List<Road>)value);
                break;
            case 7:
                this.roadInters = immutableCopyOf((List<RoadInter>)value);
                break;
            case 8:
                this.formatAddress = (String)value;
                break;
        }
        return this;
    }
}
