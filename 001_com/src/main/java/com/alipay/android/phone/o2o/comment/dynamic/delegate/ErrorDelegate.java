package com.alipay.android.phone.o2o.comment.dynamic.delegate;

public class ErrorDelegate {

}
