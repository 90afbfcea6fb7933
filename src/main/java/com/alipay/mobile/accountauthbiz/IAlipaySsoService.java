/*
 * Defines a two-call Binder contract: one call returns a parcelable SSO info object, the other an
 * int version. A server subclasses Stub, whose onTransact unmarshals each code, calls the method
 * and writes the reply; clients pass a received IBinder to asInterface and get the local object or
 * a Proxy that marshals the call. Both sides must agree on the descriptor, on codes 1 and 2, and
 * on the presence flag written before the info.
 */
package com.alipay.mobile.accountauthbiz;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlipaySsoService extends IInterface
{
	public AlipaySsoInfo getAlipaySsoInfo() throws RemoteException;

	public int getAlipaySsoVersion() throws RemoteException;

	public static abstract class Stub extends Binder implements IAlipaySsoService
	{
		/**
		 * Proxy passes the same literals 2 and 1 to transact, so a change here must be mirrored
		 * there.
		 */
		static final int TRANSACTION_getAlipaySsoInfo = 2;
		static final int TRANSACTION_getAlipaySsoVersion = 1;

		public Stub() {
			attachInterface(this, "com.alipay.mobile.accountauthbiz.IAlipaySsoService");
		}

		/**
		 * A null binder gives null; a binder in this process gives its Stub directly; any other
		 * binder gets a new Proxy.
		 */
		public static IAlipaySsoService asInterface(IBinder binder)
		{
			if (binder == null) {
				return null;
			}
			IInterface localInterface = binder.queryLocalInterface("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
			if ((localInterface != null) && ((localInterface instanceof IAlipaySsoService))) {
				return (IAlipaySsoService)localInterface;
			}
			return new Proxy(binder);
		}

		public IBinder asBinder()
		{
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			boolean result = true;
			switch (code)
			{
				default:
					result = super.onTransact(code, data, reply, flags);
					break;
				case 1598968902:
					reply.writeString("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
					break;
				case 1:
					// Rejects the call unless the sender first wrote the matching token, as Proxy
					// does.
					data.enforceInterface("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
					int version = getAlipaySsoVersion();
					reply.writeNoException();
					reply.writeInt(version);
					break;
				case  2:
					data.enforceInterface("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
					AlipaySsoInfo ssoInfo = getAlipaySsoInfo();
					reply.writeNoException();
					// Writes flag 1 then the object, or 0 for null; Proxy reads the flag to build
					// an AlipaySsoInfo or return null.
					if (ssoInfo != null)
					{
						reply.writeInt(1);
						ssoInfo.writeToParcel(reply, 1);
					}
					else
					{
						reply.writeInt(0);
					}
					break;
			}
			return result;
		}

		private static class Proxy implements IAlipaySsoService {
			private IBinder remote;

			Proxy(IBinder binder) {
				this.remote = binder;
			}

			public IBinder asBinder()
			{
				return this.remote;
			}

			public AlipaySsoInfo getAlipaySsoInfo()
					throws RemoteException
			{
				// Pooled parcels are recycled in finally, even when transact or readException
				// throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					AlipaySsoInfo ssoInfo = reply.readInt() != 0 ? (AlipaySsoInfo)AlipaySsoInfo.CREATOR.createFromParcel(reply) : null;
					return ssoInfo;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor()
			{
				return "com.alipay.mobile.accountauthbiz.IAlipaySsoService";
			}

			public int getAlipaySsoVersion()
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.alipay.mobile.accountauthbiz.IAlipaySsoService");
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					int version = reply.readInt();
					return version;
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
