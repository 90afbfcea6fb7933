/*
 * Turns a Wire message into its protobuf bytes. Any other object, including null, yields null
 * rather than an exception.
 */
package com.alipay.fulllink.msg;

import com.squareup.wire.Message;

public class ProtobufUtil {
    public static byte[] serialize(Object object) {
        byte[] data = null;
        if (object instanceof Message) {
            Message message = (Message) object;
            data = message.toByteArray();
        }
        return data;
    }
}
