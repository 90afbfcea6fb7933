package com.alipay.android.phone.discovery.o2ohome.mvp.view;

public class TabBadgeViewDelegate {

}
