package com.alipay.security.mobile.alipayauthenticatorservice;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface an authenticator client listens on: the authenticator service hands it
 * its result bundle and gets an int back (transaction 1 of the interface
 * "com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener").
 */
public interface IAlipayAuthenticatorListener extends IInterface {
    int callback(Bundle data) throws RemoteException;
}
