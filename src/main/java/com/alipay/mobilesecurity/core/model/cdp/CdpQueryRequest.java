/*
 * Wire protobuf message carrying a query: a repeated list of scene codes, twenty-three string
 * fields of device, network, user and product data, and one embedded MapStringString. fillTagValue
 * sets one field by tag number and returns the same instance. The copy constructor duplicates
 * another message. equals and hashCode go over all twenty-five fields in tag order 1 to 25, the
 * same order the copy constructor uses, so a new field must be added to each of them, to
 * fillTagValue and to the TAG_ constants. hashCode caches its result in the inherited hashCode
 * field, and 0 there means not yet computed.
 */
package com.alipay.mobilesecurity.core.model.cdp;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CdpQueryRequest extends Message {
    /**
     * Twenty-four defaults, one per field except externParam. Nothing in this class assigns them,
     * so fields of a new instance start null rather than empty.
     */
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_CELLID = "";
    public static final String DEFAULT_CHANNEL = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_IP = "";
    public static final String DEFAULT_ISPRISONBREAK = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_MOBILEBRAND = "";
    public static final String DEFAULT_MOBILEMODEL = "";
    public static final String DEFAULT_MOBILEPHONE = "";
    public static final String DEFAULT_PREINSTALLMARK = "";
    public static final String DEFAULT_PRODUCTID = "";
    public static final String DEFAULT_PRODUCTVERSION = "";
    public static final List<String> DEFAULT_SCENECODES = Collections.emptyList();
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_SYSTEMTYPE = "";
    public static final String DEFAULT_SYSTEMVERSION = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_UMIDTOKEN = "";
    public static final String DEFAULT_USERID = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_WIFIMAC = "";
    public static final String DEFAULT_WIFINAME = "";
    public static final int TAG_APDID = 11;
    public static final int TAG_CELLID = 19;
    public static final int TAG_CHANNEL = 16;
    public static final int TAG_EXTERNPARAM = 21;
    public static final int TAG_IMEI = 13;
    public static final int TAG_IMSI = 14;
    public static final int TAG_IP = 17;
    public static final int TAG_ISPRISONBREAK = 8;
    public static final int TAG_LOCATION = 3;
    public static final int TAG_MOBILEBRAND = 4;
    public static final int TAG_MOBILEMODEL = 5;
    public static final int TAG_MOBILEPHONE = 22;
    public static final int TAG_PREINSTALLMARK = 24;
    public static final int TAG_PRODUCTID = 9;
    public static final int TAG_PRODUCTVERSION = 10;
    public static final int TAG_SCENECODES = 1;
    public static final int TAG_SOURCE = 25;
    public static final int TAG_SYSTEMTYPE = 6;
    public static final int TAG_SYSTEMVERSION = 7;
    public static final int TAG_TID = 15;
    public static final int TAG_UMIDTOKEN = 23;
    public static final int TAG_USERID = 2;
    public static final int TAG_UTDID = 12;
    public static final int TAG_WIFIMAC = 18;
    public static final int TAG_WIFINAME = 20;
    @ProtoField(tag = 11, type = Datatype.STRING)
    public String apdid;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public String cellid;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public String channel;
    /**
     * No Datatype is given, so Wire's default message type applies and externParam is encoded as
     * an embedded MapStringString under tag 21.
     */
    @ProtoField(tag = 21)
    public MapStringString externParam;
    @ProtoField(tag = 13, type = Datatype.STRING)
    public String imei;
    @ProtoField(tag = 14, type = Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public String ip;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public String isPrisonBreak;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String location;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String mobileBrand;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String mobileModel;
    @ProtoField(tag = 22, type = Datatype.STRING)
    public String mobilePhone;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public String preinstallMark;
    @ProtoField(tag = 9, type = Datatype.STRING)
    public String productId;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public String productVersion;
    /**
     * The only list field. It holds strings under tag 1 and goes through immutableCopyOf in
     * fillTagValue and copyOf in the copy constructor.
     */
    @ProtoField(label = Label.REPEATED, tag = 1, type = Datatype.STRING)
    public List<String> sceneCodes;
    @ProtoField(tag = 25, type = Datatype.STRING)
    public String source;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String systemType;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String systemVersion;
    @ProtoField(tag = 15, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String userId;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 18, type = Datatype.STRING)
    public String wifimac;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public String wifiName;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public String umidToken;

    /**
     * With a null source every field stays null. externParam is assigned by reference, so both
     * messages afterwards refer to one MapStringString object. Strings are shared as immutable
     * references.
     */
    public CdpQueryRequest(CdpQueryRequest other) {
        super(other);
        if (other != null) {
            this.sceneCodes = copyOf(other.sceneCodes);
            this.userId = other.userId;
            this.location = other.location;
            this.mobileBrand = other.mobileBrand;
            this.mobileModel = other.mobileModel;
            this.systemType = other.systemType;
            this.systemVersion = other.systemVersion;
            this.isPrisonBreak = other.isPrisonBreak;
            this.productId = other.productId;
            this.productVersion = other.productVersion;
            this.apdid = other.apdid;
            this.utdid = other.utdid;
            this.imei = other.imei;
            this.imsi = other.imsi;
            this.tid = other.tid;
            this.channel = other.channel;
            this.ip = other.ip;
            this.wifimac = other.wifimac;
            this.cellid = other.cellid;
            this.wifiName = other.wifiName;
            this.externParam = other.externParam;
            this.mobilePhone = other.mobilePhone;
            this.umidToken = other.umidToken;
            this.preinstallMark = other.preinstallMark;
            this.source = other.source;
        }
    }

    /**
     * Leaves all twenty-five fields null; they are public, so callers may assign them directly or
     * through fillTagValue.
     */
    public CdpQueryRequest() {}

    /**
     * Returns true for the same instance and false for anything not a CdpQueryRequest. It then
     * compares the twenty-five fields pairwise with the inherited two-argument equals in tag order
     * and stops at the first mismatch.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CdpQueryRequest)) {
            return false;
        }
        CdpQueryRequest o = (CdpQueryRequest) obj;
        if (!(equals(this.sceneCodes, o.sceneCodes) && equals(this.userId, o.userId) && equals(this.location, o.location) && equals(this.mobileBrand, o.mobileBrand) && equals(this.mobileModel, o.mobileModel) && equals(this.systemType, o.systemType) && equals(this.systemVersion, o.systemVersion) && equals(this.isPrisonBreak, o.isPrisonBreak) && equals(this.productId, o.productId) && equals(this.productVersion, o.productVersion) && equals(this.apdid, o.apdid) && equals(this.utdid, o.utdid) && equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.tid, o.tid) && equals(this.channel, o.channel) && equals(this.ip, o.ip) && equals(this.wifimac, o.wifimac) && equals(this.cellid, o.cellid) && equals(this.wifiName, o.wifiName) && equals(this.externParam, o.externParam) && equals(this.mobilePhone, o.mobilePhone) && equals(this.umidToken, o.umidToken) && equals(this.preinstallMark, o.preinstallMark) && equals(this.source, o.source))) {
            z = false;
        }
        return z;
    }

    /**
     * Tags 1 to 25 each select one field: for example fillTagValue(15, v) sets tid and
     * fillTagValue(21, v) expects a MapStringString. Any other tag, such as 0 or 26, changes
     * nothing. A value of the wrong type throws ClassCastException. The cached hash is not cleared
     * here.
     */
    public final CdpQueryRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sceneCodes = immutableCopyOf((List) value);
                break;
            case 2:
                this.userId = (String) value;
                break;
            case 3:
                this.location = (String) value;
                break;
            case 4:
                this.mobileBrand = (String) value;
                break;
            case 5:
                this.mobileModel = (String) value;
                break;
            case 6:
                this.systemType = (String) value;
                break;
            case 7:
                this.systemVersion = (String) value;
                break;
            case 8:
                this.isPrisonBreak = (String) value;
                break;
            case 9:
                this.productId = (String) value;
                break;
            case 10:
                this.productVersion = (String) value;
                break;
            case 11:
                this.apdid = (String) value;
                break;
            case 12:
                this.utdid = (String) value;
                break;
            case 13:
                this.imei = (String) value;
                break;
            case 14:
                this.imsi = (String) value;
                break;
            case 15:
                this.tid = (String) value;
                break;
            case 16:
                this.channel = (String) value;
                break;
            case 17:
                this.ip = (String) value;
                break;
            case 18:
                this.wifimac = (String) value;
                break;
            case 19:
                this.cellid = (String) value;
                break;
            case 20:
                this.wifiName = (String) value;
                break;
            case 21:
                this.externParam = (MapStringString) value;
                break;
            case 22:
                this.mobilePhone = (String) value;
                break;
            case 23:
                this.umidToken = (String) value;
                break;
            case 24:
                this.preinstallMark = (String) value;
                break;
            case 25:
                this.source = (String) value;
                break;
        }
        return this;
    }

    /**
     * Folds fields in tag order as h = (h + fieldHash) * 37, with 0 for a null string or map and 1
     * for a null list. With sceneCodes null, the first step gives 37. A userId of "a" (hash 97)
     * then gives (37 + 97) * 37 = 4958. Twenty-three more such steps follow, so int multiplication
     * wraps silently long before the end.
     */
    @Override
    public final int hashCode() {
        int i = 0;
        // A real hash of 0 is recomputed on every call. A field changed after the first call is
        // not reflected in the cached value.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (this.sceneCodes != null ? this.sceneCodes.hashCode() : 1) * 37;
        hashCode = (hashCode + (this.userId != null ? this.userId.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.location != null ? this.location.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.mobileBrand != null ? this.mobileBrand.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.mobileModel != null ? this.mobileModel.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.systemType != null ? this.systemType.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.systemVersion != null ? this.systemVersion.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.isPrisonBreak != null ? this.isPrisonBreak.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.productId != null ? this.productId.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.productVersion != null ? this.productVersion.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.apdid != null ? this.apdid.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.utdid != null ? this.utdid.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.imei != null ? this.imei.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.imsi != null ? this.imsi.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.tid != null ? this.tid.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.channel != null ? this.channel.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.ip != null ? this.ip.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.wifimac != null ? this.wifimac.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.cellid != null ? this.cellid.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.wifiName != null ? this.wifiName.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.externParam != null ? this.externParam.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.mobilePhone != null ? this.mobilePhone.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.umidToken != null ? this.umidToken.hashCode() : 0)) * 37;
        hashCode = (hashCode + (this.preinstallMark != null ? this.preinstallMark.hashCode() : 0)) * 37;
        // source is added last without a further multiply by 37, so its hash enters the result
        // unscaled.
        if (this.source != null) {
            i = this.source.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }
}
