/*
 * Sends a request to stop following, or to delete an invitation for, one item in the "my question"
 * lists, then reports the result. `request` saves the tab id, content id and list type in fields
 * and shows a progress dialog. It then builds an `AdminFollowReq` and runs it through a new
 * `RpcExecutor`, with this presenter as the listener. Each callback dismisses the dialog and shows
 * a toast. On server success it also sends a local `ACTION_REMOVE_CONTENT` broadcast carrying the
 * saved ids, and the fragment's receiver handles that broadcast. The fields are overwritten on
 * every call, so a callback reports the ids of the most recent request.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.lifecircle.follow.FollowRpcModel;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class LcMyQuestionUnWatchPresenter implements RpcExecutor.OnRpcRunnerListener {
    private Activity activity;
    private ActivityHelper activityHelper;
    /**
     * These three fields are set by request and read only in onSuccess, for the toast wording and
     * the broadcast extras; a second request made before the first answers replaces them.
     */
    private String tabId;
    private String contentId;
    private String targetType;

    public LcMyQuestionUnWatchPresenter(Activity activity) {
        this.activity = activity;
        activityHelper = new ActivityHelper(activity);
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String errorTip, boolean isRoundRpc) {
        // UI work is skipped when the activity is null or finishing, because the answer can arrive
        // after the screen has closed.
        if (activity != null && !activity.isFinishing()) {
            activityHelper.dismissProgressDialog();
            int style = 0;
            String msg = "操作失败";
            // The server tip is used only when it has non-whitespace text; otherwise the fixed
            // fallback text is shown.
            if (!StringUtils.isBlank(errorTip)) {
                msg = errorTip;
            }
            SimpleToast.makeToast(activity, style, msg, 0).show();
        }
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int code, String desc) {
        // Unlike the other two callbacks, this path does no activity check and shows no toast; it
        // only closes the dialog and logs.
        activityHelper.dismissProgressDialog();
        O2OLog.getInstance().debug("HeadLineSellerResolver", "onGwException");
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object obj, boolean isRoundRpc) {
        if (activity != null && !activity.isFinishing()) {
            activityHelper.dismissProgressDialog();
            // Any result that is not an AdminFollowResp, null included, is treated as a failure.
            if (!(obj instanceof AdminFollowResp)) {
                SimpleToast.makeToast(activity, 0, "操作失败", 0).show();
                return;
            }

            AdminFollowResp response = (AdminFollowResp) obj;
            if (!response.adminSuccess) {
                // resultView wins when it is non-empty, otherwise resultDesc is used; for example
                // resultView "" and resultDesc "x" gives the toast "x", and if both are blank the
                // fixed fallback is shown.
                String errorTips = TextUtils.isEmpty(response.resultView) ? response.resultDesc : response.resultView;
                SimpleToast.makeToast(activity, 0, StringUtils.isBlank(errorTips) ? "操作失败" : errorTips, 0).show();
            } else {
                // Invited questions get the delete wording and every other list type gets the
                // unfollow wording.
                SimpleToast.makeToast(activity, 0, "my_invited_question".equals(targetType) ? "删除成功" : "取消关注成功", 0).show();
                Intent intent = new Intent(LifeCircleMyQuestionFragment.ACTION_REMOVE_CONTENT);
                intent.putExtra(LifeCircleMyQuestionFragment.EXTRA_TAB_ID, tabId);
                intent.putExtra(LifeCircleMyQuestionFragment.EXTRA_CONTENT_ID, contentId);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        }
    }

    public void request(String targetId, String tabId, String targetType) {
        activityHelper.showProgressDialog("");
        this.tabId = tabId;
        this.contentId = targetId;
        this.targetType = targetType;

        AdminFollowReq request = LifeCircleUtil.initLocationInfo(new AdminFollowReq());
        request.targetId = targetId;

        // This maps the client list type to the server target type; any other list type leaves
        // request.targetType as the object returned by initLocationInfo had it.
        if ("my_invited_question".equals(targetType)) {
            request.targetType = "QUESTION_INVITATION";
        } else if ("my_follow_question".equals(targetType)) {
            request.targetType = "QUESTION";
        } else if ("my_follow_theme".equals(targetType)) {
            request.targetType = "THEME";
        }

        request.action = 2;

        FollowRpcModel followRpcModel = new FollowRpcModel(request);
        // A fresh executor is built on each call, so overlapping requests each report to this same
        // listener.
        RpcExecutor executor = new RpcExecutor<>(followRpcModel, activity);
        executor.setListener(this);
        executor.run();
    }
}
