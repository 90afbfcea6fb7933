/*
 * Wire protobuf message with six fields: an INT64 lastQueryTime (tag 1), a nested CFLocationInfoPB
 * (tag 2), the STRING fields refreshMode, ext and osType (tags 3, 4 and 6), and an INT64 version
 * (tag 5). Callers fill it field by field or through fillTagValue, which maps a tag to one field.
 * equals and hashCode combine all six fields in tag order. Unset fields stay null, and the shown
 * code never applies the DEFAULT_ constants.
 */
package com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.req;

import com.alipay.contentfusion.biz.zhome.rpc.vo.hybridpb.bean.CFLocationInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class FetchLatestReq extends Message {

    public static final Long DEFAULT_LASTQUERYTIME = Long.valueOf(0L);
    public static final String DEFAULT_REFRESHMODE = "";
    public static final String DEFAULT_EXT = "";
    public static final Long DEFAULT_VERSION = Long.valueOf(0L);
    public static final String DEFAULT_OSTYPE = "";

    /**
     * Kept equal to the ProtoField tags below. fillTagValue switches on these names, so
     * renumbering one without the other sends values to the wrong field or drops them.
     */
    public static final int TAG_LASTQUERYTIME = 1;
    public static final int TAG_LOCATIONINFO = 2;
    public static final int TAG_REFRESHMODE = 3;
    public static final int TAG_EXT = 4;
    public static final int TAG_VERSION = 5;
    public static final int TAG_OSTYPE = 6;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public Long lastQueryTime;

    @ProtoField(tag = 2)
    public CFLocationInfoPB locationInfo;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String refreshMode;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String ext;

    @ProtoField(tag = 5, type = Datatype.INT64)
    public Long version;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String osType;

    public FetchLatestReq() {
    }

    /**
     * Copies references only: locationInfo is shared with the original, and a null original leaves
     * all six fields null.
     */
    public FetchLatestReq(FetchLatestReq original) {
        super(original);
        if (original != null) {
            this.lastQueryTime = original.lastQueryTime;
            this.locationInfo = original.locationInfo;
            this.refreshMode = original.refreshMode;
            this.ext = original.ext;
            this.version = original.version;
            this.osType = original.osType;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FetchLatestReq)) {
            return false;
        }
        FetchLatestReq o = (FetchLatestReq) other;
        return equals(lastQueryTime, o.lastQueryTime)
                && equals(locationInfo, o.locationInfo)
                && equals(refreshMode, o.refreshMode)
                && equals(ext, o.ext)
                && equals(version, o.version)
                && equals(osType, o.osType);
    }

    /**
     * Case order differs from tag order, but each case matches exactly one tag. Unknown tags are
     * ignored, and a value of the wrong type throws ClassCastException, for example an Integer
     * passed for tag 5.
     */
    public final FetchLatestReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_LASTQUERYTIME:
                this.lastQueryTime = (Long) value;
                break;
            case TAG_REFRESHMODE:
                this.refreshMode = (String) value;
                break;
            case TAG_EXT:
                this.ext = (String) value;
                break;
            case TAG_LOCATIONINFO:
                this.locationInfo = (CFLocationInfoPB) value;
                break;
            case TAG_VERSION:
                this.version = (Long) value;
                break;
            case TAG_OSTYPE:
                this.osType = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A cached value of 0 triggers computation. Each step multiplies by 37 and adds the next
        // field's hash, with null counting as 0, so lastQueryTime 1 with all else null gives
        // 1*37^5 = 69343957.
        int result = this.hashCode;
        if (result == 0) {
            result = lastQueryTime != null ? lastQueryTime.hashCode() : 0;
            result = result * 37 + (locationInfo != null ? locationInfo.hashCode() : 0);
            result = result * 37 + (refreshMode != null ? refreshMode.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (osType != null ? osType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

}
