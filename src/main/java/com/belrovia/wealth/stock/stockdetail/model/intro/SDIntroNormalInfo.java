package com.belrovia.wealth.stock.stockdetail.model.intro;

import java.io.Serializable;

/** The value of a NORMAL item. */
public class SDIntroNormalInfo implements Serializable {
    public String value;
}
