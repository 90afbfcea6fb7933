package com.alipay.android.phone.o2o.lifecircle.search.result;

public class SearchResultActivity {

}
