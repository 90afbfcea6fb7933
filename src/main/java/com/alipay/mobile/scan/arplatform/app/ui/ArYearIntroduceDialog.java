/*
 * Shows an intro dialog with a header picture, a title, body text and one confirm button, all
 * filled in from the constructor's values. Empty or null texts leave whatever the layout already
 * shows, and the header picture depends only on isActivityOpened. Confirm closes the dialog and
 * then opens btnUrl if given; any close reaches the optional Listener's onClose through the
 * dismiss listener.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class ArYearIntroduceDialog
  extends Dialog
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private Button confirmBtn;
  private TextView contentView;
  private ImageView headerImage;
  private boolean isActivityOpened;
  private Listener listener;
  private String title;
  private TextView titleView;
  private String btnText;
  private String btnUrl;
  private String content;
  
  /**
   * Values are kept as given and only applied in initView when the dialog is created.
   */
  public ArYearIntroduceDialog(Context context, String title, String content, String btnText, String btnUrl, boolean isActivityOpened)
  {
    super(context, R.style.NoTitleDialogTheme);
    this.title = title;
    this.content = content;
    this.btnText = btnText;
    this.btnUrl = btnUrl;
    this.isActivityOpened = isActivityOpened;
  }
  
  private void initView()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // These views exist only after setContentView, which onCreate calls before initView.
    this.titleView = ((TextView)findViewById(R.id.title));
    this.contentView = ((TextView)findViewById(R.id.content));
    this.confirmBtn = ((Button)findViewById(R.id.confirm));
    this.headerImage = ((ImageView)findViewById(R.id.sao_fu_header));
    // Each text guard keeps the layout's default text when the value is null or empty.
    if (!TextUtils.isEmpty(this.title)) {
      this.titleView.setText(this.title);
    }
    if (!TextUtils.isEmpty(this.content)) {
      // Turns each two-character backslash-n sequence into a real line break, so a configured Line
      // one\nLine two appears on two lines.
      this.contentView.setText(this.content.replace("\\n", "\n"));
    }
    if (!TextUtils.isEmpty(this.btnText)) {
      this.confirmBtn.setText(this.btnText);
    }
    this.headerImage.setImageResource(this.isActivityOpened ? R.drawable.sao_fu_dlg_header_opened : R.drawable.sao_fu_dlg_header_closed);
    this.confirmBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (PatchProxy.proxy(new Object[] { view }, this, ArYearIntroduceDialog.changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        // Dismissing before opening the link means a confirm tap also reaches onClose.
        ArYearIntroduceDialog.this.dismiss();
        if (!TextUtils.isEmpty(ArYearIntroduceDialog.this.btnUrl)) {
          AlipayUtils.openGeneralUrl(ArYearIntroduceDialog.this.btnUrl);
        }
      }
    });
    setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface dialogInterface)
      {
        if (PatchProxy.proxy(new Object[] { dialogInterface }, this, ArYearIntroduceDialog.changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[] { DialogInterface.class }, Void.TYPE).isSupported) {
          return;
        }
        // Called for every dismissal, confirm or otherwise; a null listener is simply skipped.
        if (ArYearIntroduceDialog.this.listener != null) {
          ArYearIntroduceDialog.this.listener.onClose();
        }
      }
    });
  }
  
  public void onCreate(Bundle bundle)
  {
    if (PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported) {
      return;
    }
    super.onCreate(bundle);
    setContentView(R.layout.ar_year_introduce_dlg);
    initView();
    // Outside taps are ignored, so the confirm button is the dialog's on-screen way to close.
    setCanceledOnTouchOutside(false);
  }
  
  public void setListener(Listener listener)
  {
    this.listener = listener;
  }
  
  public static abstract interface Listener
  {
    public abstract void onClose();
  }
}
