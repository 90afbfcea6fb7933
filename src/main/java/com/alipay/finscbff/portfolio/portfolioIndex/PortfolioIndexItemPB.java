/*
 * Describes one market index entry in ten optional string fields under Wire protobuf tags 1 to 10:
 * identity (symbol, id, name), classification (type, market, subtype) and quote data (price,
 * change rate, change amount, change state). Prices and ratios are carried as strings, so any
 * parsing or formatting happens outside this class. fillTagValue sets one field per tag, while
 * equals and hashCode walk all ten fields in tag order. PortfolioIndexResultPB carries these items
 * in its repeated index list.
 */
package com.alipay.finscbff.portfolio.portfolioIndex;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.ProtoField;

public final class PortfolioIndexItemPB extends Message {
    public static final String DEFAULT_STOCKSYMBOL = "";
    public static final int TAG_STOCKSYMBOL = 1;

    public static final String DEFAULT_STOCKID = "";
    public static final int TAG_STOCKID = 2;

    public static final String DEFAULT_STOCKNAME = "";
    public static final int TAG_STOCKNAME = 3;

    public static final String DEFAULT_STOCKTYPE = "";
    public static final int TAG_STOCKTYPE = 4;

    public static final String DEFAULT_STOCKMARKET = "";
    public static final int TAG_STOCKMARKET = 5;

    public static final String DEFAULT_STOCKSUBTYPE = "";
    public static final int TAG_STOCKSUBTYPE = 6;

    public static final String DEFAULT_STOCKPRICE = "";
    public static final int TAG_STOCKPRICE = 7;

    public static final String DEFAULT_PRICECHANGERATIORATE = "";
    public static final int TAG_PRICECHANGERATIORATE = 8;

    /**
     * The spelling RangAmout is shared by this constant, the field and the switch case, so a
     * rename must change all three together.
     */
    public static final String DEFAULT_RISEORDECLINERANGAMOUT = "";
    public static final int TAG_RISEORDECLINERANGAMOUT = 9;

    public static final String DEFAULT_PRICECHANGERATIOSTATE = "";
    public static final int TAG_PRICECHANGERATIOSTATE = 10;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public String stockSymbol;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public String stockId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public String stockName;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public String stockType;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public String stockMarket;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public String stockSubType;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public String stockPrice;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public String priceChangeRatioRate;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public String riseOrDeclineRangAmout;

    @ProtoField(tag = 10,type = Datatype.STRING)
    public String priceChangeRatioState;

    public PortfolioIndexItemPB(){
    }

    /**
     * Copies all ten string references; a null source leaves every field null.
     */
    public PortfolioIndexItemPB(PortfolioIndexItemPB source){
        super(source);
        if(null != source){
            this.stockSymbol = source.stockSymbol;
            this.stockId = source.stockId;
            this.stockName = source.stockName;
            this.stockType = source.stockType;
            this.stockMarket = source.stockMarket;
            this.stockSubType = source.stockSubType;
            this.stockPrice = source.stockPrice;
            this.priceChangeRatioRate = source.priceChangeRatioRate;
            this.riseOrDeclineRangAmout = source.riseOrDeclineRangAmout;
            this.priceChangeRatioState = source.priceChangeRatioState;
        }
    }

    /**
     * Stops at the first differing field, so two items that differ only in stockPrice are unequal.
     */
    public final boolean equals(Object obj){
        if(obj == this){
            return true;
        }
        if(!(obj instanceof PortfolioIndexItemPB)){
            return false;
        }
        PortfolioIndexItemPB other = (PortfolioIndexItemPB) obj;
        if(!equals(stockSymbol,other.stockSymbol)){
            return false;
        }
        if(!equals(stockId,other.stockId)){
            return false;
        }
        if(!equals(stockName,other.stockName)){
            return false;
        }
        if(!equals(stockType,other.stockType)){
            return false;
        }
        if(!equals(stockMarket,other.stockMarket)){
            return false;
        }
        if(!equals(stockSubType,other.stockSubType)){
            return false;
        }
        if(!equals(stockPrice,other.stockPrice)){
            return false;
        }
        if(!equals(priceChangeRatioRate,other.priceChangeRatioRate)){
            return false;
        }
        if(!equals(riseOrDeclineRangAmout,other.riseOrDeclineRangAmout)){
            return false;
        }
        if(!equals(priceChangeRatioState,other.priceChangeRatioState)){
            return false;
        }
        return true;
    }

