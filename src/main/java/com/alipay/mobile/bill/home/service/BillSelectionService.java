package com.alipay.mobile.bill.home.service;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * Lets another page (an H5 page through its plugin) have the user select bills: the page opens
 * with the parameters (how many, the scene, the time range, the scene's params) and tells the
 * handler of the selection.
 */
public abstract class BillSelectionService extends ExternalService {
    public static final String PARAM_COUNT_KEY = "count";
    public static final String PARAM_SCENE_CODE_KEY = "sceneCode";
    public static final String PARAM_START_TIME_KEY = "startTime";
    public static final String PARAM_END_TIME_KEY = "endTime";
    public static final String PARAM_PARAMS_KEY = "params";
    public static final String RESULT_KEY = "result";

    public abstract void openSelectPage(Bundle params, BillSelectionHandler handler);

    public abstract void openCommonSelectPage(Bundle params, BillCommonSelectionHandler handler);
}
