/*
 * Collects an entry amount for a funds group and sends it either as a create-group request with
 * the picked members or as an edit of an existing group's entry amount. The choice rests on the
 * "actionType" extra. onCreate reads the extras, builds the member list or reads the group id, and
 * wires the title bar and bottom button to start an async RPC whose result goes to a fresh
 * GroupRequestCallback. A MoneyChecker watcher keeps the amount field, and whether confirm is
 * enabled, in step with the typed text. The callback closes the progress dialog and branches on
 * response type and resultStatus to show dialogs or toasts, launch other apps, or cache the new
 * amount and finish.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.membership.model.Member;
import com.alipay.mobile.contactsapp.membership.res.CreateGroupRes;
import com.alipay.mobile.contactsapp.utils.DataCenterHelper;
import com.alipay.mobile.contactsapp.utils.MoneyChecker;
import com.alipay.mobile.contactsapp.utils.Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Package-visible fields are shared by the listeners built in onCreate and by the callback, which
 * reads amountInput after the request returns.
 */
public class CreateFundsGroupActivity extends SocialBaseFragmentActivity {
    /**
     * Filled only in "Fund" mode from the selected contacts and passed to createGroup as is, so it
     * stays empty when no contacts arrive.
     */
    List<Member> members = new ArrayList<Member>();
    /**
     * Written only by the amount watcher: "0.00" for empty input, otherwise Double.toString of the
     * parsed value; null until the watcher first fires.
     */
    String amount;
    /**
     * Set only in "Fund_Edit_Entry" mode and used only by the edit request.
     */
    String groupId;
    APInputBox amountInput;
    APButton confirmButton;
    /**
     * Replaced by a new instance on every submit.
     */
    GroupRequestCallback requestCallback;

    @Override
    public void onBackPressed() {
        // Back simply finishes with no confirmation; the title bar back button and the no-extras
        // case in onCreate also end up here.
        finish();
    }

    /**
     * Only "Fund" gets the create UI; every other value, null included, falls into the else
     * branches below and gets the edit title, button text and edit request.
     */
    private String actionType = null;

