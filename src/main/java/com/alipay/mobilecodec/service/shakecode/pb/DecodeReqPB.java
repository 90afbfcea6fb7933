/*
 * Wire protobuf message holding the three string fields of a decode request, each mapped to a tag
 * number from 1 to 3. Fields are filled in one of two ways: by fillTagValue, one tag at a time, or
 * by copying another instance. equals compares all three fields. hashCode combines them once and
 * caches the result in the inherited hashCode field, so fields should be set before the first
 * hashCode call.
 */
package com.alipay.mobilecodec.service.shakecode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DecodeReqPB extends Message {

    /**
     * Empty-string defaults, one per field; the fields themselves start null.
     */
    public static final String DEFAULT_SHAKEID = "";
    public static final String DEFAULT_SHAKETYPE = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final int TAG_SHAKEID = 1;
    public static final int TAG_SHAKETYPE = 2;
    public static final int TAG_EXTINFO = 3;
    /**
     * 摇一摇ID
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String shakeId;
    /**
     * 摇一摇码类型
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String shakeType;
    /**
     * 扩展信息
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String extInfo;

    public DecodeReqPB() {
    }

    /**
     * A null builder leaves all three fields null; otherwise the string references are shared with
     * the builder.
     */
    public DecodeReqPB(DecodeReqPB builder) {
        super(builder);
        if (builder != null) {
            this.shakeId = builder.shakeId;
            this.shakeType = builder.shakeType;
            this.extInfo = builder.extInfo;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof DecodeReqPB)) return false;
        DecodeReqPB decodereqpb = (DecodeReqPB) obj;
        return equals(shakeId, decodereqpb.shakeId) && equals(shakeType, decodereqpb.shakeType) && equals(extInfo, decodereqpb.extInfo);
    }

    /**
     * Unknown tags fall through and are ignored; a value that is not a String throws
     * ClassCastException. Returns this so calls can be chained.
     */
    public final DecodeReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SHAKEID:
                shakeId = ((String) value);
                break;
            case TAG_SHAKETYPE:
                shakeType = ((String) value);
                break;
            case TAG_EXTINFO:
                extInfo = ((String) value);
                break;
            default:
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = hashCode;
        // Zero means "not yet computed", so an instance whose fields are all null hashes to 0 and
        // is recomputed on every call. Example: hashes a, b, c give (a*37+b)*37+c, wrapping on int
        // overflow.
        if (i == 0) {
            int j = (shakeId != null ? shakeId.hashCode() : 0);
            j = j * 37 + (shakeType != null ? shakeType.hashCode() : 0);
            i = j * 37 + (extInfo != null ? extInfo.hashCode() : 0);
            hashCode = i;
        }
        return i;
    }
}
