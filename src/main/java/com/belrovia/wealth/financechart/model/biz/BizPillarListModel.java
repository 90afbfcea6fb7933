package com.belrovia.wealth.financechart.model.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one bar series: its bars (or candles), its type, name, and largest and smallest
 * value.
 */
public class BizPillarListModel {
    public String name;
    public String type;
    public List<BizPillarModel> pillarListModels = new ArrayList<>();
    public float maxPoint;
    public float minPoint;
}
