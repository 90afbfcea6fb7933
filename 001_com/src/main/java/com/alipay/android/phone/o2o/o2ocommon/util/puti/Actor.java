package com.alipay.android.phone.o2o.o2ocommon.util.puti;

public class Actor {

}
