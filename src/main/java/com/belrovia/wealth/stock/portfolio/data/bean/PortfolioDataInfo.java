/*
 * Holds one row of the portfolio list as shown on the page. Most quote values are kept as display
 * text, and price, change rate, change amount and turnover rate are also kept as floats. equals
 * and hashCode work over the same set of fields, so two rows are equal exactly when all of those
 * fields match, including the flash state. subType, dataType and tags are left out of both.
 * toString prints only a subset of the fields.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 页面数据显示实体
 *
 */
public class PortfolioDataInfo implements Serializable {

    public String key;
    public String stockID;
    public String stockSymbol;
    public String market;
    public String stockType;
    public String name;

    /**
     * Price, change rate, change amount and turnover rate each have a float twin next to their
     * text; equals checks the text and the number separately, so a row differs when either one
     * changes.
     */
    public String stockPrice;
    public float stockPriceNum;
    public String stockQChangeRate;
    public float stockQChangeRateNum;
    public String stockQChangeAmout;
    public float stockQChangeAmoutNum;
    public String turnoverRate;
    public float turnoverRateNum;
    public String quoteState;
    public String listStatus;
    public String suffix;
    public String priceChangeRatioState;
    public String delayState;
    public String remindState;

    public String fundNameAbbr;
    public String fundType;
    public String holdingPosition;

    /**
     * subType and dataType, like tags, are compared by neither equals nor hashCode, so rows that
     * differ only in them are equal and hash alike.
     */
    public String subType;
    public String dataType;

    public String productId;
    public List<TagInfo> tags;
    public String stockSession;
    public String tradeCondPrice;
    public String tradeCondPriceChangeRatioAmount;
    public String tradeCondPriceChangeRatioRate;
    /**
     * Compared in equals and mixed into hashCode through its binary-string form; a value of 0 adds
     * nothing to the hash.
     */
    public int splashStatus;


