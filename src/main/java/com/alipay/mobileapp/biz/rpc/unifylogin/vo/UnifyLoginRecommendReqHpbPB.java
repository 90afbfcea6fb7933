/*
 * Holds a login-recommendation request as a Wire protobuf message: twenty-seven string fields plus
 * one extParams map, each bound to a tag from 1 to 28 through @ProtoField and a matching TAG_
 * constant. Values arrive by direct assignment to the public fields, by the copy constructor, or
 * one tag at a time through fillTagValue, which returns this so calls can chain. equals and
 * hashCode walk the same twenty-eight fields in tag order, so two messages that compare equal also
 * hash equally. hashCode stores its result in the hashCode field inherited from Message, so fields
 * should be filled before the first hashCode call.
 */
package com.alipay.mobileapp.biz.rpc.unifylogin.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class UnifyLoginRecommendReqHpbPB extends Message {
    /**
     * Neither constructor applies these DEFAULT_ values, so a field that is never assigned stays
     * null, and hashCode and equals then handle it as null rather than as its default.
     */
    public static final String DEFAULT_ACCESSPOINT = "";
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_APDIDTOKEN = "";
    public static final String DEFAULT_APPNAME = "";
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_ENVJSON = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_ISPRISONBREAK = "";
    public static final String DEFAULT_LACID = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LOGINID = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_MOBILEBRAND = "";
    public static final String DEFAULT_MOBILEMODEL = "";
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final String DEFAULT_SDKVERSION = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final String DEFAULT_SYSTEMTYPE = "";
    public static final String DEFAULT_SYSTEMVERSION = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_UMIDTOKEN = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_WIFIMAC = "";
    public static final String DEFAULT_WIFINODENAME = "";
    public static final int TAG_ACCESSPOINT = 14;
    public static final int TAG_APDID = 4;
    public static final int TAG_APDIDTOKEN = 26;
    public static final int TAG_APPNAME = 27;
    public static final int TAG_CELLID = 21;
    public static final int TAG_CHANNEL = 11;
    public static final int TAG_ENVJSON = 2;
    /**
     * Tag 28 is the only tag whose field is not a String, and it is the last case in fillTagValue
     * and the last term in hashCode.
     */
    public static final int TAG_EXTPARAMS = 28;
    public static final int TAG_IMEI = 24;
    public static final int TAG_IMSI = 23;
    public static final int TAG_ISPRISONBREAK = 22;
    public static final int TAG_LACID = 20;
    public static final int TAG_LATITUDE = 16;
    public static final int TAG_LOGINID = 1;
    public static final int TAG_LONGITUDE = 15;
    public static final int TAG_MOBILEBRAND = 12;
    public static final int TAG_MOBILEMODEL = 13;
    public static final int TAG_PRODUCTID = 8;
    public static final int TAG_PRODUCTVERSION = 9;
    public static final int TAG_SDKVERSION = 10;
    public static final int TAG_SECURITYID = 3;
    public static final int TAG_SYSTEMTYPE = 17;
    public static final int TAG_SYSTEMVERSION = 18;
    public static final int TAG_TID = 7;
    public static final int TAG_UMIDTOKEN = 5;
    public static final int TAG_UTDID = 6;
    public static final int TAG_WIFIMAC = 19;
    public static final int TAG_WIFINODENAME = 25;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String accessPoint;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String apdid;
    @ProtoField(tag = 26, type = Datatype.STRING)
    public String apdidToken;
    @ProtoField(tag = 27, type = Datatype.STRING)
    public String appName;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public String cellId;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String channel;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String envJson;
    /**
     * Unlike every other field here, the annotation gives no Datatype, because the value is a
     * MapStringString object rather than a scalar string.
     */
    @ProtoField(tag = 28)
    public MapStringString extParams;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String imei;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String imsi;
    /**
     * Carried as text like the other string fields, so any value the caller puts in is sent
     * unchanged and compared as a plain string in equals.
     */
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String isPrisonBreak;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String lacId;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String latitude;
    /**
     * Tag 1 is the first field hashed and compared, so it carries the largest multiplier in
     * hashCode.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String loginId;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String mobileBrand;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String mobileModel;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String productId;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String productVersion;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String sdkVersion;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String securityId;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String systemType;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String systemVersion;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String umidToken;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String wifiMac;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String wifiNodeName;

    /**
     * Leaves every field null; callers fill fields by assignment or fillTagValue before encoding
     * or hashing.
     */
    public UnifyLoginRecommendReqHpbPB() {
    }

    /**
     * Casts value to the field type for the given tag and stores it. A value of the wrong type
     * throws ClassCastException, a null value clears the field, and a tag outside 1 to 28 matches
     * no case and changes nothing. Because it returns this, calls chain, e.g. fillTagValue(1,
     * "u").fillTagValue(27, "app") sets loginId and then appName on the same object.
     */
    public final UnifyLoginRecommendReqHpbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.loginId = (String) value;
                break;
            case 2:
                this.envJson = (String) value;
                break;
            case 3:
                this.securityId = (String) value;
                break;
            case 4:
                this.apdid = (String) value;
                break;
            case 5:
                this.umidToken = (String) value;
                break;
            case 6:
                this.utdid = (String) value;
                break;
            case 7:
                this.tid = (String) value;
                break;
            case 8:
                this.productId = (String) value;
                break;
            case 9:
                this.productVersion = (String) value;
                break;
            case 10:
                this.sdkVersion = (String) value;
                break;
            case 11:
                this.channel = (String) value;
                break;
            case 12:
                this.mobileBrand = (String) value;
                break;
            case 13:
                this.mobileModel = (String) value;
                break;
            case 14:
                this.accessPoint = (String) value;
                break;
            case 15:
                this.longitude = (String) value;
                break;
            case 16:
                this.latitude = (String) value;
                break;
            case 17:
                this.systemType = (String) value;
                break;
            case 18:
                this.systemVersion = (String) value;
                break;
            case 19:
                this.wifiMac = (String) value;
                break;
            case 20:
                this.lacId = (String) value;
                break;
            case 21:
                this.cellId = (String) value;
                break;
            case 22:
                this.isPrisonBreak = (String) value;
                break;
            case 23:
                this.imsi = (String) value;
                break;
            case 24:
                this.imei = (String) value;
                break;
            case 25:
                this.wifiNodeName = (String) value;
                break;
            case 26:
                this.apdidToken = (String) value;
                break;
            case 27:
                this.appName = (String) value;
                break;
            case 28:
                // The only cast that is not to String; passing a String for tag 28 fails here with
                // ClassCastException.
                this.extParams = (MapStringString) value;
                break;
        }
        // Returned for every tag, unknown ones included, so a chain of calls never breaks on an
        // unrecognised tag.
        return this;
    }

    /**
     * Passes b to Message's own copy constructor first, then copies all twenty-eight fields; a
     * null b leaves every field null instead of throwing.
     */
    public UnifyLoginRecommendReqHpbPB(UnifyLoginRecommendReqHpbPB b) {
        super(b);
        if (b != null) {
            this.loginId = b.loginId;
            this.envJson = b.envJson;
            this.securityId = b.securityId;
            this.apdid = b.apdid;
            this.umidToken = b.umidToken;
            this.utdid = b.utdid;
            this.tid = b.tid;
            this.productId = b.productId;
            this.productVersion = b.productVersion;
            this.sdkVersion = b.sdkVersion;
            this.channel = b.channel;
            this.mobileBrand = b.mobileBrand;
            this.mobileModel = b.mobileModel;
            this.accessPoint = b.accessPoint;
            this.longitude = b.longitude;
            this.latitude = b.latitude;
            this.systemType = b.systemType;
            this.systemVersion = b.systemVersion;
            this.wifiMac = b.wifiMac;
            this.lacId = b.lacId;
            this.cellId = b.cellId;
            this.isPrisonBreak = b.isPrisonBreak;
            this.imsi = b.imsi;
            this.imei = b.imei;
            this.wifiNodeName = b.wifiNodeName;
            this.apdidToken = b.apdidToken;
            this.appName = b.appName;
            // Assigned by reference, so the copy and b share one MapStringString object and a
            // change made through either is seen by both.
            this.extParams = b.extParams;
        }
    }

    /**
     * Returns the cached value when it is nonzero; otherwise it folds the fields in tag order as
     * total = (total + fieldHash) * 37, with null fields counting as 0 and extParams added after
     * the last multiply. Example: with only appName = "a" set, every earlier step stays 0,
     * upToAppName = (97 + 0) * 37 = 3589, and the result is 3589 + 0 = 3589.
     */
    public final int hashCode() {
        int result = this.hashCode;
        // Zero means both "not yet computed" and a real hash of 0, so a message whose fields are
        // all null hashes to 0 and is recomputed on every call; the returned value is still
        // correct.
        if (result == 0) {
            int loginIdHash;
            int fieldHash;
            int upToEnvJson;
            int upToSecurityId;
            int upToApdid;
            int upToUmidToken;
            int upToUtdid;
            int upToTid;
            int upToProductId;
            int upToProductVersion;
            int upToSdkVersion;
            int upToChannel;
            int upToMobileBrand;
            int upToMobileModel;
            int upToAccessPoint;
            int upToLongitude;
            int upToLatitude;
            int upToSystemType;
            int upToSystemVersion;
            int upToWifiMac;
            int upToLacId;
            int upToCellId;
            int upToIsPrisonBreak;
            int upToImsi;
            int upToImei;
            int upToWifiNodeName;
            int upToApdidToken;
            int upToAppName;
            int extParamsHash;
            if (this.loginId != null) {
                loginIdHash = this.loginId.hashCode();
            } else {
                loginIdHash = 0;
            }
            // loginId seeds the chain. Multiplying each partial total by 37 before adding the next
            // field makes the result depend on order, so swapping the values of two fields with
            // different hashes changes the total.
            result = loginIdHash * 37;
            if (this.envJson != null) {
                fieldHash = this.envJson.hashCode();
            } else {
                fieldHash = 0;
            }
            // Each step adds the next field's hash and multiplies by 37. int arithmetic wraps
            // silently on overflow, so totals may turn negative; only equal inputs giving equal
            // outputs matters here.
            upToEnvJson = (fieldHash + result) * 37;
            if (this.securityId != null) {
                fieldHash = this.securityId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToSecurityId = (fieldHash + upToEnvJson) * 37;
            if (this.apdid != null) {
                fieldHash = this.apdid.hashCode();
            } else {
                fieldHash = 0;
            }
            upToApdid = (fieldHash + upToSecurityId) * 37;
            if (this.umidToken != null) {
                fieldHash = this.umidToken.hashCode();
            } else {
                fieldHash = 0;
            }
            upToUmidToken = (fieldHash + upToApdid) * 37;
            if (this.utdid != null) {
                fieldHash = this.utdid.hashCode();
            } else {
                fieldHash = 0;
            }
            upToUtdid = (fieldHash + upToUmidToken) * 37;
            if (this.tid != null) {
                fieldHash = this.tid.hashCode();
            } else {
                fieldHash = 0;
            }
            upToTid = (fieldHash + upToUtdid) * 37;
            if (this.productId != null) {
                fieldHash = this.productId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToProductId = (fieldHash + upToTid) * 37;
            if (this.productVersion != null) {
                fieldHash = this.productVersion.hashCode();
            } else {
                fieldHash = 0;
            }
            upToProductVersion = (fieldHash + upToProductId) * 37;
            if (this.sdkVersion != null) {
                fieldHash = this.sdkVersion.hashCode();
            } else {
                fieldHash = 0;
            }
            upToSdkVersion = (fieldHash + upToProductVersion) * 37;
            if (this.channel != null) {
                fieldHash = this.channel.hashCode();
            } else {
                fieldHash = 0;
            }
            upToChannel = (fieldHash + upToSdkVersion) * 37;
            if (this.mobileBrand != null) {
                fieldHash = this.mobileBrand.hashCode();
            } else {
                fieldHash = 0;
            }
            upToMobileBrand = (fieldHash + upToChannel) * 37;
            if (this.mobileModel != null) {
                fieldHash = this.mobileModel.hashCode();
            } else {
                fieldHash = 0;
            }
            upToMobileModel = (fieldHash + upToMobileBrand) * 37;
            if (this.accessPoint != null) {
                fieldHash = this.accessPoint.hashCode();
            } else {
                fieldHash = 0;
            }
            upToAccessPoint = (fieldHash + upToMobileModel) * 37;
            if (this.longitude != null) {
                fieldHash = this.longitude.hashCode();
            } else {
                fieldHash = 0;
            }
            upToLongitude = (fieldHash + upToAccessPoint) * 37;
            if (this.latitude != null) {
                fieldHash = this.latitude.hashCode();
            } else {
                fieldHash = 0;
            }
            upToLatitude = (fieldHash + upToLongitude) * 37;
            if (this.systemType != null) {
                fieldHash = this.systemType.hashCode();
            } else {
                fieldHash = 0;
            }
            upToSystemType = (fieldHash + upToLatitude) * 37;
            if (this.systemVersion != null) {
                fieldHash = this.systemVersion.hashCode();
            } else {
                fieldHash = 0;
            }
            upToSystemVersion = (fieldHash + upToSystemType) * 37;
            if (this.wifiMac != null) {
                fieldHash = this.wifiMac.hashCode();
            } else {
                fieldHash = 0;
            }
            upToWifiMac = (fieldHash + upToSystemVersion) * 37;
            if (this.lacId != null) {
                fieldHash = this.lacId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToLacId = (fieldHash + upToWifiMac) * 37;
            if (this.cellId != null) {
                fieldHash = this.cellId.hashCode();
            } else {
                fieldHash = 0;
            }
            upToCellId = (fieldHash + upToLacId) * 37;
            if (this.isPrisonBreak != null) {
                fieldHash = this.isPrisonBreak.hashCode();
            } else {
                fieldHash = 0;
            }
            upToIsPrisonBreak = (fieldHash + upToCellId) * 37;
            if (this.imsi != null) {
                fieldHash = this.imsi.hashCode();
            } else {
                fieldHash = 0;
            }
            upToImsi = (fieldHash + upToIsPrisonBreak) * 37;
            if (this.imei != null) {
                fieldHash = this.imei.hashCode();
            } else {
                fieldHash = 0;
            }
            upToImei = (fieldHash + upToImsi) * 37;
            if (this.wifiNodeName != null) {
                fieldHash = this.wifiNodeName.hashCode();
            } else {
                fieldHash = 0;
            }
            upToWifiNodeName = (fieldHash + upToImei) * 37;
            if (this.apdidToken != null) {
                fieldHash = this.apdidToken.hashCode();
            } else {
                fieldHash = 0;
            }
            upToApdidToken = (fieldHash + upToWifiNodeName) * 37;
            if (this.appName != null) {
                fieldHash = this.appName.hashCode();
            } else {
                fieldHash = 0;
            }
            // appName gets the last multiply by 37. Counting this one and the one after loginId,
            // loginId ends up weighted by 37 to the power 27, wrapped to 32 bits.
            upToAppName = (fieldHash + upToApdidToken) * 37;
            if (this.extParams != null) {
                extParamsHash = this.extParams.hashCode();
            } else {
                extParamsHash = 0;
            }
            // extParams is added with weight 1 and no further multiply, so its hash enters the
            // result unscaled.
            result = upToAppName + extParamsHash;
            // Later calls return this stored value, so a field changed after this point, by
            // assignment or fillTagValue, is not reflected in the hash they return.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * The same object is equal at once, and anything that is not an instance of this class, null
     * included, is unequal. Otherwise the twenty-eight fields are compared pairwise with Message's
     * two-argument equals helper in the same tag order as hashCode, stopping at the first
     * mismatch; for extParams the outcome depends on MapStringString's own equals.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UnifyLoginRecommendReqHpbPB)) {
            return false;
        }
        UnifyLoginRecommendReqHpbPB o = (UnifyLoginRecommendReqHpbPB) obj;
        if (equals(this.loginId, o.loginId) && equals(this.envJson, o.envJson) && equals(this.securityId, o.securityId) && equals(this.apdid, o.apdid) && equals(this.umidToken, o.umidToken) && equals(this.utdid, o.utdid) && equals(this.tid, o.tid) && equals(this.productId, o.productId) && equals(this.productVersion, o.productVersion) && equals(this.sdkVersion, o.sdkVersion) && equals(this.channel, o.channel) && equals(this.mobileBrand, o.mobileBrand) && equals(this.mobileModel, o.mobileModel) && equals(this.accessPoint, o.accessPoint) && equals(this.longitude, o.longitude) && equals(this.latitude, o.latitude) && equals(this.systemType, o.systemType) && equals(this.systemVersion, o.systemVersion) && equals(this.wifiMac, o.wifiMac) && equals(this.lacId, o.lacId) && equals(this.cellId, o.cellId) && equals(this.isPrisonBreak, o.isPrisonBreak) && equals(this.imsi, o.imsi) && equals(this.imei, o.imei) && equals(this.wifiNodeName, o.wifiNodeName) && equals(this.apdidToken, o.apdidToken) && equals(this.appName, o.appName) && equals(this.extParams, o.extParams)) {
            return true;
        }
        return false;
    }
}
