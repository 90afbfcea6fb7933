package com.ali.user.mobile.register.model;

import android.text.TextUtils;

import com.ali.user.mobile.register.Account;
import com.ali.user.mobile.rpc.vo.mobilegw.register.RegMixRes;
import com.alipay.mobile.common.rpc.RpcException;

import java.io.Serializable;

/**
 * Where a registration stands: the account it goes on with, the register token the server gave,
 * and the latest change (type: TYPE_REMOTE for the server's answer to a request, with its
 * response or the exception of the call; TYPE_LOCAL for a step made on the device, with its
 * action and data).
 */
public class State implements Serializable {

    /** The server answered a request (res), or the request failed (exception). */
    public static final int TYPE_REMOTE = -2;
    /** A step made on the device (action, data). */
    public static final int TYPE_LOCAL = -1;

    public int type;
    public String token;
    public RegMixRes res;
    public transient RpcException exception;
    public String action;
    public transient android.os.Bundle data;

    private Account account;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /** No registration has started: no account and no token. */
    public boolean isEmpty() {
        return account == null && TextUtils.isEmpty(token);
    }

    /** The account can be registered with: it has a number. */
    public boolean accountEnable() {
        return account != null && !TextUtils.isEmpty(account.getAccount());
    }
}
