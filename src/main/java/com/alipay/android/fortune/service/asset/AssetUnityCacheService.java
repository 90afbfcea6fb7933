package com.alipay.android.fortune.service.asset;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * The user's asset overview as last received (kept as the raw JSON, by version) and whether the
 * user hides the amounts.
 */
public abstract class AssetUnityCacheService extends ExternalService {

    /**
     * The stored overview of the current user for this version, or "".
     */
    public abstract String getOriginAsset(String version);

    /**
     * Stores the overview; false when it is empty or has no user.
     */
    public abstract boolean setOriginAssets(String uid, String version, String origin);

    /**
     * Whether the user (the current one for an empty uid) hides the amounts.
     */
    public abstract boolean isAssetHidden(String uid);

    public abstract void setAssetHidden(String uid, boolean hide);
}
