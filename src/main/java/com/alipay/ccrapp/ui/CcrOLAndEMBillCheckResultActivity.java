/*
 * Shows the outcome of a credit card bill check and offers a follow-up action chosen by the
 * integer errorType extra. init reads errorType, carId and cardInfo from the launching intent and
 * closes the screen when cardInfo is missing. It then fills the two tips and the button text for
 * types 1, 2 or 3 and attaches a click handler that switches on the same type. Type 1 opens the
 * bill query screen, type 2 listens for a local confirmation broadcast and starts another app with
 * card details, and type 3 hands the card to BillQueryActions.queryEmailBill. onActivityResult
 * chains child screens on request codes 10 and 11, and onDestroy unregisters the broadcast
 * receiver.
 */
package com.alipay.ccrapp.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.ccrapp.ResourceIds;
import com.alipay.ccrapp.enums.CCROldUserBehavorEnum;
import com.alipay.ccrapp.action.BillQueryActions;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.ccrprod.biz.shared.vo.UserCardInfo;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName="ccr_online_email_bill_checkresult")
public class CcrOLAndEMBillCheckResultActivity extends BaseActivity
{

      @ViewById(resName="ccr_checkResultTip1")
      protected APTextView tip1View;
      @ViewById(resName="ccr_checkResultTip2")
      protected APTextView tip2View;
      @ViewById(resName="ccr_billCheckResultButton")
      protected APButton resultButton;

      private LocalBroadcastManager broadcastManager;
      private BroadcastReceiver receiver;

      CreditCardInfo cardInfo;

      UserCardInfo userCardInfo;

      /**
       * Defaults to 0 when the extra is missing; any value other than 1, 2 or 3 leaves the
       * layout's texts in place and makes the button do nothing.
       */
      int errorType;

      String carId;

      @AfterViews
      protected void init() {
    UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.DEDUCT_INDEX_PAGE_OPEN, null, null, null);
    // An exception while reading the extras is only logged, which leaves the fields at their
    // defaults.
    try {
      Intent intent = getIntent();
        if (intent != null) {
          this.errorType = intent.getIntExtra("errorType", 0);
          this.carId = intent.getStringExtra("carId");
          Serializable obj = intent.getSerializableExtra("cardInfo");
          if ((obj instanceof CreditCardInfo))
            this.cardInfo = ((CreditCardInfo)obj);

      }
    } catch (Exception localException) {
      LoggerFactory.getTraceLogger().warn("ccr", localException);
    }

    // finish() does not return from init, so the text setup below still runs, and userCardInfo
    // stays null in this case.
    if (this.cardInfo == null) {
      LoggerFactory.getTraceLogger().warn("ccr", "activity in param check fail: cardInfo=null");
    finish();
    }

        if (this.cardInfo != null)
          this.userCardInfo = this.cardInfo.userCardInfo;

