package com.belrovia.wealth.financechart.model.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data of lines only: the lines of the upper and of the lower region.
 */
public class SimpleBizData extends ChartBizData {
    public List<BizLineModel> lineRegion1Models = new ArrayList<>();
    public List<BizLineModel> lineRegion2Models = new ArrayList<>();
}
