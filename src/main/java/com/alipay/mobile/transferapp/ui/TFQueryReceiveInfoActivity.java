/*
 * Looks up the receiver of an account transfer and hands off to the confirm screen. onCreate
 * checks the extras for a TransferReq whose receiver is an Account with a user id. It then gets
 * the TransferService RPC proxy, shows a cancellable progress dialog and starts queryReceiverInfo
 * on a background thread. That method builds the request from the account and TransferReq and, on
 * success, passes the response to handleReceiverInfo on the UI thread. handleReceiverInfo either
 * shows the server memo or builds a new receiver Account and starts TFToAccountConfirmActivity_.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.util.MainLinkRecorderHelper;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.transfer.utils.TransferLog;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

@EActivity(resName = "tf_query_receive_info")
public class TFQueryReceiveInfoActivity extends BaseActivity {
    /**
     * Receiver taken from the incoming TransferReq. Its clientInfo and clientExtra are copied into
     * the queried receiver.
     */
    private Account account;
    private TransferReq transferReq;
    /**
     * Sent as the request's inputFlag. It stays "N" unless the extras carry a non-empty value.
     */
    private String inputFlag = "N";
    /**
     * mainLinkFrom, delay and historyIndex are read from the extras only to be forwarded to the
     * confirm screen.
     */
    private String mainLinkFrom = "";
    private String delay;
    private String historyIndex;
    private TransferService transferService;

    /**
     * Runs on the UI thread through the subclass. A null response finishes the screen. A status
     * other than 100 shows the memo with a confirm button that finishes. Otherwise the queried
     * fields replace transferReq.receiver, the confirm screen starts with the same extras keys,
     * and this screen finishes.
     */
    @UiThread
    protected void handleReceiverInfo(final QueryReceiverInfoResp queryReceiverInfoResp) {
        if (!isFinishing()) {
            TransferLog .logDebug("TFQueryReceiveInfoActivity", "afterQueryReceiverInfo");
            if (null != queryReceiverInfoResp) {
                if (queryReceiverInfoResp.resultStatus != 100) {
                    alert("", queryReceiverInfoResp.memo, getString(R.string.i18n_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            TFQueryReceiveInfoActivity.this.finish();
                        }
                    }, null, null);
                    return;
                }
                Account queriedAccount = new Account();
                queriedAccount.userAccount = queryReceiverInfoResp.userAccount;
                queriedAccount.userName = queryReceiverInfoResp.userName;
                queriedAccount.realName = queryReceiverInfoResp.userRealName;
                queriedAccount.userId = queryReceiverInfoResp.userID;
                queriedAccount.headUrl = queryReceiverInfoResp.headUrl;
                queriedAccount.clientInfo = account.clientInfo;
                queriedAccount.receiveMemo = queryReceiverInfoResp.receiveMemo;
                queriedAccount.receiveFlag = queryReceiverInfoResp.receiveFlag;
                queriedAccount.warningMessage = queryReceiverInfoResp.warningMessage;
                queriedAccount.clientExtra = account.clientExtra;
                queriedAccount.grade = queryReceiverInfoResp.grade;
                // The original receiver is replaced, so the confirm screen sees the queried data.
                transferReq.receiver = queriedAccount;
                TransferLog.logDebug("TFQueryReceiveInfoActivity", "grade:" + queryReceiverInfoResp.grade);

                TransferLog.logDebug("TFQueryReceiveInfoActivity", "mTransferReq is not FromOutterToPay, start TFToAccountConfirmActivity");
                dismissProgressDialog();
                Intent intent = new Intent(this, TFToAccountConfirmActivity_.class);
                // The Bundle uses TransferReq's class loader so the serialized request can be
                // unmarshalled.
                Bundle data = new Bundle(TransferReq.class.getClassLoader());
                data.putSerializable("transferReq", transferReq);
                data.putSerializable("queryReceiverInfoResp", queryReceiverInfoResp);
                data.putString("MainLInkFrom", mainLinkFrom);
                data.putString("delay", delay);
                data.putString("historyIndex", historyIndex);
                intent.putExtras(data);
                // The confirm screen is started through the micro application context rather than
                // this activity's startActivity.
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
                finish();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransferLog.logDebug("TFQueryReceiveInfoActivity", "onCreate");
        Bundle data = null;
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // getExtras can return null. The getString call then throws, the error is logged,
                // data stays null, and the screen finishes below.
                data = intent.getExtras();
                mainLinkFrom = data.getString("MainLInkFrom");
                delay = data.getString("delay");
                historyIndex = data.getString("historyIndex");
                TransferLog.logDebug("TFQueryReceiveInfoActivity", "param:" + data);
            } catch (Exception e) {
                TransferLog.logError("TFQueryReceiveInfoActivity", "exception", e);
            }
        }
        if (data == null) {
            finish();
            return;
        }
        try {
            // A missing or wrongly typed transferReq leaves the field null, and the screen
            // finishes below.
            transferReq = (TransferReq) data.getSerializable("transferReq");
            String s = data.getString("inputFlag");
            if (!TextUtils.isEmpty(s)) {
                inputFlag = s;
            }
        } catch (Exception e) {
            TransferLog.logError("TFQueryReceiveInfoActivity", "exception", e);
        }

        if (transferReq == null) {
            finish();
            return;
        }

        // instanceof is false for null as well, so a missing receiver also finishes the screen.
        if (!(transferReq.receiver instanceof Account)) {
            finish();
            return;
        }

        account = (Account) transferReq.receiver;
        if (TextUtils.isEmpty(account.userId)) {
            finish();
            return;
        }

        // The proxy must be ready before queryReceiverInfo runs, since that method calls it.
        RpcService localRpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        transferService = localRpcService.getRpcProxy(TransferService.class);

        showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        // Started last, after every field it reads has been set.
        queryReceiverInfo();
    }


    @Background
    protected void queryReceiverInfo() {
        // The start mark is recorded on every call, but the end mark only after a successful
        // response.
        MainLinkRecorderHelper.startAccountUserInfo();
        QueryReceiverInfoReq req = new QueryReceiverInfoReq();
        req.receiverUserId = this.account.userId;
        req.source = "transfer";
        req.userAccount = this.account.userAccount;
        req.inputFlag = inputFlag;
        req.sourceId = this.transferReq.sourceId;
        req.accountType = this.transferReq.accountType;
        req.accountName = this.transferReq.accountName;
        req.profileFrom = this.transferReq.profileFrom;
        QueryReceiverInfoResp resp;
        try {
            resp = transferService.queryReceiverInfo(req);
            TransferLog.logDebug("TFQueryReceiveInfoActivity", "queryReceiverInfo");
        } catch (RpcException e) {
            dismissProgressDialog();
            finish();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            finish();
            return;
        }
        MainLinkRecorderHelper.endAccountUserInfo();
        // resultSource is set to "NB" before the hand-off, so it travels inside transferReq.
        transferReq.resultSource = "NB";

        handleReceiverInfo(resp);
    }

}
