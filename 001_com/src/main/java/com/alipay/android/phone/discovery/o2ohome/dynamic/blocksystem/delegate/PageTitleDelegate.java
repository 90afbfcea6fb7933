package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

public class PageTitleDelegate {

}
