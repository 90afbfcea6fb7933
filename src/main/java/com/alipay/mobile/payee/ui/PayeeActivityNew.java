/*
 * Runs a form that creates a single-person collection bill: the user picks a friend or types an
 * account, enters an amount and an optional reason, then taps the collect button. A chosen or
 * searched contact is checked through a receiver-info RPC before a bill-creation RPC is sent. The
 * shared fields selectedContact, inputFlag, pendingCollect and focusedInput link these steps.
 * Tapping collect with no confirmed contact sets pendingCollect and moves focus off the account
 * box, so its focus-lost handler searches, the query answers, and handleReceiverInfo then calls
 * createCollect. A successful bill opens the success page, and a return with result code 101
 * resets the form.
 */
package com.alipay.mobile.payee.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactPickerCallback;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.model.PayOrderInfo;
import com.alipay.mobile.payee.util.JumpUtil;
import com.alipay.mobile.payee.util.Logger;
import com.alipay.mobile.payee.util.PayeeUtil;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.transferprod.rpc.SingleCollectRpc;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.SingleCreateReq;
import com.alipay.transferprod.rpc.result.SingleCollectCreateRes;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新的收款页面
 */
public class PayeeActivityNew extends BaseActivity {
    static final Logger logger = Logger.getLogger(PayeeActivityNew.class);

    /**
     * Matches a literal single space. It is used to strip every space from typed account text, so
     * "138 0000 1111" becomes "13800001111" before it is searched.
     */
    static final Pattern spacePattern = Pattern.compile(" ", Pattern.LITERAL);

    protected APButtonInputBox accountInput;
    protected APInputBox moneyInput;
    protected APInputBox reasonInput;
    protected AUButton collectButton;

    /**
     * RPC proxy set in onCreate, so no bill can be created before onCreate has run.
     */
    public SingleCollectRpc singleCollectRpc;

    /**
     * Proxy for the receiver-info query, also set in onCreate.
     */
    TransferService transferService;

    /**
     * Formatted amount from the last createCollect call, kept so handleCollectResult can pass it
     * to the success page.
     */
    private String payAmount = "";
    /**
     * 输入标识
     */
    String inputFlag = "N"; //手动输入搜索联系人时为Y
    /**
     * Set only by the collect button when no contact is confirmed yet. It is cleared once a
     * receiver query returns a response, or when a search returns no account.
     */
    boolean pendingCollect = false; //点击收款时联系人尚未确定，查询成功后继续创建收款
    /**
     * 收款人的名字
     */
    String receiverName = "";

    /* 当前选中的付款人联系人 */
    ContactAccount selectedContact;
    /**
     * 当前正在输入的输入框
     */
    APInputBox focusedInput;

    /**
     * 选择朋友作为联系人
     */
    final void pickContact() {
        // Opens the social contact picker in single, modal mode. It is the path taken by the icon
        // button at the end of the account box.
        SocialSdkContactService contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                .findServiceByInterface(SocialSdkContactService.class.getName());
        Bundle params = new Bundle();
        params.putString("type", "single");
        params.putString("title", "选择朋友");
        params.putBoolean("modal", true);
        contactService.selectSingleAccount(params, new NextOperationCallback() {
            @Override
            public boolean handleNextOperation(final int resultCode, final Activity activity, View nextView, final List<ContactAccount> accounts) {
                // The picker result is handled through runOnUiThread, so focus and keyboard
                // changes run on the UI thread whatever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result code 1 with a non-empty list counts as a pick, and only the first
                        // account is used. Any other outcome leaves the current contact untouched.
                        if (resultCode == 1 && accounts != null && !accounts.isEmpty()) {
                            onContactSelected(accounts.get(0));
                        } else {
                            // With no contact yet, focus and the keyboard go back to the account
                            // box so the user can type instead.
                            if (selectedContact == null) {
                                accountInput.getEtContent().requestFocus();
                                KeyBoardUtil.showSoftInput(PayeeActivityNew.this, accountInput.getEtContent(), 300, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    }
                });
                return false;
            }
        });
    }
    /**
     * 选中联系人后查询收款相关的信息
     * @param account
     */
    protected final void onContactSelected(ContactAccount account) {
        if (account != null) {
            selectedContact = account;
            // "N" marks a picked contact rather than a typed search. The query request carries
            // this flag.
            inputFlag = "N";
            if (selectedContact != null) {
                queryReceiverInfo2(selectedContact);
            } else {
                searchContacts();
            }
        }
    }

