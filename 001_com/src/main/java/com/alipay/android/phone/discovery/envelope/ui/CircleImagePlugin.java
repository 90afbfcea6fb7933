package com.alipay.android.phone.discovery.envelope.ui;

public class CircleImagePlugin {

}
