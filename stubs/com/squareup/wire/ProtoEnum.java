/*
 * Stand-in for Square's Wire protobuf runtime (see ProtoField): the interface of enums written
 * as protobuf enums.
 */
package com.squareup.wire;

/**
 * An enum whose constants are written as the number {@link #getValue()}.
 */
public interface ProtoEnum {

    int getValue();
}
