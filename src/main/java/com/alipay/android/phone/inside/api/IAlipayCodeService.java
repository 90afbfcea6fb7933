package com.alipay.android.phone.inside.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The inside SDK's code service: a scanned code (in a bundle) is routed by the wallet.
 * Binder interface in the shape aidl gives (Stub for the service side, Proxy for callers).
 */
public interface IAlipayCodeService extends IInterface {
    Bundle processCode(Bundle code) throws RemoteException;

    abstract class Stub extends Binder implements IAlipayCodeService {
        private static final String DESCRIPTOR = "com.alipay.android.phone.inside.api.IAlipayCodeService";
        static final int TRANSACTION_processCode = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlipayCodeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlipayCodeService) {
                return (IAlipayCodeService) local;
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
                case TRANSACTION_processCode: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _code = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    Bundle _result = processCode(_code);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAlipayCodeService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle processCode(Bundle code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code != null) {
                        data.writeInt(1);
                        code.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_processCode, data, reply, 0);
                    reply.readException();
                    result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
