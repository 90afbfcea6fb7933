/*
 * Carries the response of the trade tab configuration call as a Wire protobuf message. It holds a
 * success flag, a result code, description and view, a show type and an isShowTradeTab flag,
 * tagged 1 to 6. Decoding sets the fields through fillTagValue. The copy constructor, equals and
 * hashCode each cover those same six fields in tag order, and the hash is cached in the field
 * inherited from Message.
 */
package com.alipay.finscbff.wealth.profile;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class TradeTabResponsePB extends Message
{
    /**
     * Proto defaults: empty strings for the three text fields, with false, 0 and false assigned to
     * the Boolean and Integer defaults in the static block below.
     */
    public static final Boolean DEFAULT_ISSHOWTRADETAB;
    public static final String DEFAULT_RESULTCODE = "";
    public static final String DEFAULT_RESULTDESC = "";
    public static final String DEFAULT_RESULTVIEW = "";
    public static final Integer DEFAULT_SHOWTYPE;
    public static final Boolean DEFAULT_SUCCESS;
    public static final int TAG_ISSHOWTRADETAB = 6;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTDESC = 3;
    public static final int TAG_RESULTVIEW = 4;
    public static final int TAG_SHOWTYPE = 5;
    public static final int TAG_SUCCESS = 1;
    @ProtoField(tag = TradeTabResponsePB.TAG_ISSHOWTRADETAB, type = Datatype.BOOL)
    public Boolean isShowTradeTab;
    @ProtoField(tag = TradeTabResponsePB.TAG_RESULTCODE, type = Datatype.STRING)
    public String resultCode;
    @ProtoField(tag = TradeTabResponsePB.TAG_RESULTDESC, type = Datatype.STRING)
    public String resultDesc;
    @ProtoField(tag = TradeTabResponsePB.TAG_RESULTVIEW, type = Datatype.STRING)
    public String resultView;
    @ProtoField(tag = TradeTabResponsePB.TAG_SHOWTYPE, type = Datatype.INT32)
    public Integer showType;
    @ProtoField(tag = TradeTabResponsePB.TAG_SUCCESS, type = Datatype.BOOL)
    public Boolean success;

    static
    {
        DEFAULT_SUCCESS = Boolean.valueOf(false);
        DEFAULT_SHOWTYPE = Integer.valueOf(0);
        DEFAULT_ISSHOWTRADETAB = Boolean.valueOf(false);
    }

    public TradeTabResponsePB()
    {
    }

    /**
     * Copies all six values from other by reference; with a null other every field stays null, as
     * with the no-argument constructor.
     */
    public TradeTabResponsePB(final TradeTabResponsePB other)
    {
        super(other);
        if (other != null)
        {
            this.success = other.success;
            this.resultCode = other.resultCode;
            this.resultDesc = other.resultDesc;
            this.resultView = other.resultView;
            this.showType = other.showType;
            this.isShowTradeTab = other.isShowTradeTab;
        }
    }

    /**
     * Matches only another TradeTabResponsePB whose six fields all compare equal through the
     * Message equals helper, checked in tag order.
     */
    @Override
    public final boolean equals(final Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof TradeTabResponsePB))
        {
            return false;
        }
        final TradeTabResponsePB that = (TradeTabResponsePB)other;
        if (equals(this.success, that.success) && equals(this.resultCode, that.resultCode) && equals(this.resultDesc, that.resultDesc) && equals(this.resultView, that.resultView) && equals(this.showType, that.showType) && equals(this.isShowTradeTab, that.isShowTradeTab))
        {
            return true;
        }
        return false;
    }

    /**
     * Switches on the TAG_ constants, so changing a tag number there also retargets this method.
     * Unknown tags are ignored, and a value of the wrong type throws ClassCastException. Returns
     * this so calls can be chained.
     */
    public final TradeTabResponsePB fillTagValue(final int tag, final Object value)
    {
        switch (tag)
        {
            default: {
                break;
            }
            case TAG_SUCCESS: {
                this.success = (Boolean)value;
                break;
            }
            case TAG_RESULTCODE: {
                this.resultCode = (String)value;
                break;
            }
            case TAG_RESULTDESC: {
                this.resultDesc = (String)value;
                break;
            }
            case TAG_RESULTVIEW: {
                this.resultView = (String)value;
                break;
            }
            case TAG_SHOWTYPE: {
                this.showType = (Integer)value;
                break;
            }
            case TAG_ISSHOWTRADETAB: {
                this.isShowTradeTab = (Boolean)value;
                break;
            }
        }
        return this;
    }

    /**
     * Folds the fields in tag order as running = (running + fieldHash) * 37, adding isShowTradeTab
     * last without multiplying, and caches the result unless it is 0. For example, with only
     * showType = 5 set, the result is (0 + 5) * 37 + 0 = 185. With every field null the result is
     * 0, so it is recomputed on each call.
     */
    @Override
    public final int hashCode()
    {
        int hashCode = 0;
        if (this.hashCode == 0)
        {
            int hashCode2;
            if (this.success != null)
            {
                hashCode2 = this.success.hashCode();
            }
            else
            {
                hashCode2 = 0;
            }
            int hashCode3 = hashCode2 * 37;
            int hashCode4;
            if (this.resultCode != null)
            {
                hashCode4 = this.resultCode.hashCode();
            }
            else
            {
                hashCode4 = 0;
            }
            int afterResultCode = (hashCode3 + hashCode4) * 37;
            int hashCode5;
            if (this.resultDesc != null)
            {
                hashCode5 = this.resultDesc.hashCode();
            }
            else
            {
                hashCode5 = 0;
            }
            int afterResultDesc = (afterResultCode + hashCode5) * 37;
            int hashCode6;
            if (this.resultView != null)
            {
                hashCode6 = this.resultView.hashCode();
            }
            else
            {
                hashCode6 = 0;
            }
            int afterResultView = (afterResultDesc + hashCode6) * 37;
            int hashCode7;
            if (this.showType != null)
            {
                hashCode7 = this.showType.hashCode();
            }
            else
            {
                hashCode7 = 0;
            }
            int afterShowType = (afterResultView + hashCode7) * 37;
            if (this.isShowTradeTab != null)
            {
                hashCode = this.isShowTradeTab.hashCode();
            }
            this.hashCode = afterShowType + hashCode;
        }
        return this.hashCode;
    }
}
