/*
 * Defines a Binder interface through which another process asks this one to show a push
 * notification, change the launcher badge or read three notification switches, and supplies the
 * marshalling for both sides. A caller turns an IBinder into this interface with Stub.asInterface,
 * which returns the local object when it lives in the same process and a Proxy otherwise. Each
 * Proxy method writes the interface token and its arguments into a Parcel, sends a numbered
 * transaction and reads back any exception and result. Stub.onTransact reads the same fields in
 * the same order and calls the implementation, so both sides must agree on the codes 1, 2 and 3
 * and on field order.
 */
package com.alipay.mobile.rome.pushservice.direct;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushDirectMainProcess extends IInterface {

    /**
     * Post push message to be shown, the display style is taken from "push_show_style".
     *
     * Such as:
     *      Bundle data = new Bundle();
     *      data.putString("push_msg_key", msgKey);
     *      data.putString("push_show_style", "4");
     *      ......
     */
    void postNotification(Bundle notice) throws RemoteException;

    /**
     * add to the launcher badge
     */
    void addBadge(int delta) throws RemoteException;

    /**
     * get notification switchers
     * 
     * <p>
     * Array: {Receive Flag, Voice Flag, Shake Flag}
     */
    boolean[] getNotificationSwitchers() throws RemoteException;

    /**
     * Service-side base class: a subclass implements the three methods and is returned from a
     * Service's onBind. The constants give each method's transaction code, and the Proxy and
     * onTransact use literals with the same values.
     */
    public static abstract class Stub extends Binder implements IPushDirectMainProcess {
        static final int TRANSACTION_addBadge = 2;
        static final int TRANSACTION_getNotificationSwitchers = 3;
        static final int TRANSACTION_postNotification = 1;

        private static class Proxy implements IPushDirectMainProcess {
            /**
             * The remote binder that every call is sent through, held for the Proxy's lifetime.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void addBadge(int delta) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the receiving Stub's enforceInterface reject parcels meant
                    // for another interface.
                    _data.writeInterfaceToken("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    _data.writeInt(delta);
                    // Flags 0 makes this a two-way call that blocks until the other process
                    // replies.
                    this.mRemote.transact(2, _data, _reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool whether or not transact threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return "com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess";
            }

            public boolean[] getNotificationSwitchers() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Reads the array the Stub wrote after writeNoException; a null array written
                    // by the service comes back as null.
                    return _reply.createBooleanArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void postNotification(Bundle notice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    // A leading int marks presence: 1 followed by the Bundle, or 0 for null, so
                    // onTransact can pass a null Bundle through unchanged.
                    if (notice != null) {
                        _data.writeInt(1);
                        notice.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it for
            // same-process callers.
            attachInterface(this, "com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
        }

        public static IPushDirectMainProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
            // When no local object is found under this descriptor, the binder belongs to another
            // process, so calls are wrapped in a Proxy.
            if (iin == null || !(iin instanceof IPushDirectMainProcess)) {
                return new Proxy(obj);
            }
            return (IPushDirectMainProcess) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread of the serving process. Each case must read fields in exactly
         * the order its Proxy method wrote them, and returning true reports the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Bundle _arg0 = null;
            boolean[] _result;
            switch (code) {
                case 1:
                    data.enforceInterface("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    postNotification(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    addBadge(data.readInt());
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    _result = getNotificationSwitchers();
                    // The success marker must come before the array, because the Proxy calls
                    // readException before createBooleanArray.
                    reply.writeNoException();
                    reply.writeBooleanArray(_result);
                    return true;
                // Answers a query for the interface descriptor by writing it back as a string.
                case 1598968902:
                    reply.writeString("com.alipay.mobile.rome.pushservice.direct.IPushDirectMainProcess");
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
