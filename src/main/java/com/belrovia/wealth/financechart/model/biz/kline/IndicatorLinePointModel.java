package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;

/**
 * The value of one indicator line at one point, with the line's display name and type ("LINE" or
 * bars); an empty point has no value.
 */
public class IndicatorLinePointModel implements Serializable {
    public String disName;
    public String lineType;
    public double decimalNum;
    public boolean isEmpty;
}
