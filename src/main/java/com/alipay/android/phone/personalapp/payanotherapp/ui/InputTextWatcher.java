/*
 * Keeps the SMS screen's next button enabled exactly while the code input box holds text;
 * setupViews attaches it to the input box, and only afterTextChanged does any work.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class InputTextWatcher
    implements TextWatcher
{

    InputTextWatcher(PASMSVerificationActivity pasmsverificationactivity)
    {
    	activity = pasmsverificationactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Checked again on every edit, so deleting the last digit disables the button again.
        if(!TextUtils.isEmpty(editable.toString()))
        {
            activity.nextButton.setEnabled(true);
        } else
        {
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final PASMSVerificationActivity activity;
}
