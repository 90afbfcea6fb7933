/*
 * Base screen for a group money-collection flow. onCreate reads the launch extras and two optional
 * JSON config entries, then obtains the group-collect RPC proxy; subclasses use showToast and fill
 * batchRequest before calling submitBatch. submitBatch copies groupId into the request and sends
 * it. On success it broadcasts a finish event, then either opens the batch detail screen or
 * destroys the app, for the finish mode after first opening another app aimed at the group. A
 * failed result leads to an authentication prompt, a redirect prompt or a plain message alert.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.GroupAppCollectRpc;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.BatchCreateReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.utils.KeyBoardUtil;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialClickUtils;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * @Description:收款baseActivity
 */
@EActivity
public class SocialPeeBaseActivity extends SocialBaseActivity {
    /**
     * 标题bar
     */
    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    /**
     * 群id
     */
    protected String groupId = "";

    /**
     * 模式【finish：结束收款直接到群】
     */
    protected String mode="";

    /**
     * 启动来源
     */
    protected String sourceId="";

    /**
     * 群收款RPC
     */
    protected GroupAppCollectRpc groupCollectRpc;

    /**
     * 创建群收款req
     */
    protected BatchCreateReq batchRequest = new BatchCreateReq();
    /**
     * 金额限制
     */
    protected JSONObject amountLimitConfig;
    /**
     * 输入框提示语
     */
    protected JSONObject placeholderConfig;


    /**
     * SingleToastWidget.
     */
    private Toast toast = null;

    /**
     * SingleToastWidget.
     */
    private APTextView toastMessageView;

