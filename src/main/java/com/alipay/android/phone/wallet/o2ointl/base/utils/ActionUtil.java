package com.alipay.android.phone.wallet.o2ointl.base.utils;

/** Work handed to a page to run on its main thread. */
public class ActionUtil {

    public interface Action {
        void doAction();
    }
}
