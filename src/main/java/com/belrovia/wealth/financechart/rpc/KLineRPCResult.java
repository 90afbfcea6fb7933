package com.belrovia.wealth.financechart.rpc;

import java.util.List;

/**
 * A K-line answer as the chart keeps it: the stock id, the display type, the rehabilitation type,
 * and one text per point (date and prices).
 */
public class KLineRPCResult {
    public String id;
    public String type;
    public String rehabType;
    public List<String> dataList;
}
