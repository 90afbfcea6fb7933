package com.alipay.mobile.beehive.imagebase.listeners;

/**
 * Failure callback shared by the mark listeners, giving a code, description and extra value.
 */
public interface IOperBaseListener {
    public void onFailed(int param, String desc, Object extParam);
}
