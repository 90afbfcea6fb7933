package com.belrovia.wealth.financechart.model.biz;

import java.util.List;

/**
 * Chart data of a K-line: both regions' data, all points (dataList), and the window shown: from
 * startNum, drawingNum points, moved by scrollOffset.
 */
public class SimpleFullBizData extends ChartBizData {
    public RegionBizData region1BizData = new RegionBizData();
    public RegionBizData region2BizData = new RegionBizData();
    public List dataList;
    public int startNum;
    public int drawingNum;
    public int scrollOffset;
}
