package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util;

public class DividerChecker {

}
