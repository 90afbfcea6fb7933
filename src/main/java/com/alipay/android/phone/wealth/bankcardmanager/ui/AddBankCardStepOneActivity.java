/*
 * Runs step one of adding a bank card. onResume either applies user defaults directly or first
 * runs a pre-validation RPC, whose result reaches applyPreValidateResult (through
 * handlePreValidateResult when identity checks are needed); that method then configures the page
 * from the intent extras. Pressing next sends either the cardIndexNo from card detail or the typed
 * number through a background task, with the touch-blocking progress state active. The resulting
 * InputElementResult is turned into a SignExpressInfo by the build methods. startStepTwo or
 * startForeignStepTwo then sends it as JSON with request code 1000. needVerify is the shared flag
 * here: it is cleared only when step two returns RESULT_OK, it is saved with the instance state,
 * and it decides whether onResume pre-validates again.
 */
package com.alipay.android.phone.wealth.bankcardmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.ccrapp.misc.TalkBackHintDelegate;
import com.alipay.android.phone.wealth.bankcardmanager.R;
import com.alipay.android.phone.wealth.bankcardmanager.biz.QueryExpressNoticeRpc;
import com.alipay.android.phone.wealth.bankcardmanager.model.CcdcValidateResult;
import com.alipay.android.phone.wealth.bankcardmanager.presenter.IdentityVerifyPresenter;
import com.alipay.android.phone.wealth.bankcardmanager.util.AlipayInputErrorCheck;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardLog;
import com.alipay.android.phone.wealth.bankcardmanager.util.BankCardUtil;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcUtil;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logagent.AlipayLogAgent;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.ExtViewUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APSplitTextFormatter;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.verifyidentity.alipay.service.VerifyIdentityService;
import com.alipay.mobilewealth.biz.service.gw.api.bank.BankCardExpressManager;
import com.alipay.mobilewealth.biz.service.gw.pb.bank.PreValidateResultPB;
import com.alipay.mobilewealth.biz.service.gw.request.bank.InputElementReq;
import com.alipay.mobilewealth.biz.service.gw.result.bank.InputElementResult;
import com.alipay.mobilewealth.core.model.models.common.ElementInfo;
import com.alipay.mobilewealth.core.model.models.common.ElementOption;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ScanCallback delivers card OCR results to onScanResult. That method fills the card number and
 * sets cardScanned, which every sign request sends as shootCard.
 */
@SuppressWarnings("deprecation")
@EActivity
public class AddBankCardStepOneActivity extends AddBankBaseActivity implements ScanCallback {

    @ViewById(resName = "action_bar")
    APTitleBar              titleBar;
    @ViewById(resName = "cardNoEditText")
    APButtonInputBox        cardNoInput;
    @ViewById(resName = "bankcard_step1_info")
    APTextView      infoText;
    @ViewById(resName = "bankcard_step1_owner_name")
    APButtonInputBox ownerNameInput;
    @ViewById(resName = "nextContainer")
    RelativeLayout          nextContainer;
    @ViewById(resName = "security_tip")
    TextView                securityTip;            // 安全保障
    @ViewById
    FrameLayout             noticeContainer;    // 通知提示容器
    @ViewById
    TextView                noticeText;            // 通知提示文字
    @ViewById
    ImageView               noticeImage;        // 通知提示图标
    @ViewById
    ProgressBar             progressBar;        // 进度条
    @ViewById
    TextView                nextButton;            // 下一步按钮
    @ViewById
    View touchMask;

    /**
     * Read in onCreate from the BANKCARD_ADD_INTRO_ENABLE switch. It decides how fromSign is
     * derived and which branch onBackPressed takes.
     */
    private boolean introEnabled;

    /**
     * 页面入口参数
     */
    Bundle                  params;
    /**
     * Looked up in applyPreValidateResult and used only to read the user info that decides whether
     * the owner name row is shown.
     */
    private AuthService authService;
    /**
     * Read from params in onResume and again in applyPreValidateResult. "externalApp" changes the
     * pre-validation arguments and allows the return-URL jump. The value is sent as sourceFrom
     * unless fromAsset is set.
     */
    String source;
    private IdentityVerifyPresenter presenter;
    /**
     * Comes from the isFromCardDetail extra. When true, requests use the cardIndexNo extra, and
     * the number field shows only the masked last four digits and cannot be edited.
     */
    boolean fromCardDetail;
    /**
     * Set to true only by a successful OCR scan. It then goes into every request as shootCard.
     */
    boolean cardScanned;
    private View scrollView;

    /**
     * True when the isIntroSkip extra is "true", ignoring case. In that case back starts another
     * app entry instead of calling notifyCancelOnBackPressed and the default back.
     */
    private boolean introSkip = false;

    /**
     * Comes from the isFromAssert extra. When true, every request sends sourceFrom "asset" instead
     * of source.
     */
    private boolean fromAsset = false;
    /**
     * Comes from the bizId extra, or from filterConfKey when bizId is absent. It is sent as
     * filterConfKey, and a non-blank value starts the notice RPC.
     */
    private String bizId = "";

    /**
     * Written from onActivityResult and state restore and read in onResume. volatile makes each
     * write visible to the next read on any thread.
     */
    volatile boolean needVerify = true;


    /**
     * True only when the BANKCARD_ADDCARD_INTERNAL_ONLY switch is exactly "true" (case-sensitive).
     * It chooses the fetchCardInfo path over the card BIN path in the card-number task.
     */
    boolean internalOnly = false;

