package com.belrovia.wealth.stock.stockplate.model;

import java.io.Serializable;

/**
 * What the plate detail page knows of its plate: where it was opened from (market, board, plate,
 * news, tab), the plate's quote (change, counts of rising, flat and falling stocks, market state
 * and time) and the page's template tags.
 */
public class PlateDetailBaseData implements Serializable {
    public String market;
    public String boardId;
    public String boardName;
    public String plateId;
    public String plateName;
    public String plateType;
    public String dataSourceIdChannel;
    public String newsId;
    public String tabLocation;
    public String selectedTab;
    public String requestToken;

    public String changeRatio;
    public Integer upNum;
    public Integer flatNum;
    public Integer downNum;
    public Integer upDownState;
    public String marketStatus;
    public String dataTime;

    public String templateTag;
    public String typeTagPrefix;
}
