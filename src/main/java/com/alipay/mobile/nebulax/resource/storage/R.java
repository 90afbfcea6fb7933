package com.alipay.mobile.nebulax.resource.storage;

/**
 * NebulaXResource storage R file
 */
public final class R {
}
