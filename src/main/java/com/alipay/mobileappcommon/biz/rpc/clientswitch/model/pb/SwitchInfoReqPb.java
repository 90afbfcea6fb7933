package com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request of the client switches of a device and user after login.
 */
public final class SwitchInfoReqPb extends Message {
    public static final int TAG_USERID = 1;
    public static final int TAG_UTDID = 2;
    public static final int TAG_IMEI = 3;
    public static final int TAG_PRODUCTID = 4;
    public static final int TAG_CLIENTVERSION = 5;
    public static final int TAG_CHANNELID = 6;
    public static final int TAG_SYSTEMTYPE = 7;
    public static final int TAG_OSVERSION = 8;
    public static final int TAG_MOBILEBRAND = 9;
    public static final int TAG_MOBILEMODEL = 10;
    public static final int TAG_ROMVERSION = 11;
    public static final int TAG_LASTRESPONSETIME = 12;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String userId;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String utdid;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String productId;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String clientVersion;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String channelId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String systemType;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String osVersion;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String mobileBrand;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String mobileModel;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String romVersion;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String lastResponseTime;

    public SwitchInfoReqPb() {
    }

    public SwitchInfoReqPb(SwitchInfoReqPb other) {
        super(other);
        if (other != null) {
            this.userId = other.userId;
            this.utdid = other.utdid;
            this.imei = other.imei;
            this.productId = other.productId;
            this.clientVersion = other.clientVersion;
            this.channelId = other.channelId;
            this.systemType = other.systemType;
            this.osVersion = other.osVersion;
            this.mobileBrand = other.mobileBrand;
            this.mobileModel = other.mobileModel;
            this.romVersion = other.romVersion;
            this.lastResponseTime = other.lastResponseTime;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwitchInfoReqPb)) {
            return false;
        }
        SwitchInfoReqPb o = (SwitchInfoReqPb) obj;
        return equals(this.userId, o.userId)
            && equals(this.utdid, o.utdid)
            && equals(this.imei, o.imei)
            && equals(this.productId, o.productId)
            && equals(this.clientVersion, o.clientVersion)
            && equals(this.channelId, o.channelId)
            && equals(this.systemType, o.systemType)
            && equals(this.osVersion, o.osVersion)
            && equals(this.mobileBrand, o.mobileBrand)
            && equals(this.mobileModel, o.mobileModel)
            && equals(this.romVersion, o.romVersion)
            && equals(this.lastResponseTime, o.lastResponseTime);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final SwitchInfoReqPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.userId = (String) value;
                break;
            case 2:
                this.utdid = (String) value;
                break;
            case 3:
                this.imei = (String) value;
                break;
            case 4:
                this.productId = (String) value;
                break;
            case 5:
                this.clientVersion = (String) value;
                break;
            case 6:
                this.channelId = (String) value;
                break;
            case 7:
                this.systemType = (String) value;
                break;
            case 8:
                this.osVersion = (String) value;
                break;
            case 9:
                this.mobileBrand = (String) value;
                break;
            case 10:
                this.mobileModel = (String) value;
                break;
            case 11:
                this.romVersion = (String) value;
                break;
            case 12:
                this.lastResponseTime = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (this.userId != null ? this.userId.hashCode() : 0);
            result = result * 37 + (this.utdid != null ? this.utdid.hashCode() : 0);
            result = result * 37 + (this.imei != null ? this.imei.hashCode() : 0);
            result = result * 37 + (this.productId != null ? this.productId.hashCode() : 0);
            result = result * 37 + (this.clientVersion != null ? this.clientVersion.hashCode() : 0);
            result = result * 37 + (this.channelId != null ? this.channelId.hashCode() : 0);
            result = result * 37 + (this.systemType != null ? this.systemType.hashCode() : 0);
            result = result * 37 + (this.osVersion != null ? this.osVersion.hashCode() : 0);
            result = result * 37 + (this.mobileBrand != null ? this.mobileBrand.hashCode() : 0);
            result = result * 37 + (this.mobileModel != null ? this.mobileModel.hashCode() : 0);
            result = result * 37 + (this.romVersion != null ? this.romVersion.hashCode() : 0);
            result = result * 37 + (this.lastResponseTime != null ? this.lastResponseTime.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
