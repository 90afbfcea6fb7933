package com.alipay.mobile.apmap;

public interface AdapterLocationSource {

    public static class OnAdapterLocationChangedListener {

    }

}
