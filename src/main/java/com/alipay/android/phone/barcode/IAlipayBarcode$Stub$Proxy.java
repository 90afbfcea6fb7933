/*
 * Client-side proxy for IAlipayBarcode over Binder. It writes the interface token, call code and
 * map into a Parcel and sends transaction 1 to the held binder. It then rethrows any exception the
 * remote side reported and returns the reply string.
 */
package com.alipay.android.phone.barcode;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Convenience class for accessing the IAlipayBarcode interface.
 * 
 */
class IAlipayBarcode$Stub$Proxy implements IAlipayBarcode {

    private IBinder mRemote;

    IAlipayBarcode$Stub$Proxy(IBinder remote) {
        mRemote = remote;
    }

    /*
     * (non-Javadoc)
     * @see android.os.IInterface#asBinder()
     */
    public IBinder asBinder() {
        return mRemote;
    }

    @Override
    public String execBarcodeBiz(int call, Map paramMap) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken("com.alipay.android.phone.barcode.IAlipayBarcode");
            // Write order must match the stub, which checks the token, then reads the int, then a
            // HashMap.
            _data.writeInt(call);
            _data.writeMap(paramMap);
            // Code 1 equals FIRST_CALL_TRANSACTION, the stub's code for execBarcodeBiz; flags 0
            // blocks until the reply arrives.
            mRemote.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            // Both parcels return to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public String getInterfaceDescriptor() {
        return "com.alipay.android.phone.barcode.IAlipayBarcode";
    }
}
