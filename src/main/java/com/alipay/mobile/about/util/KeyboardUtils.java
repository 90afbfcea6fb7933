/*
 * Hides or shows the soft keyboard through the input method service, logging instead of throwing
 * on failure.
 */
package com.alipay.mobile.about.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class KeyboardUtils
{
  /**
   * Any exception raised here, for example from a null context or view, is caught and only logged.
   */
  public static void hideSoftInput(Context paramContext, View paramView)
  {
    try
    {
      ((InputMethodManager)paramContext.getSystemService("input_method")).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
      return;
    }
    catch (Exception localException)
    {
      LoggerFactory.getTraceLogger().error("KeyBoardUtil", localException);
    }
  }

  public static void showSoftInput(final Context paramContext, final EditText paramEditText)
  {
    // A zero-delay post runs focus and show on a later turn of the view's message loop, after the
    // current work. A null field makes the whole call a no-op.
    if (paramEditText != null)
      paramEditText.postDelayed(new Runnable()
      {
        public final void run()
        {
          try
          {
            paramEditText.requestFocus();
            ((InputMethodManager)paramContext.getSystemService("input_method")).showSoftInput(paramEditText, 2);
            return;
          }
          catch (Exception localException)
          {
            LoggerFactory.getTraceLogger().error("KeyBoardUtil", localException);
          }
        }
      }
      , 0L);
  }
}
