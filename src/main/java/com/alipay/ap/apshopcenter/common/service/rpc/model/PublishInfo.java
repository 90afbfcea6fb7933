/*
 * Holds a promotion id, a trigger result code and a collected flag that the constructor sets
 * false.
 */
package com.alipay.ap.apshopcenter.common.service.rpc.model;

public class PublishInfo {
    public boolean collected;
    public String promotionId;
    public String triggerResultCode;

    public PublishInfo() {
        this.collected = false;
    }
}
