/*
 * Holds the fields of a Wire protobuf message that asks for a list of passes, with paging values,
 * location, city code and a client log string, each bound to a numbered field tag. fillTagValue
 * sets one field at a time, keyed by the TAG_ constants. The copy constructor copies another
 * instance field by field. equals and hashCode cover all ten fields, and the hash is cached in the
 * inherited hashCode field. Fields start as null, not as the DEFAULT_ values, so callers must
 * treat null as unset.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SimplePassListReq extends Message {

    public static final int TAG_TIMESTATUS = 1;

    public static final int TAG_ROWSIZE = 2;

    public static final int TAG_UPDATEFLAG = 3;

    public static final int TAG_PAGESIZE = 4;

    public static final int TAG_ISFROMMSG = 5;

    public static final int TAG_LONGITUDE = 6;

    public static final int TAG_LATITUDE = 7;

    public static final int TAG_EXTPARAM = 8;

    public static final int TAG_CITYADCODE = 9;

    public static final int TAG_DTLOGMONITOR = 10;

    /**
     * No DEFAULT_ value is assigned anywhere in this class, so a new instance has null fields, and
     * equals treats null and these defaults as different values.
     */
    public static final String DEFAULT_TIMESTATUS = "";

    public static final Integer DEFAULT_ROWSIZE = 0;

    public static final String DEFAULT_UPDATEFLAG = "";

    public static final Integer DEFAULT_PAGESIZE = 0;

    public static final Boolean DEFAULT_ISFROMMSG = false;

    public static final String DEFAULT_LONGITUDE = "";

    public static final String DEFAULT_LATITUDE = "";

    public static final String DEFAULT_EXTPARAM = "";

    public static final String DEFAULT_CITYADCODE = "";

    public static final String DEFAULT_DTLOGMONITOR = "";

    /**
     * 票券分组
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String timeStatus;

    /**
     * 每页返回几条
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer rowSize;

    /**
     * 更新标记
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String updateFlag;

    /**
     * 第几页
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer pageSize;

    /**
     * 是否来自消息
     */
    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean isFromMsg;

    /**
     * 经度
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String longitude;

    /**
     * 纬度
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String latitude;

    /**
     * 预留参数
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String extParam;

    /**
     * 城市编号
     */
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String cityAdCode;

    /**
     * 客户端打点日志
     */
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String dtLogMonitor;

    public SimplePassListReq() {}

    /**
     * Copies each field reference from object after the super call. A null object leaves every
     * field null.
     */
    public SimplePassListReq(SimplePassListReq object) {
        super(object);
        if (object != null) {
            timeStatus = object.timeStatus;
            rowSize = object.rowSize;
            updateFlag = object.updateFlag;
            pageSize = object.pageSize;
            isFromMsg = object.isFromMsg;
            longitude = object.longitude;
            latitude = object.latitude;
            extParam = object.extParam;
            cityAdCode = object.cityAdCode;
            dtLogMonitor = object.dtLogMonitor;
        }
    }

    /**
     * Sets the field whose tag matches and returns this, so calls can be chained; an unknown tag
     * is ignored. The value must have the field's Java type or the cast throws ClassCastException,
     * for example an Integer passed for TAG_TIMESTATUS. A null value passes every cast and clears
     * the field.
     */
    public final SimplePassListReq fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_TIMESTATUS:
                this.timeStatus = (String) value;
                break;
            case TAG_ROWSIZE:
                this.rowSize = (Integer) value;
                break;
            case TAG_UPDATEFLAG:
                this.updateFlag = (String) value;
                break;
            case TAG_PAGESIZE:
                this.pageSize = (Integer) value;
                break;
            case TAG_ISFROMMSG:
                this.isFromMsg = (Boolean) value;
                break;
            case TAG_LONGITUDE:
                this.longitude = (String) value;
                break;
            case TAG_LATITUDE:
                this.latitude = (String) value;
                break;
            case TAG_EXTPARAM:
                this.extParam = (String) value;
                break;
            case TAG_CITYADCODE:
                this.cityAdCode = (String) value;
                break;
            case TAG_DTLOGMONITOR:
                this.dtLogMonitor = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // The class is final, so instanceof accepts only this exact type.
        if (!(object instanceof SimplePassListReq)) {
            return false;
        }
        SimplePassListReq obj = (SimplePassListReq) object;
        // Compares all ten fields through the inherited two-argument equals helper. A null field
        // and an empty string are unequal here, although both add 0 to hashCode.
        return (equals(timeStatus, obj.timeStatus) &&
                equals(rowSize, obj.rowSize) &&
                equals(updateFlag, obj.updateFlag) &&
                equals(pageSize, obj.pageSize) &&
                equals(isFromMsg, obj.isFromMsg) &&
                equals(longitude, obj.longitude) &&
                equals(latitude, obj.latitude) &&
                equals(extParam, obj.extParam) &&
                equals(cityAdCode, obj.cityAdCode) &&
                equals(dtLogMonitor, obj.dtLogMonitor));
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A message
        // whose hash really is 0, such as one with every field null, is recomputed on each call.
        // Nothing here resets the cache, so fields changed after the first call are not reflected.
        int hashCode = this.hashCode;

        if (hashCode == 0) {
            // Folds each field in with multiplier 37, a null field adding 0, and int overflow
            // wraps. With only rowSize = 2 set, the sum goes 0, then 0*37+2 = 2, and each of the
            // eight later null fields multiplies it by 37.
            hashCode = (timeStatus != null ? timeStatus.hashCode() : 0);
            hashCode = hashCode * 37 + ((rowSize != null ? rowSize.hashCode() : 0));
            hashCode = hashCode * 37 + ((updateFlag != null ? updateFlag.hashCode() : 0));
            hashCode = hashCode * 37 + ((pageSize != null ? pageSize.hashCode() : 0));
            hashCode = hashCode * 37 + ((isFromMsg != null ? isFromMsg.hashCode() : 0));
            hashCode = hashCode * 37 + ((longitude != null ? longitude.hashCode() : 0));
            hashCode = hashCode * 37 + ((latitude != null ? latitude.hashCode() : 0));
            hashCode = hashCode * 37 + ((extParam != null ? extParam.hashCode() : 0));
            hashCode = hashCode * 37 + ((cityAdCode != null ? cityAdCode.hashCode() : 0));
            hashCode = hashCode * 37 + ((dtLogMonitor != null ? dtLogMonitor.hashCode() : 0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

}
