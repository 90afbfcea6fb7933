package com.lorrezo.android.o2o.reserve.model;

public class MixedReserveRet {
    public String menuRet;
    public String searchRet;
}
