/*
 * Holds whether to show the trade entrance and, when a default broker is shown, its instId,
 * together with the entrance's title, icon, texts and the user id. Two constructors fill it, one
 * from a trade button and one from a trade response. The no-argument constructor plus the setters
 * let callers fill it field by field. The getters and the public fields read the same storage.
 */
package com.belrovia.wealth.stock.portfolio.data.bean;

import com.alipay.finscbff.portfolio.read.TradeButtonPB;
import com.alipay.finscbff.wealth.profile.PortfolioTradeResponsePB;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.Serializable;

/**
 * 交易开关model
 *
 */
public class TradeSwitchModel implements Serializable{
    public String  instId;
    public String  placingDesc;
    public String  tradeDesc;
    public String  tradeIcon;
    public String  tradeTitle;   // 交易title
    public boolean isShowTradeEntrance;
    public boolean isShowDefaultBroker;

    public String userid;

    /**
     * A null button, or one with isShowTradeEntrance false, gives isShowTradeEntrance false.
     * It leaves every text field, the broker flag and userid unset.
     */
    public TradeSwitchModel(TradeButtonPB tradeButtonPB, String userid) {
        if (tradeButtonPB == null || !tradeButtonPB.isShowTradeEntrance) {
            isShowTradeEntrance = false;
        } else {
            isShowTradeEntrance = true;
            // With the broker flag set, instId is copied as well; without it, instId stays null.
            if (tradeButtonPB.isShowDefaultBroker) {
                this.instId              = tradeButtonPB.instId;
                this.tradeDesc           = tradeButtonPB.tradeDesc;
                this.tradeIcon           = tradeButtonPB.tradeIcon;
                this.tradeTitle          = tradeButtonPB.tradeTitle;
                this.isShowDefaultBroker = true;

                // If any of the four copied values is null, the whole button is only logged, and
                // the model is still built with the nulls.
                if (this.instId == null|| this.tradeDesc == null || this.tradeIcon == null || this.tradeTitle == null) {
                    LoggerFactory.getTraceLogger().info("TradeSwitchModel", tradeButtonPB.toString());
                }
            } else {
                // This branch copies the same texts except instId, and also writes false back into
                // the passed button.
                tradeButtonPB.isShowDefaultBroker = false;
                isShowDefaultBroker               = false;
                tradeTitle                        = tradeButtonPB.tradeTitle;
                tradeIcon                         = tradeButtonPB.tradeIcon;
                tradeDesc                         = tradeButtonPB.tradeDesc;
            }
            // Both shown branches set placingDesc and userid; the response constructor never sets
            // placingDesc.
            placingDesc = tradeButtonPB.placingDesc;
            this.userid = userid;
        }
    }

    /**
     * Leaves every field null or false, to be filled through the setters.
     */
    public TradeSwitchModel() {
    }

    /** From the trade query's answer (the stock tab's StockWidgetGroup): its switch, broker and texts. */
    public TradeSwitchModel(PortfolioTradeResponsePB response, String userid) {
        // Boolean.TRUE.equals treats null as false, so a response with no flag hides both the
        // entrance and the broker.
        isShowTradeEntrance = Boolean.TRUE.equals(response.isShowTradeEntrance);
        isShowDefaultBroker = Boolean.TRUE.equals(response.isShowDefaultBroker);
        // instId is kept only with a shown broker; e.g. an isShowDefaultBroker of null gives
        // instId null even if the response carries one.
        instId = isShowDefaultBroker ? response.instId : null;
        // Unlike the button constructor, this one copies the texts and userid even when the
        // entrance is hidden.
        tradeDesc = response.tradeDesc;
        tradeIcon = response.tradeIcon;
        tradeTitle = response.tradeTitle;
        this.userid = userid;
    }

    public String getInstId() {
        return instId;
    }

    public String getPlacingDesc() {
        return placingDesc;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeIcon() {
        return tradeIcon;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public boolean isShowDefaultBroker() {
        return isShowDefaultBroker;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isShowTradeEntrance() {
        return isShowTradeEntrance;
    }

    /**
     * Each setter writes one field with no check; setInstId leaves isShowDefaultBroker as it is.
     */
    public void setInstId(String instId) {
        this.instId = instId;
    }

    public void setIsShowDefaultBroker(boolean isShowDefaultBroker) {
        this.isShowDefaultBroker = isShowDefaultBroker;
    }

    public void setIsShowTradeEntrance(boolean isShowTradeEntrance) {
        this.isShowTradeEntrance = isShowTradeEntrance;
    }

    public void setPlacingDesc(String placingDesc) {
        this.placingDesc = placingDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public void setTradeIcon(String tradeIcon) {
        this.tradeIcon = tradeIcon;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Leaves out placingDesc, userid and isShowTradeEntrance.
     */
    @Override
    public String toString() {
        return "TradeSwitchModel{" +
               "instId='" + instId + '\'' +
               ", tradeDesc='" + tradeDesc + '\'' +
               ", tradeIcon='" + tradeIcon + '\'' +
               ", tradeTitle='" + tradeTitle + '\'' +
               ", isShowDefaultBroker=" + isShowDefaultBroker +
               '}';
    }

}
