/*
 * Package types with fixed protobuf numbers 1 to 8; getValue returns the number, which equals the
 * ordinal plus one.
 */
package com.alipay.mobileappconfig.biz.rpc.model.app;

import com.squareup.wire.ProtoEnum;

public enum PBPkgType implements ProtoEnum {

	nativeApp(1), 
	webApp(2),
	expApp(3),
	androidApp(4), 
	independantApp(5),
	alipayApp(6), 
	H5App(7), 
	innerApp(8);
	private final int value;

	private PBPkgType(int paramInt) {
		this.value = paramInt;
	}

	public final int getValue() {
		return this.value;
	}
}
