package com.alipay.android.fortune.service.mark;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * Keeps the marks the wealth home shows now, for the pages that show the same assets.
 */
public abstract class AssetMarkCacheService extends ExternalService {
    public abstract void setShowMarkList(List<ServiceMarkModel> showMarkList);
}
