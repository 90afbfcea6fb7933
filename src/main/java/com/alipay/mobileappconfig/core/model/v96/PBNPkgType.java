/*
 * Package kinds as a Wire protobuf enum; each constant carries the wire number that getValue
 * returns for encoding.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.ProtoEnum;

public enum PBNPkgType implements ProtoEnum {
    
    nativeApp(1),
    
    independantApp(2),
    
    H5App(3),
    
    HCFApp(4),
    
    tinyApp(5);

	private final int value;

    PBNPkgType(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
	public final int getValue() {
        return value;
    }

}
