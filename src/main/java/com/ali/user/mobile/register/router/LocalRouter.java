package com.ali.user.mobile.register.router;

import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.store.IStorageCallback;

/**
 * Hands a step of the registration made on the device to the register screen on top, on its UI
 * thread.
 */
public class LocalRouter implements IStorageCallback {

    @Override
    public void onStateChanged(final State state) {
        RPCRouter.dispatch("LocalRouter", state);
    }
}
