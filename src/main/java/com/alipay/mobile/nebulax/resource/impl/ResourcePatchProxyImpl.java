package com.alipay.mobile.nebulax.resource.impl;

import android.content.Context;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourcePatchProxy;

/**
 * The incremental update of an installed package. The directory patch library it hands the work
 * to is not in the client, so no patch is applied: each is reported failed, and the updater
 * (AppPatcher) falls back to the full package.
 */
public class ResourcePatchProxyImpl implements NXResourcePatchProxy {

    @Override
    public boolean patchDir(Context context, String oldDir, String patchFile, String newDir, String tmpDir, String appId) {
        NXLogger.w("NebulaXRes:ResourcePatchProxyImpl", "no patch library, patch not applied: " + appId);
        return false;
    }
}
