package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the city picker: its name (shown when a top tab has several pages), its kind
 * ({@code type}, 2 the recommended page), its sections of cities in order, how the page stands to
 * the mainland list ({@code fillMainLand}: 1 the mainland page, which the picker fills with the
 * list it holds, 2 a page of its own), whether it also takes the picker's list
 * ({@code needDefaultList}) and whether it shows the letter index ({@code hasNavigation}).
 */
public class CityPageModel implements Serializable {
    public String name;
    public int type;
    public int fillMainLand;
    public boolean needDefaultList;
    public boolean hasNavigation;
    public List<CityTabModel> cityTabModels = new ArrayList<CityTabModel>();
}