    /**
     * 根据返回的信息生成签约信息
     */
    SignExpressInfo buildSignExpressInfo(InputElementResult result) {
        // Copies the response fields that step two preloads. In card-detail mode it first takes
        // the last four digits and the card type from params, and marks the card as a credit card
        // only for type "CC".
        SignExpressInfo signExpressInfo = new SignExpressInfo();

        if (fromCardDetail) {
            String cardNoLast4 = params.getString("cardNoLast4");
            String cardType = params.getString("cardType");
            signExpressInfo.setCardNoLast4(cardNoLast4);
            signExpressInfo.setCardType(cardType);
            signExpressInfo.setCreditCard(cardType.equals("CC"));
        }

        //下述字段用于step2界面预加载
        signExpressInfo.setAlipayProtocolUrl(result.alipayProcotolUrl);
        signExpressInfo.setBankLogo(result.bankLogo);
        signExpressInfo.setBankName(result.bankName);
        signExpressInfo.setBankProtocolUrl(result.bankProcotolUrl);
        signExpressInfo.setCertified(result.certified);
        signExpressInfo.setShowName(result.showName);
        signExpressInfo.setInstId(result.instId);
        signExpressInfo.setUserName(result.cardHolderName);
        signExpressInfo.setCertNo(result.certNo);
        signExpressInfo.setExpressCachedKey(result.expressCacheKey);
        signExpressInfo.setShowCertNo(result.showCertNo);
        signExpressInfo.setViewItemList(result.checkItemList);

        //默认证件类型和证件类型hint内容
        ElementOption defaultCertTypeOption = result.defaultCertTypeOption;
        // When there is no default option, the default cert type and its hint keep whatever
        // SignExpressInfo starts with.
        if (defaultCertTypeOption != null) {
            signExpressInfo.setDefaultCertType(defaultCertTypeOption.value);
            signExpressInfo.setCertNoHintMessage(defaultCertTypeOption.desc);
        }

        // Checks each item by fieldName; items with other names are ignored. Each certType option
        // becomes a "name-value-desc" string, so name A, value 1, desc B gives "A-1-B". A mobile,
        // cvv2 or expiredDate item switches that field on in step two and sets its hint.
        List<ElementInfo> checkItemList = result.checkItemList;
        if (checkItemList != null) {
        	for (ElementInfo item : checkItemList) {
        		if ("certType".equals(item.fieldName)) {
        			for (ElementOption option : item.options) {
        				signExpressInfo.getIdTypeList().add(option.name + "-" + option.value + "-" + option.desc);
        			}
        		}
        		if ("cardHolderName".equals(item.fieldName)) {
        			signExpressInfo.setNameEditEnable(item.editEnable);
        			signExpressInfo.setNameHintMessage(item.fieldDesc);
        		}
        		if ("mobile".equals(item.fieldName)) {
        			signExpressInfo.setShowMobile(true);
        			signExpressInfo.setMobileHintMessage(item.fieldDesc);
        		}
        		if ("cvv2".equals(item.fieldName)) {
        			signExpressInfo.setShowCvv2(true);
        			signExpressInfo.setCvv2HintMessage(item.fieldDesc);
        		}
        		if ("expiredDate".equals(item.fieldName)) {
        			signExpressInfo.setShowExpiredDate(true);
        			signExpressInfo.setExpiredDateHintMessage(item.fieldDesc);
        		}
        	}
        }

        return signExpressInfo;
    }

    /**
     * For a focus card (CC, SCC, or an instId/brand pair accepted by isSupported), the card index
     * is used as both card number and cache key. For any other card, the typed number without
     * spaces is used and the cache key is left empty.
     */
    final SignExpressInfo buildSignExpressInfoForCard(InputElementResult result, final String cardType, final String cardIndexNo,
                                                      final String cardBrand, final String cardNo) {
        boolean isFocusCard = isCreditOrValidCard(cardType, result.instId, cardBrand);
        String newCardNo;
        String newCardIndexNo;
        if (isFocusCard) {
            newCardNo = cardIndexNo;
            newCardIndexNo = newCardNo;
        } else {
            newCardIndexNo = "";
            String textWithSeparator = cardNoInput.getInputedText();
            newCardNo = textWithSeparator.replaceAll(" ", "");
        }

        SignExpressInfo signExpressInfo = buildSignExpressInfo(result);
        signExpressInfo.setCardNo(newCardNo);
        signExpressInfo.setCacheCardKey(newCardIndexNo);
        signExpressInfo.setCardType(cardType);
        signExpressInfo.setCreditCard(isFocusCard);
        signExpressInfo.setCardBrand(cardBrand);
        // This overrides the last four that buildSignExpressInfo took from params. cardNo must
        // have at least four characters, for example "6222000012343456" gives "3456"; shorter
        // input makes substring throw.
        signExpressInfo.setCardNoLast4(cardNo.substring(cardNo.length() - 4));

        return signExpressInfo;
    }

