/*
 * Holds a Wire protobuf message with a success flag, the resultCode, resultDesc and resultView
 * strings, and a passId on tags 1 to 5. The copy constructor clones it, fillTagValue sets one
 * field per tag, and equals and hashCode both cover all five fields in tag order. The hash is
 * cached in the field inherited from Message, with 0 meaning not yet computed.
 */
package com.alipay.kabaoprod.biz.mwallet.pass.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class ExchangeResult extends Message {
    public static final String DEFAULT_PASSID = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    /**
     * Never assigned to success by this class's constructors, so a new message has success null.
     */
    public static final Boolean DEFAULT_SUCCESS = Boolean.valueOf(false);
    public static final int TAG_PASSID = 5;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String passId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public ExchangeResult() {
    }

    /**
     * Shares the same immutable String and Boolean objects. A null argument leaves every field
     * null.
     */
    public ExchangeResult(ExchangeResult exchangeResult) {
        super(exchangeResult);
        if (exchangeResult != null) {
            this.success = exchangeResult.success;
            this.resultCode = exchangeResult.resultCode;
            this.resultDesc = exchangeResult.resultDesc;
            this.resultView = exchangeResult.resultView;
            this.passId = exchangeResult.passId;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ExchangeResult)) {
            return false;
        }
        ExchangeResult exchangeResult = (ExchangeResult) obj;
        // Equivalent to five checks joined by &&, evaluated in tag order and stopping at the first
        // mismatch.
        return equals(this.success, exchangeResult.success) && equals(this.resultCode, exchangeResult.resultCode) && equals(this.resultDesc, exchangeResult.resultDesc) && equals(this.resultView, exchangeResult.resultView) ? equals(this.passId, exchangeResult.passId) : false;
    }

    /**
     * Tags outside 1 to 5 leave the message unchanged. A null value clears a field, and a value of
     * the wrong type throws ClassCastException.
     */
    public final ExchangeResult fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.resultCode = (String) value;
                break;
            case 3:
                this.resultDesc = (String) value;
                break;
            case 4:
                this.resultView = (String) value;
                break;
            case 5:
                this.passId = (String) value;
                break;
        }
        return this;
    }

    /**
     * The hash is (((success*37+resultCode)*37+resultDesc)*37+resultView)*37+passId, with null
     * counted as 0. For example, success TRUE (hash 1231) with the rest null gives 1231*1,874,161
     * = 2,307,092,191. That overflows int and wraps to -1,987,875,105.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        int cached = this.hashCode;
        if (cached == 0) {
            int hashCode;
            cached = this.success != null ? this.success.hashCode() : 0;
            result = cached * 37;
            if (this.resultCode != null) {
                hashCode = this.resultCode.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.resultDesc != null) {
                hashCode = this.resultDesc.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.resultView != null) {
                hashCode = this.resultView.hashCode();
            } else {
                hashCode = 0;
            }
            result = (result + hashCode) * 37;
            if (this.passId != null) {
                hashCode = this.passId.hashCode();
            } else {
                hashCode = 0;
            }
            // passId is added with weight 1 and no trailing multiply, because it is the last
            // field.
            result = result + hashCode;
            this.hashCode = result;
        } else {
            result = cached;
        }
        return result;
    }
}
