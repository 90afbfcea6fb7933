/*
 * Wire protobuf message for a device-initialization result, with six nullable public fields. Each
 * field is bound by @ProtoField to the tag held in the matching TAG_ constant. fillTagValue sets
 * one field by tag number. equals and hashCode cover all six fields, so results with the same
 * values compare and hash alike.
 */
package com.alipay.mobilesecurity.core.model.otp.mobiletoken.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InitDeviceResultPb extends Message {

    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_MESSAGE = 3;
    public static final int TAG_SERVERTIME = 4;
    public static final int TAG_ENCTRYPTEDFACTORS = 5;
    public static final int TAG_USERID = 6;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_SERVERTIME = "";
    public static final String DEFAULT_ENCTRYPTEDFACTORS = "";
    public static final String DEFAULT_USERID = "";
    /**
     * Fields start null, because neither constructor writes the DEFAULT_ values above, so readers
     * must treat null as absent.
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String message;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String serverTime;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String enctryptedFactors;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String userId;

    public InitDeviceResultPb() {
    }

    /**
     * Copy constructor: super(other) runs first, then each field reference is copied across; a
     * null argument leaves every field null.
     */
    public InitDeviceResultPb(InitDeviceResultPb other) {
        super(other);
        if (other == null) {
            return;
        }
        this.success = other.success;
        this.resultCode = other.resultCode;
        this.message = other.message;
        this.serverTime = other.serverTime;
        this.enctryptedFactors = other.enctryptedFactors;
        this.userId = other.userId;
    }

    /**
     * Both objects must be InitDeviceResultPb. Fields are compared pairwise with Message's
     * two-argument equals, which counts two nulls as equal, and the && chain stops at the first
     * mismatch.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InitDeviceResultPb)) {
            return false;
        }
        InitDeviceResultPb that = (InitDeviceResultPb) obj;
        return (equals(this.success, that.success)) && (
                equals(this.resultCode, that.resultCode)) && (
                equals(this.message, that.message)) && (
                equals(this.serverTime, that.serverTime)) && (
                equals(this.enctryptedFactors, that.enctryptedFactors)) && (
                equals(this.userId, that.userId));
    }

    /**
     * Stores value in the field whose tag matches, casting to Boolean for tag 1 and to String for
     * tags 2-6. A value of the wrong type throws ClassCastException, and a tag outside 1-6 changes
     * nothing. Returns this so calls can be chained.
     */
    public final InitDeviceResultPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = ((Boolean) value);
                break;
            case 2:
                this.resultCode = ((String) value);
                break;
            case 3:
                this.message = ((String) value);
                break;
            case 4:
                this.serverTime = ((String) value);
                break;
            case 5:
                this.enctryptedFactors = ((String) value);
                break;
            case 6:
                this.userId = ((String) value);
        }
        return this;
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means not yet computed. A hash that
     * truly is 0, as when all six fields are null, is computed again on every call.
     */
    public final int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int successHash;
            if (this.success != null) {
                successHash = this.success.hashCode();
            } else {
                successHash = 0;
            }
            // Each field is folded in tag order as (running + fieldHash) * 37, with null counting
            // as 0, and the last field is added without the multiply. With only userId = "a" set,
            // every earlier step yields 0 and the result is 97.
            result = successHash * 37;
            int resultCodeHash;
            if (this.resultCode != null) {
                resultCodeHash = this.resultCode.hashCode();
            } else {
                resultCodeHash = 0;
            }
            result = (result + resultCodeHash) * 37;
            int messageHash;
            if (this.message != null) {
                messageHash = this.message.hashCode();
            } else {
                messageHash = 0;
            }
            result = (result + messageHash) * 37;
            int serverTimeHash;
            if (this.serverTime != null) {
                serverTimeHash = this.serverTime.hashCode();
            } else {
                serverTimeHash = 0;
            }
            result = (result + serverTimeHash) * 37;
            int factorsHash;
            if (this.enctryptedFactors != null) {
                factorsHash = this.enctryptedFactors.hashCode();
            } else {
                factorsHash = 0;
            }
            result = (result + factorsHash) * 37;
            int userIdHash;
            if (this.userId != null) {
                userIdHash = this.userId.hashCode();
            } else {
                userIdHash = 0;
            }
            // Storing the hash here lets later calls skip the computation.
            this.hashCode = (result + userIdHash);
        }
        return this.hashCode;
    }
}
