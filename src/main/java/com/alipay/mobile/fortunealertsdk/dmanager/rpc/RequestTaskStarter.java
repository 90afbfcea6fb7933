/*
 * The Runnable held as each task's starter. A cancelled task gets onCancelled and is marked
 * finished without executing. Otherwise the state is set to running before execute is called.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.rpc;

final class RequestTaskStarter implements Runnable {

    final RequestTask task;

    RequestTaskStarter(RequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.cancelled.get()) {
            task.onCancelled();
            task.state.set(RequestTask.STATE_FINISHED);
        } else {
            task.state.set(RequestTask.STATE_RUNNING);
            task.execute();
        }
    }

}
