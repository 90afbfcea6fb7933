/*
 * Carries a terminal verification request as seven protobuf fields, each bound to the wire tag in
 * its @ProtoField annotation. Six fields are strings and one is a nested MapStringString. A caller
 * either copies another request through the second constructor or sets fields by tag with
 * fillTagValue, which returns this so calls can be chained. equals compares all seven fields.
 * hashCode folds them into a value that later calls reuse.
 */
package com.alipay.mobileacauth.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TerminalVerifyReq extends Message {
    public static final int TAG_CLIENTKEY = 6;
    public static final int TAG_EXTERNPARAMS = 7;
    public static final int TAG_IMEI = 2;
    public static final int TAG_IMSI = 3;
    public static final int TAG_TID = 1;
    public static final int TAG_VIMEI = 4;
    public static final int TAG_VIMSI = 5;
    /**
     * Neither constructor assigns any of the DEFAULT_ strings. A fresh request therefore has null
     * fields, not empty strings.
     */
    public static final String DEFAULT_CLIENTKEY = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_IMSI = "";
    public static final String DEFAULT_TID = "";
    public static final String DEFAULT_VIMEI = "";
    public static final String DEFAULT_VIMSI = "";
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String clientKey;
    @ProtoField(tag = 7)
    public MapStringString externParams;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String imei;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String tid;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String vimei;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String vimsi;

    public TerminalVerifyReq() {

    }

    public TerminalVerifyReq(TerminalVerifyReq builder) {
        super(builder);
        if (builder != null) {
            this.tid = builder.tid;
            this.imei = builder.imei;
            this.imsi = builder.imsi;
            this.vimei = builder.vimei;
            this.vimsi = builder.vimsi;
            this.clientKey = builder.clientKey;
            // externParams is assigned by reference, so the copy and the source share one
            // MapStringString object. The strings need no copy because String is immutable.
            this.externParams = builder.externParams;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TerminalVerifyReq)) {
            return false;
        }
        TerminalVerifyReq o = (TerminalVerifyReq) other;
        if (equals(this.tid, o.tid) && equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.vimei, o.vimei) && equals(this.vimsi, o.vimsi) && equals(this.clientKey, o.clientKey) && equals(this.externParams, o.externParams)) {
            return true;
        }
        return false;
    }

    public final TerminalVerifyReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                // Each case casts the value to its field's type, and a value of another type
                // throws ClassCastException. Tags outside 1 to 7 fall through the switch without
                // any change.
                this.tid = (String) value;
                break;
            case 2:
                this.imei = (String) value;
                break;
            case 3:
                this.imsi = (String) value;
                break;
            case 4:
                this.vimei = (String) value;
                break;
            case 5:
                this.vimsi = (String) value;
                break;
            case 6:
                this.clientKey = (String) value;
                break;
            case TAG_EXTERNPARAMS /*7*/:
                this.externParams = (MapStringString) value;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A nonzero cached value is returned at once. Zero means not yet computed, so a request
        // whose fields all hash to zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The steps fold the fields in tag order as h = h * 37 + field, with null counting as 0.
        // For example, with only clientKey set to "a", h becomes 97 at the clientKey step and 97 *
        // 37 = 3589 after the final step.
        int hashCode2 = (this.imei != null ? this.imei.hashCode() : 0) + ((this.tid != null ? this.tid.hashCode() : 0) * 37);
        if (this.imsi != null) {
            hashCode = this.imsi.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + (hashCode2 * 37)) * 37;
        if (this.vimei != null) {
            hashCode2 = this.vimei.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.vimsi != null) {
            hashCode2 = this.vimsi.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.clientKey != null) {
            hashCode2 = this.clientKey.hashCode();
        } else {
            hashCode2 = 0;
        }
        result = hashCode2 + hashCode;
        int externHash = 0;
        // Unlike the list-valued messages, a null externParams adds 0 here. A set externParams
        // adds its own MapStringString hash.
        if (this.externParams != null) {
            externHash = this.externParams.hashCode();
        }
        result = (result * 37) + externHash;
        // fillTagValue does not clear this cached value, so every field should be set before the
        // first hashCode call.
        this.hashCode = result;
        return result;
    }
}
