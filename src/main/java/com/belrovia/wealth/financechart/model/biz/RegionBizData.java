package com.belrovia.wealth.financechart.model.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one region of a full chart: its lines and bar series, its name (the indicator), and
 * the layout of its grid rows.
 */
public class RegionBizData {
    public String name;
    public int rowType;
    public List<BizLineModel> lineRegionModels = new ArrayList<>();
    public List<BizPillarListModel> pillarRegionModels = new ArrayList<>();
}
