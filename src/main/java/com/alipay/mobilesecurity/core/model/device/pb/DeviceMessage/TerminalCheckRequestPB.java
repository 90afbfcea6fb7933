/*
 * Carries eight string fields and a nested MapStringString of extra parameters as one Wire
 * protobuf request message. Fields are public and are filled either by tag through fillTagValue or
 * all at once through the copy constructor. equals compares all nine fields, and hashCode folds
 * them into a cached polynomial hash. Nothing here sets the DEFAULT_* constants on the fields, so
 * any field that is never filled stays null.
 */
package com.alipay.mobilesecurity.core.model.device.pb.DeviceMessage;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TerminalCheckRequestPB extends Message {

    public static final int TAG_APDID = 1;
    public static final int TAG_APDIDTOKEN = 2;
    public static final int TAG_UTDID = 3;
    public static final int TAG_TID = 4;
    public static final int TAG_APPVERSION = 5;
    public static final int TAG_PLATFORM = 6;
    public static final int TAG_MOBILEMODEL = 7;
    public static final int TAG_MOBILEBRAND = 8;
    public static final int TAG_EXTERNPARAMS = 9;
    public static final String DEFAULT_APDID = "";
    public static final String DEFAULT_APDIDTOKEN = "";
    public static final String DEFAULT_UTDID = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_APPVERSION = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_MOBILEMODEL = "";
    public static final String DEFAULT_MOBILEBRAND = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String apdid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String apdidToken;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String utdid;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String tid;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String appVersion;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String platform;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String mobileModel;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String mobileBrand;

    /**
     * Has no Datatype, unlike the string fields, because its type is the nested message class
     * itself.
     */
    @ProtoField(tag = 9)
    public MapStringString externParams;

    public TerminalCheckRequestPB() {
    }

    /**
     * Copies every field from the source, or leaves all nine null when the source is null.
     * externParams is assigned by reference, so the copy and the source share one MapStringString
     * instance.
     */
    public TerminalCheckRequestPB(TerminalCheckRequestPB builder) {
        super(builder);
        if (builder != null) {
            this.apdid = builder.apdid;
            this.apdidToken = builder.apdidToken;
            this.utdid = builder.utdid;
            this.tid = builder.tid;
            this.appVersion = builder.appVersion;
            this.platform = builder.platform;
            this.mobileModel = builder.mobileModel;
            this.mobileBrand = builder.mobileBrand;
            this.externParams = builder.externParams;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TerminalCheckRequestPB)) {
            return false;
        }
        TerminalCheckRequestPB other = (TerminalCheckRequestPB) obj;
        // The chain stops at the first field that differs. Null fields compare equal to each other
        // through the inherited helper.
        if (!equals(this.apdid, other.apdid)
                || !equals(this.apdidToken, other.apdidToken)
                || !equals(this.utdid, other.utdid)
                || !equals(this.tid, other.tid)
                || !equals(this.appVersion, other.appVersion)
                || !equals(this.platform, other.platform)
                || !equals(this.mobileModel, other.mobileModel)
                || !equals(this.mobileBrand, other.mobileBrand)
                || !equals(this.externParams, other.externParams)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Zero marks an uncomputed hash, so a message whose fields are all null hashes to 0 and is
        // rehashed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int i;
            if (this.apdid != null) {
                i = this.apdid.hashCode();
            } else {
                i = 0;
            }
            // From here on, i and result take turns as accumulator and as the next field's hash.
            // The net value is (((apdid*37 + apdidToken)*37 + utdid)*37 + ...)*37 + externParams,
            // and each null field adds 0.
            result = i * 37;
            if (this.apdidToken != null) {
                i = this.apdidToken.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.utdid != null) {
                result = this.utdid.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.tid != null) {
                i = this.tid.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.appVersion != null) {
                result = this.appVersion.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.platform != null) {
                i = this.platform.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            if (this.mobileModel != null) {
                result = this.mobileModel.hashCode();
            } else {
                result = 0;
            }
            result = (i + result) * 37;
            if (this.mobileBrand != null) {
                i = this.mobileBrand.hashCode();
            } else {
                i = 0;
            }
            // Example: with only mobileBrand set to "a", the earlier terms are 0, result becomes
            // 97, and the final step gives 97*37 = 3589.
            result += i;
            result *= 37;
            if (this.externParams != null) {
                i = this.externParams.hashCode();
            } else {
                i = 0;
            }
            // externParams contributes MapStringString's own cached hash, so a change inside that
            // map after hashing is not reflected here.
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Unknown tags are skipped silently, and a value of the wrong type for the tag throws
     * ClassCastException.
     */
    public final TerminalCheckRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.apdid = (String) value;
                break;
            case 2:
                this.apdidToken = (String) value;
                break;
            case 3:
                this.utdid = (String) value;
                break;
            case 4:
                this.tid = (String) value;
                break;
            case 5:
                this.appVersion = (String) value;
                break;
            case 6:
                this.platform = (String) value;
                break;
            case 7:
                this.mobileModel = (String) value;
                break;
            case 8:
                this.mobileBrand = (String) value;
                break;
            case 9:
                this.externParams = (MapStringString) value;
                break;
        }
        return this;
    }
}
