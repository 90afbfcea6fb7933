package com.alipay.mobile.group.util;

public interface LinkSpan {
    Object ClickListener = null;
}
