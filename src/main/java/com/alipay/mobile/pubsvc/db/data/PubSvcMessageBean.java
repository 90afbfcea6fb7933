package com.alipay.mobile.pubsvc.db.data;

/**
 * A public account message as the message lists sort it: its section, its time (epoch
 * milliseconds as a string) and the month key that sorting by time fills in.
 */
public class PubSvcMessageBean {
    public int mSection;
    public String mTime;
    public String mMonthAndYear;
}
