/*
 * Holds a mini program's id, URL, name and logo as public fields.
 */
package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

public class MiniProgramsBaseInfo extends ToString {
    public String appId;
    public String appUrl;
    public String appName;
    public String logo;


}
