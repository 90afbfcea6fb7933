/*
 * Holds one snapshot of a ten-level bid/ask book for a symbol, keeping each value twice: a raw
 * string and a format twin, alongside a date and a last close. An instance is filled in one of two
 * ways. From a BidAskLevelPB, each field is passed through
 * QEngineConstants.getFormatNumberStringArray, and the two halves of the result are split between
 * the raw field and its format twin. From an APQStockAskBidItem, both halves are copied exactly as
 * the item holds them, and the helper is never called. toString renders every field in one string.
 */
package com.belrovia.wealth.qengine.logic.model;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.BidAskLevelPB;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockAskBidItem;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;

/**
 * Fields are public and mutable with no accessors, so callers read and write them directly.
 * Nothing loops over the levels. A new level or field has to be added by hand to the field list,
 * to both filling constructors and to toString, or the copies will silently drop it.
 */
public class QEngineBidAskLevelModel extends QEngineBaseModel {
    /**
     * When built from a BidAskLevelPB, this is element 0 of the same helper call used for the
     * price and volume fields, not the PB symbol as given.
     */
    public String symbol;
    /**
     * Neither source sends the date through the helper, so it is carried over unchanged from the
     * PB or the item.
     */
    public Long date;
    /**
     * Levels run from 1 to 10, and each price is paired with a volume of the same number, so bid1
     * goes with bidVolume1. Nothing here checks that a price has a matching volume, that levels
     * are filled in order, or that prices are ordered across levels.
     */
    public String bid1;
    public String bidVolume1;
    public String bid2;
    public String bidVolume2;
    public String bid3;
    public String bidVolume3;
    public String bid4;
    public String bidVolume4;
    public String bid5;
    public String bidVolume5;
    public String bid6;
    public String bidVolume6;
    public String bid7;
    public String bidVolume7;
    public String bid8;
    public String bidVolume8;
    public String bid9;
    public String bidVolume9;
    public String bid10;
    public String bidVolume10;

    /**
     * The ask side mirrors the bid side field for field, numbered 1 to 10, with askN paired to
     * askVolumeN.
     */
    public String ask1;
    public String askVolume1;
    public String ask2;
    public String askVolume2;
    public String ask3;
    public String askVolume3;
    public String ask4;
    public String askVolume4;
    public String ask5;
    public String askVolume5;
    public String ask6;
    public String askVolume6;
    public String ask7;
    public String askVolume7;
    public String ask8;
    public String askVolume8;
    public String ask9;
    public String askVolume9;
    public String ask10;
    public String askVolume10;

    /**
     * From a PB this is element 1 of the helper result whose element 0 went into symbol, so the
     * two always come from one call on that path.
     */
    public String formatSymbol;
    /**
     * After the PB constructor this holds the same value as date. The item constructor copies
     * item.formatDate on its own, so there the two can differ.
     */
    public Long formatDate;

    /**
     * Each formatBidN or formatBidVolumeN holds element 1 of the helper call whose element 0 sits
     * in the matching bidN or bidVolumeN field.
     */
    public String formatBid1;
    public String formatBidVolume1;
    public String formatBid2;
    public String formatBidVolume2;
    public String formatBid3;
    public String formatBidVolume3;
    public String formatBid4;
    public String formatBidVolume4;
    public String formatBid5;
    public String formatBidVolume5;
    public String formatBid6;
    public String formatBidVolume6;
    public String formatBid7;
    public String formatBidVolume7;
    public String formatBid8;
    public String formatBidVolume8;
    public String formatBid9;
    public String formatBidVolume9;
    public String formatBid10;
    public String formatBidVolume10;

    /**
     * Ask format twins follow the same rule as the bid ones: element 1 of the call that filled the
     * matching raw ask field.
     */
    public String formatAsk1;
    public String formatAskVolume1;
    public String formatAsk2;
    public String formatAskVolume2;
    public String formatAsk3;
    public String formatAskVolume3;
    public String formatAsk4;
    public String formatAskVolume4;
    public String formatAsk5;
    public String formatAskVolume5;
    public String formatAsk6;
    public String formatAskVolume6;
    public String formatAsk7;
    public String formatAskVolume7;
    public String formatAsk8;
    public String formatAskVolume8;
    public String formatAsk9;
    public String formatAskVolume9;
    public String formatAsk10;
    public String formatAskVolume10;
    /**
     * From a PB, this is the only field that goes through the helper just when the source value is
     * non-null. Otherwise it and formatLastClose stay null.
     */
    public String lastClose;
    public String formatLastClose;

