package com.alipay.android.render.engine.model;

import java.io.Serializable;

/**
 * The footer card: an image with a link.
 */
public class FooterCardModel extends BaseCardModel implements Serializable {
    public String d15294;
    public String icon;
    public String followAction;
}
