/*
 * Handles the reply to a question follow or unfollow RPC started by
 * QuestionDetailHeaderResolver.toggleFollow. On success it flips "isFollow" in the shared JSON
 * data, shows a toast, then has the resolver redraw the button and adjust the follower count. On
 * failure it toasts the server message or a default text. Both toast paths first check that the
 * button's context is an Activity that is not finishing.
 */
package com.alipay.android.phone.o2o.lifecircle.questiondetail.resolver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kbcontent.prod.biz.rpc.service.response.AdminFollowResp;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

class QuestionDetailFollowListener implements RpcExecutor.OnRpcRunnerListener {
    final QuestionDetailHeaderResolver resolver;
    final TextView followBtn;
    final JSONObject obj;
    /**
     * State before the request was sent; the new state is always its negation.
     */
    final boolean isFollow;
    final View view;

    QuestionDetailFollowListener(QuestionDetailHeaderResolver resolver, TextView followBtn, JSONObject obj, boolean isFollow, View view) {
        this.resolver = resolver;
        this.followBtn = followBtn;
        this.obj = obj;
        this.isFollow = isFollow;
        this.view = view;
    }

    @Override
    public void onSuccess(RpcExecutor exe, Object result, boolean op) {
        // Skip all UI work when the button has no Activity context or its Activity is finishing.
        if (followBtn.getContext() == null || !(followBtn.getContext() instanceof Activity) || ((Activity) followBtn.getContext()).isFinishing()) {
            return;
        }
        if (!(result instanceof AdminFollowResp)) {
            SimpleToast.makeToast(followBtn.getContext(), Toast.LENGTH_SHORT, "操作失败", Toast.LENGTH_SHORT).show();
        } else {
            AdminFollowResp resp = (AdminFollowResp) result;
            if (!resp.adminSuccess) {
                // Prefers resultView, falls back to resultDesc, and uses the generic failure text
                // if both are blank.
                String toastText = TextUtils.isEmpty(resp.resultView) ? resp.resultDesc : resp.resultView;
                toastText = StringUtils.isBlank(toastText) ? "操作失败" : toastText;
                SimpleToast.makeToast(followBtn.getContext(), Toast.LENGTH_SHORT, toastText, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // obj is the same JSONObject the resolver reads on the next click, so this write
                // makes the next toggle send the opposite action.
                obj.put("isFollow", !isFollow);
                String toastText = isFollow ? "已取消关注" : "关注成功";
                SimpleToast.makeToast(followBtn.getContext(), Toast.LENGTH_SHORT, toastText, Toast.LENGTH_SHORT).show();

                resolver.updateFollowButton(followBtn, !isFollow);
                // Must run after the put above, because updateFollowNum decides between increment
                // and decrement from obj's "isFollow".
                resolver.updateFollowNum(view, obj);
            }
        }
    }


    @Override
    public void onFailed(RpcExecutor exe, String code, String msg, boolean op) {
        if (followBtn.getContext() == null || !(followBtn.getContext() instanceof Activity) || ((Activity) followBtn.getContext()).isFinishing()) {
            return;
        }
        msg = StringUtils.isBlank(msg) ? "操作失败" : msg;
        SimpleToast.makeToast(followBtn.getContext(), Toast.LENGTH_SHORT, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGwException(RpcExecutor exe, int code, String msg) {
        // Only logs; no toast is shown for gateway exceptions.
        O2OLog.getInstance().debug("HeadLineSellerResolver", "onGwException");
    }

}
