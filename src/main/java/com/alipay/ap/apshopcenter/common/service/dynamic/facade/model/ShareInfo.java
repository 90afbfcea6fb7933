/*
 * Data holder for one share entry: channel, title, description and target URL. The constructor
 * sets defaultChannel to false.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class ShareInfo {
    public String channelId;
    public boolean defaultChannel;
    public String desc;
    public String targetUrl;
    public String title;

    public ShareInfo() {
        this.defaultChannel = false;
    }
}
