/*
 * Shows the result of a Taobao bind request passed in the intent under "bindToken", then reports
 * the user's choice to TaobaoBindService before closing. Result code "1002" selects the success
 * text and a confirm button, and any other code shows the two failure texts. The title-bar back
 * button and the hardware Back key call notifyGrantAndFinish, while the confirm button calls
 * notifyConfirmAndFinish. Both read bindResult, so onCreate finishes early when it is null, before
 * any listener is set.
 */
package com.alipay.mobile.securitycommon.taobaobind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobileapp.biz.rpc.taobao.bind.vo.BindTaobaoRes;

public class AliuserBindActivity extends BaseActivity
{
  private Button confirmButton;
  private TextView failMemoView;
  private TextView failTxtMemoView;
  private TextView successMemoView;
  private AUTitleBar titleBar;
  BindTaobaoRes bindResult;

  final void notifyGrantAndFinish()
  {
    TaobaoBindService taobaoBindService = TaobaoBindService.getInstance(getApplicationContext());
    // With 1002 the back path reports -1 and the confirm path reports 1, so the service can tell
    // the two exits apart. Any other code reports 0 either way.
    taobaoBindService.notifyUserGrant("1002".equals(this.bindResult.resultCode) ? -1 : 0);
    finish();
  }

  private void notifyConfirmAndFinish()
  {
    TaobaoBindService taobaoBindService = TaobaoBindService.getInstance(getApplicationContext());
    taobaoBindService.notifyUserGrant("1002".equals(this.bindResult.resultCode) ? 1 : 0);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_bind);
    this.titleBar = ((AUTitleBar)findViewById(R.id.titleBar));
    this.successMemoView = ((TextView)findViewById(R.id.textTip));
    this.failMemoView = ((TextView)findViewById(R.id.textTip1));
    this.failTxtMemoView = ((TextView)findViewById(R.id.textTip2));
    this.confirmButton = ((Button)findViewById(R.id.comfirmSetting));
    try
    {
      // Reading the extra can throw; the failure is only logged and is handled by the null check
      // below.
      this.bindResult = ((BindTaobaoRes)getIntent().getSerializableExtra("bindToken"));
    }
    catch (Throwable t)
    {
      LoggerFactory.getTraceLogger().warn("AliuserBindActivity", t);
    }
    if (this.bindResult == null)
    {
      toast(getString(R.string.system_error_try_later), 0);
      // Reports code -9999 under BIND_TAOBAO_EXC and finishes without notifying the service.
      LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BIND_TAOBAO", "BIND_TAOBAO_EXC", "-9999", null);
      finish();
      return;
    }
    if ("1002".equals(this.bindResult.resultCode))
    {
      this.successMemoView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(this.bindResult.memo))
        this.successMemoView.setText(this.bindResult.memo);
      if (!TextUtils.isEmpty(this.bindResult.btnMemo))
        this.confirmButton.setText(this.bindResult.btnMemo);
      else
        this.confirmButton.setText(getResources().getString(R.string.toBind));
    }
    else
    {
      this.failMemoView.setVisibility(View.VISIBLE);
      this.failTxtMemoView.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(this.bindResult.memo))
        this.failMemoView.setText(this.bindResult.memo);
      if (!TextUtils.isEmpty(this.bindResult.txtMemo))
        this.failTxtMemoView.setText(this.bindResult.txtMemo);
    }
    this.titleBar.getBackButton().setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        notifyGrantAndFinish();
      }
    });
    this.confirmButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        notifyConfirmAndFinish();
      }
    });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean bool;
    // Key code 4 is Back. The event is consumed so that the service is notified before the
    // activity finishes, instead of the default close.
    if (keyCode == 4)
    {
      notifyGrantAndFinish();
      bool = true;
    }
    else
    {
      bool = super.onKeyDown(keyCode, event);
    }
    return bool;
  }
}
