/*
 * Data holder for payment display: description, exchange-rate text, icon and pay URL.
 */
package com.alipay.ap.apshopcenter.common.service.dynamic.facade.model;

public class PayInfo {
    public String desc;
    public String exchangeRateInfo;
    public String iconUrl;
    public String payUrl;
}
