/*
 * Client side of a binder interface: each method writes the interface token and its arguments into
 * a Parcel, makes a blocking transaction under a fixed code, and reads the reply in the order the
 * service wrote it. The int array is an out parameter: only its length, or -1 for null, is sent,
 * and the ints from the reply are copied back into it.
 */
package com.elterix.walletservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.hackbyte.ClassVerifier;

class IAPDUService$Stub$Proxy
  implements IAPDUService
{
  private IBinder mRemote;

  IAPDUService$Stub$Proxy(IBinder remote)
  {
    this.mRemote = remote;
    // Never runs; only keeps a reference to ClassVerifier.
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  public IBinder asBinder()
  {
    return this.mRemote;
  }

  public String getInterfaceDescriptor() {
    return "com.elterix.walletservice.IAPDUService";
  }

  public byte[] selectAid(String aid, int[] status) {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      byte[] _result = null;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IAPDUService");
        _data.writeString(aid);
        if (status == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(status.length);
        }
        // Code 2 must match the stub's selectAid code; flag 0 blocks until the reply arrives.
        this.mRemote.transact(2, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createByteArray();
        // Fills status in place; it is read after the byte array because the stub writes them in
        // that order.
        _reply.readIntArray(status);
      } finally {
        // Both parcels go back to the pool even when the call throws.
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  public byte[] apduExchange(byte[] apdu, int[] status)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();

      byte[] _result = null;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IAPDUService");
        _data.writeByteArray(apdu);
        if (status == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(status.length);
        }
        this.mRemote.transact(1, _data, _reply, 0);
        _reply.readException();
        _result = _reply.createByteArray();
        _reply.readIntArray(status);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  public void shutdown()
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IAPDUService");
        this.mRemote.transact(3, _data, _reply, 0);
        _reply.readException();
      } finally {
        _reply.recycle();
        _data.recycle();
      }
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
