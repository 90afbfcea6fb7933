/*
 * Lets the user edit a contact's remark name, a free-text description and up to five phone
 * numbers, shows the contact's labels, and submits the edits through an RPC. initData runs after
 * view injection. It reads the ContactAccount from the intent, parses its JSON social info into
 * the baseline values, and fills the inputs. Each input feeds a text-change stream that recomputes
 * whether anything differs from that baseline and enables or disables the title bar's complete
 * button. Background observables load the phone-book record and the labels, then post their
 * results to the main thread. saveRemark sends the widget contents and, on success, writes them
 * into the account, persists it locally and finishes.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.util.PhoneContactUtil;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.social.rxjava.Observable;
import com.alipay.mobile.social.rxjava.ObservableEmitter;
import com.alipay.mobile.social.rxjava.ObservableOnSubscribe;
import com.alipay.mobile.social.rxjava.android.schedulers.AndroidSchedulers;
import com.alipay.mobile.social.rxjava.functions.Consumer;
import com.alipay.mobile.social.rxjava.internal.functions.Functions;
import com.alipay.mobile.social.rxjava.schedulers.Schedulers;
import com.alipay.mobile.social.rxjava.support.RpcExceptionUncaughter;
import com.alipay.mobile.social.rxjava.support.rxbinding.RxView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.protobuf.remark.RemarkReq;
import com.alipay.mobilerelation.rpc.protobuf.remark.RemarkResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The fields loaded in initData form the baseline (contactAccount.remarkName, description,
 * phoneNumbers). The is...Changed methods compare the live widget contents against it.
 */
@EActivity(resName = "layout_set_remark_name")
public class SetRemarkNameActivity extends RxBaseProfileActivity{

    /**
     * Time unit for the 300 ms debounce applied to the remark name and description text streams.
     */
    private static final TimeUnit debounceUnit = TimeUnit.MILLISECONDS;

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    @ViewById(resName = "remarkNameEdit")
    protected APButtonInputBox remarkNameInput;
    /**
     * Inner edit text of remarkNameInput, taken from it in initData rather than injected, so it is
     * null until initData has run.
     */
    protected APEditText remarkNameEdit;

    @ViewById(resName = "set_tag_tableView")
    protected APTableView tagTableView;

    //好友本人姓名提示
    @ViewById(resName = "rl_use_contact_name")
    protected APRelativeLayout contactNameLayout;
    @ViewById(resName = "tv_contact_name_hint")
    protected APTextView contactNameHint;
    @ViewById(resName = "bt_set")
    protected APButton setButton;
    //好友手机号提示
    @ViewById(resName = "rl_use_contact_phoneNo")
    protected APRelativeLayout phoneNoLayout;
    @ViewById(resName = "tv_contact_phoneNo_hint")
    protected APTextView phoneNoHint;
    @ViewById(resName = "bt_set_phoneNo")
    protected APButton setPhoneNoButton;

    @ViewById(resName = "phone_num_add_title")
    protected APTextView phoneNumAddTitle;
    @ViewById(resName = "top_inputbox_divide")
    protected APView topDivider;
    @ViewById(resName = "addPhoneNumLayout")
    protected APLinearLayout addPhoneNumLayout;

    @ViewById(resName = "remardDesc")
    protected APButtonInputBox remarkDescInput;

    /**
     * Label names last shown in the tag row. They are passed to the label editor when the row is
     * tapped, and showLabels clears and refills this same list.
     */
    private ArrayList<String> labelNames = new ArrayList<>();
    /**
     * Stored numbers, compared position by position in isPhoneNumbersChanged. When built from
     * Arrays.asList the list is fixed-size, so it is only read after that.
     */
    private List<String> phoneNumbers = new ArrayList<>();
    /**
     * Baseline description. It becomes null if the parsed social info has none, and
     * isDescriptionChanged treats null and empty alike.
     */
    private String description = "";

    /**
     * Set when the label editor is opened, so that onResume reloads the labels once on return.
     */
    private boolean refreshOnResume = false;
    ContactAccount contactAccount;
    private ExtSocialInfoModel socialInfo;
    AliAccountDaoOp aliAccountDao;
    private UserLabelDaoOp userLabelDao;
    private ScocialInfoManageRpc infoManageRpc;
    private String remarkName;
    /**
     * Display name at entry. onBackPressed also requires the current name to differ from this
     * before it asks to save.
     */
    private String originalRemarkName;
    /**
     * Phone-book number and name, filled in on a background thread in initData. useRealName
     * selects which name setButton applies.
     */
    String phoneNo;
    String phoneName;
    boolean useRealName;

