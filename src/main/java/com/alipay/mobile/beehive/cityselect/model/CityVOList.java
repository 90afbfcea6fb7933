package com.alipay.mobile.beehive.cityselect.model;

import java.io.Serializable;
import java.util.List;

/** A stored list of cities (the cities the user chose before, latest first). */
public class CityVOList implements Serializable {
    public List<CityVO> cityList;
}
