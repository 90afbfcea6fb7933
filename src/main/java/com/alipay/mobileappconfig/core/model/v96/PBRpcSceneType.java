/*
 * Request scene kinds as a Wire protobuf enum; getValue returns the wire number, and
 * PBStageInfoReq names noLimitScene as its default.
 */
package com.alipay.mobileappconfig.core.model.v96;

import com.squareup.wire.ProtoEnum;

public enum PBRpcSceneType implements ProtoEnum {
    
    limitScene(1),
    
    noLimitScene(2);

	private final int value;

    PBRpcSceneType(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
	public final int getValue() {
        return value;
    }

}
