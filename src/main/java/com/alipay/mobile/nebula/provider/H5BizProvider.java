package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.model.H5BizModel;

/** Business actions that plugins hand to the client. */
public interface H5BizProvider {

    void addBizCallback(String key, H5BizModel h5BizModel);

    void saveBizResult(String key, JSONObject jsonObject);

    void triggerBizCallback(String key);

    void cancelBizTimeoutCheck(String key);
}
