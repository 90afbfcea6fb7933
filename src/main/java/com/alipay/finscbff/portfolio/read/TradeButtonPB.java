/*
 * Describes the trade entry button that is nested by reference in the portfolio read result. It
 * has two display flags, for the trade entrance and the default broker, plus strings for the icon,
 * institution id, title, description and order-placing description. Values arrive by direct field
 * assignment or tag by tag through fillTagValue. equals and hashCode both walk all seven fields in
 * declaration order, and the hash is computed once and cached.
 */
package com.alipay.finscbff.portfolio.read;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TradeButtonPB extends Message {

    /**
     * 是否显示交易入口(true:显示,false:不显示)
     */
    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean isShowTradeEntrance;

    /**
     * 是否显示默认券商(true:显示，false:不显示)
     */
    @ProtoField(tag = 2, type = Message.Datatype.BOOL)
    public Boolean isShowDefaultBroker;


    /**
     * 交易icon
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String tradeIcon;

    /**
     * 机构ID
     */
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String instId;

    /**
     * 交易title
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String tradeTitle;
    /**
     * 交易描述
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String tradeDesc;
    /**
     * 下单描述
     */
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String placingDesc;

    /**
     * A newly built button holds null in all seven fields, so a missing flag is null rather than
     * false. No shown constructor applies these constants.
     */
    public static final Boolean DEFAULT_ISSHOWTRADEENTRANCE = false;
    public static final Boolean DEFAULT_ISSHOWDEFAULTBROKER = false;
    public static final String DEFAULT_TRADEICON = "";
    public static final String DEFAULT_INSTID = "";
    public static final String DEFAULT_TRADETITLE = "";
    public static final String DEFAULT_TRADEDESC = "";
    public static final String DEFAULT_PLACINGDESC = "";

    public static final int TAG_ISSHOWTRADEENTRANCE = 1;
    public static final int TAG_ISSHOWDEFAULTBROKER = 2;
    public static final int TAG_TRADEICON = 3;
    public static final int TAG_INSTID = 4;
    public static final int TAG_TRADETITLE = 5;
    public static final int TAG_TRADEDESC = 6;
    public static final int TAG_PLACINGDESC = 7;

    public TradeButtonPB(){
        super();
    }

    /**
     * Copies every field reference from the source unchanged. A null source leaves all fields null
     * after super runs.
     */
    public TradeButtonPB(TradeButtonPB tradeButtonPB){
        super(tradeButtonPB);
        if (null != tradeButtonPB){
            this.isShowTradeEntrance = tradeButtonPB.isShowTradeEntrance;
            this.isShowDefaultBroker = tradeButtonPB.isShowDefaultBroker;
            this.tradeIcon = tradeButtonPB.tradeIcon;
            this.instId = tradeButtonPB.instId;
            this.tradeTitle = tradeButtonPB.tradeTitle;
            this.tradeDesc = tradeButtonPB.tradeDesc;
            this.placingDesc = tradeButtonPB.placingDesc;
        }
    }

    /**
     * Tags 1 and 2 expect a Boolean and tags 3 to 7 expect a String. For example, fillTagValue(2,
     * Boolean.TRUE) sets isShowDefaultBroker, while passing the string "true" for tag 1 throws
     * ClassCastException. Unknown tags are ignored and this is returned for chaining.
     */
    public final TradeButtonPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_ISSHOWTRADEENTRANCE:
                isShowTradeEntrance = (Boolean) value;
                break;
            case TAG_ISSHOWDEFAULTBROKER:
                isShowDefaultBroker = (Boolean) value;
                break;
            case TAG_TRADEICON:
                tradeIcon = (String) value;
                break;
            case TAG_INSTID:
                instId = (String) value;
                break;
            case TAG_TRADETITLE:
                tradeTitle = (String) value;
                break;
            case TAG_TRADEDESC:
                tradeDesc = (String) value;
                break;
            case TAG_PLACINGDESC:
                placingDesc = (String) value;
                break;
            default:
                break;
        }
        return this;

    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TradeButtonPB)) {
            return false;
        }
        TradeButtonPB other = (TradeButtonPB)obj;
        // The inherited equals helper treats two nulls in the same slot as equal, so two freshly
        // built buttons compare equal, while null against a set value does not.
        return equals(isShowTradeEntrance, other.isShowTradeEntrance) &&
                equals(isShowDefaultBroker, other.isShowDefaultBroker) &&
                equals(tradeIcon, other.tradeIcon) &&
                equals(instId, other.instId) &&
                equals(tradeTitle, other.tradeTitle) &&
                equals(tradeDesc, other.tradeDesc) &&
                equals(placingDesc, other.placingDesc);
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. A button with only
        // isShowTradeEntrance set to true starts at 1231 and is multiplied by 37 six times, with
        // int overflow wrapping silently. That nonzero result is cached, and later field
        // assignments do not refresh it.
        int hash = hashCode;
        if (hash == 0) {
            hash = ((isShowTradeEntrance != null) ? isShowTradeEntrance.hashCode() : 0);
            hash = (37*hash) + ((isShowDefaultBroker!=null) ? isShowDefaultBroker.hashCode() : 0);
            hash = (37*hash) + ((tradeIcon !=null) ? tradeIcon.hashCode() : 0);
            hash = (37*hash) + ((instId !=null) ? instId.hashCode() : 0);
            hash = (37*hash) + ((tradeTitle !=null) ? tradeTitle.hashCode() : 0);
            hash = (37*hash) + ((tradeDesc !=null) ? tradeDesc.hashCode() : 0);
            hash = (37*hash) + ((placingDesc !=null) ? placingDesc.hashCode() : 0);
            hashCode =hash;
        }
        return hash;
    }
}
