/*
 * The current voucher list. It adds a title-bar button that logs a click and opens
 * ExpiredPassActivity with this screen's extras. It overrides doCancelShare to run the
 * share-cancel RPC. The RPC result is turned into onCancelSharePassSuccess on success, and into a
 * toast plus a monitor log entry on a failure. A gateway exception produces only the log entry,
 * with no toast.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareCancelResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.rpc.ShareCancelRequest;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.widget.SimpleToast;

import java.util.HashMap;
import java.util.Map;

public class CurrentPassListActivity extends BasePassListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderTitleBar();
    }

    @Override
    protected String getItemOnClickSpmId() {
        return "a144.b1451.c2625.%d";
    }

    @Override
    public String getPageSpmId() {
        return "a144.b1451";
    }

    @Override
    protected String getGroupType() {
        return "voucher";
    }

    @Override
    protected String getListType() {
        // "CURRENT" separates this list from the expired one; the voucher group itself comes from
        // getGroupType.
        return "CURRENT";
    }

    private void renderTitleBar() {
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonText(getResources().getString(R.string.str_expired_pass));
        mTitleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The click is logged before navigating, and only if it passed the fast-click
                // check.
                SpmMonitorWrap.behaviorClick(CurrentPassListActivity.this, "a144.b1451.c2620.d3565");
                gotoExpiredListActivity();
            }
        });
    }

    protected void gotoExpiredListActivity() {
        Intent intent = new Intent(this, ExpiredPassActivity.class);
        // Copies this screen's extras so the expired list starts with the same parameters.
        intent.putExtras(getIntent());
        FlowTipHelper.applyFlowTip(this, intent);
        startActivity(intent);
    }

    @Override
    public void doCancelShare(final String passId) {
        // Only passId is set on the request.
        final PassShareCancelReq cancelReq = new PassShareCancelReq();
        cancelReq.passId = passId;
        ShareCancelRequest rpcReqRequest = new ShareCancelRequest(cancelReq,
              LoadingMode.CANCELABLE_LOADING, getString(R.string.share_canceling));

        RpcExecutor<PassShareCancelResult> rpcExecutor = new RpcExecutor(rpcReqRequest, this);
        rpcExecutor.setListener(new RpcResultHandler<PassShareCancelResult>() {

            @Override
            public void onFailedDetail(RpcExecutor executor,
                                       String errorCode, String errorMessage) {
                // The server's resultView text is preferred; without a response, a generic failure
                // string is shown. A duration of 0 is Toast.LENGTH_SHORT.
                PassShareResult result = (PassShareResult) executor.getResponse();
                if (result != null) {
                    SimpleToast.makeToast(CurrentPassListActivity.this, 0, result.resultView, 0).show();
                } else {
                    SimpleToast.makeToast(CurrentPassListActivity.this, 0, getString(R.string.alipass_share_pass_cancel_failed), 0).show();
                }
                // Failures are also reported with the code, message and passId so they can be
                // monitored.
                cancelShareUnuseLog(errorCode, errorMessage, passId);
            }

            @Override
            public void onSuccessResult(PassShareCancelResult result) {
                // A null result triggers no callback.
                if (result != null) {
                    boolean isNew = false;
                    // isNew is true only when presentSuport is exactly "1"; null or any other
                    // value gives false.
                    if (result.presentSuport != null && result.presentSuport.equals("1")) {
                        isNew = true;
                    }
                    onCancelSharePassSuccess(result.passId, isNew);
                }
            }

            @Override
            public void onGwException(RpcExecutor executor, int gwExceptionCode, String gwErrorMessage) {
                // The numeric gateway code is logged as a string, for example 2000 becomes "2000".
                cancelShareUnuseLog(gwExceptionCode + "", gwErrorMessage, passId);
            }
        });
        rpcExecutor.run();
    }

    /**
     * Packs the reason and passId into a map with PAGE fixed to "ALIPASS_CURRENT_LIST" and logs it
     * under the cancel-share failure code.
     */
    private void cancelShareUnuseLog(String reasonCode, String reasonMsg, String passId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("REASON_CODE", reasonCode);
        paramMap.put("REASON_MSG", reasonMsg);
        paramMap.put("PAGE", "ALIPASS_CURRENT_LIST");
        paramMap.put("passId", passId);
        MonitorBizLogHelper.bizLogMonitor(
                "BIZ_ALIPASS_CANCEL_SHARE_FAILED",
                O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_CANCEL_SHARE_FAILED.value, paramMap);
    }
}
