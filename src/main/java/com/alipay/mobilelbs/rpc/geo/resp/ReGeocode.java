/*
 * Holds one reverse-geocoding result as a Wire protobuf message of twenty-three public fields
 * bound to tags 1 to 23: seventeen strings, three doubles and three booleans. fillTagValue maps a
 * tag to its field, and the copy constructor assigns all fields from another instance. equals
 * compares all twenty-three fields in declaration order. hashCode folds the same fields with a
 * multiplier of 37 and caches the result in the field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReGeocode extends Message {

    /**
     * One empty-string default per string field. The constructors never apply them, so an unset
     * field is null and a reader needing the default must fall back to these constants.
     */
    public static final String DEFAULT_ADCODE = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_CITYSIMPLENAME = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_DIRECTION = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTADCODE = "";
    public static final String DEFAULT_DISTRICTSIMPLENAME = "";
    public static final String DEFAULT_NUMBER = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCESIMPLENAME = "";
    public static final String DEFAULT_STREET = "";
    public static final String DEFAULT_TOWNSHIP = "";
    public static final int TAG_ADCODE = 12;
    public static final int TAG_ADDRESS = 3;
    public static final int TAG_CHINA = 20;
    public static final int TAG_CHINESEMAINLAND = 19;
    public static final int TAG_CITY = 7;
    public static final int TAG_CITYADCODE = 22;
    public static final int TAG_CITYCODE = 6;
    public static final int TAG_CITYSIMPLENAME = 8;
    public static final int TAG_COUNTRY = 1;
    public static final int TAG_COUNTRYCODE = 2;
    public static final int TAG_DIRECTION = 17;
    public static final int TAG_DISTANCE = 18;
    public static final int TAG_DISTRICT = 9;
    public static final int TAG_DISTRICTADCODE = 23;
    public static final int TAG_DISTRICTSIMPLENAME = 10;
    public static final int TAG_ISMUNICIPALITY = 21;
    public static final int TAG_LATITUDE = 15;
    public static final int TAG_LONGITUDE = 16;
    public static final int TAG_NUMBER = 14;
    public static final int TAG_PROVINCE = 4;
    public static final int TAG_PROVINCESIMPLENAME = 5;
    public static final int TAG_STREET = 13;
    public static final int TAG_TOWNSHIP = 11;
    /**
     * Defaults for the three double fields, not assigned by any constructor.
     */
    public static final Double DEFAULT_LATITUDE = 0.0;
    public static final Double DEFAULT_LONGITUDE = 0.0;
    public static final Double DEFAULT_DISTANCE = 0.0;
    /**
     * The boolean defaults differ: chineseMainLand and china default to true, isMunicipality to
     * false. The fields themselves start null, so code treating null as false would disagree with
     * these defaults.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = true;
    public static final Boolean DEFAULT_CHINA = true;
    public static final Boolean DEFAULT_ISMUNICIPALITY = false;

    /**
     * Declaration order follows tag order from 1 to 23; equals, hashCode and the copy constructor
     * all walk the fields in this same order.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String country;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String countryCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String address;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String province;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String provinceSimpleName;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String cityCode;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String city;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String citySimpleName;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String district;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String districtSimpleName;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String township;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String adcode;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String street;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String number;
    @ProtoField(tag = 15, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 16, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String direction;
    @ProtoField(tag = 18, type = Message.Datatype.DOUBLE)
    public Double distance;
    /**
     * The three flags are Boolean objects, so each has a third state, null, besides true and
     * false.
     */
    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public Boolean china;
    @ProtoField(tag = 21, type = Message.Datatype.BOOL)
    public Boolean isMunicipality;
    /**
     * Tags 22 and 23 follow the booleans. Under protobuf rules a tag number, once used, keeps its
     * meaning in encoded data, so new fields need unused numbers.
     */
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String cityAdcode;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String districtAdcode;

    public ReGeocode() {}

    /**
     * Assigns all twenty-three fields from source; every one is a String, Double or Boolean value.
     * A null source skips the copying and leaves every field null.
     */
    public ReGeocode(ReGeocode source) {
        super(source);
        if (source == null) {
            return;
        }
        this.country = source.country;
        this.countryCode = source.countryCode;
        this.address = source.address;
        this.province = source.province;
        this.provinceSimpleName = source.provinceSimpleName;
        this.cityCode = source.cityCode;
        this.city = source.city;
        this.citySimpleName = source.citySimpleName;
        this.district = source.district;
        this.districtSimpleName = source.districtSimpleName;
        this.township = source.township;
        this.adcode = source.adcode;
        this.street = source.street;
        this.number = source.number;
        this.latitude = source.latitude;
        this.longitude = source.longitude;
        this.direction = source.direction;
        this.distance = source.distance;
        this.chineseMainLand = source.chineseMainLand;
        this.china = source.china;
        this.isMunicipality = source.isMunicipality;
        this.cityAdcode = source.cityAdcode;
        this.districtAdcode = source.districtAdcode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ReGeocode)) {
            return false;
        }

        ReGeocode geocode = (ReGeocode)obj;
        return equals(country, geocode.country) &&
               equals(countryCode, geocode.countryCode) &&
               equals(address, geocode.address) &&
               equals(province, geocode.province) &&
               equals(provinceSimpleName, geocode.provinceSimpleName) &&
               equals(cityCode, geocode.cityCode) &&
               equals(city, geocode.city) &&
               equals(citySimpleName, geocode.citySimpleName) &&
               equals(district, geocode.district) &&
               equals(districtSimpleName, geocode.districtSimpleName) &&
               equals(township, geocode.township) &&
               equals(adcode, geocode.adcode) &&
               equals(street, geocode.street) &&
               equals(number, geocode.number) &&
               equals(latitude, geocode.latitude) &&
               equals(longitude, geocode.longitude) &&
               equals(direction, geocode.direction) &&
               equals(distance, geocode.distance) &&
               equals(chineseMainLand, geocode.chineseMainLand) &&
               equals(china, geocode.china) &&
               equals(isMunicipality, geocode.isMunicipality) &&
               equals(cityAdcode, geocode.cityAdcode) &&
               equals(districtAdcode, geocode.districtAdcode);

    }

    @Override
    public final int hashCode() {
        // A cached 0 means "not computed", so a message whose hash really is 0 repeats the full
        // fold on every call.
        int ret = hashCode;
        if (ret == 0) {
            // Multiplies by 37 before each next field, with null adding 0. Boolean.hashCode gives
            // 1231 for true and 1237 for false. With only china set to true, the result is 1231
            // after china and 1231*37^3 after the three null fields that follow.
            ret = country != null ? country.hashCode() : 0;
            ret = ret * 37 + (countryCode != null ? countryCode.hashCode() : 0);
            ret = ret * 37 + (address != null ? address.hashCode() : 0);
            ret = ret * 37 + (province != null ? province.hashCode() : 0);
            ret = ret * 37 + (provinceSimpleName != null ? provinceSimpleName.hashCode() : 0);
            ret = ret * 37 + (cityCode != null ? cityCode.hashCode() : 0);
            ret = ret * 37 + (city != null ? city.hashCode() : 0);
            ret = ret * 37 + (citySimpleName != null ? citySimpleName.hashCode() : 0);
            ret = ret * 37 + (district != null ? district.hashCode() : 0);
            ret = ret * 37 + (districtSimpleName != null ? districtSimpleName.hashCode() : 0);
            ret = ret * 37 + (township != null ? township.hashCode() : 0);
            ret = ret * 37 + (adcode != null ? adcode.hashCode() : 0);
            ret = ret * 37 + (street != null ? street.hashCode() : 0);
            ret = ret * 37 + (number != null ? number.hashCode() : 0);
            ret = ret * 37 + (latitude != null ? latitude.hashCode() : 0);
            ret = ret * 37 + (longitude != null ? longitude.hashCode() : 0);
            ret = ret * 37 + (direction != null ? direction.hashCode() : 0);
            ret = ret * 37 + (distance != null ? distance.hashCode() : 0);
            ret = ret * 37 + (chineseMainLand != null ? chineseMainLand.hashCode() : 0);
            ret = ret * 37 + (china != null ? china.hashCode() : 0);
            ret = ret * 37 + (isMunicipality != null ? isMunicipality.hashCode() : 0);
            ret = ret * 37 + (cityAdcode != null ? cityAdcode.hashCode() : 0);
            ret = ret * 37 + (districtAdcode != null ? districtAdcode.hashCode() : 0);
            hashCode = ret;
        }
        return ret;
    }

    /**
     * Switches on the tag and casts value to the field's type, returning this so calls chain. A
     * tag outside 1 to 23 leaves the object unchanged. A null value clears the field. A value of
     * the wrong type, such as an Integer for tag 18, throws ClassCastException.
     */
    public final ReGeocode fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.country = (String)value;
                break;
            case 2:
                this.countryCode = (String)value;
                break;
            case 3:
                this.address = (String)value;
                break;
            case 4:
                this.province = (String)value;
                break;
            case 5:
                this.provinceSimpleName = (String)value;
                break;
            case 6:
                this.cityCode = (String)value;
                break;
            case 7:
                this.city = (String)value;
                break;
            case 8:
                this.citySimpleName = (String)value;
                break;
            case 9:
                this.district = (String)value;
                break;
            case 10:
                this.districtSimpleName = (String)value;
                break;
            case 11:
                this.township = (String)value;
                break;
            case 12:
                this.adcode = (String)value;
                break;
            case 13:
                this.street = (String)value;
                break;
            case 14:
                this.number = (String)value;
                break;
            case 15:
                this.latitude = (Double)value;
                break;
            case 16:
                this.longitude = (Double)value;
                break;
            case 17:
                this.direction = (String)value;
                break;
            case 18:
                this.distance = (Double)value;
                break;
            case 19:
                // Only Boolean fits tags 19 to 21; a String such as "true" fails the cast.
                this.chineseMainLand = (Boolean)value;
                break;
            case 20:
                this.china = (Boolean)value;
                break;
            case 21:
                this.isMunicipality = (Boolean)value;
                break;
            case 22:
                this.cityAdcode = (String)value;
                break;
            case 23:
                this.districtAdcode = (String)value;
                break;
        }
        return this;
    }
}
