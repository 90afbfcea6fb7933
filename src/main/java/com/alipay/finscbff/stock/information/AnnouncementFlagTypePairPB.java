/*
 * Holds one announcement flag and type pair as a Wire protobuf message, carried in the
 * flagTypePairs list of AnnouncementResultPB. Its two strings are set either through the copy
 * constructor or tag by tag through fillTagValue. equals and hashCode both cover the two fields,
 * and the hash is cached in the inherited hashCode field.
 */
package com.alipay.finscbff.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

/**
 * 个股公告标签信息
 */
public final class AnnouncementFlagTypePairPB extends Message {

    public static final String DEFAULT_FLAG = "";
    public static final String DEFAULT_TYPE = "";

    /**
     * Protobuf field numbers identify each field on the wire, so they must match the ProtoField
     * annotations below and the peer's schema.
     */
    public static final int TAG_FLAG = 1;
    public static final int TAG_TYPE = 2;

    /**
     * 标签
     */
    @ProtoField(tag = TAG_FLAG, type = Datatype.STRING)
    public String flag;

    /**
     * 类型
     */
    @ProtoField(tag = TAG_TYPE, type = Datatype.STRING)
    public String type;

    public AnnouncementFlagTypePairPB() {
    }

    public AnnouncementFlagTypePairPB(AnnouncementFlagTypePairPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.flag = builder.flag;
        this.type = builder.type;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AnnouncementFlagTypePairPB)) {
            return false;
        }
        AnnouncementFlagTypePairPB other = (AnnouncementFlagTypePairPB) o;
        return equals(flag, other.flag)
                && equals(type, other.type);
    }

    /**
     * Sets the field whose tag matches and returns this so calls can be chained. Unknown tags are
     * ignored, and a non-String value throws ClassCastException.
     */
    public final AnnouncementFlagTypePairPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_FLAG: {
                this.flag = (String) value;
                break;
            }
            case TAG_TYPE: {
                this.type = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // Zero means the hash has not been computed yet. With both fields null the result is
        // 0*37+0 = 0, so such an instance recomputes it on every call.
        if (result == 0) {
            result = flag != null ? flag.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
