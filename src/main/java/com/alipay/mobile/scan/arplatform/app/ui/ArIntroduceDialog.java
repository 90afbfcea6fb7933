/*
 * Shows an image dialog: the picture from bgImage fills the content view, tapping it closes the
 * dialog and then opens btnUrl when one was given, and the close button only closes it. Each way
 * of closing passes through the one dismiss listener, which forwards to the optional Listener's
 * onClose. Taps outside the dialog are ignored.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.phone.arenvelope.widget.ImageTools;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

public class ArIntroduceDialog
  extends Dialog
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private ImageView closeBtn;
  private ImageView contentImageView;
  private String bgImage;
  private String btnUrl;
  private Listener listener;
  
  /**
   * bgImage is handed to ImageTools.loadImage when the dialog is created; btnUrl may be null or
   * empty, and then a tap on the image just closes the dialog.
   */
  public ArIntroduceDialog(Context context, String bgImage, String btnUrl)
  {
    super(context, R.style.NoTitleDialogTheme);
    this.bgImage = bgImage;
    this.btnUrl = btnUrl;
  }
  
  private void initView()
  {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // These lookups need the content view, so initView must run after setContentView, as onCreate
    // does.
    this.contentImageView = ((ImageView)findViewById(R.id.content_image));
    this.closeBtn = ((ImageView)findViewById(R.id.close_btn));
    ImageTools.loadImage(this.bgImage, this.contentImageView, null);
    this.contentImageView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (PatchProxy.proxy(new Object[] { view }, this, ArIntroduceDialog.changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        // Dismissing first means this tap also reaches onClose, just like the close button.
        ArIntroduceDialog.this.dismiss();
        if (!TextUtils.isEmpty(ArIntroduceDialog.this.btnUrl)) {
          AlipayUtils.openGeneralUrl(ArIntroduceDialog.this.btnUrl);
        }
      }
    });
    this.closeBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if (PatchProxy.proxy(new Object[] { view }, this, ArIntroduceDialog.changeQuickRedirect, false, "onClick(android.view.View)", new Class[] { View.class }, Void.TYPE).isSupported) {
          return;
        }
        ArIntroduceDialog.this.dismiss();
      }
    });
    setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      public void onDismiss(DialogInterface dialogInterface)
      {
        if (PatchProxy.proxy(new Object[] { dialogInterface }, this, ArIntroduceDialog.changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[] { DialogInterface.class }, Void.TYPE).isSupported) {
          return;
        }
        // A null listener is allowed; setListener works any time before the dialog is dismissed.
        if (ArIntroduceDialog.this.listener != null) {
          ArIntroduceDialog.this.listener.onClose();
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
    setContentView(R.layout.ar_introduce_dlg);
    initView();
    // Leaves the image and the close button as the ways to close the dialog by touch.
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
