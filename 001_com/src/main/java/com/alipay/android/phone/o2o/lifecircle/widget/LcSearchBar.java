package com.alipay.android.phone.o2o.lifecircle.widget;

public class LcSearchBar {
    private Object searchInputEdit;

    public Object getSearchInputEdit() {
        return searchInputEdit;
    }
}
