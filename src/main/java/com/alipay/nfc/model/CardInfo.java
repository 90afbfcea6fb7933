package com.alipay.nfc.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What was read from a transit card over NFC: its kind and issuer, number, balance, use count,
 * further parameters and its last transactions.
 */
public class CardInfo implements Serializable {
    private CardTypeEnum card_type;
    private String busi_id;
    private String busi_type;
    private String serl;
    private String cash;
    private String count;
    private Map<String, String> params;
    private List<LogInfo> logs;

    public CardTypeEnum getCard_type() {
        return card_type;
    }

    public void setCard_type(CardTypeEnum card_type) {
        this.card_type = card_type;
    }

    public String getBusi_id() {
        return busi_id;
    }

    public void setBusi_id(String busi_id) {
        this.busi_id = busi_id;
    }

    public String getBusi_type() {
        return busi_type;
    }

    public void setBusi_type(String busi_type) {
        this.busi_type = busi_type;
    }

    public String getSerl() {
        return serl;
    }

    public void setSerl(String serl) {
        this.serl = serl;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public List<LogInfo> getLogs() {
        return logs;
    }

    public void setLogs(List<LogInfo> logs) {
        this.logs = logs;
    }
}
