package com.alipay.publiccore.client.model;

import com.alipay.publiccore.common.service.facade.model.ToString;

import java.io.Serializable;
import java.util.List;

/** A public account as its detail page shows it. isFollow is "1" when the user follows it. */
public class OfficialAccountInfo extends ToString implements Serializable {
    public String publicId;
    public String name;
    public String avatar;
    public String desc;
    public String publicBizType;
    public String followType;
    public String followCount;
    public String isFollow;
    public String feedbackUrl;
    public String waterMarkUrl;
    public String frontCoverUrl;
    public String latestNews;
    public String latestNewsTemplateId;
    public List<LifeServiceBaseInfo> hotServiceList;
    /** "1" when the page shows the organisation behind the account (orgName). */
    public String isShowOrgName;
    public String orgName;
    /** "1" when the organisation is certified. */
    public String certified;
    /** The organisation's page, opened from the account body. */
    public String orgInfoUrl;
}
