package com.alipay.kabaoprod.core.model.model;

import java.io.Serializable;

/**
 * What a shared or presented pass shows: title, text, link and images.
 */
public class PassShareInfo implements Serializable {
    public String title;
    public String content;
    public String contentType;
    public String url;
    public String imgUrl;
    public String iconUrl;
}
