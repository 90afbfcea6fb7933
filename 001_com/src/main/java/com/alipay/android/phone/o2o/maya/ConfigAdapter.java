package com.alipay.android.phone.o2o.maya;

public interface ConfigAdapter {

    public static class Callback {

    }

}
