package com.belrovia.wealth.stock.stockplate.model;

import java.io.Serializable;

/**
 * One row of a market page cell's list; viewType tells the row's layout (0 is the cell's title
 * row).
 */
public class BaseModel implements Serializable {
    public int viewType;
}