    /**
     * Leaves every field null. The other two constructors produce the same state when they are
     * handed null.
     */
    public QEngineBidAskLevelModel() {
    }

    /**
     * Builds the model by formatting each PB value through initValue.
     */
    public QEngineBidAskLevelModel(BidAskLevelPB bidAskLevelPB) {
        // A null PB gives an all-null model instead of a NullPointerException from the field reads
        // inside initValue.
        if (bidAskLevelPB != null) {
            // initValue is private and called only here, so the helper-based split happens at most
            // once per object, during construction.
            initValue(bidAskLevelPB);
        }
    }

    /**
     * Copies raw and format values as stored on the item, so no formatting runs on this path.
     * Whatever the item holds is carried over unchanged, including raw and format values that do
     * not correspond to each other.
     */
    public QEngineBidAskLevelModel(APQStockAskBidItem item) {
        // A null item leaves every field null, matching the PB constructor's handling of a null
        // argument.
        if (item != null) {
            // Each assignment is independent, so the order of this block has no effect on the
            // result. That covers symbol before formatSymbol and ask twins before bid twins.
            symbol = item.symbol;
            formatSymbol = item.formatSymbol;
            date = item.date;
            // Copied from the item rather than set equal to date, unlike initValue, which sets
            // formatDate to date.
            formatDate = item.formatDate;
            bid1 = item.bid1;
            bidVolume1 = item.bidVolume1;
            bid2 = item.bid2;
            bidVolume2 = item.bidVolume2;
            bid3 = item.bid3;
            bidVolume3 = item.bidVolume3;
            bid4 = item.bid4;
            bidVolume4 = item.bidVolume4;
            bid5 = item.bid5;
            bidVolume5 = item.bidVolume5;
            bid6 = item.bid6;
            bidVolume6 = item.bidVolume6;
            bid7 = item.bid7;
            bidVolume7 = item.bidVolume7;
            bid8 = item.bid8;
            bidVolume8 = item.bidVolume8;
            bid9 = item.bid9;
            bidVolume9 = item.bidVolume9;
            bid10 = item.bid10;
            bidVolume10 = item.bidVolume10;
            // The raw ask values follow the raw bid values. The format twins of both sides are
            // copied afterwards, ask side first.
            ask1 = item.ask1;
            askVolume1 = item.askVolume1;
            ask2 = item.ask2;
            askVolume2 = item.askVolume2;
            ask3 = item.ask3;
            askVolume3 = item.askVolume3;
            ask4 = item.ask4;
            askVolume4 = item.askVolume4;
            ask5 = item.ask5;
            askVolume5 = item.askVolume5;
            ask6 = item.ask6;
            askVolume6 = item.askVolume6;
            ask7 = item.ask7;
            askVolume7 = item.askVolume7;
            ask8 = item.ask8;
            askVolume8 = item.askVolume8;
            ask9 = item.ask9;
            askVolume9 = item.askVolume9;
            ask10 = item.ask10;
            askVolume10 = item.askVolume10;
            // Format fields are taken straight from the item, not derived from the raw values just
            // copied. Changing a raw value on the item therefore does not change the format value
            // this model ends up with.
            formatAsk1 = item.formatAsk1;
            formatAskVolume1 = item.formatAskVolume1;
            formatAsk2 = item.formatAsk2;
            formatAskVolume2 = item.formatAskVolume2;
            formatAsk3 = item.formatAsk3;
            formatAskVolume3 = item.formatAskVolume3;
            formatAsk4 = item.formatAsk4;
            formatAskVolume4 = item.formatAskVolume4;
            formatAsk5 = item.formatAsk5;
            formatAskVolume5 = item.formatAskVolume5;
            formatAsk6 = item.formatAsk6;
            formatAskVolume6 = item.formatAskVolume6;
            formatAsk7 = item.formatAsk7;
            formatAskVolume7 = item.formatAskVolume7;
            formatAsk8 = item.formatAsk8;
            formatAskVolume8 = item.formatAskVolume8;
            formatAsk9 = item.formatAsk9;
            formatAskVolume9 = item.formatAskVolume9;
            formatAsk10 = item.formatAsk10;
            formatAskVolume10 = item.formatAskVolume10;
            // The bid format twins are copied last among the level fields. Missing any of these
            // lines would leave that twin null while its raw value is set.
            formatBid1 = item.formatBid1;
            formatBidVolume1 = item.formatBidVolume1;
            formatBid2 = item.formatBid2;
            formatBidVolume2 = item.formatBidVolume2;
            formatBid3 = item.formatBid3;
            formatBidVolume3 = item.formatBidVolume3;
            formatBid4 = item.formatBid4;
            formatBidVolume4 = item.formatBidVolume4;
            formatBid5 = item.formatBid5;
            formatBidVolume5 = item.formatBidVolume5;
            formatBid6 = item.formatBid6;
            formatBidVolume6 = item.formatBidVolume6;
            formatBid7 = item.formatBid7;
            formatBidVolume7 = item.formatBidVolume7;
            formatBid8 = item.formatBid8;
            formatBidVolume8 = item.formatBidVolume8;
            formatBid9 = item.formatBid9;
            formatBidVolume9 = item.formatBidVolume9;
            formatBid10 = item.formatBid10;
            formatBidVolume10 = item.formatBidVolume10;
            // Copied even when null. The PB path instead skips the helper call for a null
            // lastClose, so both paths end with null here when the source has no value.
            lastClose = item.lastClose;
            formatLastClose = item.formatLastClose;
        }
    }

