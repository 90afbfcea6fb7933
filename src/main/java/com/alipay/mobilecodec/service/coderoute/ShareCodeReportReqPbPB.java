/*
 * Carries the share-code report request as four strings under tags 1 to 4: token, full, type and
 * extData. Values come from direct assignment, the copy constructor or fillTagValue. equals and
 * hashCode cover all four fields, and the hash is cached after first use.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ShareCodeReportReqPbPB extends Message {

    /**
     * Every default is an empty string and none is assigned here, so a field left unset is null,
     * which equals treats as different from "".
     */
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_FULL = "";
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_EXTDATA = "";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String full;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String extData;

    public static final int TAG_TOKEN = 1;
    public static final int TAG_FULL = 2;
    public static final int TAG_TYPE = 3;
    public static final int TAG_EXTDATA = 4;

    public ShareCodeReportReqPbPB() {
    }

    public ShareCodeReportReqPbPB(ShareCodeReportReqPbPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.token = builder.token;
        this.full = builder.full;
        this.type = builder.type;
        this.extData = builder.extData;
    }


    /**
     * Each tag casts the value to String; any other object throws ClassCastException, and tags
     * other than 1 to 4 are ignored.
     */
    public final ShareCodeReportReqPbPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOKEN:
                this.token = (String) value;
                break;
            case TAG_FULL:
                this.full = (String) value;
                break;
            case TAG_TYPE:
                this.type = (String) value;
                break;
            case TAG_EXTDATA:
                this.extData = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareCodeReportReqPbPB)) {
            return false;
        }
        ShareCodeReportReqPbPB that = (ShareCodeReportReqPbPB) other;
        return equals(token, that.token)
                && equals(full, that.full)
                && equals(type, that.type)
                && equals(extData, that.extData);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int tokenHash = token != null ? token.hashCode() : 0;
            int fullHash = full != null ? full.hashCode() : 0;
            int typeHash = type != null ? type.hashCode() : 0;
            int extDataHash = extData != null ? extData.hashCode() : 0;
            // For example, token "a" (hash 97) with the other three null gives 97*37*37*37 =
            // 4,913,341. Putting the same "a" in extData instead gives only 97, so field position
            // matters.
            result = ((tokenHash * 37 + fullHash) * 37 + typeHash) * 37 + extDataHash;
            hashCode = result;
        }
        return result;
    }

}
