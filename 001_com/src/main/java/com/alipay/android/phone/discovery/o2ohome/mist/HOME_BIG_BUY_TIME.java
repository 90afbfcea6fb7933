package com.alipay.android.phone.discovery.o2ohome.mist;

public class HOME_BIG_BUY_TIME {

}
