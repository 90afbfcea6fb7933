/*
 * Runs on the UI thread after FontReadyListener.onReady and applies the typeface FontManager now
 * holds to the activity's remark text.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import com.alipay.android.phone.wallet.goldword.font.FontManager;

final class TypefaceUpdateRunnable
  implements Runnable
{
  final FontReadyListener listener;

  TypefaceUpdateRunnable(FontReadyListener paramFontReadyListener)
  {
    this.listener = paramFontReadyListener;
  }

  public final void run()
  {
    this.listener.activity.remarkText.setTypeface(FontManager.getInstance().goldwordTypeface);
  }
}
