package com.ali.user.mobile.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.rds.RDSWraper;
import com.ali.user.mobile.security.ui.R;

/**
 * A phone number input with its region code (layout_phone_input_box: the region's code and
 * name, the number). The code can be changed only when the page allows it; buttons that need a
 * number are enabled while one is typed. The page hears of the number that was filled in
 * (ISetPhoneNumResultListener.onResult: none is known on the device) and of clicks on the
 * region.
 */
public class AUPhoneInputBox extends LinearLayout {

    /** Hears the box. */
    public interface ISetPhoneNumResultListener {
        /** The number that the box filled in; hasData false when none was known. */
        void onResult(boolean hasData, String phoneNumber);

        void onAreaClick();

        void onAreaChange();
    }

    private final EditText phoneInput;
    private final TextView areaCodeView;
    private final TextView countryNameView;
    private final EditTextHasNullChecker checker = new EditTextHasNullChecker();
    private Activity activity;
    private RDSWraper rdsWraper;
    private String pageName;
    private String areaCode = "+86";
    private String countryName;
    private boolean canChangeCountryCode;
    private ISetPhoneNumResultListener listener;

    public AUPhoneInputBox(Context context) {
        this(context, null);
    }

    public AUPhoneInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_phone_input_box, this, true);
        phoneInput = (EditText) findViewById(R.id.phone_num);
        areaCodeView = (TextView) findViewById(R.id.region_number);
        countryNameView = (TextView) findViewById(R.id.region_name);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        checker.addNeedCheckView(phoneInput);
        phoneInput.addTextChangedListener(checker);
        areaCodeView.setText(areaCode);
        areaCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAreaClick();
                }
            }
        });
    }

    public void attatchActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRdsWrapper(RDSWraper rdsWraper) {
        this.rdsWraper = rdsWraper;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void addNeedEnabledButton(Button button) {
        checker.addNeedEnabledButton(button);
    }

    public void setISetPhoneNumResultListener(ISetPhoneNumResultListener listener) {
        this.listener = listener;
        // No number is known on the device to fill in.
        post(new Runnable() {
            @Override
            public void run() {
                if (AUPhoneInputBox.this.listener != null) {
                    AUPhoneInputBox.this.listener.onResult(!TextUtils.isEmpty(getInputPhoneNo()), getInputPhoneNo());
                }
            }
        });
    }

    public EditText getPhoneInput() {
        return phoneInput;
    }

    public String getInputPhoneNo() {
        Editable text = phoneInput.getText();
        return text == null ? "" : text.toString().replace(" ", "");
    }

    public String getInputAreaCode() {
        return areaCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /** Shows the region code, its name and the number; whether the code may be changed. */
    public void setContent(String areaCode, String countryName, String phone, boolean canChangeCountryCode) {
        boolean changed = !TextUtils.equals(this.areaCode, TextUtils.isEmpty(areaCode) ? "+86" : areaCode);
        this.areaCode = TextUtils.isEmpty(areaCode) ? "+86" : areaCode;
        this.countryName = countryName;
        this.canChangeCountryCode = canChangeCountryCode;
        areaCodeView.setText(this.areaCode);
        areaCodeView.setEnabled(canChangeCountryCode);
        if (countryNameView != null) {
            countryNameView.setText(countryName == null ? "" : countryName);
        }
        phoneInput.setText(phone == null ? "" : phone);
        if (changed && listener != null) {
            listener.onAreaChange();
        }
    }
}
