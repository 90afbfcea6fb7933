/*
 * Mist image provider for loading and downloading remote images; remote fetches go straight to the
 * superclass with the URL, parameters, callback and GIF flag unchanged.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.mist;

import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.provider.AlipayResProvider;

/**
 * @description: Image加载和下载处理
 */
public class O2OResProvider extends AlipayResProvider {
    @Override
    public void obtainRemote(String url, Config.ResProvider.ResParam param, Config.ResProvider.Callback callback, boolean enableGif) {
        super.obtainRemote(url, param, callback, enableGif);
    }
}
