package com.alipay.android.app.safepaybase;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.rsa.Rsa;
import com.alipay.android.msp.utils.LogUtil;

/**
 * The secure input of the pay password: the password never leaves it in plain text. What is typed
 * is encrypted with the server's RSA public key and handed to the confirm listener: at once when
 * the six digits of a simple password are in, or on the keyboard's done key for a complex one.
 */
public class SafeInputContext {

    /** Hears the encrypted password when the input is done. */
    public interface OnConfirmListener {
        void onUserConfirm(String encryptedPwd);
    }

    private static final int SIMPLE_PWD_LENGTH = 6;

    private final boolean mSimplePwd;
    private final LinearLayout mContentView;
    private final EditText mEditText;
    private OnConfirmListener mOnConfirmListener;
    private String mRsaPublicKey;

    public SafeInputContext(Activity activity, boolean simplePwd) {
        mSimplePwd = simplePwd;
        mContentView = new LinearLayout(activity);
        mEditText = new EditText(activity);
        mEditText.setInputType(simplePwd
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (simplePwd) {
            mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(SIMPLE_PWD_LENGTH)});
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mSimplePwd && s.length() == SIMPLE_PWD_LENGTH) {
                    confirm();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && !mSimplePwd) {
                    confirm();
                    return true;
                }
                return false;
            }
        });
        mContentView.addView(mEditText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        mEditText.setOnFocusChangeListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mEditText.setOnClickListener(listener);
    }

    /** The server's public key (Base64 of its X.509 form) the password is encrypted with. */
    public void setRsaPublicKey(String rsaPublicKey) {
        mRsaPublicKey = rsaPublicKey;
    }

    public View getContentView() {
        return mContentView;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void clearText() {
        mEditText.setText("");
    }

    private void confirm() {
        String pwd = mEditText.getText().toString();
        if (TextUtils.isEmpty(pwd) || mOnConfirmListener == null) {
            return;
        }
        String encrypted = encrypt(pwd);
        if (encrypted == null) {
            // without the server's key nothing can be sent: the input starts over
            LogUtil.record(2, "SafeInputContext:confirm", "no public key");
            clearText();
            return;
        }
        mOnConfirmListener.onUserConfirm(encrypted);
    }

    private String encrypt(String pwd) {
        if (TextUtils.isEmpty(mRsaPublicKey)) {
            return null;
        }
        return Rsa.encrypt(pwd, mRsaPublicKey);
    }
}
