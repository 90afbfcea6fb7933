/*
 * Wire protobuf message that wraps one SnapshotPB in a result envelope made of a success flag, a
 * result code, a description and an int64 timestamp. @ProtoField binds the envelope fields to tags
 * 1–4 and the snapshot to tag 11, and the TAG_ constants repeat those numbers. Fields are filled
 * one tag at a time through fillTagValue, which returns this so calls can chain, or all at once by
 * the copy constructor. equals compares all five fields, and hashCode caches its result.
 */
package com.alipay.mfinquotationprod.biz.service.gw.quotation.result;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SnapshotPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SnapshotResultPB extends Message
{
    /**
     * These defaults are constants only; the no-argument constructor assigns nothing, so every
     * field starts null until it is set.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(true);
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TIMESTAMP = 4;
    public static final int TAG_VALUE = 11;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long timeStamp;
    @ProtoField(tag = 11)
    public SnapshotPB value;

    public SnapshotResultPB()
    {
    }

    public SnapshotResultPB(SnapshotResultPB message)
    {
        // A null source leaves every field null; otherwise fields are copied by reference, so the
        // nested SnapshotPB is shared with the source.
        super(message);
        if (message == null)
            return;
        this.success = message.success;
        this.resultCode = message.resultCode;
        this.resultDesc = message.resultDesc;
        this.timeStamp = message.timeStamp;
        this.value = message.value;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof SnapshotResultPB))
            return false;
        SnapshotResultPB that = (SnapshotResultPB)other;
        return equals(this.success, that.success)
                && equals(this.resultCode, that.resultCode)
                && equals(this.resultDesc, that.resultDesc)
                && equals(this.timeStamp, that.timeStamp)
                && equals(this.value, that.value);
    }

    /**
     * Sets the field whose proto tag matches, e.g. tag 4 with a Long sets timeStamp; unknown tags
     * are ignored, and a value of the wrong type throws ClassCastException at the cast.
     */
    public final SnapshotResultPB fillTagValue(int tag, Object fieldValue)
    {
        switch (tag)
        {
        case 1:
            this.success = ((Boolean)fieldValue);
            return this;
        case 2:
            this.resultCode = ((String)fieldValue);
            return this;
        case 3:
            this.resultDesc = ((String)fieldValue);
            return this;
        case 4:
            this.timeStamp = ((Long)fieldValue);
            return this;
        case 11:
            this.value = ((SnapshotPB)fieldValue);
            return this;
        default:
            return this;
        }
    }

    @Override
    public final int hashCode()
    {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // message whose fields are all null hashes to 0 and is recomputed on every call.
        int result = this.hashCode;
        if (result == 0)
        {
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultDesc != null ? this.resultDesc.hashCode() : 0);
            result = result * 37 + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
            result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
