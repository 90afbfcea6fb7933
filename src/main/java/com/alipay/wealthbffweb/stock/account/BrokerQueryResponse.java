/*
 * Carries the reply to a broker query as a Wire protobuf message: a success flag, result code,
 * description and view strings, a display type, a repeated list of BrokerItem entries, a bottom
 * tip string and two boolean switches. Each field is bound to a numbered tag. fillTagValue stores
 * a decoded value by that tag, equals compares all nine fields, and hashCode folds the same nine
 * fields into a value cached in the inherited hashCode field. Fields start out null, and no code
 * here writes the DEFAULT_ constants into them.
 */
package com.alipay.wealthbffweb.stock.account;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BrokerQueryResponse extends Message {
    public static final String DEFAULT_BINDBOTTOMTIP = "";
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final int TAG_BINDBOTTOMTIP = 7;
    public static final int TAG_BROKERLIST = 6;
    public static final int TAG_ENABLEBIND = 9;
    public static final int TAG_ENABLEOPEN = 8;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_SHOWTYPE = 0;
    /**
     * A single shared empty list kept as the documented default for brokerList; the field itself
     * stays null until something sets it.
     */
    public static final List<BrokerItem> DEFAULT_BROKERLIST = Collections.emptyList();
    public static final Boolean DEFAULT_ENABLEOPEN = false;
    public static final Boolean DEFAULT_ENABLEBIND = false;
    /**
     * The one repeated field; unlike the scalar fields it names no Datatype, and its elements are
     * BrokerItem messages.
     */
    @ProtoField(label = Label.REPEATED, tag = 6)
    public List<BrokerItem> brokerList;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public String bindBottomTip;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean enableOpen;
    @ProtoField(tag = 9, type = Datatype.BOOL)
    public Boolean enableBind;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    public BrokerQueryResponse() {}

    /**
     * Copy constructor: a null argument yields a message with every field null, and otherwise all
     * nine fields are taken from the source.
     */
    public BrokerQueryResponse(BrokerQueryResponse brokerQueryResponse) {
        super((Message) brokerQueryResponse);
        if (brokerQueryResponse != null) {
            this.success = brokerQueryResponse.success;
            this.resultCode = brokerQueryResponse.resultCode;
            this.resultDesc = brokerQueryResponse.resultDesc;
            this.resultView = brokerQueryResponse.resultView;
            this.showType = brokerQueryResponse.showType;
            // The list goes through Message.copyOf instead of being assigned directly like the
            // scalar fields.
            this.brokerList = copyOf(brokerQueryResponse.brokerList);
            this.bindBottomTip = brokerQueryResponse.bindBottomTip;
            this.enableOpen = brokerQueryResponse.enableOpen;
            this.enableBind = brokerQueryResponse.enableBind;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BrokerQueryResponse)) {
            return false;
        }
        BrokerQueryResponse brokerQueryResponse = (BrokerQueryResponse) obj;
        // Field-by-field comparison through Message's two-argument equals helpers, in the same
        // order the fields are hashed; a field added to the class needs a term here and in
        // hashCode.
        if (equals(this.success, brokerQueryResponse.success) && equals(this.resultCode, brokerQueryResponse.resultCode) && equals(this.resultDesc, brokerQueryResponse.resultDesc) && equals(this.resultView, brokerQueryResponse.resultView) && equals(this.showType, brokerQueryResponse.showType) && equals(this.brokerList, brokerQueryResponse.brokerList) && equals(this.bindBottomTip, brokerQueryResponse.bindBottomTip) && equals(this.enableOpen, brokerQueryResponse.enableOpen) && equals(this.enableBind, brokerQueryResponse.enableBind)) {
            return true;
        }
        return false;
    }

    /**
     * Sets the field for one tag, casting obj to that field's type, and returns this so calls can
     * be chained; a tag outside 1 to 9 is ignored, and a value of the wrong type throws
     * ClassCastException.
     */
    public final BrokerQueryResponse fillTagValue(int tag, Object obj) {
        switch (tag) {
            case 1:
                this.success = (Boolean) obj;
                break;
            case 2:
                this.resultCode = (String) obj;
                break;
            case 3:
                this.resultDesc = (String) obj;
                break;
            case 4:
                this.resultView = (String) obj;
                break;
            case 5:
                this.showType = (Integer) obj;
                break;
            case 6:
                // Unlike the other tags, the incoming list passes through immutableCopyOf before
                // it is stored.
                this.brokerList = immutableCopyOf((List) obj);
                break;
            case 7:
                this.bindBottomTip = (String) obj;
                break;
            case 8:
                this.enableOpen = (Boolean) obj;
                break;
            case 9:
                this.enableBind = (Boolean) obj;
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // The hash is cached; 0 means it has not been computed yet.
        int result = this.hashCode;
        // Because the cache is only read here and written at the end, a field changed after the
        // first call does not alter the returned value.
        if (result != 0) {
            return result;
        }
        int fieldHash = 0;
        int hashCode = (this.success != null ? this.success.hashCode() : 0) * 37;
        if (this.resultCode != null) {
            fieldHash = this.resultCode.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.resultDesc != null ? this.resultDesc.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.resultView != null ? this.resultView.hashCode() : 0;
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.showType != null ? this.showType.hashCode() : 0;
        // A null brokerList contributes 1 rather than 0, while every other null field contributes
        // 0.
        hashCode = ((hashCode + fieldHash) * 37) + (this.brokerList != null ? this.brokerList.hashCode() : 1);
        fieldHash = this.bindBottomTip != null ? this.bindBottomTip.hashCode() : 0;
        hashCode = (hashCode * 37) + fieldHash;
        result = this.enableOpen != null ? this.enableOpen.hashCode() : 0;
        // Worked case with every field null: the sum stays 0 until brokerList adds 1,
        // bindBottomTip gives 37, and this line gives (37*37+0)*37 = 50653, which is also the
        // final result.
        result = ((hashCode * 37) + result) * 37;
        hashCode = this.enableBind != null ? this.enableBind.hashCode() : 0;
        hashCode = result + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }
}
