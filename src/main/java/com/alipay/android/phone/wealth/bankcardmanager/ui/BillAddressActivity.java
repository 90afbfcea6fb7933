/*
 * Lets the user edit a bill address made of a district plus three text inputs (address, post code
 * and phone number), starting from values passed in the launching intent. The district comes back
 * from another activity through onActivityResult as location extras. showDistrict then runs
 * updateSubmitState, which enables the title bar's finish button only when all four values are
 * non-empty. setAddressResult copies the typed text into addressValue and returns it as the
 * activity result.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.NameValueTableView;
import com.alipay.android.phone.wealth.bankcardmanager.model.BillAddressValue;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class BillAddressActivity extends BaseActivity {
    private APTitleBar titleBar;
    APInputBox addressInput;
    APInputBox postCodeInput;
    APInputBox phoneNoInput;
    private NameValueTableView districtView;
    /**
     * Holds the district fields from onActivityResult and, on submit, the three typed values; it
     * is non-null once onCreate has finished.
     */
    BillAddressValue addressValue;

    final void updateSubmitState() {
        // Needs the views found in onCreate. An empty district label or any empty input keeps the
        // finish button disabled.
        boolean enabled = !TextUtils.isEmpty(districtView.getValueTextView().getText()) && !TextUtils.isEmpty(addressInput.getInputedText()) && !TextUtils.isEmpty(postCodeInput.getInputedText()) && !TextUtils.isEmpty(phoneNoInput.getInputedText());
        titleBar.getGenericButton().setEnabled(enabled);
    }

    // Copies the entered address into the activity result.
    static void setAddressResult(BillAddressActivity activity) {
        // Only the three text inputs are read here, since onActivityResult already stored the
        // district fields. This method does not finish the activity.
        Intent intent = new Intent();
        activity.addressValue.postCode = activity.postCodeInput.getInputedText();
        activity.addressValue.address = activity.addressInput.getInputedText();
        activity.addressValue.phoneNo = activity.phoneNoInput.getInputedText();
        intent.putExtras(BillAddressValue.toBundle(activity.addressValue));
        activity.setResult(RESULT_OK, intent);
    }

    private void showDistrict() {
        // Country, province and city are joined with a full-width comma, and the submit state is
        // recomputed because the district label changed.
        districtView.setValueText(BankCardUtil.joinNonEmpty("，", addressValue.country, addressValue.province, addressValue.city));
        updateSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the stored district unchanged; a RESULT_OK reply
        // must carry data holding the location extras.
        if (resultCode == RESULT_OK) {
            addressValue.country = data.getStringExtra("location_country");
            addressValue.province = data.getStringExtra("location_province");
            addressValue.city = data.getStringExtra("location_city");
            addressValue.countryCode = data.getStringExtra("location_country_code");
            addressValue.provinceCode = data.getStringExtra("location_province_code");
            showDistrict();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle that fails to parse is only logged; addressValue then stays null and is
        // replaced by an empty BillAddressValue below.
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                addressValue = BillAddressValue.fromBundle(getIntent().getExtras());
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
        setContentView(R.layout.bill_address_setting);
        titleBar = (APTitleBar) findViewById(R.id.action_bar);
        titleBar.setTitleText(getString(R.string.ccr_bill_address));
        titleBar.setGenericButtonText(getString(R.string.bank_card_add_success_btn_finish));
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonListener(new FinishButtonListener(this));
        addressInput = (APInputBox) findViewById(R.id.addressInput);
        postCodeInput = (APInputBox) findViewById(R.id.postCodeInput);
        phoneNoInput = (APInputBox) findViewById(R.id.phoneNoInput);
        addressInput.setHint(getString(R.string.please_enter));
        postCodeInput.setHint(getString(R.string.please_enter));
        phoneNoInput.setHint(getString(R.string.please_enter));
        districtView = (NameValueTableView) findViewById(R.id.districtTv);
        districtView.setNameText(getString(R.string.district));
        districtView.setArrowImageVisibility(View.VISIBLE);
        districtView.setOnClickListener(new DistrictClickListener(this));
        if (addressValue == null) {
            addressValue = new BillAddressValue();
        }
        // One watcher instance is shared by all three inputs, and it is attached before their
        // initial text is set.
        BillAddressTextWatcher textWatcher = new BillAddressTextWatcher(this);
        addressInput.addTextChangedListener(textWatcher);
        postCodeInput.addTextChangedListener(textWatcher);
        phoneNoInput.addTextChangedListener(textWatcher);
        addressInput.setText(addressValue.address);
        phoneNoInput.setText(addressValue.phoneNo);
        postCodeInput.setText(addressValue.postCode);
        // Called last, after the inputs are filled and the title bar is found, so the finish
        // button starts in the right state for the prefilled values.
        showDistrict();
    }

}