    /**
     * Undoes startProgress: the touch mask gets its enabling listener again, the next button and
     * clear button come back, the input can be edited again and the progress bar is hidden. The
     * step-two launchers call it first, so the page is usable when the user returns.
     */
    final void resetInputState() {
        touchMask.setOnTouchListener(new TouchEnableListener(this));
        nextButton.setVisibility(View.VISIBLE);
        titleBar.getImageBackButton().setEnabled(true);

        cardNoInput.getEtContent().setEnabled(true);
        cardNoInput.getEtContent().setClickable(true);
        cardNoInput.getEtContent().setCursorVisible(true);
        cardNoInput.getClearButton().setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.GONE);
    }

    /**
     * RPC开始请求
     */
    @SuppressWarnings("unchecked")
    final void runInputElementTask(AddBankCardStepOneActivity$InputElementResultTask task, String cardNo) {
        // Chooses the subscriber by the task's subclass. Any other subclass leaves processor null,
        // so nothing runs and no progress is shown. cardNo is the only start argument and arrives
        // in the task's execute as objects[0]. SILENT loading is used because startProgress
        // provides this page's own progress state.
        RpcSubscriber<InputElementResult> processor = null;
        if (task instanceof AddBankCardStepOneActivity$InputElementResultTaskWithCardIndexNo) {
            processor = new InputElementResultSubscriber(this, AddBankCardStepOneActivity.this);
        } else if (task instanceof AddBankCardStepOneActivity$InputElementResultTaskWithCardNo) {
            processor = new InputElementResultWithCardNoSubscriber(this, this, task, cardNo);
        }
        if (processor != null) {
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.SILENT;
            RpcRunner<InputElementResult> runner = new RpcRunner(config, task, processor);
            runner.start(cardNo);
            startProgress();
        }
    }
    /**
     * Treats CC and SCC types as focus cards, and also any instId/brand pair that
     * CcdcValidateResult.isSupported accepts.
     */
    private static boolean isCreditOrValidCard(final String cardType, String instId, String cardBrand) {
        if ("CC".equals(cardType) || "SCC".equals(cardType) || CcdcValidateResult.isSupported(instId, cardBrand)) {
            return true;
        }
        return false;
    }

    /**
     * 跳转到境外卡第二步
     */
    void startForeignStepTwo(SignExpressInfo signExpressInfo) {
        // Sends the same extras as startStepTwo but opens the foreign-card step two. Request code
        // 1000 is the one onActivityResult looks for.
        String signExpressJson = JSON.toJSONString(signExpressInfo);
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                AddForeignBankCardStepTwoActivity.class);
        intent.putExtra("_signExpressKey", signExpressJson);
        intent.putExtra("isFromSign", fromSign);
        intent.putExtra("fromOutInfo", params);
        intent.putExtra("source", source);
        intent.putExtra("cardNo", signExpressInfo.getCardNo());
        // goBankCardList is passed on only when the launching intent carried it.
        if (getIntent() != null) {
            String goBankCardList = getIntent().getStringExtra("goBankCardList");
            if (goBankCardList != null) {
                intent.putExtra("goBankCardList", goBankCardList);
            }
        }
        resetInputState();
        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 1000);
    }

    SignExpressInfo buildSignExpressInfoFromJson(InputElementResult result, JSONObject cardJson, String cardNo) {
        // Reads "cardType" and "key" from the fetchCardInfo JSON and passes an empty brand.
        // Focus-card detection therefore depends on the card type, or on isSupported with an empty
        // brand.
        return buildSignExpressInfoForCard(result, cardJson.optString("cardType"), cardJson.optString("key"), "", cardNo);
    }

    /**
     * 处理预校验结果: 外部应用回跳、身份核验或继续
     */
    void handlePreValidateResult(PreValidateResultPB preResult, PreValidateCallback callback) {
        // An external-app caller whose result has at least one card and a non-empty returnUrl gets
        // that URL opened and the app finished. finishApp runs even when opening the URL throws,
        // because the exception is only logged. Otherwise needMic starts identity verification
        // before the callback runs; without it, the callback runs at once.
        int cardCount = preResult.cardCount;
        if ("externalApp".equals(source) && cardCount > 0) {
            String returnUrl = preResult.returnUrl;
            if (!StringUtils.isEmpty(returnUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(returnUrl));
                    startActivity(intent);
                } catch (RuntimeException e) {
                    BankCardLog.logError("It seems the user has not installed acmeride client.");
                }
                mApp.getMicroApplicationContext().finishApp(null, "20001047", null);
                return;
            }
        }
        if (preResult.needMic) {
            if (preResult != null) {
                startIdentityVerify(preResult.verifyId, new MicVerifySuccessRunnable(this, callback, preResult),
                        new MicVerifyFailRunnable(this));
            }
        } else {
            callback.onPreValidated(preResult);
        }
    }

    /**
     * 点击下一步
     */
    void onNextClick() {
        // Card-detail mode sends the cardIndexNo extra without any format check. Otherwise the
        // spaces are removed and checkCardNo must return -1. -2 and -4 map to resource messages,
        // and any other code is shown raw, for example -3 gives "UNKNOWN_ERROR TYPE = -3".
        if (fromCardDetail) {
            runInputElementTask(new AddBankCardStepOneActivity$InputElementResultTaskWithCardIndexNo(this),
                    params.getString("cardIndexNo"));
        } else {
            String cardNo = cardNoInput.getInputedText().replaceAll(" ", "");
            int checkResult = AlipayInputErrorCheck.checkCardNo(cardNo);
            boolean valid;
            if (checkResult != -1) {
                String errorMsg;
                if (checkResult == -2) {
                    errorMsg = getString(R.string.new_express_card_format_err);
                } else if (checkResult == -4) {
                    errorMsg = getString(R.string.new_express_card_null_err);
                } else {
                    errorMsg = "UNKNOWN_ERROR TYPE = " + checkResult;
                }
                if (!"".equals(errorMsg)) {
                    ExtViewUtil.toast(errorMsg);
                }
                valid = false;
            } else {
                valid = true;
            }
            if (valid) {
                runInputElementTask(new AddBankCardStepOneActivity$InputElementResultTaskWithCardNo(this), cardNo);
            }
        }
    }

    /**
     * 跳转到第二步
     */
    void startStepTwo(SignExpressInfo signExpressInfo) {
        // Opens the domestic step two with the same extras and request code as
        // startForeignStepTwo.
        String signExpressJson = JSON.toJSONString(signExpressInfo);
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(),
                AddBankCardStepTwoActivity_.class);
        intent.putExtra("_signExpressKey", signExpressJson);
        intent.putExtra("isFromSign", fromSign);
        intent.putExtra("fromOutInfo", params);
        intent.putExtra("source", source);
        intent.putExtra("cardNo", signExpressInfo.getCardNo());
        if (getIntent() != null) {
            String goBankCardList = getIntent().getStringExtra("goBankCardList");
            if (goBankCardList != null) {
                intent.putExtra("goBankCardList", goBankCardList);
            }
        }
        resetInputState();
        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 1000);
    }

    /**
     * 结果码1138时需要先做身份核验
     */
    boolean checkNeedVerify(InputElementResult result) {
        // Returns true only for result code "1138" with a non-empty verifyId. The verification
        // then starts with a success runnable and no failure runnable. The return value tells the
        // caller that verification has taken over the result.
        boolean verifyStarted;
        if (result != null && TextUtils.equals("1138", result.resultCode) && !TextUtils.isEmpty(result.verifyId)) {
            startIdentityVerify(result.verifyId, new InputElementVerifySuccessRunnable(this), null);
            verifyStarted = true;
        } else {
            verifyStarted = false;
        }
        return verifyStarted;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The switches are read before any layout is set, because the closing switch replaces the
        // whole page.
        BankCardLog.logDebug("Entering AddBankCardStepOneActivity...");
		super.onCreate(savedInstanceState);
		// When KABAOPROD_BANKCARD_ADD_HIDE is "true" (ignoring case), the closing layout is shown
		// and onCreate returns early. params then stays null, so onResume exits at once.
		boolean isDynamicClose = "true".equalsIgnoreCase(SwitchConfigUtils.getConfigValue("KABAOPROD_BANKCARD_ADD_HIDE"));
		introEnabled = StringUtils.equalsIgnoreCase("true",SwitchConfigUtils.getConfigValue("BANKCARD_ADD_INTRO_ENABLE"));
		if (isDynamicClose) {
			setContentView(R.layout.biz_is_closing);
			titleBar.setTitleText(getString(R.string.add_bank_card));
			return;
		}

        String internalOnlySwitch = SwitchConfigUtils.getConfigValue("BANKCARD_ADDCARD_INTERNAL_ONLY");
        internalOnly = TextUtils.equals("true", internalOnlySwitch);

        // An empty Bundle replaces missing extras, so later params.getString and getBoolean calls
        // need no null check.
        params = getIntent().getExtras();
        if (params == null) {
            params = new Bundle();
        }

        fromCardDetail = params.getBoolean("isFromCardDetail");
        setContentView(R.layout.bank_card_alipay_express_stepone);
        // This view stays hidden until applyPreValidateResult runs, or until onResume finds
        // needVerify false.
        scrollView = findViewById(R.id.scrollView);

        String title;
        if (fromCardDetail) {
            title = getString(R.string.bankcard_new_express);
        } else {
            title = getString(R.string.add_bank_card);
        }

        titleBar.setTitleText(title);
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonIconResource(R.drawable.add_bankcard_step1_titlebar_selector);
        // The help button opens a notice built from the help title and the step-one info text.
        titleBar.setGenericButtonListener(new NoticeClickListener(this, R.string.help, R.string.new_express_step1_info));
        titleBar.getGenericButton().setContentDescription(getString(R.string.help));
	}

    /**
     * 银行卡号输入监听事件
     */
    @AfterViews
    protected void initView() {
        // Pads the card number label until it is as long as the owner name label, so the two
        // labels line up. English uses ASCII spaces and other locales use full-width spaces;
        // lengths of 4 and 6 append two spaces. Padding happens only when the owner name row and
        // its label exist.
        String hintCardName = getString(R.string.add_bank_card_no);
        if (ownerNameInput != null && ownerNameInput.getInputName() != null) {
            String fixedHint = getString(R.string.new_express_step1_name);
            if (fixedHint.length() > hintCardName.length()) {
                int lenDiff = fixedHint.length() - hintCardName.length();
                for (int i = 0; i < lenDiff; i++) {
                    if (BankCardUtil.getAlipayLocale() == Locale.ENGLISH) {
                        hintCardName += " ";
                    } else {
                        hintCardName += "　";
                    }
                }
            }
        }

        if (!fromCardDetail) {
            // Splits the shown number into groups at these positions. Every reader of
            // getInputedText removes spaces before using the number.
            cardNoInput.setTextFormatter(new APSplitTextFormatter("4,9,14,19"));
            // The label is limited to six characters.
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(6);
            cardNoInput.getInputName().setFilters(new InputFilter.LengthFilter[]{lengthFilter});
            cardNoInput.getInputName().setText(hintCardName);

            // The focus and text listeners are attached only when the number can be edited, that
            // is, outside card-detail mode.
            cardNoInput.setOnFocusChangeListener(new CardNoFocusListener(this));
            cardNoInput.getEtContent().addTextChangedListener(new CardNoTextWatcher(this));
        }

        //点击下一步
        nextContainer.setOnClickListener(new NextClickListener(this));

        int securityTipColor = getResources().getColor(R.color.link_blue);
        String prefix = getString(R.string.bankcard_security_tip);
        String suffix = getString(R.string.view_card_security);
        BankCardUtil.setClickableText(securityTip, prefix + suffix, suffix, securityTipColor, new NoticeClickListener(this, R.string.card_security_title, R.string.card_security));
    }

    /**
     * 恢复保存现场
     */
    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Reads back the keys written by onSaveInstanceState under "savedItem". Any exception is
        // logged and the remaining fields keep their current values.
        try {
            Bundle b = outState.getBundle("savedItem");
            if (b != null) {
                ownerNameInput.setText(b.getString("cardOwnerName"));
                cardNoInput.setText(b.getString("cardNo"));
                needVerify = b.getBoolean("needVerify");
            }
        } catch (Exception e) {
            BankCardLog.logStackTrace(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // params is null only when onCreate showed the closing page.
        if (params == null) {
            return;
        }
        ActivityBoundTask abTask = new ActivityBoundTask(this);
        source = params.getString("source");
        // A caller that is not an external app, and whose user is certified "y" with user type
        // "t", skips pre-validation and applies a null result directly.
        if (source == null || !"externalApp".equals(source)) {
            UserInfo credential = UserInfoHelper.getInstance().getUserInfo(mApp.getMicroApplicationContext());
            boolean isCertified = false;
            boolean isRegular = false;
            if (credential != null) {
                isCertified = "y".equalsIgnoreCase(credential.getIsCertified());
                isRegular = "t".equalsIgnoreCase(credential.getUserType());
            }

            if (isCertified && isRegular) {
            	applyPreValidateResult(null);
            	return;
            }
        }

        // Pre-validation runs only while needVerify is true. It blocks with loading, warnings and
        // network errors shown, and external-app callers pass returnUrl and openAppId as
        // arguments.
        if (needVerify) {
            PreValidateRunnable task = new PreValidateRunnable((byte) 0);
            PreValidateResultSubscriber processor = new PreValidateResultSubscriber(this, abTask);

            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.BLOCK_LOADING;
            config.showWarn = true;
            config.showNetError = true;
            RpcRunner<PreValidateResultPB> runner = new RpcRunner<PreValidateResultPB>(config, task, processor);
            if (source != null && "externalApp".equals(source)) {
                runner.start(params.getString("returnUrl"), params.getString("openAppId"));
            } else {
                runner.start();
            }
        } else {
            // When pre-validation is skipped this way, applyPreValidateResult is not run again;
            // the page only becomes visible.
            scrollView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 进度显示, 防止用户重复操作
     */
    @UiThread
    void startProgress() {
        // 防止重复操作
        touchMask.setOnTouchListener(new TouchBlockListener(this));
        // The touch mask has just been given a blocking listener. Hiding the cursor, clear button
        // and next button here stops a second submit until resetInputState reverses each step.
        cardNoInput.getEtContent().setCursorVisible(false);
        cardNoInput.getClearButton().setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        // Posting to the progress bar shows it after the UI work already queued.
        progressBar.post(new ShowProgressRunnable(progressBar));
    }
    /**
     * Shows the server's resultView text with a single confirm button, 50 ms after the call.
     */
    @UiThread(delay = 50)
    protected void alertDialog(InputElementResult result) {
        alert(null, result.resultView, getResources().getString(R.string.ensure),
                null, null, null);
    }

    /**
     * checkCarbinError's messages go through this overload, so they also appear 50 ms later.
     */
    @UiThread(delay = 50)
    void toast(String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    /**
     * 展示错误信息 
     * @param errorCode
     */
    protected void checkCarbinError(String errorCode) {
        // An empty or unknown code falls back to the generic check-error message.
        // CARD_BIN_NOT_MATCH is the only code that reports a monitor event and shows a modal
        // alert, returning before the toast. For example, a response with no messages gives code
        // "" and the generic toast.
        String errorinfo = getString(R.string.new_express_ccdc_card_check_err);
        if ("CARD_NO_BLANK".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_card_blank_err);

        } else if ("SYS_ERROR".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_sys_err);

        } else if ("CARD_BIN_NOT_MATCH".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_card_not_support_err);
            LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BANKCARD", "BIZ_BANKCARD_CCDCCHECK_FAILED", "300", null);
            alert(null, errorinfo, getString(R.string.ensure), null, null, null);
            return;

        } else if ("SERVICE_ACCESS_FAILURE".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_service_access_err);

        } else if ("AREA_GROUP_NOT_EXIST".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_area_group_not_exist_err);

        } else if ("AREA_EXT_NOT_EXIST".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_area_ext_not_exist_err);

        } else if ("AREA_MAPPING_NOT_EXIST".equals(errorCode)) {
            errorinfo = getString(R.string.new_express_ccdc_area_mapping_not_exist_err);
        }
        toast(errorinfo);
    }

    /**
     * Used by the card-index task. It sends a request only in card-detail mode and returns null
     * otherwise. Card type and instId come from params, and the passed value is the cardIndexNo.
     */
    protected InputElementResult getSignResult(String resultObject)
    {
        InputElementResult retResult = null;
        if (fromCardDetail) {
            InputElementReq inputElementReq1 = new InputElementReq();
            inputElementReq1.cardType = params.getString("cardType");
            inputElementReq1.instId = params.getString("instId");
            inputElementReq1.cardIndexNo = resultObject; //cardindexno = resultobject
            inputElementReq1.filterConfKey = bizId;

            // shootCard tells the server whether the number came from an OCR scan.
            inputElementReq1.shootCard = cardScanned;
            //添加vi_verifyId,vi_bizId参数，详细参见页面入口参数
            inputElementReq1.verifyId = params.getString("vi_verifyId");
            inputElementReq1.bizId = params.getString("vi_bizId");

            // fromAsset overrides source as sourceFrom; the same rule is used in every request
            // built here.
            if (fromAsset) {
                inputElementReq1.sourceFrom = "asset";
            } else {
                inputElementReq1.sourceFrom = source;
            }
            retResult = RpcUtil.getRpcProxy(BankCardExpressManager.class).getInputElementV901(inputElementReq1);
        }

        return retResult;
    }

    /**
     * For CC and SCC cards, the JSON "key" is sent as both cacheKey and cardNo. For other types,
     * the typed digits are sent and cacheKey stays empty. The JSON "bank" value is sent as instId.
     */
    protected InputElementResult getSignResult(JSONObject cardJson) {
        //1.卡号
        //2.类型，储蓄卡或信用卡
        //3.银行
        String cardType = cardJson.optString("cardType");
        String carIndexNo = "";
        String cardNo ;
        if ("CC".equals(cardType) || "SCC".equals(cardType)) {
            carIndexNo = cardJson.optString("key"); //cache card key
            cardNo = carIndexNo;
        } else {
            String textWithSeparator = cardNoInput.getInputedText();
            cardNo = textWithSeparator.replaceAll(" ", "");
        }
        String cardBrand = cardJson.optString("bank");

        InputElementReq inputElementReq1 = new InputElementReq();
        inputElementReq1.cacheKey = carIndexNo;
        inputElementReq1.cardNo = cardNo;
        inputElementReq1.shootCard = cardScanned;
        inputElementReq1.cardType = cardType;
        inputElementReq1.instId = cardBrand;
        inputElementReq1.filterConfKey = bizId;
        //添加vi_verifyId,vi_bizId参数，详细参见页面入口参数
        inputElementReq1.verifyId = params.getString("vi_verifyId");
        inputElementReq1.bizId = params.getString("vi_bizId");

        if (fromAsset) {
            inputElementReq1.sourceFrom = "asset";
        } else {
            inputElementReq1.sourceFrom = source;
        }
        return RpcUtil.getRpcProxy(BankCardExpressManager.class).getInputElementV901(inputElementReq1);
    }

    /**
     * Unlike the JSON path, the cache key is always sent. cardNo is that key for focus cards and
     * the typed digits otherwise, and cardBrand is also included.
     */
    protected InputElementResult requestSignResult(CcdcValidateResult ccdcResult) {
        String instId = ccdcResult.instId;
        String cardType = ccdcResult.cardType;
        String carIndexNo;
        String cardNo;
        if (isCreditOrValidCard(ccdcResult.cardType, ccdcResult.instId, ccdcResult.cardBrand)) {
            carIndexNo = ccdcResult.cacheKey;
            cardNo = carIndexNo;
        } else {
            carIndexNo = ccdcResult.cacheKey;
            String textWithSeparator = cardNoInput.getInputedText();
            cardNo = textWithSeparator.replaceAll(" ", "");
        }
        InputElementReq inputElementReq1 = new InputElementReq();
        inputElementReq1.cacheKey = carIndexNo;
        inputElementReq1.cardNo = cardNo;
        inputElementReq1.shootCard = cardScanned;
        inputElementReq1.cardType = cardType;
        inputElementReq1.instId = instId;
        inputElementReq1.filterConfKey = bizId;
        //添加vi_verifyId,vi_bizId参数，详细参见页面入口参数
        inputElementReq1.verifyId = params.getString("vi_verifyId");
        inputElementReq1.bizId = params.getString("vi_bizId");
        inputElementReq1.cardBrand = ccdcResult.cardBrand;

        if (fromAsset) {
            inputElementReq1.sourceFrom = "asset";
        } else {
            inputElementReq1.sourceFrom = source;
        }
        return RpcUtil.getRpcProxy(BankCardExpressManager.class).getInputElementV901(inputElementReq1);
    }

    /**
     * 银行卡扫描
     * 
     */
    @Override
	public void onScanResult(boolean isOcrResult, Intent data) {
		// A successful scan fills the field, sets cardScanned, and enables next when the number is
		// non-blank once spaces are removed. Any exception, such as missing extras, is swallowed
		// and leaves the field as it was. A failed scan only reports a monitor event.
		if (isOcrResult) {
			try {
				String cardNo = data.getExtras().getString("cardNumber");
				if (cardNo != null) {
					cardNoInput.setText(cardNo);
					cardScanned = true;
					boolean needEnable = StringUtils.isNotBlank(cardNo.toString())
							&& cardNo.toString().replace(" ", "").length() > 0;
					nextContainer.setEnabled(needEnable);
					nextButton.setEnabled(needEnable);
				}
			} catch (Exception ee) {

			}
		} else {
			// 失败后埋点
			LoggerFactory.getMonitorLogger().mtBizReport("BIZ_BANKCARD", "BIZ_BANKCARD_SCANCARD_FAILED ",
					"300", null);
		}
	}

    @Override
    public void onBackPressed() {
	        // The back click is logged before any branch, so it is recorded in every case.
	        AlipayLogAgent.writeLog(AlipayApplication.getInstance().getApplicationContext(),
	                        BehaviourIdEnum.CLICKED, "20001047", null, "addCardNoView", "backIcon");

		// With intro enabled or outside the sign flow, introSkip starts another app entry and
		// leaves this activity open; otherwise the cancel is notified and the default back runs.
		// In the sign flow without intro, another entry is started and this activity finishes.
		if (introEnabled || !fromSign) {
			if (introSkip) {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("actionType", "20000004");
					mApp.getMicroApplicationContext().startApp(mApp.getAppId(),
							"20000001", bundle);
				} catch (AppLoadException e) {
					BankCardLog.logDebug("{[info=onBackPressed] , [msg = " + e.getMessage() + "]}");
					BankCardLog.logThrowable(e);
				}
			} else {
				notifyCancelOnBackPressed();
				super.onBackPressed();
			}
		} else {
			try {
				Bundle bundle = new Bundle();
				bundle.putString("actionType", "20000002");
				mApp.getMicroApplicationContext().startApp(mApp.getAppId(),
						"20000001", bundle);
			} catch (AppLoadException e) {
				BankCardLog.logDebug("{[info=onBackPressed] , [msg = " + e.getMessage() + "]}");
				BankCardLog.logThrowable(e);
			}
			finish();

		}
	}

    /**
     * The code comes from messages[0].errorCodes. Any missing level leaves it as "", which gives
     * the generic message.
     */
    public void onCheckCardBinError(JSONObject errResult) {
        JSONArray array = errResult.optJSONArray("messages");
        String errorCode = "";
        if (array != null) {
            if (array.length() > 0) {
                JSONObject errorCodes = array.optJSONObject(0);
                if (errorCodes != null) {
                    errorCode = errorCodes.optString("errorCodes");
                }
            }
        }
        this.checkCarbinError(errorCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000 returning RESULT_OK passes success back to the caller and finishes.
        // Every other result sets needVerify, so the next onResume pre-validates again.
        if(1000 == requestCode && Activity.RESULT_OK == resultCode){
            needVerify = false;
            setResult(Activity.RESULT_OK);
            finish();
        }else{
            needVerify = true;
        }
    }

    /**
     * preResult is null on the certified-user shortcut from onResume. The scroll view is shown
     * first, because it stays hidden until this runs.
     */
    void applyPreValidateResult(PreValidateResultPB preResult) {
        scrollView.setVisibility(View.VISIBLE);

        if (preResult != null) {
            // Storing the verify ids in params makes every later sign request send them as
            // verifyId and bizId.
            if (preResult.needMic) {
                params.putString("vi_verifyId", preResult.verifyId);
                params.putString("vi_bizId", preResult.bizId);
            }
        }
        //根据已输入的卡号初始化下一步按钮状态
		if (!TextUtils.isEmpty(cardNoInput.getInputedText())) {
			nextContainer.setEnabled(true);
			nextButton.setEnabled(true);
		} else {
			nextContainer.setEnabled(false);
			nextButton.setEnabled(false);
		}

        // A non-blank cardNo extra fills the field and enables next, replacing the state set just
        // above.
        if (params != null && params.containsKey("cardNo")) {
            String cardNo = params.getString("cardNo");
            if (StringUtils.isNotBlank(cardNo)) {
                cardNoInput.setText(cardNo);
                nextContainer.setEnabled(cardNo.length() > 0);
                nextButton.setEnabled(cardNo.length() > 0);
            }
        }

        // fromSign is sent to step two as isFromSign and also chooses the back-button behaviour.
        if (introEnabled) {
            if (params != null && params.containsKey("isFromSign")) {
                fromSign = params.getBoolean("isFromSign");
            }

        } else {
            // 来源为sign或login时视为签约流程
            fromSign = StringUtils.equalsIgnoreCase(params.getString("source"), "sign")
                    || StringUtils.equalsIgnoreCase(params.getString("source"), "login");
        }

        if (params != null && params.containsKey("isIntroSkip")) {
            introSkip = StringUtils.equalsIgnoreCase("true", params.getString("isIntroSkip"));
        }

        if (params != null && params.containsKey("isFromAssert")) {
            fromAsset = params.getBoolean("isFromAssert");
        }
        if (params != null && params.containsKey("source")) {
            source = params.getString("source");
        }
        // bizId takes precedence over filterConfKey; with neither, it keeps its earlier value.
        if (params != null && params.containsKey("bizId")) {
            bizId = params.getString("bizId");
        } else if(params != null && params.containsKey("filterConfKey")){
            bizId = params.getString("filterConfKey");
        }


        authService = (AuthService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(AuthService.class.getName());
        BankCardLog.logDebug("绑卡业务 bizId=" + bizId + ",source=" + source);

        // The notice RPC runs only with a non-blank bizId and fills the notice container views.
        if(StringUtils.isNotBlank(bizId)) {
			new QueryExpressNoticeRpc(this, titleBar, noticeContainer, noticeText, noticeImage).start(bizId, source);
		}

        // 身份验证banner
        presenter = new IdentityVerifyPresenter(titleBar, infoText, params);
        String bannerTitle = "";
        String bannerHeadline = "";
        if (presenter.params != null) {
            bannerTitle = presenter.params.getString("title");
            bannerHeadline = presenter.params.getString("headline");
        }
        if (!TextUtils.isEmpty(bannerTitle)) {
            presenter.titleBar.setTitleText(bannerTitle);
        }
        if (!TextUtils.isEmpty(bannerHeadline)) {
            presenter.infoText.setText(bannerHeadline);
            presenter.infoText.setVisibility(View.VISIBLE);
        } else {
            presenter.infoText.setText("");
            presenter.infoText.setVisibility(View.GONE);
        }

        // In card-detail mode the field shows the masked form, for example "**** **** **** 1234",
        // and cannot take focus or show a cursor.
        if (fromCardDetail) {
            String cardNoLast4 = params.getString("cardNoLast4");
            if (!TextUtils.isEmpty(cardNoLast4)) {
                cardNoInput.setText("**** **** **** " + cardNoLast4);
                cardNoInput.getEtContent().setFocusable(false);
                cardNoInput.getEtContent().setFocusableInTouchMode(false);
                cardNoInput.getEtContent().setCursorVisible(false);
                cardNoInput.setLastImgBg(null);
            } else {
                BankCardLog.logError("如果从详情页开通快捷,需要传入卡号末四位信息.");
            }
        } else {
            // Otherwise the number field takes focus and gets the TalkBack hint.
            cardNoInput.requestFocus();
            TalkBackHintDelegate.attach(cardNoInput);
        }

        UserInfo userInfo = null;
        if (authService != null) {
            userInfo = authService.getUserInfo();
        }

        // The owner name row is shown only for a certified "y" user with a non-empty name that
        // containsAlphabet rejects.
        boolean isShowCardOwnerName = false;
        if (userInfo != null) {
            String certified = userInfo.getIsCertified();
            if (userInfo != null && StringUtils.equalsIgnoreCase("y", certified) && !TextUtils.isEmpty(userInfo.getUserName())
                    && !BankCardUtil.containsAlphabet(userInfo.getUserName())) {
                isShowCardOwnerName = true;
            }
            BankCardLog.logDebug(String.format("isShowCardOwnerName: %s", isShowCardOwnerName ? "true" : "false"));
        }

        // The presenter decides whether a warning appears. The warning text differs depending on
        // whether the name row is shown.
        if (!isShowCardOwnerName) {
            if (presenter.isWarnNeeded()) {
                showInfoText(getString(R.string.new_express_step1_text_warn12));
            }
            ownerNameInput.setVisibility(View.GONE);
        } else {
            if (presenter.isWarnNeeded()) {
                showInfoText(getString(R.string.new_express_step1_text_warn11));
            }
            // The name row is read-only, shows the authenticated user's name, and its trailing
            // icon opens the card holder tip.
            String authUserName = userInfo.getUserName();
            ownerNameInput.setVisibility(View.VISIBLE);
            InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(6);
            ownerNameInput.getInputName().setFilters(new InputFilter.LengthFilter[]{lengthFilter});
            ownerNameInput.getInputName().setText(R.string.new_express_step1_name);
            ownerNameInput.setText(authUserName);
            ownerNameInput.getEtContent().setFocusable(false);
            ownerNameInput.getEtContent().setFocusableInTouchMode(false);
            ownerNameInput.getEtContent().setCursorVisible(false);
            ownerNameInput.getLastImgButton().setOnClickListener(new NoticeClickListener(this, R.string.card_holder_tip_title, R.string.card_holder_tip));
            ownerNameInput.getLastImgButton().setContentDescription(getString(R.string.add_bankcard_dc_name_hint));
        }
    }

    /**
     * An empty text hides the info line rather than leaving a blank row.
     */
    private void showInfoText(String text) {
        infoText.setText(text);
        if (TextUtils.isEmpty(text)) {
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 身份认证
     *
     * @param verifyId
     * @param onSuccess
     * @param onFail
     */
    private void startIdentityVerify(String verifyId, Runnable onSuccess, Runnable onFail) {
        // The listener runs onSuccess or onFail after verification. onFail may be null, as it is
        // from checkNeedVerify. The bundle passes isNeedFP as "true".
        VerifyIdentityService verifyIdentityService = (VerifyIdentityService) mApp.getMicroApplicationContext()
                .getExtServiceByInterface(VerifyIdentityService.class.getName());

        VerifyIdentityListener2 listener = new VerifyIdentityListener2(this, onSuccess, onFail);
        Bundle bundle = new Bundle();
        bundle.putString("isNeedFP", "true");
        verifyIdentityService.startVerifyByVerifyId(verifyId, null, null, bundle, listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that onRestoreInstanceState reads, so the typed values and
        // needVerify survive being recreated.
        Bundle b = new Bundle();
        b.putString("cardOwnerName", ownerNameInput.getInputedText());
        b.putString("cardNo", cardNoInput.getInputedText());
        b.putBoolean("needVerify", needVerify);
        outState.putBundle("savedItem", b);
    }
	@Override
	protected void onDestroy() {
        BankCardLog.logDebug("Destroy AddBankCardStepOneActivity...");
		super.onDestroy();
	}

    @Override
    protected void onStop() {
        BankCardLog.logDebug("Stop AddBankCardStepOneActivity...");
        super.onStop();
    }
}
