/*
 * Holds the result of a location lookup as a Wire protobuf message: a success flag, status code
 * and message, latitude, longitude and accuracy, then country, province, city and district names
 * with simple names and codes, and a chinese-mainland flag. Each field records its wire tag and
 * type in @ProtoField, and fillTagValue sets a field by that tag so the object can be built one
 * decoded tag at a time. equals, hashCode and the copy constructor all walk the eighteen fields in
 * tag order 1 to 18, and hashCode caches its result in the hashCode field inherited from Message.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LocateResponse extends Message {
    public static final int TAG_ACCURACY = 6;
    public static final int TAG_CHINESEMAINLAND = 18;
    public static final int TAG_CITY = 12;
    public static final int TAG_CITYCODE = 14;
    public static final int TAG_CITYSIMPLENAME = 13;
    public static final int TAG_COUNTRY = 7;
    public static final int TAG_COUNTRYCODE = 8;
    public static final int TAG_DISTRICT = 15;
    public static final int TAG_DISTRICTCODE = 17;
    public static final int TAG_DISTRICTSIMPLENAME = 16;
    public static final int TAG_LATITUDE = 4;
    public static final int TAG_LONGITUDE = 5;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_PROVINCE = 9;
    public static final int TAG_PROVINCECODE = 11;
    public static final int TAG_PROVINCESIMPLENAME = 10;
    public static final int TAG_STATUSCODE = 2;
    public static final int TAG_SUCCESS = 1;
    public static final Double DEFAULT_ACCURACY = Double.valueOf(0.0d);
    /**
     * This is the only default that is not false, zero or empty. No code here assigns any DEFAULT_
     * value, so on a fresh instance chineseMainLand reads null, not true, until a value is set.
     */
    public static final Boolean DEFAULT_CHINESEMAINLAND = Boolean.valueOf(true);
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_CITYCODE = "";
    public static final String DEFAULT_CITYSIMPLENAME = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_COUNTRYCODE = "";
    public static final String DEFAULT_DISTRICT = "";
    public static final String DEFAULT_DISTRICTCODE = "";
    public static final String DEFAULT_DISTRICTSIMPLENAME = "";
    public static final Double DEFAULT_LATITUDE = Double.valueOf(0.0d);
    public static final Double DEFAULT_LONGITUDE = Double.valueOf(0.0d);
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_PROVINCE = "";
    public static final String DEFAULT_PROVINCECODE = "";
    public static final String DEFAULT_PROVINCESIMPLENAME = "";
    public static final Integer DEFAULT_STATUSCODE = Integer.valueOf(0);
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);

    /**
     * Fields are declared in name order, not tag order; the code below always goes by tag order,
     * so a new field must be added at its tag position in each method.
     */
    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public Double accuracy;
    @ProtoField(tag = 18, type = Datatype.BOOL)
    public Boolean chineseMainLand;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String city;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String cityCode;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String citySimpleName;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String country;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String countryCode;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String district;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String districtCode;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String districtSimpleName;
    @ProtoField(tag = 4, type = Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String message;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String province;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String provinceCode;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String provinceSimpleName;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer statusCode;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    /**
     * Shallow copy of all eighteen fields: each takes the source's reference, which is enough
     * because String, Integer, Boolean and Double are immutable. A null source leaves every field
     * null.
     */
    public LocateResponse(LocateResponse source) {
        super(source);
        if (source != null) {
            this.success = source.success;
            this.statusCode = source.statusCode;
            this.message = source.message;
            this.latitude = source.latitude;
            this.longitude = source.longitude;
            this.accuracy = source.accuracy;
            this.country = source.country;
            this.countryCode = source.countryCode;
            this.province = source.province;
            this.provinceSimpleName = source.provinceSimpleName;
            this.provinceCode = source.provinceCode;
            this.city = source.city;
            this.citySimpleName = source.citySimpleName;
            this.cityCode = source.cityCode;
            this.district = source.district;
            this.districtSimpleName = source.districtSimpleName;
            this.districtCode = source.districtCode;
            this.chineseMainLand = source.chineseMainLand;
        }
    }

    public LocateResponse() {
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LocateResponse)) {
            return false;
        }
        LocateResponse locateResponse = (LocateResponse) obj;
        // Compares all eighteen fields pairwise in tag order with Message's two-argument equals;
        // the && chain stops at the first field that differs, so result becomes false.
        if (!(equals(this.success, locateResponse.success) && equals(this.statusCode, locateResponse.statusCode) && equals(this.message, locateResponse.message) && equals(this.latitude, locateResponse.latitude) && equals(this.longitude, locateResponse.longitude) && equals(this.accuracy, locateResponse.accuracy) && equals(this.country, locateResponse.country) && equals(this.countryCode, locateResponse.countryCode) && equals(this.province, locateResponse.province) && equals(this.provinceSimpleName, locateResponse.provinceSimpleName) && equals(this.provinceCode, locateResponse.provinceCode) && equals(this.city, locateResponse.city) && equals(this.citySimpleName, locateResponse.citySimpleName) && equals(this.cityCode, locateResponse.cityCode) && equals(this.district, locateResponse.district) && equals(this.districtSimpleName, locateResponse.districtSimpleName) && equals(this.districtCode, locateResponse.districtCode) && equals(this.chineseMainLand, locateResponse.chineseMainLand))) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a
        // message whose hash works out to 0, as when every field is null, is recomputed on each
        // call.
        int hashCode2 = this.hashCode;
        if (hashCode2 == 0) {
            int combined;
            // Each field follows the same step: a null counts as 0, its hash is added to the
            // running sum, and the sum is multiplied by 37 before the next field, wrapping on int
            // overflow.
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            // success is multiplied by 37 seventeen times in all, once here and once after each
            // later field, so earlier tags carry more weight than later ones.
            hashCode *= 37;
            if (this.statusCode != null) {
                combined = this.statusCode.hashCode();
            } else {
                combined = 0;
            }
            combined = (hashCode + combined) * 37;
            if (this.message != null) {
                hashCode = this.message.hashCode();
            } else {
                hashCode = 0;
            }
            // The locals hashCode and combined are reused as scratch for every remaining field;
            // only their final sum is stored.
            combined = (combined + hashCode) * 37;
            if (this.latitude != null) {
                hashCode = this.latitude.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.longitude != null) {
                hashCode = this.longitude.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.accuracy != null) {
                hashCode = this.accuracy.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.country != null) {
                hashCode = this.country.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.countryCode != null) {
                hashCode = this.countryCode.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.province != null) {
                hashCode = this.province.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.provinceSimpleName != null) {
                hashCode = this.provinceSimpleName.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.provinceCode != null) {
                hashCode = this.provinceCode.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.city != null) {
                hashCode = this.city.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.citySimpleName != null) {
                hashCode = this.citySimpleName.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.cityCode != null) {
                hashCode = this.cityCode.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.district != null) {
                hashCode = this.district.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.districtSimpleName != null) {
                hashCode = this.districtSimpleName.hashCode();
            } else {
                hashCode = 0;
            }
            combined = (combined + hashCode) * 37;
            if (this.districtCode != null) {
                hashCode = this.districtCode.hashCode();
            } else {
                hashCode = 0;
            }
            // After tag 17 the sum gets its last factor of 37; the eighteenth field is then added
            // without one.
            hashCode = (combined + hashCode) * 37;
            // There is no else branch because this block only runs when hashCode2 was 0, so a null
            // chineseMainLand still adds 0 like every other null field.
            if (this.chineseMainLand != null) {
                hashCode2 = this.chineseMainLand.hashCode();
            }
            // With only chineseMainLand set the result is its own hash: 1231 for true and 1237 for
            // false, since every earlier term is 0.
            hashCode2 = hashCode + hashCode2;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }

    /**
     * Sets the field with the given tag and returns this for chaining. The value is cast to that
     * field's type, so a wrong type throws ClassCastException, a null clears the field, and a
     * repeated tag just overwrites the earlier value.
     */
    public final LocateResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                // Tag 2 is the only INT32 field, so this is the only case that casts to Integer.
                this.statusCode = (Integer) value;
                break;
            case 3:
                this.message = (String) value;
                break;
            case 4:
                this.latitude = (Double) value;
                break;
            case 5:
                this.longitude = (Double) value;
                break;
            case 6:
                this.accuracy = (Double) value;
                break;
            case 7:
                this.country = (String) value;
                break;
            case 8:
                this.countryCode = (String) value;
                break;
            case 9:
                this.province = (String) value;
                break;
            case 10:
                this.provinceSimpleName = (String) value;
                break;
            case 11:
                this.provinceCode = (String) value;
                break;
            case 12:
                this.city = (String) value;
                break;
            case 13:
                this.citySimpleName = (String) value;
                break;
            case 14:
                this.cityCode = (String) value;
                break;
            case 15:
                this.district = (String) value;
                break;
            case 16:
                this.districtSimpleName = (String) value;
                break;
            case 17:
                this.districtCode = (String) value;
                break;
            // Tag 18 is the highest; a tag outside 1 to 18 matches no case and leaves the message
            // unchanged.
            case 18:
                this.chineseMainLand = (Boolean) value;
                break;
        }
        return this;
    }
}
