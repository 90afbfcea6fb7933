/*
 * Exposes one shared Class constant, which is assigned exactly once when the class is first
 * initialized.
 */
package com.lorrezo.android.abintellegince.configmng.impl.rpc;

import com.alipay.android.hackbyte.ClassVerifier;

class RpcConfigFetchReceiverInjector {
	public static final Class sInjector;
	static
	{
		Object injector;
		if (Boolean.TRUE.booleanValue()){
			injector = String.class;
		}else{
			injector = ClassVerifier.class;
		}
		// The stored value is String.class.
		sInjector = ((Class)injector);
	}
}
