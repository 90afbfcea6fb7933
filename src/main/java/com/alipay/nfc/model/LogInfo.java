package com.alipay.nfc.model;

import java.io.Serializable;

/**
 * One transaction read from a card: its amount with sign ("+10.00" load, "-2.00" purchase), time,
 * kind and place.
 */
public class LogInfo implements Serializable {
    private String cash;
    private String datetime;
    private String optype;
    private String location;

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
