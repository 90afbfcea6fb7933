package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the city picker: its sections of cities in order, and how the page stands to the
 * mainland list ({@code fillMainLand}: 1 the mainland page, 2 a page of its own).
 */
public class CityPageModel implements Serializable {
    public int fillMainLand;
    public List<CityTabModel> cityTabModels = new ArrayList<CityTabModel>();
}
