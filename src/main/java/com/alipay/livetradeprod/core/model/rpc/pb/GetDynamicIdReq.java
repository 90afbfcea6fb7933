/*
 * Holds a Wire protobuf request of four optional strings plus a nested PayChannelModel at tag 4.
 * Fields are written directly or by tag through fillTagValue, and the copy constructor clones
 * them. equals and hashCode cover all five fields in tag order, delegating to PayChannelModel's
 * own equals and hashCode for the nested value, and the hash is cached in the field inherited from
 * Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GetDynamicIdReq extends Message {

    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_BIZTYPE = "";
    public static final String DEFAULT_REQSOURCE = "";
    public static final String DEFAULT_EXTINFOS = "";
    public static final int TAG_BIZTYPE = 2;
    public static final int TAG_EXTINFOS = 5;
    public static final int TAG_PAYCHANNELMODEL = 4;
    public static final int TAG_REQSOURCE = 3;
    public static final int TAG_TYPE = 1;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String type;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String bizType;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String reqSource;

    /**
     * Unlike the other fields, this annotation gives no Datatype. The value is the PayChannelModel
     * type itself rather than a scalar.
     */
    @ProtoField(tag = 4)
    public PayChannelModel payChannelModel;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String extInfos;

    public GetDynamicIdReq() {}

    /**
     * payChannelModel is assigned by reference, so the copy and the builder share the same nested
     * instance. Changing that instance through either one is visible in both.
     */
    public GetDynamicIdReq(GetDynamicIdReq builder) {
        super(builder);
        if (builder != null) {
            this.type = builder.type;
            this.bizType = builder.bizType;
            this.reqSource = builder.reqSource;
            this.payChannelModel = builder.payChannelModel;
            this.extInfos = builder.extInfos;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof GetDynamicIdReq) {
            GetDynamicIdReq req = (GetDynamicIdReq) obj;
            return equals(this.type, req.type) && equals(this.bizType, req.bizType) && equals(this.reqSource, req.reqSource) && equals(this.payChannelModel, req.payChannelModel) && equals(this.extInfos, req.extInfos) ? true : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i2 = 0;
        int i4 = this.hashCode;
        // A cached nonzero value is returned as is. Changes made later, including changes inside
        // the shared PayChannelModel, do not alter the returned hash.
        if (i4 == 0) {
            int i5 = i4 * 37;
            int i6 = this.type != null ? this.type.hashCode() : 0;
            i4 = (i5 + i6) * 37;
            if (this.bizType != null) {
                i6 = this.bizType.hashCode();
            } else {
                i6 = 0;
            }
            i4 = (i4 + i6) * 37;
            if (this.reqSource != null) {
                i6 = this.reqSource.hashCode();
            } else {
                i6 = 0;
            }
            // Example fold: with only reqSource = "a" (97) set, acc stays 0 through type and
            // bizType. It becomes 97*37 = 3589, then (3589 + 0)*37 = 132793 for a null
            // payChannelModel, plus 0 for extInfos, giving 132793.
            i6 = (i4 + i6) * 37;
            if (this.payChannelModel != null) {
                i4 = this.payChannelModel.hashCode();
            } else {
                i4 = 0;
            }
            i4 = (i6 + i4) * 37;
            if (this.extInfos != null) {
                i2 = this.extInfos.hashCode();
            }
            this.hashCode = i4 + i2;
            hashCode = this.hashCode;
        } else {
            hashCode = i4;
        }
        return hashCode;
    }

    /**
     * Tag 4 expects a PayChannelModel and the other tags expect Strings. A wrong type throws
     * ClassCastException, while null simply clears the field. Unknown tags change nothing.
     */
    public final GetDynamicIdReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.type = (String) value;
                break;
            case 2:
                this.bizType = (String) value;
                break;
            case 3:
                this.reqSource = (String) value;
                break;
            case 4:
                this.payChannelModel = (PayChannelModel) value;
                break;
            case 5:
                this.extInfos = (String) value;
                break;
            default:
                break;
        }
        return this;
    }
}
