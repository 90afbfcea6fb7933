package com.alipay.android.phone.inside.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The wallet's entry for inside SDK callers: hands out the binder of a named service.
 * Binder interface in the shape aidl gives (Stub for the service side, Proxy for callers).
 */
public interface IAlipayInsideService extends IInterface {
    IBinder queryBinderService(String serviceName, int version, Bundle params) throws RemoteException;

    abstract class Stub extends Binder implements IAlipayInsideService {
        private static final String DESCRIPTOR = "com.alipay.android.phone.inside.api.IAlipayInsideService";
        static final int TRANSACTION_queryBinderService = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlipayInsideService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlipayInsideService) {
                return (IAlipayInsideService) local;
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
                case TRANSACTION_queryBinderService: {
                    data.enforceInterface(DESCRIPTOR);
                    String _serviceName = data.readString();
                    int _version = data.readInt();
                    Bundle _params = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IBinder _result = queryBinderService(_serviceName, _version, _params);
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAlipayInsideService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public IBinder queryBinderService(String serviceName, int version, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(serviceName);
                    data.writeInt(version);
                    if (params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_queryBinderService, data, reply, 0);
                    reply.readException();
                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
