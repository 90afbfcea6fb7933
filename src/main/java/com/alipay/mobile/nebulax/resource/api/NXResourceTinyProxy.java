package com.alipay.mobile.nebulax.resource.api;

import android.os.Bundle;

import com.alipay.mobile.nebulax.common.Proxiable;

/**
 * Both calls work from values passed in: a start params Bundle and plain appId and key event
 * strings.
 */
public interface NXResourceTinyProxy extends Proxiable {
    /**
     * 是否是小程序容器中的应用
     * 注：支付宝中小程序也会使用 NebulaX Nebula App，如果需要确认是否是 TinyAppContainer 中的应用，则需要在 tinyapp 模块进行额外确认
     */
    boolean inTinyWebView(Bundle startParams);

    /**
     * 小程序KeyEvent处理
     */
    void handleTinyAppKeyEvent(String appId, String keyEvent);
}
