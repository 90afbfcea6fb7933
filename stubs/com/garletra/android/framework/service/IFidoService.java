/*
 * Stand-in for an outside FIDO client SDK's service interface (com.garletra.android.framework.service),
 * which no registry serves: the AIDL interface of the device's authenticator service. A command is
 * a list of JSON strings; the service appends its answer and returns a result code.
 */
package com.garletra.android.framework.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IFidoService extends IInterface {

    int processXmlCommand(List<String> xml) throws RemoteException;

    /** The binder side; the service's transaction protocol is the SDK's and is not here. */
    abstract class Stub {
        /** The service's binder as the interface (null for none). */
        public static IFidoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IFidoService.class.getName());
            return local instanceof IFidoService ? (IFidoService) local : null;
        }
    }
}
