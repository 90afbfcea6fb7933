/*
 * Stand-in for a security app's contacts-guard service interface (com.qihoo360.contacts.service,
 * an AIDL interface of another vendor's app), which no registry serves. Only the binder-to-
 * interface conversion that the app's connection calls is here; the remote methods are the
 * vendor's and are not.
 */
package com.qihoo360.contacts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ITxlUiService extends IInterface {

    abstract class Stub extends Binder implements ITxlUiService {

        private static final String DESCRIPTOR = "com.qihoo360.contacts.service.ITxlUiService";

        /** The local object if the binder lives in this process, else a proxy; null for null. */
        public static ITxlUiService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITxlUiService) {
                return (ITxlUiService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements ITxlUiService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