        switch (this.errorType)
      {
      case 1:
        this.tip1View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error1_tip1));
        this.tip2View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error1_tip2));
        this.resultButton.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error1_buttonText));
        break;
      case 2:
        this.tip1View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error2_tip1));
        this.tip2View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error2_tip2));
        this.resultButton.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error2_buttonText));
        break;
      case 3:
        this.tip1View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error3_tip1));
        this.tip2View.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error3_tip2));
        this.resultButton.setText(getResources().getString(ResourceIds.StringIds.ccr_billcheck_error3_buttonText));
      }

        this.resultButton.setOnClickListener(new View.OnClickListener()
      {
             @Override
             public final void onClick(View paramView) {
      // errorType is read when the button is tapped, not when the listener is built.
      switch (errorType) {
        case 1:
          UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.DEDUCT_INDEX_OPENONLINE_VIEW_CLICK, null, null, null);
          try {
            Bundle localBundle = new Bundle();
            // A null userCardInfo here raises an exception that the catch block logs, so the tap
            // then does nothing.
            localBundle.putString("cardId", userCardInfo.cardId);
            localBundle.putString("cardIndexNo", userCardInfo.cardIndexNo);
            localBundle.putInt("bill_query_entry", 9);
            localBundle.putString("fromWhere", "from_inner");
            localBundle.putSerializable("cardInfo", cardInfo);
            JumpUtil.startActivity(localBundle, BillQueryIndexActivity_.class);
          } catch (Exception localException1) {
            LoggerFactory.getTraceLogger().error("ccr", localException1);
          }
          break;
        case 2:
          UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.DEDUCT_INDEX_IMPORTEMAIL_VIEW_CLICK, null, null, null);
          // The receiver is registered before the other app starts, so that app's confirmation
          // broadcast can close this screen with RESULT_OK.
          initBindingReceiver(carId);
          CreditCardInfo localCreditCardInfo = cardInfo;
            if (localCreditCardInfo != null)
            try {
              UserCardInfo localUserCardInfo = localCreditCardInfo.userCardInfo;
              BankInfo localBankInfo = localCreditCardInfo.bankInfo;
              // Unless both the user card and the bank info are present, nothing is launched,
              // although the receiver stays registered.
              if ((localUserCardInfo != null) && (localBankInfo != null)) {
                Bundle paramBundle = new Bundle();
                paramBundle.putString("ccbCardEndNo", localUserCardInfo.tail);
                paramBundle.putString("ccbOwnerName", localUserCardInfo.holderName);
                paramBundle.putString("ccbBankInst", localBankInfo.bankMark);
                paramBundle.putString("ccbSourceId", "09999999");
                paramBundle.putString("ccbCardIndexNo", localUserCardInfo.cardIndexNo);
                paramBundle.putString("url", "/www/billDetail.htm");
                JumpUtil.startApp(paramBundle, "20000266");
              }
            } catch (Exception localException2) {
              ErrorLogger.logError("ccr", localException2);
            }
            break;
        case 3:
          UserBehaviorLogger.logBehavior(CCROldUserBehavorEnum.DEDUCT_INDEX_QUERYEMAIL_VIEW_CLICK, null, null, null);
          BillQueryActions.queryEmailBill(cardInfo);
        }
        }
      });
        }

@Override
protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
{
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    this.mApp.getMicroApplicationContext().updateActivity(this);
    // -1 is Activity.RESULT_OK. Request 10 marks the card as opened for bill query and opens
    // deduct settings as request 11. An OK from request 11 is passed back and the screen closes,
    // while any other result from 11 closes it with 0, RESULT_CANCELED. Other request codes are
    // ignored.
    if (paramInt2 == -1)
    switch (paramInt1) {
    case 10:
        this.userCardInfo.openedInstBillQuery = true;
        Bundle localBundle = new Bundle();
        localBundle.putString("cardId", this.userCardInfo.cardId);
        localBundle.putSerializable("userCardInfo", this.userCardInfo);
        JumpUtil.startActivityForResult(localBundle, CcrDeductSettingActivity_.class, 11);
        break;
    case 11:
        setResult(-1);
        finish();
    } else if (paramInt1 == 11) {
        setResult(0);
        finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Both fields are set only after a type 2 tap, so for the other types there is nothing to
    // unregister.
    if ((this.broadcastManager != null) && (this.receiver != null)) {
      this.broadcastManager.unregisterReceiver(this.receiver);
    }
    super.onDestroy();
  }

public void initBindingReceiver(String paramString)
{
    // a receiver left from an earlier tap would otherwise never be unregistered
    if ((this.broadcastManager != null) && (this.receiver != null)) {
      this.broadcastManager.unregisterReceiver(this.receiver);
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.alipay.mobile.ccb.confirmbank");
    // The manager comes from the application context, so the broadcast is delivered only within
    // this process and can come from any component in it.
    this.broadcastManager = LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext());
    this.receiver = new BroadcastReceiver()
    {
        @Override
        public final void onReceive(Context paramAnonymousContext, Intent paramAnonymousIntent)
    {
        // On the confirmation action the screen reports RESULT_OK to its caller and closes, and
        // onDestroy then removes the receiver.
        if (paramAnonymousIntent.getAction().equals("com.alipay.mobile.ccb.confirmbank"))
        {
                LoggerFactory.getTraceLogger().info("ccr", "receive email import");
            CcrOLAndEMBillCheckResultActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
     }
    }
;
    this.broadcastManager.registerReceiver(this.receiver, filter);
  }
}
