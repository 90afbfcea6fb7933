/*
 * Collects bit flags from separate sources and calls the listener when the OR of all added flags
 * equals the expected mask. The check runs on both addFlag and setListener, so flags may arrive
 * before or after the listener is registered.
 */
package com.alipay.android.phone.wallet.buscode.network;

/**
 * Completion gate
 * 
 */
public final class CompletionGate {
    private int expected = 0;
    private int flags = 0;
    private CompletionListener listener;

    /** An extension field */
    public Object primary;
    public Object secondary;

    public CompletionGate(int expectFlags) {
        super();
        expected = expectFlags;
    }

    private void notifyIfComplete() {
        // An expected mask of zero never completes; e.g. with expected 3, addFlag(1) then
        // addFlag(2) completes, but an extra flag 4 makes flags 7 and blocks it.
        if (listener != null && expected != 0 && expected == flags) {
            listener.onComplete();
        }
    }

    public final void addFlag(int flag) {
        flags |= flag;
        notifyIfComplete();
    }

    public final void setListener(CompletionListener listener) {
        this.listener = listener;
        notifyIfComplete();
    }

    /**
     * Completion listener, called once all expected flags are set
     * 
     */
    public interface CompletionListener {
        void onComplete();
    }
}
