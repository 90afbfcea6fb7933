/*
 * Service side of the same interface: a concrete subclass implements the three methods, and
 * onTransact decodes each incoming transaction by code, checks the token, calls the matching
 * method, and writes the result and then the filled int array, in the order the proxy reads them.
 * asInterface gives in-process callers a direct reference and gives other callers a proxy.
 */
package com.elterix.walletservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract class IAPDUService$Stub extends Binder
  implements IAPDUService
{
  private static final String DESCRIPTOR = "com.elterix.walletservice.IAPDUService";
  static final int TRANSACTION_selectAid = 2;
  static final int TRANSACTION_apduExchange = 1;
  static final int TRANSACTION_shutdown = 3;

  public IAPDUService$Stub()
  {
    // Registering this object lets queryLocalInterface on the same binder return it, which
    // asInterface relies on.
    attachInterface(this, "com.elterix.walletservice.IAPDUService");
    // Never runs; only keeps a reference to ClassVerifier.
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public static IAPDUService asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.elterix.walletservice.IAPDUService");

    // In-process callers get the object itself and skip parceling; anything else, including a
    // local object of another type, is wrapped in a proxy.
    return (iInterface != null) && ((iInterface instanceof IAPDUService)) ? (IAPDUService)iInterface : new IAPDUService$Stub$Proxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code) {
    // Equals IBinder.INTERFACE_TRANSACTION and answers a request for the descriptor.
    case 1598968902:
      reply.writeString("com.elterix.walletservice.IAPDUService");
      return true;
    case 1: {
      data.enforceInterface("com.elterix.walletservice.IAPDUService");
      byte[] _arg0 = data.createByteArray();

      int _length = data.readInt();

      // Any negative length gives null; a length of 4, for example, gives a zeroed int[4] that the
      // implementation may fill.
      int[] _arg1 = _length >= 0 ? new int[_length] : null;

      byte[] _result = apduExchange(_arg0, _arg1);
      reply.writeNoException();
      reply.writeByteArray(_result);
      reply.writeIntArray(_arg1);
      return true;
    }
    case 2: {
      data.enforceInterface("com.elterix.walletservice.IAPDUService");
      String _arg0 = data.readString();

      int _length = data.readInt();

      int[] _arg1 = _length >= 0 ? new int[_length] : null;

      byte[] _result = selectAid(_arg0, _arg1);
      reply.writeNoException();
      reply.writeByteArray(_result);
      reply.writeIntArray(_arg1);
      return true;
    }
    case 3:
      data.enforceInterface("com.elterix.walletservice.IAPDUService");
      shutdown();
      reply.writeNoException();
      return true;
    }
    return super.onTransact(code, data, reply, flags);
  }
}
