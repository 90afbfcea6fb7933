/*
 * Checks whether the user may create a question before opening the ask page. request stores the
 * type and extra params, builds a location-filled request with a fixed scene code, shows a
 * progress dialog and runs one reusable executor. Each callback dismisses the progress dialog. On
 * success with checkResult true, onSuccess opens the ask URL with type and params and hides the
 * floating question entrance through the life-circle service. A false result or a failure toasts
 * the model's description, and a gateway exception toasts its message.
 */
package com.alipay.android.phone.o2o.lifecircle.entrance;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLifeCircleService;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateCheckReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateCheckResp;
import com.alipay.mobile.framework.app.ui.DialogHelper;

import java.util.Map;

public class QuestionCreateCheckPresenter implements RpcExecutor.OnRpcRunnerListener { 
    private Activity activity;
    private RpcExecutor executor;
    
    private QuestionCreateCheckModel model;
    private DialogHelper dialogHelper;
    /**
     * Saved by request and read in onSuccess, so the values from the latest request are the ones
     * used.
     */
    private String type;
    private Map<String, String> extraParams;
    
    public QuestionCreateCheckPresenter(Activity activity) {
        this.activity = activity;
        this.dialogHelper = new DialogHelper(activity); 
    }

    @Override
    public void onFailed(RpcExecutor executor, String h5Url, String errorCode, boolean isFlowLimit) {
        LifeCircleUtil.logBizError("CREATE_CHECK", "BIZ_O2O_LC_QUESTION_CREATE_CHECK_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUESTION_CREATE_CHECK.value, h5Url, errorCode);
        dialogHelper.dismissProgressDialog();
        // The failure message comes from the model, which falls back to its busy text when the
        // response has no desc.
        if (model != null) {
            dialogHelper.toast(model.getResultDesc(), Toast.LENGTH_LONG);
        }
        
        
    }

    @Override
    public void onGwException(RpcExecutor executor, int code, String msg) {
        LifeCircleUtil.logBizError("CREATE_CHECK", "BIZ_O2O_LC_QUESTION_CREATE_CHECK_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_QUESTION_CREATE_CHECK.value, String.valueOf(code), msg);
        dialogHelper.dismissProgressDialog();
        dialogHelper.toast(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object rpcResponse, boolean isFlowLimit) {
        dialogHelper.dismissProgressDialog();
        ContentCreateCheckResp createCheckResp = (ContentCreateCheckResp) rpcResponse;
        // checkResult false means the check refused creation, and the model's description is shown
        // instead of navigating.
        if (createCheckResp.checkResult) {
            String url = "alipays://platformapi/startapp?appId=20001115&target=askQuestion&type=" + type;
            if (extraParams != null) {
                for (String key : extraParams.keySet()) {
                    // Extra pairs are appended verbatim, for example type COMMON_SENSE with
                    // {shopId=7} ends in "type=COMMON_SENSE&shopId=7".
                    url += "&" + key + "=" + extraParams.get(key);
                }
            }
            AlipayUtils.executeUrl(url);
            
            O2oLifeCircleService o2oLifeCircleService = (O2oLifeCircleService) AlipayUtils.getExtServiceByInterface(O2oLifeCircleService.class);
            // 隐藏悬浮窗
            o2oLifeCircleService.hiddenQuestionEntranceView();
            
        } else if (model != null) {
            dialogHelper.toast(model.getResultDesc(), Toast.LENGTH_LONG);
        }
    }
    
    public void request(String bizType, String type, Map<String, String> extraParams) {
        this.type = type;
        this.extraParams = extraParams;
        ContentCreateCheckReq req = LifeCircleUtil.initLocationInfo(new ContentCreateCheckReq());
        req.bizType = bizType;
        req.sceneCode = "LORREZO_LC";
        // The model is created once, and later calls only replace its request.
        if (model == null) {
            model = new QuestionCreateCheckModel();
        }
        model.setRequest(req);
        // The executor is built once, bound to that single model and to this listener, so each run
        // sends the request just set.
        if (executor == null) {
            executor = new RpcExecutor(model, activity);
            executor.setNeedThrowFlowLimit(false);
            executor.setListener(this);            
        }

        // Every callback dismisses this progress dialog, whichever way the RPC ends.
        dialogHelper.showProgressDialog("");
        executor.run();
        
    }
    
}
