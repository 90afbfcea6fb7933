/*
 * Protobuf request message for the routepb operation, with three string fields (paiType,
 * channelId, dataType) and four MapStringString fields, each bound to a tag number through
 * @ProtoField. fillTagValue assigns one field per tag. equals and hashCode both walk the seven
 * fields in tag order 1 to 7, so any new field must be added to both methods to keep equal objects
 * hashing alike.
 */
package com.alipay.mobilecodec.service.pai;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RouteCommandPbReqPB extends Message {
    /**
     * These are declared defaults, but nothing in this class assigns them, so an unset field stays
     * null rather than empty.
     */
    public static final String DEFAULT_CHANNELID = "";
    public static final String DEFAULT_DATATYPE = "";
    public static final String DEFAULT_PAITYPE = "";
    public static final int TAG_CHANNELID = 3;
    public static final int TAG_DATATYPE = 4;
    public static final int TAG_DECODEDATA = 2;
    public static final int TAG_EXTDATA = 6;
    public static final int TAG_LOGINPARAMS = 7;
    public static final int TAG_PAITYPE = 1;
    public static final int TAG_PRODUCTCONTEXT = 5;
    @ProtoField(tag = TAG_CHANNELID, type = Datatype.STRING)
    public String channelId;
    @ProtoField(tag = TAG_DATATYPE, type = Datatype.STRING)
    public String dataType;
    @ProtoField(tag = TAG_DECODEDATA)
    public MapStringString decodeData;
    @ProtoField(tag = TAG_EXTDATA)
    public MapStringString extData;
    @ProtoField(tag = TAG_LOGINPARAMS)
    public MapStringString loginParams;
    @ProtoField(tag = TAG_PAITYPE, type = Datatype.STRING)
    public String paiType;
    @ProtoField(tag = TAG_PRODUCTCONTEXT)
    public MapStringString productContext;

    public RouteCommandPbReqPB() {
    }

    /**
     * The map fields are copied by reference, so the copy and the source share the same
     * MapStringString objects. A null source leaves every field null.
     */
    public RouteCommandPbReqPB(RouteCommandPbReqPB message) {
        super(message);
        if (message != null) {
            this.paiType = message.paiType;
            this.decodeData = message.decodeData;
            this.channelId = message.channelId;
            this.dataType = message.dataType;
            this.productContext = message.productContext;
            this.extData = message.extData;
            this.loginParams = message.loginParams;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteCommandPbReqPB)) {
            return false;
        }
        RouteCommandPbReqPB o = (RouteCommandPbReqPB) other;
        // Each field goes through the inherited two-argument equals, so the nested maps are
        // compared by MapStringString.equals, which compares their entry lists.
        if (equals(this.paiType, o.paiType) && equals(this.decodeData, o.decodeData) && equals(this.channelId, o.channelId) && equals(this.dataType, o.dataType) && equals(this.productContext, o.productContext) && equals(this.extData, o.extData) && equals(this.loginParams, o.loginParams)) {
            z = true;
        }
        return z;
    }

    /**
     * The value is cast to the field's type, so a mismatched value throws ClassCastException. Tags
     * outside 1 to 7 are ignored, and the same object is returned either way for chaining.
     */
    public final RouteCommandPbReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.paiType = (String) value;
                break;
            case 2:
                this.decodeData = (MapStringString) value;
                break;
            case 3:
                this.channelId = (String) value;
                break;
            case 4:
                this.dataType = (String) value;
                break;
            case 5:
                this.productContext = (MapStringString) value;
                break;
            case 6:
                this.extData = (MapStringString) value;
                break;
            case 7:
                this.loginParams = (MapStringString) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Zero marks the cache as empty, so an all-null message, whose hash is 0, is recomputed on
        // every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // This is a polynomial hash with multiplier 37 in tag order, where a null field adds 0.
        // For example, with only paiType set to a string hashing to h, the result is h*37^6,
        // wrapping on int overflow.
        int hashCode = (this.paiType != null ? this.paiType.hashCode() : 0) * 37;
        if (this.decodeData != null) {
            i = this.decodeData.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.channelId != null) {
            i = this.channelId.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.dataType != null) {
            i = this.dataType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.productContext != null) {
            i = this.productContext.hashCode();
        } else {
            i = 0;
        }
        hashCode = ((hashCode + i) * 37) + (this.extData != null ? this.extData.hashCode() : 0);
        result = (hashCode * 37) + (this.loginParams != null ? this.loginParams.hashCode() : 0);
        this.hashCode = result;
        return result;
    }
}
