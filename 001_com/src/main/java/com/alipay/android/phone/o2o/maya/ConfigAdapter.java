package com.alipay.android.phone.o2o.maya;

public interface ConfigAdapter {

    Object feedback(com.alipay.android.phone.o2o.maya.Config config, int arg1);

    Object getConfigById(String arg0, Object arg1);

    Object getConfigs(Object arg0);

    Object getConfigsByUri(String arg0, Object arg1);

    public static class Callback {

    }

}
