/*
 * Fetches share content on a background thread and hands the first entry to the share service.
 * doInBackground shows a progress dialog and runs ShareInfoRpcModel. onPostExecute dismisses the
 * dialog and, if the activity is still alive, either opens the share panel or toasts the result's
 * resultView when the list is empty. The task keeps the activity both directly and through a
 * SoftReference, and both are read later.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.result.ShareInfoResult;
import com.alipay.kabaoprod.core.model.model.PassShareInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.ShareInfoRpcModel;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.share.CommonShareService;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * @description: 取分享内容数据异步任务
 */
public final class ShareInfoTask extends AsyncTask<String, Object, Object> {

    private Activity activity = null;
    private final SoftReference<Activity> activityRef;

    public ShareInfoTask(Activity activity) {
        this.activityRef = new SoftReference<>(activity);
        this.activity = (Activity)this.activityRef.get();
    }

    private Object queryShareInfo(String... params) {
        ShareInfoResult shareInfoResult = null;
        if (activity != null) {
            AlipassHelper.getMicroApplicationContext2().showProgressDialog(activity.getString(R.string.is_loading));
        }

        // Requires exactly two strings with a non-blank first one, which is passed to
        // ShareInfoRpcModel; otherwise the dialog is dismissed and null is returned.
        if (params != null && params.length == 2 && !StringUtils.isBlank(params[0])) {
            try {
                // 取分享内容rpc调用
                ShareInfoRpcModel model = new ShareInfoRpcModel(params[0]);
                // 添加页面ID作为RPC头信息
                if (activityRef != null) {
                    // Adds the page id of the referenced activity as the pagets header of the
                    // request.
                    model.addRpcHeader("pagets", SpmMonitorWrap.getMiniPageId(activityRef.get()));
                }
                shareInfoResult = (ShareInfoResult) model.execute(new Object[]{null});
            } catch (RpcException e) {
                // The dialog is closed before rethrowing so a failed call does not leave it on
                // screen.
                AlipassHelper.getMicroApplicationContext2().dismissProgressDialog();
                throw e;
            }
        } else {
            AlipassHelper.getMicroApplicationContext2().dismissProgressDialog();
        }
        return shareInfoResult;
    }

    @Override
    protected final Object doInBackground(String... params) {
        return queryShareInfo((String[])params);
    }

    @Override
    @SuppressLint({"UseSparseArrays"})
    protected final void onPostExecute(Object result) {
        AlipassHelper.getMicroApplicationContext2().dismissProgressDialog();

        // Once the activity is finishing, nothing beyond dismissing the dialog happens.
        if (this.activity != null && !this.activity.isFinishing()) {
            if (result instanceof ShareInfoResult && activityRef != null) {
                ShareInfoResult shareResult = (ShareInfoResult)result;
                List<PassShareInfo> infoList = shareResult.shareInfoList;
                // True when there is nothing to share; it then selects the toast branch and the
                // early return.
                boolean returnResult = infoList == null || infoList.isEmpty();
                if (!returnResult) {
                    ShareContent shareContent = new ShareContent();
                    PassShareInfo shareInfo = infoList.get(0);
                    // Missing parts become empty strings before joining: content "Hi " with no url
                    // gives "Hi ", and with url "u" gives "Hi u".
                    String content = StringUtils.isNotEmpty(shareInfo.content) ? shareInfo.content : "";
                    String url = StringUtils.isNotEmpty(shareInfo.url) ? shareInfo.url : "";
                    String strContent = content + url;

                    // 配置分享内容
                    shareContent.setTitle(shareInfo.title);
                    shareContent.setImgUrl(shareInfo.imgUrl);
                    shareContent.setContent(strContent);
                    shareContent.setContentType(shareInfo.contentType);
                    shareContent.setIconUrl(shareInfo.iconUrl);

                    Activity tempActivity = (Activity)activityRef.get();
                    View v = tempActivity.getWindow().getDecorView().findViewById(16908290);

                    MicroApplicationContext microAppContext = AlipassHelper.getMicroApplicationContext2();

                    // The service is looked up by its interface name on each share.
                    CommonShareService shareService = microAppContext == null ? null : (CommonShareService)microAppContext.findServiceByInterface(CommonShareService.class.getName());
                    String targetAppId = "20000021";
                    // 调用分享服务
                    shareService.share(activity, v, tempActivity.getString(R.string.alipass_share_title), shareContent, targetAppId, null);
                    // False after sharing, so control falls through to super.onPostExecute, as it
                    // does for a null or non-ShareInfoResult result.
                    returnResult = false;
                } else {
                    AlipassHelper.getMicroApplicationContext2().dismissProgressDialog();
                    // An empty list shows the result's resultView as the toast text.
                    SimpleToast.makeToast(activity, 0, shareResult.resultView, 0).show();
                    // 弹吐丝
                    returnResult = true;
                }

                if (returnResult) {
                    return;
                }
            }

            super.onPostExecute(result);
        }
    }
}
