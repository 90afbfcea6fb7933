/*
 * Wire protobuf request message under tags 1 to 8. It holds a location as latitude and longitude
 * strings, xiu type and status integers, a repeated list of user ids, a 64-bit time, a count and a
 * 64-bit accuracy. It is filled by direct assignment, the copy constructor or tag by tag through
 * fillTagValue. equals compares all eight fields, and hashCode folds them with multiplier 37 and
 * caches the result in the inherited hashCode field.
 */
package com.alipay.mobilepromo.biz.service.xiuyixiu.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class XiuPeopleRequest
        extends Message {

    /**
     * Coordinates are carried as strings, so this class checks no numeric range for them.
     */
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    /**
     * Several defaults are not empty: xiuType, time and count default to -1, xiuStatus to 1 and
     * accuracy to 0. New instances still start with null fields.
     */
    public static final Integer DEFAULT_XIUTYPE = -1;
    public static final Integer DEFAULT_XIUSTATUS = Integer.valueOf(1);
    public static final List<String> DEFAULT_USERIDS =
            Collections.<String>emptyList();
    public static final Long DEFAULT_TIME = -1L;
    public static final Integer DEFAULT_COUNT = Integer.valueOf(-1);
    public static final Long DEFAULT_ACCURACY = 0L;

    public static final int TAG_LATITUDE = 1;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_XIUTYPE = 3;
    public static final int TAG_XIUSTATUS = 4;
    public static final int TAG_USERIDS = 5;
    public static final int TAG_TIME = 6;
    public static final int TAG_COUNT = 7;
    public static final int TAG_ACCURACY = 8;

    /**
     * 纬度
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String latitude;

    /**
     * 经度
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String longitude;

    /**
     * 秀类型
     */
    @ProtoField(tag = 3, type = Datatype.INT32)
    public Integer xiuType;

    /**
     * 秀状态
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public Integer xiuStatus;

    /**
     * 用户ID列表
     */
    @ProtoField(tag = 5, label = Label.REPEATED, type = Datatype.STRING)
    public List<String> userIds;

    /**
     * 时间
     */
    @ProtoField(tag = 6, type = Datatype.INT64)
    public Long time;

    @ProtoField(tag = 7, type = Datatype.INT32)
    public Integer count;

    /**
     * 精确度大小
     */
    @ProtoField(tag = 8, type = Datatype.INT64)
    public Long accuracy;

    public XiuPeopleRequest() {
    }

    /**
     * Copies each field from source: userIds goes through copyOf, and the other fields, all
     * immutable values, are assigned directly. A null source returns after the super call with
     * every field null.
     */
    public XiuPeopleRequest(XiuPeopleRequest source) {
        super(source);

        if (source == null)
            return;

        this.latitude = source.latitude;
        this.longitude = source.longitude;
        this.xiuType = source.xiuType;
        this.xiuStatus = source.xiuStatus;
        this.userIds = copyOf(source.userIds);
        this.time = source.time;
        this.count = source.count;
        this.accuracy = source.accuracy;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof XiuPeopleRequest)) {
            return false;
        }

        XiuPeopleRequest other = (XiuPeopleRequest) obj;
        return (equals(this.latitude, other.latitude))
                && (equals(this.longitude, other.longitude))
                && (equals(this.xiuType, other.xiuType))
                && (equals(this.xiuStatus, other.xiuStatus))
                && (equals(this.userIds, other.userIds))
                && (equals(this.time, other.time))
                && (equals(this.count, other.count))
                && (equals(this.accuracy, other.accuracy));
    }

    public final XiuPeopleRequest fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_LATITUDE:
                this.latitude = ((String) value);
                break;
            case TAG_LONGITUDE:
                this.longitude = ((String) value);
                break;
            case TAG_XIUTYPE:
                this.xiuType = ((Integer) value);
                break;
            case TAG_XIUSTATUS:
                this.xiuStatus = ((Integer) value);
                break;
            case TAG_USERIDS:
                // The cast is unchecked, so non-String elements are not detected here. The list is
                // stored through immutableCopyOf rather than as given.
                this.userIds = immutableCopyOf((List<String>) value);
                break;
            case TAG_TIME:
                // time and accuracy need Long values. An Integer here throws ClassCastException.
                this.time = ((Long) value);
                break;
            case TAG_COUNT:
                this.count = ((Integer) value);
                break;
            case TAG_ACCURACY:
                this.accuracy = ((Long) value);
                break;
        }
        return this;
    }

    public final int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i1 = this.latitude != null ? this.latitude.hashCode() : 0;
            int i2 = (i1 * 37 + (this.longitude != null ? this.longitude.hashCode() : 0)) * 37;
            int i3 = this.xiuType != null ? this.xiuType.hashCode() : 0;
            int i4 = (i2 + i3) * 37;
            int i5 = this.xiuStatus != null ? this.xiuStatus.hashCode() : 0;
            int i6 = (i4 + i5) * 37;
            // A null userIds contributes 1, while a null scalar contributes 0. With every field
            // null, i8 = 1 * 37 = 37, then 37 * 37 = 1369, then 1369 * 37 = 50653. That is the
            // final hash, so an empty request still caches a non-zero value.
            int i7 = this.userIds != null ? this.userIds.hashCode() : 1;
            int i8 = (i6 + i7) * 37;
            int i9 = this.time != null ? this.time.hashCode() : 0;
            int i10 = (i8 + i9) * 37;
            int i11 = this.count != null ? this.count.hashCode() : 0;
            int i12 = (i10 + i11) * 37;
            int i13 = this.accuracy != null ? this.accuracy.hashCode() : 0;
            i = (i12 + i13);
            this.hashCode = i;
        }
        return i;
    }
}
