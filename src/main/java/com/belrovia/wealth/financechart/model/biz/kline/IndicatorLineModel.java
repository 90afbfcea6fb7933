package com.belrovia.wealth.financechart.model.biz.kline;

import java.io.Serializable;

/**
 * One line of an indicator: its display name and type.
 */
public class IndicatorLineModel implements Serializable {
    public String disName;
    public String lineType;
}
