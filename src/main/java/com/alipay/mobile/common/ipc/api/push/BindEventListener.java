package com.alipay.mobile.common.ipc.api.push;

/**
 * Told when the link to the push process's service comes up or goes.
 */
public interface BindEventListener {
    void binded();

    void unBinde();
}
