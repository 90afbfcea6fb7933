/*
 * Shows a confirm dialog whose title and message come from the intent's "params" bundle. Choosing
 * send posts a receipt RPC for the stored trade number and client message id. ReceiptRunnable
 * builds the request and calls TransferService. ReceiptSubscriber handles the outcome: each of its
 * callbacks shows a toast and closes the activity. On success it also passes the card list from
 * the response to shareCards, which the @Background annotation runs off the UI thread. Choosing
 * cancel closes the activity without any call. No layout is set; the activity only hosts the
 * dialog and the toasts.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.ShareRouteService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.transfer.utils.TransferUtil;
import com.alipay.transferprod.rpc.req.ToAccountReceiptReq;
import com.alipay.transferprod.rpc.result.ToAccountReceiptRes;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

@EActivity
public class TFToAccountSendReceiptActivity extends BaseActivity {

    /**
     * These four fields are filled from the params bundle in onCreate and later read by
     * ReceiptRunnable when the RPC runs. A key missing from the bundle leaves its field null.
     */
    private String tradeNo;
    private String title;
    private String message;
    private String clientMsgId;

    @Background
    protected void shareCards(List<? super String> cardList) {
        // A null or empty list shares nothing. Otherwise the items are copied into a new
        // ArrayList<Object> and shared on the social chat channel.
        if (cardList != null && cardList.size() > 0) {
            ShareRouteService shareRouteService = (ShareRouteService) TransferUtil.findService(ShareRouteService.class.getName());
            shareRouteService.share(ShareRouteService.CHANNEL_TYPE.SOCIAL_CHAT, new ArrayList<Object>(cardList), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle intentParams = intent.getBundleExtra("params");
        // Without a params bundle there is nothing to send, so the activity closes before any
        // dialog is shown.
        if (intentParams == null) {
            finish();
            return;
        }

        tradeNo = intentParams.getString("tradeNo");
        title = intentParams.getString("title");
        message = intentParams.getString("message");
        clientMsgId = intentParams.getString("clientMsgId");

        alert(title, message, getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click is logged before the RPC starts. The config carries the sending text
                // shown while the call is in progress.
                SpmHelper.logClickD8825();
                RpcRunConfig config = new RpcRunConfig();
                config.loadingText = getString(R.string.sending);
                config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
                RpcRunner.run(config, new ReceiptRunnable(), new ReceiptSubscriber());
            }
        }, getString(R.string.i18n_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The exposure is logged on every resume, not only on first creation.
        SpmHelper.logExposureC5604();
    }

    /**
     * Looks up RpcService through the application's micro application context and obtains a
     * TransferService proxy. It sends tradeNo as transferNo together with clientMsgId, and returns
     * the ToAccountReceiptRes that the subscriber callbacks cast.
     */
    private final class ReceiptRunnable implements RpcRunnable {

        @Override
        public Object execute(Object[] params) {
            MicroApplicationContext microContext = AlipayApplication.getInstance().getMicroApplicationContext();
            RpcService rpcService = (RpcService) microContext.findServiceByInterface(RpcService.class.getName());
            TransferService transferService = rpcService.getRpcProxy(TransferService.class);

            ToAccountReceiptReq req = new ToAccountReceiptReq();
            req.transferNo = tradeNo;
            req.clientMsgId = clientMsgId;

            return transferService.receipt(req);
        }
    }

    /**
     * Passes the activity to RpcSubscriber. Each of the three callbacks ends with finish, so the
     * activity closes whatever the outcome.
     */
    private final class ReceiptSubscriber extends RpcSubscriber {

        ReceiptSubscriber() {
            super(TFToAccountSendReceiptActivity.this);
        }

        @Override
        protected void onFail(Object resp) {
            ToAccountReceiptRes receiptRes = (ToAccountReceiptRes) resp;
            // The server memo is preferred over the local string. For example, a null response or
            // an empty memo falls back to send_failed.
            String errorMsg = receiptRes != null && !TextUtils.isEmpty(receiptRes.memo) ? receiptRes.memo : getString(R.string.send_failed);
            SimpleToast.makeToast(TFToAccountSendReceiptActivity.this, com.alipay.mobile.ui.R.drawable.simple_toast_false, errorMsg, Toast.LENGTH_SHORT).show();
            finish();
        }

        @Override
        protected void onSuccess(Object resp) {
            ToAccountReceiptRes receiptRes = (ToAccountReceiptRes) resp;
            // A null success response shows no toast and shares nothing; the activity just closes.
            if (receiptRes != null) {
                String successMsg = receiptRes != null && !TextUtils.isEmpty(receiptRes.memo) ? receiptRes.memo : getString(R.string.send_success);
                SimpleToast.makeToast(TFToAccountSendReceiptActivity.this, com.alipay.mobile.ui.R.drawable.simple_toast_ok, successMsg, Toast.LENGTH_SHORT).show();
                // shareCards runs on a background thread, so the finish that follows does not wait
                // for the sharing to complete.
                shareCards(receiptRes.cardList);
            }
            finish();
        }

        @Override
        protected void onException(Exception e, RpcTask rpcTask) {
            ToAccountReceiptRes receiptRes = null;
            // receiptRes is null here, so the message shown is always the send_failed string.
            String errorMsg = receiptRes != null && !TextUtils.isEmpty(receiptRes.memo) ? receiptRes.memo : getString(R.string.send_failed);
            SimpleToast.makeToast(TFToAccountSendReceiptActivity.this, com.alipay.mobile.ui.R.drawable.simple_toast_false, errorMsg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