    /**
     * 查询收款相关的信息
     * @param account
     */
    final void queryReceiverInfo2(ContactAccount account) {
        // Builds the query from the contact's user id, account and the current inputFlag, so
        // inputFlag must be set before this call.
        QueryReceiverInfoReq queryReq = new QueryReceiverInfoReq();
        queryReq.receiverUserId = account.userId;
        queryReq.userAccount = account.account;
        queryReq.inputFlag = inputFlag;

        RpcRunnable rpc = new QueryReceiverRunnable();
        RpcSubscriber rpcSubscriber = new QueryReceiverSubscriber();
        RpcRunConfig config = new RpcRunConfig();
        // Only resultStatus 100 counts as success. A null or any other status goes to onFail,
        // which is handled the same way.
        BaseRpcResultProcessor processor = new BaseRpcResultProcessor() {
            @Override
            public boolean isSuccess(Object rpcResponse) {
                if (rpcResponse != null) {
                    QueryReceiverInfoResp resp = (QueryReceiverInfoResp) rpcResponse;
                    return resp.resultStatus == 100;
                }
                return false;
            }
        };

        // The request is passed as the argument that QueryReceiverRunnable reads as args[0].
        RpcRunner.runWithProcessor(config, rpc, rpcSubscriber, processor, queryReq);
    }

