/*
 * Shows one third-party account linked to a public account, lets the user edit its remark name on
 * another screen, and removes the link through an RPC. initViews reads the account from the
 * launching intent and fills the name and remark rows; the remark row opens
 * PubSetRemarkNameActivity_, and onActivityResult shows and stores the name it returns.
 * removeAccount calls the RPC as a background method and passes the result to onRemoveResult,
 * which on success finishes the screen and deletes the local record. Every finish returns
 * RESULT_OK with resultIntent, whose refreshData extra is set after a remark change or a removal.
 */
package com.alipay.mobile.pubsvc.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.BehaviourLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatUtils;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.publiccore.biz.service.impl.rpc.ThirdPartyAccountRpcFacade;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

@EActivity(resName = "pub_third_account_setting_layout")
public class ThirdAccountSettingActivity extends BaseActivity {
    @ViewById(resName = "pub_set_remark_name")
    APTableView remarkNameView;
    /**
     * Read from the intent in initViews; the handlers below all dereference it, so the screen
     * needs a thirdAccount extra to open.
     */
    private PubSvcThirdAccountBean thirdAccount;
    private ThirdPartyAccountRpcFacade rpcFacade = null;
    /**
     * Returned by finish on every exit, including the back button.
     */
    private final android.content.Intent resultIntent = new Intent();
    @ViewById
    APTitleBar titleBar = null;
    @ViewById(resName = "pub_third_account_name")
    TextView nameView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Only result code 514 with data is handled; any other result leaves the shown remark and
        // the bean unchanged.
        if (resultCode == 514 && data != null) {
            String savedRemarkName = null;
            try {
                savedRemarkName = data.getStringExtra("savedRemarkName");
            } catch (Exception e) {
                LogCatUtil.error("publicPlatform", e);
            }
            // If reading the extra throws, savedRemarkName stays null, and that null is shown and
            // stored.
            remarkNameView.setRightText(savedRemarkName);
            thirdAccount.mRemarkName = savedRemarkName;
            resultIntent.putExtra("refreshData", true);
        }
    }

    @AfterViews
    final void initViews() {
        // removeAccount relies on this proxy being set here.
        rpcFacade = ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(ThirdPartyAccountRpcFacade.class);
        try {
            thirdAccount = (PubSvcThirdAccountBean) getIntent().getSerializableExtra("thirdAccount");
        } catch (Exception e) {
            LogCatUtil.error("publicPlatform", e);
        }
        // Joins the names with one space: display A and real B give "A B", a single present name
        // stands alone, and neither gives an empty label.
        String name = "";
        if (!TextUtils.isEmpty(thirdAccount.mDisplayName)) {
            name = thirdAccount.mDisplayName;
        }
        if (!TextUtils.isEmpty(thirdAccount.mRealName)) {
            if (!TextUtils.isEmpty(name)) {
                name = name + " ";
            }
            name = name + thirdAccount.mRealName;
        }
        nameView.setText(name);
        remarkNameView.setLeftText(getString(ResourceIds.StringRes.mark_name));
        remarkNameView.setRightText(thirdAccount.mRemarkName);
        remarkNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String publicId = thirdAccount.mPublicId;
                String thirdAccountId = thirdAccount.mThirdAccountId;
                BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C37",
                        "clicked", "public", "", "thirdAccountView", "remark", "");
                logEntry.extParam1 = publicId;
                logEntry.extParam2 = thirdAccountId;
                BehaviourLogger.writeLogEntry(logEntry);
                android.content.Intent intent = new android.content.Intent(ThirdAccountSettingActivity.this, PubSetRemarkNameActivity_.class);
                intent.putExtra("thirdAccount", thirdAccount);
                // Request code 0; onActivityResult checks only the result code.
                startActivityForResult(intent, 0);

            }
        });

        titleBar.setTitleText(getString(ResourceIds.StringRes.connect));
        titleBar.setBackButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @UiThread
    void onRemoveResult(PublicResult result) {
        // Closes the dialog from the confirm listener before branching, so it closes on every
        // outcome.
        dismissProgressDialog();
        if (result != null) {
            // Only code 200 counts as success; other codes show the server's resultMsg, and a null
            // result shows the generic failure text.
            if (result.resultCode == 200) {
                resultIntent.putExtra("refreshData", true);
                finish();
                // The ids are copied to final locals so the background task can delete the record
                // for the current user even though the screen is already finishing.
                final String publicId = thirdAccount.mPublicId;
                final String thirdAccountId = thirdAccount.mThirdAccountId;
                // delete from db
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DaoHelper.getPpchatDaoInstance().deleteThirdAccount(publicId, ChatUtils.getCurrentUserId(), thirdAccountId);
                    }
                });
            } else {
                toast(result.resultMsg, Toast.LENGTH_LONG);
            }
        } else {
            toast(getString(ResourceIds.StringRes.pub_remove_thirdaccount_fail), Toast.LENGTH_LONG);
        }
    }

    @Background
    void removeAccount() {
        try {

            String publicId = thirdAccount.mPublicId;
            String thirdAccountId = thirdAccount.getmThirdAccountId();
            BehaviourLogger.LogEntry logEntry = new BehaviourLogger.LogEntry("YWUC-GZPT-C36",
                    "clicked", "public", "", "thirdAccountView", "del", "");
            logEntry.extParam1 = publicId;
            logEntry.extParam2 = thirdAccountId;
            BehaviourLogger.writeLogEntry(logEntry);

            // The removal is keyed by mAgreementId, while the log entry above carries the public
            // and third-account ids.
            final PublicResult result = rpcFacade.removeThirdAccount(thirdAccount.mAgreementId);
            onRemoveResult(result);
        } catch (RpcException e) {
            // onRemoveResult is not reached on an RPC failure, so the dialog is closed here before
            // the exception is logged and rethrown.
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().error("StackTrace", e);
            throw e;
        }
    }

    @Override
    public void finish() {
        // Setting the result before super.finish means the caller receives resultIntent whether or
        // not refreshData was set.
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

}