    private ArrayList<ContactAccount> selectedContacts = new ArrayList<ContactAccount>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_layout);

        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                actionType = bundle.getString("actionType");
                if ("Fund".equals(actionType)) {
                    // If the extra is absent this yields null, the guard below skips the loop and
                    // members stays empty.
                    selectedContacts = (ArrayList<ContactAccount>)bundle.getSerializable("selectPeople");
                    if (null != selectedContacts && selectedContacts.size() > 0) {
                        // Cleared so the list holds exactly one Member per selected contact, in
                        // the same order.
                        members.clear();
                        for (int i = 0; i < selectedContacts.size(); i++) {
                            Member m = new Member();
                            m.userId = selectedContacts.get(i).userId;
                            m.nickName = Utils.getDisplayName(selectedContacts.get(i), false);

                            members.add(m);
                        }
                    }
                } else if ("Fund_Edit_Entry".equals(actionType)) {
                    groupId = bundle.getString("group_id");
                }
            } else {
                // finish() does not return from onCreate, so the views below are still set up for
                // an activity that is closing.
                onBackPressed();
            }
        }
        APTitleBar aTitle = (APTitleBar)findViewById(R.id.main_titleBar);
        // Hidden by default and shown again only in "Fund" mode.
        aTitle.setGenericButtonVisiable(false);
        /* 标题栏 */
        if ("Fund".equals(actionType)) {
            aTitle.setGenericButtonVisiable(true);
            aTitle.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyBoardUtil.hideKeyBoard(CreateFundsGroupActivity.this, amountInput);

                    showProgressDialog(null);
                    requestCallback = new GroupRequestCallback();
                    // The title bar button creates the group with a fixed "0.00" entry amount,
                    // ignoring whatever was typed; only the bottom button sends the typed amount.
                    NetworkService.doAsyncJob(true,
                        FundManagerRpcTaskCenter.getInstance().createGroup(members, "0.00"), requestCallback);

                    // context is assigned at the end of onCreate, so by the time a click arrives
                    // it already points at this activity.
                    Utils.hideSoftInput(context, amountInput);
                }
            });
        } else {
            aTitle.setTitleText(getString(R.string.modify));
        }
        aTitle.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmButton = (APButton)findViewById(R.id.buttom_button);
        if ("Fund".equals(actionType)) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // The stored amount is formatted only here. For example, a typed 12.5 is
                        // held as "12.5" and formatted just before the request.
                        String entryAmount = Utils.formatAmount(amount);
                        KeyBoardUtil.hideKeyBoard(CreateFundsGroupActivity.this, amountInput);

                        showProgressDialog(null);
                        requestCallback = new GroupRequestCallback();
                        NetworkService.doAsyncJob(true,
                            FundManagerRpcTaskCenter.getInstance().createGroup(members, entryAmount),
                            requestCallback);

                        Utils.hideSoftInput(context, amountInput);
                    } catch (Exception e) {

                    }
                }
            });
            // Starts disabled in create mode until the watcher accepts a value; in edit mode the
            // prefill below drives the watcher instead.
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setText(getString(R.string.confirm));
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        String entryAmount = Utils.formatAmount(amount);
                        KeyBoardUtil.hideKeyBoard(CreateFundsGroupActivity.this, amountInput);

                        showProgressDialog(null);
                        requestCallback = new GroupRequestCallback();
                        NetworkService.doAsyncJob(true,
                            FundManagerRpcTaskCenter.getInstance().editEntryGroupRequrement(groupId, entryAmount),
                            requestCallback);

                        Utils.hideSoftInput(context, amountInput);
                    } catch (Exception e) {

                    }
                }

            });
        }
        amountInput = (APInputBox)this.findViewById(R.id.entry_group_mount);
        amountInput.setTextFormatter(new APMoneyFormatter());
        amountInput.getInputName().setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});

        amountInput.getInputName().setText(getString(R.string.fund_group_entry_mount));
        // The base afterTextChanged is called first, then inputText and getMoney() are read to
        // decide the amount and the button state.
        amountWatcher = new MoneyChecker(amountInput.getEtContent()) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Clearing the field resets amount to "0.00" and disables confirm, so an empty
                // entry can never be submitted.
                if (TextUtils.isEmpty(inputText)) {
                    amount = "0.00";
                    confirmButton.setEnabled(false);
                } else {
                    // When the text equals the stored amount it is not parsed again and confirm is
                    // just enabled. For example, with amount "12.5", typing "12.5" enables at
                    // once; typing "12.50" differs, parses to 12.5 and stores "12.5".
                    if (!StringUtils.equals(amount, inputText)) {
                        double mount = 0;
                        try {
                            mount = this.getMoney();
                        } catch (Exception e) {
                            confirmButton.setEnabled(false);
                            return;
                        }
                        // Amounts above 1000000 leave the previous amount in place and disable
                        // confirm. If getMoney throws, confirm is disabled as well. A valid entry
                        // such as 12.5 is stored as "12.5" and only formatted by Utils.formatAmount
                        // on confirm.
                        if (mount <= 1000000L) {
                            amount = Double.toString(mount);
                        } else {
                            confirmButton.setEnabled(false);
                            return;
                        }
                    }
                    confirmButton.setEnabled(true);
                }
            }
        };
        amountInput.getEtContent().addTextChangedListener(amountWatcher);
        // In edit mode the amount cached by a previous successful edit is prefilled; setText fires
        // the watcher, which sets the amount field and enables confirm. The local amount shadows
        // the field only within this block.
        if ("Fund_Edit_Entry".equals(actionType)) {
            DataCenterHelper helper = new DataCenterHelper();

            String amount = helper.getString("cache_current_fund_entry_amount");
            amountInput.setText(amount);
            // Selecting the whole prefilled text lets the first keystroke replace it.
            if (!TextUtils.isEmpty(amount))
                Selection.setSelection(amountInput.getEtContent().getText(), 0, amount.length());

        }
        // Set last; the click listeners read it only later, on user action.
        context = this;
    }

    Context context;
    private TextWatcher amountWatcher;

    /**
     * 网络回调
     * 
     */
    private final class GroupRequestCallback implements IUiCallback {

        /**
         * Only onPostExecute acts; the pre-execute, progress and cancel hooks are left empty.
         */
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onPostExecute(Object data) {
            // Results that arrive after the activity began finishing are dropped, so no dialog is
            // shown on a closing screen.
            if (CreateFundsGroupActivity.this == null || CreateFundsGroupActivity.this.isFinishing()) {
                return; // 已经结束
            }
            // The progress dialog opened on submit is closed before any branch shows its own
            // dialog or toast.
            dismissProgressDialog();
            // Create-group responses are matched first; any other BaseRespVO goes to the edit
            // handling further down.
            if (data instanceof CreateGroupRes) {
                final CreateGroupRes res = (CreateGroupRes)data;
                // Status 101 means success; the dialog button opens app "20000167" with the new
                // group id and user type "2", then closes this screen.
                if (res.resultStatus != 600111 && res.resultStatus == 101) {
                    alert(getString(R.string.found_group_chat_success), res.memo,
                        getString(R.string.pay), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle b = new Bundle();
                                b.putString("tUserId", res.groupVO.groupId);
                                b.putString("tUserType", "2");
                                AlipayApplication.getInstance().getMicroApplicationContext()
                                    .startApp(mApp.getAppId(), "20000167", b);
                                finish();
                            }
                        }, null, null);
                } else {
                    // On any other status, a redirect URL takes priority over the status code
                    // switch below.
                    final String redirectUrl = res.redirectUrl;
                    if (!TextUtils.isEmpty(redirectUrl)) { // 存在跳转地址时引导跳转
                        alert(
                            "",
                            res.redirectText,
                            getResources().getString(R.string.go_completing),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SchemeService schemeService = AlipayApplication
                                        .getInstance()
                                        .getMicroApplicationContext()
                                        .findServiceByInterface(
                                            SchemeService.class.getName());
                                    // A URL that already starts with the "alipays" scheme is used
                                    // directly; anything else is URL-encoded into the url
                                    // parameter. For example, "a/b?c=d" becomes "a%2Fb%3Fc%3Dd".
                                    String url = redirectUrl.startsWith("alipays") ? redirectUrl
                                        : "alipays://platformapi/startapp?appId=20000067&url="
                                            + URLEncoder.encode(redirectUrl);
                                    schemeService.process(Uri.parse(url));
                                }
                            }, getResources().getString(R.string.cancel), null);
                    } else {
                        // Reached only without a redirect URL, so 101 never arrives here; the code
                        // decides whether a dialog, a verification prompt or a toast is shown.
                        switch (res.resultStatus) {
                            case 400:
                            case 2401:
                            case 2601:
                            case 2602:
                            case 2606:
                            case 4000:
                            case 5000:
                                // Each listed code shows the failure title with the server memo
                                // and a button that only dismisses.
                                alert(CreateFundsGroupActivity.this
                                    .getString(R.string.found_group_chat_fail), res.memo,
                                    CreateFundsGroupActivity.this.getString(R.string.pay), null, null,
                                    null);
                                break;
                            case 329:
                                // Status 329 offers to open app "20000038"; the second button just
                                // closes the dialog.
                                alert("", res.memo,
                                    CreateFundsGroupActivity.this.getString(R.string.go_to_verify),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mApp.getMicroApplicationContext().startApp(
                                                mApp.getAppId(), "20000038", null);
                                        }
                                    }, CreateFundsGroupActivity.this.getString(R.string.not_now),
                                    null);
                                break;
                            case 600111:
                                // 600111 shows a fixed failure text instead of the server memo.
                                toast(getString(R.string.found_group_chat_fail), 1);
                                break;
                            default:
                                toast(res.memo, 1);
                                break;
                        }
                    }
                }
            } else if (data instanceof BaseRespVO) {
                BaseRespVO res = (BaseRespVO)data;
                // Edit success caches the typed text under the same key onCreate reads, so the
                // next edit screen is prefilled with it, then finishes.
                if (res.resultStatus != 600111 && res.resultStatus == 101) {
                    // 修改成功
                    toast(getString(R.string.modify_success), 1);
                    DataCenterHelper helper = new DataCenterHelper();
                    helper.putString("cache_current_fund_entry_amount", amountInput.getInputedText());
                    finish();
                } else {
                    // 608 shows the memo in a dialog, 600111 a fixed failure toast, and any other
                    // status toasts the server memo.
                    switch (res.resultStatus) {
                        case 608:
                            alert("", res.memo,
                                CreateFundsGroupActivity.this.getString(R.string.pay), null, null,
                                null);
                            break;
                        case 600111:
                            toast(getString(R.string.modify_fail), 1);
                            break;

                        default:
                            toast(res.memo, 1);
                            break;
                    }
                }
            }

        }

        @Override
        public void onProgressUpdate(int progress) {

        }

        @Override
        public void onCancelled() {
        }
    }

    /**
     * Adds nothing beyond the base class; all state is set up in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
