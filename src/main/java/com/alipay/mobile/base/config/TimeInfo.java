package com.alipay.mobile.base.config;

/**
 * How long to wait before acting on a sync notice: delayTime plus a random part below
 * maxRandomTime (both in seconds), so that devices don't all ask the server at once.
 */
public class TimeInfo {

    public int delayTime;

    public int maxRandomTime;
}
