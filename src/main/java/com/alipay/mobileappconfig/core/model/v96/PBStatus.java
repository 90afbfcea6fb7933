/*
 * Status values as a Wire protobuf enum; getValue returns each constant's wire number, used when
 * encoding.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.ProtoEnum;

public enum PBStatus implements ProtoEnum {
    
    online(1),
    
    offline(2),
    
    pre(3);

	private final int value;

    PBStatus(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
	public final int getValue() {
        return value;
    }

}
