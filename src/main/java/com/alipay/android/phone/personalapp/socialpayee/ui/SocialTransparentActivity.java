/*
 * Looks up a collection batch by transfer number or batch number and opens the matching page.
 * onCreate builds the RPC proxy, reads the two extras and starts one query. The query methods run
 * through the subclass overrides, show a progress dialog around the call, and pass a non-null
 * result to handleQueryResult. A successful result opens either the group transfer page or the
 * detail screen with the result attached. A failed result shows its message and closes the hosting
 * app once the user confirms.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.GroupAppCollectRpc;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(resName = "social_transparent")
public class SocialTransparentActivity extends SocialBaseActivity {
    /**
     * Set in onCreate before either query starts; both query methods call through it.
     */
    private GroupAppCollectRpc groupAppCollectRpc;

    /**
     * Both callers pass only non-null results.
     */
    private void handleQueryResult(BatchDetailInfoQueryResult result) {

        if (result.success) {

            // The bundle is given mApp's class loader, so the serialized result is resolved with
            // that loader when the bundle is read.
            Bundle bundle = new Bundle(mApp.getClass().getClassLoader());
            bundle.putSerializable("BatchDetailInfoQueryResult", result);
            // OTM_ACCOUNT batches, matched ignoring case, skip the detail screen and go to the
            // group transfer page; the bundle is unused on this path.
            if ("OTM_ACCOUNT".equalsIgnoreCase(result.batchType)) {
                SocialUtils.openGroupTransferPage();
                finish();
            } else {
                Intent intent = new Intent(SocialTransparentActivity.this, SocialDetailActivity_.class);
                intent.putExtras(bundle);
                // If this screen is already finishing, no detail screen is started.
                if (!isFinishing()) {
                    mApp.getMicroApplicationContext().startActivity(mApp, intent);
                    finish();
                }

            }
        } else {
            alert("", result.message, getString(R.string.social_button_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the error dialog destroys the whole hosting app, not just this
                    // screen.
                    mApp.destroy(null);
                }
            }, null, null);
        }
    }

    /**
     * An RpcException is rethrown after the dialog is dismissed. Other exceptions show a failure
     * toast and close this screen.
     */
    @Background
    protected void queryByBatchNo(String batchNo) {
        BatchDetailInfoQueryResult result = null;
        showProgressDialog("");
        try {
            result = groupAppCollectRpc.queryBatchDetailsByBatchNo(batchNo);
            this.dismissProgressDialog();
        } catch (RpcException e) {
            this.dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            this.dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn("SocialTransparentActivity", e);
            toast(getString(R.string.social_query_detail_fail), Toast.LENGTH_SHORT);
            finish();
        }
        // After a non-RPC exception result is still null, so only the toast and finish above take
        // effect.
        if (result != null) {
            handleQueryResult(result);
        }
    }

    /**
     * 根据转账流水号查询活动详情
     */
    @Background
    protected void queryByTransferNo(String transferNo) {
        BatchDetailInfoQueryResult result = null;
        showProgressDialog("");
        try {
            result = groupAppCollectRpc.queryBatchDetailsByTransferNo(transferNo);
            this.dismissProgressDialog();
        } catch (RpcException e) {
            this.dismissProgressDialog();
            // Unlike queryByBatchNo, an RPC failure here also destroys the hosting app before
            // rethrowing.
            mApp.destroy(null);
            throw e;
        } catch (Exception e) {
            this.dismissProgressDialog();
            // ignore other exceptions when querying the detail
        }
        // A null result covers both a swallowed exception and an RPC that returned nothing; either
        // way the failure toast is shown and the app is closed.
        if (result != null) {
            handleQueryResult(result);
        } else {
            toast(getString(R.string.social_query_detail_fail), Toast.LENGTH_SHORT);
            mApp.destroy(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupAppCollectRpc = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName()))
                .getRpcProxy(GroupAppCollectRpc.class);
        String transferNo = "";
        String batchNo = "";
        Intent intent = getIntent();
        if (intent != null) {
            try {
                transferNo = intent.getStringExtra("transferNo");
                batchNo = intent.getStringExtra("batchNo");
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("SocialTransparentActivity", e);
            }
        }
        // getStringExtra may return null, which TextUtils.isEmpty treats as empty. When both
        // extras are set the transfer number wins: transferNo "T1" with batchNo "B1" runs only
        // queryByTransferNo.
        if (TextUtils.isEmpty(transferNo) && TextUtils.isEmpty(batchNo)) {
            this.finish();
        } else if (!TextUtils.isEmpty(transferNo)) {
            // These calls dispatch to the subclass overrides, which queue the query as a
            // background task.
            queryByTransferNo(transferNo);
        } else if (!TextUtils.isEmpty(batchNo)) {
            queryByBatchNo(batchNo);
        }
    }

}
