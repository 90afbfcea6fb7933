/*
 * Second step of adding a bank card for express signing. It reads a JSON-encoded SignExpressInfo
 * from the launching intent and picks one of four layouts, by whether the user is certified and
 * whether the card is a credit card. It then shows or hides the name, certificate, mobile, expiry
 * and CVV2 fields as that info asks, prefilled from an optional bundle. refreshSubmitState runs
 * the validate methods, which also copy the cleaned input into fields, and enables submit from
 * their flags. verifyExpressCard sends those fields as a SignValidateReq through RpcRunner while a
 * progress state is shown. Static helpers that take the activity open step three or the success
 * screen from a ValidateSignResult.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.component.NameValueTableView;
import com.alipay.android.phone.wealth.bankcardmanager.util.AlipayInputErrorCheck;
import com.alipay.android.phone.wealth.bankcardmanager.util.DatePickerNegativeListener;
import com.alipay.android.phone.wealth.bankcardmanager.util.DatePickerPositiveListener;
import com.alipay.android.phone.wealth.bankcardmanager.util.SelectDateCallback;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.ccrapp.misc.TalkBackHintDelegate;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLineGroupView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardExpressManager;
import com.alipay.mobilewealth.biz.service.gw.request.bank.SignValidateReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.ValidateSignResult;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.Locale;

@EActivity
public class AddBankCardStepTwoActivity extends AddBankBaseActivity {

    /**
     * Parsed from the "_signExpressKey" extra in onCreate; almost every method reads it, so
     * onCreate finishes the activity before any view setup when it is missing.
     */
    SignExpressInfo signExpressInfo;

    /**
     * Optional bundle of values used to prefill inputs ("mobileNo", "inputName", "valiYear",
     * "cvv2") and to supply source, returnUrl and openAppId; null when the intent has none.
     */
    private Bundle fromOutInfo;

    @ViewById(resName = "action_bar")
    APTitleBar titleBar;

    @ViewById(resName = "applicantIdEditText")
    APInputBox certNoInput;

    @ViewById(resName = "ccDateInfoLayout")
    APButtonInputBox expiredDateInput;

    @ViewById(resName = "cvv2EditText")
    APButtonInputBox cvv2Input;

    @ViewById(resName = "bank_card_info")
    APInputBox bankCardInput;

    @ViewById
    ProgressBar progressBar;

    @ViewById
    RelativeLayout submitLayout;

    @ViewById
    View rootView;

    @ViewById
    TextView nextButton;

    @ViewById(resName = "bankcard_step2_area1")
    APLineGroupView areaGroup;

    /**
     * The views below are looked up by bindViews, because the four layouts share their ids; they
     * stay null until a layout has been set.
     */
    NameValueTableView applicantTypeView;
    APButtonInputBox applicantNameInput;
    TextView applicantTypeDesc;
    APInputBox realNameInput;
    APTextView warnText;
    TextView checkBoxText;
    TextView infoWithBankText;
    TextView bankInfoText;
    APButtonInputBox mobileInput;

    /**
     * Rebuilt on each call to showCustomDatePicker; the positive callback reads its picker to
     * record the full start year.
     */
    YearMonthPickerDialog datePickerDialog;

    /**
     * One watcher instance is added to every editable input, so all edits go through the same
     * listener.
     */
    private final TextWatcher textWatcher = new TextChangeWatcher(this);

    /**
     * Copied from fromOutInfo, or set to empty strings when it is absent, so later requests never
     * get null here from a missing bundle.
     */
    String source;
    String returnUrl;
    String openAppId;
    /**
     * Full year read from the picker, kept only to reopen the picker on the last choice;
     * expiredYear is the value sent in the request.
     */
    String startYear;
    String expiredMonth;
    String expiredYear;
    /**
     * These four are written only by the validate methods (validateCvv2, validateMobile,
     * validateRealName, validateCertNo), so they hold the last cleaned input, and
     * verifyExpressCard sends whatever they last held.
     */
    private String cvv2;
    private String mobileNo;
    private String cardHolderName;
    private String certNo;
    /**
     * Set by setApplicantInfo and replaced with "A" when empty; checkId and refreshSubmitState
     * compare against it.
     */
    String certType; // A: 身份证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Parsing failures are logged and leave signExpressInfo null, which the check below turns
        // into finish(); a null extra takes the same path.
        BankCardLog.logDebug("Entering AddBankCardStepTwoActivity");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String signExpressInfoStr = intent.getStringExtra("_signExpressKey");
        try {
            signExpressInfo = JSON.parseObject(signExpressInfoStr, SignExpressInfo.class);
        } catch (Exception e) {
            BankCardLog.logStackTrace(e);
        }
        if (signExpressInfoStr == null || signExpressInfo == null) {
            finish();
            return;
        }

        // Passed on to step three as "isFromSign".
        fromSign = intent.getBooleanExtra("isFromSign", false);
        fromOutInfo = intent.getBundleExtra("fromOutInfo");
        if (null != fromOutInfo) {
            source = fromOutInfo.getString("source");
            returnUrl = fromOutInfo.getString("returnUrl");
            openAppId = fromOutInfo.getString("openAppId");

        }
        else
        {
            source = "";
            returnUrl = "";
            openAppId = "";
        }

        // Certified users get the _cer layouts and others the _nocer ones; bindViews must follow
        // each setContentView, because findViewById only sees the layout just set.
        if (signExpressInfo.isCertified()) {
            if (signExpressInfo.isCreditCard()) {
                setContentView(R.layout.bank_card_alipay_express_steptwo_cc_cer);
                bindViews();
                setupCardFields(signExpressInfo.isShowCvv2(), signExpressInfo.isShowExpiredDate());
            }
            else {
                setContentView(R.layout.bank_card_alipay_express_steptwo_dc_cer);
                bindViews();

                // For debit cards the mobile box follows isShowMobile; the isShowMobile block
                // further down sets its visibility again either way.
                if(signExpressInfo.isShowMobile() == false)
                {
                    mobileInput.setVisibility(View.GONE);
                }else {
                    mobileInput.setVisibility(View.VISIBLE);
                }
            }

            if (null != fromOutInfo  && StringUtils.isNotBlank(fromOutInfo.getString("mobileNo"))) {
                mobileInput.setText(fromOutInfo.getString("mobileNo"));
            }
        } else {
            if (signExpressInfo.isCreditCard()) {
                setContentView(R.layout.bank_card_alipay_express_steptwo_cc_nocer);
                bindViews();
                setupCardFields(signExpressInfo.isShowCvv2(), signExpressInfo.isShowExpiredDate());
            } else {
                setContentView(R.layout.bank_card_alipay_express_steptwo_dc_nocer);
                bindViews();

                if(signExpressInfo.isShowMobile() == false)
                {
                    // Only in the uncertified debit layout with no mobile box does the certificate
                    // input get position style 18; the value's meaning is left to APInputBox.
                    certNoInput.setItemPositionStyle(18);
                    mobileInput.setVisibility(View.GONE);
                }
            }

            if (null != fromOutInfo  && StringUtils.isNotBlank(fromOutInfo.getString("mobileNo"))) {
                // When a mobile number is prefilled here, the box's name label is first capped at
                // five characters by a LengthFilter.
                mobileInput.getInputName().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                mobileInput.setText(fromOutInfo.getString("mobileNo"));
            }
            if (null != fromOutInfo  && StringUtils.isNotBlank(fromOutInfo.getString("inputName"))) {
                certNoInput.setText(fromOutInfo.getString("inputName"));
            }
        }

        // The info button beside the mobile box opens a notice built from the mobile title and
        // warning strings.
        mobileInput.getLastImgButton().setOnClickListener(new NoticeClickListener(this, R.string.new_express_dialog_mobile_title_name, R.string.new_express_dialog_mobile_warn1));
        mobileInput.getLastImgButton().setContentDescription(getString(R.string.new_express_dialog_mobile_title_name));

        // Runs after the layout branches, so isShowMobile decides the final visibility of the
        // mobile box in all four layouts.
        if(signExpressInfo.isShowMobile())
        {
            mobileInput.setVisibility(View.VISIBLE);
            TalkBackHintDelegate.attach(mobileInput);

            mobileInput.addTextChangedListener(textWatcher);

            mobileInput.setHint(getString(R.string.add_bank_card_mobile_no_hint));

            // The label view is fetched before setInputName; under the English locale it is then
            // capped at five characters and its text set directly.
            TextView et =  mobileInput.getInputName();
            mobileInput.setInputName(getString(R.string.add_bank_card_mobile_no));

            if (BankCardUtil.getAlipayLocale() == Locale.ENGLISH)
            {
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                et.setText(getString(R.string.add_bank_card_mobile_no));

            }
        }else
        {
            mobileInput.setVisibility(View.GONE);
        }

        String bankName = signExpressInfo.getBankName();
        String cardType = getString(
                signExpressInfo.isCreditCard() ? R.string.new_express_credit : R.string.new_express_debit);

        // The bank card box is display only: no focus, click or cursor, and its text is the bank
        // name followed by the credit or debit label, e.g. bank name plus the credit string.
        bankCardInput.getEtContent().setFocusable(false);
        bankCardInput.getEtContent().setFocusableInTouchMode(false);
        bankCardInput.getEtContent().setClickable(false);
        bankCardInput.getEtContent().setCursorVisible(false);
        bankCardInput.setText(bankName + cardType);

        // Must run after bindViews and setupCardFields, since it reads the views they bound and
        // counts which ones are visible.
        setupApplicantFields();

        // Only a visible expiry box is wired up; its text field cannot take focus, so both it and
        // the box open the date picker on click, and the later setHint replaces the hint taken
        // from signExpressInfo.
        if (expiredDateInput != null && expiredDateInput.getVisibility() == View.VISIBLE) {
            expiredDateInput.getEtContent().setFocusable(false);
            expiredDateInput.getEtContent().setFocusableInTouchMode(false);
            expiredDateInput.getEtContent().setHint(signExpressInfo.getExpiredDateHintMessage());

            expiredDateInput.getEtContent().setOnClickListener(new ExpiredDateClickListener(this));

            expiredDateInput.setOnClickListener(new ExpiredDateClickListener(this));
            expiredDateInput.getLastImgButton().setOnClickListener(new NoticeClickListener(this, R.string.new_express_step2_dialog_valyear_title, R.string.new_express_step2_dialog_valyear_warn));
            expiredDateInput.getLastImgButton().setContentDescription
                    (getString(R.string.new_express_step2_dialog_valyear_title));

            expiredDateInput.getEtContent().setHint(getString(R.string.new_express_please_choose_cc_date));
        }

        submitLayout.setOnClickListener(new SubmitClickListener(this));
        checkBoxText.setOnClickListener(new CheckBoxTextClickListener(this));
        BankCardLog.logDebug("intent info:{isFromSign:" + fromSign + ", fromOutInfo:" + fromOutInfo + "}");
        titleBar.setTitleText(getResources().getString(R.string.add_bankcard_step2_title));
        // Submit starts disabled, and refreshSubmitState at once re-enables it if prefilled values
        // already pass.
        submitLayout.setEnabled(false);
        nextButton.setEnabled(false);
        refreshSubmitState();
    }

    /**
     * Uses plain findViewById on the current content view, so calling it before setContentView
     * leaves every field null.
     */
    private void bindViews() {
        realNameInput = (APInputBox) findViewById(R.id.realNameText);
        warnText = (APTextView) findViewById(R.id.warn1);
        infoWithBankText = (APTextView) findViewById(R.id.infoWithBankText);
        applicantTypeView = (NameValueTableView) findViewById(R.id.applicantTypeTv);
        applicantNameInput = (APButtonInputBox) findViewById(R.id.applicantNameEditText);
        applicantTypeDesc = (TextView) findViewById(R.id.applicantTypeDesc);
        bankInfoText = (APTextView) findViewById(R.id.bankInfoText);
        checkBoxText = (APTextView) findViewById(R.id.checkBoxTextview);
        mobileInput = (APButtonInputBox) findViewById(R.id.mobileEditText);
    }

    /**
     * Applies the server's showCvv2 and showExpiredDate flags to the credit-card inputs and
     * prefills them from fromOutInfo keys "valiYear" and "cvv2" when those are not blank.
     */
    private void setupCardFields(boolean showCvv2, boolean showExpiredDate) {
        if (showExpiredDate) {
            expiredDateInput.setVisibility(View.VISIBLE);
            TalkBackHintDelegate.attach(expiredDateInput);
            if (null != fromOutInfo && StringUtils.isNotBlank(fromOutInfo.getString("valiYear"))) {
                expiredDateInput.setText(fromOutInfo.getString("valiYear"));
            }
        }
        else
        {
            expiredDateInput.setVisibility(View.GONE);
        }

        if (showCvv2) {
            cvv2Input.setVisibility(View.VISIBLE);
            TalkBackHintDelegate.attach(cvv2Input);

            cvv2Input.setHint(signExpressInfo.getCvv2HintMessage());

            if (null != fromOutInfo  && StringUtils.isNotBlank(fromOutInfo.getString("cvv2"))) {
                cvv2Input.setText(fromOutInfo.getString("cvv2"));
            }

            // Only a shown CVV2 box gets the shared watcher and the info button listener.
            cvv2Input.addTextChangedListener(textWatcher);
            cvv2Input.getLastImgButton().setOnClickListener(cvv2InfoClickListener);
            cvv2Input.getLastImgButton().setContentDescription(getResources().getString(R.string.bank_card_cvv2_info_title));
        }
        else
        {
            cvv2Input.setVisibility(View.GONE);
        }

        // When both inputs are hidden the whole group that holds them is hidden too.
        if (!showCvv2 && !showExpiredDate) {
            areaGroup.setVisibility(View.GONE);
        }

        if(showCvv2 && showExpiredDate)
        {
            if (null != fromOutInfo && StringUtils.isNotBlank(fromOutInfo.getString("valiYear"))) {
                expiredDateInput.setText(fromOutInfo.getString("valiYear"));
            }
            if (null != fromOutInfo  && StringUtils.isNotBlank(fromOutInfo.getString("cvv2"))) {
                cvv2Input.setText(fromOutInfo.getString("cvv2"));
            }
        }
    }

    /**
     * Sets up the holder name and certificate inputs, then hides applicantBody when none of its
     * children except infoWithBankText is visible.
     */
    private void setupApplicantFields() {
        String[] certTypeNames = null;
        String certTypeCodes[] = null;
        String certTypes[] = null;

        boolean allFieldsAreGone = false;

        // Certified users see the server-supplied name in realNameInput, read-only unless
        // isNameEditEnable; uncertified users type the name into applicantNameInput instead.
        if (signExpressInfo.isCertified()) {
            if (signExpressInfo != null && signExpressInfo.isShowName()) {
                realNameInput.setVisibility(View.VISIBLE);

                String userName = signExpressInfo.getUserName();

                if(!signExpressInfo.isNameEditEnable()){

                    realNameInput.getEtContent().setFocusable(false);
                    realNameInput.getEtContent().setFocusableInTouchMode(false);
                    realNameInput.getEtContent().setClickable(false);
                    realNameInput.getEtContent().setCursorVisible(false);

                }else {
                    realNameInput.addTextChangedListener(textWatcher);
                }

                //判断是否显示提示语
                if (!signExpressInfo.isShowCertNo()) {
                    warnText.setVisibility(View.VISIBLE);
                }

                realNameInput.setClickable(false);
                realNameInput.setHint(signExpressInfo.getNameHintMessage());
                // setSelection puts the cursor after the name, so getUserName must not be null
                // here.
                realNameInput.getSafeEtContent().setText(userName);
                realNameInput.getSafeEtContent().setSelection(userName.length());
            } else {
                realNameInput.setVisibility(View.GONE);
            }

            if (applicantNameInput != null) {
                applicantNameInput.setVisibility(View.GONE);
            }
        }
        else
        {
            if (applicantNameInput != null) {
                applicantNameInput.setVisibility(View.VISIBLE);
                applicantNameInput.addTextChangedListener(textWatcher);
                applicantNameInput.setHint(signExpressInfo.getNameHintMessage());
            }

            if (realNameInput != null) {
                realNameInput.setVisibility(View.GONE);
            }
        }

        if (applicantNameInput != null) {
            applicantNameInput.getLastImgButton().setOnClickListener(new NoticeClickListener(this, R.string.card_holder_tip_title, R.string.card_holder_tip));
            applicantNameInput.getLastImgButton().setContentDescription(getResources().getString(R.string.card_holder_tip_title));
        }

        applicantTypeView.setNameText(getString(R.string.add_bankcard_dc_step2_applicant_type));
        applicantTypeView.setBgType(19);
        // Each certificate type entry is split on "-" into type label, code and name, in that
        // order; an entry with fewer than three parts throws, is logged, and leaves defaultValue
        // empty.
        if (signExpressInfo.isShowCertNo()) {
            certNoInput.setVisibility(View.VISIBLE);
            TalkBackHintDelegate.attach(certNoInput);

            certNoInput.addTextChangedListener(textWatcher);

            String defaultValue = "";
            String defaultCertTypeCode = signExpressInfo.getDefaultCertType();
            List<String> certTypeList = signExpressInfo.getIdTypeList();

            if (certTypeList != null) {
                try {
                    certTypes = new String[certTypeList.size()];
                    certTypeCodes = new String[certTypeList.size()];
                    certTypeNames = new String[certTypeList.size()];
                    for (int i = 0; i < certTypeList.size(); ++i) { // 拆分证件类型信息
                        String[] certTypeString = certTypeList.get(i).split("-");
                        certTypes[i] = certTypeString[0];
                        certTypeCodes[i] = certTypeString[1];
                        certTypeNames[i] = certTypeString[2];
                    }

                    // defaultValue becomes the label whose code equals getDefaultCertType; with no
                    // match it stays "", which setApplicantInfo may replace.
                    int index = indexOfValue(defaultCertTypeCode, certTypeCodes);
                    if (index >= 0) {
                        defaultValue = certTypes[index];
                    }
                } catch (Exception e) {
                    BankCardLog.logStackTrace(e);
                }
            }

            // setApplicantInfo clears the certificate input, so the server's certNo has to be
            // written after it, not before.
            setApplicantInfo(defaultValue, defaultCertTypeCode, signExpressInfo.getCertNoHintMessage());

            if (!StringUtils.isEmpty(signExpressInfo.getCertNo())) {
                certNoInput.setText(signExpressInfo.getCertNo());
            }
            applicantTypeDesc.setVisibility(View.GONE);

            // Only a list of two or more types gets a chooser and arrow; a single type whose code
            // is "A" shows applicantTypeDesc instead.
            if (certTypeList != null && certTypeList.size() > 1) {
                applicantTypeView.setOnClickListener(new ApplicantTypeClickListener(this, certTypes, certTypeCodes, certTypeNames));

                applicantTypeView.setArrowImageVisibility(View.VISIBLE);
            } else {
                applicantTypeView.setArrowImageVisibility(View.GONE);
                try {
                    if (certTypeList != null && certTypeList.size() == 1
                            && TextUtils.equals(certTypeList.get(0).split("-")[1], "A")) {
                        applicantTypeDesc.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    BankCardLog.logStackTrace(e);
                }
            }
        } else {
            applicantTypeView.setVisibility(View.GONE);
            certNoInput.setVisibility(View.GONE);
        }

        ViewGroup applicantBody = (ViewGroup) findViewById(R.id.applicantBody);

        int visibleViewCount = 0;
        // The loop stops at the first visible child other than infoWithBankText, so the count ends
        // as 0 or 1, which is all the check below needs.
        for (int i = 0; i < applicantBody.getChildCount(); ++i) {
            View view = applicantBody.getChildAt(i);
            if (view != infoWithBankText && view.getVisibility() == View.VISIBLE) {
                visibleViewCount++;
                break;
            }
        }

        allFieldsAreGone = visibleViewCount == 0;
        applicantBody.setVisibility(allFieldsAreGone ? View.GONE : View.VISIBLE);

        // applicantBody 中有可见项时才显示提示信息
        infoWithBankText.setVisibility(allFieldsAreGone ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the first index whose element equals value, or -1 when array is null, value is null,
     * or nothing matches.
     */
    private static int indexOfValue(String value, String[] array) {
        if (array == null) {
            return -1;
        }

        for (int i = 0; i < array.length; ++i) {
            if (value != null && TextUtils.equals(value, array[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Field initializers run at construction, before onCreate, so this listener is ready when
     * setupCardFields attaches it.
     */
    View.OnClickListener cvv2InfoClickListener = new NoticeClickListener(this, R.string.bank_card_cvv2_info_title, R.string.bank_card_cvv2_info_warn);

    // 弹出证件类型单选框，按证件类型编码选中当前项
    static void showCertTypeDialog(AddBankCardStepTwoActivity activity, String[] items, String[] codes,
                                   String[] values, String currentCode) {
        // A currentCode that is not among codes gives -1, which leaves no item checked in the
        // single-choice list.
        int checkedIndex = indexOfValue(currentCode, codes);
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, checkedIndex, new CertTypeChoiceListener(activity, items, codes, values))
                .create().show();
    }

    /**
     * Stops the progress state before leaving; signId and returnUrl come from the RPC result, and
     * goBankCardList is fixed to "false".
     */
    static void startSuccessActivity(AddBankCardStepTwoActivity activity, ValidateSignResult result) {
        activity.stopProgress();
        Intent intent = new Intent(activity, AddBankCardSuccessActivity_.class);
        intent.putExtra("instId", activity.signExpressInfo.getInstId());
        intent.putExtra("signId", result.signId);
        intent.putExtra("returnUrl", result.returnUrl);
        intent.putExtra("source", activity.source);
        intent.putExtra("cardType", activity.signExpressInfo.getCardType());
        intent.putExtra("goBankCardList", "false");
        activity.mApp.getMicroApplicationContext().startActivity(activity.mApp, intent);
    }

    /**
     * Opens url in the H5 container under key "u", with the service info string under "dt" and
     * readTitle false.
     */
    static void openServiceInfo(AddBankCardStepTwoActivity activity, String url) {
        H5Service h5Service = (H5Service) activity.mMicroApplicationContext.getExtServiceByInterface(H5Service.class
                .getName());
        Bundle bundle = new Bundle();
        bundle.putString("sb", "NO");
        bundle.putString("st", "YES");
        bundle.putString("u", url);
        bundle.putString("dt", activity.getString(R.string.new_express_service_info));
        bundle.putBoolean("readTitle", false);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Service.startWebActivity(activity.mApp, h5Bundle);
    }

    // 提交前校验所有输入项，校验失败时提示
    static boolean checkAllInputs(AddBankCardStepTwoActivity activity) {
        // Uses && so the first failing check shows its toast and the later ones do not run; a
        // check passes only when it returns exactly 1, so a 2 (bad format) blocks submit here even
        // though refreshSubmitState lets it through.
        boolean creditValid;
        if (activity.signExpressInfo.isCreditCard()) {
            creditValid = 1 == activity.validateExpiredMonth(true)
                    && 1 == activity.validateExpiredYear(true)
                    && 1 == activity.validateCvv2(true);
        } else {
            creditValid = true;
        }

        return creditValid
                && 1 == activity.validateRealName(true)
                && 1 == activity.validateCertNo(true)
                && 1 == activity.validateMobile(true);
    }

    /**
     * Forwards result data and this activity's source, returnUrl and openAppId to step three;
     * goBankCardList is copied only when the launching intent carried it.
     */
    static void startStepThree(AddBankCardStepTwoActivity activity, ValidateSignResult result) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                AddBankCardStepThreeActivity_.class);
        intent.putExtra("expressCacheKey", result.expressCacheKey);
        intent.putExtra("mobileNo", result.mobileNo);
        intent.putExtra("isFromSign", activity.fromSign);
        intent.putExtra("needValidatePsw", result.needValidatePsw);
        intent.putExtra("passwordType", result.passwordType);
        intent.putExtra("passwordMemo", result.passwordMemo);
        intent.putExtra("instId", activity.signExpressInfo.getInstId());
        intent.putExtra("cardType", activity.signExpressInfo.getCardType());
        intent.putExtra("source", activity.source);
        intent.putExtra("returnUrl", activity.returnUrl);
        intent.putExtra("openAppId", activity.openAppId);
        if (activity.getIntent() != null) {
            String goBankCardList = activity.getIntent().getStringExtra("goBankCardList");
            if (goBankCardList != null) {
                intent.putExtra("goBankCardList", goBankCardList);
            }
        }
        activity.stopProgress();
        activity.mApp.getMicroApplicationContext().startActivity(activity.mApp, intent);
    }

    public void showCustomDatePicker() {
        // Labels are set on the dialog's public fields before it is shown.
        datePickerDialog = new YearMonthPickerDialog(getString(R.string.new_express_cc_date), this);

        datePickerDialog.mPositiveLabel = getString(R.string.ensure);
        datePickerDialog.mNegativeLabel = getString(R.string.cancel);

        // The picked month and year are kept (the year as two digits for the request, in full to
        // open the picker there again); the field shows MM/YY.
        datePickerDialog.setPositiveListener(new DatePickerPositiveListener(datePickerDialog, new SelectDateCallback() {
            @Override
            public void onSelectDate(String year, String month) {
                startYear = String.valueOf(datePickerDialog.mDatePicker.getYear());
                expiredMonth = month;
                expiredYear = year;
                refreshSubmitState();
            }
        }, expiredDateInput, this));

        datePickerDialog.setNegativeListener(new DatePickerNegativeListener());

        // startYear and expiredMonth are set together in the callback, so a non-empty startYear
        // means expiredMonth can be parsed and the picker reopens on the last pick; otherwise it
        // starts at the current date.
        if (startYear != null && startYear.length() > 0) {
            datePickerDialog.setStartPickDate(Integer.valueOf(startYear), Integer.valueOf(expiredMonth));
        } else {
            datePickerDialog.setCurrentDate();
        }

        datePickerDialog.show();

    }

    @Override
    @UiThread
    public void signExpressCardSuccess(String bankName) {
        super.signExpressCardSuccess(bankName);
    }

    //-----------------------------------------------------------
    final int validateMobile(boolean showDialog) {
        if (mobileInput == null || mobileInput.getVisibility() == View.GONE) {
            return 1;
        }

        mobileNo = mobileInput.getInputedText().replace(" ", "");

        boolean pass = TextUtils.isEmpty(mobileNo);

        if (showDialog && pass) {
            toast(getString(R.string.check_mobile_no_format_err), Toast.LENGTH_SHORT);
        }

        return pass ? 2 : 1;
    }

    /**
     * Saves the spaceless input to certNo only while the box is visible; a hidden box returns 1
     * and leaves certNo as it was.
     */
    final int validateCertNo(boolean showDialog) {
        if (certNoInput.getVisibility() != View.VISIBLE) {
            return 1;
        }

        certNo = certNoInput.getInputedText().toString().replace(" ", "");

        int flag = checkId(certNo, AddBankCardStepTwoActivity.this, showDialog);

        return flag;
    }

    /**
     * A read-only certified name skips all checks and returns 1 after copying its text; otherwise
     * the trimmed name gives 0 when empty, 2 when one character long (-3 maps to 2), and 1 for two
     * or more.
     */
    final int validateRealName(boolean showDialog) {
        if (!signExpressInfo.isCertified() || realNameInput.getVisibility() == View.VISIBLE) {

            if( signExpressInfo.isCertified() && realNameInput.getVisibility() == View.VISIBLE && !realNameInput.getSafeEtContent().isFocusable() )
            {
                cardHolderName = realNameInput.getInputedText();
            }
            else
            {
                if (applicantNameInput != null && applicantNameInput.getVisibility() == View.VISIBLE) {
                    String inputedText = applicantNameInput.getInputedText();
                    // A visible box's text is taken as is, even when empty; when both boxes are
                    // visible, realNameInput wins because it is read last.
                    cardHolderName = inputedText;
                }

                if (realNameInput != null && realNameInput.getVisibility() == View.VISIBLE) {
                    String inputedText = realNameInput.getInputedText();
                    cardHolderName = inputedText;
                }

                if (cardHolderName == null) {
                    this.cardHolderName = "";
                }

                String name = this.cardHolderName.trim();

                int nameErrCode = -1;
                if (name == null || name.length() == 0) {
                    nameErrCode = -4;
                } else if (name.length() < 2) {
                    nameErrCode = -3;
                }

                if (showDialog && nameErrCode != -1) {
                    String msg = nameErrCode == -4
                            ? getString(R.string.new_express_real_name_empty_err)
                            : getString(R.string.new_express_name_out_range_err);
                    msg = toDBC(msg);
                    ExtViewUtil.toast(msg);
                }

                return translateErrCode(nameErrCode);
            }
        }

        return 1;
    }

    /**
     * Maps the ideographic space to ' ' and full-width forms U+FF01 to U+FF5E to ASCII by
     * subtracting 65248, e.g. U+FF21 (65313) becomes 65, 'A'.
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }

    /**
     * With showDialog the year must pass checkNumeric and be exactly two characters, else a toast;
     * without it only emptiness is checked (0 empty, 1 otherwise).
     */
    final int validateExpiredYear(boolean showDialog) {
        if (!signExpressInfo.isShowExpiredDate()) {
            return 1;
        }

        if (showDialog) {
            int flag = checkNumber(expiredYear, 2);
            if (1 != flag) {
                ExtViewUtil.toast(getString(R.string.new_express_cc_invaliddate_err));
            }
            return flag;
        }

        return (expiredYear == null || expiredYear.length() <= 0) ? 0 : 1;
    }

    /**
     * Same rules as validateExpiredYear, applied to expiredMonth: two characters with showDialog,
     * non-empty without.
     */
    final int validateExpiredMonth(boolean showDialog) {
        if (!signExpressInfo.isShowExpiredDate()) {
            return 1;
        }

        if (showDialog) {
            int flag = checkNumber(expiredMonth, 2);
            if (1 != flag) {
                ExtViewUtil.toast(getString(R.string.new_express_cc_invaliddate_err));
            }
            return flag;
        }

        return (expiredMonth == null || expiredMonth.length() <= 0) ? 0 : 1;
    }

    /**
     * Stores the box text in cvv2 before checking, so even a failed check updates the value that
     * will be sent; with showDialog three characters are required.
     */
    final int validateCvv2(boolean showDialog) {
        if ((cvv2Input == null) || (View.GONE == cvv2Input.getVisibility())) {
            return 1;
        }

        this.cvv2 = cvv2Input.getInputedText().toString();

        if (showDialog) {
            int flag = checkNumber(cvv2, 3);
            if (1 != flag) {
                ExtViewUtil.toast(getString(R.string.new_express_cc_cvv2_new_err));
            }
            return flag;
        }

        return (cvv2 == null || cvv2.length() <= 0) ? 0 : 1;
    }

    final void setApplicantInfo(String certNo, String certType, String certNoHint) {
        // The argument is stored first, then replaced by "A" when empty.
        if (StringUtils.isEmpty(this.certType = certType)) {
            this.certType = "A";
        }

        // For type "A" with no label the social ID string is shown as the type's value.
        if (TextUtils.equals(this.certType, "A") && TextUtils.isEmpty(certNo)) {
            certNo = getString(R.string.add_bankcard_social_id);
        }

        applicantTypeView.setValueText(certNo);
        applicantTypeView.setVisibility(View.VISIBLE);

        certNoInput.setHint(certNoHint);
        // Clearing the certificate text means any earlier input or prefill must be set again after
        // this call.
        certNoInput.setText("");
    }

    /**
     * The validate calls run first because they refresh certNo and mobileNo, which the extra
     * checks below read. A flag of 0 anywhere disables submit, while 2 does not: e.g. creditFlag 1
     * and comFlag 1*2*1 = 2 still enable, leaving format errors to checkAllInputs.
     */
    final void refreshSubmitState() {
        int creditFlag = signExpressInfo.isCreditCard()
                ? validateExpiredMonth(false) * validateExpiredYear(false) * validateCvv2(false) : 1;
        int comFlag = validateRealName(false) * validateCertNo(false) * validateMobile(false);

        int certNoFlag = 1;

        // For type "A" the cleaned number must be 15 or 18 characters; any other type only needs a
        // non-blank number.
        if (certNoInput.getVisibility() == View.VISIBLE) {
            if (StringUtils.isNotBlank(certNo) && (certNo.length() == 18 || certNo.length() == 15) && StringUtils.equalsIgnoreCase("A", certType)) {
                certNoFlag = 1;
            } else if (StringUtils.isNotBlank(certNo) && !StringUtils.equalsIgnoreCase("A", certType)) {
                certNoFlag = 1;
            } else {
                certNoFlag = 0;
            }
        }

        int mobileFlag;
        if (mobileInput != null && mobileInput.getVisibility() == View.VISIBLE) {
            mobileFlag = TextUtils.isEmpty(mobileNo) ? 0 : 1;
        }
        else {
            mobileFlag = 1;
        }

        boolean bFlag = !(creditFlag * comFlag == 0 || certNoFlag == 0 || mobileFlag == 0);
        submitLayout.setEnabled(bFlag);
        nextButton.setEnabled(bFlag);
    }

    /**
     * Sends the values left in fields by the last validation; expiredDate is year, dash, month,
     * e.g. "27" and "05" give "27-05", and is left out when either part is blank.
     */
    protected void verifyExpressCard() {
        SignValidateReq param = new SignValidateReq();
        param.cardHolderName = cardHolderName;
        if (StringUtils.isNotBlank(expiredYear) && StringUtils.isNotBlank(expiredMonth)) {
            param.expiredDate = expiredYear + "-" + expiredMonth;
        }
        param.expressCacheKey = signExpressInfo.getExpressCachedKey();
        param.mobile = mobileNo;
        param.certNo = certNo;
        param.cvv2 = cvv2;
        param.certType = certType;
        param.returnUrl = returnUrl;
        param.openAppId = openAppId;

        ValidateSignResultRunnable validateSignResultRunnable = new ValidateSignResultRunnable();
        VerifyExpressCardSubscriber verifyExpressCardSubscriber = new VerifyExpressCardSubscriber(this, this);

        RpcRunConfig rpcConfig = new RpcRunConfig();
        // SILENT loading suppresses the runner's own loading indicator; startProgress shows this
        // screen's progress state instead, after the request has started.
        rpcConfig.loadingMode = LoadingMode.SILENT;
        rpcConfig.showNetError = true;
        rpcConfig.showWarn = true;
        new RpcRunner(rpcConfig, validateSignResultRunnable, verifyExpressCardSubscriber).start(param);

        startProgress();
    }

    //------------------------------------------------------------

    @UiThread
    void startProgress() {
        rootView.setOnTouchListener(new TouchBlockListener(this));
        titleBar.getImageBackButton().setEnabled(false);

        mobileInput.getClearButton().setVisibility(View.GONE);
        mobileInput.getEtContent().setCursorVisible(false);

        if (certNoInput != null) {
            certNoInput.getClearButton().setVisibility(View.GONE);
            certNoInput.getEtContent().setCursorVisible(false);
        }

        if (applicantNameInput != null) {
            applicantNameInput.getClearButton().setVisibility(View.GONE);
            applicantNameInput.getEtContent().setCursorVisible(false);
        }

        nextButton.setVisibility(View.GONE);
        progressBar.post(new ShowProgressRunnable(progressBar));
    }

    @UiThread
    void stopProgress() {
        // Puts back a touch listener at once, but restoring the button is posted with a 1000 ms
        // delay.
        rootView.setOnTouchListener(new TouchEnableListener(this));
        nextButton.postDelayed(new StopProgressRunnable(this), 1000);
    }

    // 0: 为空，1: 合法正确，2: 格式有误
    public int translateErrCode(final int errCode) {
        // Example: -4 maps to 0 and -1 to 1, while -2, -3 or any other code maps to 2.
        switch (errCode) {
            case -4:
                return 0;
            case -1:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Only type "A" is checked, with checkIdCardNo; other types keep errCode -1 and pass with 1.
     * Toasts are shown only when showDialog is set and the code is not -1.
     */
    public int checkId(String certNo, final Activity activity, boolean showDialog) {
        int errCode = -1;
        String input = null;

        if ("A".equals(certType)) {
            errCode = AlipayInputErrorCheck.checkIdCardNo(certNo);

            if (errCode != -1 && showDialog) {
                if (errCode == -2) {
                    input = activity.getResources().getString(R.string.WarningInvalidIdCard);
                } else if (errCode == -4) {
                    input = activity.getResources().getString(R.string.WarningIdCardEmpty);
                } else {
                    input = "UNKNOWN_ERROR TYPE = " + errCode;
                }
            }
        }

        if (!StringUtils.isEmpty(input)) {
            toast(input, Toast.LENGTH_SHORT);
        }

        return translateErrCode(errCode);
    }

    /**
     * A numeric result of -1 is downgraded to -2 (format) when the length differs, e.g. cvv2 "12"
     * with length 3 gives 2.
     */
    public int checkNumber(String numberStr, int length) {
        int errCode = AlipayInputErrorCheck.checkNumeric(numberStr);

        if (-1 == errCode && (numberStr == null || numberStr.length() != length)) {
            errCode = -2;
        }

        int flag = translateErrCode(errCode);
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Records a back-icon click behaviour log before the default back handling.
        AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(),
                BehaviourIdEnum.CLICKED, "20001047", "addCardNoView", "addCardInfoView",
                "backIcon");

        super.onBackPressed();
    }

    /**
     * RpcRunner hands it the argument given to start, so params[0] must be the SignValidateReq
     * built in verifyExpressCard; the call goes through the BankCardExpressManager RPC proxy.
     */
    public static class ValidateSignResultRunnable implements RpcRunnable {
        @Override
        public Object execute(Object[] params) {
            SignValidateReq req = (SignValidateReq)params[0];
            return RpcUtil.getRpcProxy(BankCardExpressManager.class).signValidateV901(req);
        }
    }

}
