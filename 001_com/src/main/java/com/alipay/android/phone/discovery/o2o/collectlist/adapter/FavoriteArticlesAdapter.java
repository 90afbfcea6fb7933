package com.alipay.android.phone.discovery.o2o.collectlist.adapter;

public class FavoriteArticlesAdapter {

}
