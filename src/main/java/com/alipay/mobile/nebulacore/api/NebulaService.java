package com.alipay.mobile.nebulacore.api;

import com.alipay.mobile.h5container.service.H5Service;

/** The container's service as the container's own classes see it (Nebula.getService()). */
public abstract class NebulaService extends H5Service {
}