    /**
     * Dispatches on tag number i. Unknown tags leave the item unchanged, and a non-String value
     * throws ClassCastException. Returns this so calls can be chained.
     */
    public final PortfolioIndexItemPB fillTagValue(int i,Object obj){
        switch (i) {
            case TAG_STOCKSYMBOL: {
                stockSymbol = (String) obj;
                break;
            }
            case TAG_STOCKID:{
                stockId = (String)obj;
                break;
            }
            case TAG_STOCKNAME:{
                stockName = (String)obj;
                break;
            }
            case TAG_STOCKTYPE:{
                stockType = (String)obj;
                break;
            }
            case TAG_STOCKMARKET:{
                stockMarket = (String)obj;
                break;
            }
            case TAG_STOCKSUBTYPE:{
                stockSubType = (String)obj;
                break;
            }
            case TAG_STOCKPRICE:{
                stockPrice = (String)obj;
                break;
            }
            case TAG_PRICECHANGERATIORATE:{
                priceChangeRatioRate = (String)obj;
                break;
            }
            case TAG_RISEORDECLINERANGAMOUT:{
                riseOrDeclineRangAmout = (String)obj;
                break;
            }
            case TAG_PRICECHANGERATIOSTATE:{
                priceChangeRatioState = (String)obj;
                break;
            }
        }
        return this;
    }

    /**
     * Recomputes only while the cached hashCode is 0. Unlike the if/else used for stockSymbol,
     * later null fields just skip their addition, which has the same effect as adding 0.
     */
    public final int hashCode(){
        int i = hashCode;
        if(i == 0){
            if(null != stockSymbol){
                i = stockSymbol.hashCode();
            }else{
                i = 0;
            }
            // Example: with only stockId = "A" set, i is 0 after stockSymbol and still 0 after
            // this multiply. It becomes 65 ("A".hashCode()) and is then multiplied by 37 eight
            // more times, wrapping on int overflow.
            i = i * 37;
            // 指数唯一值
            if(null != stockId){
                i = stockId.hashCode() + i;
            }
            i = i * 37;
            // 指数名称
            if(null != stockName){
                i = stockName.hashCode() + i;
            }
            i = i * 37;
            // 指数类型
            if(null != stockType){
                i = stockType.hashCode() + i;
            }
            i = i * 37;
            // 指数存储的市场
            if(null != stockMarket){
                i = stockMarket.hashCode() + i;
            }
            i = i * 37;
            // 指数的分类
            if(null != stockSubType){
                i = stockSubType.hashCode() + i;
            }
            i = i * 37;
            // Each field's position in this chain fixes its weight in the result. Reordering steps
            // changes hash values but not equality.
            if(null != stockPrice){
                i = stockPrice.hashCode() + i;
            }
            i = i * 37;
            // 涨跌幅
            if(null != priceChangeRatioRate){
                i = priceChangeRatioRate.hashCode() + i;
            }
            i = i * 37;
            // 涨跌额
            if(null != riseOrDeclineRangAmout){
                i = riseOrDeclineRangAmout.hashCode() + i;
            }
            i = i * 37;
            // 涨跌平标识
            if(null != priceChangeRatioState){
                i = priceChangeRatioState.hashCode() + i;
            }
            // A computed sum of 0 is stored but looks uncomputed, so such items rehash on every
            // call.
            hashCode = i;
        }
        return i;
    }
}
