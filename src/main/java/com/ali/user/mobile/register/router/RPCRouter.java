package com.ali.user.mobile.register.router;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.store.IStorageCallback;

/**
 * Hands the server's answer to a request of the registration to the register screen on top, on
 * its UI thread; an answer that no screen takes is only logged.
 */
public class RPCRouter implements IStorageCallback {

    @Override
    public void onStateChanged(final State state) {
        dispatch("RPCRouter", state);
    }

    static void dispatch(final String tag, final State state) {
        final IRouterHandler handler = RouterPages.getTopHandler();
        BaseActivity activity = handler == null ? null : handler.getActivity();
        if (activity == null || activity.isFinishing()) {
            AliUserLog.w(tag, "no register page for the state");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!handler.handleStateChange(state)) {
                    AliUserLog.d(tag, "state not handled, type:" + (state == null ? null : state.type));
                }
            }
        });
    }
}
