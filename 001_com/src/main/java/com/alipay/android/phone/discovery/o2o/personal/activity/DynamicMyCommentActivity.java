package com.alipay.android.phone.discovery.o2o.personal.activity;

public class DynamicMyCommentActivity {

}
