/*
 * Previews a pass template named by the launch extras and lets the user add it. initPassInfo
 * builds a PassPreviewReq from the extras and starts queryPreviewData. On success that stores the
 * pass in mAlipassInfo and calls displayContainer, which wires the add button only when the result
 * reports success. A click runs addSMAlipass, which sends the same partner and template ids in an
 * add-pass request. The annotated methods move to their threads through the
 * AlipassSMPreviewActivity_ subclass.
 */
package com.alipay.mobile.alipassapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassPreviewReq;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.AddPassOperation;
import com.alipay.mobile.alipassapp.biz.rpc.PassPreviewDetailModel;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassAddPassRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPassPreviewDetailRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPassPreviewDetailResult;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.AlipassPreviewActivity;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

@EActivity
public class AlipassSMPreviewActivity extends AlipassPreviewActivity
{
    /**
     * Only initPassInfo sets this. addSMAlipass reads its partnerId and tempId, and the button
     * that triggers that is wired only after the query started by initPassInfo succeeds.
     */
    private       PassPreviewReq        req;
    /**
     * Installed on addButton only by displayContainer(true).
     */
    private final View.OnClickListener btnAddAlipassListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View view)
        {
            addSMAlipass();
        }
    };

    /**
     * Sends an add-pass request for the previewed template and shows the is_loading text while it
     * runs. A failure toasts the server message when it is not blank, otherwise the generic
     * add-fail toast. Success toasts a confirmation and opens another micro app through
     * AlipassHelper.
     */
    @Background
    protected void addSMAlipass()
    {
        AlipassAddPassRequest localAlipassAddPassRequest = new AlipassAddPassRequest();
        localAlipassAddPassRequest.partnerId = this.req.partnerId;
        localAlipassAddPassRequest.tempId = this.req.tempId;
        RpcExecutor localRpcExecutor = new RpcExecutor(new AddPassOperation(localAlipassAddPassRequest, getString(R.string.is_loading)), this);
        localRpcExecutor.setListener(new RpcResultHandler()
        {
            @Override
            public final void onFailedDetail(RpcExecutor executor, String resultCode, String resultMsg)
            {
                if (StringUtils.isNotBlank(resultMsg))
                    SimpleToast.makeToast(AlipassSMPreviewActivity.this, 0, resultMsg, 0).show();
                else
                    AlipassSMPreviewActivity.this.showAddFailToast();
            }

            // Gateway exceptions give no feedback from this listener.
            @Override
            public final void onGwException(RpcExecutor executor, int code, String msg)
            {
            }

            @Override
            public final void onSuccessResult(Object result)
            {
                SimpleToast.makeToast(AlipassSMPreviewActivity.this, 0, AlipassSMPreviewActivity.this.getString(R.string.alipass_obtain_succucess_msg), 0).show();
                AlipassHelper.startMicroApp(null, "20000001", null);
            }
        });
        localRpcExecutor.run();
    }

    /**
     * Shows the container through the parent's no-argument displayContainer, then enables adding
     * only when success is true. A failed preview leaves the add button without this listener.
     */
    @UiThread
    protected void displayContainer(boolean success)
    {
        super.displayContainer();
        if (success)
            this.addButton.setOnClickListener(this.btnAddAlipassListener);
    }

    /**
     * The keys aid, pid, tid and b map to appId, partnerId, tempId and passType. With no intent or
     * no extras, the add-fail toast is shown, req stays null and no query starts.
     */
    protected void initPassInfo()
    {
        Intent localIntent = getIntent();
        if (localIntent != null)
        {
            Bundle localBundle = localIntent.getExtras();
            if (localBundle != null)
            {
                this.req = new PassPreviewReq();
                this.req.appId = localBundle.getString("aid");
                this.req.partnerId = localBundle.getString("pid");
                this.req.tempId = localBundle.getString("tid");
                this.req.passType = localBundle.getString("b");
                queryPreviewData(this.req);
                return;
            }
        }
        showAddFailToast();
    }

    /**
     * Finishes the activity without calling super.onBackPressed.
     */
    public void onBackPressed()
    {
        finish();
    }

    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
    }

    /**
     * Wraps the request, runs PassPreviewDetailModel through RpcExecutor and reports failures the
     * same way addSMAlipass does.
     */
    @Background
    public void queryPreviewData(PassPreviewReq paramPassPreviewReq)
    {
        AlipassPassPreviewDetailRequest localAlipassPassPreviewDetailRequest = new AlipassPassPreviewDetailRequest(paramPassPreviewReq);
        RpcExecutor localRpcExecutor = new RpcExecutor(new PassPreviewDetailModel(localAlipassPassPreviewDetailRequest), this);
        localRpcExecutor.setListener(new RpcResultHandler()
        {
            @Override
            public final void onFailedDetail(RpcExecutor executor, String resultCode, String resultMsg)
            {
                if (StringUtils.isNotBlank(resultMsg))
                    SimpleToast.makeToast(AlipassSMPreviewActivity.this, 0, resultMsg, 0).show();
                else
                    AlipassSMPreviewActivity.this.showAddFailToast();
            }

            @Override
            public final void onGwException(RpcExecutor executor, int code, String msg)
            {
            }

            @Override
            public final void onSuccessResult(Object result)
            {
                AlipassPassPreviewDetailResult localAlipassPassPreviewDetailResult = (AlipassPassPreviewDetailResult)result;
                // mAlipassInfo is assigned before displayContainer, which the subclass posts to
                // the UI thread and skips if the activity is finishing.
                AlipassSMPreviewActivity.this.mAlipassInfo = new AlipassInfo(localAlipassPassPreviewDetailResult.passInfo);
                AlipassSMPreviewActivity.this.displayContainer(localAlipassPassPreviewDetailResult.success);
            }
        });
        localRpcExecutor.run();
    }
}
