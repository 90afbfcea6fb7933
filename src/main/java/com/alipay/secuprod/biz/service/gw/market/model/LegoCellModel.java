package com.alipay.secuprod.biz.service.gw.market.model;

import java.io.Serializable;
import java.util.List;

/**
 * One cell (group) of a template: its position id, layout type, margin above it, how many items
 * show (-1 all), whether its header sticks, and its items.
 */
public class LegoCellModel implements Serializable {
    public String cellId;
    public String pid;
    public String scm;
    public String type;
    public String margin;
    public int showSize;
    public boolean sticky;
    public List<LegoCellItemModel> model;
}
