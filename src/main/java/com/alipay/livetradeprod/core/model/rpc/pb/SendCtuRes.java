/*
 * Response message with a Boolean success flag, a result code, a result description and an
 * extension string under tags 1 to 4. Fields start null and are set by direct writes, the copy
 * constructor or fillTagValue. equals and hashCode read all four fields, and hashCode caches its
 * first non-zero result in the field inherited from Message.
 */
package com.alipay.livetradeprod.core.model.rpc.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendCtuRes  extends Message{

    /**
     * DEFAULT_SUCCESS is a boxed false, but the success field itself starts null, so a reader must
     * handle null separately or fall back to this default.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDES = "";
    public static final String DEFAULT_EXTINFO = "";
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDES = 3;
    public static final int TAG_EXTINFO = 4;


    @ProtoField(tag = SendCtuRes.TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = SendCtuRes.TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = SendCtuRes.TAG_RESULTDES, type = Message.Datatype.STRING)
    public String resultDes;

    @ProtoField(tag = SendCtuRes.TAG_EXTINFO, type = Message.Datatype.STRING)
    public String extInfo;

    public SendCtuRes()
    {
    }

    /**
     * Copies the four references; a null source returns after super with every field null.
     */
    public SendCtuRes(SendCtuRes sendCtuRes)
    {
        super(sendCtuRes);
        if (sendCtuRes == null) {
            return;
        }
        this.success = sendCtuRes.success;
        this.resultCode = sendCtuRes.resultCode;
        this.resultDes = sendCtuRes.resultDes;
        this.extInfo = sendCtuRes.extInfo;
    }

    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SendCtuRes)) {
            return false;
        }
        SendCtuRes other = (SendCtuRes)obj;
        // success is compared as a boxed Boolean, so a null flag and a false flag are different
        // values here.
        return (equals(this.success, other.success)) && (equals(this.resultCode, other.resultCode)) && (equals(this.resultDes, other.resultDes)) && (equals(this.extInfo, other.extInfo));
    }

    /**
     * Sets one field by tag and returns this; unknown tags are ignored and a mistyped value fails
     * at the cast.
     */
    public final SendCtuRes fillTagValue(int tag, Object value)
    {
        switch (tag)
        {
            case SendCtuRes.TAG_SUCCESS:
                this.success = ((Boolean)value);
                break;
            case SendCtuRes.TAG_RESULTCODE:
                this.resultCode = ((String)value);
                break;
            case SendCtuRes.TAG_RESULTDES:
                this.resultDes = ((String)value);
                break;
            case SendCtuRes.TAG_EXTINFO:
                this.extInfo = ((String)value);
                break;
        }
        return this;
    }



    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if(hashCode == 0){
            // With success false and the rest null, Boolean.FALSE hashes to 1237 and the result is
            // 1237 * 37 * 37 * 37 = 62657761.
            hashCode = (((this.success != null ? this.success.hashCode() : 0) * 37
                    + (this.resultCode != null ? this.resultCode.hashCode() : 0)) * 37
                    + (this.resultDes != null ? this.resultDes.hashCode() : 0)) * 37
                    + (this.extInfo != null ? this.extInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

}
