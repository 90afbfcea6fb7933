/*
 * Shows a form where the user picks a card type from a two-item single-choice dialog and types an
 * issuer, then presses submit. The dialog stores the chosen index in mWhich and sets mHasCardType.
 * The submit button reads mHasCardType: without a pick it shows a toast, otherwise it hands a task
 * to the NORMAL executor of the task schedule service. buildProposalReq assembles a
 * UserProposalReq from the login state, device and app info, and the form's current text. onCreate
 * must set the layout before initViews looks up the views.
 */
package com.alipay.mobile.nfc.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nfc.R;
import com.alipay.mobileapp.common.service.facade.about.UserProposalReq;

public class NFCFeedBackActivity extends BaseActivity {

    APTableView mCardType;

    APInputBox  mInputBox;

    private Button mBtnSubmit;

    /**
     * Index into mStrCardTypes of the last chosen item. It starts at 0, so the first dialog opens
     * with the first entry already checked.
     */
    int         mWhich;

    final String[] mStrCardTypes   = new String[] { "银行卡", "公交一卡通" };
    /**
     * Stays false until an item is actually tapped. The pre-checked default alone does not count,
     * which is why the submit button reads this flag rather than mWhich.
     */
    boolean        mHasCardType    = false;

    /**
     * 对要发送的数据进行封装
     */
    final UserProposalReq buildProposalReq() {
        UserProposalReq proposalReq = new UserProposalReq();
        AuthService authService = (AuthService) mApp.getMicroApplicationContext()
            .getExtServiceByInterface(AuthService.class.getName());
        // User name and mobile number are filled in only for a logged-in user; otherwise those
        // fields keep their defaults.
        if (authService.isLogin()) {
            UserInfo userInfo = authService.getUserInfo();
            proposalReq.userName = userInfo.getUserName();
            proposalReq.mobileNo = userInfo.getMobileNumber();
        }

        proposalReq.osName = "android";
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        proposalReq.osVersion = deviceInfo.getOsVersion();
        proposalReq.userAgent = deviceInfo.getUserAgent();

        AppInfo instance = AppInfo.getInstance();
        proposalReq.productID = instance.getProductID();
        proposalReq.productVersion = instance.getmProductVersion();

        // Uses the table's left text, as last set by setLeftText or the layout's initial text,
        // joined with whatever is in the input box.
        proposalReq.proposalMsg = "NFC未识别卡信息上报，卡类别：" + mCardType.getLeftText() + ",发卡单位：" + mInputBox.getInputedText();
        proposalReq.proposalType = "proposal";
        return proposalReq;
    }

    private void initViews() {
        mCardType = (APTableView) findViewById(R.id.table_card_type);
        mCardType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 选择卡类别的弹出框
                showChooseCardTypeDialog();
            }
        });
        mInputBox = (APInputBox) findViewById(R.id.input_card_corp);

        mBtnSubmit = (Button) findViewById(R.id.btn_commit);
        mBtnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已选择过卡类别
                if (mHasCardType) {
                    // 提交内容
                    submitCardInfo();
                } else {
                    // 提示至少要选择一项内容
                    showChooseCardTypeHint("您至少要选择一项");
                }

            }
        });
    }

    /**
     * 选择卡类别的弹出框
     */
    final void showChooseCardTypeDialog() {
        new AlertDialog.Builder(NFCFeedBackActivity.this).setTitle("选择卡类别")
            .setSingleChoiceItems(mStrCardTypes, mWhich, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mCardType.setLeftText(mStrCardTypes[which]);
                    mWhich = which;
                    // ^当点击对话框选择时，代表选择过
                    mHasCardType = true;
                    // Closing on the tap makes one touch both record the choice and dismiss the
                    // dialog.
                    dialog.cancel();
                }
            }).create().show();
    }

    /**
     * 提示至少要选择一项内容
     */
    final void showChooseCardTypeHint(String msgHint) {
        Toast.makeText(NFCFeedBackActivity.this, msgHint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在后台线程池中执行提交任务
     */
    final void submitCardInfo() {
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());

        // The runnable runs on a pooled thread of the NORMAL schedule type, off the UI thread.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews resolves its views against this layout, so it must be set first, or
        // findViewById returns null.
        setContentView(R.layout.nfc_activity_feadback);
        initViews();
    }

}
