package com.alipay.android.phone.discovery.envelope.common.view;

public interface NumberInputFilter {

    public static class InputLimitListener {

    }

}
