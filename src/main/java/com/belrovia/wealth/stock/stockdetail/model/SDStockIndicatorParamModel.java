package com.belrovia.wealth.stock.stockdetail.model;

import java.io.Serializable;

/**
 * One parameter of a K-line indicator (for example MA's "n1" = "5"), as the indicator config
 * gives it; the chart sends it with the indicator's request.
 */
public class SDStockIndicatorParamModel implements Serializable {
    public String name;
    public String value;
}
