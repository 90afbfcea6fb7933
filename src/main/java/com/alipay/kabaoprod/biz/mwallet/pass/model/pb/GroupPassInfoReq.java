/*
 * Holds a Wire protobuf message with five strings: updateFlag, longitude, latitude, cityAdCode and
 * dtLogMonitor on tags 1 to 5. Instances are filled tag by tag with fillTagValue or copied. equals
 * and hashCode use all five fields in tag order, and the hash is cached in the field inherited
 * from Message.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class GroupPassInfoReq extends Message {
    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_DTLOGMONITOR = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_UPDATEFLAG = "";
    public static final int TAG_CITYADCODE = 4;
    public static final int TAG_DTLOGMONITOR = 5;
    public static final int TAG_LATITUDE = 3;
    public static final int TAG_LONGITUDE = 2;
    public static final int TAG_UPDATEFLAG = 1;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String cityAdCode;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String dtLogMonitor;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String latitude;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String longitude;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String updateFlag;

    public GroupPassInfoReq() {
    }

    /**
     * This is a shallow copy of immutable Strings. A null argument leaves every field null.
     */
    public GroupPassInfoReq(GroupPassInfoReq groupPassInfoReq) {
        super(groupPassInfoReq);
        if (groupPassInfoReq != null) {
            this.updateFlag = groupPassInfoReq.updateFlag;
            this.longitude = groupPassInfoReq.longitude;
            this.latitude = groupPassInfoReq.latitude;
            this.cityAdCode = groupPassInfoReq.cityAdCode;
            this.dtLogMonitor = groupPassInfoReq.dtLogMonitor;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GroupPassInfoReq)) {
            return false;
        }
        GroupPassInfoReq groupPassInfoReq = (GroupPassInfoReq) obj;
        // Compares updateFlag, longitude, latitude, cityAdCode, then dtLogMonitor, and stops at
        // the first difference.
        return equals(this.updateFlag, groupPassInfoReq.updateFlag) && equals(this.longitude, groupPassInfoReq.longitude) && equals(this.latitude, groupPassInfoReq.latitude) && equals(this.cityAdCode, groupPassInfoReq.cityAdCode) ? equals(this.dtLogMonitor, groupPassInfoReq.dtLogMonitor) : false;
    }

    /**
     * Tags outside 1 to 5 do nothing. A null value clears the field, and a non-String value throws
     * ClassCastException.
     */
    public final GroupPassInfoReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.updateFlag = (String) value;
                break;
            case 2:
                this.longitude = (String) value;
                break;
            case 3:
                this.latitude = (String) value;
                break;
            case 4:
                this.cityAdCode = (String) value;
                break;
            case 5:
                this.dtLogMonitor = (String) value;
                break;
        }
        return this;
    }

    /**
     * The hash folds the fields in tag order, multiplying by 37 between them, with null counted as
     * 0. For example, only cityAdCode "a" gives 97*37 = 3589. An all-null or all-empty request
     * hashes to 0, which is never treated as cached, so it is recomputed each time.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
            cached = this.updateFlag != null ? this.updateFlag.hashCode() : 0;
            result = cached * 37;
            if (this.longitude != null) {
                hashCode = this.longitude.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.latitude != null) {
                hashCode = this.latitude.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.cityAdCode != null) {
                hashCode = this.cityAdCode.hashCode();
            } else {
                hashCode = 0;
            }
            // dtLogMonitor is added last with weight 1. The stored result is not cleared if fields
            // change afterward.
            result = ((hashCode + result) * 37) + (this.dtLogMonitor != null ? this.dtLogMonitor.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
