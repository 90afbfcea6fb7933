/*
 * Deletes one content item through a remote call and, on success, tells the list screens by a
 * local broadcast. request() stores the content and tab ids, shows a progress dialog, builds a
 * delete request with location filled in and runs it through an RpcExecutor that is created once
 * and reused. The inner model carries that request to the delete service. The executor reports
 * back through the three listener callbacks, and each one dismisses the dialog first; onSuccess
 * then broadcasts the stored ids so a receiver can drop the item, while the failure paths toast
 * the server's description.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.biz.rpc.service.api.ContentManageRpcService;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentDeleteReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentDeleteResp;
import com.alipay.mobile.framework.app.ui.ActivityHelper;

public class LcMyQuestionDeletePresenter implements RpcExecutor.OnRpcRunnerListener {

    private LcMyQuestionDeleteModel model;
    private ActivityHelper activityHelper;
    private RpcExecutor rpcExecutor;
    /**
     * Saved by request() so onSuccess can put them in the broadcast; a second request made before
     * the first one returns overwrites them.
     */
    private String contentId;
    private String tabId;
    private Activity activity;

    public LcMyQuestionDeletePresenter(Activity activity) {
        this.activity = activity;
        activityHelper = new ActivityHelper(activity);
    }

    @Override
    public void onFailed(RpcExecutor executor, String devCode, String desc, boolean isRetry) {
        activityHelper.dismissProgressDialog();
        activityHelper.toast(desc, Toast.LENGTH_LONG);
    }

    @Override
    public void onGwException(RpcExecutor executor, int code, String desc) {
        activityHelper.dismissProgressDialog();
        activityHelper.toast(desc, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object obj, boolean isRetry) {
        activityHelper.dismissProgressDialog();
        ContentDeleteResp result = (ContentDeleteResp) obj;
        // A false actionSuccess still means the call completed: the server's resultView text is
        // shown and nothing is broadcast.
        if (result.actionSuccess) {
            activityHelper.toast(activity.getString(R.string.lc_my_delete_suc), Toast.LENGTH_LONG);
            // The broadcast stays inside the app process; the receiver must register for this
            // exact action string and read the tabId and contentId extras.
            Intent intent = new Intent("LifeCircleMyQuestionFragment.ACTION_REMOVE_CONTENT");
            intent.putExtra("tabId", tabId);
            intent.putExtra("contentId", contentId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            activityHelper.toast(result.resultView, Toast.LENGTH_LONG);
        }
    }

    public void request(String contentId, String tabId) {
        this.tabId = tabId;
        this.contentId = contentId;
        activityHelper.showProgressDialog("");
        // initLocationInfo fills the location fields on the new request and returns it, so the
        // content id is set after that call.
        ContentDeleteReq req = LifeCircleUtil.initLocationInfo(new ContentDeleteReq());
        req.contentId = contentId;
        // The model and the executor are built lazily and then reused; each call only replaces the
        // request object held by the model before run().
        if (model == null) {
            model = new LcMyQuestionDeleteModel();
        }
        model.setRequest(req);
        if (rpcExecutor == null) {
            rpcExecutor = new RpcExecutor(model, activity);
            rpcExecutor.setListener(this);
            rpcExecutor.setNeedThrowFlowLimit(true);
        }
        rpcExecutor.run();
    }

    /**
     * Connects the delete call: requestData forwards the stored request to deleteContent, so
     * setRequest must be called before the executor runs.
     */
    class LcMyQuestionDeleteModel extends
                                  BaseRpcModel<ContentManageRpcService, ContentDeleteResp, ContentDeleteReq> {

        private ContentDeleteReq         deleteRequest;

        public LcMyQuestionDeleteModel() {
            super(ContentManageRpcService.class, null);
        }

        @Override
        protected ContentDeleteResp requestData(ContentManageRpcService rpcService) {
            return rpcService.deleteContent(this.deleteRequest);
        }

        public void setRequest(ContentDeleteReq request) {
            deleteRequest = request;
        }

    }
}
