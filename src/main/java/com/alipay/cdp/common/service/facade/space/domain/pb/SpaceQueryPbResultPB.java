package com.alipay.cdp.common.service.facade.space.domain.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Protobuf form of SpaceQueryResult.
 */
public final class SpaceQueryPbResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_GLOBALOPLOGID = 4;
    public static final int TAG_USEROPLOGID = 5;
    public static final int TAG_SPACEINFOLIST = 6;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long globalOpLogId;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long userOpLogId;
    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<SpaceInfoPbPB> spaceInfoList;

    public SpaceQueryPbResultPB() {
    }

    public SpaceQueryPbResultPB(SpaceQueryPbResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.globalOpLogId = other.globalOpLogId;
            this.userOpLogId = other.userOpLogId;
            this.spaceInfoList = copyOf(other.spaceInfoList);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpaceQueryPbResultPB)) {
            return false;
        }
        SpaceQueryPbResultPB o = (SpaceQueryPbResultPB) obj;
        return equals(this.success, o.success)
            && equals(this.resultCode, o.resultCode)
            && equals(this.resultDesc, o.resultDesc)
            && equals(this.globalOpLogId, o.globalOpLogId)
            && equals(this.userOpLogId, o.userOpLogId)
            && equals(this.spaceInfoList, o.spaceInfoList);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final SpaceQueryPbResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.globalOpLogId = (Long) value;
                break;
            case 5:
                this.userOpLogId = (Long) value;
                break;
            case 6:
                this.spaceInfoList = immutableCopyOf((List<SpaceInfoPbPB>) value);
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
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.globalOpLogId != null ? this.globalOpLogId.hashCode() : 0);
            result = result * 37 + (this.userOpLogId != null ? this.userOpLogId.hashCode() : 0);
            result = result * 37 + (this.spaceInfoList != null ? this.spaceInfoList.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
