package com.drabelio.android.phone.zdoc.cardmanager;

import com.alibaba.fastjson.JSONObject;

/** The host of a document run: told the guide page's choice and the run's result. */
public interface CardManagerCallBack {
    /** The guide page closed; "navi_action" "id_detect" means go on to capture. */
    void onNaviResult(JSONObject result);

    void onResult(ZdocResponse response);
}
