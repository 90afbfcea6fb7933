/*
 * Holds one geocoding result as a Wire protobuf message with twelve public fields, ten strings and
 * two doubles, each bound to a wire tag by @ProtoField. Values enter through fillTagValue, which
 * routes a tag number to its field, or through the copy constructor. equals and hashCode then
 * compare and hash all twelve fields in declaration order. The hash is kept in the hashCode field
 * inherited from Message, so it is computed once and reused after that.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Geocode extends Message {

    /**
     * Defaults for absent string fields. No constructor here assigns them, so an unset field reads
     * as null, not as the empty string.
     */
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_LEVEL = "";
    public static final String DEFAULT_NUMBER = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_STREET = "";
    public static final String DEFAULT_TOWNSHIP = "";
    public static final int TAG_ADCODE = 7;
    public static final int TAG_ADDRESS = 1;
    public static final int TAG_CITY = 4;
    public static final int TAG_CITYCODE = 3;
    public static final int TAG_DISTRICT = 5;
    public static final int TAG_LATITUDE = 10;
    public static final int TAG_LEVEL = 12;
    public static final int TAG_LONGITUDE = 11;
    public static final int TAG_NUMBER = 9;
    public static final int TAG_PROVINCE = 2;
    public static final int TAG_STREET = 8;
    public static final int TAG_TOWNSHIP = 6;
    /**
     * Defaults for the two coordinates; like the string defaults, they are never copied into the
     * fields.
     */
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String address;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String province;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String cityCode;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String city;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String district;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String township;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String adcode;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String street;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String number;
    @ProtoField(tag = 10, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String level;

    public Geocode() {}

    /**
     * Assigns every field from source; all are String or Double values. When source is null, the
     * copying is skipped and every field stays null.
     */
    public Geocode(Geocode source) {
        super(source);
        if (source == null) {
            return;
        }
        this.address = source.address;
        this.province = source.province;
        this.cityCode = source.cityCode;
        this.city = source.city;
        this.district = source.district;
        this.township = source.township;
        this.adcode = source.adcode;
        this.street = source.street;
        this.number = source.number;
        this.latitude = source.latitude;
        this.longitude = source.longitude;
        this.level = source.level;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Geocode)) {
            return false;
        }

        Geocode geocode = (Geocode)obj;
        return equals(address, geocode.address) &&
               equals(province, geocode.province) &&
               equals(cityCode, geocode.cityCode) &&
               equals(city, geocode.city) &&
               equals(district, geocode.district) &&
               equals(township, geocode.township) &&
               equals(adcode, geocode.adcode) &&
               equals(street, geocode.street) &&
               equals(number, geocode.number) &&
               equals(latitude, geocode.latitude) &&
               equals(longitude, geocode.longitude) &&
               equals(level, geocode.level);
    }

    @Override
    public final int hashCode() {
        // A stored 0 means "not yet computed", so a message whose hash works out to 0 is rehashed
        // on every call.
        int ret = hashCode;
        if (ret == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // With only province set to a string of hash h, the result is h after province and
            // h*37^10 after the ten remaining null fields, with int wraparound.
            ret = address != null ? address.hashCode() : 0;
            ret = ret * 37 + (province != null ? province.hashCode() : 0);
            ret = ret * 37 + (cityCode != null ? cityCode.hashCode() : 0);
            ret = ret * 37 + (city != null ? city.hashCode() : 0);
            ret = ret * 37 + (district != null ? district.hashCode() : 0);
            ret = ret * 37 + (township != null ? township.hashCode() : 0);
            ret = ret * 37 + (adcode != null ? adcode.hashCode() : 0);
            ret = ret * 37 + (street != null ? street.hashCode() : 0);
            ret = ret * 37 + (number != null ? number.hashCode() : 0);
            ret = ret * 37 + (latitude != null ? latitude.hashCode() : 0);
            ret = ret * 37 + (longitude != null ? longitude.hashCode() : 0);
            ret = ret * 37 + (level != null ? level.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

    /**
     * Sets the field whose tag matches and returns this for chaining; a tag outside 1 to 12
     * changes nothing. The value is cast to the field's type. fillTagValue(10, 31.2) stores the
     * boxed Double in latitude, an Integer for tag 10 throws ClassCastException, and null clears
     * the field.
     */
    public final Geocode fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.address = (String)value;
                break;
            case 2:
                this.province = (String)value;
                break;
            case 3:
                this.cityCode = (String)value;
                break;
            case 4:
                this.city = (String)value;
                break;
            case 5:
                this.district = (String)value;
                break;
            case 6:
                this.township = (String)value;
                break;
            case 7:
                this.adcode = (String)value;
                break;
            case 8:
                this.street = (String)value;
                break;
            case 9:
                this.number = (String)value;
                break;
            case 10:
                this.latitude = (Double)value;
                break;
            case 11:
                this.longitude = (Double)value;
                break;
            case 12:
                this.level = (String)value;
                break;
        }
        return this;
    }
}
