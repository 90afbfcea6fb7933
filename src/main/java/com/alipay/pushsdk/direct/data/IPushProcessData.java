package com.alipay.pushsdk.direct.data;

/**
 * What goes through the push direct chain: the protocol's data, then the data ready for the
 * businesses.
 */
public interface IPushProcessData {
}
