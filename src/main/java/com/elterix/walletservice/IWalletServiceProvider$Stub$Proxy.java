/*
 * Client side of the wallet provider binder interface. Each method writes the interface token and
 * its inputs, makes a blocking transaction under one of the codes 1 to 11, and reads an int
 * result; methods that take a String array then copy the returned strings into that array in
 * place. The codes and the order of reads must match IWalletServiceProvider$Stub exactly, or
 * replies are misread. Remote failures surface as unchecked throws through rethrow.
 */
package com.elterix.walletservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.hackbyte.ClassVerifier;

class IWalletServiceProvider$Stub$Proxy
  implements IWalletServiceProvider
{
  /**
   * Remote binder that every transaction goes through; asBinder returns it unchanged.
   */
  private IBinder mRemote;

  IWalletServiceProvider$Stub$Proxy(IBinder remote)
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
    return "com.elterix.walletservice.IWalletServiceProvider";
  }

  /**
   * Only the length of response is sent, or -1 when it is null, so the service knows what size of
   * array to fill; no input string travels with this call.
   */
  public int cardListQuery(String[] response) {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      // Assigned only inside the try; if transact or a read throws, the method never reaches the
      // return.
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        // Code 1 selects cardListQuery in the stub; flag 0 means the thread waits for the reply.
        this.mRemote.transact(1, _data, _reply, 0);
        // Throws here if the service reported an exception, before any result is read.
        _reply.readException();
        _result = _reply.readInt();
        // The strings follow the int result in the reply, so this read must come second.
        _reply.readStringArray(response);
      } finally {
        // Recycling in finally returns both parcels to the pool even when transact or a read
        // throws.
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Has no out array, so only the int result comes back.
   */
  public int cardSwitch(String request) {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        this.mRemote.transact(2, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * The request string is written before the array length, matching the order in which the stub
   * reads them; the reply gives an int and then the strings.
   */
  public int getSession(String request, String[] response) {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(3, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Same wire layout as getSession under code 4; a response of length 2, for example, sends 2 and
   * gets two strings written into response[0] and response[1].
   */
  public int appletManage(String request, String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(4, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Same wire layout as getSession, under code 5.
   */
  public int cardPerso(String request, String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(5, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Same wire layout as getSession, under code 6.
   */
  public int cardTopup(String request, String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(6, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Same wire layout as getSession, under code 7.
   */
  public int cardQuery(String request, String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(7, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Like cardListQuery, only the response length is sent, here under code 8.
   */
  public int getCplc(String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(8, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Sends only the token and reads back a single int under code 9.
   */
  public int checkSupportStatus()
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        this.mRemote.transact(9, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Sends one string and reads one int under code 10; no array is involved.
   */
  public int isInstanceExisted(String request)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        this.mRemote.transact(10, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  /**
   * Same wire layout as getSession, under code 11.
   */
  public int transQuerySe(String request, String[] response)
  {
    try
    {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      int _result;
      try
      {
        _data.writeInterfaceToken("com.elterix.walletservice.IWalletServiceProvider");
        _data.writeString(request);
        if (response == null)
          _data.writeInt(-1);
        else {
          _data.writeInt(response.length);
        }
        this.mRemote.transact(11, _data, _reply, 0);
        _reply.readException();
        _result = _reply.readInt();
        _reply.readStringArray(response);
      } finally {
        _reply.recycle();
        _data.recycle();
      }
      return _result;
    } catch (RemoteException e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
