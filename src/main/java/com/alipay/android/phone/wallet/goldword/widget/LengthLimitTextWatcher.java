/*
 * Temporary watcher that waits until the edit field's text has no underline. It then removes
 * itself, re-attaches the word's editWatcher and puts a one-character length limit back on the
 * field.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

final class LengthLimitTextWatcher
  implements TextWatcher
{
  final GoldWord word;

  LengthLimitTextWatcher(GoldWord word)
  {
    this.word = word;
  }

  public final void afterTextChanged(Editable editable)
  {
    if (!GoldWord.hasUnderline(editable))
    {
      this.word.editText.removeTextChangedListener(this);
      // editWatcher is attached before the setText call below, so it also receives the rewritten
      // text.
      this.word.editText.addTextChangedListener(this.word.editWatcher);
      this.word.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
      String text = this.word.editText.getEditableText().toString();
      // setText runs the text through the new LengthFilter, so "ab" becomes "a". The cursor is
      // then moved to the end.
      this.word.editText.setText(text);
      this.word.editText.setSelection(this.word.editText.getText().length());
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
