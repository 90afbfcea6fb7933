/*
 * Carries the request for the route operation as six optional strings under tags 1 to 6. A request
 * is filled field by field, by copying another request in the constructor, or by a decoder calling
 * fillTagValue with each tag and value. equals and hashCode cover all six fields, and the hash is
 * cached once computed, so fields should not change after a request has been hashed.
 */
package com.alipay.mobilecodec.service.coderoute;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RouteCommandPbReqPB extends Message {

    /**
     * None of the DEFAULT_ constants is assigned to a field; every field stays null until set, and
     * type's default is the only non-empty one.
     */
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_CODETYPE = "";
    public static final String DEFAULT_CHANNELID = "";
    public static final String DEFAULT_EXTDATA = "";
    public static final String DEFAULT_CLIENTCONTEXT = "";
    public static final String DEFAULT_TYPE = "TEXT";

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String token;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String codeType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String channelId;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String extData;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String clientContext;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String type;

    public static final int TAG_TOKEN = 1;
    public static final int TAG_CODETYPE = 2;
    public static final int TAG_CHANNELID = 3;
    public static final int TAG_EXTDATA = 4;
    public static final int TAG_CLIENTCONTEXT = 5;
    public static final int TAG_TYPE = 6;

    public RouteCommandPbReqPB() {
    }

    /**
     * Copies the six field references; a null source leaves every field null.
     */
    public RouteCommandPbReqPB(RouteCommandPbReqPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.token = builder.token;
        this.codeType = builder.codeType;
        this.channelId = builder.channelId;
        this.extData = builder.extData;
        this.clientContext = builder.clientContext;
        this.type = builder.type;
    }


    /**
     * Tags outside 1 to 6 fall through the switch and change nothing; returning this allows
     * chained calls.
     */
    public final RouteCommandPbReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TOKEN:
                this.token = (String) value;
                break;
            case TAG_CODETYPE:
                this.codeType = (String) value;
                break;
            case TAG_CHANNELID:
                this.channelId = (String) value;
                break;
            case TAG_EXTDATA:
                this.extData = (String) value;
                break;
            case TAG_CLIENTCONTEXT:
                this.clientContext = (String) value;
                break;
            case TAG_TYPE:
                this.type = (String) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RouteCommandPbReqPB)) {
            return false;
        }
        RouteCommandPbReqPB that = (RouteCommandPbReqPB) other;
        return equals(token, that.token)
                && equals(codeType, that.codeType)
                && equals(channelId, that.channelId)
                && equals(extData, that.extData)
                && equals(clientContext, that.clientContext)
                && equals(type, that.type);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int tokenHash = token != null ? token.hashCode() : 0;
            int codeTypeHash = codeType != null ? codeType.hashCode() : 0;
            int channelIdHash = channelId != null ? channelId.hashCode() : 0;
            int extDataHash = extData != null ? extData.hashCode() : 0;
            int clientContextHash = clientContext != null ? clientContext.hashCode() : 0;
            int typeHash = type != null ? type.hashCode() : 0;
            // Folds the fields with multiplier 37 in tag order, so swapping two values changes the
            // hash. With every field null except type = "TEXT", the result is just
            // "TEXT".hashCode(). With all fields null it is 0, which is never cached and is
            // recomputed on each call.
            result = ((((tokenHash * 37 + codeTypeHash) * 37 + channelIdHash) * 37 + extDataHash) * 37
                    + clientContextHash) * 37 + typeHash;
            hashCode = result;
        }
        return result;
    }

}