    /**
     * Set once five boxes are filled or the suggested number has been used. After that, clearing a
     * box never brings the phone-number hint back.
     */
    private boolean phoneLimitReached = false;

    @AfterViews
    protected final void initData() {
        profileId = 2;
        Intent intent = getIntent();
        // Without an intent or an account there is nothing to edit, so the screen closes before
        // any widget is touched.
        if(intent == null){
            finish();
            return;
        }
        // A JSON parse failure is only logged. socialInfo stays null and is replaced below with an
        // empty model, so later code can read and write it freely.
        try {
            contactAccount = (ContactAccount) intent.getSerializableExtra("key_aliaccount");
            if(contactAccount == null){
                finish();
                return;
            }
            socialInfo = JSON.parseObject(contactAccount.extSocialInfo, ExtSocialInfoModel.class);
        } catch (Exception e) {
            SocialLogger.error("pfap_",e);
        }
        remarkName = contactAccount.getDisplayName();
        originalRemarkName = remarkName;
        if (socialInfo != null) {
            description = socialInfo.description;
            String originPhoneNums = socialInfo.phoneNums;
            if (!TextUtils.isEmpty(originPhoneNums)) {
                // Stored numbers are comma-joined, so "123,456" becomes ["123","456"], the same
                // format saveRemark writes back.
                phoneNumbers = Arrays.asList(originPhoneNums.split(","));
            }
        } else {
            socialInfo = new ExtSocialInfoModel();
        }
        aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
        userLabelDao = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        
        // The RPC proxy is fetched once here and later called from the background thread in
        // saveRemark.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        infoManageRpc = rpcService.getRpcProxy(ScocialInfoManageRpc.class);
        String info = getString(ProfileAppResources.StringResources.tag_title);
        // Pads the tag title to at least four characters. A two-character title gains two padding
        // characters.
        while (true) {
            if (info.length() < 4) {
                info = info + "　"; // 空格不是2个字符，这里一定是个中文全角空格
            } else {
                break;
            }
        }

        // The complete button stays disabled until one of the change checks reports a difference.
        titleBar.getGenericButton().setEnabled(false);
        tagTableView.getRightTextView().setSupportEmoji(true);
        tagTableView.getRightTextView().setSupportEmotion(true);
        tagTableView.setLeftText(info + " ");
        tagTableView.getRightTextView().setGravity(Gravity.LEFT);

        remarkNameEdit = remarkNameInput.getEtContent();
        // Caps the remark name at 32 characters. The debounced subscriber below caps it again by
        // StringUtil.getWordCount, which can count differently.
        remarkNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        remarkNameEdit.setText(remarkName);
        // The filter also applies to setText, so a longer name is cut to 32 characters. The cursor
        // must not be placed past that end.
        remarkNameEdit.setSelection(remarkName.length() > 32 ? 32 : remarkName.length());
        // After a 300 ms pause, on the main thread: an over-long name is trimmed and set again,
        // which fires this stream once more. Otherwise the text becomes remarkName and the button
        // state is recomputed.
        addSubscription(RxView.textChanges(remarkNameEdit).debounce(300L, debounceUnit).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                if (StringUtil.getWordCount(charSequence.toString()) > 32) {
                    StringBuilder stringBuilder = new StringBuilder(charSequence);
                    while (StringUtil.getWordCount(stringBuilder.toString()) > 32) {
                        // Drops one trailing character per pass until the word count is at most
                        // 32.
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                    remarkNameEdit.setText(stringBuilder.toString());
                    remarkNameEdit.setSelection(stringBuilder.length());
                } else {
                    // remarkName is updated only from text within the limit. Trimmed text comes
                    // back through the next emission.
                    remarkName = charSequence.toString();
                    if(isRemarkNameChanged() || isPhoneNumbersChanged() || isDescriptionChanged()){
                        titleBar.getGenericButton().setEnabled(true);
                    }else{
                        titleBar.getGenericButton().setEnabled(false);
                    }
                }
            }
        }));

        // Applies the suggested name: the contact's real name when useRealName is set, otherwise
        // the phone-book name. Then it hides the suggestion row.
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(useRealName){
                    remarkName = contactAccount.name;
                }else{
                    remarkName = phoneName;
                }
                // Setting the text fires the debounced stream, which stores remarkName and
                // refreshes the button.
                remarkNameEdit.setText(remarkName);
                remarkNameEdit.setSelection(remarkName.length() > 32 ? 32 : remarkName.length());
                contactNameLayout.setVisibility(View.GONE);
            }
        });

        setPhoneNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the suggested number into the last box in the list. That box's own text
                // listener may then append a new empty box.
                int count = addPhoneNumLayout.getChildCount();
                APInputBox inputBox = (APInputBox) addPhoneNumLayout.getChildAt(count - 1);
                //把好友手机号填入最后一个输入框
                inputBox.setText(phoneNo);
                phoneNoLayout.setVisibility(View.GONE);
                // Marks the limit reached so the number hint stays hidden from now on.
                phoneLimitReached = true;
            }
        });

        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetRemarkNameActivity.this.onBackPressed();
            }
        });
        titleBar.setTitleText(getResources().getString(ProfileAppResources.StringResources.remark_info));

        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getResources().getString(ProfileAppResources.StringResources.complete));
        // throttleFirst ignores further taps within one second, so a double tap does not send two
        // save requests.
        addSubscription(RxView.clicks(titleBar.getGenericButton())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        //备注名、手机号或描述有变化时保存，否则直接退出
                        if (isDescriptionChanged() || isPhoneNumbersChanged() || isRemarkNameChanged()) {
                            KeyBoardUtil.hideKeyBoard(SetRemarkNameActivity.this, remarkNameEdit);
                            saveRemark();
                        }else{
                            finish();
                        }
                    }
                }));
        // Initial button state, based only on the remark name. It is set before the description
        // and phone boxes are filled; those fills fire their own streams. Because remarkName
        // starts as the display name, a contact without a remark name but with a display name
        // already counts as changed here.
        if(isRemarkNameChanged()) {
            titleBar.getGenericButton().setEnabled(true);
        }else{
            titleBar.getGenericButton().setEnabled(false);
        }

        // Opens the label editor with the current labels and the target user id. refreshOnResume
        // is set first so the list reloads on return.
        tagTableView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshOnResume = true;
                Bundle data = new Bundle();
                data.putString("actionType", "personal_labels");
                data.putStringArrayList("label_data", labelNames);
                data.putString("targetUserId", contactAccount.userId);
                data.putString("appClearTop", "false");
                AlipayApplication.getInstance().getMicroApplicationContext().startApp("", "20000820", data);
            }
        });

        remarkDescInput.getEtContent().setSingleLine(false);
        remarkDescInput.setHint(getString(ProfileAppResources.StringResources.remard_desc_hint));
        // The description is capped at 216 characters by both the filter and the debounced
        // word-count trim below, using the same pattern as the remark name.
        remarkDescInput.getEtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(216)});
        addSubscription(RxView.textChanges(remarkDescInput.getEtContent()).debounce(300L, debounceUnit).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                if (StringUtil.getWordCount(charSequence.toString()) > 216) {
                    StringBuilder stringBuilder = new StringBuilder(charSequence);
                    while (StringUtil.getWordCount(stringBuilder.toString()) > 216) {
                        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                    }
                    remarkDescInput.getEtContent().setText(stringBuilder.toString());
                    remarkDescInput.getEtContent().setSelection(stringBuilder.length());
                } else {
                    // This stream stores nothing. isDescriptionChanged reads the widget directly.
                    if(isRemarkNameChanged() || isPhoneNumbersChanged() || isDescriptionChanged()){
                        titleBar.getGenericButton().setEnabled(true);
                    }else{
                        titleBar.getGenericButton().setEnabled(false);
                    }
                }
            }
        }));
        // Filling the stored description fires its stream, which recomputes the button state.
        if (!TextUtils.isEmpty(description)) {
            remarkDescInput.setText(description);
        }

        // Adds one box per stored number, then one empty trailing box while there are fewer than
        // five. Three stored numbers give four boxes; five give no empty box.
        if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
            for (String item : phoneNumbers) {
                addPhoneInput(item);
            }
        }
        if (addPhoneNumLayout.getChildCount() < 5) {
            addPhoneInput(null);
        }
        // Non-friends get neither the phone-number nor the description section. The hidden
        // addPhoneNumLayout also keeps updateContactHints from showing the number hint.
        if (!contactAccount.isMyFriend()) {
            topDivider.setVisibility(View.GONE);
            addPhoneNumLayout.setVisibility(View.GONE);
            remarkDescInput.setVisibility(View.GONE);
            phoneNumAddTitle.setVisibility(View.GONE);
        }

        // Moves focus to the title bar, since addPhoneInput may have focused a newly created box.
        titleBar.requestFocus();

        // On the urgent executor, reads the phone-book record if it may be read. useRealName is
        // decided only when the contact has neither a remark name nor a phone-book name. true is
        // always emitted, so the hints are updated even when the record cannot be read.
        addSubscription(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (PhoneContactUtil.canReadMobileRecordDB()) {
                    MobileRecordDaoOp mobileRecordDao = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class);
                    MobileRecordAccount mobileAccount = mobileRecordDao.queryByUserId(contactAccount.userId);
                    if (mobileAccount != null) {
                        phoneName = mobileAccount.phoneName;
                        phoneNo = mobileAccount.phoneNo;
                    }
                    if (TextUtils.isEmpty(contactAccount.remarkName) && TextUtils.isEmpty(phoneName)) {
                        useRealName = false;
                        String sNcStr = SocialConfigManager.getInstance().getString("SOCIAL_NAME_TO_REMARK", "");
                        SocialLogger.info("pfap_SCM", "SOCIAL_NAME_TO_REMARK : " + sNcStr);
                        // A config value of "0" turns the real-name suggestion off. Any other
                        // value, including the absent default, leaves it on.
                        useRealName = !TextUtils.equals("0", sNcStr);
                        // The contact must also be verified ("Y"), have a visible real name, and
                        // have a non-empty name.
                        useRealName = useRealName && TextUtils.equals(contactAccount.realNameStatus, "Y") && contactAccount.realNameVisable && !TextUtils.isEmpty(contactAccount.name);
                        if (useRealName) {
                            // Finally the current user must be verified too. This is taken from
                            // their local account record if it exists, otherwise from the
                            // session's certified or realnamed flags.
                            UserInfo currentUser = BaseHelperUtil.obtainUserInfo();
                            ContactAccount myContact = aliAccountDao.getAccountById(currentUser.getUserId());
                            if (myContact != null) {
                                useRealName = TextUtils.equals("Y", myContact.realNameStatus);
                            } else {
                                useRealName = TextUtils.equals("Y", currentUser.getIsCertified()) || TextUtils.equals("REALNAMED", currentUser.getRealNamed());
                            }
                        }
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // Runs on the main thread after the background step has set phoneName, phoneNo and
                // useRealName.
                updateContactHints(phoneName, phoneNo);
            }
        }));

        loadLabels();
        return;
    }

    /**
     * A phone-book name suggestion wins over the real-name suggestion when the contact has no
     * remark name. The number hint appears only when a phone-book number exists, no numbers are
     * stored, and the phone section is visible.
     */
    protected final void updateContactHints(String phoneName, String phoneNo) {
        //展示好友姓名或手机姓名
        if (TextUtils.isEmpty(contactAccount.remarkName) && !TextUtils.isEmpty(phoneName)) {
            this.contactNameLayout.setVisibility(View.VISIBLE);
            this.contactNameHint.setText(String.format(getResources().getString(ProfileAppResources.StringResources.set_contact_name_to), phoneName));
        } else if(useRealName){
            contactNameLayout.setVisibility(View.VISIBLE);
            contactNameHint.setText(String.format(getResources().getString(ProfileAppResources.StringResources.set_contact_real_name_to), contactAccount.name));
        }else {
            contactNameLayout.setVisibility(View.GONE);
        }

        //展示好友手机号
        if (!TextUtils.isEmpty(phoneNo) && hasNoPhoneNumbers() && addPhoneNumLayout.getVisibility() != View.GONE) {
            this.phoneNoLayout.setVisibility(View.VISIBLE);
            this.phoneNoHint.setText(getResources().getString(ProfileAppResources.StringResources.set_contact_phoneNo_to_1));
        } else {
            this.phoneNoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces labelNames with the given list. A null or empty list shows the no-label tip in the
     * secondary color; otherwise the names are shown comma-joined, so ["a","b"] becomes "a,b".
     */
    protected final void showLabels(List<String> labels) {
        labelNames.clear();
        if (labels != null && !labels.isEmpty()) {
            labelNames.addAll(labels);
        }
        StringBuffer labelInfo = new StringBuffer();
        if (labelNames.isEmpty()) {
            tagTableView.getRightTextView().setTextColor(getResources().getColor(ProfileAppResources.ColorResources.text_profile_right_color));
            tagTableView.setRightText(getResources().getString(ProfileAppResources.StringResources.no_lable_tip));
        } else {
            for (int i = 0; i < labelNames.size(); i++) {
                if (i == labelNames.size() - 1) {
                    labelInfo.append(labelNames.get(i));
                } else {
                    labelInfo.append(labelNames.get(i) + ",");
                }
            }
            tagTableView.getRightTextView().setTextColor(getResources().getColor(ProfileAppResources.ColorResources.profile_black));
            tagTableView.setRightText(labelInfo.toString());
        }
    }

    /**
     * Queries the contact's label names on the urgent executor and shows them on the main thread.
     * Without a label DAO the list is null and the no-label tip appears.
     */
    private void loadLabels() {
        Observable<List<String>> observable = Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> allLabels = null;
                if (userLabelDao != null) {
                    allLabels = userLabelDao.queryUserLabelNames(contactAccount.getUserId());
                }
                emitter.onNext(allLabels);
                emitter.onComplete();
            }
        });
        addSubscription(observable.subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> userInfoList) {
                        showLabels(userInfoList);
                    }
                }));
    }

    /**
     * Returns the non-empty box texts in screen order. Empty boxes, such as the trailing one, are
     * left out.
     */
    private List<String> collectPhoneNumbers() {
        List<String> list = new ArrayList<String>();
        int count = addPhoneNumLayout.getChildCount();
        for (int index = 0; index < count; index++) {
            APInputBox inputBox = (APInputBox) addPhoneNumLayout.getChildAt(index);
            String phoneNums = inputBox.getInputedText();
            if (!TextUtils.isEmpty(phoneNums))
                list.add(phoneNums);
        }
        return list;
    }

    /**
     * True only when stored social info exists and holds no numbers at all.
     */
    private boolean hasNoPhoneNumbers() {
        return socialInfo != null && TextUtils.isEmpty(socialInfo.phoneNums);
    }

    /**
     * With no stored remark name, any non-empty edit counts as a change; otherwise it is a plain
     * string comparison. For example, with remarkName null and display name "Bob", the seeded text
     * "Bob" counts as changed.
     */
    private boolean isRemarkNameChanged() {
        boolean isChanged = false;
        if (contactAccount != null) {
            if (contactAccount.remarkName == null) {
                SocialLogger.info("pfap_", "TextUtils.isEmpty(mRemarkName) = " + TextUtils.isEmpty(remarkName));
                isChanged = !TextUtils.isEmpty(remarkName);
            } else {
                SocialLogger.info("pfap_", "!mContactAccount.remarkName.equals(mRemarkName) = " + !contactAccount.remarkName.equals(remarkName));
                isChanged = !contactAccount.remarkName.equals(remarkName);
            }
        }
        return isChanged;
    }

    /**
     * With an empty or null baseline, only non-empty text counts as a change. Otherwise the text
     * must differ exactly.
     */
    private boolean isDescriptionChanged() {
        boolean isChanged = true;
        String remarkDesc = remarkDescInput.getInputedText();
        if (this.description == null || TextUtils.isEmpty(this.description)) {
            if (TextUtils.isEmpty(remarkDesc)) {
                isChanged = false;
            }
        } else {
            if (this.description.equals(remarkDesc)) {
                isChanged = false;
            }
        }
        return isChanged;
    }

    /**
     * A different count of non-empty boxes is a change. With equal counts, the numbers are
     * compared by position, so ["1","2"] against ["2","1"] is a change.
     */
    private boolean isPhoneNumbersChanged() {
        boolean isChanged = true;
        int oldPhoneNumSize = this.phoneNumbers.size();
        int count = addPhoneNumLayout.getChildCount();
        List<String> currentPhoneNumbers = new ArrayList<String>();
        for (int index = 0; index < count; index++) {
            APInputBox inputBox = (APInputBox) addPhoneNumLayout.getChildAt(index);
            String phoneNum = inputBox.getInputedText();
            if (!TextUtils.isEmpty(phoneNum))
                currentPhoneNumbers.add(phoneNum);
        }
        int newPhoneNumSize = currentPhoneNumbers.size();
        if (oldPhoneNumSize == newPhoneNumSize) {
            isChanged = false;
            for (int i = 0; i < newPhoneNumSize; i++) {
                String newNumber = currentPhoneNumbers.get(i);
                String oldNumber = phoneNumbers.get(i);
                isChanged = isChanged || !newNumber.equals(oldNumber);
            }
        }
        return isChanged;
    }

    /**
     * Shows a progress dialog, then builds the request from the current widget text and calls the
     * RPC on the urgent executor. On failure it shows the result description, or a generic message
     * when there is no result. A thrown exception reaches the error consumer, which dismisses the
     * dialog, logs it and passes it to RpcExceptionUncaughter.
     */
    protected final void saveRemark() {
        showProgressDialog(null);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                RemarkReq remarkReq = new RemarkReq();
                remarkReq.alipayAccount = contactAccount.account;
                remarkReq.targetUserId = contactAccount.userId;
                remarkReq.remarkName = remarkNameEdit.getText().toString();
                List<String> currentPhoneNumbers = collectPhoneNumbers();
                remarkReq.phones = currentPhoneNumbers;
                remarkReq.textInfo = remarkDescInput.getInputedText();
                RemarkResult remarkResult = infoManageRpc.setRemark(remarkReq);
                // Result code 100 is the only code treated as success.
                if (remarkResult != null && remarkResult.resultCode == 100) {
                    SocialLogger.info("pfap_", "SingleQueryResult:getProfile:接收正常响应");
                    contactAccount.remarkName = remarkNameEdit.getText().toString();
                    socialInfo.description = remarkDescInput.getInputedText();
                    StringBuilder newPhoneNums = new StringBuilder();
                    // Joins the numbers with commas, the format initData splits on when the screen
                    // opens again.
                    int size = currentPhoneNumbers.isEmpty() ? 0 : currentPhoneNumbers.size();
                    for (int i = 0; i < size; i++) {
                        String phoneNum = currentPhoneNumbers.get(i);
                        newPhoneNums.append(phoneNum);
                        if (i != size - 1)
                            newPhoneNums.append(",");
                    }
                    socialInfo.phoneNums = newPhoneNums.toString();
                    // Serializes the updated model back into extSocialInfo before saving the
                    // account locally, so the stored copy matches what was sent.
                    contactAccount.extSocialInfo = JSON.toJSONString(socialInfo);
                    aliAccountDao.createOrUpdateAccountInfo(contactAccount);
                    dismissProgressDialog();
                    finish();
                } else {
                    dismissProgressDialog();
                    String toast = remarkResult != null ? remarkResult.resultDesc : getString(ProfileAppResources.StringResources.operation_failed);
                    toast(toast, Toast.LENGTH_SHORT);
                    SocialLogger.info("pfap_", "SingleQueryResult:getProfile:请求失败");
                }

                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(ThreadExecutorUtil.acquireUrgentExecutor())).observeOn(AndroidSchedulers.mainThread()).subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dismissProgressDialog();
                SocialLogger.error("pfap_", throwable);
                RpcExceptionUncaughter.uncaughtException(throwable);
            }
        });
    }

    /**
     * When a phone box loses focus, every non-empty box gets its clear button shown.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                int count = addPhoneNumLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    final APInputBox inputBox = (APInputBox) addPhoneNumLayout.getChildAt(i);
                    if (!TextUtils.isEmpty(inputBox.getInputedText())) {
                        inputBox.getClearButton().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Appends a phone-type box, prefilled with its clear button shown when a number is given. Its
     * listener keeps one empty box at the end while there are fewer than five, and removes empty
     * boxes elsewhere.
     */
    private void addPhoneInput(String phoneNum) {
        APInputBox inputBox = new com.alipay.mobile.commonui.widget.APInputBox(this);
        inputBox.setInputType(InputType.TYPE_CLASS_PHONE);
        inputBox.setHint(getString(ProfileAppResources.StringResources.remark_phone_numbers_add_hint));
        if (!TextUtils.isEmpty(phoneNum)) {
            inputBox.setText(phoneNum);
            inputBox.getClearButton().setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The negative top margin pulls each box up one pixel over the one before.
        params.topMargin = -1;
        inputBox.setLayoutParams(params);
        // Not debounced: runs on every edit, including the text set when the box is prefilled.
        addSubscription(RxView.textChanges(inputBox.getEtContent()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) {
                // A cleared box may bring back the number hint, unless the limit was reached.
                // Empty boxes other than the last are then removed, re-reading the child count
                // after each removal.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    if (!TextUtils.isEmpty(phoneNo) && hasNoPhoneNumbers() && !phoneLimitReached) {
                        phoneNoLayout.setVisibility(View.VISIBLE);
                    }
                    //移除中间的空输入框，保留最后一个
                    for (int i = 0; i < addPhoneNumLayout.getChildCount(); i++) {
                        APInputBox box = (APInputBox) addPhoneNumLayout.getChildAt(i);
                        if (TextUtils.isEmpty(box.getInputedText()) && i != addPhoneNumLayout.getChildCount() - 1) {
                            addPhoneNumLayout.removeView(box);
                        }
                    }
                    // If the last box still has text, for example when all five were full and a
                    // middle one was cleared and removed, a new empty box is added. Otherwise the
                    // empty last box takes focus.
                    APInputBox lastBox = (APInputBox) addPhoneNumLayout.getChildAt(addPhoneNumLayout.getChildCount() - 1);
                    if (!TextUtils.isEmpty(lastBox.getInputedText())) {
                        addPhoneInput(null);
                    } else {
                        lastBox.getEtContent().requestFocus();
                    }
                } else {
                    // Typing into the last box while there are fewer than five adds a new empty
                    // one. Two boxes with the second typed into become three.
                    if (!TextUtils.isEmpty(((APInputBox) addPhoneNumLayout.getChildAt(addPhoneNumLayout.getChildCount() - 1)).getInputedText())
                            && addPhoneNumLayout.getChildCount() < 5) {
                        addPhoneInput(null);
                    }
                    String lastText = ((APInputBox) addPhoneNumLayout.getChildAt(addPhoneNumLayout.getChildCount() - 1)).getInputedText();
                    // Five boxes with the last one filled means no box is left, so the number hint
                    // is hidden for good.
                    if (addPhoneNumLayout.getChildCount() == 5 && !TextUtils.isEmpty(lastText)) {
                        phoneNoLayout.setVisibility(View.GONE);
                        phoneLimitReached = true;
                    }
                }
                if(isRemarkNameChanged() || isPhoneNumbersChanged() || isDescriptionChanged()){
                    titleBar.getGenericButton().setEnabled(true);
                }else{
                    titleBar.getGenericButton().setEnabled(false);
                }
            }
        }));
        // Takes focus only if no editable field already has it.
        View focusView = getCurrentFocus();
        if (focusView == null || !(focusView instanceof EditText)) {
            inputBox.requestFocus();
        }
        // Each number is capped at 18 characters.
        inputBox.getEtContent().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        inputBox.setOnFocusChangeListener(focusChangeListener);
        addPhoneNumLayout.addView(inputBox);
    }

    @Override
    public void onBackPressed() {
        // Asks to save only when something really differs. The extra originalRemarkName check
        // skips the prompt when the name counts as changed only because it was seeded from the
        // display name.
        if ((isRemarkNameChanged() && !remarkName.equals(originalRemarkName)) || isPhoneNumbersChanged() || isDescriptionChanged()) {
            alert(getResources().getString(ProfileAppResources.StringResources.save_change_edit), null, getString(ProfileAppResources.StringResources.save), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveRemark();
                }
            }, getResources().getString(ProfileAppResources.StringResources.not_save), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            finish();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions while restoring state are logged and swallowed, so the screen still opens.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each visit to the label editor causes one
        // reload.
        if (refreshOnResume) {
            refreshOnResume = false;
            loadLabels();
        }
    }

}
