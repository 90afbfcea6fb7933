package com.ali.user.mobile.register.store;

import android.os.Bundle;

import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.register.model.SimpleRequest;
import com.ali.user.mobile.register.model.State;
import com.ali.user.mobile.register.model.StateUtils;
import com.alipay.mobile.common.rpc.RpcException;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * The registration's one state and the actions that change it: a step on the device
 * (updateStateLocally) goes to the local callback, a request to the server (fetchRemoteState)
 * to the remote one with the answer. The account and token are kept (StateUtils) so that a
 * registration can be taken up again.
 *
 * The register gateway can't be had: a request gets no answer but the failure of the call on
 * the client's side (as without network), given in the state to the remote callback.
 */
public class ActionCenter {

    private static final String TAG = "Reg_ActionCenter";

    /** Code of a call that failed on the client's side: the register server can't be reached. */
    private static final int CODE_NO_SERVER = 2;

    private State state = new State();
    private IStorageCallback localCallback;
    private IStorageCallback remoteCallback;

    public void setLocalCallback(IStorageCallback callback) {
        this.localCallback = callback;
    }

    public void setRemoteCallback(IStorageCallback callback) {
        this.remoteCallback = callback;
    }

    public synchronized State getState() {
        return state;
    }

    /** Takes up a kept registration. */
    public synchronized void initState(State state) {
        this.state = state == null ? new State() : state;
    }

    public synchronized void updateAccount(Account account) {
        state.setAccount(account);
        StateUtils.toSp(state);
    }

    public void updateAccount(String countryCode, String phone, String countryName, String source) {
        Account account = new Account(countryCode, phone, countryName);
        account.setSource(source);
        updateAccount(account);
    }

    /** Forgets the latest answer and the token; the account too when clearAccount. */
    public synchronized void resetState(boolean clearAccount) {
        Account account = state.getAccount();
        state = new State();
        if (!clearAccount) {
            state.setAccount(account);
        }
        StateUtils.toSp(state);
    }

    /** A step made on the device ("ms": an sms code was read ...), with its data. */
    public void updateStateLocally(String action, Bundle data) {
        State current;
        synchronized (this) {
            state.type = State.TYPE_LOCAL;
            state.action = action;
            state.data = data;
            current = state;
        }
        if (localCallback != null) {
            localCallback.onStateChanged(current);
        }
    }

    /** Asks the server; the answer goes to the remote callback off the UI thread. */
    public void fetchRemoteState(final SimpleRequest request) {
        final RpcException exception = new RpcException(CODE_NO_SERVER, "register gateway not available");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                State current = new State();
                synchronized (ActionCenter.this) {
                    state.type = State.TYPE_REMOTE;
                    state.res = null;
                    state.exception = exception;
                    current.type = state.type;
                    current.token = state.token;
                    current.action = state.action;
                    current.data = state.data;
                    current.res = state.res;
                    current.exception = state.exception;
                    current.setAccount(state.getAccount());
                }
                AliUserLog.d(TAG, "fetchRemoteState, scene:" + (request == null ? null : request.scene));
                if (remoteCallback != null) {
                    remoteCallback.onStateChanged(current);
                }
            }
        });
    }
}
