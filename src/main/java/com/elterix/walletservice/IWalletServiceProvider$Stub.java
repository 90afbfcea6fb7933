/*
 * Service side of the wallet provider interface: a concrete subclass supplies the eleven methods,
 * and onTransact turns each incoming transaction into one call. For every code it checks the
 * interface token, reads the inputs in the order the proxy wrote them, allocates an empty String
 * array of the requested size as the out parameter, calls the method, and then writes the
 * exception header, the int result and the array. asInterface returns the object directly to
 * in-process callers and returns a proxy otherwise.
 */
package com.elterix.walletservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.hackbyte.ClassVerifier;

public abstract class IWalletServiceProvider$Stub extends Binder
  implements IWalletServiceProvider
{
  /**
   * Descriptor that ties proxy and stub together; enforceInterface rejects calls whose token
   * differs.
   */
  private static final String DESCRIPTOR = "com.elterix.walletservice.IWalletServiceProvider";
  /**
   * These codes must stay in step with the numbers the proxy passes to transact; changing one side
   * alone sends calls to the wrong method.
   */
  static final int TRANSACTION_cardListQuery = 1;
  static final int TRANSACTION_cardSwitch = 2;
  static final int TRANSACTION_getSession = 3;
  static final int TRANSACTION_appletManage = 4;
  static final int TRANSACTION_cardPerso = 5;
  static final int TRANSACTION_cardTopup = 6;
  static final int TRANSACTION_cardQuery = 7;
  static final int TRANSACTION_getCplc = 8;
  static final int TRANSACTION_checkSupportStatus = 9;
  static final int TRANSACTION_isInstanceExisted = 10;
  static final int TRANSACTION_transQuerySe = 11;

  public IWalletServiceProvider$Stub()
  {
    // Registers this object so that queryLocalInterface on its own binder finds it, letting
    // asInterface skip the proxy within the same process.
    attachInterface(this, "com.elterix.walletservice.IWalletServiceProvider");
    // Never runs; only keeps a reference to ClassVerifier.
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public static IWalletServiceProvider asInterface(IBinder binder)
  {
    if (binder == null) {
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.elterix.walletservice.IWalletServiceProvider");

    // A local interface of another type, or none at all, falls through to a proxy around the raw
    // binder.
    return (iInterface != null) && ((iInterface instanceof IWalletServiceProvider)) ? (IWalletServiceProvider)iInterface : new IWalletServiceProvider$Stub$Proxy(binder);
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code) {
    // Equals IBinder.INTERFACE_TRANSACTION; the reply carries only the descriptor.
    case 1598968902:
      reply.writeString("com.elterix.walletservice.IWalletServiceProvider");
      return true;
    case 1: {
      // Throws SecurityException if the caller wrote a different interface token.
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      int _length = data.readInt();
      // Any negative length, as sent for a null array, gives null; a length of 3 gives new
      // String[3], whose null slots the implementation may fill.
      String[] _arg0 = _length >= 0 ? new String[_length] : null;
      int _result = cardListQuery(_arg0);
      // The header goes first because the proxy calls readException before it reads anything else.
      reply.writeNoException();
      reply.writeInt(_result);
      // Written after the result, matching the order in which the proxy reads them back.
      reply.writeStringArray(_arg0);
      return true;
    }
    case 2: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();
      // No out array here, so the reply carries only the result.
      int _result = cardSwitch(_arg0);
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case 3: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      // The request string is read before the length, in the order the proxy wrote them.
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = getSession(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    case 4: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = appletManage(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    case 5: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = cardPerso(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    case 6: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = cardTopup(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    case 7: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = cardQuery(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    case 8: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      // As with code 1, only a length arrives and there is no request string.
      int _length = data.readInt();
      String[] _arg0 = _length >= 0 ? new String[_length] : null;
      int _result = getCplc(_arg0);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg0);
      return true;
    }
    case 9: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      // Takes no input beyond the token.
      int _result = checkSupportStatus();
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case 10: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();
      int _result = isInstanceExisted(_arg0);
      reply.writeNoException();
      reply.writeInt(_result);
      return true;
    }
    case 11: {
      data.enforceInterface("com.elterix.walletservice.IWalletServiceProvider");
      String _arg0 = data.readString();

      int _length = data.readInt();
      String[] _arg1 = _length >= 0 ? new String[_length] : null;
      int _result = transQuerySe(_arg0, _arg1);
      reply.writeNoException();
      reply.writeInt(_result);
      reply.writeStringArray(_arg1);
      return true;
    }
    }
    // Unknown codes go to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
