/*
 * Wire protobuf message with a boolean flag succuss, a resultCode and resultMsg, and two repeated
 * string lists, sucList and failList. fillTagValue fills one field per decoded tag. The copy
 * constructor copies both lists through Message.copyOf, and equals and hashCode cover all five
 * fields in tag order 1 to 5. hashCode caches its value in the inherited hashCode field, so fields
 * should be set before its first call.
 */
package com.alipay.publiccore.biz.service.impl.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FollowRemoveResult extends Message {
    public static final String DEFAULT_RESULTMSG = "";
    public static final int TAG_FAILLIST = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_SUCCUSS = 1;
    public static final int TAG_SUCLIST = 4;
    /**
     * Tag numbers, not the declaration order, decide the wire layout.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 5, type = Message.Datatype.STRING)
    public List<String> failList;
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultMsg;
    @ProtoField(label = Message.Label.REPEATED, tag = 4, type = Message.Datatype.STRING)
    public List<String> sucList;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean succuss;
    /**
     * These static defaults are never assigned to the fields, so a new instance has succuss and
     * resultCode null, not false and 200.
     */
    public static final Boolean DEFAULT_SUCCUSS = false;
    public static final Integer DEFAULT_RESULTCODE = 200;
    public static final List<String> DEFAULT_SUCLIST = Collections.emptyList();
    public static final List<String> DEFAULT_FAILLIST = Collections.emptyList();

    public FollowRemoveResult() {
    }

    /**
     * A null source leaves every field null. Both lists pass through Message.copyOf, and the boxed
     * scalars are shared.
     */
    public FollowRemoveResult(FollowRemoveResult followRemoveResult) {
        super(followRemoveResult);
        if (followRemoveResult == null) {
            return;
        }
        this.succuss = followRemoveResult.succuss;
        this.resultCode = followRemoveResult.resultCode;
        this.resultMsg = followRemoveResult.resultMsg;
        this.sucList = Message.copyOf(followRemoveResult.sucList);
        this.failList = Message.copyOf(followRemoveResult.failList);
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof FollowRemoveResult) {
                FollowRemoveResult followRemoveResult = (FollowRemoveResult) obj;
                return equals(this.succuss, followRemoveResult.succuss) && equals(this.resultCode, followRemoveResult.resultCode) && equals(this.resultMsg, followRemoveResult.resultMsg) && equals((List<?>) this.sucList, (List<?>) followRemoveResult.sucList) && equals((List<?>) this.failList, (List<?>) followRemoveResult.failList);
            }
            return false;
        }
        return true;
    }

    // Stores a decoded value into the field with the given proto tag.
    public final FollowRemoveResult fillTagValue(int tag, Object value) {
        // Tags 4 and 5 store their lists through immutableCopyOf, while tags 1 to 3 are cast
        // directly, so a wrongly typed value throws ClassCastException. Unknown tags are ignored.
        switch (tag) {
            case 1:
                this.succuss = (Boolean) value;
                return this;
            case 2:
                this.resultCode = (Integer) value;
                return this;
            case 3:
                this.resultMsg = (String) value;
                return this;
            case 4:
                this.sucList = immutableCopyOf((List) value);
                return this;
            case 5:
                this.failList = immutableCopyOf((List) value);
                return this;
            default:
                return this;
        }
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // Zero marks an uncomputed hash, so a real hash of 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            // Fields are folded in tag order as total times 37 plus each hash, with null scalars
            // adding 0 and null lists adding 1. With everything null this gives
            // (((0*37+0)*37+0)*37+1)*37+1 = 38.
            int hashCode = ((((((((this.succuss != null ? this.succuss.hashCode() : 0) * 37) + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37) + (this.resultMsg != null ? this.resultMsg.hashCode() : 0)) * 37) + (this.sucList != null ? this.sucList.hashCode() : 1)) * 37) + (this.failList != null ? this.failList.hashCode() : 1);
            this.hashCode = hashCode;
            return hashCode;
        }
        return result;
    }
}
