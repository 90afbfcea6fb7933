package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.callback.SyncRequestCallback;

import java.util.List;

/**
 * The dynamic release service's request interface (the service runs in the tools process): a
 * caller asks for bundles by name and hears the progress on its callback. A binder interface, as
 * the aidl tool writes one.
 */
public interface IDynamicReleaseRequestService extends IInterface {

    void requireBundles(List<String> bundleNames, SyncRequestCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDynamicReleaseRequestService {
        private static final String DESCRIPTOR = "com.alipay.android.phone.mobilecommon.dynamicrelease.IDynamicReleaseRequestService";
        static final int TRANSACTION_requireBundles = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDynamicReleaseRequestService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDynamicReleaseRequestService) {
                return (IDynamicReleaseRequestService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A request from another process carries the callback's binder; its reports then go back
         * through that binder (requireBundles(List, IDynamicReleaseCallback)).
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_requireBundles) {
                data.enforceInterface(DESCRIPTOR);
                List<String> bundleNames = data.createStringArrayList();
                requireBundles(bundleNames, IDynamicReleaseCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** A request whose callback lives in another process. */
        protected abstract void requireBundles(List<String> bundleNames, IDynamicReleaseCallback callback) throws RemoteException;

        @Override
        public void requireBundles(List<String> bundleNames, SyncRequestCallback callback) throws RemoteException {
            requireBundles(bundleNames, (IDynamicReleaseCallback) callback);
        }

        private static class Proxy implements IDynamicReleaseRequestService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requireBundles(List<String> bundleNames, SyncRequestCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(bundleNames);
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(TRANSACTION_requireBundles, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
