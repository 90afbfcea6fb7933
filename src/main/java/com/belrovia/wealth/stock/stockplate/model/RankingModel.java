package com.belrovia.wealth.stock.stockplate.model;

/**
 * One stock row of a ranking card. The single card reads title, code, percent, valueChange,
 * areaTxt and areaBgColor; the tab card reads name, symbol, changeRatio, changeState, area and
 * areaColor (and the 5-minute and turnover values): both are filled from one stock of the result.
 * valueChange and changeState are 1 for a rise, -1 for a fall, anything else flat.
 */
public class RankingModel extends BaseModel {
    public String title;
    public String code;
    public String percent;
    public int valueChange;
    public String areaTxt;
    public String areaBgColor;

    public String name;
    public String symbol;
    public String price;
    public String changeRatio;
    public int changeState;
    public String changeRatio5m;
    public int changeState5m;
    public String turnoverRate;
    public String area;
    public String areaColor;
    public String stockType;
    public String exchange;
    public String actionUrl;
}
