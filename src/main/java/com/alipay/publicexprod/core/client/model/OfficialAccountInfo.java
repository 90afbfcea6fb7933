package com.alipay.publicexprod.core.client.model;

import java.io.Serializable;

/**
 * A public account as the market's lists show it: its name, avatar, description and page, and
 * whether the user follows it ("1").
 */
public class OfficialAccountInfo implements Serializable {
    public String publicId;
    public String name;
    public String avatar;
    public String desc;
    public String gotoUrl;
    public String isFollow;
}