    /**
     * Runs the same three steps for every value: call the helper, put element 0 into the raw
     * field, and put element 1 into the format field. For example, for bid3 with helper result r,
     * bid3 = r[0] and formatBid3 = r[1]. Every result must have at least two elements. If one is
     * shorter, indexing it throws ArrayIndexOutOfBoundsException and the constructor fails.
     */
    private void initValue(BidAskLevelPB bidAskLevelPB) {
        // The symbol is split by the same helper as the prices and volumes, so its raw and format
        // forms come from that call rather than from the PB symbol itself.
        String[] symbolFormat = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.symbol);
        symbol = symbolFormat[0];
        formatSymbol = symbolFormat[1];
        // The date skips the helper. formatDate receives the same value on the next line, so the
        // two are equal after this constructor.
        date = bidAskLevelPB.date;
        formatDate = date;
        // Bid prices and volumes are processed level by level, price before volume. None of them
        // is checked for null before the call, so what a null field turns into depends on the
        // helper.
        String[] bid1Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid1);
        bid1 = bid1Format[0];
        formatBid1 = bid1Format[1];
        String[] bidVolume1Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume1);
        bidVolume1 = bidVolume1Format[0];
        formatBidVolume1 = bidVolume1Format[1];
        String[] bid2Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid2);
        bid2 = bid2Format[0];
        formatBid2 = bid2Format[1];
        String[] bidVolume2Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume2);
        bidVolume2 = bidVolume2Format[0];
        formatBidVolume2 = bidVolume2Format[1];
        String[] bid3Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid3);
        bid3 = bid3Format[0];
        formatBid3 = bid3Format[1];
        String[] bidVolume3Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume3);
        bidVolume3 = bidVolume3Format[0];
        formatBidVolume3 = bidVolume3Format[1];
        String[] bid4Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid4);
        bid4 = bid4Format[0];
        formatBid4 = bid4Format[1];
        String[] bidVolume4Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume4);
        bidVolume4 = bidVolume4Format[0];
        formatBidVolume4 = bidVolume4Format[1];
        String[] bid5Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid5);
        bid5 = bid5Format[0];
        formatBid5 = bid5Format[1];
        String[] bidVolume5Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume5);
        bidVolume5 = bidVolume5Format[0];
        formatBidVolume5 = bidVolume5Format[1];
        String[] bid6Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid6);
        bid6 = bid6Format[0];
        formatBid6 = bid6Format[1];
        String[] bidVolume6Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume6);
        bidVolume6 = bidVolume6Format[0];
        formatBidVolume6 = bidVolume6Format[1];
        String[] bid7Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid7);
        bid7 = bid7Format[0];
        formatBid7 = bid7Format[1];
        String[] bidVolume7Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume7);
        bidVolume7 = bidVolume7Format[0];
        formatBidVolume7 = bidVolume7Format[1];
        String[] bid8Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid8);
        bid8 = bid8Format[0];
        formatBid8 = bid8Format[1];
        String[] bidVolume8Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume8);
        bidVolume8 = bidVolume8Format[0];
        formatBidVolume8 = bidVolume8Format[1];
        String[] bid9Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid9);
        bid9 = bid9Format[0];
        formatBid9 = bid9Format[1];
        String[] bidVolume9Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume9);
        bidVolume9 = bidVolume9Format[0];
        formatBidVolume9 = bidVolume9Format[1];
        String[] bid10Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bid10);
        bid10 = bid10Format[0];
        formatBid10 = bid10Format[1];
        String[] bidVolume10Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.bidVolume10);
        bidVolume10 = bidVolume10Format[0];
        formatBidVolume10 = bidVolume10Format[1];

        // Ask levels repeat the bid pattern in the same order, price before volume for levels 1 to
        // 10, again with no null check before each call.
        String[] ask1Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask1);
        ask1 = ask1Format[0];
        formatAsk1 = ask1Format[1];
        String[] askVolume1Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume1);
        askVolume1 = askVolume1Format[0];
        formatAskVolume1 = askVolume1Format[1];
        String[] ask2Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask2);
        ask2 = ask2Format[0];
        formatAsk2 = ask2Format[1];
        String[] askVolume2Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume2);
        askVolume2 = askVolume2Format[0];
        formatAskVolume2 = askVolume2Format[1];
        String[] ask3Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask3);
        ask3 = ask3Format[0];
        formatAsk3 = ask3Format[1];
        String[] askVolume3Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume3);
        askVolume3 = askVolume3Format[0];
        formatAskVolume3 = askVolume3Format[1];
        String[] ask4Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask4);
        ask4 = ask4Format[0];
        formatAsk4 = ask4Format[1];
        String[] askVolume4Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume4);
        askVolume4 = askVolume4Format[0];
        formatAskVolume4 = askVolume4Format[1];
        String[] ask5Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask5);
        ask5 = ask5Format[0];
        formatAsk5 = ask5Format[1];
        String[] askVolume5Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume5);
        askVolume5 = askVolume5Format[0];
        formatAskVolume5 = askVolume5Format[1];
        String[] ask6Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask6);
        ask6 = ask6Format[0];
        formatAsk6 = ask6Format[1];
        String[] askVolume6Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume6);
        askVolume6 = askVolume6Format[0];
        formatAskVolume6 = askVolume6Format[1];
        String[] ask7Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask7);
        ask7 = ask7Format[0];
        formatAsk7 = ask7Format[1];
        String[] askVolume7Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume7);
        askVolume7 = askVolume7Format[0];
        formatAskVolume7 = askVolume7Format[1];
        String[] ask8Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask8);
        ask8 = ask8Format[0];
        formatAsk8 = ask8Format[1];
        String[] askVolume8Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume8);
        askVolume8 = askVolume8Format[0];
        formatAskVolume8 = askVolume8Format[1];
        String[] ask9Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask9);
        ask9 = ask9Format[0];
        formatAsk9 = ask9Format[1];
        String[] askVolume9Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume9);
        askVolume9 = askVolume9Format[0];
        formatAskVolume9 = askVolume9Format[1];
        String[] ask10Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.ask10);
        ask10 = ask10Format[0];
        formatAsk10 = ask10Format[1];
        String[] askVolume10Format = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.askVolume10);
        askVolume10 = askVolume10Format[0];
        formatAskVolume10 = askVolume10Format[1];

        // Only lastClose is null-checked before the helper. When it is null, both lastClose and
        // formatLastClose keep their initial null, since initValue runs only from the constructor.
        if (bidAskLevelPB.lastClose != null) {
            // Same split as every other field: element 0 goes to lastClose and element 1 to
            // formatLastClose.
            String[] lastCloseFormat = QEngineConstants.getFormatNumberStringArray(bidAskLevelPB.lastClose);
            lastClose = lastCloseFormat[0];
            formatLastClose = lastCloseFormat[1];
        }
    }

    /**
     * Lists the raw fields first, then formatSymbol, formatDate and the format twins, then
     * lastClose and formatLastClose. String values are wrapped in single quotes, while date and
     * formatDate are not.
     */
    @Override
    public String toString() {
        // String concatenation prints any null field as the word null. An all-null model, such as
        // one built from a null argument, therefore renders without throwing.
        return "QEngineBidAskLevelModel{" +
                "symbol='" + symbol + '\'' +
                ", date=" + date +
                ", bid1='" + bid1 + '\'' +
                ", bidVolume1='" + bidVolume1 + '\'' +
                ", bid2='" + bid2 + '\'' +
                ", bidVolume2='" + bidVolume2 + '\'' +
                ", bid3='" + bid3 + '\'' +
                ", bidVolume3='" + bidVolume3 + '\'' +
                ", bid4='" + bid4 + '\'' +
                ", bidVolume4='" + bidVolume4 + '\'' +
                ", bid5='" + bid5 + '\'' +
                ", bidVolume5='" + bidVolume5 + '\'' +
                ", bid6='" + bid6 + '\'' +
                ", bidVolume6='" + bidVolume6 + '\'' +
                ", bid7='" + bid7 + '\'' +
                ", bidVolume7='" + bidVolume7 + '\'' +
                ", bid8='" + bid8 + '\'' +
                ", bidVolume8='" + bidVolume8 + '\'' +
                ", bid9='" + bid9 + '\'' +
                ", bidVolume9='" + bidVolume9 + '\'' +
                ", bid10='" + bid10 + '\'' +
                ", bidVolume10='" + bidVolume10 + '\'' +
                ", ask1='" + ask1 + '\'' +
                ", askVolume1='" + askVolume1 + '\'' +
                ", ask2='" + ask2 + '\'' +
                ", askVolume2='" + askVolume2 + '\'' +
                ", ask3='" + ask3 + '\'' +
                ", askVolume3='" + askVolume3 + '\'' +
                ", ask4='" + ask4 + '\'' +
                ", askVolume4='" + askVolume4 + '\'' +
                ", ask5='" + ask5 + '\'' +
                ", askVolume5='" + askVolume5 + '\'' +
                ", ask6='" + ask6 + '\'' +
                ", askVolume6='" + askVolume6 + '\'' +
                ", ask7='" + ask7 + '\'' +
                ", askVolume7='" + askVolume7 + '\'' +
                ", ask8='" + ask8 + '\'' +
                ", askVolume8='" + askVolume8 + '\'' +
                ", ask9='" + ask9 + '\'' +
                ", askVolume9='" + askVolume9 + '\'' +
                ", ask10='" + ask10 + '\'' +
                ", askVolume10='" + askVolume10 + '\'' +
                ", formatSymbol='" + formatSymbol + '\'' +
                ", formatDate=" + formatDate +
                ", formatBid1='" + formatBid1 + '\'' +
                ", formatBidVolume1='" + formatBidVolume1 + '\'' +
                ", formatBid2='" + formatBid2 + '\'' +
                ", formatBidVolume2='" + formatBidVolume2 + '\'' +
                ", formatBid3='" + formatBid3 + '\'' +
                ", formatBidVolume3='" + formatBidVolume3 + '\'' +
                ", formatBid4='" + formatBid4 + '\'' +
                ", formatBidVolume4='" + formatBidVolume4 + '\'' +
                ", formatBid5='" + formatBid5 + '\'' +
                ", formatBidVolume5='" + formatBidVolume5 + '\'' +
                ", formatBid6='" + formatBid6 + '\'' +
                ", formatBidVolume6='" + formatBidVolume6 + '\'' +
                ", formatBid7='" + formatBid7 + '\'' +
                ", formatBidVolume7='" + formatBidVolume7 + '\'' +
                ", formatBid8='" + formatBid8 + '\'' +
                ", formatBidVolume8='" + formatBidVolume8 + '\'' +
                ", formatBid9='" + formatBid9 + '\'' +
                ", formatBidVolume9='" + formatBidVolume9 + '\'' +
                ", formatBid10='" + formatBid10 + '\'' +
                ", formatBidVolume10='" + formatBidVolume10 + '\'' +
                ", formatAsk1='" + formatAsk1 + '\'' +
                ", formatAskVolume1='" + formatAskVolume1 + '\'' +
                ", formatAsk2='" + formatAsk2 + '\'' +
                ", formatAskVolume2='" + formatAskVolume2 + '\'' +
                ", formatAsk3='" + formatAsk3 + '\'' +
                ", formatAskVolume3='" + formatAskVolume3 + '\'' +
                ", formatAsk4='" + formatAsk4 + '\'' +
                ", formatAskVolume4='" + formatAskVolume4 + '\'' +
                ", formatAsk5='" + formatAsk5 + '\'' +
                ", formatAskVolume5='" + formatAskVolume5 + '\'' +
                ", formatAsk6='" + formatAsk6 + '\'' +
                ", formatAskVolume6='" + formatAskVolume6 + '\'' +
                ", formatAsk7='" + formatAsk7 + '\'' +
                ", formatAskVolume7='" + formatAskVolume7 + '\'' +
                ", formatAsk8='" + formatAsk8 + '\'' +
                ", formatAskVolume8='" + formatAskVolume8 + '\'' +
                ", formatAsk9='" + formatAsk9 + '\'' +
                ", formatAskVolume9='" + formatAskVolume9 + '\'' +
                ", formatAsk10='" + formatAsk10 + '\'' +
                ", formatAskVolume10='" + formatAskVolume10 + '\'' +
                ", lastClose='" + lastClose + '\'' +
                ", formatLastClose='" + formatLastClose + '\'' +
                '}';
    }
}
