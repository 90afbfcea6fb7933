package com.belrovia.wealth.stock.stockdetail.model.intro;

import java.io.Serializable;

/** A plate the stock belongs to. */
public class SDIntroPlateInfo implements Serializable {
    public String plateId;
    public String name;
}
