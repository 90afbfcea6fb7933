package com.alipay.android.phone.wallet.inwallet.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Requests of the stand-alone pay code process to the wallet (an ACTION_KEY and its values).
 * Binder interface in the shape aidl gives (Stub for the service side, Proxy for callers).
 */
public interface IStandAloneInterface extends IInterface {
    String request(Bundle request) throws RemoteException;
    void registerCallback(IStandAloneServiceCallBack callback) throws RemoteException;
    void unregisterCallback(IStandAloneServiceCallBack callback) throws RemoteException;

    abstract class Stub extends Binder implements IStandAloneInterface {
        private static final String DESCRIPTOR = "com.alipay.android.phone.wallet.inwallet.aidl.IStandAloneInterface";
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IStandAloneInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStandAloneInterface) {
                return (IStandAloneInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    String _result = request(_request);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IStandAloneServiceCallBack _callback = IStandAloneServiceCallBack.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    IStandAloneServiceCallBack _callback = IStandAloneServiceCallBack.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStandAloneInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String request(Bundle request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_request, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void registerCallback(IStandAloneServiceCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IStandAloneServiceCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
