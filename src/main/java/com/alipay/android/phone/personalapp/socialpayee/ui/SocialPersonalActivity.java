/*
 * Screen for requesting money from one contact. Once its views are bound, initViews looks the
 * contact up from the userId extra, shows the avatar and a prompt with the contact's name, and
 * wires the amount field, the next button and the back button; with no contact the app is
 * destroyed. Typing a positive number enables the button, and a click checks the amount format
 * before submitBill builds a single-collect request from the contact and both inputs and sends it.
 * Success closes the screen; failures lead to an authentication, redirect or message prompt.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import java.math.BigDecimal;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.SingleCollectRpc;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.SingleCreateReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.SingleCollectCreateRes;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * @Description:个人转账
 */
@EActivity(resName = "social_form_personal")
public class SocialPersonalActivity extends SocialBaseActivity {
    /**
     * 标题bar
     */
    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;
    /**
     * 收款人头像
     */
    @ViewById(resName = "tf_receiverHeadImg")
    protected APRoundAngleImageView headImage;
    /**
     * 提示语标识
     */
    @ViewById(resName = "personal_nameTip")
    protected APTextView nameTip;
    /**
     * 输入金额
     */
    @ViewById(resName = "personal_moneyInput")
    protected APInputBox moneyInput;
    /**
     * 备注
     */
    @ViewById(resName = "personal_beizhuInput")
    protected APInputBox remarkInput;
    /**
     * 下一步按钮
     */
    @ViewById(resName = "social_personalNextBtn")
    protected APButton nextButton;
    /**
     * 单笔收款提交RPC
     */
    protected SingleCollectRpc singleCollectRpc;

    /**
     * 联系人
     */
    private ContactAccount contactAccount;
    /**
     * 多媒体图片服务
     */
    private MultimediaImageService imageService;

    /**
     * 初始化view
     */
    @AfterViews
    protected final void initViews() {
        Intent intent = getIntent();
        // With no intent the screen closes before any view is wired.
        if (intent == null) {
            finish();
            return;
        }
        String userId = null;
        try {
            userId = intent.getStringExtra("userId");
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("SocialPersonalActivity", e);
        }

        SocialSdkContactService contactService = (SocialSdkContactService) this.mApp
            .getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName());
        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(
            MultimediaImageService.class.getName());
        
        // An empty or missing userId skips the lookup, so contactAccount stays null and the app is
        // destroyed below.
        if (!TextUtils.isEmpty(userId)) {
            contactAccount = contactService.queryAccountById(userId);
        }
        // Every listener is installed after this check, so submitBill, reachable only through the
        // next button, can rely on contactAccount being non-null.
        if (contactAccount == null) {
            mApp.destroy(null);
            return;
        }

        // The avatar is requested as a 66 dp square converted to pixels for this display, with the
        // default head drawable passed along for the image view.
        int dimensionPixelSize = DensityUtil.dip2px(this,66.0f);
        imageService.loadImage(contactAccount.headImageUrl, (ImageView) headImage, getResources().getDrawable(R.drawable.social_contact_account_default_head),
                dimensionPixelSize, dimensionPixelSize, (ImageWorkerPlugin) null);
        nameTip.setText(String.format(getString(R.string.social_payee_collections_to_someone), contactAccount.getDisplayName()));

        RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        // The proxy is created before the button listener, so a click always finds
        // singleCollectRpc set.
        singleCollectRpc = (SingleCollectRpc) rpcService.getRpcProxy(SingleCollectRpc.class);
        this.moneyInput.setTextFormatter(new APMoneyFormatter());
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialUtils.logTransferClick();
                // The amount must be a whole number without a leading zero and up to two decimals,
                // or a nonzero value below one: "12", "12.50", "0.05" and "0.5" pass, while "0",
                // "0.00", "012" and "12.345" fail and show the format-error alert.
                if (!SocialPersonalActivity.this.moneyInput.getInputedText().matches("^([1-9][0-9]*(\\.[0-9]{1,2})?)|([0](\\.[0-9][1-9]))|([0](\\.[1-9][0-9]?))$"))
                    SocialPersonalActivity.this.alert("", SocialPersonalActivity.this.getString(R.string.social_payee_money_format_error), SocialPersonalActivity.this.getString(R.string.social_button_sure), null, null, null);
                else
                    SocialPersonalActivity.this.submitBill();
            }
        });

        this.moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Double inputAmt = 0.0;
                try {
                    // Empty or non-numeric text makes parseDouble throw, which disables the
                    // button; otherwise it is enabled only above zero, so "0.00" keeps it
                    // disabled. The stricter format check is still done on click.
                    inputAmt = Double.parseDouble(moneyInput.getInputedText());
                } catch (Exception e) {
                    nextButton.setEnabled(false);
                    return;
                }
                if (inputAmt > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.moneyInput.clearFocus();
        // Focus moves to the button so the amount field does not start out focused.
        this.nextButton.requestFocus();
        // The title-bar back button goes through onBackPressed so its click log runs on this path
        // too.
        this.titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SocialPersonalActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 新建收款单
     */
    @Background
    protected void submitBill() {
        // A fresh request is built on every submission from the contact and from whatever the two
        // input fields hold at send time.
        SingleCreateReq request = new SingleCreateReq();
        request.userName = this.contactAccount.name;
        request.userId = this.contactAccount.userId;
        request.logonId = this.contactAccount.getLoginId();
        request.desc = this.remarkInput.getUbbStr();
        request.payAmount = this.moneyInput.getInputedText() + "";
        // Re-parsing rewrites the amount in Double.toString form, written out as a plain decimal:
        // "12" becomes "12.0", "12.50" becomes "12.5", and "10000000" stays "10000000".
        request.payAmount = new BigDecimal(Double.toString(Double.parseDouble(request.payAmount))).toPlainString();
        // The bill name and source are the same fixed values for every request from this screen.
        request.billName = "个人收款";
        request.source = "chat";
        showProgressDialog("");
        SingleCollectCreateRes singleCollectCreateRes = null;
        try {
            // A blocking call, kept off the main thread by the @Background annotation.
            singleCollectCreateRes = singleCollectRpc.createBill(request);
            dismissProgressDialog();
        } catch (RpcException rpcException){
            dismissProgressDialog();
            throw rpcException;
        } catch (Exception e) {
            dismissProgressDialog();
            LoggerFactory.getTraceLogger().warn("SocialPersonalActivity", e);
        }

        if (singleCollectCreateRes != null) {
            if (singleCollectCreateRes.success) {
                // Success only closes this screen; unlike the group flow no broadcast is sent and
                // the app is not destroyed.
                finish();
            } else if (singleCollectCreateRes.code.equalsIgnoreCase("AE0310514329")) {
                // This result code gets a dialog whose authentication button starts another app
                // under this app's id; the cancel listener does nothing beyond closing it.
                alert("", singleCollectCreateRes.message,
                        getString(R.string.social_detail_authentication),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                SocialPersonalActivity.this.mApp.getMicroApplicationContext().startApp(
                                        SocialPersonalActivity.this.mApp.getAppId(),
                                        "20000038", null);
                            }
                        }, getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                            }
                        });
            } else if (!SocialUtils.handleCertifySchema(singleCollectCreateRes.followAction)) {
                // Reached only when handleCertifySchema returns false; a non-empty redirect URL is
                // offered with its text, otherwise the server message is shown with one confirm
                // button.
                String redirectUrl = singleCollectCreateRes.redirectUrl;
                if (!TextUtils.isEmpty(redirectUrl)) {
                    SocialUtils.showGoCompletingAlert(singleCollectCreateRes.redirectText, redirectUrl, this);
                } else {
                    alert("", singleCollectCreateRes.message, getResources().getString(R.string.social_button_sure),
                            null, null, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The entry click is logged before the normal back handling, whether back came from the
        // system key or the title bar.
        SocialUtils.logTransferEntryClick();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Tracking for this page ends before the parent pause and starts in onResume before the
        // parent resume, both under the same page id, so each visible period is logged as a pair.
        TrackIntegrator.getInstance().logPageEndWithSpmId("a215.b2214", this, "Transfer", null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        TrackIntegrator.getInstance().logPageStartWithSpmId("a215.b2214", this);
        super.onResume();
    }
}
