package com.alipay.mrp.biz.service.recommend.community.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The communities' red points.
 */
public final class CommRedPointListServiceResultPB extends Message {
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_ITEMS = 3;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<CommRedPointPB> items;

    public CommRedPointListServiceResultPB() {
    }

    public CommRedPointListServiceResultPB(CommRedPointListServiceResultPB other) {
        super(other);
        if (other != null) {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.items = copyOf(other.items);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommRedPointListServiceResultPB)) {
            return false;
        }
        CommRedPointListServiceResultPB o = (CommRedPointListServiceResultPB) obj;
        return equals(this.success, o.success)
            && equals(this.resultCode, o.resultCode)
            && equals(this.items, o.items);
    }

    /**
     * Sets the field of the given tag; other tags are ignored.
     */
    @SuppressWarnings("unchecked")
    public final CommRedPointListServiceResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.items = immutableCopyOf((List<CommRedPointPB>) value);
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
            result = result * 37 + (this.items != null ? this.items.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
