package com.alipay.android.render.engine.model;

import java.io.Serializable;

/**
 * The insurance entry of the assets card: whether it is open and where it leads.
 */
public class ZhxModel implements Serializable {
    public boolean open;
    public String followAction;
    public String icon;
    public String desc;
}
