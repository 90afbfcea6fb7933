/*
 * Describes an upload about to happen, as a Wire protobuf message with three fields under tags 1
 * to 3: the session ID, the size to add and an optional image count. The copy constructor, equals,
 * hashCode and fillTagValue must all be kept in step over these three fields when the message
 * changes.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 检查当前容量上传前的检查请求参数类
 * 
 */
public final class PreCheckUploadReqPB extends Message {

    /** 业务请求会话ID */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String bizSessionId;

    /** 待上传资源大小 */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer increaseCapacity;

    /** 图片数量信息 ，该数量取决于本次有多少图片要同时备份 ，同时间可不传，所有图片总大小传`increaseCapacity`*/
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer imageCount;

    public static final String  DEFAULT_BIZSESSIONID  = "";
    /**
     * These defaults are not assigned to the fields, so increaseCapacity and imageCount are null,
     * not 0, on a new instance. Code that reads them should expect null.
     */
    public static final Integer DEFAULT_INCREASECAPACITY = 0;
    public static final Integer DEFAULT_IMAGECOUNT = 0;

    public static final int TAG_BIZSESSIONID = 1;
    public static final int TAG_INCREASECAPACITY = 2;
    public static final int TAG_IMAGECOUNT = 3;

    public PreCheckUploadReqPB() {
    }

    /**
     * The null check follows super(other) because the super call must be the first statement. A
     * null source leaves all three fields null.
     */
    public PreCheckUploadReqPB(PreCheckUploadReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        bizSessionId = other.bizSessionId;
        increaseCapacity = other.increaseCapacity;
        imageCount = other.imageCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof PreCheckUploadReqPB)) {
            return false;
        }
        PreCheckUploadReqPB other = (PreCheckUploadReqPB) o;
        // Fields are compared pair by pair in declaration order. Two requests that differ only in
        // imageCount are not equal.
        return equals(bizSessionId, other.bizSessionId)
               && equals(increaseCapacity, other.increaseCapacity)
               && equals(imageCount, other.imageCount);
    }

    /**
     * Tag 1 is cast to String, and tags 2 and 3 are cast to Integer. A mismatched value type
     * throws ClassCastException, and unknown tags are ignored.
     */
    public PreCheckUploadReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                bizSessionId = (String) value;
                break;
            case 2:
                increaseCapacity = (Integer) value;
                break;
            case 3:
                imageCount = (Integer) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Integer fields hash to their own value, and the int arithmetic wraps on overflow.
        // Example: null session, increaseCapacity 5, imageCount 2 gives 0*37+5=5, then 5*37+2=187.
        // A total of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = bizSessionId != null ? bizSessionId.hashCode() : 0;
            result = result * 37 + (increaseCapacity != null ? increaseCapacity.hashCode() : 0);
            result = result * 37 + (imageCount != null ? imageCount.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
