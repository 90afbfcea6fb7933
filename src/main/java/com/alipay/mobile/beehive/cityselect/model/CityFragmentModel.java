package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One top tab of the city picker (mainland, overseas ...): its name, whether it shows the search
 * box, and its pages of cities.
 */
public class CityFragmentModel implements Serializable {
    public String name;
    public boolean hasSearchBar = true;
    public List<CityPageModel> cityPageModels = new ArrayList<CityPageModel>();
}
