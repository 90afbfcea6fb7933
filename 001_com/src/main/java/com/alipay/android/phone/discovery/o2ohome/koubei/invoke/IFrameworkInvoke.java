package com.alipay.android.phone.discovery.o2ohome.koubei.invoke;

public interface IFrameworkInvoke {

}
