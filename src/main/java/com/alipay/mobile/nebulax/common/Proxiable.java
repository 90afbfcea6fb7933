package com.alipay.mobile.nebulax.common;

/** A service of the NebulaX runtime that the embedding client provides through NXProxy. */
public interface Proxiable {
}
