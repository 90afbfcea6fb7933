package com.alipay.android.phone.discovery.o2o.search.model;

public class SearchQueryTip {

    public static class ReSearchTip {
        public String ml_params;
        public String query;
    }

}
