/*
 * Posted by InitCompleteListener to run the presenter's queryCardLists on the UI thread.
 */
package com.alipay.android.phone.wallet.buscode;

final class InitCompleteRunnable implements Runnable {
    final InitCompleteListener parent;

    InitCompleteRunnable(InitCompleteListener listener) {
        this.parent = listener;
    }

    @Override
    public final void run() {
        parent.presenter.queryCardLists();
    }
}
