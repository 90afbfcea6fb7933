/*
 * Bridges two A/B-test queries from H5 pages to the native ABTestService. onPrepare registers the
 * ABTestExperimentParam and ABTestExperimentList actions on the event filter. handleEvent first
 * requires the event target to be an H5Page and answers INVALID_PARAM otherwise; it then routes
 * each of the two actions to its handler and passes any other action to the superclass. Both
 * handlers look up the service on each call and send their answer through the bridge, wrapped by
 * convertToJson under the key result.
 */
package com.alipay.mobile.h5plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.abtest.ABTestService;
import com.alipay.android.phone.mobilesdk.abtest.model.ExperimentParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.List;

/**
 * ABTest Plugin Class
 */
public class ABTestPlugin extends H5SimplePlugin {

    private static final String TAG = "ABTestPlugin";
    public static final String APP_NAME = "appName";
    public static final String SCENARIO_ENTRANCE = "scenarioEntrance";
    public static final String SPM_ID = "spmId";
    public static final String ACTION_EXPERIMENTPARAMS = "ABTestExperimentParam";
    public static final String ACTION_EXPERIMENTLIST = "ABTestExperimentList";

    public ABTestPlugin() {
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        // Stays false when the target is not a page, so the caller sees the event as unhandled
        // even though an error reply was already sent.
        boolean result = false;
        if (!initH5Page(event)) {
            LoggerFactory.getTraceLogger().error(TAG, "failed to init payment page info.");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
        } else {
            String action = event.getAction();
            if (ACTION_EXPERIMENTPARAMS.equals(action)) {
                result = getABTestExperimentParams(event, bridgeContext);
            } else if (ACTION_EXPERIMENTLIST.equals(action)) {
                result = getABTestLogForSpmID(event, bridgeContext);
            } else {
                result = super.handleEvent(event, bridgeContext);
            }
        }
        return result;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {

        // 实验参数
        filter.addAction(ACTION_EXPERIMENTPARAMS);
        // 实验列表
        filter.addAction(ACTION_EXPERIMENTLIST);

        super.onPrepare(filter);
    }

    /**
     * 检查事件目标是否为页面
     * 
     * @param event
     * @return
     */
    private boolean initH5Page(H5Event event) {
        boolean result = true;
        if (!(event.getTarget() instanceof H5Page)) {
            LoggerFactory.getTraceLogger().info(TAG, "target not page.");
            return false;
        }
        return result;
    }

    /**
     * 获取实验参数
     * 
     * @param h5Event
     * @param h5BridgeContext
     */
    private boolean getABTestExperimentParams(final H5Event h5Event,
                                              final H5BridgeContext h5BridgeContext) {

        // 得到名称和场景
        String appName = "";
        String scenarioEntrance = "";
        LoggerFactory.getTraceLogger().info(TAG, "ABTestSDK.getABTestExperimentParams");
        // Every false return in this method sends nothing back to the page. This includes a
        // missing service and a null experiment list.
        if (h5Event == null || h5BridgeContext == null) {
            return false;
        }
        final JSONObject param = h5Event.getParam();
        if (param == null) {
            return false;
        }
        try {

            // A missing appName or scenarioEntrance key makes get return null. The resulting
            // NullPointerException is caught below, logged, and turned into a false return with no
            // bridge reply.
            appName = param.get(APP_NAME).toString();
            scenarioEntrance = param.get(SCENARIO_ENTRANCE).toString();
            LoggerFactory.getTraceLogger().info(TAG,
                "app_name = " + appName + " | scenario_entrance = " + scenarioEntrance);

            ABTestService abTestService = (ABTestService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(ABTestService.class.getName());
            if(abTestService==null){
                LoggerFactory.getTraceLogger().info(TAG, "ABTestService is null");
                return false;
            }
            List<ExperimentParam> experimentParams = abTestService.getExperimentParams(appName,
                scenarioEntrance);
            if (experimentParams == null) {
                return false;
            }
            // JSONObject.toJSON turns the list of ExperimentParam beans into a JSON array, and the
            // page receives an object whose result field holds that array.
            JSONObject result = convertToJson(JSONObject.toJSON(experimentParams));
            h5BridgeContext.sendBridgeResult(result);
            return true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "error message = " + e.getMessage());

        }
        return false;

    }

    /**
     * 获取spmId对应的实验日志
     * 
     * @param h5Event
     * @param h5BridgeContext
     */

    private boolean getABTestLogForSpmID(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String spmID = "";
        String spmlog = "";
        LoggerFactory.getTraceLogger().info(TAG, "ABTestSDK.ABTestExperimentList");
        if (h5Event == null || h5BridgeContext == null) {
            return false;
        }

        final JSONObject param = h5Event.getParam();
        if (param == null) {
            return false;
        }
        try {
            // Failures after the parameter check still reach the reply below. A missing spmId key,
            // or a service lookup or call that throws, is only logged; spmlog then keeps its
            // initial value, and the page receives that value as result.
            spmID = param.get(SPM_ID).toString();
            LoggerFactory.getTraceLogger().info(TAG, "ABTestSDK.ABTestExperimentList spm_id = " + spmID);
            try {
                ABTestService abTestService = (ABTestService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(ABTestService.class.getName());
                // A null service is the one case after the parameter check that returns false
                // without replying.
                if(abTestService==null){
                    LoggerFactory.getTraceLogger().info(TAG, "ABTestService is null");
                    return false;
                }
                spmlog = abTestService.getLogForSpmID(spmID);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().info(TAG, "error = " + e);
            }

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "error message = " + e.getMessage());

        }

        LoggerFactory.getTraceLogger().info(TAG, "spmlog = " + spmlog);
        h5BridgeContext.sendBridgeResult(convertToJson(JSONObject.toJSON(spmlog)));
        return true;
    }

    /**
     * 给json加map，内容为result，用来post给js <br>
     * 
     * @param object
     *            放入result的内容
     */
    private JSONObject convertToJson(Object object) {
        JSONObject json = new JSONObject();
        json.put("result", object);

        return json;
    }
}
