package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a city picker page: its title, its kind (0 a grid of cities such as history or
 * hot cities, 1 the located city, 2 the full list by letter, 3 links: entries that open their url),
 * whether the search box covers it, and its cities.
 */
public class CityTabModel implements Serializable {
    public String name;
    public int type;
    public boolean needSearch = true;
    public List<CityVO> cityVOs;
}
