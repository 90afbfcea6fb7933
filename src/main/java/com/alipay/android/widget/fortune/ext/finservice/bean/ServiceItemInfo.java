/*
 * Display data for one service: the logo source, the title and the service id.
 */
package com.alipay.android.widget.fortune.ext.finservice.bean;

public class ServiceItemInfo {
    public String logo;
    public String title;
    public String serviceId;
}
