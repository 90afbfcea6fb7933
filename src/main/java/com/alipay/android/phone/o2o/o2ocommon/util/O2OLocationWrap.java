package com.alipay.android.phone.o2o.o2ocommon.util;

public class O2OLocationWrap {

    public static class O2oLocation {
        public String latitude;
        public String longitude;
    }

}
