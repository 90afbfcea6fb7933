/*
 * A thin subclass of AUNoticeDialog. Each constructor forwards its arguments unchanged, and the
 * five-argument forms pass false for the final flag. Both listener setters wrap this package's
 * callback interfaces in small adapter classes that implement AUNoticeDialog's own listener types
 * before handing them to the parent.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.text.Spanned;

import com.alipay.mobile.antui.dialog.AUNoticeDialog;

public class APNoticePopDialog
  extends AUNoticeDialog
{
  public APNoticePopDialog(Context context, CharSequence title, Spanned msg, String positiveText, String negativeText)
  {
    super(context, title, msg, positiveText, negativeText, false);
  }
  
  public APNoticePopDialog(Context context, CharSequence title, Spanned msg, String positiveText, String negativeText, boolean flag)
  {
    super(context, title, msg, positiveText, negativeText, flag);
  }
  
  public APNoticePopDialog(Context context, String title, String msg, String positiveText, String negativeText)
  {
    super(context, title, msg, positiveText, negativeText, false);
  }
  
  public APNoticePopDialog(Context context, String title, String msg, String positiveText, String negativeText, boolean flag)
  {
    super(context, title, msg, positiveText, negativeText, flag);
  }
  
  public void setNegativeListener(APNoticePopDialog$OnClickNegativeListener listener)
  {
    // The wrapper itself handles a null listener by doing nothing on click.
    super.setNegativeListener(new NoticeNegativeClickListener(this, listener));
  }
  
  public void setPositiveListener(APNoticePopDialog$OnClickPositiveListener listener)
  {
    super.setPositiveListener(new NoticePositiveClickListener(this, listener));
  }
}
