package com.alipay.android.phone.discovery.o2ohome.lorrezo.model;

public class RouteMsgFollow {

}
