/*
 * Profile settings screen that shows the signed-in user's social profile as rows and lets each row
 * be edited. The rows cover avatar, background, nickname, gender, age, region, signature,
 * constellation, height, weight, income, career and hobbies. The model arrives in the intent, is
 * refetched through contactService, and refreshAccountViews redraws every row from the shared
 * accountInfo field. Edits come from wheel dialogs, a birth-date picker, other micro apps or web
 * pages, and are sent by RPC on worker threads. On success the cached model is updated through
 * contactService and the rows are redrawn. A local broadcast receiver and a data observer bring in
 * changes made elsewhere, and onDestroy removes both.
 */
package com.alipay.mobile.profilesetting.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.antui.basic.AURoundImageView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSingleTitleListItem;
import com.alipay.mobile.antui.specialspec.tablelist.SpecialSpecAUSwitchListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.cityselect.ui.ProvinceCityListActivity_;
import com.alipay.mobile.beehive.compositeui.wheelview.widget.WheelView;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.NicknameCallBack;
import com.alipay.mobile.framework.service.ext.security.NicknameService;
import com.alipay.mobile.framework.service.ext.security.bean.NicknameResultBean;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.profilesetting.R;
import com.alipay.mobile.profilesetting.helper.BackgroundManager;
import com.alipay.mobile.profilesetting.helper.LabelHelper;
import com.alipay.mobile.profilesetting.view.AUTwoLinesSingleTitleListItem;
import com.alipay.mobile.profilesetting.view.BirthDatePickerDialog;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobilerelation.biz.shared.req.SetSocialMetaInfoReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.request.SetAreaReqPB;
import com.alipay.mobilerelation.rpc.request.SetPropertiesRequest;
import com.alipay.mobilerelation.rpc.response.SetAreaResultPB;
import com.alipay.mobilerelation.rpc.response.SetPropertyResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@EActivity(resName = "settings_layout")
public class SettingsActivity extends SocialBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private NameCertifyService nameCertifyService;
    private AccountService accountService;
    private NicknameService nicknameService;
    private DataSetNotificationService dataSetNotificationService;
    /**
     * Re-read from authService in initViews and on every refreshAvatar call, and may be null. When
     * settingConfig is present, a null value hides the nickname row.
     */
    private UserInfo userInfo;
    /**
     * Request code for the province/city picker. onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQUEST_CODE_PROVINCE_CITY = 0;
    private static final String TAG = "ProfileSetting_SettingsActivity";
    private SocialSdkContactService contactService;
    private Drawable defaultAvatarDrawable;
    private WheelView wheelView;
    /**
     * age and constellationCode hold values parsed from the most recent successful setUserProperty
     * response. Because they are fields rather than locals, they keep earlier values when a later
     * response has no resultData.
     */
    private String age;
    private String constellationCode;
    /**
     * Signature with newlines removed, so the observer and refreshAccountViews both show it on a
     * single line.
     */
    private String signature;

    @ViewById(resName = "title_bar")
    protected AUTitleBar titleBar;
    @ViewById(resName = "tv_icon")
    protected SpecialSpecAUSingleTitleListItem iconItem;
    @ViewById(resName = "tv_bg_img")
    protected SpecialSpecAUSingleTitleListItem bgImgItem;
    @ViewById(resName = "tv_nick_name")
    protected SpecialSpecAUSingleTitleListItem nickNameItem;
    @ViewById(resName = "tv_gender")
    protected SpecialSpecAUSingleTitleListItem genderItem;
    @ViewById(resName = "tv_region")
    protected SpecialSpecAUSingleTitleListItem regionItem;
    @ViewById(resName = "tv_signature")
    protected AUTwoLinesSingleTitleListItem signatureItem;
    @ViewById(resName = "tv_my_qr")
    protected SpecialSpecAUSingleTitleListItem myQrItem;
    @ViewById(resName = "tv_account")
    protected SpecialSpecAUSingleTitleListItem accountItem;
    @ViewById(resName = "tv_is_shown_age")
    protected SpecialSpecAUSwitchListItem ageSwitchItem;
    @ViewById(resName = "tv_age")
    protected SpecialSpecAUSingleTitleListItem ageItem;
    @ViewById(resName = "tv_constellation")
    protected SpecialSpecAUSingleTitleListItem constellationItem;
    @ViewById(resName = "tv_height")
    protected SpecialSpecAUSingleTitleListItem heightItem;
    @ViewById(resName = "tv_weight")
    protected SpecialSpecAUSingleTitleListItem weightItem;
    @ViewById(resName = "tv_career")
    protected SpecialSpecAUSingleTitleListItem careerItem;
    @ViewById(resName = "tv_salary")
    protected SpecialSpecAUSingleTitleListItem salaryItem;
    @ViewById(resName = "tv_hobbies")
    protected SpecialSpecAUSingleTitleListItem hobbiesItem;
    @ViewById(resName = "space_view")
    protected APView spaceView;
    private int iconSize;
    /**
     * Every row is drawn from this model. fetchAccountInfo and the data observer replace it
     * wholesale. saveLocation, setSocialSwitch and saveAccountField edit it in place, and they run
     * on worker threads.
     */
    private MyAccountInfoModel accountInfo;
    private AuthService authService;
    private MultimediaImageService multimediaImageService;


    /**
     * showOptionDialog shows these choices, and initOptionLists fills them once. Each entry's
     * position matters, because the starting wheel position is passed as an index into these
     * lists.
     */
    private ArrayList<String> heightItems = new ArrayList<>();
    private ArrayList<String> weightItems = new ArrayList<>();
    private ArrayList<String> genderItems = new ArrayList<>();
    private ArrayList<String> incomeItems=new ArrayList<>();
    private ArrayList<String> constellationItems = new ArrayList<>();
    /**
     * Keys naming which optional rows are shown: age, area, height, weight, income, interest,
     * profession and constellation. When the list is null, refreshAccountViews skips its
     * visibility block and the visibility chosen earlier stands.
     */
    private List<String> settingConfig;
    /**
     * True only while the code itself changes the age switch. This stops onCheckedChanged from
     * treating that change as a user toggle and sending a request.
     */
    private boolean ignoreAgeToggle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are looked up once here and used by later callbacks. Later calls, such as those
        // on dataSetNotificationService and contactService, are made without a null check.
        authService = mMicroApplicationContext.findServiceByInterface(AuthService.class.getName());
        accountService = mMicroApplicationContext.findServiceByInterface(AccountService.class.getName());
        this.multimediaImageService = (MultimediaImageService) mMicroApplicationContext.findServiceByInterface(MultimediaImageService.class.getName());
        nameCertifyService = mMicroApplicationContext.findServiceByInterface(NameCertifyService.class.getName());
        nicknameService = mMicroApplicationContext.findServiceByInterface(NicknameService.class.getName());
        dataSetNotificationService =
                (DataSetNotificationService)mMicroApplicationContext.findServiceByInterface(DataSetNotificationService.class.getName());
        contactService = (SocialSdkContactService) mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
        // One receiver is registered for three actions: avatar change, profession set and hobbies
        // set. LocalBroadcastManager removes every filter of a receiver on unregister, so the
        // single call in onDestroy covers all three.
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarReceiver,
                new IntentFilter("com.alipay.mobile.android.main.avatar.action.changed"));
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarReceiver,
                new IntentFilter("NEBULANOTIFY_jobSet"));
        LocalBroadcastManager.getInstance(this).registerReceiver(avatarReceiver,
                new IntentFilter("NEBULANOTIFY_hobbiesSet"));
    }


    @AfterViews
    protected final void initViews() {
        // The intent must carry a serializable myAccountInfo extra. Without it the screen finishes
        // before any row is set up or any observer is registered.
        if (getIntent() == null || getIntent().getSerializableExtra("myAccountInfo") == null){
            LogCatLog.d(TAG , "参数错误，未获取到accountInfo");
            finish();
            return;
        }
        userInfo = authService.getUserInfo();
        try {
            // The casts sit inside a try, so a wrong extra type is logged instead of thrown.
            // settingConfig may be absent, which leaves it null.
            accountInfo = (MyAccountInfoModel)getIntent().getSerializableExtra("myAccountInfo");
            settingConfig = (List<String>) getIntent().getSerializableExtra("settingConfig");
        }catch (Exception e){
            LogCatLog.e(TAG, e);
        }
        // The account row is always hidden. The title bar's right button, labelled with the
        // privacy string, is shown and handled in onClick.
        accountItem.setVisibility(View.GONE);
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.setRightButtonText(getResources().getString(R.string.settings_privacy));
        titleBar.getRightButton().setOnClickListener(this);
        nickNameItem.getRightTextView().setSupportEmoji(true);
        nickNameItem.getRightTextView().setSupportEmotion(true);
        signatureItem.getRightTextView().setSupportEmoji(true);
        signatureItem.getRightTextView().setSupportEmotion(true);

        // The default avatar and iconSize must be set before refreshAccountViews runs below,
        // because refreshAvatar passes both to the image loader.
        defaultAvatarDrawable = getResources().getDrawable(R.drawable.ic_user_head_icon_default);
        iconSize = getResources().getDimensionPixelSize(R.dimen.icon_size);
        iconItem.getRightImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        AURoundImageView imageView = (AURoundImageView) iconItem.getRightImageView();
        imageView.setRoundSize(DensityUtil.dip2px(this, 3f));
        imageView.setRounded(true);// 设置圆角

        // 设置圆角头像大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconItem.getRightImageView().getLayoutParams();
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        /**
         * 生成一个icon渲染画笔
         */
        IconPaintBuilder paint = new IconPaintBuilder(
                getResources().getColor(R.color.my_two_dimensions_color),
                getResources().getDimensionPixelSize(R.dimen.my_two_dimensions_w_h),
                com.alipay.mobile.antui.R.string.iconfont_qrcode
        );
        // The QR row's image is drawn from the icon font's qrcode glyph, using the colour and size
        // given to IconPaintBuilder.
        AUIconDrawable qrCodeDrawable = new AUIconDrawable(this, paint);
        myQrItem.setRightImage(qrCodeDrawable);
        // Rows are drawn first from the intent's model and the option lists are built.
        // fetchAccountInfo then fetches a fresh model on a worker thread and redraws when it
        // arrives.
        refreshAccountViews();
        initOptionLists();
        fetchAccountInfo();
        dataSetNotificationService.registerContentObserver(
                Uri.parse("content://my_setting/privacy"), true, dataObserver);
        iconItem.setOnClickListener(this);
        bgImgItem.setOnClickListener(this);
        nickNameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        regionItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        myQrItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        // The switch row reports through onCheckedChanged, not onClick. That is why it gets the
        // switch listener instead of a click listener.
        ageSwitchItem.setOnSwitchListener(this);
        ageItem.setOnClickListener(this);
        constellationItem.setOnClickListener(this);
        heightItem.setOnClickListener(this);
        weightItem.setOnClickListener(this);
        salaryItem.setOnClickListener(this);
        careerItem.setOnClickListener(this);
        hobbiesItem.setOnClickListener(this);
    }

    private DataContentObserver dataObserver = new DataContentObserver() {

        @Override
        public void onChanged(Uri uri, boolean selfChange, Object data) {
            // On any notification the model is re-read from the local cache; the data argument is
            // ignored. Only the signature row is redrawn. A null cache result leaves both the
            // model and the views unchanged.
            MyAccountInfoModel toAccountInfo = contactService.getMyAccountInfoModelByLocal();
            if (toAccountInfo!=null) {
                accountInfo = toAccountInfo;
                signature = TextUtils.isEmpty(accountInfo.signature) ? "" : accountInfo.signature.replaceAll("\n", "");
                setSignatureText(signature);
            }
        }
    };

    /**
     * Height has 93 values from 138cm to 230cm and weight has 121 values from 30kg to 150kg, each
     * followed by the no-data label. A value's index is therefore the value minus the start: 170cm
     * is index 32 and 50kg is index 20. The twelve constellation labels must keep the same order
     * as onClick's code mapping, BY at 0 through SY at 11, with no-data at 12. Gender lists the m
     * label and then the f label. Income lists L1 to L9 and then no-data.
     */
    private void initOptionLists() {
        // 身高
        for (int i = 138; i <= 230; i++) {
            heightItems.add(i + "cm");
        }
        heightItems.add(getString(R.string.settings_no_data));
        // 体重
        for (int i = 30; i <= 150; i++) {
            weightItems.add(i + "kg");
        }
        weightItems.add(getString(R.string.settings_no_data));
        // 星座
        constellationItems.add(getString(R.string.by_item));
        constellationItems.add(getString(R.string.jn_item));
        constellationItems.add(getString(R.string.shz_item));
        constellationItems.add(getString(R.string.jx_item));
        constellationItems.add(getString(R.string.siz_item));
        constellationItems.add(getString(R.string.cn_item));
        constellationItems.add(getString(R.string.tc_item));
        constellationItems.add(getString(R.string.tx_item));
        constellationItems.add(getString(R.string.ss_item));
        constellationItems.add(getString(R.string.mj_item));
        constellationItems.add(getString(R.string.sp_item));
        constellationItems.add(getString(R.string.sy_item));
        constellationItems.add(getString(R.string.settings_no_data));
        // 性别
        genderItems.add(getString(R.string.m));
        genderItems.add(getString(R.string.f));
        // 收入
        incomeItems.add(getString(R.string.L1));
        incomeItems.add(getString(R.string.L2));
        incomeItems.add(getString(R.string.L3));
        incomeItems.add(getString(R.string.L4));
        incomeItems.add(getString(R.string.L5));
        incomeItems.add(getString(R.string.L6));
        incomeItems.add(getString(R.string.L7));
        incomeItems.add(getString(R.string.L8));
        incomeItems.add(getString(R.string.L9));
        incomeItems.add(getString(R.string.settings_no_data));
    }

    @UiThread
    protected void setSignatureText(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            signatureItem.setRightText(signature);
        } else {
            signatureItem.setRightText(getString(R.string.settings_null));
        }
    }

    @UiThread
    protected void setCareerText(String career) {
        if (!TextUtils.isEmpty(career)) {
            careerItem.setRightText(career);
        } else {
            careerItem.setRightText(getString(R.string.settings_null));
        }
    }

    @UiThread
    protected void setHobbiesText(String hobbies){
        if (!TextUtils.isEmpty(hobbies)) {
            hobbiesItem.setRightText(hobbies);
        } else {
            hobbiesItem.setRightText(getString(R.string.settings_null));
        }
    }

    @UiThread
    protected void setNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            nickNameItem.setRightText(nickName);
        } else {
            nickNameItem.setRightText(getString(R.string.settings_null));
        }
    }

    /**
     * saveArea calls this with the server's showArea text, not with the country alone as the
     * parameter name suggests.
     */
    @UiThread
    protected void setRegionText(String country) {
        if (!TextUtils.isEmpty(country)) {
            regionItem.setRightText(country);
        } else {
            regionItem.setRightText(getString(R.string.settings_null));
        }
    }

    /**
     * Runs on a worker thread and sends country, province and city, with the city in the request's
     * area field. On success the server's showArea string is shown and stored through
     * saveLocation. A non-success result only toasts its resultDesc, and a null result does
     * nothing.
     */
    @Background
    protected void saveArea(String country, String province, String city) {
        try {
            MobileRelationManagePBService service = ((RpcService)mMicroApplicationContext
                    .findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(MobileRelationManagePBService.class);
            SetAreaReqPB request = new SetAreaReqPB();
            request.country = country;
            request.province = province;
            request.area = city;
            SetAreaResultPB result = service.setArea(request);
            if (result != null && result.success) {
                String area = result.showArea;
                setRegionText(area);
                saveLocation(country, province, city, area);
            } else if (result != null) {
                toast(result.resultDesc,0);
            }
        } catch (RpcException e) {
            LogCatLog.d(TAG, "存储地区异常"+e);
            // After logging, the RpcException is rethrown, so it leaves this background task. No
            // row has changed by this point.
            throw e;
        }
    }

    /**
     * Copies the chosen location into accountInfo: city goes into area and the server's display
     * text into areaDisplay. The model is then handed to contactService, so later local reads see
     * it.
     */
    @Background
    protected void saveLocation(String country, String province, String city, String area) {
        accountInfo.country = country;
        accountInfo.province = province;
        accountInfo.area = city;
        accountInfo.areaDisplay = area;
        contactService.setMyAccountInfoModel(accountInfo);
    }

    /**
     * Sends the switch name with its new state. Result code 100 keeps the switch and records
     * isShowAge in the cached model. Code 330 toasts the server message and flips the switch back.
     * Any other code, a null result or an RpcException also flips it back. For example, turning
     * the switch on and getting 330 calls updateAgeSwitch(false).
     */
    @Background
    protected void setSocialSwitch(String switchName, boolean switchStatus) {
        try {
            AlipaySocilaInfoService service = ((RpcService) mMicroApplicationContext
                    .findServiceByInterface(RpcService.class.getName()))
                    .getRpcProxy(AlipaySocilaInfoService.class);
            SetSocialMetaInfoReq socialMetaInfoReq = new SetSocialMetaInfoReq();
            socialMetaInfoReq.switchName = switchName;
            socialMetaInfoReq.switchStatus = switchStatus;
            BaseResult baseResult = service.setSocialSwitchInfo(socialMetaInfoReq);
            if (baseResult != null && baseResult.resultCode == 100) {
                updateAgeSwitch(switchStatus);
                accountInfo.isShowAge = switchStatus;
                contactService.setMyAccountInfoModel(accountInfo);
            } else if (baseResult != null && baseResult.resultCode == 330) {
                toast(baseResult.resultDesc,0);
                updateAgeSwitch(!switchStatus);
            }else {
                updateAgeSwitch(!switchStatus);
            }
        } catch (RpcException e) {
            updateAgeSwitch(!switchStatus);
            LogCatLog.d(TAG, "设置开关值异常"+e);
            throw e;
        } finally {
            // Whatever the outcome, this re-enables the switch that onCheckedChanged disabled.
            // runOnUiThread is needed because the finally block runs on the worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ageSwitchItem.setSwitchEnabled(true);
                }
            });

        }
    }

    /**
     * The flag is cleared straight after setSwitchStatus returns. It therefore only suppresses a
     * switch callback raised during that call.
     */
    @UiThread
    protected void updateAgeSwitch(boolean isOn) {
        // 以代码方式切换开关时，不触发 onCheckedChanged 中的请求
        ignoreAgeToggle = true;
        ageSwitchItem.setSwitchStatus(isOn);
        ignoreAgeToggle = false;
    }

    @UiThread
    protected void refreshAccountViews() {
        // refreshAvatar also re-reads userInfo from authService, so the nickname below uses the
        // latest value.
        refreshAvatar();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getNick())) {
            nickNameItem.setRightText(userInfo.getNick());
        } else {
            nickNameItem.setRightText(getString(R.string.settings_null));
        }

        // The switch is set with ignoreAgeToggle, as in updateAgeSwitch.
        ignoreAgeToggle = true;
        ageSwitchItem.setSwitchStatus(accountInfo.isShowAge);
        ignoreAgeToggle = false;
        // The switch is enabled here too, so a redraw during a pending toggle request makes it
        // usable again before that request finishes.
        ageSwitchItem.setSwitchEnabled(true);
        // With real-name status Y, the certified gender and age are shown. Gender is editable only
        // while canModifyGender holds. Age is editable only when canModifyAge holds and no age is
        // stored, and in that case the show-age switch is hidden. Any other status shows the
        // not-certified text on both rows and leaves them clickable, so a tap starts certification
        // in onClick.
        if (TextUtils.equals("Y", accountInfo.realNameStatus)) {
            ageSwitchItem.setVisibility(View.VISIBLE);
            if(accountInfo.canModifyGender) {
                genderItem.setClickable(true);
                genderItem.setArrowImageVisibility(View.VISIBLE);
                String gender = LabelHelper.getGenderLabel(SettingsActivity.this,accountInfo.gender);
                genderItem.setRightText(gender);
            }else {
                genderItem.setClickable(false);
                genderItem.setArrowImageVisibility(View.INVISIBLE);
                String gender = LabelHelper.getGenderLabel(SettingsActivity.this,accountInfo.gender);
                genderItem.setRightText(gender);
            }
            if(accountInfo.canModifyAge &&TextUtils.isEmpty(accountInfo.age)) {
                ageSwitchItem.setVisibility(View.GONE);
                ageItem.setClickable(true);
                ageItem.setArrowImageVisibility(View.VISIBLE);
                ageItem.setRightText(getString(R.string.settings_null));
            }else {
                ageSwitchItem.setVisibility(View.VISIBLE);
                ageItem.setArrowImageVisibility(View.INVISIBLE);
                ageItem.setClickable(false);
                ageItem.setRightText(accountInfo.age);
            }
        } else {
            ageSwitchItem.setVisibility(View.GONE);
            genderItem.setClickable(true);
            genderItem.setArrowImageVisibility(View.VISIBLE);
            genderItem.setRightText(getString(R.string.settings_not_certified));
            ageItem.setClickable(true);
            ageItem.setArrowImageVisibility(View.VISIBLE);
            ageItem.setRightText(getString(R.string.settings_not_certified));
        }
        // 地区
        if (!TextUtils.isEmpty(accountInfo.areaDisplay)) {
            regionItem.setRightText(accountInfo.areaDisplay);
        } else {
            regionItem.setRightText(getString(R.string.settings_null));
        }
        // 个性签名
        if (!TextUtils.isEmpty(accountInfo.signature)) {
            signature = accountInfo.signature.replaceAll("\n", "");
            signatureItem.setRightText(signature);
        } else {
            signatureItem.setRightText(getString(R.string.settings_null));
        }
        // Stored codes BY through SY map to their display strings. A non-empty code outside that
        // set shows the settings_null placeholder, just like an empty one.
        if (!TextUtils.isEmpty(accountInfo.constellation)) {
            String constellation = accountInfo.constellation;
            if (TextUtils.equals(constellation, "BY")) {
                constellation = getResources().getString(R.string.by);
            } else if (TextUtils.equals(constellation, "JN")) {
                constellation = getResources().getString(R.string.jn);
            } else if (TextUtils.equals(constellation, "SHZ")) {
                constellation = getResources().getString(R.string.shz);
            } else if (TextUtils.equals(constellation, "JX")) {
                constellation = getResources().getString(R.string.jx);
            } else if (TextUtils.equals(constellation, "SIZ")) {
                constellation = getResources().getString(R.string.siz);
            } else if (TextUtils.equals(constellation, "CN")) {
                constellation = getResources().getString(R.string.cn);
            } else if (TextUtils.equals(constellation, "TC")) {
                constellation = getResources().getString(R.string.tc);
            } else if (TextUtils.equals(constellation, "TX")) {
                constellation = getResources().getString(R.string.tx);
            } else if (TextUtils.equals(constellation, "SS")) {
                constellation = getResources().getString(R.string.ss);
            } else if (TextUtils.equals(constellation, "MJ")) {
                constellation = getResources().getString(R.string.mj);
            } else if (TextUtils.equals(constellation, "SP")) {
                constellation = getResources().getString(R.string.sp);
            } else if (TextUtils.equals(constellation, "SY")) {
                constellation = getResources().getString(R.string.sy);
            } else {
                constellation = getResources().getString(R.string.settings_null);
            }
            constellationItem.setRightText(constellation);
        } else {
            constellationItem.setRightText(getString(R.string.settings_null));
        }
        // Height and weight are stored with their unit, for example 175cm, by saveAccountField, so
        // they are shown as they are.
        if (!TextUtils.isEmpty(accountInfo.height)) {
            heightItem.setRightText(accountInfo.height);
        } else {
            heightItem.setRightText(getString(R.string.settings_null));
        }
        if (!TextUtils.isEmpty(accountInfo.weight)) {
            weightItem.setRightText(accountInfo.weight);
        } else {
            weightItem.setRightText(getString(R.string.settings_null));
        }

        // An incomeCode such as L3 is turned into its label by LabelHelper.getRegionLabel. onClick
        // uses the same call to find the wheel's starting position.
        if (!TextUtils.isEmpty(accountInfo.incomeCode)) {
            salaryItem.setRightText(LabelHelper.getRegionLabel(this,accountInfo.incomeCode));
        } else {
            salaryItem.setRightText(getString(R.string.settings_null));
        }

        if (!TextUtils.isEmpty(accountInfo.profession)) {
            careerItem.setRightText(accountInfo.profession);
        } else {
            careerItem.setRightText(getString(R.string.settings_null));
        }
        if (!TextUtils.isEmpty(accountInfo.interest)) {
            // Hobbies are stored comma separated. For display only, ASCII commas become full-width
            // commas, so a,b shows as a，b.
            hobbiesItem.setRightText(accountInfo.interest.replace(",","，"));
        } else {
            hobbiesItem.setRightText(getString(R.string.settings_null));
        }
        // When a settingConfig list exists, it overrides the visibility set above: each optional
        // row shows only if its key is listed. The nickname row is hidden when userInfo is null or
        // its customer type is 1.
        if(settingConfig == null){
            LogCatLog.d(TAG , "mSettingConfigList为空");
        }else{
            if(userInfo != null && !userInfo.getCustomerType().equals("1")){
                nickNameItem.setVisibility(View.VISIBLE);
            }else{
                nickNameItem.setVisibility(View.GONE);
            }
            if (!settingConfig.contains("age")) {
                ageItem.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
            } else {
                ageItem.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.VISIBLE);
            }
            // The show-age switch needs both the age key and real-name status Y. This replaces the
            // canModifyAge-based visibility chosen earlier, including showing the switch that
            // branch had hidden.
            if (!(settingConfig.contains("age") && TextUtils.equals("Y", accountInfo.realNameStatus))) {
                ageSwitchItem.setVisibility(View.GONE);
            } else {
                ageSwitchItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("area")) {
                regionItem.setVisibility(View.GONE);
            } else {
                regionItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("height")) {
                heightItem.setVisibility(View.GONE);
            } else {
                heightItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("weight")) {
                weightItem.setVisibility(View.GONE);
            } else {
                weightItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("income")) {
                salaryItem.setVisibility(View.GONE);
            } else {
                salaryItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("interest")) {
                hobbiesItem.setVisibility(View.GONE);
            } else {
                hobbiesItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("profession")) {
                careerItem.setVisibility(View.GONE);
            } else {
                careerItem.setVisibility(View.VISIBLE);
            }
            if (!settingConfig.contains("constellation")) {
                constellationItem.setVisibility(View.GONE);
            } else {
                constellationItem.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * On a worker thread, fetches the model by RPC with the EDIT argument. A non-null result
     * replaces accountInfo and triggers a redraw. A null result or any exception is only logged,
     * and the old model stays. The pickers call this when their can-modify flag is false, so the
     * rows catch up with the server.
     */
    @Background
    protected void fetchAccountInfo() {
        try {
            MyAccountInfoModel toAccountInfo = contactService.getMyAccountBasicInfoModelByRpc("EDIT");
            if (toAccountInfo!=null) {
                accountInfo = toAccountInfo;
                refreshAccountViews();
            }else{
                LogCatLog.d(TAG, "获取AccountInfoModel为空");
            }
        } catch(Exception e){
            LogCatLog.d(TAG, "获取AccountInfoModel失败"+e);
        }
    }

    /**
     * field names the property, and value and code are stored into model fields chosen per
     * property. An unrecognised field skips every branch, but the model is still resaved and
     * redrawn.
     */
    @Background
    protected void saveAccountField(String field, String value, String code) {
        // This updates the cached model through contactService and redraws the rows. The server
        // write has already happened in setUserProperty.
        if (TextUtils.equals(field, "CONSTELLATION")) {
            accountInfo.constellation = value;
        } else if (TextUtils.equals(field, "HEIGHT")) {
            // Height and weight gain their unit here: value 175 becomes 175cm, the form the wheel
            // lists and refreshAccountViews expect. An empty value, which comes from clearing, is
            // stored without a unit.
            if(TextUtils.isEmpty(value)){
                accountInfo.height = value;
            }else {
                accountInfo.height = value + "cm";
            }
        } else if (TextUtils.equals(field, "WEIGHT")) {
            if(TextUtils.isEmpty(value)){
                accountInfo.weight = value;
            }else {
                accountInfo.weight = value + "kg";
            }
        } else if (TextUtils.equals(field, "INCOME")) {
            // For income, value is the level code such as L3 and code is the label picked in the
            // wheel. The level code goes into incomeCode and the label into income.
            accountInfo.incomeCode = value;
            accountInfo.income = code;
        } else if (TextUtils.equals(field, "GENDER")) {
            accountInfo.gender = value;
            // Saving gender or birth date clears the matching can-modify flag. The row turns
            // read-only on the next refresh, and the picker falls back to fetchAccountInfo. For
            // BIRTH_DATE, value is the age returned by the server, not the date.
            accountInfo.canModifyGender = false;
        } else if (TextUtils.equals(field, "BIRTH_DATE")) {
            accountInfo.age = value;
            accountInfo.canModifyAge = false;
        }else if (TextUtils.equals(field,"PROFESSION")){
            accountInfo.profession = value;
            accountInfo.professionCode = code;
        }else if (TextUtils.equals(field ,"HOBBIES")){
            accountInfo.interest = value;
            accountInfo.interestCode = code;
        }
        contactService.setMyAccountInfoModel(accountInfo);
        refreshAccountViews();
        LogCatLog.d(TAG, " key "+field + " value " + value+ " code " + code);
    }

    /**
     * Dispatches on the tapped view. Most micro app launches log an AppLoadException instead of
     * letting it escape.
     */
    @Override
    public void onClick(View v) {
        if (v == titleBar.getRightButton()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromSetting", true);
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000723", bundle);
            } catch (AppLoadException e) {
                LogCatLog.d(TAG, getString(R.string.settings_start_app_failed)+e);
            }
        } else if (v == iconItem) {
            try {
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000031", null);
            } catch (AppLoadException e) {
                LogCatLog.d(TAG, getString(R.string.settings_start_app_failed)+e);
            }
        } else if (v == bgImgItem){
            BackgroundManager backgroundManager = new BackgroundManager(SettingsActivity.this,contactService);
            // The background editor receives the model and the current avatar URL from userInfo.
            backgroundManager.updateBackgroundImage(accountInfo,userInfo.getUserAvatar());
        }
        else if (v == nickNameItem) {
            Bundle nickNameBundle = new Bundle();
            nickNameBundle.putString("NICKNAME_SOURCE_KEY", "SOURCE_ACCOUNTSECURITY");
            nickNameBundle.putString("CurrentNickName", userInfo.getNick());
            nicknameService.goToSetNickname(nicknameCallback, nickNameBundle);
        } else if (v == genderItem) {
            // Certified users get the picker straight away. Others go through name certification,
            // and genderCertifyCallback opens the picker only on success. Nothing happens if the
            // certify service was not found.
            if (TextUtils.equals(accountInfo.realNameStatus,"Y")) {
                showGenderPicker();
            } else {
                if (nameCertifyService != null) {
                    nameCertifyService.doCertify("shejiao_manage", genderCertifyCallback);
                }
            }
        } else if (v == regionItem) {
            Intent intent = new Intent(SettingsActivity.this, ProvinceCityListActivity_.class);
            if(accountInfo != null){
                intent.putExtra("location_country", accountInfo.country);
                intent.putExtra("location_province", accountInfo.province);
                intent.putExtra("location_city", accountInfo.area);
            }
            // The picker starts at the stored location. Its result comes back through
            // onActivityResult under REQUEST_CODE_PROVINCE_CITY.
            mMicroApplicationContext.startActivityForResult(mApp, intent, REQUEST_CODE_PROVINCE_CITY);
        } else if (v == signatureItem) {
            contactService.openSignaturePage();
        } else if (v == myQrItem) {
            try {
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000085", null);
            } catch (AppLoadException e) {
                LogCatLog.d(TAG, getString(R.string.settings_start_app_failed)+e);
            }
        } else if (v == accountItem) {
            try {
                mMicroApplicationContext.startApp(mApp.getAppId(), "20000057", null);
            } catch (AppLoadException e) {
                LogCatLog.d(TAG, getString(R.string.settings_start_app_failed) + e);
            }
        } else if (v == ageItem) {
            if(TextUtils.equals(accountInfo.realNameStatus,"Y")){
                showAgePicker();
            }else{
                if (nameCertifyService != null) {
                    nameCertifyService.doCertify("shejiao_manage", ageCertifyCallback);
                }
            }
        }else if (v == constellationItem){
            // The wheel starts at the stored constellation's index in constellationItems, from BY
            // at 0 to SY at 11. An unrecognised code starts at 5. No code starts at size/2, which
            // with 13 entries is 6.
            int selection = 0;
            if (!TextUtils.isEmpty(accountInfo.constellation)) {
                String constellation = accountInfo.constellation;
                if (TextUtils.equals(constellation, "BY")) {
                    selection = 0;
                } else if (TextUtils.equals(constellation, "JN")) {
                    selection = 1;
                } else if (TextUtils.equals(constellation, "SHZ")) {
                    selection = 2;
                } else if (TextUtils.equals(constellation, "JX")) {
                    selection = 3;
                } else if (TextUtils.equals(constellation, "SIZ")) {
                    selection = 4;
                } else if (TextUtils.equals(constellation, "CN")) {
                    selection = 5;
                } else if (TextUtils.equals(constellation, "TC")) {
                    selection = 6;
                } else if (TextUtils.equals(constellation, "TX")) {
                    selection = 7;
                } else if (TextUtils.equals(constellation, "SS")) {
                    selection = 8;
                } else if (TextUtils.equals(constellation, "MJ")) {
                    selection = 9;
                } else if (TextUtils.equals(constellation, "SP")) {
                    selection = 10;
                } else if (TextUtils.equals(constellation, "SY")) {
                    selection = 11;
                } else {
                    selection = 5;
                }
            }else {
                selection = constellationItems.size()/2;
            }
            showOptionDialog(constellationItems, getString(R.string.settings_public_title),
                    constellationItem,selection,"CONSTELLATION");
        }else if (v == heightItem){
            // Height and weight start at the stored value's position. When nothing is stored they
            // start at 170cm (index 32) or 50kg (index 20).
            showOptionDialog(heightItems, getString(R.string.settings_public_title),
                    heightItem, TextUtils.isEmpty(accountInfo.height)?heightItems.indexOf("170cm"):heightItems.indexOf(accountInfo.height) ,"HEIGHT");
        }else if (v == weightItem) {
            showOptionDialog(weightItems, getString(R.string.settings_public_title),
                    weightItem, TextUtils.isEmpty(accountInfo.weight)?weightItems.indexOf("50kg"):weightItems.indexOf(accountInfo.weight),"WEIGHT");
        }else if (v == careerItem) {
            // Nothing is saved here. The profession and hobbies rows are updated by avatarReceiver
            // when the NEBULANOTIFY_jobSet or NEBULANOTIFY_hobbiesSet broadcasts arrive.
            openWebPage("/www/personal/job.htm" , getString(R.string.settings_career) , this.accountInfo.professionCode);

        }else if (v == salaryItem) {
            // Income starts at the label of the stored incomeCode, or at the L1 label (index 0)
            // when none is stored.
            showOptionDialog(incomeItems, getString(R.string.settings_public_title),
                    salaryItem, incomeItems.indexOf(TextUtils.isEmpty(accountInfo.incomeCode)?
                            getString(R.string.L1):LabelHelper.getRegionLabel(SettingsActivity.this,accountInfo.incomeCode)),"INCOME");
        }else if (v == hobbiesItem){
            openWebPage("/www/personal/hobbies.htm",getString(R.string.settings_hobbles) , this.accountInfo.interestCode);
        }

    }

    /**
     * Bundles the page path, the title as dt and the current code as choseCode, together with
     * fixed st and sb values, and starts that micro app. No AppLoadException is caught here,
     * unlike the other launches in onClick.
     */
    private void openWebPage(String path , String dt , String codeVlue){
        LogCatLog.d(TAG, "url: " + path + " title: " + dt
                + " code: " + codeVlue);
        Bundle jobBundle = new Bundle();
        jobBundle.putString("url", path);
        jobBundle.putString("dt", dt);
        jobBundle.putString("st", "YES");
        jobBundle.putString("sb" , "NO");
        jobBundle.putString("choseCode" ,codeVlue);
        mMicroApplicationContext.startApp(mApp.getAppId(), "20000917", jobBundle);
    }

    /**
     * Re-enables the four rows that showOptionDialog disables before sending. It is called from
     * setUserProperty's finally block on a worker thread, hence runOnUiThread.
     */
    private void enableClickableItems() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                constellationItem.setClickable(true);
                heightItem.setClickable(true);
                weightItem.setClickable(true);
                salaryItem.setClickable(true);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for the region request is handled. Cancelling the
        // picker changes nothing.
        if (requestCode == REQUEST_CODE_PROVINCE_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String country = data.getStringExtra("location_country");
            String province = data.getStringExtra("location_province");
            String city = data.getStringExtra("location_city");
            // The result is ignored only when all three parts are empty. A partial location, for
            // example a country alone, is still sent to saveArea.
            if (TextUtils.isEmpty(country) && TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                SocialLogger.info(TAG, "地区设置为空，return");
                return;
            }
            saveArea(country, province, city);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Programmatic changes are skipped through ignoreAgeToggle. For a user toggle, the switch
        // is disabled until setSocialSwitch's finally block re-enables it, so a second toggle
        // cannot start a parallel request.
        if (!ignoreAgeToggle) {
            LogCatLog.d(TAG, "set public age toggle " + isChecked);
            ageSwitchItem.setSwitchEnabled(false);
            setSocialSwitch("SHOW_AGE", isChecked);
        }
    }

    /**
     * Handles three local broadcasts. An avatar change reloads only the image. Profession and
     * hobbies broadcasts carry a display text and a code, which are shown at once and then saved
     * into the cached model.
     */
    BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.alipay.mobile.android.main.avatar.action.changed")) {
                refreshAvatar();
                LogCatLog.d(TAG, "接收到了头像更换广播");
            }else if (TextUtils.equals(action, "NEBULANOTIFY_jobSet")) {
                String code = intent.getStringExtra("code");
                String professionText = intent.getStringExtra("professionText");
                setCareerText(professionText);
                saveAccountField("PROFESSION",professionText , code);
                LogCatLog.d("ProfileSetting_" , "jobSet name "+professionText
                        + " code " + code);
            }else if (TextUtils.equals(action , "NEBULANOTIFY_hobbiesSet")){
                String code = intent.getStringExtra("code");
                String likeText = intent.getStringExtra("likeText");
                // The raw comma-separated likeText is what gets saved. Only the displayed copy
                // uses full-width commas.
                String hobbies = likeText.replace("," ,"，");
                setHobbiesText(hobbies);
                saveAccountField("HOBBIES",likeText , code);
                LogCatLog.d(TAG, "hobbiesSet " + hobbies + " code "+code);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the data observer and the three-action receiver that were registered in
        // initViews and onCreate.
        dataSetNotificationService.unregisterContentObserver(dataObserver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(avatarReceiver);
        super.onDestroy();

    }

    /**
     * Re-reads userInfo each time. When it is null, the image and the field's new null value stay
     * as they are. An empty avatar URL also leaves the current image, which may be the default,
     * unchanged.
     */
    private void refreshAvatar() {
        userInfo = authService.getUserInfo();
        if (userInfo == null) {
            LogCatLog.d(TAG, "未获取到mUserInfo");
            return;
        }

        if (!TextUtils.isEmpty(userInfo.getUserAvatar())) {
            SocialCommonUtils.loadUserIconWithSize(multimediaImageService, userInfo.getUserAvatar(),
                    iconItem.getRightImageView(), defaultAvatarDrawable, userInfo.getUserId(), null, iconSize, iconSize);
        }
    }

    /**
     * isSuccess alone decides whether the picker opens. showAgePicker still checks canModifyAge
     * and refetches instead of opening when that flag is false.
     */
    NameCertifyCallback ageCertifyCallback = new NameCertifyCallback() {
        @Override
        public void onResult(boolean isOpen, boolean isSuccess, String tip, Bundle bundle) {
            LogCatLog.d(TAG, " ageCertifyCallback isProcessFinished "+ isOpen + " isCertified " + isSuccess);
            if(isSuccess){
                showAgePicker();
            }
        }
    };

    NameCertifyCallback genderCertifyCallback = new NameCertifyCallback() {
        @Override
        public void onResult(boolean isOpen, boolean isSuccess, String tip, Bundle bundle) {
            LogCatLog.d(TAG, " genderCertifyCallback isProcessFinished "+ isOpen + " isCertified " + isSuccess);
            if(isSuccess){
                showGenderPicker();
            }
        }
    };

    /**
     * Updates three places: the nickname row, the in-memory userInfo, and the stored user record
     * in accountService. Each later step is skipped, with a log entry, when its service or record
     * is missing.
     */
    NicknameCallBack nicknameCallback = new NicknameCallBack() {
        @Override
        public void onResult(NicknameResultBean nicknameResultBean) {
            String nickname = nicknameResultBean.getNickname();
            setNickName(nickname);
            if(authService != null && userInfo != null){
                userInfo.setNick(nickname);
                LogCatLog.d(TAG, "authService update userinfo");
            }

            if (accountService == null) {
                LogCatLog.d(TAG, " accountService is null");
                return;
            }

            // The stored record is read, given the new nickname and written back through
            // addUserInfo.
            UserInfo info = accountService.getUserInfoBySql(null, null);
            if (info == null) {
                LogCatLog.d(TAG, "userInfo is null");
                return;
            }

            info.setNick(nickname);
            accountService.addUserInfo(info);

        }
        };

        /**
         * Opens a date picker capped at today when canModifyAge holds. Otherwise it refetches the
         * model, so the age row can become read-only.
         */
        private void showAgePicker() {
            if(accountInfo.canModifyAge){
                final Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                final BirthDatePickerDialog dialog = new BirthDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year_, int month_, int dayOfMonth_) {
                        // Age is whole years, computed from today's calendar fields and the picked
                        // date; Calendar and DatePicker months are both 0-based. For example,
                        // today at month 4 day 10 with a pick at month 4 day 12, thirty years
                        // back, gives 30 and then 29, because the birthday has not yet come.
                        int age = year - year_;
                        if (month < month_) {
                            age--;
                        }
                        if (month == month_ && day < dayOfMonth_) {
                            age--;
                        }
                        if(age >= 0) {
                            @SuppressWarnings("deprecation")
                            final Date date = new Date(year_-1900,month_,dayOfMonth_);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                            String key = dateFormat.format(date);
                            String value = key;
                            setUserProperty("BIRTH_DATE",value,null);
                        } else {
                            toast(getString(R.string.settings_set_wrong_date), 0);
                        }
                    }
                });
                dialog.setTitle(dialog.title=getString(R.string.settings_choice_title));
                // Future dates are blocked in the picker. A negative age still toasts an error
                // above and sends nothing.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }else{
                fetchAccountInfo();
            }

    }

    /**
     * Opens the gender wheel at index 0 when canModifyGender holds. Otherwise it refetches the
     * model instead.
     */
    private void showGenderPicker() {
        if(accountInfo.canModifyGender){
        ArrayList<String> optionsItems = genderItems;
        showOptionDialog(optionsItems, getString(R.string.settings_choice_title),
                genderItem,0,"GENDER");
        }else{
            fetchAccountInfo();
        }
    }

    /**
     * Shows options in a wheel inside an AlertDialog. Save maps the picked label to the code the
     * server expects and calls setUserProperty. Cancel does nothing.
     */
    private void showOptionDialog(final ArrayList<String> options,
                                  String title, final SpecialSpecAUSingleTitleListItem item,
                                  int selection, final String type) {


        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View numberView = layoutInflater.inflate(R.layout.wheel_view, null);
        // wheelView is a shared field that each dialog overwrites. The Save handler reads the
        // field, not a local.
        wheelView = (WheelView) numberView.findViewById(R.id.wheel_view);
        wheelView.setItems(options, selection);
        new AlertDialog.Builder(this).
                setTitle(title).setView(numberView)
                .setPositiveButton(R.string.settings_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedString = wheelView.getSelectedItem();
                        LogCatLog.d(TAG, "selectedString..."+selectedString);
                        // Picking the no-data label clears the property. The else branch below
                        // shows the placeholder and sends NULL for both value and label.
                        if (!TextUtils.equals(selectedString, getString(R.string.settings_no_data))) {
                            if(TextUtils.equals(type , "CONSTELLATION")){
                                // The row stays unclickable while the request runs.
                                // setUserProperty's finally block re-enables it through
                                // enableClickableItems.
                                constellationItem.setClickable(false);
                                String itemValue = "";
                                if (TextUtils.equals(selectedString, getString(R.string.by_item))) {
                                    itemValue = getResources().getString(R.string.by);
                                } else if (TextUtils.equals(selectedString, getString(R.string.jn_item))) {
                                    itemValue = getResources().getString(R.string.jn);
                                } else if (TextUtils.equals(selectedString, getString(R.string.shz_item))) {
                                    itemValue = getResources().getString(R.string.shz);
                                } else if (TextUtils.equals(selectedString, getString(R.string.jx_item))) {
                                    itemValue = getResources().getString(R.string.jx);
                                } else if (TextUtils.equals(selectedString, getString(R.string.siz_item))) {
                                    itemValue = getResources().getString(R.string.siz);
                                } else if (TextUtils.equals(selectedString, getString(R.string.cn_item))) {
                                    itemValue = getResources().getString(R.string.cn);
                                } else if (TextUtils.equals(selectedString, getString(R.string.tc_item))) {
                                    itemValue = getResources().getString(R.string.tc);
                                } else if (TextUtils.equals(selectedString, getString(R.string.tx_item))) {
                                    itemValue = getResources().getString(R.string.tx);
                                } else if (TextUtils.equals(selectedString, getString(R.string.ss_item))) {
                                    itemValue = getResources().getString(R.string.ss);
                                } else if (TextUtils.equals(selectedString, getString(R.string.mj_item))) {
                                    itemValue = getResources().getString(R.string.mj);
                                } else if (TextUtils.equals(selectedString, getString(R.string.sp_item))) {
                                    itemValue = getResources().getString(R.string.sp);
                                } else if (TextUtils.equals(selectedString,getString(R.string.sy_item))) {
                                    itemValue = getResources().getString(R.string.sy);
                                }
                                LogCatLog.d(TAG, "itemValue..."+itemValue);
                                // An empty itemValue means the label matched none of the twelve,
                                // and nothing is sent.
                                if (!TextUtils.isEmpty(itemValue)) {
                                    item.setRightText(itemValue);
                                    // The display string is matched back to its code; for example,
                                    // the display string for BY yields BY. itemValue always comes
                                    // from one of the twelve display strings, so one of the first
                                    // twelve tests decides the code.
                                    setUserProperty(type, TextUtils.equals(itemValue, getResources().getString(R.string.by)) ? "BY" :
                                            (TextUtils.equals(itemValue, getResources().getString(R.string.jn)) ? "JN" :
                                                    (TextUtils.equals(itemValue, getResources().getString(R.string.shz)) ? "SHZ" :
                                                            (TextUtils.equals(itemValue, getResources().getString(R.string.jx)) ? "JX" :
                                                                    (TextUtils.equals(itemValue, getResources().getString(R.string.siz)) ? "SIZ" :
                                                                            (TextUtils.equals(itemValue, getResources().getString(R.string.cn)) ? "CN" :
                                                                                    (TextUtils.equals(itemValue, getResources().getString(R.string.tc)) ? "TC" :
                                                                                            (TextUtils.equals(itemValue, getResources().getString(R.string.tx)) ? "TX" :
                                                                                                    (TextUtils.equals(itemValue, getResources().getString(R.string.ss)) ? "SS" :
                                                                                                            (TextUtils.equals(itemValue, getResources().getString(R.string.mj)) ? "MJ" :
                                                                                                                    (TextUtils.equals(itemValue, getResources().getString(R.string.sp)) ? "SP" :
                                                                                                                            (TextUtils.equals(itemValue, getResources().getString(R.string.sy)) ? "SY" :
                                                                                                                                    (TextUtils.equals(itemValue, "NULL") ? "" : getString(R.string.settings_no_data))))))))))))), null);
                                }
                            }else if(TextUtils.equals(type , "HEIGHT")){
                                    heightItem.setClickable(false);
                                    item.setRightText(selectedString);
                                    // The unit is stripped before sending, so 175cm goes out as
                                    // 175, and saveAccountField adds it back.
                                    setUserProperty(type,selectedString.replace("cm" , ""),null);
                            }else if(TextUtils.equals(type ,"WEIGHT")){
                                    weightItem.setClickable(false);
                                    item.setRightText(selectedString);
                                    setUserProperty(type, selectedString.replace("kg", ""),null);
                            }else if (TextUtils.equals(type ,"INCOME")){
                                    salaryItem.setClickable(false);
                                    item.setRightText(selectedString);
                                    // The L1 to L9 labels map to codes L1 to L9. The label itself
                                    // is passed as selectedValue and stored as the income text.
                                    setUserProperty(type,TextUtils.equals(selectedString, getString(R.string.L1)) ? "L1" :
                                            (TextUtils.equals(selectedString, getString(R.string.L2)) ? "L2" :
                                                    (TextUtils.equals(selectedString, getString(R.string.L3)) ? "L3" :
                                                            (TextUtils.equals(selectedString,getString(R.string.L4)) ? "L4" :
                                                                    (TextUtils.equals(selectedString,getString(R.string.L5)) ?"L5" :
                                                                            (TextUtils.equals(selectedString,getString(R.string.L6)) ? "L6" :
                                                                                    (TextUtils.equals(selectedString,getString(R.string.L7)) ? "L7" :
                                                                                            (TextUtils.equals(selectedString,getString(R.string.L8)) ? "L8" :
                                                                                                    (TextUtils.equals(selectedString,getString(R.string.L9)) ? "L9" :
                                                                                                            (TextUtils.equals(selectedString,"NULL") ? "" : getString(R.string.settings_no_data)))))))))), selectedString);
                            }else if (TextUtils.equals(type ,"GENDER")){
                                    // Gender does not disable its row. The f label sends f, the m
                                    // label sends m, and anything else sends an empty string.
                                    item.setRightText(selectedString);
                                    setUserProperty(type, TextUtils.equals(selectedString, getString(R.string.f)) ? "f" : (TextUtils.equals(selectedString, getString(R.string.m)) ? "m" : ""),null);
                            }

                        } else {
                            item.setRightText(getString(R.string.settings_null));
                            // NULL is the clear marker. setUserProperty checks for it and then
                            // stores empty strings.
                            setUserProperty(type,"NULL","NULL");
                        }
                    }})
                .setNegativeButton(R.string.settings_cancle,null)
                .show();

        }

        /**
         * Runs on a worker thread and sends key and value through ScocialInfoManageRpc. On success
         * it stores the result through saveAccountField. Whatever happens, the finally block
         * redraws the rows and re-enables the option rows.
         */
        @Background
        protected void setUserProperty(String key, String value, String selectedValue) {
            try {
                RpcService rpcService = (RpcService)mMicroApplicationContext.findServiceByInterface(RpcService.class.getName());
                ScocialInfoManageRpc scocialInfoManageRpc = rpcService.getRpcProxy(ScocialInfoManageRpc.class);
                SetPropertiesRequest request = new SetPropertiesRequest();
                request.key = key;
                request.value = value;
                SetPropertyResult result = scocialInfoManageRpc.setUserProperty(request);
                if (result != null && result.success) {
                    if (result.resultData != null) {
                        // resultData is a JSON string. Missing keys give optString's empty string,
                        // which the branches below treat as absent.
                        JSONObject jsonObject = new JSONObject(result.resultData);
                        age = jsonObject.optString("age");
                        constellationCode = jsonObject.optString("constellationCode");
                    }
                    // For a BIRTH_DATE value other than NULL, the server's age is saved if
                    // present, otherwise its constellationCode. Any other key that is not NULL
                    // saves its value and label. A NULL value, or a birth date with neither field
                    // returned, saves empty strings.
                    if(!TextUtils.equals(value,"NULL")&&TextUtils.equals(key,"BIRTH_DATE")&&!TextUtils.isEmpty(age)){
                        saveAccountField(key, age, null);
                    }else if(!TextUtils.equals(value,"NULL")&&TextUtils.equals(key,"BIRTH_DATE")&&!TextUtils.isEmpty(constellationCode)) {
                        saveAccountField(key, constellationCode, null);
                    }else if(!TextUtils.equals(value,"NULL")&&!TextUtils.equals(key,"BIRTH_DATE")){
                        saveAccountField(key, value, selectedValue);
                    }else{
                        saveAccountField(key, "", "");
                    }
                    LogCatLog.d(TAG, "Set user property success! key " + key + " value " + value);
                } else if (result != null && result.resultCode == 360) {
                    toast(result.resultDesc,0);
                    LogCatLog.d(TAG, result.resultDesc);
                }
            } catch (RpcException exception) {
                // RpcException is rethrown rather than logged, after the finally block has redrawn
                // the rows and re-enabled them.
                throw exception;
            } catch (JSONException e) {
                LogCatLog.d(TAG, "Json 解析异常！");
            } catch (Exception e) {
                LogCatLog.e(TAG, e);
            } finally {
                // The redraw here restores the rows from accountInfo, undoing any optimistic text
                // set in the dialog when the save failed.
                refreshAccountViews();
                enableClickableItems();
            }
        }
    }
