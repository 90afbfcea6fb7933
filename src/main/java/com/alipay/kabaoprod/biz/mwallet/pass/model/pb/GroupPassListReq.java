/*
 * Carries the parameters of a paged request for a group's pass list as a Wire protobuf message.
 * Its ten fields, on tags 1 to 10, are a time status, page number and size, group type, longitude
 * and latitude strings, a city code, a monitoring string, a partner id and extra info. Instances
 * start empty and are filled through fillTagValue or direct field writes, or they are cloned by
 * the copy constructor. equals and hashCode cover all ten fields in tag order. The hash is cached
 * after first use, so the fields should be final before the request is hashed or put into a
 * hash-based collection.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class GroupPassListReq extends Message {

    public static final String DEFAULT_CITYADCODE = "";
    public static final String DEFAULT_DTLOGMONITOR = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_GROUPTYPE = "";
    public static final String DEFAULT_LATITUDE = "";
    public static final String DEFAULT_LONGITUDE = "";
    public static final String DEFAULT_PARTNERID = "";
    public static final String DEFAULT_TIMESTATUS = "";
    public static final int TAG_CITYADCODE = 7;
    public static final int TAG_DTLOGMONITOR = 8;
    public static final int TAG_EXTINFO = 10;
    public static final int TAG_GROUPTYPE = 4;
    public static final int TAG_LATITUDE = 6;
    public static final int TAG_LONGITUDE = 5;
    public static final int TAG_PAGENUM = 2;
    public static final int TAG_PAGESIZE = 3;
    public static final int TAG_PARTNERID = 9;
    public static final int TAG_TIMESTATUS = 1;
    /**
     * The page defaults of 0 are only constants; nothing here assigns them. Unset pageNum and
     * pageSize stay null, and null counts as 0 in hashCode.
     */
    public static final Integer DEFAULT_PAGENUM = Integer.valueOf(0);
    public static final Integer DEFAULT_PAGESIZE = Integer.valueOf(0);
@ProtoField(tag=1, type=Message.Datatype.STRING)
    public String timeStatus;
    /**
     * pageNum and pageSize are boxed Integers, so reading them as int throws NullPointerException
     * while they are unset.
     */
    @ProtoField(tag=2, type=Message.Datatype.INT32)
    public Integer pageNum;
    @ProtoField(tag=3, type=Message.Datatype.INT32)
    public Integer pageSize;
    @ProtoField(tag=4, type=Message.Datatype.STRING)
    public String groupType;
    /**
     * The coordinates travel as strings, not numbers, so whoever reads them has to do any parsing
     * or precision handling.
     */
    @ProtoField(tag=5, type=Message.Datatype.STRING)
    public String longitude;
    @ProtoField(tag=6, type=Message.Datatype.STRING)
    public String latitude;
    @ProtoField(tag=7, type=Message.Datatype.STRING)
    public String cityAdCode;
    @ProtoField(tag=8, type=Message.Datatype.STRING)
    public String dtLogMonitor;
    @ProtoField(tag=9, type=Message.Datatype.STRING)
    public String partnerId;
    @ProtoField(tag=10, type=Message.Datatype.STRING)
    public String extInfo;

    /**
     * No field is a list, so all ten are copied by plain reference assignment. A null source stops
     * after the super call and leaves every field null.
     */
    public GroupPassListReq(GroupPassListReq req)
    {
        super(req);
        if (req == null) {
            return ;
        }
        this.timeStatus = req.timeStatus;
        this.pageNum = req.pageNum;
        this.pageSize = req.pageSize;
        this.groupType = req.groupType;
        this.longitude = req.longitude;
        this.latitude = req.latitude;
        this.cityAdCode = req.cityAdCode;
        this.dtLogMonitor = req.dtLogMonitor;
        this.partnerId = req.partnerId;
        this.extInfo = req.extInfo;
    }

    public final boolean equals(Object other)
    {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GroupPassListReq)) {
            return false;
        }
        GroupPassListReq req = (GroupPassListReq)other;
        // Fields are compared in tag order, and the first mismatch returns false. A request with
        // pageSize null never equals one with pageSize 0, because null and 0 are different values
        // here.
        if (!equals(this.timeStatus, req.timeStatus)) {
            return false;
        }
        if (!equals(this.pageNum, req.pageNum)) {
            return false;
        }
        if (!equals(this.pageSize, req.pageSize)) {
            return false;
        }
        if (!equals(this.groupType, req.groupType)) {
            return false;
        }
        if (!equals(this.longitude, req.longitude)) {
            return false;
        }
        if (!equals(this.latitude, req.latitude)) {
            return false;
        }
        if (!equals(this.cityAdCode, req.cityAdCode)) {
            return false;
        }
        if (!equals(this.dtLogMonitor, req.dtLogMonitor)) {
            return false;
        }
        if (!equals(this.partnerId, req.partnerId)) {
            return false;
        }
        if (!equals(this.extInfo, req.extInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Sets the field whose number matches tag and returns this for chaining; a tag outside 1 to 10
     * is ignored. fillTagValue(2, 3) autoboxes 3 to an Integer and sets pageNum, while
     * fillTagValue(2, "3") throws ClassCastException.
     */
    public final GroupPassListReq fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case 1:
                this.timeStatus = ((String)value);
                break;
            case 2:
                this.pageNum = ((Integer)value);
                break;
            case 3:
                this.pageSize = ((Integer)value);
                break;
            case 4:
                this.groupType = ((String)value);
                break;
            case 5:
                this.longitude = ((String)value);
                break;
            case 6:
                this.latitude = ((String)value);
                break;
            case 7:
                this.cityAdCode = ((String)value);
                break;
            case 8:
                this.dtLogMonitor = ((String)value);
                break;
            case 9:
                this.partnerId = ((String)value);
                break;
            case 10:
                this.extInfo = ((String)value);
        }
        return this;
    }

    public final int hashCode()
    {
        // computed once and cached in the inherited hashCode field
        int result = this.hashCode;
        if (result == 0)
        {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // int overflow wrapping silently. A request whose only set field is extInfo = "a"
            // keeps 0 through every earlier step and hashes to 97, the hash of "a" itself.
            result = this.timeStatus != null ? this.timeStatus.hashCode() : 0;
            result = result * 37 + (this.pageNum != null ? this.pageNum.hashCode() : 0);
            result = result * 37 + (this.pageSize != null ? this.pageSize.hashCode() : 0);
            result = result * 37 + (this.groupType != null ? this.groupType.hashCode() : 0);
            result = result * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
            result = result * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
            result = result * 37 + (this.cityAdCode != null ? this.cityAdCode.hashCode() : 0);
            result = result * 37 + (this.dtLogMonitor != null ? this.dtLogMonitor.hashCode() : 0);
            result = result * 37 + (this.partnerId != null ? this.partnerId.hashCode() : 0);
            result = result * 37 + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            // The stored value is reused by later calls until the cache holds zero again.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Leaves every field null, ready for fillTagValue or direct assignment.
     */
    public GroupPassListReq() {}
}
