package com.alipay.android.phone.discovery.o2o.collectlist.activity;

public class CollectListActivity {

}
