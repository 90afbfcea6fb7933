package com.alipay.mobile.redenvelope.proguard.rpc;

/** The UI-thread start of an RpcTask: its run callback's before. */
public final class BeforeRunRunnable implements Runnable {

    final RpcTask<?, ?> task;

    public BeforeRunRunnable(RpcTask<?, ?> task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.runCallback != null) {
            task.runCallback.before();
        }
    }
}
