/*
 * Binder server base. The constructor attaches this object under DESCRIPTOR, so asInterface hands
 * in-process callers the object itself. onTransact unmarshals execEasyBarcodeBiz calls and passes
 * them to the subclass; remote callers go through the Proxy, which must use the same descriptor
 * and transaction code.
 */
package com.alipay.android.phone.easybarcode;

import android.os.IBinder;

import java.util.Map;

/**
 * 该类是 binder 服务端内容
 *
 */
public abstract class IAlipayEasyBarcode$Stub extends android.os.Binder implements IAlipayEasyBarcode {
    private static final String DESCRIPTOR = "com.alipay.android.phone.easybarcode.IAlipayEasyBarcode";

    public IAlipayEasyBarcode$Stub() {
        this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * 将 binder 对象向上转型为 IAlipayEasyBarcode
     * @param obj 可为空
     * @return 如果 binder 与本进程在相同进程中, 返回 binder 本身, 否则返回 IAlipayEasyBarcode 代理
     */
    public static IAlipayEasyBarcode asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IAlipayEasyBarcode))) {
            return ((IAlipayEasyBarcode) iin);
        }
        return new IAlipayEasyBarcode$Stub$Proxy(obj);
    }
    @Override
    public android.os.IBinder asBinder() {
        return this;
    }


    /**
     * The only call code defined; the Proxy sends this same value.
     */
    static final int TRANSACTION_execEasyBarcodeBiz = (android.os.IBinder.FIRST_CALL_TRANSACTION);

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            // The framework's descriptor query, answered with DESCRIPTOR.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            //执行本地的 execEasyBarcodeBiz
            case TRANSACTION_execEasyBarcodeBiz: {
                // Throws SecurityException when the caller's interface token differs from
                // DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                int interfaceId = data.readInt();
                // Read with this class's loader, mirroring the writeMap in the Proxy.
                Map params = data.readHashMap(getClass().getClassLoader());
                String _result = this.execEasyBarcodeBiz(interfaceId, params);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
        }
        // Unknown codes fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