    /**
     * Checks key, the floats, remindState and splashStatus first, then the strings, returning
     * false at the first mismatch; an object of a different runtime class, a subclass included, is
     * never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        PortfolioDataInfo that = (PortfolioDataInfo) obj;

        // TextUtils.equals is null-safe: two null keys count as equal, while one null and one
        // non-null do not.
        if (!TextUtils.equals(key, that.key))
            return false;
        // Float.compare rather than ==, so two NaN values count as equal, while 0.0f and -0.0f
        // count as different.
        if (Float.compare(that.stockPriceNum, stockPriceNum) != 0)
            return false;
        if (Float.compare(that.stockQChangeRateNum, stockQChangeRateNum) != 0)
            return false;
        if (Float.compare(that.stockQChangeAmoutNum, stockQChangeAmoutNum) != 0)
            return false;
        if (Float.compare(that.turnoverRateNum, turnoverRateNum) != 0)
            return false;
        if (!TextUtils.equals(remindState, that.remindState))
            return false;

        if (splashStatus != that.splashStatus) { // 处理闪光项
            return false;
        }

        // The same null-safe rule written out: both null is a match, exactly one null is a
        // mismatch, and otherwise String.equals decides.
        if (stockID != null ? !stockID.equals(that.stockID) : that.stockID != null)
            return false;
        if (stockSymbol != null ? !stockSymbol.equals(that.stockSymbol) : that.stockSymbol != null)
            return false;
        if (market != null ? !market.equals(that.market) : that.market != null)
            return false;
        if (stockType != null ? !stockType.equals(that.stockType) : that.stockType != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        if (stockPrice != null ? !stockPrice.equals(that.stockPrice) : that.stockPrice != null)
            return false;
        if (stockQChangeRate != null ? !stockQChangeRate.equals(that.stockQChangeRate) : that.stockQChangeRate != null)
            return false;
        if (stockQChangeAmout != null ? !stockQChangeAmout.equals(that.stockQChangeAmout) : that.stockQChangeAmout != null)
            return false;
        if (turnoverRate != null ? !turnoverRate.equals(that.turnoverRate) : that.turnoverRate != null)
            return false;
        if (quoteState != null ? !quoteState.equals(that.quoteState) : that.quoteState != null)
            return false;
        if (listStatus != null ? !listStatus.equals(that.listStatus) : that.listStatus != null)
            return false;
        if (suffix != null ? !suffix.equals(that.suffix) : that.suffix != null)
            return false;
        if (priceChangeRatioState != null ? !priceChangeRatioState.equals(that.priceChangeRatioState) : that.priceChangeRatioState != null)
            return false;
        if (delayState != null ? !delayState.equals(that.delayState) : that.delayState != null)
            return false;
        if (fundNameAbbr != null ? !fundNameAbbr.equals(that.fundNameAbbr) : that.fundNameAbbr != null)
            return false;
        if (fundType != null ? !fundType.equals(that.fundType) : that.fundType != null)
            return false;
        if (holdingPosition != null ? !holdingPosition.equals(that.holdingPosition) : that.holdingPosition != null)
            return false;

        if (productId != null ? !productId.equals(that.productId) : that.productId != null)
            return false;

        if (stockSession != null ? !stockSession.equals(that.stockSession) : that.stockSession != null) {
            return false;
        }

        if (tradeCondPrice != null ? !tradeCondPrice.equals(that.tradeCondPrice) : that.tradeCondPrice != null) {
            return false;
        }

        if (tradeCondPriceChangeRatioAmount != null ? !tradeCondPriceChangeRatioAmount.equals(that.tradeCondPriceChangeRatioAmount) : that.tradeCondPriceChangeRatioAmount != null)
            return false;
        if (tradeCondPriceChangeRatioRate != null ? !tradeCondPriceChangeRatioRate.equals(that.tradeCondPriceChangeRatioRate) : that.tradeCondPriceChangeRatioRate != null)
            return false;
        return true;
    }

    /**
     * Folds every field that equals uses into one int with the usual multiply-by-31 step, each
     * null or zero field adding 0; for example, a row whose only set field is key "A" hashes to 65
     * times 31 to the 28th power, wrapped to int.
     */
    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (stockID != null ? stockID.hashCode() : 0);
        result = 31 * result + (stockSymbol != null ? stockSymbol.hashCode() : 0);
        result = 31 * result + (market != null ? market.hashCode() : 0);
        result = 31 * result + (stockType != null ? stockType.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (stockPrice != null ? stockPrice.hashCode() : 0);
        // A float of 0.0f or -0.0f adds 0, since -0.0f != +0.0f is false; any other value adds its
        // raw bits, e.g. 1.0f adds 1065353216 (0x3F800000).
        result = 31 * result + (stockPriceNum != +0.0f ? Float.floatToIntBits(stockPriceNum) : 0);
        result = 31 * result + (stockQChangeRate != null ? stockQChangeRate.hashCode() : 0);
        result = 31 * result + (stockQChangeRateNum != +0.0f ? Float.floatToIntBits(stockQChangeRateNum) : 0);
        result = 31 * result + (stockQChangeAmout != null ? stockQChangeAmout.hashCode() : 0);
        result = 31 * result + (stockQChangeAmoutNum != +0.0f ? Float.floatToIntBits(stockQChangeAmoutNum) : 0);
        result = 31 * result + (turnoverRate != null ? turnoverRate.hashCode() : 0);
        result = 31 * result + (turnoverRateNum != +0.0f ? Float.floatToIntBits(turnoverRateNum) : 0);
        result = 31 * result + (quoteState != null ? quoteState.hashCode() : 0);
        result = 31 * result + (listStatus != null ? listStatus.hashCode() : 0);
        result = 31 * result + (suffix != null ? suffix.hashCode() : 0);
        result = 31 * result + (priceChangeRatioState != null ? priceChangeRatioState.hashCode() : 0);
        result = 31 * result + (delayState != null ? delayState.hashCode() : 0);
        result = 31 * result + (remindState != null ? remindState.hashCode() : 0);
        result = 31 * result + (fundNameAbbr != null ? fundNameAbbr.hashCode() : 0);
        result = 31 * result + (fundType != null ? fundType.hashCode() : 0);
        result = 31 * result + (holdingPosition != null ? holdingPosition.hashCode() : 0);

        result = 31 * result + (productId != null ? productId.hashCode() : 0);

        result = 31 * result + (stockSession != null ? stockSession.hashCode() : 0);
        result = 31 * result + (tradeCondPrice != null ? tradeCondPrice.hashCode() : 0);
        result = 31 * result + (tradeCondPriceChangeRatioAmount != null ? tradeCondPriceChangeRatioAmount.hashCode() : 0);
        result = 31 * result + (tradeCondPriceChangeRatioRate != null ? tradeCondPriceChangeRatioRate.hashCode() : 0);
        // splashStatus is hashed through its binary string: 2 becomes "10", whose hashCode is 49 *
        // 31 + 48 = 1567.
        result = result * 31 + (splashStatus != 0 ? Integer.toBinaryString(splashStatus).hashCode() : 0);
        return result;
    }

    /**
     * Prints a subset: the floats, the change-rate, change-amount and turnover texts, quoteState,
     * listStatus, suffix, delayState, remindState, dataType, tags and splashStatus are left out,
     * and key is the only value printed without quotes.
     */
    @Override
    public String toString() {
        return "PortfolioDataInfo{" +
               "key=" + key +
               ", stockID='" + stockID + '\'' +
               ", stockSymbol='" + stockSymbol + '\'' +
               ", market='" + market + '\'' +
               ", stockType='" + stockType + '\'' +
               ", name='" + name + '\'' +
               ", stockPrice='" + stockPrice + '\'' +
               ", fundNameAbbr='" + fundNameAbbr + '\'' +
               ", fundType='" + fundType + '\'' +
               ", holdingPosition='" + holdingPosition + '\'' +
               ", priceChangeRatioState='" + priceChangeRatioState + '\'' +
               ", productId='" + productId + '\'' +
               ", subType='" + subType + '\'' +
               ", stockSession='" + stockSession + '\'' +
               ", tradeCondPrice='" + tradeCondPrice + '\'' +
               ", tradeCondPriceChangeRatioAmount='" + tradeCondPriceChangeRatioAmount + '\'' +
               ", tradeCondPriceChangeRatioRate='" + tradeCondPriceChangeRatioRate + '\'' +
               '}';
    }

}
