package com.alipay.android.phone.discovery.o2ohome.lorrezo.presenter;

public class PageWithTabsPresenter {

}
