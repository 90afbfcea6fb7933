/*
 * Defines the error codes as a Wire protobuf enum, pairing each constant with a fixed integer that
 * getValue returns for encoding, with NO_ERROR at 0.
 */
package com.alipay.mobilegw.amnet.core.linkserver.netmodel;

import com.squareup.wire.ProtoEnum;

public enum MmtpError implements ProtoEnum {
    NO_ERROR(0),
    UNCOMPRESS_FAILED(1),
    UNKNOWN_COMPRESS_ALGORITHM(2),
    UNKNOWN_COMPRESS_ALGORITHM_DICTIONARY(3),
    HPACK_UNCOMPRESS_ERROR(4);
    
    private final int value;

    private MmtpError(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
