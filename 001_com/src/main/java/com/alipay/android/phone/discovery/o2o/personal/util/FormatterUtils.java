package com.alipay.android.phone.discovery.o2o.personal.util;

public class FormatterUtils {

}