    /**
     * 查询收款相关的信息RPC
     */
    final class QueryReceiverRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] args) {
            // args[0] is the QueryReceiverInfoReq given to runWithProcessor in queryReceiverInfo2.
            logger.debug("call queryReceiverInfo(), QueryReceiverInfoReq = " + args[0]);
            return transferService.queryReceiverInfo((QueryReceiverInfoReq) args[0]);
        }
    }

    /**
     * 查询收款相关的信息订阅
     */
    final class QueryReceiverSubscriber extends RpcSubscriber {

        QueryReceiverSubscriber() {
            super(PayeeActivityNew.this);
        }

        /**
         * Failure and success both go to handleReceiverInfo, which checks resultStatus itself.
         */
        @Override
        protected final void onFail(Object CodecResponseBase) {
            QueryReceiverInfoResp queryReceiverInfoResp = (QueryReceiverInfoResp)CodecResponseBase;
            handleReceiverInfo(queryReceiverInfoResp);
        }

        @Override
        protected void onSuccess(Object CodecResponseBase) {
            QueryReceiverInfoResp queryReceiverInfoResp = (QueryReceiverInfoResp)CodecResponseBase;
            handleReceiverInfo(queryReceiverInfoResp);
        }
    }

    /**
     * 查询了收款相关的信息，并且根据返回的result来判断收款的名字
     * @param resp
     */
    protected final void handleReceiverInfo(final QueryReceiverInfoResp resp) {
        // All view updates run on the UI thread. A null response changes nothing and leaves
        // pendingCollect as it was.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.debug("call afterQueryReceiverInfo(), QueryReceiverInfoResp = " + resp);
                if (resp != null) {
                    //再次设置一下搜索出来的人的名字，继续原来的操作
                    if (resp.resultStatus == 100) {
                        // The returned real name is kept for the success page, and the account box
                        // shows "name account", for example "Li 13800001111".
                        receiverName = resp.userRealNameForCollect;
                        accountInput.setText(receiverName + " " + resp.userAccount);
                        // A collect tap that was waiting for this contact now goes ahead.
                        // Otherwise focus goes to the money box on first entry, or back to the box
                        // the user was last in.
                        if (pendingCollect && selectedContact != null) {
                            createCollect();
                        } else {
                            if (focusedInput == null) {
                                moneyInput.getEtContent().requestFocus();
                                KeyBoardUtil.showSoftInput(PayeeActivityNew.this, moneyInput.getEtContent(), 300, InputMethodManager.SHOW_FORCED);
                            } else {
                                KeyBoardUtil.showSoftInput(PayeeActivityNew.this, focusedInput.getEtContent(), 300, InputMethodManager.SHOW_FORCED);
                            }
                        }
                    } else {
                        // A rejected receiver drops the contact, so the next collect tap must
                        // search again; the server memo is shown.
                        selectedContact = null;
                        alert("", resp.memo, getString(R.string.payee_confirm), null, null, null);
                    }
                    // Cleared after both status branches, so a failed query does not leave a
                    // collect request waiting.
                    pendingCollect = false;
                }
            }
        });
    }

    /**
     * RPC创建结果
     * @param res
     */
    final void handleCollectResult(@NonNull final SingleCollectCreateRes res) {
        // Called from CreateCollectSubscriber when the follow-action handler did not already deal
        // with the result.
        logger.debug("call processSingleCollectCreateRes(), SingleCollectCreateRes = " + res);
        if (res.success) {
            // On success the order passed to the success page carries the amount and name saved
            // earlier, plus the login id when a contact is still set.
            PayOrderInfo payOrderInfo = new PayOrderInfo();
            payOrderInfo.amount = payAmount;
            payOrderInfo.realName = receiverName;
            if (selectedContact != null) {
                payOrderInfo.loginId = selectedContact.getLoginId();
            }

            Intent intent = new Intent(PayeeActivityNew.this, PayeeSuccessActivity.class);
            intent.putExtra("order", payOrderInfo);
            // Request code 0; onActivityResult looks only at result code 101 from this page.
            mMicroApplicationContext.startActivityForResult(mApp, intent, 0);
        } else {
            // A failure with a redirect URL gives two choices: confirm opens the URL, cancel
            // closes this activity. Without a URL only the message is shown.
            if (!TextUtils.isEmpty(res.redirectUrl)) {
                alert("", res.redirectText, getString(R.string.payee_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JumpUtil.openUrl(res.redirectUrl);
                            }
                        }, getString(R.string.payee_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            } else {
                alert("", res.message, getString(R.string.payee_confirm), null, null, null);
            }
        }
    }

    /**
     * 根据输入的账户搜索联系人
     */
    final void searchContacts() {
        // Hides the keyboard first, and sets inputFlag to "Y" so the receiver query is marked as a
        // typed search.
        if (focusedInput != null) {
            KeyBoardUtil.hideKeyBoard(PayeeActivityNew.this, focusedInput);
        }
        inputFlag = "Y";
        ContactsService contactService = (ContactsService) mApp.getMicroApplicationContext()
                .findServiceByInterface(ContactsService.class.getName());
        String input = accountInput.getInputedText();
        // Nothing happens if the contacts service is missing or the input is blank after trimming,
        // and in that case pendingCollect is not cleared here.
        if (contactService != null) {
            if (!TextUtils.isEmpty(input.trim())) {
                contactService.startQuery(spacePattern.matcher(input.trim()).replaceAll(Matcher.quoteReplacement("")), false, true, new ContactPickerCallback() {
                    @Override
                    public void onAccountReturned(ContactAccount selectAccount) {
                        if (selectAccount != null) {
                            selectedContact = selectAccount;
                            // Keeps the space-stripped text that was searched, so refocusing the
                            // account box can restore what the user typed instead of the resolved
                            // account.
                            selectedContact.rawInputString = spacePattern.matcher(input.trim()).replaceAll(Matcher.quoteReplacement(""));
                            // A found account goes straight to the receiver query. If a collect
                            // tap is pending, handleReceiverInfo then creates the bill.
                            queryReceiverInfo2(selectAccount);
                        } else {
                            // No match cancels any pending collect, and focus returns to the
                            // account box on the UI thread.
                            pendingCollect = false;
                            //没有选出来，框框还是需要有焦点的
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    accountInput.getEtContent().requestFocus();
                                    KeyBoardUtil.showSoftInput(PayeeActivityNew.this, accountInput.getEtContent(), 300, InputMethodManager.SHOW_FORCED);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * 创建收款
     */
    final void createCollect() {
        // Skipped while the activity is finishing, so a late query answer cannot send a bill for a
        // closing page.
        if (!isFinishing()) {
            if (focusedInput != null) {
                KeyBoardUtil.hideKeyBoard(PayeeActivityNew.this, focusedInput);
            }
            SingleCreateReq req = new SingleCreateReq();
            String reason = reasonInput.getUbbStr();
            // An empty reason is replaced with the default text "收款".
            if (TextUtils.isEmpty(reason)) {
                reason = "收款";
            }
            req.desc = reason;
            String money = moneyInput.getInputedText();
            // payAmount is updated even if no request is sent below, and it is what the success
            // page later shows.
            payAmount = PayeeUtil.formatAmount(money);

            req.payAmount = payAmount;
            // Without a selected contact no request is sent, so callers must make sure a contact
            // is set first.
            if (selectedContact != null) {
                req.userId = selectedContact.userId;
                req.userName = selectedContact.getName();
                req.billName = "个人收款";
                req.source = "app";

                RpcRunnable rpc = new CreateCollectRunnable();
                RpcSubscriber rpcSubscriber = new CreateCollectSubscriber();
                // The request becomes args[0] in CreateCollectRunnable.
                new RpcRunner(rpc, rpcSubscriber).start(req);
            }
        }
    }

    /**
     * 创建收款RPC
     */
    final class CreateCollectRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] args) {
            logger.debug("call createBill(), SingleCreateReq = " + args[0]);
            // args[0] is the SingleCreateReq started in createCollect.
            return singleCollectRpc.createBill((SingleCreateReq)args[0]);
        }
    }

    /**
     * 创建收款订阅
     */
    final class CreateCollectSubscriber extends RpcSubscriber {
        CreateCollectSubscriber() {
            super(PayeeActivityNew.this);
        }

        /**
         * Keeps the base exception handling, then records a failed creation with no result object.
         */
        @Override
        protected final void onException(Exception exception, RpcTask rpcTask) {
            super.onException(exception, rpcTask);
            SpmHelper.Monitor.logCreateResult(false, null, PayeeActivityNew.this);
        }

        @Override
        protected final void onFail(Object CodecResponseBase) {
            final SingleCollectCreateRes singleCollectCreateRes = (SingleCollectCreateRes) CodecResponseBase;
            SpmHelper.Monitor.logCreateResult(false, singleCollectCreateRes, PayeeActivityNew.this);
            // handleFollowAction returns true when it has handled the response itself. Only
            // otherwise does this page show its own result handling.
            boolean showingProcessed = RpcUtil.handleFollowAction(this, singleCollectCreateRes);
            if (!showingProcessed && singleCollectCreateRes != null) {
                handleCollectResult(singleCollectCreateRes);
            }
        }

        @Override
        protected void onSuccess(Object CodecResponseBase) {
            final SingleCollectCreateRes singleCollectCreateRes = (SingleCollectCreateRes) CodecResponseBase;
            // Logged as success only when the response is non-null and its success flag is true.
            SpmHelper.Monitor.logCreateResult(singleCollectCreateRes != null && singleCollectCreateRes.success, singleCollectCreateRes, PayeeActivityNew.this);
            boolean showingProcessed = RpcUtil.handleFollowAction(this, singleCollectCreateRes);
            if (!showingProcessed && singleCollectCreateRes != null) {
                handleCollectResult(singleCollectCreateRes);
            }
        }
    }

    /**
     * 收款成功页返回结果码101时，清空输入重新开始
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 from the success page clears all three boxes and the contact, and focuses the
        // account box for a new bill.
        if (resultCode == 101) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    accountInput.setText("");
                    moneyInput.setText("");
                    reasonInput.setText("");
                    selectedContact = null;
                    accountInput.requestFocus();
                    inputFlag = "N"; //重新更改联系人，相当于不是点击搜索
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both RPC proxies come from the app's RpcService and must exist before any query or bill
        // is sent.
        RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        //账户转账查询
        transferService = rpcService.getRpcProxy(TransferService.class);
        //创建单人收款
        singleCollectRpc = rpcService.getRpcProxy(SingleCollectRpc.class);

        setContentView(R.layout.payee_arrange_layout_new);

        accountInput = (APButtonInputBox) findViewById(R.id.account_inputbox);
        moneyInput = (APInputBox) findViewById(R.id.money_inputbox);
        reasonInput = (APInputBox) findViewById(R.id.reason_inputbox);
        collectButton = (AUButton) findViewById(R.id.btn_collect_money);
        // Sets the icon drawn on the account box's end button, which opens the contact picker.
        accountInput.setLastImgBg(
            new AUIconDrawable(this,
                    new IconPaintBuilder(0xFF108EE9, DensityUtil.dip2px(this, 24),
                            com.alipay.mobile.antui.R.string.iconfont_alipaylogo_r))
        );

        accountInput.setInputName(getString(R.string.payee_account), 2);
        moneyInput.setInputName(getString(R.string.payee_money), 2);
        reasonInput.setInputName(getString(R.string.payee_reason), 2);

        accountInput.requestFocus();
        // These locals hold the views found above, and the listeners below refer to them.
        final APButtonInputBox accountInput = this.accountInput;
        final APInputBox moneyInput = this.moneyInput;
        final APInputBox reasonInput = this.reasonInput;

        // Starts as the account box to match the focus requested above, so the first hide-keyboard
        // call has a target.
        focusedInput = accountInput;

        // Gaining focus puts the raw typed text, or else the contact's account, back for editing
        // and drops the contact, so any edit forces a new search. Losing focus runs searchContacts
        // on what is in the box.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedInput = accountInput;

                    if (selectedContact != null) {
                        if (!TextUtils.isEmpty(selectedContact.rawInputString)) {
                            accountInput.setText(selectedContact.rawInputString);
                        } else {
                            accountInput.setText(selectedContact.account);
                        }
                    }
                    selectedContact = null;
                    inputFlag = "Y"; //手动输入搜索联系人时为Y

                } else {
                    searchContacts();
                }
            }
        });

        // Hides the keyboard and takes focus off the account box. That runs its focus-lost search,
        // and moves focus to the money box if the account box was being edited, before the picker
        // opens.
        accountInput.setLastImgButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmHelper.PayeeNew.logClickSeed7968();
                if (focusedInput != null) {
                    KeyBoardUtil.hideKeyBoard(PayeeActivityNew.this, focusedInput);
                }
                accountInput.getEtContent().clearFocus();
                if (focusedInput == accountInput) {
                    moneyInput.getEtContent().requestFocus();
                }
                pickContact();
            }
        });

        accountInput.getLastImgButton().setContentDescription(getString(R.string.payee_select_contacts));

        // Money formatting is handled by the money formatter on this box.
        moneyInput.setTextFormatter(new APMoneyFormatter());
        // The money and reason listeners only record which box was last focused, so keyboards can
        // be restored there later.
        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedInput = moneyInput;
                }
            }
        });

        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedInput = reasonInput;
                }
            }
        });

        // Checks run in order: an empty account text shows an alert and refocuses the box; an
        // amount below 0.01 shows an alert; only then does the tap lead to a bill.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击收款，先校验是否满足条件
                if (TextUtils.isEmpty(accountInput.getEtContent().getText().toString())) {
                    alert("", getString(R.string.payee_account_error), getString(R.string.payee_confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    accountInput.getEtContent().requestFocus();
                                }
                            }, "", null);
                    return;
                }
                // Text that cannot be parsed counts as 0. For example "" gives 0 and "0.005" gives
                // 0.005, and both fail the 0.01 check.
                double money = 0;
                try {
                    money = Double.valueOf(moneyInput.getEtContent().getText().toString());
                } catch (Exception e) {
                    // 无法解析的金额按0处理
                }
                if (money < 0.01) {
                    alert("", getString(R.string.payee_money_error), getString(R.string.payee_confirm), null, null, null);
                    return;
                }
                SpmHelper.PayeeNew.logClickSeed7969();
                // With a confirmed contact the bill is created at once. Otherwise the tap is
                // parked in pendingCollect and focus moves to the button, so the account box's
                // focus-lost search can confirm the contact first.
                if (selectedContact != null) {
                    createCollect(); //开始创建收款
                } else {
                    pendingCollect = true;
                    accountInput.clearFocus();
                    collectButton.requestFocus();
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page record started in onResume with the same page id, so each resume and pause
        // form one pair.
        SpmHelper.logPageEnd("a87.b2289", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmHelper.logPageStart("a87.b2289", this);
    }
}
