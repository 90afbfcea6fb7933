/*
 * Text watcher for a GoldWord's edit field. After each edit it passes the text to the word's
 * text-change listener, or resets the word's display when the field is empty. It acts only while
 * GoldWord.editing is true, a flag that GoldWordFocusListener sets, so edits made without focus
 * are ignored. In special-input mode, text with an underline makes it detach itself and call
 * GoldWord.removeInputLengthLimit instead.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class GoldWordTextWatcher
  implements TextWatcher
{
  final GoldWord word;

  GoldWordTextWatcher(GoldWord word)
  {
    this.word = word;
  }

  public final void afterTextChanged(Editable editable)
  {
    if ((this.word.specialInputSupported) && (GoldWord.hasUnderline(editable)))
    {
      // Removing itself first means later text changes no longer reach this watcher.
      this.word.editText.removeTextChangedListener(this);
      GoldWord.removeInputLengthLimit(this.word);
    }
    else if ((this.word.textChangeListener != null) && (this.word.editing))
    {
      // New typing invalidates the detail that was selected before.
      this.word.detail = null;
      String text = this.word.editText.getEditableText().toString();
      if (!TextUtils.isEmpty(text))
      {
        this.word.textChangeListener.onTextInput(text);
      }
      else
      {
        // For empty text, it hides both quote views, clears the remark and falls back to the
        // default message, and onTextInput is not called.
        this.word.quoteLeft.setVisibility(View.INVISIBLE);
        this.word.quoteRight.setVisibility(View.INVISIBLE);
        this.word.remarkText.setText("");
        this.word.showDefaultMessage();
      }
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
