package com.alipay.android.phone.discovery.o2o.search.model;

public class SearchHotwordsModel {
    public int hasMore;
    public java.util.ArrayList<com.alipay.android.phone.discovery.o2o.search.model.SearchHotword> searchHotwords;
    public com.alipay.android.phone.discovery.o2o.search.model.SearchHotword searchText;
    public String title;
}
