package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback the dynamic release service (in its own process) reports a request's progress to:
 * each bundle's download steps (with whether the bundle is applied at once), then the end
 * (whether the program must restart) or an error with its code. A binder interface, as the aidl
 * tool writes one.
 */
public interface IDynamicReleaseCallback extends IInterface {

    void onPreDownload(String bundleName, boolean autoApply) throws RemoteException;

    void onDownloadProgressUpdate(String bundleName, double progress, boolean autoApply) throws RemoteException;

    void onPostDownload(String bundleName, boolean autoApply) throws RemoteException;

    void onDownloadFailed(String bundleName, int code, String message, boolean autoApply) throws RemoteException;

    void onDownloadCancelled(String bundleName, boolean autoApply) throws RemoteException;

    void onFinish(boolean needRestart) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IDynamicReleaseCallback {
        private static final String DESCRIPTOR = "com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback";
        static final int TRANSACTION_onPreDownload = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDownloadProgressUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPostDownload = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDownloadFailed = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onDownloadCancelled = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDynamicReleaseCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDynamicReleaseCallback) {
                return (IDynamicReleaseCallback) local;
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
            if (code < TRANSACTION_onPreDownload || code > TRANSACTION_onError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onPreDownload:
                    onPreDownload(data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_onDownloadProgressUpdate:
                    onDownloadProgressUpdate(data.readString(), data.readDouble(), data.readInt() != 0);
                    break;
                case TRANSACTION_onPostDownload:
                    onPostDownload(data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_onDownloadFailed:
                    onDownloadFailed(data.readString(), data.readInt(), data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_onDownloadCancelled:
                    onDownloadCancelled(data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_onFinish:
                    onFinish(data.readInt() != 0);
                    break;
                default:
                    onError(data.readInt(), data.readString());
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IDynamicReleaseCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onPreDownload(String bundleName, boolean autoApply) throws RemoteException {
                Parcel data = start();
                data.writeString(bundleName);
                data.writeInt(autoApply ? 1 : 0);
                call(TRANSACTION_onPreDownload, data);
            }

            @Override
            public void onDownloadProgressUpdate(String bundleName, double progress, boolean autoApply) throws RemoteException {
                Parcel data = start();
                data.writeString(bundleName);
                data.writeDouble(progress);
                data.writeInt(autoApply ? 1 : 0);
                call(TRANSACTION_onDownloadProgressUpdate, data);
            }

            @Override
            public void onPostDownload(String bundleName, boolean autoApply) throws RemoteException {
                Parcel data = start();
                data.writeString(bundleName);
                data.writeInt(autoApply ? 1 : 0);
                call(TRANSACTION_onPostDownload, data);
            }

            @Override
            public void onDownloadFailed(String bundleName, int code, String message, boolean autoApply) throws RemoteException {
                Parcel data = start();
                data.writeString(bundleName);
                data.writeInt(code);
                data.writeString(message);
                data.writeInt(autoApply ? 1 : 0);
                call(TRANSACTION_onDownloadFailed, data);
            }

            @Override
            public void onDownloadCancelled(String bundleName, boolean autoApply) throws RemoteException {
                Parcel data = start();
                data.writeString(bundleName);
                data.writeInt(autoApply ? 1 : 0);
                call(TRANSACTION_onDownloadCancelled, data);
            }

            @Override
            public void onFinish(boolean needRestart) throws RemoteException {
                Parcel data = start();
                data.writeInt(needRestart ? 1 : 0);
                call(TRANSACTION_onFinish, data);
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel data = start();
                data.writeInt(code);
                data.writeString(message);
                call(TRANSACTION_onError, data);
            }
        }
    }
}
