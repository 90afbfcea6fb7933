/*
 * Holds a call outcome as four protocol-buffer fields: a boolean at tag 1 and strings at tags 2 to
 * 4, bound by the @ProtoField annotations that the Wire runtime reads. Fields are filled directly,
 * through the copy constructor, or one tag at a time through fillTagValue, which uses the same
 * numbers as the TAG_ constants. Equality and hashing both walk the fields in tag order.
 */
package com.alipay.wealthbffweb.stock.information;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class IndividualShareRedPointResultPB extends Message {
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    public IndividualShareRedPointResultPB() {
    }

    /**
     * Hands the source to the superclass, then copies each field reference; a null source leaves
     * every field null, as after the no-argument constructor.
     */
    public IndividualShareRedPointResultPB(IndividualShareRedPointResultPB builder) {
        super((Message) builder);
        if (builder != null) {
            this.success = builder.success;
            this.resultCode = builder.resultCode;
            this.resultDesc = builder.resultDesc;
            this.resultView = builder.resultView;
        }
    }

    /**
     * Stores the value for one wire tag and returns this so calls can chain; a tag outside 1 to 4
     * is ignored, and a value of the wrong type for its tag throws ClassCastException at the cast.
     */
    public final IndividualShareRedPointResultPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1:
                this.success = (Boolean) object;
                break;
            case 2:
                this.resultCode = (String) object;
                break;
            case 3:
                this.resultDesc = (String) object;
                break;
            case 4:
                this.resultView = (String) object;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        if (object == this) {
            return true;
        }
        if (!(object instanceof IndividualShareRedPointResultPB)) {
            return false;
        }
        IndividualShareRedPointResultPB o = (IndividualShareRedPointResultPB) object;
        // Fields go through the inherited two-argument equals helper in tag order, and any
        // mismatch gives false.
        if (equals(this.success, o.success) && equals(this.resultCode, o.resultCode) && equals(this.resultDesc, o.resultDesc)) {
            if (!equals(this.resultView, o.resultView)) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so fields
        // changed after the first call are not reflected. Example: success false (1237) and the
        // rest null gives 1237*37 = 45769, then 1693453, then 62657761, plus 0 for resultView.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int hashCode2 = (this.success != null ? this.success.hashCode() : 0) * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.resultDesc != null) {
                hashCode2 = this.resultDesc.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode2 + hashCode) * 37;
            if (this.resultView != null) {
                hashCode2 = this.resultView.hashCode();
            } else {
                hashCode2 = 0;
            }
            result = hashCode2 + hashCode;
            this.hashCode = result;
        }
        return result;
    }
}
