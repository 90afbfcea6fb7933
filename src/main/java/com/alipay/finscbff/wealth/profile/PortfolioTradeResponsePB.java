/*
 * Wire protobuf response for a portfolio trade query, with eleven fields at tags 1 to 11 that
 * match the TAG_ constants. It carries a success flag, result code, result description and result
 * view. It also carries display settings: an integer showType, two booleans for showing a trade
 * entrance and a default broker, and tradeIcon, instId, tradeTitle and tradeDesc. The copy
 * constructor, fillTagValue, equals and hashCode each cover all eleven fields in tag order, so a
 * new field must be added to all four.
 */
package com.alipay.finscbff.wealth.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PortfolioTradeResponsePB extends Message {

    @ProtoField(tag = 1, type = Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String resultCode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String resultDesc;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String resultView;

    /**
     * showType is the only INT32 field. fillTagValue casts its value to Integer, so a Long or any
     * other boxed type throws ClassCastException.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public Integer showType;

    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean isShowTradeEntrance;

    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean isShowDefaultBroker;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String tradeIcon;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String instId;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public String tradeTitle;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public String tradeDesc;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_RESULTDESC = 3;

    public static final int TAG_RESULTVIEW = 4;

    public static final int TAG_SHOWTYPE = 5;

    public static final int TAG_ISSHOWTRADEENTRANCE = 6;

    public static final int TAG_ISSHOWDEFAULTBROKER = 7;

    public static final int TAG_TRADEICON = 8;

    public static final int TAG_INSTID = 9;

    public static final int TAG_TRADETITLE = 10;

    public static final int TAG_TRADEDESC = 11;

    /**
     * The defaults are false, the empty string or 0 by type, but nothing here assigns them. Unset
     * fields read as null, so the Boolean and Integer fields need a null check before unboxing.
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

    public PortfolioTradeResponsePB() {
    }

    /**
     * Copies the references of all eleven fields after running Message's own copy constructor.
     * With a null source every field stays null.
     */
    public PortfolioTradeResponsePB(PortfolioTradeResponsePB portfolioTradeResponsePB) {
        super(portfolioTradeResponsePB);
        if (portfolioTradeResponsePB != null) {
            this.success = portfolioTradeResponsePB.success;
            this.resultCode = portfolioTradeResponsePB.resultCode;
            this.resultDesc = portfolioTradeResponsePB.resultDesc;
            this.resultView = portfolioTradeResponsePB.resultView;
            this.showType = portfolioTradeResponsePB.showType;
            this.isShowTradeEntrance = portfolioTradeResponsePB.isShowTradeEntrance;
            this.isShowDefaultBroker = portfolioTradeResponsePB.isShowDefaultBroker;
            this.tradeIcon = portfolioTradeResponsePB.tradeIcon;
            this.instId = portfolioTradeResponsePB.instId;
            this.tradeTitle = portfolioTradeResponsePB.tradeTitle;
            this.tradeDesc = portfolioTradeResponsePB.tradeDesc;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean z = true;
        if (other != this) {
            if (!(other instanceof PortfolioTradeResponsePB)) {
                z = false;
            } else {
                PortfolioTradeResponsePB portfolioTradeResponsePB = (PortfolioTradeResponsePB) other;
                // Checks the fields in tag order and stops at the first mismatch. Boolean and
                // Integer fields compare by value through Message.equals, with two nulls counted
                // as equal.
                if (!(equals(this.success, portfolioTradeResponsePB.success) && equals(this.resultCode, portfolioTradeResponsePB.resultCode) && equals(this.resultDesc, portfolioTradeResponsePB.resultDesc) && equals(this.resultView, portfolioTradeResponsePB.resultView) && equals(this.showType, portfolioTradeResponsePB.showType) && equals(this.isShowTradeEntrance, portfolioTradeResponsePB.isShowTradeEntrance) && equals(this.isShowDefaultBroker, portfolioTradeResponsePB.isShowDefaultBroker) && equals(this.tradeIcon, portfolioTradeResponsePB.tradeIcon) && equals(this.instId, portfolioTradeResponsePB.instId) && equals(this.tradeTitle, portfolioTradeResponsePB.tradeTitle) && equals(this.tradeDesc, portfolioTradeResponsePB.tradeDesc))) {
                    z = false;
                }
            }
        }
        return z;
    }

    public final PortfolioTradeResponsePB fillTagValue(int tag, Object value) {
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
            // Tags outside 1 to 11 land here and change nothing. The instance is still returned
            // for chaining.
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // Folds the eleven fields in tag order as h = h*37 + field hash, with nulls as 0 and int
        // overflow wrapping. For example, only tradeDesc set gives tradeDesc.hashCode(), and only
        // tradeTitle = "a" gives 97*37 = 3589. Booleans add 1231 for true and 1237 for false, so a
        // false flag differs from a null one.
        i2 = (this.success != null ? this.success.hashCode() : 0) * 37;
        i2 = (this.resultCode != null ? this.resultCode.hashCode() : 0) + i2;
        i2 = (this.resultDesc != null ? this.resultDesc.hashCode() : 0) + (i2 * 37);
        i2 = (this.resultView != null ? this.resultView.hashCode() : 0) + (i2 * 37);
        i2 = (this.showType != null ? this.showType.hashCode() : 0) + (i2 * 37);
        i2 = (this.isShowTradeEntrance != null ? this.isShowTradeEntrance.hashCode() : 0) + (i2 * 37);
        i2 = (this.isShowDefaultBroker != null ? this.isShowDefaultBroker.hashCode() : 0) + (i2 * 37);
        i2 = (this.tradeIcon != null ? this.tradeIcon.hashCode() : 0) + (i2 * 37);
        i2 = (this.instId != null ? this.instId.hashCode() : 0) + (i2 * 37);
        i2 = (this.tradeTitle != null ? this.tradeTitle.hashCode() : 0) + (i2 * 37);
        if (this.tradeDesc != null) {
            i = this.tradeDesc.hashCode();
        }
        // A result of 0 fails the cache check above and is recomputed on each call. A nonzero
        // result is stored, so field writes after the first call are not reflected in the hash.
        this.hashCode = (i2 * 37) + i;
        return this.hashCode;
    }
}