    /**
     * SingleToastWidget.
     *
     * @param message content.
     */
    protected final void showToast(final String message) {
        // The toast and its text view are built once and then reused, so rapid calls replace the
        // message instead of stacking new toasts; the duration, view and position set in this
        // branch hold for every later call.
        if (toast == null) {
            View singleToast = getLayoutInflater().inflate(R.layout.social_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            toastMessageView = (APTextView) singleToast.findViewById(R.id.social_toastMessage);
            toastMessageView.setText(message);
            toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(singleToast);
            // The vertical offset is read from the title bar on first use only, so titleBar must
            // already be bound; for example a bar 96 px high places the toast 126 px below the
            // top.
            toast.setGravity(Gravity.TOP, 0, titleBar.getHeight() + 30);
        } else {
            toastMessageView.setText(message);
        }
        toast.show();
    }

    /**
     * 创建收款
     */
    @Background
    protected void submitBatch() {
        // A fast repeated click drops the whole submission before the request is touched or sent.
        if (SocialClickUtils.isFastClick()) return;
        // groupId is copied in at send time, so any value a subclass put into the request is
        // replaced by the one from the launch extras.
        batchRequest.groupId = groupId;
        KeyBoardUtil.hideKeyboard(this, titleBar);
        BatchCreateResult createResult = null;
        try {
            showProgressDialog("");
            LoggerFactory.getTraceLogger().warn(
                "SocialPeeBaseActivity mBatchCreateReq",
                ",mBatchCreateReq batchMemo=:" + batchRequest.batchMemo + ",mBatchCreateReq:batchType="
                        + batchRequest.batchType + ",mBatchCreateReq:channel=" + batchRequest.channel + ",mBatchCreateReq:groupId=" + batchRequest.groupId
                        + ",mBatchCreateReq:payAmountSingle=" + batchRequest.payAmountSingle + ",mBatchCreateReq:payAmountTotal="
                        + batchRequest.payAmountTotal);
            // A blocking call; the @Background annotation keeps it off the main thread.
            createResult = groupCollectRpc.createGroupCollectBatch(batchRequest);
            dismissProgressDialog();
        } catch (RpcException e){
            dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn("SocialPeeBaseActivity", e);
        }
        if (createResult != null) {
            if (createResult.success) {
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance()
                    .getMicroApplicationContext().getApplicationContext());
                mLocalBroadcastManager.sendBroadcast(new Intent("kSocialPayeeFinishBatch"));
                // Only the sources payresult, launcher and koubeio2o, in any letter case, open the
                // detail screen with showComplete set; for example "Launcher" opens it, while a
                // null or any other source falls to the else branch.
                if (!TextUtils.isEmpty(sourceId) && (sourceId.equalsIgnoreCase("payresult") || sourceId.equalsIgnoreCase("launcher") || sourceId.equalsIgnoreCase("koubeio2o"))) {
                    Intent intent = new Intent(this, SocialDetailActivity_.class);
                    intent.putExtra("batchNo",createResult.batchNo);
                    intent.putExtra("token",createResult.token);
                    intent.putExtra("showComplete", true);
                    AlipayApplication.getInstance().getMicroApplicationContext().startActivity(mApp, intent);  
                } else {
                    // Mode "finish", in any case, first opens another app with the group id as
                    // tUserId and type "2"; with any other mode nothing is opened.
                    if (!TextUtils.isEmpty(mode) && "finish".equalsIgnoreCase(mode)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tUserId", groupId);
                        bundle.putString("tUserType", "2");
                        //收款完成后，直接跳到群聊天对话
                        AlipayApplication.getInstance().getMicroApplicationContext().startApp(null, "20000167", bundle);
                    }
                    // In this branch the app is destroyed whatever the mode, including right after
                    // the other app was started.
                    mApp.destroy(null);
                }
            } else if (createResult.code.equalsIgnoreCase("AE0310514329")) {
                // This result code gets a two-button dialog; only the authentication button acts,
                // starting another app under this app's id, while the cancel listener does nothing
                // beyond closing the dialog.
                alert("", createResult.message, getString(R.string.social_detail_authentication), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000038", null);
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                    }
                });
            } else if (!SocialUtils.handleCertifySchema(createResult.followAction)) {
                // Reached only when handleCertifySchema returns false; when it returns true
                // nothing more happens here. A non-empty redirect URL is offered with its own
                // text, otherwise the server message is shown with one confirm button.
                String redirectUrl = createResult.redirectUrl;
                if (!TextUtils.isEmpty(redirectUrl)) {
                    SocialUtils.showGoCompletingAlert(createResult.redirectText, redirectUrl, this);
                } else {
                    alert("", createResult.message, this.getResources().getString(R.string.social_button_sure), null, null, null);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent the screen closes and skips all setup, so groupCollectRpc and both
        // configs stay null.
        if (intent == null) {
            finish();
            return;
        }
        try {
            // getStringExtra returns null for a missing extra, so these fields can become null
            // despite their empty-string defaults; submitBatch guards mode and sourceId with
            // TextUtils.isEmpty.
            this.mode = intent.getStringExtra("mode");
            this.groupId = intent.getStringExtra("groupId");
            sourceId = intent.getStringExtra("sourceId");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SocialPeeBaseActivity", e);
        }
        
        //金额限制设置 与输入框提示语
        SocialConfigManager configManager = SocialConfigManager.getInstance();
        // Both entries default to an empty string, and then the matching JSON object stays null,
        // so code reading amountLimitConfig or placeholderConfig must allow for null.
        String amountLimit = configManager.getString("socialpayee_amount_limit", "");
        String placeholder = configManager.getString("socialpayee_placeholder", "");
        if(!TextUtils.isEmpty(amountLimit)){
            amountLimitConfig = JSON.parseObject(amountLimit);
        }
        if(!TextUtils.isEmpty(placeholder)){
            placeholderConfig = JSON.parseObject(placeholder);
        }
        
        // The RPC proxy is set up last, so submitBatch can only send once onCreate has run to its
        // end.
        RpcService rpcService = (RpcService) this.mApp.getServiceByInterface(RpcService.class.getName());
        this.groupCollectRpc = rpcService.getRpcProxy(GroupAppCollectRpc.class);
    }
}
