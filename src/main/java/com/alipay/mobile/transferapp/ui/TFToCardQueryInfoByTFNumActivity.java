/*
 * Reads the transfer number, card index and receiver name from the intent's "params" bundle. It
 * shows a cancelable progress dialog and asks TransferService for the card info on a background
 * thread. If resultStatus is 100, it opens TransferToCardFormActivity_ with the same bundle plus
 * the response, then closes itself. Any other status shows the server memo in an alert whose
 * button closes the activity. A null response or a failed call closes it directly. The cancelled
 * flag is shared between the dialog's cancel listener on the UI thread and the background query.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoResp;
import com.alipay.transfer.utils.TransferLog;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(resName = "tf_query_receive_info")
public class TFToCardQueryInfoByTFNumActivity extends BaseActivity {

    private Bundle params;
    /**
     * The flag is set when the progress dialog is cancelled and cleared by queryCardInfo once it
     * has acted on it.
     */
    private boolean cancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransferLog.logDebug("TFToCardQueryInfoByTFNumActivity", "onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            // If reading the extra throws, the error is logged and params stays null, so the check
            // below closes the activity.
            try {
                params = intent.getBundleExtra("params");
                TransferLog.logDebug("TFToCardQueryInfoByTFNumActivity", "params:" + params);
            } catch (Exception e) {
            	TransferLog.logError("TFToCardQueryInfoByTFNumActivity", "exception", e);
            }
        }
        if (params == null) {
            finish();
        } else {
            String cardIndex = params.getString("cardIndex");
            String bizInNo = params.getString("bizInNo");
            String receiverName = params.getString("receiverName");
            showProgressDialog("", true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelled = true;
                    finish();
                }
            });
            // From here reqSource is always an empty string.
            queryCardInfo(bizInNo, cardIndex, "", receiverName);
        }
    }

    @Background
    protected void queryCardInfo(String bizInNo, String cardIndex, String reqSource, String receiverName) {
        // This covers a cancel that happens before the background work starts. The activity closes
        // without any RPC being made.
        if (cancelled) {
            cancelled = false;
            finish();
            return;
        }
        // A new TransferServiceBiz is built for each query, and its rpcService supplies the
        // TransferService proxy.
        TransferServiceBiz transferServiceBiz = new TransferServiceBiz(mApp);
        QueryCardInfoResp resp = null;
        try {
            TransferService transferService = transferServiceBiz.rpcService.getRpcProxy(TransferService.class);
            QueryCardInfoReq req = new QueryCardInfoReq();
            req.setTransferNo(bizInNo);
            req.setCardIndex(cardIndex);
            req.setReqSource(reqSource);
            req.setHolderName(receiverName);
            resp = transferService.queryCardInfo(req);
            TransferLog.logDebug("TFToCardQueryInfoByTFNumActivity", "getCardInfo," +
                     "resultStatus");
            dismissProgressDialog();
        } catch (RpcException e1) {
            dismissProgressDialog();
            // After a cancel, the activity closes and the RpcException is dropped. Without a
            // cancel the activity closes and it is rethrown and reaches the default uncaught handler.
            if (cancelled) {
                cancelled = false;
                finish();
                return;
            }
            finish();
            throw e1;
        } catch (Exception ex) {
            dismissProgressDialog();
            finish();
            return;
        }
        dismissProgressDialog();
        if (resp == null) {
            finish();
            return;
        }
        // Only a resultStatus of exactly 100 continues to the form. Any other value, for example
        // 101, shows resp.memo in an alert whose OK button closes the activity.
        if (resp.resultStatus != 100) {
            // No alert is shown once the activity is finishing, for example after a cancel.
            if (!isFinishing()) {
                alert("", resp.memo, getResources().getString(R.string.i18n_sure), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, null, null);
            }
            return;
        }
        if (isFinishing()) {
            return;
        }
        TransferLog.logDebug("TFToCardQueryInfoByTFNumActivity", "return success,start TransferToCardFormActivity");
        Intent intent = new Intent(this, TransferToCardFormActivity_.class);
        // The incoming bundle is reused, so the form receives cardIndex, bizInNo and receiverName
        // along with the response stored under "card_query_response".
        params.putSerializable("card_query_response", resp);
        intent.putExtra("params", params);
        // The activity is started through the micro application context with mApp. finish then
        // closes this screen, so it does not stay behind the form.
        mApp.getMicroApplicationContext().startActivity(mApp, intent);
        finish();
    }
}
