/*
 * Wire protobuf request with thirteen nullable string fields, such as logonId, sePubKey, osType,
 * imei and mac, bound by @ProtoField to tags 1 through 13 as the TAG_ constants state. It is the
 * argument type of MobileDeviceFacade.initDeviceEncrypted, which returns InitDeviceResultPb.
 * fillTagValue sets one field per tag, and equals and hashCode cover all thirteen fields, so
 * requests with the same values compare and hash alike.
 */
package com.alipay.mobilesecurity.core.model.otp.mobiletoken.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MobileTokenRequestPb extends Message {

    public static final int TAG_LOGONID = 1;
    public static final int TAG_TID = 2;
    public static final int TAG_SEPUBKEY = 3;
    public static final int TAG_LOCATION = 4;
    public static final int TAG_BASEBAND = 5;
    public static final int TAG_OSTYPE = 6;
    public static final int TAG_OSVERSION = 7;
    public static final int TAG_HASROOTED = 8;
    public static final int TAG_IMEI = 9;
    public static final int TAG_IMSI = 10;
    public static final int TAG_CELLID = 11;
    public static final int TAG_MAC = 12;
    public static final int TAG_APPLICATIONNAME = 13;
    public static final String DEFAULT_LOGONID = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_SEPUBKEY = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_BASEBAND = "";
    public static final String DEFAULT_OSTYPE = "";
    public static final String DEFAULT_OSVERSION = "";
    public static final String DEFAULT_HASROOTED = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_MAC = "";
    public static final String DEFAULT_APPLICATIONNAME = "";
    /**
     * Every field is a String declared with type STRING. A field left unset stays null, because
     * neither constructor applies the DEFAULT_ empty strings.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String logonId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String tid;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String sePubKey;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String location;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String baseBand;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String osType;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String osVersion;
    /**
     * hasRooted is carried as text rather than BOOL, so readers have to parse whatever string the
     * sender put here.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String hasRooted;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String cellId;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String mac;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String applicationName;

    public MobileTokenRequestPb() {
    }

    /**
     * Copy constructor: super(other) runs first, then each of the thirteen field references is
     * copied.
     */
    public MobileTokenRequestPb(MobileTokenRequestPb other) {
        super(other);
        // Returning early keeps the copies below from dereferencing a null source and leaves every
        // field null.
        if (other == null) {
            return;
        }
        // Only references are copied, but Strings are immutable, so the copy and the source cannot
        // change each other through these fields.
        this.logonId = other.logonId;
        this.tid = other.tid;
        this.sePubKey = other.sePubKey;
        this.location = other.location;
        this.baseBand = other.baseBand;
        this.osType = other.osType;
        this.osVersion = other.osVersion;
        this.hasRooted = other.hasRooted;
        this.imei = other.imei;
        this.imsi = other.imsi;
        this.cellId = other.cellId;
        this.mac = other.mac;
        this.applicationName = other.applicationName;
    }

    /**
     * Both objects must be MobileTokenRequestPb. Each field pair goes through Message's
     * two-argument equals, which counts two nulls as equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MobileTokenRequestPb)) {
            return false;
        }
        MobileTokenRequestPb that = (MobileTokenRequestPb) obj;
        // Fields are checked in tag order, and the && chain stops at the first differing pair, so
        // a difference only in applicationName still runs all thirteen checks.
        return (equals(this.logonId, that.logonId)) && (
                equals(this.tid, that.tid)) && (
                equals(this.sePubKey, that.sePubKey)) && (
                equals(this.location, that.location)) && (
                equals(this.baseBand, that.baseBand)) && (
                equals(this.osType, that.osType)) && (
                equals(this.osVersion, that.osVersion)) && (
                equals(this.hasRooted, that.hasRooted)) && (
                equals(this.imei, that.imei)) && (
                equals(this.imsi, that.imsi)) && (
                equals(this.cellId, that.cellId)) && (
                equals(this.mac, that.mac)) && (
                equals(this.applicationName, that.applicationName));
    }

    /**
     * Stores value in the field for tags 1-13, casting it to String, so a value of any other type
     * throws ClassCastException. Returns this so calls can be chained.
     */
    public final MobileTokenRequestPb fillTagValue(int tag, Object value) {
        // Tags outside 1-13 match no case, so the call changes nothing and the value is dropped.
        switch (tag) {
            case 1:
                this.logonId = ((String) value);
                break;
            case 2:
                this.tid = ((String) value);
                break;
            case 3:
                this.sePubKey = ((String) value);
                break;
            case 4:
                this.location = ((String) value);
                break;
            case 5:
                this.baseBand = ((String) value);
                break;
            case 6:
                this.osType = ((String) value);
                break;
            case 7:
                this.osVersion = ((String) value);
                break;
            case 8:
                this.hasRooted = ((String) value);
                break;
            case 9:
                this.imei = ((String) value);
                break;
            case 10:
                this.imsi = ((String) value);
                break;
            case 11:
                this.cellId = ((String) value);
                break;
            case 12:
                this.mac = ((String) value);
                break;
            case 13:
                // The last case needs no break because nothing follows it in the switch.
                this.applicationName = ((String) value);
        }
        return this;
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed. A hash that
     * is really 0, as when every field is null, is computed again on each call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int logonIdHash;
            if (this.logonId != null) {
                logonIdHash = this.logonId.hashCode();
            } else {
                logonIdHash = 0;
            }
            // Each field is folded in tag order as (running + fieldHash) * 37, with null as 0.
            // With only mac = "a" set, tags 1-11 leave result at 0, mac makes (0 + 97) * 37 =
            // 3589, and the null applicationName adds 0, so the hash is 3589.
            result = logonIdHash * 37;
            int tidHash;
            if (this.tid != null) {
                tidHash = this.tid.hashCode();
            } else {
                tidHash = 0;
            }
            result = (result + tidHash) * 37;
            int sePubKeyHash;
            if (this.sePubKey != null) {
                sePubKeyHash = this.sePubKey.hashCode();
            } else {
                sePubKeyHash = 0;
            }
            result = (result + sePubKeyHash) * 37;
            int locationHash;
            if (this.location != null) {
                locationHash = this.location.hashCode();
            } else {
                locationHash = 0;
            }
            result = (result + locationHash) * 37;
            int baseBandHash;
            if (this.baseBand != null) {
                baseBandHash = this.baseBand.hashCode();
            } else {
                baseBandHash = 0;
            }
            result = (result + baseBandHash) * 37;
            int osTypeHash;
            if (this.osType != null) {
                osTypeHash = this.osType.hashCode();
            } else {
                osTypeHash = 0;
            }
            result = (result + osTypeHash) * 37;
            int osVersionHash;
            if (this.osVersion != null) {
                osVersionHash = this.osVersion.hashCode();
            } else {
                osVersionHash = 0;
            }
            result = (result + osVersionHash) * 37;
            int hasRootedHash;
            if (this.hasRooted != null) {
                hasRootedHash = this.hasRooted.hashCode();
            } else {
                hasRootedHash = 0;
            }
            result = (result + hasRootedHash) * 37;
            int imeiHash;
            if (this.imei != null) {
                imeiHash = this.imei.hashCode();
            } else {
                imeiHash = 0;
            }
            result = (result + imeiHash) * 37;
            int imsiHash;
            if (this.imsi != null) {
                imsiHash = this.imsi.hashCode();
            } else {
                imsiHash = 0;
            }
            result = (result + imsiHash) * 37;
            int cellIdHash;
            if (this.cellId != null) {
                cellIdHash = this.cellId.hashCode();
            } else {
                cellIdHash = 0;
            }
            result = (result + cellIdHash) * 37;
            int macHash;
            if (this.mac != null) {
                macHash = this.mac.hashCode();
            } else {
                macHash = 0;
            }
            result = (result + macHash) * 37;
            int applicationNameHash;
            if (this.applicationName != null) {
                applicationNameHash = this.applicationName.hashCode();
            } else {
                applicationNameHash = 0;
            }
            // The last field is added without the multiply, and the sum is cached so later calls
            // return it directly.
            this.hashCode = (result + applicationNameHash);
        }
        return this.hashCode;
    }
}
