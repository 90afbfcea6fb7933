/*
 * Abstract text watcher that, on every text change, reads the EditText's private listener list by
 * reflection and throws if any registered watcher is not a
 * SimplePasswordWidget.SimapleTextWatcherImpl. Subclasses supply the other TextWatcher callbacks.
 */
package com.alipay.android.phone.common;

import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.android.phone.widget.SimplePasswordWidget;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;

public abstract class PasswordTextWatcher
  implements TextWatcher
{
  protected EditText mEditText;

  public PasswordTextWatcher(EditText editText)
  {
    this.mEditText = editText;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    ArrayList list = null;
    try
    {
      // If the field is not found or cannot be read, the error is logged, list stays null, and the
      // check is skipped.
      list = (ArrayList)ReflectTool.getSpecFiled(this.mEditText, "mListeners").get(this.mEditText);
    }
    catch (Throwable e)
    {
    	LoggerFactory.getTraceLogger().error("PasswordTextWatcher", e.getMessage());
    }
    // 只允许密码控件自己的监听器
    if (list != null)
      for (int i = 0; ; i++)
      {
        if (i >= list.size())
          return;
        TextWatcher watcher = (TextWatcher)list.get(i);
        if (!(watcher instanceof SimplePasswordWidget.SimapleTextWatcherImpl))
        {
          // Thrown from inside the text-change callback, so the exception surfaces in the code
          // that changed the text.
          throw new RuntimeException("error Inject! can only have Alipay watcher:" + watcher.toString());
        }
      }
  }
}
