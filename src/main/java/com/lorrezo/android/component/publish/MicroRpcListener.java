package com.lorrezo.android.component.publish;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbcontentprod.common.service.rpc.result.PrePostCreateResp;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * The publish panel's answer to its pre-post request (which entries the user may publish): an
 * answer shows the panel's icons; a refused request asks a user who is not certified to certify
 * (the dialog's positive button opens the certification page), and tells anyone else why.
 */
class MicroRpcListener implements RpcExecutor.OnRpcRunnerListener {
    final PublishContentPanel panel;
    final Activity activity;

    MicroRpcListener(PublishContentPanel panel, Activity activity) {
        this.panel = panel;
        this.activity = activity;
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object resp, boolean isCache) {
        if (resp instanceof PrePostCreateResp) {
            PublishContentPanel.showPublishIcons(panel, (PrePostCreateResp) resp);
        }
    }

    @Override
    public void onFailed(RpcExecutor executor, String code, String msg, boolean canceled) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UserInfo userInfo = AlipayUtils.getUserInfo();
        if (userInfo != null && !StringUtils.equalsIgnoreCase("Y", userInfo.getIsCertified())) {
            AUNoticeDialog dialog = new AUNoticeDialog(activity, "", "需实名认证后才可以发表内容", "去认证", "取消", true);
            dialog.setPositiveListener(new CertifyDialogClickListener(this));
            dialog.show();
        } else if (StringUtils.isNotEmpty(msg)) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGwException(RpcExecutor executor, int bizErrCode, String errMsg) {
    }
}
