package com.alipay.android.phone.discovery.o2ohome.lorrezo.statusbar;

public class StatusBarCompat {

}
