/*
 * A Binder interface with a single call, doKillSelf, that returns a boolean. Stub is the receiving
 * side: it registers itself under the descriptor string and turns transaction 1 into a call to
 * doKillSelf. asInterface returns the Stub itself when the binder is local. Otherwise it wraps the
 * binder in a Proxy that writes the descriptor, sends the transaction and reads back one int as
 * the result.
 */
package com.alipay.mobile.clean;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICleanService extends IInterface {

	public abstract class Stub extends Binder implements ICleanService {

        static final int TRANSACTION_doKillSelf = 0x00000001;

		public Stub() {
			this.attachInterface(this, "com.alipay.mobile.clean.ICleanService");
		}

        public static ICleanService asInterface(IBinder iBinder) {
            ICleanService asInterface = null;
            // A null binder gives null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder
                    .queryLocalInterface("com.alipay.mobile.clean.ICleanService");
            if (queryLocalInterface != null && queryLocalInterface instanceof ICleanService) {
                asInterface = (ICleanService) queryLocalInterface;
            } else {
                asInterface = new Proxy(iBinder);
            }

            return asInterface;
        }

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("com.alipay.mobile.clean.ICleanService");
				return true;

			case TRANSACTION_doKillSelf:
				// Rejects a parcel whose interface token differs from the descriptor, so both
				// sides must use the same string.
				data.enforceInterface("com.alipay.mobile.clean.ICleanService");
				boolean doKillSelf = this.doKillSelf();
                reply.writeNoException();
				// The boolean travels as an int, 1 for true and 0 for false; the proxy treats any
				// non-zero value as true.
				reply.writeInt(doKillSelf ? 1 : 0);
				return true;

			}
			// Unknown codes fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ICleanService {

			private IBinder iBinder;

			Proxy(IBinder iBinder) {
				this.iBinder = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return iBinder;
			}

            public String getInterfaceDescriptor() {
                return "com.alipay.mobile.clean.ICleanService";
            }

			@Override
			public boolean doKillSelf() {
				boolean retVal = false;
				Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(getInterfaceDescriptor());
                    // Flags of 0 make the call synchronous, so the caller waits until the remote
                    // doKillSelf returns.
                    this.iBinder.transact(TRANSACTION_doKillSelf, _data, _reply, 0);
                    // Rethrows an exception the stub wrote into the reply; after writeNoException
                    // on the other side, this does nothing.
                    _reply.readException();
                    retVal = (0 != _reply.readInt());
                } catch (RemoteException e) {
                    // A RemoteException is thrown on unchecked, so callers of doKillSelf need no
                    // throws clause.
                    throw rethrow(e);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return retVal;
            }

            // rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

	public boolean doKillSelf();
}
