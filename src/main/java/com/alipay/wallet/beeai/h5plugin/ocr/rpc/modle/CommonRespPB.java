/*
 * Response message for the OCR recognition call, built as a Wire protobuf message with five
 * optional fields: a success flag at tag 1, error code and error message at tags 2 and 3, a result
 * string at tag 4 and a task id at tag 5. The fields are public, so they can be set directly,
 * copied from another instance, or filled one tag at a time through fillTagValue. equals and
 * hashCode both cover all five fields in tag order, so two messages holding the same values
 * compare equal and hash alike.
 */
package com.alipay.wallet.beeai.h5plugin.ocr.rpc.modle;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class CommonRespPB extends Message {
    /**
     * Defaults for absent fields; the fields below have no initializer and start as null, and
     * nothing here assigns these constants to them.
     */
    public static final String DEFAULT_ERRORCODE = "";
    public static final String DEFAULT_ERRORMESSAGE = "";
    public static final String DEFAULT_RESULT = "";
    public static final String DEFAULT_TASKID = "";
    public static final int TAG_ERRORCODE = 2;
    public static final int TAG_ERRORMESSAGE = 3;
    public static final int TAG_RESULT = 4;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TASKID = 5;
    public static final Boolean DEFAULT_SUCCESS = false;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String errorCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String errorMessage;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String result;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String taskId;

    public CommonRespPB() {
    }

    /**
     * Copy constructor: passes the source to the Message base, then copies all five field
     * references; when the source is null the field copies are skipped and every field stays null.
     */
    public CommonRespPB(CommonRespPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.errorCode = builder.errorCode;
            this.errorMessage = builder.errorMessage;
            this.result = builder.result;
            this.taskId = builder.taskId;
        }
    }

    /**
     * Sets the field whose tag matches and returns this for chaining; a tag outside 1 to 5 is
     * ignored. The value must be a Boolean for tag 1 and a String for the others, or the cast
     * throws ClassCastException, and null clears the field. Example: fillTagValue(4, "text") sets
     * result.
     */
    public final CommonRespPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.errorCode = (String) value;
                break;
            case 3:
                this.errorMessage = (String) value;
                break;
            case 4:
                this.result = (String) value;
                break;
            case TAG_TASKID /*5*/:
                this.taskId = (String) value;
                break;
        }
        return this;
    }

    /**
     * Equal only to another CommonRespPB whose five fields match pairwise through the two-argument
     * equals helper inherited from Message.
     */
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CommonRespPB)) {
            return false;
        }
        CommonRespPB o = (CommonRespPB) other;
        if (equals(this.success, o.success) && equals(this.errorCode, o.errorCode) && equals(this.errorMessage, o.errorMessage) && equals(this.result, o.result) && equals(this.taskId, o.taskId)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a base-37 polynomial over the fields in tag order, with null counting as 0, and
     * caches it in the inherited hashCode field. Zero means not yet computed, so a message whose
     * real hash is 0 is recomputed on every call, and a field changed after the first call leaves
     * the cached value stale. Example: with only success set to true, 1231 is multiplied by 37
     * four times, giving 2307092191, which wraps in int arithmetic to -1987875105.
     */
    public final int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        if (result == 0) {
            int i2;
            if (this.success != null) {
                hashCode = this.success.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode *= 37;
            if (this.errorCode != null) {
                i2 = this.errorCode.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.errorMessage != null) {
                i2 = this.errorMessage.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.result != null) {
                i2 = this.result.hashCode();
            } else {
                i2 = 0;
            }
            hashCode = (hashCode + i2) * 37;
            if (this.taskId != null) {
                i = this.taskId.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }
}
