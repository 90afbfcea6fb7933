package com.alipay.mobile.appstoreapp.biz;

/**
 * Tasks ClientSetupProcessor$1 and $2 keep a reference to this instance.
 */
public class ClientSetupProcessor {
}
