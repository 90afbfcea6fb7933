package com.alipay.mobilesearch.common.service.facade.domain;

import java.io.Serializable;

/**
 * A search suggestion.
 */
public class SuggestInfo implements Serializable {
    public String suggestId;
    public String word;
    public String desc;
    public String icon;
    public String subTitle;
    public String target;
    public String type;
}
