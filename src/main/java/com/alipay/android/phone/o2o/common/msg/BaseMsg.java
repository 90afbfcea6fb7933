package com.alipay.android.phone.o2o.common.msg;

public class BaseMsg {

}
