/*
 * Carries a scan query request as a Wire protobuf message of eleven optional fields: strings, a
 * double, two booleans and a nested ResLocationPB at tag 2. Callers fill it through fillTagValue
 * one tag at a time or copy another request through the copy constructor. equals and hashCode
 * cover all eleven fields in tag order and recurse into ResLocationPB's own methods for the
 * location. The hash is stored after its first computation, in this message and in the nested
 * location alike, so every field, including those of the location, should be final before hashCode
 * runs.
 */
package com.alipay.distinguishprod.common.service.gw.redpacket;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ResScanQueryRequestPB extends Message {

    /**
     * Defaults describe proto values only; no code here assigns them, so unset fields read as
     * null, not as empty strings or false.
     */
    public static final String DEFAULT_USERID = "";

    public static final Double DEFAULT_ACCURACY = 0.0;
    public static final String DEFAULT_PICTYPE = "";
    public static final String DEFAULT_EVENTID = "";
    public static final String DEFAULT_SPARAM = "";
    public static final String DEFAULT_PICDATABASE64 = "";
    /**
     * Tags 1 to 11 are all used; each constant must agree with its ProtoField annotation because
     * fillTagValue dispatches on them.
     */
    public static final int TAG_ACCURACY = 5;
    public static final int TAG_CLIENTHASMATCH = 6;
    public static final int TAG_CURRENTLOCATION = 2;
    public static final int TAG_EVENTID = 8;
    public static final int TAG_ISUPLOADTOSERVER = 11;
    public static final int TAG_PICDATABASE64 = 10;
    public static final int TAG_PICTYPE = 7;
    public static final int TAG_SCANFEATURE = 3;
    public static final int TAG_SCANPICID = 4;
    public static final int TAG_SPARAM = 9;
    public static final int TAG_USERID = 1;
    public static final String DEFAULT_SCANFEATURE = "";
    public static final String DEFAULT_SCANPICID = "";
    public static final Boolean DEFAULT_CLIENTHASMATCH = false;
    public static final Boolean DEFAULT_ISUPLOADTOSERVER = false;
    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public Double accuracy;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean clientHasMatch;
    /**
     * Declared without a Datatype, unlike the scalar fields; its value is a nested ResLocationPB
     * message.
     */
    @ProtoField(tag = 2)
    public ResLocationPB currentLocation;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String eventId;
    @ProtoField(tag = 11, type = Datatype.BOOL)
    public Boolean isUploadToServer;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String picDataBase64;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String picType;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String scanFeature;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String scanPicId;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String sParam;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String userid;

    public ResScanQueryRequestPB() {

    }

    public ResScanQueryRequestPB(ResScanQueryRequestPB other) {

        // The nested currentLocation is shared, not cloned, so editing its fields through either
        // request is seen by both.
        super(other);
        if (other != null) {
            this.userid = other.userid;
            this.currentLocation = other.currentLocation;
            this.scanFeature = other.scanFeature;
            this.scanPicId = other.scanPicId;
            this.accuracy = other.accuracy;
            this.clientHasMatch = other.clientHasMatch;
            this.picType = other.picType;
            this.eventId = other.eventId;
            this.sParam = other.sParam;
            this.picDataBase64 = other.picDataBase64;
            this.isUploadToServer = other.isUploadToServer;
        }

    }

    public final boolean equals(Object o) {

        boolean result = true;
        if (o != this) {
            if (!(o instanceof ResScanQueryRequestPB)) {
                return false;
            } else {
                ResScanQueryRequestPB other = (ResScanQueryRequestPB) o;
                // The currentLocation pair is compared through ResLocationPB.equals, so two
                // requests holding distinct but field-equal locations are equal.
                if (!this.equals(this.userid, other.userid) || !this.equals(this.currentLocation, other.currentLocation)
                        || !this.equals(this.scanFeature, other.scanFeature)
                        || !this.equals(this.scanPicId, other.scanPicId)
                        || !this.equals(this.accuracy, other.accuracy)
                        || !this.equals(this.clientHasMatch, other.clientHasMatch)
                        || !this.equals(this.picType, other.picType)
                        || !this.equals(this.eventId, other.eventId) || !this.equals(this.sParam, other.sParam)
                        || !this.equals(this.picDataBase64, other.picDataBase64)
                        || !this.equals(this.isUploadToServer, other.isUploadToServer)) {
                    result = false;
                }

                return result;
            }
        } else {
            return true;
        }
    }

    public final ResScanQueryRequestPB fillTagValue(int tag, Object value) {

        switch (tag) {
        case TAG_USERID:
            this.userid = (String) value;
            break;
        case TAG_CURRENTLOCATION:
            // This tag needs a ResLocationPB instance; any other non-null value throws
            // ClassCastException, while null clears the location.
            this.currentLocation = (ResLocationPB) value;
            break;
        case TAG_SCANFEATURE:
            this.scanFeature = (String) value;
            break;
        case TAG_SCANPICID:
            this.scanPicId = (String) value;
            break;
        case TAG_ACCURACY:
            this.accuracy = (Double) value;
            break;
        case TAG_CLIENTHASMATCH:
            this.clientHasMatch = (Boolean) value;
            break;
        case TAG_PICTYPE:
            this.picType = (String) value;
            break;
        case TAG_EVENTID:
            this.eventId = (String) value;
            break;
        case TAG_SPARAM:
            this.sParam = (String) value;
            break;
        case TAG_PICDATABASE64:
            this.picDataBase64 = (String) value;
            break;
        case TAG_ISUPLOADTOSERVER:
            this.isUploadToServer = (Boolean) value;
            break;
        default:
            // Unknown tags are ignored and the same instance is returned, so calls can be chained.
            break;
        }
        return this;
    }

    public final int hashCode() {

        int result = this.hashCode;
        // A nonzero stored hash is returned as is, so changes made after the first call are not
        // seen.
        if (result == 0) {
            String text = this.userid;
            int lastHash = 0;
            if (text != null) {
                result = this.userid.hashCode();
            } else {
                result = 0;
            }

            ResLocationPB location = this.currentLocation;
            if (location != null) {
                // This call computes and stores the location's own hash as well, so later edits to
                // that location leave both stored values unchanged.
                result = result * 37 + location.hashCode();
            } else {
                result = result * 37;
            }

            text = this.scanFeature;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.scanPicId;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            // Double.hashCode folds the high and low halves of the value's bit pattern, so 0.0 and
            // -0.0 hash differently.
            Double number = this.accuracy;
            if (number != null) {
                result = result * 37 + number.hashCode();
            } else {
                result = result * 37;
            }

            Boolean flag = this.clientHasMatch;
            if (flag != null) {
                result = result * 37 + flag.hashCode();
            } else {
                result = result * 37;
            }

            text = this.picType;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.eventId;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.sParam;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            text = this.picDataBase64;
            if (text != null) {
                result = result * 37 + text.hashCode();
            } else {
                result = result * 37;
            }

            flag = this.isUploadToServer;
            if (flag != null) {
                lastHash = flag.hashCode();
            }

            // isUploadToServer is added last with no extra multiply; with only that field set to
            // false, result is 0 after ten steps and the stored hash is 0 * 37 + 1237 = 1237.
            this.hashCode = result * 37 + lastHash;
        }

        return this.hashCode;
    }
}
