package com.alipay.mobile.framework.service.common;

/** A disk cache whose contents are stored protected (see its implementation). */
public abstract class SecurityDiskCacheService extends DiskCacheService {
}
