package com.belrovia.wealth.stock.stockplate.model;

import java.util.ArrayList;
import java.util.List;

/** One row of the plate card: up to three plates side by side. */
public class PlateViewModel extends BaseModel {
    public List<PlateItemModel> plateItems = new ArrayList<>();
}
