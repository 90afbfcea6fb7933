/*
 * Holds the encrypted safebox verify string sent with an init request, as a Wire protobuf message
 * with a single string field under tag 1. The copy constructor, equals, hashCode and fillTagValue
 * all work on that one field.
 */
package com.alipay.safebox.common.service.facade.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 初始化请求参数类
 */
public final class InitReqPB extends Message {

    /** 加密的保险箱校验信息 */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String encryptSafeboxVerifyInfo;

    /**
     * This default is not assigned to the field, so a new instance holds null until the field is
     * set.
     */
    public static final String DEFAULT_ENCRYPTSAFEBOXVERIFYINFO = "";

    public static final int TAG_ENCRYPTSAFEBOXVERIFYINFO = 1;

    public InitReqPB() {
    }

    /**
     * The null check has to follow super(other) because the super call must be the first
     * statement. A null source leaves the field null.
     */
    public InitReqPB(InitReqPB other) {
        super(other);
        if (other == null) {
            return;
        }
        encryptSafeboxVerifyInfo = other.encryptSafeboxVerifyInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof InitReqPB)) {
            return false;
        }
        InitReqPB other = (InitReqPB) o;
        return equals(encryptSafeboxVerifyInfo, other.encryptSafeboxVerifyInfo);
    }

    /**
     * Only tag 1 is accepted, and its value is cast to String. Other tags are ignored, and this is
     * returned for chaining.
     */
    public InitReqPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                encryptSafeboxVerifyInfo = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public int hashCode() {
        // Caches the hash of the single field, which is 0 when the field is null. A result of 0 is
        // never taken as cached, so it is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = encryptSafeboxVerifyInfo != null ? encryptSafeboxVerifyInfo.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }
}
