package com.alipay.mobile.pubsvc.life.model.bean.template;

import java.util.Date;

/**
 * The card's time row; the card views read "formatDate" in epoch milliseconds.
 */
public class TopBar {
    public long formatDate;

    public TopBar() {
    }

    public TopBar(Date date) {
        this.formatDate = date != null ? date.getTime() : 0;
    }
}
