package com.alipay.mobile.nebulax.common.service;

import com.alipay.mobile.nebulax.common.Proxiable;

/** Records a piece of the process's state (a name and its value) that crash reports carry. */
public interface GlobalInfoRecorder extends Proxiable {

    void addInfo(String key, String value);
}
