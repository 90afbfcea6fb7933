package com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Common answer of the moments settings.
 */
public final class BaseRespPB extends Message {
    public static final int TAG_RESULTSTATUS = 1;
    public static final int TAG_MEMO = 2;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resultStatus;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String memo;

    public BaseRespPB() {
    }

    public BaseRespPB(BaseRespPB other) {
        super(other);
        if (other != null) {
            this.resultStatus = other.resultStatus;
            this.memo = other.memo;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BaseRespPB)) {
            return false;
        }
        BaseRespPB o = (BaseRespPB) obj;
        return equals(this.resultStatus, o.resultStatus)
            && equals(this.memo, o.memo);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    public final BaseRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.resultStatus = (String) value;
                break;
            case 2:
                this.memo = (String) value;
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
            result = (this.resultStatus != null ? this.resultStatus.hashCode() : 0);
            result = result * 37 + (this.memo != null ? this.memo.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
