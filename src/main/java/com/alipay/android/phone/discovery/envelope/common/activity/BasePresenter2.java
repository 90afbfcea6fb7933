package com.alipay.android.phone.discovery.envelope.common.activity;

public class BasePresenter2 {

}
