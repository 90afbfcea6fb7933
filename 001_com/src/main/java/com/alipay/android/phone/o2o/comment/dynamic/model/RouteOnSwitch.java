package com.alipay.android.phone.o2o.comment.dynamic.model;

public class RouteOnSwitch {

}
