package com.alipay.android.phone.o2o.o2ocommon.util.monitor;

public class TouristSpmMonitor {

}
