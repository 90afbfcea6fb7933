/*
 * Wire protobuf message for one dynamic item: a bizId key, an icon, an int64 count and an info
 * string. The fields are declared out of tag order, with bizId on tag 1 and info on tag 4, so the
 * TAG_ constants decide what fillTagValue sets, not the field order. equals and the cached hash
 * compare all four fields.
 */
package com.alipay.publiccore.client.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DynamicInfo extends Message {

    public static final String DEFAULT_INFO = "";

    public static final String DEFAULT_ICON = "";

    /**
     * Declared default of zero; the count field itself starts null, not 0.
     */
    public static final Long DEFAULT_COUNT = 0L;

    public static final String DEFAULT_BIZID = "";

    public static final int TAG_INFO = 4;

    public static final int TAG_ICON = 2;

    public static final int TAG_COUNT = 3;

    public static final int TAG_BIZID = 1;

    /** 标签信息 */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String info;

    /** 未读图标 */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String icon;

    /** 未读数量 0表示没有 */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public Long count;

    /** 标识 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizId;

    public DynamicInfo() {
    }

    public DynamicInfo(DynamicInfo other) {
    	super(other);
        if (null != other) {
            this.info = other.info;
            this.icon = other.icon;
            this.count = other.count;
            this.bizId = other.bizId;
        }
    }

    @Override
    public final boolean equals(Object value) {
        if (value == this)
            return true;
        if (!(value instanceof DynamicInfo))
            return false;
        DynamicInfo other = (DynamicInfo) value;
        return equals(this.info, other.info) && equals(this.icon, other.icon) && equals(this.count, other.count)
               && equals(this.bizId, other.bizId);
    }

    @Override
    public final int hashCode() {
        // Hashes in tag order (bizId, icon, count, info), unlike equals, using multiplier 37. The
        // result is cached in Message's hashCode and recomputed while it is 0. Example: with only
        // count=5L (Long hash 5) the running value goes 0, 0, 5, 185.
        int result = super.hashCode;
        if (result == 0) {
            int hashCode = 0;
            hashCode = hashCode * 37 + (null != bizId ? bizId.hashCode() : 0);
            hashCode = hashCode * 37 + (null != icon ? icon.hashCode() : 0);
            hashCode = hashCode * 37 + (null != count ? count.hashCode() : 0);
            hashCode = hashCode * 37 + (null != info ? info.hashCode() : 0);
            super.hashCode = hashCode;
            return hashCode;
        }

        return result;
    }

    /**
     * A value whose type does not match the tag's field throws ClassCastException; unknown tags
     * are ignored, and this is returned.
     */
    public final DynamicInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_INFO: {
                this.info = (String) value;
                break;
            }

            case TAG_ICON: {
                this.icon = (String) value;
                break;
            }

            case TAG_COUNT: {
                this.count = (Long) value;
                break;
            }

            case TAG_BIZID: {
                this.bizId = (String) value;
                break;
            }
            default:
                break;
        }

        return this;
    }

}
