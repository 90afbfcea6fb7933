/*
 * Carries a result record of mixed types as a Wire protobuf message: three booleans, one int32 and
 * seven strings. The fields are filled one at a time through fillTagValue by tag number 1 to 11,
 * and each case casts the value to the field's boxed type. equals then compares all eleven fields
 * by value, and hashCode folds them in tag order into a cached int. The boxed types let an unset
 * field stay null, distinct from false or 0.
 */
package com.alipay.wealthbffweb.stock.profile;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PortfolioTradeResponse extends Message {
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String instId;
    /**
     * The boolean and integer fields are boxed and start null. Unboxing one that was never set
     * throws a NullPointerException.
     */
    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean isShowDefaultBroker;
    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean isShowTradeEntrance;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resultView;
    /**
     * INT32 is held as Integer, so fillTagValue must be given an Integer for tag 5.
     */
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String tradeDesc;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String tradeIcon;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String tradeTitle;
    /**
     * The defaults, such as false and 0, are not applied by anything in this class.
     */
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE = 0;
    public static final Boolean DEFAULT_ISSHOWTRADEENTRANCE = false;
    public static final Boolean DEFAULT_ISSHOWDEFAULTBROKER = false;
    public static final String DEFAULT_TRADEICON = "";
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_TRADETITLE = "";
    public static final String DEFAULT_TRADEDESC = "";
    /**
     * Each constant mirrors its field's annotation tag and its fillTagValue case. Declaration
     * order differs from tag order, for example instId is declared first but is tag 9.
     */
    public static final int TAG_INSTID = 9;
    public static final int TAG_ISSHOWDEFAULTBROKER = 7;
    public static final int TAG_ISSHOWTRADEENTRANCE = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_TRADEDESC = 11;
    public static final int TAG_TRADEICON = 8;
    public static final int TAG_TRADETITLE = 10;

    public PortfolioTradeResponse() {
    }

    public PortfolioTradeResponse(PortfolioTradeResponse portfolioTradeResponse) {
        super(portfolioTradeResponse);
        // A null source leaves all eleven fields null. Otherwise each field is assigned by
        // reference.
        if (portfolioTradeResponse == null) {
            return;
        }
        this.success = portfolioTradeResponse.success;
        this.resultCode = portfolioTradeResponse.resultCode;
        this.resultDesc = portfolioTradeResponse.resultDesc;
        this.resultView = portfolioTradeResponse.resultView;
        this.showType = portfolioTradeResponse.showType;
        this.isShowTradeEntrance = portfolioTradeResponse.isShowTradeEntrance;
        this.isShowDefaultBroker = portfolioTradeResponse.isShowDefaultBroker;
        this.tradeIcon = portfolioTradeResponse.tradeIcon;
        this.instId = portfolioTradeResponse.instId;
        this.tradeTitle = portfolioTradeResponse.tradeTitle;
        this.tradeDesc = portfolioTradeResponse.tradeDesc;
    }

    @Override // com.squareup.wire.Message
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PortfolioTradeResponse)) {
            return false;
        }
        PortfolioTradeResponse portfolioTradeResponse = (PortfolioTradeResponse) obj;
        // Compares the eleven fields in tag order and stops at the first mismatch. A null field
        // equals only another null field, per the inherited helper's usual rule.
        return equals(this.success, portfolioTradeResponse.success) && equals(this.resultCode, portfolioTradeResponse.resultCode) && equals(this.resultDesc, portfolioTradeResponse.resultDesc) && equals(this.resultView, portfolioTradeResponse.resultView) && equals(this.showType, portfolioTradeResponse.showType) && equals(this.isShowTradeEntrance, portfolioTradeResponse.isShowTradeEntrance) && equals(this.isShowDefaultBroker, portfolioTradeResponse.isShowDefaultBroker) && equals(this.tradeIcon, portfolioTradeResponse.tradeIcon) && equals(this.instId, portfolioTradeResponse.instId) && equals(this.tradeTitle, portfolioTradeResponse.tradeTitle) && equals(this.tradeDesc, portfolioTradeResponse.tradeDesc);
    }

    // Assigns a decoded value to the field with the given tag.
    public final PortfolioTradeResponse fillTagValue(int tag, Object value) {
        // Unknown tags leave the message unchanged. A value whose type does not match its tag's
        // cast throws ClassCastException.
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
                this.showType = (Integer) value;
                break;
            case 6:
                this.isShowTradeEntrance = (Boolean) value;
                break;
            case 7:
                this.isShowDefaultBroker = (Boolean) value;
                break;
            case 8:
                this.tradeIcon = (String) value;
                break;
            case 9:
                this.instId = (String) value;
                break;
            case 10:
                this.tradeTitle = (String) value;
                break;
            case 11:
                this.tradeDesc = (String) value;
                break;
            default:
                break;
        }
        return this;
    }

    @Override // com.squareup.wire.Message
    public final int hashCode() {
        // A zero cache means not yet computed. Once a nonzero value is stored, later field changes
        // do not refresh it.
        int i = this.hashCode;
        if (i == 0) {
            Boolean bool = this.success;
            // Each field adds its hash, with null as 0, before multiplying by 37. Booleans
            // contribute 1231 for true and 1237 for false, and an Integer contributes its value.
            int hashCode = ((bool != null ? bool.hashCode() : 0) * 37) + 0;
            String str = this.resultCode;
            int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.resultDesc;
            int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.resultView;
            int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
            Integer num = this.showType;
            // Worked case: with only showType set to 1, hashCode5 is 37. Five more multiplications
            // reach 37^6, which is 2565726409, and that wraps to -1729240887 as an int.
            int hashCode5 = (hashCode4 + (num != null ? num.hashCode() : 0)) * 37;
            Boolean bool2 = this.isShowTradeEntrance;
            int hashCode6 = (hashCode5 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
            Boolean bool3 = this.isShowDefaultBroker;
            int hashCode7 = (hashCode6 + (bool3 != null ? bool3.hashCode() : 0)) * 37;
            String str4 = this.tradeIcon;
            int hashCode8 = (hashCode7 + (str4 != null ? str4.hashCode() : 0)) * 37;
            String str5 = this.instId;
            int hashCode9 = (hashCode8 + (str5 != null ? str5.hashCode() : 0)) * 37;
            String str6 = this.tradeTitle;
            int hashCode10 = (hashCode9 + (str6 != null ? str6.hashCode() : 0)) * 37;
            String str7 = this.tradeDesc;
            // The last field is added without a trailing multiply, so with only tradeDesc set the
            // result is tradeDesc.hashCode().
            i = hashCode10 + (str7 != null ? str7.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }
}
