/*
 * Client-side proxy that asInterface returns when the binder lives in another process. It writes
 * the descriptor, interface id and params map into a Parcel and makes a synchronous call. It then
 * reads back the result string.
 */
package com.alipay.android.phone.easybarcode;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

class IAlipayEasyBarcode$Stub$Proxy implements IAlipayEasyBarcode {
    private IBinder mRemote;

    IAlipayEasyBarcode$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    public IBinder asBinder() {
        return mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.alipay.android.phone.easybarcode.IAlipayEasyBarcode";
    }

    @Override
    public String execEasyBarcodeBiz(int interfaceId, Map params) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
            // Written in the order onTransact reads them: descriptor token, interfaceId, then the
            // map.
            data.writeInterfaceToken("com.alipay.android.phone.easybarcode.IAlipayEasyBarcode");
            data.writeInt(interfaceId);
            data.writeMap(params);
            // Flags 0 makes a blocking two-way call that waits for the reply.
            mRemote.transact(IAlipayEasyBarcode$Stub.TRANSACTION_execEasyBarcodeBiz, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
}
