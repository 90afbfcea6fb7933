/*
 * Holds a location as a Wire message with six tagged fields: two doubles for the coordinates and
 * four strings. Values arrive through direct field writes, the copying constructor, or
 * fillTagValue, which assigns one field per tag number. equals and hashCode both walk the six
 * fields in tag order. The DEFAULT_ constants are not applied, so a new instance has every field
 * null.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 地址信息
 */
public final class CFLocationInfoPB extends Message {

    public static final Double DEFAULT_LAT = 0.0;
    public static final Double DEFAULT_LON = 0.0;
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_LOCTIME = "";
    public static final String DEFAULT_ACCURACY = "";
    public static final String DEFAULT_CITYADCODE = "";

    public static final int TAG_LAT = 1;
    public static final int TAG_LON = 2;
    public static final int TAG_ADCODE = 3;
    public static final int TAG_LOCTIME = 4;
    public static final int TAG_ACCURACY = 5;
    public static final int TAG_CITYADCODE = 6;
    /**
     * 纬度
     */
    @ProtoField(tag = 1, type = Datatype.DOUBLE)
    public Double lat;
    /**
     * 经度
     */
    @ProtoField(tag = 2, type = Datatype.DOUBLE)
    public Double lon;
    /**
     * 地区编码
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String adCode;
    /**
     * 时间
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String locTime;
    /**
     * 精度范围
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String accuracy;
    /**
     * 城市adcode
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String cityAdCode;

    public CFLocationInfoPB() {
        super();
    }

    /**
     * Copies all six references from the source; with a null source the new message keeps every
     * field null.
     */
    public CFLocationInfoPB(CFLocationInfoPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.lat = builder.lat;
        this.lon = builder.lon;
        this.adCode = builder.adCode;
        this.locTime = builder.locTime;
        this.accuracy = builder.accuracy;
        this.cityAdCode = builder.cityAdCode;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares fields in tag order using the two-argument equals inherited from Message, and
        // returns false at the first field that differs.
        if (o == this) {
            return true;
        }
        if (!(o instanceof CFLocationInfoPB)) {
            return false;
        }
        CFLocationInfoPB o1 = (CFLocationInfoPB) o;
        boolean mayEqual = true;
        mayEqual = equals(this.lat, o1.lat);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.lon, o1.lon);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.adCode, o1.adCode);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.locTime, o1.locTime);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.accuracy, o1.accuracy);
        if (!mayEqual) {
            return false;
        }
        mayEqual = equals(this.cityAdCode, o1.cityAdCode);
        if (!mayEqual) {
            return false;
        }
        return mayEqual;
    }

    /**
     * lat and lon expect a Double and the other tags a String. A mismatched type throws
     * ClassCastException, a null value clears the field, and a tag outside 1 to 6 changes nothing.
     */
    public final CFLocationInfoPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_LAT: {
                this.lat = (Double) value;
                break;
            }
            case TAG_LON: {
                this.lon = (Double) value;
                break;
            }
            case TAG_ADCODE: {
                this.adCode = (String) value;
                break;
            }
            case TAG_LOCTIME: {
                this.locTime = (String) value;
                break;
            }
            case TAG_ACCURACY: {
                this.accuracy = (String) value;
                break;
            }
            case TAG_CITYADCODE: {
                this.cityAdCode = (String) value;
                break;
            }
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Caches the combined hash in the inherited hashCode field while it is nonzero, so a
        // message whose fields are all null hashes to 0 and is recomputed on every call. Each step
        // multiplies the running value by 37 before adding the next field's hash, and a null field
        // adds 0.
        int code = hashCode;
        if (code == 0) {
            int result = 0;
            result = (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lon != null ? lon.hashCode() : 0);
            result = result * 37 + (adCode != null ? adCode.hashCode() : 0);
            result = result * 37 + (locTime != null ? locTime.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (cityAdCode != null ? cityAdCode.hashCode() : 0);
            code = result;
            hashCode = code;
        }
        return code;
    }
}
