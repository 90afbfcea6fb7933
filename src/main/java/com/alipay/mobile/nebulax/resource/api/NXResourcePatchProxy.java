package com.alipay.mobile.nebulax.resource.api;

import android.content.Context;

import com.alipay.mobile.nebulax.common.Proxiable;

/**
 * 增量更新对接
 */
public interface NXResourcePatchProxy extends Proxiable {

    /**
     * 处理增量更新
     * @return true 处理成功 返回false处理失败
     */
    boolean patchDir(Context context, String oldDir, String patchFile, String newDir, String tmpDir, String appId);

}
