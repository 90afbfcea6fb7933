/*
 * Protobuf response message for the routepb operation, carrying a success flag, result code, open
 * type, memo, route information string, sampling and fuse-replay flags, and extra info under tags
 * 1 to 8. fillTagValue sets one field per tag, and the copy constructor copies every field. equals
 * and hashCode both run through the fields in tag order rather than declaration order. hashCode
 * caches its result in the inherited hashCode field.
 */
package com.alipay.mobilecodec.service.pai;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class RoutePbResPB extends Message {
    public static final String DEFAULT_EXTINFO = "";
    public static final String DEFAULT_MEMO = "";
    public static final String DEFAULT_OPENTYPE = "";
    public static final String DEFAULT_ROUTEINFOS = "";
    public static final int TAG_EXTINFO = 8;
    public static final int TAG_FUSEREPLAYTAG = 7;
    public static final int TAG_MEMO = 4;
    public static final int TAG_OPENTYPE = 2;
    public static final int TAG_RESULTCODE = 3;
    public static final int TAG_ROUTEINFOS = 5;
    public static final int TAG_SAMPLING = 6;
    public static final int TAG_SUCCESS = 1;
    /**
     * These are boxed defaults for the non-string fields. Nothing here assigns them, so an unset
     * success, resultCode, sampling or fuseReplayTag stays null and must be checked before
     * unboxing.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 0;
    public static final Boolean DEFAULT_SAMPLING = false;
    public static final Boolean DEFAULT_FUSEREPLAYTAG = false;
    @ProtoField(tag = TAG_EXTINFO, type = Datatype.STRING)
    public String extInfo;
    @ProtoField(tag = TAG_FUSEREPLAYTAG, type = Datatype.BOOL)
    public Boolean fuseReplayTag;
    @ProtoField(tag = TAG_MEMO, type = Datatype.STRING)
    public String memo;
    @ProtoField(tag = TAG_OPENTYPE, type = Datatype.STRING)
    public String openType;
    @ProtoField(tag = TAG_RESULTCODE, type = Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = TAG_ROUTEINFOS, type = Datatype.STRING)
    public String routeInfos;
    @ProtoField(tag = TAG_SAMPLING, type = Datatype.BOOL)
    public Boolean sampling;
    @ProtoField(tag = TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;

    public RoutePbResPB() {
    }

    /**
     * All eight fields hold immutable String, Boolean or Integer values, so copying references
     * gives a copy that later changes to either object's fields cannot affect.
     */
    public RoutePbResPB(RoutePbResPB message) {
        super(message);
        if (message != null) {
            this.success = message.success;
            this.openType = message.openType;
            this.resultCode = message.resultCode;
            this.memo = message.memo;
            this.routeInfos = message.routeInfos;
            this.sampling = message.sampling;
            this.fuseReplayTag = message.fuseReplayTag;
            this.extInfo = message.extInfo;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoutePbResPB)) {
            return false;
        }
        RoutePbResPB o = (RoutePbResPB) other;
        // Requires all eight fields to match, compared as stored, without substituting DEFAULT_
        // values for nulls.
        if (equals(this.success, o.success) && equals(this.openType, o.openType) && equals(this.resultCode, o.resultCode) && equals(this.memo, o.memo) && equals(this.routeInfos, o.routeInfos) && equals(this.sampling, o.sampling) && equals(this.fuseReplayTag, o.fuseReplayTag) && equals(this.extInfo, o.extInfo)) {
            z = true;
        }
        return z;
    }

    /**
     * Tag 3 must carry an Integer, tags 1, 6 and 7 a Boolean, and the others a String. A wrong
     * type throws ClassCastException, and tags outside 1 to 8 leave the message unchanged.
     */
    public final RoutePbResPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.openType = (String) value;
                break;
            case 3:
                this.resultCode = (Integer) value;
                break;
            case 4:
                this.memo = (String) value;
                break;
            case 5:
                this.routeInfos = (String) value;
                break;
            case 6:
                this.sampling = (Boolean) value;
                break;
            case 7:
                this.fuseReplayTag = (Boolean) value;
                break;
            case 8:
                this.extInfo = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // A stored 0 means the hash is not yet computed. An all-null message hashes to 0 and so is
        // recomputed each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // success ends up multiplied by 37 seven times. For example, success = true alone gives
        // Boolean.TRUE's hash, 1231, times 37^7, which wraps in int arithmetic.
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.openType != null) {
            i = this.openType.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.resultCode != null) {
            i = this.resultCode.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.memo != null) {
            i = this.memo.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.routeInfos != null) {
            i = this.routeInfos.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.sampling != null) {
            i = this.sampling.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.fuseReplayTag != null) {
            i = this.fuseReplayTag.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.extInfo != null) {
            i = this.extInfo.hashCode();
        } else {
            i = 0;
        }
        // The last field, extInfo, is added without a multiplier, so a message holding only
        // extInfo hashes to that string's own hash.
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }
}
