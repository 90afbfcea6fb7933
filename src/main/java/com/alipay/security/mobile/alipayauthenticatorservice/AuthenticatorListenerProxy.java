/*
 * Client side of a Binder interface: each callback call packs a Bundle into a Parcel, sends it
 * synchronously to the remote object and returns the int that the remote side writes back.
 */
package com.alipay.security.mobile.alipayauthenticatorservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class AuthenticatorListenerProxy implements IAlipayAuthenticatorListener {
    private IBinder mRemote;

    AuthenticatorListenerProxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public int callback(Bundle data) throws RemoteException {
        Parcel inputReply = Parcel.obtain();
        Parcel outputReply = Parcel.obtain();
        int ret = -1;
        try {
            // The token must equal the descriptor the receiving stub checks, which is the same
            // string getInterfaceDescriptor returns.
            inputReply.writeInterfaceToken("com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener");
            // The leading int tells the receiver whether a Bundle follows: 1 is followed by the
            // bundle's contents, and 0 means null.
            if (data != null) {
                inputReply.writeInt(1);
                data.writeToParcel(inputReply, 0);
            } else {
                inputReply.writeInt(0);
            }
            this.mRemote.transact(1, inputReply, outputReply, 0);
            // Rethrows any exception the remote side wrote into the reply, before the result int
            // is read.
            outputReply.readException();
            ret = outputReply.readInt();
            return ret;
        } finally {
            outputReply.recycle();
            inputReply.recycle();
        }
    }

    public String getInterfaceDescriptor() {
        return "com.alipay.security.mobile.alipayauthenticatorservice.IAlipayAuthenticatorListener";
    }
}
