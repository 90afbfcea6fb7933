package com.alipay.mobile.contactsapp.common.rpc.common;

public interface IJob {
}
