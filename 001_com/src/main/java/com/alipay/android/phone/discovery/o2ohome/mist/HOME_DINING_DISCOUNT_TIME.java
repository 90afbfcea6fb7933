package com.alipay.android.phone.discovery.o2ohome.mist;

public class HOME_DINING_DISCOUNT_TIME {

}
