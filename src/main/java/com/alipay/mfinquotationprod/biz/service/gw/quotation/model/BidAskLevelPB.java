package com.alipay.mfinquotationprod.biz.service.gw.quotation.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Wire message: the order book of one stock at a time (date, epoch ms): its symbol, the last
 * close, and ten levels of bid and ask prices with their volumes, all as decimal strings. Tags: symbol
 * 1, date 2, lastClose 3, then bid1, bidVolume1 ... bid10, bidVolume10 (4-23) and ask1, askVolume1 ...
 * ask10, askVolume10 (24-43).
 */
public final class BidAskLevelPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String symbol;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long date;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String lastClose;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String bid1;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String bidVolume1;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String bid2;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String bidVolume2;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String bid3;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String bidVolume3;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String bid4;
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public String bidVolume4;
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String bid5;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String bidVolume5;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String bid6;
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public String bidVolume6;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public String bid7;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public String bidVolume7;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public String bid8;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public String bidVolume8;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public String bid9;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public String bidVolume9;
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public String bid10;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public String bidVolume10;
    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public String ask1;
    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public String askVolume1;
    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public String ask2;
    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public String askVolume2;
    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public String ask3;
    @ProtoField(tag = 29, type = Message.Datatype.STRING)
    public String askVolume3;
    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public String ask4;
    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public String askVolume4;
    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public String ask5;
    @ProtoField(tag = 33, type = Message.Datatype.STRING)
    public String askVolume5;
    @ProtoField(tag = 34, type = Message.Datatype.STRING)
    public String ask6;
    @ProtoField(tag = 35, type = Message.Datatype.STRING)
    public String askVolume6;
    @ProtoField(tag = 36, type = Message.Datatype.STRING)
    public String ask7;
    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public String askVolume7;
    @ProtoField(tag = 38, type = Message.Datatype.STRING)
    public String ask8;
    @ProtoField(tag = 39, type = Message.Datatype.STRING)
    public String askVolume8;
    @ProtoField(tag = 40, type = Message.Datatype.STRING)
    public String ask9;
    @ProtoField(tag = 41, type = Message.Datatype.STRING)
    public String askVolume9;
    @ProtoField(tag = 42, type = Message.Datatype.STRING)
    public String ask10;
    @ProtoField(tag = 43, type = Message.Datatype.STRING)
    public String askVolume10;

    public BidAskLevelPB() {
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BidAskLevelPB)) {
            return false;
        }
        BidAskLevelPB other = (BidAskLevelPB) obj;
        return equals(this.symbol, other.symbol)
                && equals(this.date, other.date)
                && equals(this.lastClose, other.lastClose)
                && equals(this.bid1, other.bid1)
                && equals(this.bidVolume1, other.bidVolume1)
                && equals(this.bid2, other.bid2)
                && equals(this.bidVolume2, other.bidVolume2)
                && equals(this.bid3, other.bid3)
                && equals(this.bidVolume3, other.bidVolume3)
                && equals(this.bid4, other.bid4)
                && equals(this.bidVolume4, other.bidVolume4)
                && equals(this.bid5, other.bid5)
                && equals(this.bidVolume5, other.bidVolume5)
                && equals(this.bid6, other.bid6)
                && equals(this.bidVolume6, other.bidVolume6)
                && equals(this.bid7, other.bid7)
                && equals(this.bidVolume7, other.bidVolume7)
                && equals(this.bid8, other.bid8)
                && equals(this.bidVolume8, other.bidVolume8)
                && equals(this.bid9, other.bid9)
                && equals(this.bidVolume9, other.bidVolume9)
                && equals(this.bid10, other.bid10)
                && equals(this.bidVolume10, other.bidVolume10)
                && equals(this.ask1, other.ask1)
                && equals(this.askVolume1, other.askVolume1)
                && equals(this.ask2, other.ask2)
                && equals(this.askVolume2, other.askVolume2)
                && equals(this.ask3, other.ask3)
                && equals(this.askVolume3, other.askVolume3)
                && equals(this.ask4, other.ask4)
                && equals(this.askVolume4, other.askVolume4)
                && equals(this.ask5, other.ask5)
                && equals(this.askVolume5, other.askVolume5)
                && equals(this.ask6, other.ask6)
                && equals(this.askVolume6, other.askVolume6)
                && equals(this.ask7, other.ask7)
                && equals(this.askVolume7, other.askVolume7)
                && equals(this.ask8, other.ask8)
                && equals(this.askVolume8, other.askVolume8)
                && equals(this.ask9, other.ask9)
                && equals(this.askVolume9, other.askVolume9)
                && equals(this.ask10, other.ask10)
                && equals(this.askVolume10, other.askVolume10);
    }

    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = hashCode * 37 + (this.symbol != null ? this.symbol.hashCode() : 0);
            hashCode = hashCode * 37 + (this.date != null ? this.date.hashCode() : 0);
            hashCode = hashCode * 37 + (this.lastClose != null ? this.lastClose.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid1 != null ? this.bid1.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume1 != null ? this.bidVolume1.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid2 != null ? this.bid2.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume2 != null ? this.bidVolume2.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid3 != null ? this.bid3.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume3 != null ? this.bidVolume3.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid4 != null ? this.bid4.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume4 != null ? this.bidVolume4.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid5 != null ? this.bid5.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume5 != null ? this.bidVolume5.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid6 != null ? this.bid6.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume6 != null ? this.bidVolume6.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid7 != null ? this.bid7.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume7 != null ? this.bidVolume7.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid8 != null ? this.bid8.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume8 != null ? this.bidVolume8.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid9 != null ? this.bid9.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume9 != null ? this.bidVolume9.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bid10 != null ? this.bid10.hashCode() : 0);
            hashCode = hashCode * 37 + (this.bidVolume10 != null ? this.bidVolume10.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask1 != null ? this.ask1.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume1 != null ? this.askVolume1.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask2 != null ? this.ask2.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume2 != null ? this.askVolume2.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask3 != null ? this.ask3.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume3 != null ? this.askVolume3.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask4 != null ? this.ask4.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume4 != null ? this.askVolume4.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask5 != null ? this.ask5.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume5 != null ? this.askVolume5.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask6 != null ? this.ask6.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume6 != null ? this.askVolume6.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask7 != null ? this.ask7.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume7 != null ? this.askVolume7.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask8 != null ? this.ask8.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume8 != null ? this.askVolume8.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask9 != null ? this.ask9.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume9 != null ? this.askVolume9.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ask10 != null ? this.ask10.hashCode() : 0);
            hashCode = hashCode * 37 + (this.askVolume10 != null ? this.askVolume10.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
