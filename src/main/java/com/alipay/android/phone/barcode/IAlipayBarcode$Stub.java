package com.alipay.android.phone.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;

public abstract class IAlipayBarcode$Stub extends Binder implements IAlipayBarcode {
	/**
	 * descripter. (value is "com.alipay.android.phone.barcode.IAlipayBarcode")
	 */
	private static final String DESCRIPTOR = "com.alipay.android.phone.barcode.IAlipayBarcode";

	
	/**
	 *  Construct the stub at attach it to the interface.
	 */
	public IAlipayBarcode$Stub(){
		// Registering under DESCRIPTOR lets queryLocalInterface in asInterface hand back this
		// object to callers in the same process.
		this.attachInterface(this, DESCRIPTOR);
		
	}

	/**
	 * Cast an IBinder object into an com.alipay.android.phone.barcode.IAlipayBarcode interface,
	 * generating a proxy if needed.
	 * 
	 * @param obj
	 *            universal binder IPC interface
	 * @return target service interface
	 */
	public static IAlipayBarcode asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		// In the same process this yields the stub itself, so calls skip parceling. Across
		// processes it is null and a Proxy wraps the binder.
		IInterface iin = (IInterface) obj
				.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IAlipayBarcode))) {
			return ((IAlipayBarcode) iin);
		}
		return new IAlipayBarcode$Stub$Proxy(obj);
	}

	/**
	 * @return binder object.
	 */
	public IBinder asBinder() {
		return this;
	}

	/**
	 * The proxy writes the literal 1 as its transaction code, so the two must stay equal.
	 */
	static final int TRANSACTION_execBarcodeBiz = (IBinder.FIRST_CALL_TRANSACTION + 0);


	/*
	 * (non-Javadoc)
	 * @see android.os.Binder#onTransact(int, android.os.Parcel, android.os.Parcel, int)
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_execBarcodeBiz: {
			// Reads must mirror the proxy's write order: token, then int, then map.
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			HashMap _arg1;
			// The stub's class loader is used to rebuild the map's values.
			_arg1 = data.readHashMap(this.getClass().getClassLoader());
			String _result = this.execBarcodeBiz(_arg0, _arg1);
			// This has to come before the result, because the proxy calls readException before
			// readString.
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
