package com.alipay.mobile.nebulax.app.point.biz;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: a start parameter of a page changed at run time; true when an extension handled it. */
public interface SceneParamChangePoint extends Extension {

    boolean onSceneParamChange(String key, Object newValue);
}
