/*
 * Shows the outcome of a transfer to an account, using the "transferReq" and
 * "isTransferStateKnowm" intent extras. After the views are bound, showTransferResult takes the
 * receiver from the request; without an Account receiver the screen finishes. A known state shows
 * the amount, the receiver's name and the avatar, while an unknown state shows only the other
 * layout. The title button leaves the screen: transfers sourced from contacts destroy the app
 * instance, and other transfers relaunch the transfer home and finish. The back key is consumed
 * and the back button is hidden on each resume.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.util.CurrencyUtil;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "to_account_result")
public class TransferToAccountResultActivity extends BaseActivity {

    @ViewById(resName = "titleName")
    protected APTitleBar              titleBar;                         // 标题栏

    @ViewById(resName = "tf_ResultAmount")
    protected APTextView              amountText;                       //金额

    @ViewById(resName = "tf_ResultreceiverHeadImg")
    protected APRoundAngleImageView   receiverHeadImg;                  // 相关用户信息

    @ViewById(resName = "KnownStateLayout")
    protected APLinearLayout          knownStateLayout;                 //已知交易状态 

    @ViewById(resName = "UnknownStateLayout")
    protected APLinearLayout          unknownStateLayout;               //未知交易状态 

    @ViewById(resName = "tf_ResultNameTip")
    protected APTextView              nameTipText;

    /**
     * True when the request source is "contactAmount" or "contactStage"; it decides which exit the
     * title button takes.
     */
    private boolean                   isContactTransfer   = false;
    /**
     * Receiver of the transfer; it stays null unless the request's receiver is an Account, and in
     * that case the screen finishes.
     */
    Account                           account             = null;

    @AfterViews
    protected final void showTransferResult() {

        Intent intent = this.getIntent();
        // Defaults to false, so a missing extra shows the unknown-state layout.
        boolean isTransferStateKnowm = false;
        // Defaults to empty and is replaced only together with account, so the known-state branch
        // always sees the request's amount.
        String transferAmount = "";

        if (intent == null) {
            finish();
            return;
        }

        Bundle extMap = intent.getExtras();
        if (null != extMap) {
            isTransferStateKnowm = extMap.getBoolean("isTransferStateKnowm", false);
            TransferReq req = (TransferReq) extMap.getSerializable("transferReq");
            if (null != req) {
                // Non-Account receivers are ignored entirely, leaving account null and closing the
                // screen below.
                if (req.receiver instanceof Account) {
                    isContactTransfer = TextUtils.equals(req.source, "contactAmount") || TextUtils.equals(req.source, "contactStage");
                    account = (Account) req.receiver;
                    transferAmount = req.amount;
                }
            }
        }

        if (account != null) {
            if (isTransferStateKnowm) {
                unknownStateLayout.setVisibility(View.GONE);
                knownStateLayout.setVisibility(View.VISIBLE);

                // The avatar is requested only for a non-empty URL; otherwise the image view keeps
                // whatever the layout gives it.
                if (!TextUtils.isEmpty(account.headImgUrl)) {
                    // 被转方头像
                    MultimediaImageService multimediaImageService = (MultimediaImageService) TransferUtil.findService(MultimediaImageService.class.getName());
                    Drawable defaultHeadImg = TransferUtil.getBundleResources().getDrawable(R.drawable.transfer_account_icon);
                    // 66 dp is converted to pixels and used as both the width and the height of
                    // the image request.
                    int headimgSize = DensityUtil.dip2px(this, 66);
                    // Falls back to the bundled default icon when the image service cannot be
                    // found.
                    if (null != multimediaImageService && !TextUtils.isEmpty(account.headImgUrl))
                        multimediaImageService.loadImage(account.headImgUrl, receiverHeadImg, defaultHeadImg, headimgSize, headimgSize, "transferapp");
                    else
                        receiverHeadImg.setImageDrawable(defaultHeadImg);
                }

                // The amount is first formatted by CurrencyUtil, then placed into the localized
                // template, and the unit string is appended after it.
                String showAmount = String.format(getString(R.string.i18n_tranfer_amount), CurrencyUtil.formatAmount(transferAmount));
                amountText.setText(showAmount + getResources().getString(R.string.i18n_yuan));
                nameTipText.setText(String.format(getResources().getString(R.string.i18n_transfer_for_sb_success), account.name));

            } else {
                unknownStateLayout.setVisibility(View.VISIBLE);
                knownStateLayout.setVisibility(View.GONE);
            }

            // The listener is attached in both the known and the unknown state, so the title
            // button always offers a way out.
            titleBar.setGenericButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if (isContactTransfer) {
                		// Contact-sourced transfers end the whole app instance instead of
                		// returning to the transfer home.
                		mApp.destroy(null);
                	} else {
	                    AppLaunchUtil.launchTransferHome(mApp);
	                    finish();
	                }
                }
            });

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so it never reaches the default handling that
            // would close the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the back button stays hidden whenever the screen
        // returns to the foreground.
        titleBar.getImageBackButton().setVisibility(View.GONE);
    }
}
