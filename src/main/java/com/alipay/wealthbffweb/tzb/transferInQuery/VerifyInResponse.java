/*
 * Holds the outcome of a transfer-in verification as a Wire protobuf message of seven optional
 * fields, each tied to a tag number by @ProtoField. An instance is filled either by copying
 * another one through the copy constructor or one tag at a time through fillTagValue, whose switch
 * uses the same TAG_ constants as the annotations. equals and hashCode cover the same seven
 * fields, and hashCode keeps its result in the inherited hashCode field.
 */
package com.alipay.wealthbffweb.tzb.transferInQuery;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class VerifyInResponse extends Message {

    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final String DEFAULT_SECURITYID = "";
    public static final String DEFAULT_VERIFYID = "";
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    /**
     * Tags 1 to 7 each map to exactly one field; renumbering a tag makes data encoded under the
     * old number land in a different field or be dropped.
     */
    public static final int TAG_SECURITYID = 7;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_VERIFYID = 6;

    public static final int TAG_SHOWTYPE = 5;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_RESULTCODE = 2;

    @ProtoField(tag = TAG_SUCCESS, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = TAG_RESULTCODE, type = Message.Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = TAG_RESULTDESC, type = Message.Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = TAG_RESULTVIEW, type = Message.Datatype.STRING)
    public String resultView;

    @ProtoField(tag = TAG_SHOWTYPE, type = Message.Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = TAG_VERIFYID, type = Message.Datatype.STRING)
    public String verifyId;

    @ProtoField(tag = TAG_SECURITYID, type = Message.Datatype.STRING)
    public String securityId;

    public VerifyInResponse() {
    }

    /**
     * super(builder) runs before the null check, so a null source gives an instance whose fields
     * all stay null; otherwise each field refers to the same object as the source's field.
     */
    public VerifyInResponse(VerifyInResponse builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultDesc = builder.resultDesc;
        this.resultView = builder.resultView;
        this.showType = builder.showType;
        this.verifyId = builder.verifyId;
        this.securityId = builder.securityId;
    }

    /**
     * A tag outside 1 to 7 falls to default and changes nothing, and a value of the wrong type for
     * its tag throws ClassCastException; returning this lets calls be chained.
     */
    public VerifyInResponse fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_SUCCESS:
                this.success = (Boolean)value;
                break;
            case TAG_RESULTCODE:
                this.resultCode = (String)value;
                break;
            case TAG_RESULTDESC:
                this.resultDesc = (String)value;
                break;
            case TAG_RESULTVIEW:
                this.resultView = (String)value;
                break;
            case TAG_SHOWTYPE:
                this.showType = (Integer)value;
                break;
            case TAG_VERIFYID:
                this.verifyId = (String)value;
                break;
            case TAG_SECURITYID:
                this.securityId = (String)value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VerifyInResponse)) {
            return false;
        }
        VerifyInResponse o = (VerifyInResponse)other;
        // Fields are compared in tag order with the inherited two-argument equals helper; the
        // instanceof check above already makes null unequal.
        return (equals(this.success, o.success))
            && (equals(this.resultCode, o.resultCode))
            && (equals(this.resultDesc, o.resultDesc))
            && (equals(this.resultView, o.resultView))
            && (equals(this.showType, o.showType))
            && (equals(this.verifyId, o.verifyId))
            && (equals(this.securityId, o.securityId));
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // A stored 0 is read as not yet computed, so a message whose fields hash to 0, such as one
        // with every field null, runs this block on every call.
        if (hashCode == 0) {
            // Each step multiplies by 37 and adds the next field's hash, null counting as 0; with
            // only showType = 1 set, the value is 0 up to showType, 1 after it, 37 after verifyId
            // and 1369 after securityId.
            hashCode = success!= null ? success.hashCode() : 0;
            hashCode = hashCode * 37 + (resultCode!= null ? resultCode.hashCode() : 0);
            hashCode = hashCode * 37 + (resultDesc!= null ? resultDesc.hashCode() : 0);
            hashCode = hashCode * 37 + (resultView!= null ? resultView.hashCode() : 0);
            hashCode = hashCode * 37 + (showType!= null ? showType.hashCode() : 0);
            hashCode = hashCode * 37 + (verifyId!= null ? verifyId.hashCode() : 0);
            hashCode = hashCode * 37 + (securityId!= null ? securityId.hashCode() : 0);

            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
