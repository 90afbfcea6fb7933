/*
 * Describes one activity entry with a logo URL and name, a redirect URL, a reason, a rule id and a
 * boxed weight that can be null.
 */
package com.alipay.mobilepromo.common.service.facade.offlinetaobao.model;

import com.alipay.mobilepromo.common.service.facade.common.util.ToString;

import java.io.Serializable;

public class NearActivityInfo extends ToString implements Serializable {
    public String logoUrl;
    public String logoName;
    public String redirectUrl;
    public String reason;
    public String ruleId;
    public Double weight;
}
