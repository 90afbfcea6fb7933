/*
 * Defines a Binder IPC contract with a single call, dataExport, which sends a string and gets a
 * byte array back. Stub is the service side, and a service implements dataExport by subclassing
 * it. asInterface gives callers either the local Stub itself or a Proxy that marshals calls across
 * processes. Proxy writes the interface token and then the string. Stub.onTransact checks the
 * token and reads the string in that same order, so both sides must keep this layout and the
 * transaction code in step.
 */
package com.alipay.mobile.base.datatransfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataExportService extends IInterface {
	public byte[] dataExport(String service) throws RemoteException;

	public static abstract class Stub extends Binder implements
			IDataExportService {
		private static final java.lang.String DESCRIPTOR = "com.alipay.mobile.base.datatransfer.IDataExportService";
		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registering the descriptor here is what lets queryLocalInterface in asInterface find
			// this object when caller and service share a process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IDataExportService
		 * interface, generating a proxy if needed.
		 */
		public static IDataExportService asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			// This is non-null only for a binder living in this process, so same-process calls
			// skip parceling entirely.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDataExportService) {
				return (IDataExportService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IDataExportService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public byte[] dataExport(String service) throws RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				byte[] _result;
				try {
					// The token goes first because enforceInterface in onTransact rejects a parcel
					// whose token does not match.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(service);
					mRemote.transact(Stub.TRANSACTION_dataExport, _data, _reply, 0);
					// This rethrows any exception the service side wrote, and it must come before
					// the result is read.
					_reply.readException();
					_result = _reply.createByteArray();
				} finally {
					// Both parcels are recycled even when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * Both Proxy and onTransact use this code, so they agree on which call a transaction
		 * carries.
		 */
		static final int TRANSACTION_dataExport = (IBinder.FIRST_CALL_TRANSACTION + 0);

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers descriptor queries made on the binder.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_dataExport: {
				data.enforceInterface(DESCRIPTOR);
				byte[] _result = this.dataExport(data.readString());
				reply.writeNoException();
				reply.writeByteArray(_result);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
