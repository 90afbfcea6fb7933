/*
 * Mist resolver holder extended with one untyped data field.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.puti;

public class IResolver$ResolverHolder extends com.lorrezo.android.mist.api.IResolver.ResolverHolder {
	Object data;
}
