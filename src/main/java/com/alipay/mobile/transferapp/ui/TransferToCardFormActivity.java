/*
 * Runs the transfer-to-bank-card form. The user enters or picks a receiving card, holder name and
 * amount. The screen then checks the card bin, looks up the bank's notice and arrival times, shows
 * the fee and paying channel, and opens the confirm screen. @Background methods make the RPC calls
 * and @UiThread methods update views. They talk through shared fields such as bankShortName,
 * cardChecked, payChannelInfo, transferFee and receiveTimeOpt rather than return values. The next
 * button drives setNextButton, which chains through checkBankByNo, validateReceiverCard and
 * goToConfirm. Results from the pickers, the time chooser, the confirm screen and the cashier come
 * back through onActivityResult and onPaySuccess.
 */
package com.alipay.mobile.transferapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.service.FinChannelIconService;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.beehive.util.Money;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.inputfomatter.APSplitTextFormatter;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APImageButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.beehiverpc.BaseRespVOResultProcessor;
import com.alipay.mobile.transferapp.controller.BankComparator;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;
import com.alipay.mobile.transferapp.model.BlackChannel;
import com.alipay.mobile.transferapp.model.PayChannelInfo;
import com.alipay.mobile.transferapp.model.TransferFee;
import com.alipay.mobile.transferapp.util.CachedRpcRequest;
import com.alipay.mobile.transferapp.util.CommonRespHandlerResult;
import com.alipay.mobile.transferapp.util.ConfigManager;
import com.alipay.mobile.transferapp.util.CurrencyUtil;
import com.alipay.mobile.transferapp.util.GetCardListBiz;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.MainLinkRecorderHelper;
import com.alipay.mobile.transferapp.util.SpmHelper;
import com.alipay.mobile.transferapp.util.TranferCardNumberFormat;
import com.alipay.mobile.transferapp.util.TransferCleanHelper;
import com.alipay.mobile.transferapp.util.TransferFeeUtil;
import com.alipay.mobile.transferapp.util.TransferFeeVOUtil;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobile.transferapp.util.Utilz;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinReq;
import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinResp;
import com.alipay.mobileprod.biz.transfer.dto.ClientCardInfo;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelReq;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelResp;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListResp;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListReq;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryBankInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryBankInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.ValidateReceiveCardReq;
import com.alipay.mobileprod.biz.transfer.dto.ValidateReceiveCardResp;
import com.alipay.mobileprod.biz.transfer.model.DialogVO;
import com.alipay.mobileprod.biz.transfer.model.ErrorDialog;
import com.alipay.mobileprod.biz.transfer.model.FeeVO;
import com.alipay.mobileprod.biz.transfer.model.ReceiveTimeOpt;
import com.alipay.mobileprod.biz.transfer.vo.BankVO;
import com.alipay.mobileprod.biz.transfer.vo.CardVO;
import com.alipay.transfer.Constant;
import com.alipay.transfer.model.AccountListManager;
import com.alipay.transfer.model.BankListManager;
import com.alipay.transfer.model.BankSelectItem;
import com.alipay.transfer.utils.TransferLog;
import com.alipay.transfer.utils.TransferUtil;
import com.alipay.wealth.common.ui.PopupFloatView;
import com.alipay.wealth.common.ui.PopupFloatViewBuilder;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Its views and annotated background and UI-thread methods are bound by the annotation processor,
 * and other screens are opened through their generated underscore-suffixed classes. It implements
 * PhoneCashierCallback so the cashier can hand back a chosen paying channel through onPaySuccess.
 */
@EActivity(resName = "tocard_form")
public class TransferToCardFormActivity extends BaseActivity implements PhoneCashierCallback {
    /**
     * Static handle to the live form. It is set in onCreate and cleared in onDestroy, so it is
     * null before creation and after teardown.
     */
    public static TransferToCardFormActivity instance = null;
    private static final String TAG = "TransferToCardFormActivity";
    @ViewById(resName = "tocardDefaultLayout")
    protected APLinearLayout defaultLayout;
    @ViewById(resName = "tocard_cardNum")
    protected APInputBox cardNumInput;
    @ViewById(resName = "hold_name")
    protected APButtonInputBox holderNameInput;
    @ViewById(resName = "transfer_amount")
    protected APButtonInputBox amountInput;
    @ViewById(resName = "bankName")
    protected APTableView bankNameTable;
    @ViewById(resName = "form_bank_error_Tip")
    protected APTextView bankErrorTip;
    @ViewById(resName = "tf_receiveTimeTableLayout")
    protected APRelativeLayout receiveTimeLayout;
    @ViewById(resName = "tf_receiveTime_left_text")
    protected APTextView receiveTimeLeftText;
    @ViewById(resName = "tf_receiveTime_right_text")
    protected APAutoResizeTextView receiveTimeRightText;
    @ViewById(resName = "tf_receiveTime_arrow")
    protected APImageView receiveTimeArrow;
    @ViewById(resName = "limit_msg")
    protected APAutoResizeTextView limitMsg;
    @ViewById(resName = "btn_next")
    protected AUButton nextButton;
    @ViewById(resName = "tf_toCard_payChannel")
    protected APTextView payChannelText;
    @ViewById(resName = "tf_toCard_modifyChannel")
    protected APTextView modifyChannelText;
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;
    @ViewById(resName = "from_homeCardLayout")
    protected APLinearLayout homeCardLayout;
    @ViewById(resName = "form_receiveCardHoldNmae")
    protected APTextView receiveCardHolderText;
    @ViewById(resName = "form_receiveCardNum")
    protected APTextView receiveCardNumText;
    @ViewById(resName = "form_bankIcon")
    protected APImageView bankIcon;
    @ViewById(resName = "form_bankName")
    protected APTextView bankNameText;
    @ViewById(resName = "transfer_fee")
    protected APTableView feeTable;
    /**
     * Forced speed notice text from the latest bank query. When this and the selected time
     * option's description are both non-empty, setNextButton shows it as a blocking dialog once.
     */
    private String speedForceNotice;
    /**
     * Last response of validateReceiverCard, kept so goToConfirm can pass its leadingInfo on. It
     * becomes null when that call failed.
     */
    private ValidateReceiveCardResp validateResp;
    PhoneCashierImpl phoneCashier;
    private String receiverName = "";
    private String bankShortName = "";
    private String bankName = "";
    private String cardIndex = "";
    private String cardChannel = "";
    private String orderSource = "";
    private String bizInNo = "";
    /**
     * Card from the partner card list whose bank short name and last four digits match the launch
     * params. matchCard sets it and fillFromSelectedCard reads it.
     */
    private CardVO matchedCard;
    /**
     * True when the launch params carry one specific order source. That path asks the server for a
     * partner card list and pre-fills the form from the matched card.
     */
    private boolean fromPartner;
    /**
     * When true the card number is masked, so setInputsEnabled locks the card and name fields and
     * setNextButton never starts a card-bin check.
     */
    private boolean cardNoHidden = false;
    /**
     * Set false when a card-bin request starts and true only when it succeeds; the bank table
     * click logs it.
     */
    boolean cardBinChecking;
    /**
     * Set by the first bank-table tap made with a long enough number in a focused card field. Once
     * it is true, checkBankByNo shows a progress dialog and that tap opens the bank picker instead
     * of re-triggering a check.
     */
    boolean cardCheckTriggered = false;
    private boolean pendingFlag = false;
    /**
     * Whether the last bank query allows a transfer. checkNextButtonEnabled keeps next disabled
     * while this is false, which it is until a flag-1 result with an arrival description arrives.
     */
    private boolean bankAvailable = false;
    /**
     * Defaults used by the cashier calls until consultBizChannel replaces them with the server's
     * values.
     */
    String bizIdentity = "ttc10001";
    String tradeFrom = "3008";
    String userId = null;
    String externToken = "";
    private FeeVO feeVO;
    private PayChannelInfo payChannelInfo = null;
    private TransferFee transferFee;
    private String limitShowUrl = null;
    /**
     * Holds the paying channel's limit as a decimal string, and hasAvailableLimit tells whether it
     * is usable. applyPayChannel sets both together; a negative or unparsable limit clears them.
     */
    private String availableLimit = null;
    private boolean hasAvailableLimit = false;
    String bizLimitDesc = null;
    /**
     * Filled from comma-separated lists in the consult response. applyPayChannel checks a channel
     * type against these to choose the account or bank rendering.
     */
    private List<String> accountChannels = new ArrayList<String>();// 使用余额的渠道集合
    private List<String> bankChannels = new ArrayList<String>();// 使用银行卡的渠道集合
    /**
     * True only while a bank-card channel is rendered. setNextButton then refuses a receiving card
     * equal to the paying card, and the limit alert uses the card-pay wording.
     */
    private boolean payByBankCard = false;
    /**
     * Launch parameters read in onCreate from the intent's nested params bundle. The partner path,
     * fillFromSelectedCard and goToConfirm read it later.
     */
    private Bundle params;
    private String publicId = null;
    private String transferJsonProp = null;// 转帐透传信息
    private String sourceId = null;// 来源 sourceId
    /**
     * True when the params' card_from_home is the string true. initViews then shows the compact
     * card summary instead of the editable inputs.
     */
    private boolean cardFromHome = false;
    /**
     * Whether the forced speed notice has been answered for the current bank. updateBankNotice
     * resets it for each new bank result.
     */
    private boolean forceNoticeShown = false;
    /**
     * Whether the current number's bin has been checked or the card came from the saved-card
     * picker. When it is false, setNextButton runs checkBankByNo before validation.
     */
    private boolean cardChecked = false;
    /**
     * Set before a focus-loss card check so that the bin result only fills the bank row instead of
     * also submitting the form. setNextButton clears it.
     */
    private boolean skipCardCheck = false;
    private boolean skipCardCheckAlt = false;
    /**
     * Notice last passed to the advertisement service; onResume shows it again.
     */
    private String announcementText = "";
    /**
     * Arrival option sent to the confirm screen. It starts as the bank query's default and is
     * replaced by the time chooser's result.
     */
    private ReceiveTimeOpt receiveTimeOpt = null;
    private String bizPdCode = "";
    private String bizEventCode = "";
    /**
     * Makes goToConfirm's fee dialog show at most once per next press. The next button resets it,
     * and the dialog's confirm re-enters goToConfirm with it already set.
     */
    private boolean feeNoticeShown = false;
    /**
     * Whether the user turned point deduction on in the fee dialog. If it is off, goToConfirm
     * turns point fee modes back into a plain fee.
     */
    boolean pointsSwitchOn = false;
    /**
     * Looked up in onCreate and may be null, in which case the announcement helpers do nothing.
     */
    private AdvertisementService advertisementService;
    /**
     * 金额输入框 监听器.
     */
    private final TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public final void afterTextChanged(Editable s) {

            // An empty amount shows the limit link text and hides the trailing image button, and
            // any text swaps them. Each change then rechecks the next button and recomputes the
            // fee row, so the fee follows the typed amount.
            if (s.toString().trim().length() == 0) {
                amountInput.getLastTextView().setVisibility(View.VISIBLE);
                amountInput.getLastImgButton().setVisibility(View.GONE);
            } else {
                amountInput.getLastTextView().setVisibility(View.GONE);
                amountInput.getLastImgButton().setVisibility(View.VISIBLE);
            }

            checkNextButtonEnabled();
            updateFeeView();

        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    };

    /**
     * 姓名输入框 监听器.
     */
    private final TextWatcher holderNameWatcher = new TextWatcher() {

        @Override
        public final void afterTextChanged(Editable s) {
            // Only the next button depends on the name, so nothing else is refreshed here.
            checkNextButtonEnabled();
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * 卡号输入框 监听器.
     */
    private final TextWatcher cardNumWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
            // Clearing the number resets the bank row to its placeholder label and hint and hides
            // the arrival row, because those belonged to the old card. checkNextButtonEnabled then
            // sees the placeholder and disables next.
            if (s.toString().trim().length() == 0) {
                bankNameTable.setLeftText(getResources().getString(R.string.i18n_tocard_bankname));
                bankNameTable.setRightText(getResources().getString(R.string.i18n_tf_tocard_select_bank));
                bankNameTable.setLeftImageVisibility(View.GONE);

                receiveTimeLayout.setVisibility(View.GONE);
            }
            checkNextButtonEnabled();
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * RPC body for the card-bin check, run by RpcRunner in checkBankByNo. args[0] is the
     * CheckCardBinReq given to runner.start. It resolves RpcService from the application context
     * on each call and returns the server response as is.
     */
    private static final class CheckCardBinRunnable implements RpcRunnable<CheckCardBinResp> {

        /**
         * @param args
         *            参数项
         * @see com.alipay.mobile.beehive.rpc.RpcRunnable#execute(java.lang.Object[])
         */
        @Override
        public CheckCardBinResp execute(Object[] args) {
            TransferLog.logDebug(TAG, "checkBankByNo return success");
            TransferService checkCardBinService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(RpcService.class.getName())).getRpcProxy(TransferService.class);
            return checkCardBinService.checkCardBin((CheckCardBinReq) args[0]);
        }
    }

    /**
     * Shared by the channel label and the switch link in both the account and bank renderings; it
     * opens the cashier's channel picker.
     */
    private final View.OnClickListener switchChannelListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            selectPayChannel();
        }
    };

    /**
     * Runs after the views are bound and uses cardFromHome, params and userId set earlier in
     * onCreate. The home-card branch hides the editable inputs and focuses the amount, and the
     * default branch starts the bank-list and card-list loads. Both branches then wire the inputs,
     * replay any launch params into them, and end with consultBizChannel.
     */
    @AfterViews
    protected final void initViews() {
        if (cardFromHome) {// 来自首页的转账
            TransferLog.logDebug(TAG, "isCardFromHome");
            defaultLayout.setVisibility(View.GONE);
            homeCardLayout.setVisibility(View.VISIBLE);
            cardNumInput.setVisibility(View.GONE);
            holderNameInput.setVisibility(View.GONE);
            bankNameTable.setVisibility(View.GONE);
            limitMsg.setVisibility(View.GONE);
            titleBar.getGenericButton().setVisibility(View.VISIBLE);
            titleBar.setGenericButtonText(getResources().getString(R.string.i18n_tf_transfer_record));
            titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpmHelper.logClickD2327();
                    AppLaunchUtil.openBillLwList(bizInNo, bankShortName);
                }
            });
            // Only the amount is editable on the home-card layout, so the keyboard opens on it.
            showSoftInput4(amountInput.getEtContent());
        } else {
            titleBar.setGenericButtonIconResource(R.drawable.tf_help_icon);
            titleBar.getGenericButton().setContentDescription(getString(R.string.help));
            titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLaunchUtil.openWebUrlChecked("https://support.example/router.htm?scene=app_zhuanzhangdaokabiaodanye",
                            getResources().getString(R.string.i18n_tf_pop_menu_1));
                }
            });
            // Both loads run in the background. They write the shared Constant managers and then
            // notify any registered listener.
            loadBankList();
            loadCardList();
        }

        // The fee row is display only.
        feeTable.setEnabled(false);
        feeTable.setBackgroundResource(R.color.tf_to_card_fee_backgroud);

        receiveTimeRightText.setAutoTextSize();

        // Each press starts a fresh attempt: the fee dialog may show again and point deduction
        // defaults to off. The button stays disabled until setNextButton or one of its dialogs
        // enables it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmHelper.logClickD2333();
                feeNoticeShown = false;
                pointsSwitchOn = false;
                setNextEnabled(false);
                setNextButton();
            }
        });

        // init name input
        String label = getString(R.string.i18n_tocard_name);
        holderNameInput.setInputName(label);
        holderNameInput.addTextChangedListener(holderNameWatcher);
        holderNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logClick(null, "transferToCardView", "inputName");
            }
        });

        // init amount input
        label = getString(R.string.i18n_transfer_amount_confirm);
        // Caps the label view at 30 characters, and the label's own length is passed along with
        // it.
        amountInput.getInputName().setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        amountInput.setInputName(label, label.length());

        amountInput.setTextFormatter(new APMoneyFormatter());
        amountInput.addTextChangedListener(amountWatcher);
        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logClick(null, "transferToCardView", "inputMoney");
            }
        });

        // 转帐限额说明
        if ("NO".equals(ConfigManager.getValue("TRANSFER_LIMIT"))) {
            // A config value of NO hides the limit link. Otherwise it opens limitShowUrl, which is
            // only filled when consultBizChannel's response arrives, so a tap before that passes
            // null.
            amountInput.getLastTextView().setVisibility(View.GONE);
        } else {
            amountInput.getLastTextView().setVisibility(View.VISIBLE);
            amountInput.getLastTextView().setText(TransferUtil.getBundleResources().getString(R.string.i18n_limit_introduce));
            amountInput.getLastTextView().setTextColor(TransferUtil.getBundleResources().getColor(R.color.ToCardLinkTextColor));
            amountInput.getLastTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AppLaunchUtil.openWebUrlChecked(limitShowUrl, TransferUtil.getBundleResources().getString(R.string.i18n_limit_introduce));
                }
            });
        }

        // init cardNo input;
        label = getString(R.string.i18n_to_card_bank_card_no);
        cardNumInput.setInputName(label);
        // Separators are inserted at the listed positions while typing. The places that need the
        // digits strip spaces before using them.
        cardNumInput.setTextFormatter(new APSplitTextFormatter("4,9,14,19,24,29,34"));
        cardNumInput.addTextChangedListener(cardNumWatcher);
        cardNumInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAgentUtil.logClick(null, "transferToCardView", "inputCard");
            }
        });

        bankNameTable.setRightText(getResources().getString(R.string.i18n_tf_tocard_select_bank));
        bankNameTable.setRightTextColor(TransferUtil.getBundleResources().getColor(R.color.tf_bank_text_after));

        bankNameTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SpmHelper.logClickWithFlags(cardBinChecking, !TextUtils.isEmpty(amountInput.getInputedText()),
                        !TextUtils.isEmpty(cardNumInput.getInputedText()), !TextUtils.isEmpty(holderNameInput.getInputedText()));

                KeyBoardUtil.hideKeyBoard(TransferToCardFormActivity.this, cardNumInput.getEtContent());

                // With more than 11 digits in a focused card field and no check triggered yet, the
                // tap only moves focus away. Clearing focus fires the focus listener below, which
                // runs checkBankByNo. For example, 6222 0212 3456 (twelve digits) takes this
                // branch, while a shorter number or any later tap opens the bank picker.
                if (cardNumInput.getInputedText().replaceAll(" ", "").toString().length() > 11 && cardNumInput.getEtContent().hasFocus()
                        && !cardCheckTriggered) {
                    cardCheckTriggered = true;
                    // Focus moves to the name field only when it is editable; a masked card keeps
                    // the name locked.
                    if (!cardNoHidden) {
                        holderNameInput.getEtContent().setFocusable(true);
                        holderNameInput.getEtContent().setFocusableInTouchMode(true);
                        holderNameInput.getEtContent().requestFocus();
                    }
                    cardNumInput.getEtContent().clearFocus();
                } else {
                    TransferLog.logDebug(TAG, "start BankSelectActivity");
                    Intent intent = new Intent(TransferToCardFormActivity.this, BankSelectActivity_.class);
                    // Request code 2 returns the chosen bank through onActivityResult.
                    mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 2);
                }
                LogAgentUtil.logClick(null, "transferToCardView", "selectCard");
            }
        });

        final android.widget.ImageButton button = holderNameInput.getLastImgButton();
        button.setContentDescription(getString(R.string.contact));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SpmHelper.logClickD2326();

                LogAgentUtil.logClick("transferCardListView", "transferToCardView", "cardIcon");
                final Intent intent = new Intent(TransferToCardFormActivity.this, AccountSelectActivity_.class);
                intent.putExtra("toCardFromTag", "fromAccountToCard");
                // Request code 0 returns a saved receiving card through onActivityResult.
                mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 0);
            }
        });

        // Leaving the card field with at least 11 digits checks the card bin. skipCardCheck makes
        // the result only fill the bank row rather than submit the form. Here exactly 11 digits
        // are enough, while the bank-table tap needs 12.
        cardNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                String numberCardNo = cardNumInput.getInputedText().replaceAll(" ", "").toString();
                if (!hasFocus && numberCardNo.length() >= 11) {
                    skipCardCheck = true;
                    checkBankByNo(numberCardNo);
                }
            }
        });

        // Replays launch data into the form. Any exception is logged and swallowed, so missing
        // extras leave the inputs as they are.
        try {
            if (getIntent().getExtras() != null) {
                Bundle data = getIntent().getExtras();
                // Ends the LINK_TRANSFER recording phase for the origin named in the extras, if
                // one is given.
                if (data.containsKey("MainLInkFrom")) {
                    String mainLinkFrom = data.getString("MainLInkFrom");
                    TransferLog.logDebug(TAG, "mainLinkFrom:" + mainLinkFrom);
                    if (!TextUtils.isEmpty(mainLinkFrom)) {
                        MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_TRANSFER", mainLinkFrom);
                    }
                }

                data = getIntent().getExtras().getBundle("params");
                if (data != null) {
                    try {
                        TransferLog.logDebug(TAG, "setData");
                        String cardNo = data.getString("cardNo");
                        bankShortName = data.getString("bankMark");
                        bankName = data.getString("bankName");
                        receiverName = data.getString("receiverName");
                        // An empty receiver name falls back to the bankAccount extra.
                        if (receiverName == null || receiverName.length() == 0) {
                            receiverName = data.getString("bankAccount");
                        }

                        cardIndex = data.getString("cardIndex");

                        // The value may be a Boolean or text. toString followed by Boolean.valueOf
                        // accepts both, and anything other than true (ignoring case) gives false.
                        Object cardNoHiddenOb = data.get("cardNoHidden");
                        if (cardNoHiddenOb == null) {
                            cardNoHidden = false;
                        } else {
                            cardNoHidden = Boolean.valueOf(cardNoHiddenOb.toString());
                        }

                        cardChannel = data.getString("cardChannel");

                        bizInNo = data.getString("bizInNo");

                        String money = data.getString("money");

                        amountInput.getEtContent().setText(money);

                        if (!TextUtils.isEmpty(cardNo)) {
                            cardNumInput.setText(cardNo);
                        }
                        holderNameInput.setText(receiverName);
                        if (!TextUtils.isEmpty(bankName)) {
                            bankNameTable.setLeftText(bankName);
                            bankNameTable.setRightText("");
                        }
                        if (!TextUtils.isEmpty(bankShortName)) {
                            loadBankIcon(bankShortName, bankNameTable.getLeftImageView());
                        }
                        // Locks the card and name fields when the number is masked.
                        setInputsEnabled(cardNoHidden);

                        // A full card query result overrides the separate extras. Without one, a
                        // known bank still gets its notice and arrival times queried.
                        QueryCardInfoResp cardQueryResp = (QueryCardInfoResp) data.getSerializable("card_query_response");
                        if (cardQueryResp != null) {
                            receiverName = cardQueryResp.getHolderName();
                            updateFormFromCard(cardQueryResp);
                        } else if (!TextUtils.isEmpty(bankShortName)) {
                            queryBankInfo(bankShortName);
                        }

                    } catch (Exception e) {
                        TransferLog.logError(TAG, e);
                    }
                } else {
                    // No params means a fresh form, so the keyboard opens on the name field.
                    showSoftInput4(holderNameInput.getEtContent());
                }
            }
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }

        MainLinkRecorderHelper.endCardInputForm();

        // Called last, so receiverName from the params is already set when the consultation
        // request is built.
        consultBizChannel();
    }

    /**
     * Requests focus at once and shows the keyboard 300 ms later on the current thread's looper,
     * giving the view time to take focus. SHOW_IMPLICIT lets the system decline, and a null view
     * is ignored.
     */
    private void showSoftInput4(final EditText editText) {
        TransferLog.logDebug(TAG, "call showSoftInput(), editText is null? --> " + (editText == null));
        if (editText != null) {
            editText.requestFocus();
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                public void run() {
                    TransferLog.logDebug(TAG, "show soft keyboard ...");
                    InputMethodManager Softinput = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    Softinput.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);// SHOW_IMPLICIT 隐式
                }
            }, 300);
        }
    }

    /** 信用卡还款：跳转到还款应用并关闭当前转账应用 */
    private void goToCreditCardRepay(CheckCardBinResp result) {
        // Passes the typed card number without spaces, the raw amount text, the trimmed name and
        // the bin result's bank mark. finishApp is then called with the same id that startApp
        // received as its source id.
        Bundle bundle = new Bundle(TransferToCardFormActivity_.class.getClassLoader());
        bundle.putString("sourceId", "ZHUANZHANG ");
        bundle.putString("cardNumber", cardNumInput.getInputedText().toString().replace(" ", ""));
        bundle.putString("cardNumberType", "CARDNO");
        bundle.putString("repayAmount", amountInput.getEtContent().getText().toString());
        bundle.putString("holderName", holderNameInput.getInputedText().toString().trim());
        bundle.putString("bankMark", result.getBankShortName());
        bundle.putString("actionType", "repayment");
        mApp.getMicroApplicationContext().startApp("09999988", "09999999", bundle);
        mApp.getMicroApplicationContext().finishApp("09999988", "09999988", null);
    }

    /** 按钮动作：next 继续转账，url 打开链接 */
    private void setDialogAction(String action, final String url, boolean isNegative, APNoticePopDialog dialog) {
        // Only the actions next and url attach a listener; an empty or other action attaches
        // nothing to that button. isNegative picks the button, so one dialog can carry different
        // actions on its two buttons.
        if (StringUtils.isNotEmpty(action)) {
            if (StringUtils.equals(action, "next")) {
                if (isNegative) {
                    dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            goToConfirm();
                        }
                    });
                } else {
                    dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            goToConfirm();
                        }
                    });
                }
            } else if (StringUtils.equals(action, "url")) {
                if (isNegative) {
                    dialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                        @Override
                        public void onClick() {
                            TransferUtil.openUrl(url);
                        }
                    });
                } else {
                    dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                        @Override
                        public void onClick() {
                            TransferUtil.openUrl(url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes the card-bin response. Card type CC stores the bank and offers goToCreditCardRepay,
     * and cancel re-enables next. Otherwise, a response with both bank names fills the bank row,
     * loads the icon, may open the keyboard on the amount and queries the bank notice. A response
     * missing either name leaves the bank for the user to pick. Every non-CC case sets cardChecked
     * and continues into setNextButton unless a skip flag shows the check came from focus loss.
     */
    @UiThread
    protected void onCheckCardBinResult(final CheckCardBinResp result) {
        if ("CC".equals(result.getCardType())) {
            bankName = result.getBankName();
            bankShortName = result.getBankShortName();
            LogAgentUtil.logClick("theInputIsCreditCard", "transferToCardConfirmView", "nextButton");
            // Forces a fresh bin check on the next press, since this card was sent to repayment.
            cardChecked = false;
            alert("", result.getMemo(), getResources().getString(R.string.i18n_tf_go_ccb), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    goToCreditCardRepay(result);
                }
            }, getResources().getString(R.string.i18n_cancel), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(final DialogInterface dialog, final int which) {
                    setNextEnabled(true);
                }
            });

        } else {
            String bankNameClient = result.getBankName();
            if (!TextUtils.isEmpty(bankNameClient)) {

                String bankClientName = result.getBankShortName();
                if (!TextUtils.isEmpty(bankClientName)) {
                    bankName = result.getBankName();
                    bankShortName = result.getBankShortName();
                    cardChecked = true;
                    bankNameTable.setLeftText(bankName);
                    bankNameTable.setRightText("");
                    bankNameTable.setLeftImageVisibility(View.VISIBLE);

                    loadBankIcon(bankShortName, bankNameTable.getLeftImageView());
                    checkNextButtonEnabled();

                    // The keyboard jumps to the amount only when name, number and bank are filled
                    // and the amount is still empty.
                    boolean noFocus = (!TextUtils.isEmpty(holderNameInput.getInputedText()))
                            && (!TextUtils.isEmpty(cardNumInput.getInputedText())) && (!TextUtils.isEmpty(bankNameTable.getLeftText()));

                    noFocus = noFocus && TextUtils.isEmpty(amountInput.getInputedText());

                    if (noFocus) {
                        KeyBoardUtil.showSoftInput(TransferToCardFormActivity.this, amountInput.getEtContent());
                    }
                    // A check started by focus loss only fills the bank row, while one started by
                    // setNextButton continues the submission.
                    if (skipCardCheck || skipCardCheckAlt) {
                        // pass
                    } else {
                        TransferLog.logDebug(TAG, "mCheckCardSuccess=true,and setNextButton");
                        setNextButton();
                    }
                    queryBankInfo(bankShortName);
                } else {
                    cardChecked = true;
                    if (skipCardCheck || skipCardCheckAlt) {
                        // Without a short name the bank cannot be resolved. The row goes back to
                        // its placeholder, and next stays disabled until the user picks a bank.
                        bankNameTable.setLeftText(getResources().getString(R.string.i18n_tocard_bankname));
                        bankNameTable.setRightText(getResources().getString(R.string.i18n_tf_tocard_select_bank));
                        bankNameTable.setLeftImageVisibility(View.GONE);
                        checkNextButtonEnabled();
                    } else {
                        setNextButton();
                    }
                }
            } else {
                cardChecked = true;
                if (skipCardCheck || skipCardCheckAlt) {
                    bankNameTable.setLeftText(getResources().getString(R.string.i18n_tocard_bankname));
                    bankNameTable.setRightText(getResources().getString(R.string.i18n_tf_tocard_select_bank));
                    bankNameTable.setLeftImageVisibility(View.GONE);
                    checkNextButtonEnabled();
                } else {
                    setNextButton();
                }

            }
        }
    }

    /**
     * Applies a bank query result on the UI thread and skips it once the activity is gone. Each
     * result resets the forced-notice flag and replaces the speed notice and default time option.
     * Service flag 0 marks the bank unavailable, hides the arrival row and shows the bank notice.
     * Flag 1 shows the ad and, when an arrival description exists, marks the bank available and
     * shows the row. Other flag values change only those reset fields.
     */
    @UiThread
    protected void updateBankNotice(final QueryBankInfoResp result) {
        if (!TransferUtil.isActivityAlive(this)) {
            return;
        }

        TransferLog.logDebug(TAG, "updateBankNotice");

        forceNoticeShown = false;// 不同卡纸条需要重置不一样的状态
        speedForceNotice = result.speedForceNotice;
        receiveTimeOpt = result.defaultReceiveTimeOpt;// 不同卡时间需要刷新
        String notice = result.bankNotice;
        if (result.serivceFlag != null && result.serivceFlag.equals("0")) {
            bankAvailable = false;
            receiveTimeLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(notice)) {
                announcementText = notice;
                showAnnouncement(notice);
            } else {
                announcementText = "";
                removeAnnouncement();
            }
            checkNextButtonEnabled();
        } else if (result.serivceFlag != null && result.serivceFlag.equals("1")) {
            String ad = result.ad;
            if (!TextUtils.isEmpty(ad)) {
                announcementText = ad;
                showAnnouncement(ad);
            } else {
                announcementText = "";
                removeAnnouncement();
            }

            final String receiveTimeDes = result.receiveTimeDes;
            // With flag 1 but no description, bankAvailable keeps its earlier value and the
            // arrival row is left as it was.
            if (!TextUtils.isEmpty(receiveTimeDes)) {
                bankAvailable = true;
                receiveTimeLayout.setVisibility(View.VISIBLE);
                receiveTimeLayout.setBackgroundColor(Color.WHITE);
                receiveTimeRightText.setAutoTextSize();
                receiveTimeRightText.setText(receiveTimeDes);
                // The row opens the chooser only when there is a real choice: more than one option
                // and a default. The click reads the options captured from this response, not a
                // field.
                if (result.receiveTimeOpts.size() > 1 && result.defaultReceiveTimeOpt != null) {
                    receiveTimeLayout.setEnabled(true);
                    receiveTimeArrow.setVisibility(View.VISIBLE);
                    receiveTimeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmHelper.logClickD2329();

                            Intent intent = new Intent();
                            // Options travel as numbered extras plus a count; for example, three
                            // options become timeListSize 3 and timeList0, timeList1 and
                            // timeList2. The current selection goes as default, and the answer
                            // returns with request code 7.
                            intent.putExtra("timeListSize", result.receiveTimeOpts.size());
                            for (int i = 0; i < result.receiveTimeOpts.size(); i++) {
                                intent.putExtra("timeList" + i, result.receiveTimeOpts.get(i));
                            }
                            intent.putExtra("default", receiveTimeOpt);
                            intent.putExtra("limitUrl", limitShowUrl);
                            intent.setClass(TransferToCardFormActivity.this, TFToCardTimeActivity_.class);
                            mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 7);
                        }
                    });
                } else {
                    receiveTimeArrow.setVisibility(View.GONE);
                    receiveTimeLayout.setEnabled(false);
                }
            }
            checkNextButtonEnabled();
        }
    }

    /**
     * Fills the form from a full card query. It mirrors the card into the summary layout when the
     * card came from home with a bizInNo. With an empty bankShortName no bank query runs and
     * loadBankIcon returns at once.
     */
    @UiThread
    protected void updateFormFromCard(final QueryCardInfoResp result) {
        TransferLog.logDebug(TAG, "updateFormEditText");

        String cardNo;
        cardNo = result.getCardNo();
        bankShortName = result.getBankShortName();
        bankName = result.getBankName();
        receiverName = result.getHolderName();
        cardChannel = result.getCardChannel();
        cardNoHidden = result.isCardNoHidden();

        if (!TextUtils.isEmpty(result.cardIndex)) {
            cardIndex = result.cardIndex;
        }

        cardNumInput.setText(cardNo);
        holderNameInput.setText(receiverName);
        bankNameTable.setLeftText(bankName);
        bankNameTable.setRightText("");
        if (!TextUtils.isEmpty(bankShortName)) {
            queryBankInfo(bankShortName);
        }
        loadBankIcon(bankShortName, bankNameTable.getLeftImageView());

        // Home cards show a read-only summary. Numbers already containing * are shown as given,
        // and others go through TranferCardNumberFormat.
        if (bizInNo != null && !"".equalsIgnoreCase(bizInNo) && cardFromHome) {
            homeCardLayout.setVisibility(View.VISIBLE);
            receiveCardHolderText.setText(receiverName);

            // 对已经是请求返回脱敏的卡号(含有*)，则不调用脱敏方法
            if (cardNo != null && cardNo.contains("*")) {
                receiveCardNumText.setText(cardNo);
            } else {
                receiveCardNumText.setText(TranferCardNumberFormat.format(cardNo));
            }

            loadBankIcon(bankShortName, bankIcon);
            bankNameText.setText(bankName);
            titleBar.getGenericButton().setVisibility(View.VISIBLE);
            cardNumInput.setVisibility(View.GONE);
            holderNameInput.setVisibility(View.GONE);
            bankNameTable.setVisibility(View.GONE);
        }

        setInputsEnabled(cardNoHidden);
        checkNextButtonEnabled();
    }

    /** 转账手续费首次进入页面提示信息弹层，参数：弹出层标题，弹出层内容，左按钮文字，左按钮 URL，右按钮文字，右按钮 URL */
    @UiThread
    public void showDialog(final DialogVO dialogVO) {
        // Nothing is shown without content, and the content is parsed as HTML. The right text
        // becomes the positive button and the left text the negative one, and each opens its own
        // URL.
        if (dialogVO == null || !StringUtils.isNotEmpty(dialogVO.content)) {
            return;
        }
        Spanned content = Html.fromHtml(dialogVO.content);
        APNoticePopDialog noticeDialog = new APNoticePopDialog(this, dialogVO.title, content, dialogVO.btnRightText, dialogVO.btnLeftText);
        noticeDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                TransferUtil.openUrl(dialogVO.btnRightUrl);
            }
        });
        noticeDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                TransferUtil.openUrl(dialogVO.btnLeftUrl);
            }
        });
        noticeDialog.show();
    }

    /**
     * Runs the card-bin RPC off the UI thread. The progress dialog appears only after the bank tap
     * has triggered checking, and onFinishEnd dismisses it. On success, cardBinChecking becomes
     * true and onCheckCardBinResult takes over. The run config uses SILENT loading with the
     * empty-flow tip turned off.
     */
    @Background
    protected void checkBankByNo(String cardNoNumber) {
        TransferLog.logDebug(TAG, "checkBankByNo");
        if (cardCheckTriggered) {
            showProgressDialog("", false, null);
        }
        TransferLog.logDebug(TAG, "begin beehiveCheckCardbin");
        cardBinChecking = false;

        CheckCardBinRunnable runnable = new CheckCardBinRunnable();
        RpcSubscriber<CheckCardBinResp> subscriber = new RpcSubscriber<CheckCardBinResp>(this) {
            @Override
            protected void onSuccess(CheckCardBinResp data) {
                cardBinChecking = true;
                onCheckCardBinResult(data);
            }

            @Override
            protected void onFinishEnd() {
                dismissProgressDialog();
            }
        };
        RpcRunConfig config = new RpcRunConfig();
        config.showFlowTipOnEmpty = false;
        config.loadingMode = LoadingMode.SILENT;
        RpcRunner runner = new RpcRunner(config, runnable, subscriber, new BaseRespVOResultProcessor());

        CheckCardBinReq req = new CheckCardBinReq();
        req.setCardNo(cardNoNumber);

        runner.start(req);
        TransferLog.logDebug(TAG, "end beehiveCheckCardbin");
    }

    /**
     * Pre-fills from the partner card match or, without a match, only the name and amount from
     * params. Commas are stripped from money, so 1,200.50 becomes 1200.50. A masked matched number
     * drops the split formatter so its stars show as given. The unmatched path leaves the card and
     * name editable.
     */
    @UiThread
    public void fillFromSelectedCard() {
        String money = params.getString("money");
        String instMoney = "";

        if (!TextUtils.isEmpty(money)) {
            money = money.replaceAll(",", "");
            instMoney = money;
        }

        if (fromPartner && matchedCard != null) {
            bankShortName = matchedCard.bankShortName;
            bankName = matchedCard.bankName;
            receiverName = matchedCard.holderName;
            cardIndex = matchedCard.cardIndex;
            cardNoHidden = matchedCard.cardNoHidden;
            cardChannel = matchedCard.sourceChannel;
            if (cardNoHidden) {
                cardNumInput.setTextFormatter(null);
            } else {
                cardNumInput.setTextFormatter(new APSplitTextFormatter("4,9,14,19,24,29,34"));
            }
            cardNumInput.setText(matchedCard.cardNo);
            holderNameInput.setText(receiverName);
            amountInput.setText(instMoney);
            if (!TextUtils.isEmpty(bankName)) {
                bankNameTable.setLeftText(bankName);
                bankNameTable.setRightText("");
            }
            if (!TextUtils.isEmpty(bankShortName)) {
                loadBankIcon(bankShortName, bankNameTable.getLeftImageView());
            }

            setInputsEnabled(cardNoHidden);
            queryBankInfo(bankShortName);

        } else {
            holderNameInput.setText(params.getString("userName"));
            amountInput.setText(instMoney);

            setInputsEnabled(false);
        }
    }

    /**
     * Queries the bank notice and arrival options in the background. It sends the current number
     * without spaces, the card index, channel and hidden flag, and a name that prefers
     * receiverName over the typed text. An RPC exception hides the arrival row (if the activity is
     * alive) and is rethrown. Any other failure hides the row and stops, because the result stays
     * null and updateBankNotice is skipped.
     */
    @Background
    protected void queryBankInfo(String bankQueryBankNo) {
        TransferLog.logDebug(TAG, "getBankNotice");

        String cardNo = "";
        cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
        QueryBankInfoResp result = null;
        TransferServiceBiz service = new TransferServiceBiz(mApp);
        try {
            String userName = !TextUtils.isEmpty(receiverName) ? receiverName : holderNameInput.getInputedText();
            TransferService rpcProxy = service.rpcService.getRpcProxy(TransferService.class);
            QueryBankInfoReq req = new QueryBankInfoReq();
            // Asks the server to include the receive-time options that updateBankNotice reads.
            req.needReceiveTimeOpt = "Y";
            req.bankShortName = bankQueryBankNo;
            req.cardNo = cardNo;
            req.cardIndex = cardIndex;
            req.cardChannel = cardChannel;
            req.cardNoHidden = cardNoHidden;
            req.receiverName = userName;
            result = rpcProxy.queryBankInfo(req);
        } catch (RpcException r) {
            TransferLog.logError(TAG, "exception", r);
            if (TransferUtil.isActivityAlive(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        receiveTimeLayout.setVisibility(View.GONE);
                    }
                });
            }
            throw r;
        } catch (final Exception e) {
            TransferLog.logError(TAG, "exception", e);
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    receiveTimeLayout.setVisibility(View.GONE);
                }
            });
        }

        if (result != null) {
            TransferLog.logDebug(TAG, "prepare updateBankNotice");
            updateBankNotice(result);
        }
    }

    /**
     * Asks the server for the fee rules and the paying channel. The fee part applies whenever
     * feeVO is present. The channel part runs only when resultStatus equals 100, and otherwise the
     * shown channel is cleared. A failed call is logged and treated like a missing response, so it
     * also clears the channel.
     */
    @Background
    protected void consultBizChannel() {
        ConsultBizChannelResp resp = null;

        try {
            TransferServiceBiz service = new TransferServiceBiz(mApp);

            String receiver = receiverName;
            TransferService rpcProxy = service.rpcService.getRpcProxy(TransferService.class);
            ConsultBizChannelReq req = new ConsultBizChannelReq();
            req.productName = "TO_CARD";
            req.productSubName = "MAIN_TO_CARD";
            if (StringUtils.isNotEmpty("")) {
                req.receiverUserId = "";
            }
            if (StringUtils.isNotEmpty(receiver)) {
                req.receiverUserName = receiver;
            }
            resp = rpcProxy.consultBizChannel(req);
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }

        if (resp != null && resp.feeVO != null) {
            feeVO = resp.feeVO;
            // With skipClient set, no TransferFee is built, so updateFeeView keeps the row hidden.
            // The first-enter dialog is still shown when it has content.
            if (!feeVO.skipClient) {
                transferFee = TransferFeeVOUtil.fromFeeVO(feeVO);
                updateFeeView();
            }
            showDialog(feeVO.firstEnterDialog);
        }

        if (resp != null && resp.resultStatus == 100) {
            limitShowUrl = resp.limitShowUrl;

            if (resp.resultStatus == 100) {
                bizIdentity = resp.bizProduct;
                tradeFrom = resp.tradeFrom;
                bizLimitDesc = resp.bizLimitDes;
                // extInfos carries comma-separated channel types; for example "A,B" gives [A, B].
                // applyPayChannel checks membership in these lists, so they are set before it runs
                // below.
                if (resp.extInfos != null) {
                    String account = resp.extInfos.get("ACCOUNT");
                    if (account != null) {
                        String[] as = account.split(",");
                        if (as != null) {
                            accountChannels = Arrays.asList(as);
                        }
                    }

                    String bankcard = resp.extInfos.get("BANKCARD");
                    if (bankcard != null) {
                        String[] bs = bankcard.split(",");
                        if (bs != null) {
                            bankChannels = Arrays.asList(bs);
                        }
                    }

                    bizPdCode = resp.extInfos.get("bizPdCode");
                    bizEventCode = resp.extInfos.get("bizEventCode");
                }

                // needBindNewCard passes null, which renders the add-card link. Otherwise the
                // response fields are copied into a PayChannelInfo.
                if (resp.needBindNewCard) {
                    TransferLog.logDebug(TAG, "needBindNewCard");
                    applyPayChannel(null);
                } else {
                    PayChannelInfo info = new PayChannelInfo();
                    info.assignedChannel = resp.assignedChannel;
                    info.availableLimit = resp.availableLimit;
                    info.bankName = resp.bankName;
                    info.cardLast4No = resp.cardLast4No;
                    info.channelType = resp.channelType;
                    info.instId = resp.instId;
                    info.channelName = resp.channelTypeName;
                    info.needBindNewCard = resp.needBindNewCard;
                    info.signId = resp.signId;
                    info.holderName = resp.holderName;
                    info.extInfos = resp.extInfos;
                    applyPayChannel(info);
                }
            }
        } else {
            clearPayChannel();
        }
    }

    /**
     * Sets the bank row text from the bank list and refreshes its notice. loadBankList calls it
     * when the list contains the current bank short name.
     */
    @UiThread
    protected void updateBankName(String bn) {
        TransferLog.logDebug(TAG, "bankNameUpdate");
        bankName = bn;
        bankNameTable.setLeftText(bankName);
        bankNameTable.setRightText("");
        checkNextButtonEnabled();
        queryBankInfo(bankShortName);
    }

    @UiThread
    protected void clearPayChannel() {
        payChannelInfo = null;
        payChannelText.setVisibility(View.GONE);
    }

    /**
     * No usable channel: only the add-new-card link is shown, the limit line is hidden, and
     * payByBankCard stays false.
     */
    @UiThread
    protected void renderAddCard() {
        TransferLog.logDebug(TAG, "renderAddCard");
        payChannelInfo = null;
        payByBankCard = false;
        payChannelText.setVisibility(View.GONE);
        modifyChannelText.setVisibility(View.VISIBLE);
        modifyChannelText.setText(getResources().getString(R.string.i18n_add_new_card));
        modifyChannelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                addNewCard();
            }
        });
        limitMsg.setVisibility(View.GONE);
        checkNextButtonEnabled();
    }

    /**
     * Shows the balance-style channel with a switch link. The limit line appears only when
     * applyPayChannel found a usable limit; otherwise it is emptied and hidden.
     */
    @UiThread
    protected void renderAccountPay() {
        TransferLog.logDebug(TAG, "renderAccountPay");
        payByBankCard = false;
        final PayChannelInfo info = payChannelInfo;
        payChannelText.setVisibility(View.VISIBLE);
        modifyChannelText.setVisibility(View.VISIBLE);
        modifyChannelText.setText(getResources().getString(R.string.i18n_switch));
        modifyChannelText.setOnClickListener(switchChannelListener);
        payChannelText.setOnClickListener(switchChannelListener);
        payChannelText.setText(String.format(getResources().getString(R.string.i18n_use_pay), payChannelInfo.channelName));
        String availableLimitDes;
        String channelName = info.channelName;
        String availableLimitTemp = getString(R.string.i18n_to_card_limit_account);
        if (hasAvailableLimit) {
            String availableLimitformatLimit = CurrencyUtil.formatAmount(availableLimit);
            availableLimitDes = String.format(availableLimitTemp, (new StringBuilder(String.valueOf(availableLimitformatLimit))).toString(), channelName);
            SpannableString spanStr = new SpannableString(availableLimitDes);
            // The span starts at the first occurrence of the formatted limit in the filled
            // template and runs for its length, so only the number is coloured orange.
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tf_color_orange)), availableLimitDes.indexOf(availableLimitformatLimit),
                    availableLimitDes.indexOf(availableLimitformatLimit) + availableLimitformatLimit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            limitMsg.setText(spanStr);
            limitMsg.setVisibility(View.VISIBLE);
        } else {
            limitMsg.setText("");
            limitMsg.setVisibility(View.GONE);
        }
        checkNextButtonEnabled();
    }

    /**
     * Like renderAccountPay but for a bank card: payByBankCard becomes true, the label shows the
     * bank name with the last four digits in brackets, and the limit template takes only the
     * amount.
     */
    @UiThread
    protected void renderBankPay() {
        TransferLog.logDebug(TAG, "renderBankPay");
        payByBankCard = true;
        payChannelText.setVisibility(View.VISIBLE);
        modifyChannelText.setText(getResources().getString(R.string.i18n_switch));
        modifyChannelText.setVisibility(View.VISIBLE);
        payChannelText.setText(String.format(getResources().getString(R.string.i18n_use_pay), payChannelInfo.bankName + "(" + payChannelInfo.cardLast4No + ")"));
        modifyChannelText.setOnClickListener(switchChannelListener);
        payChannelText.setOnClickListener(switchChannelListener);
        String availableLimitTemp = getString(R.string.i18n_to_card_limit_card);
        if (hasAvailableLimit) {
            String availableLimitformatLimit = CurrencyUtil.formatAmount(availableLimit);
            availableLimitTemp = String.format(availableLimitTemp, new StringBuilder(String.valueOf(availableLimitformatLimit)).toString());
            SpannableString bankSpannableStr = new SpannableString(availableLimitTemp);
            bankSpannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orangecolor)), availableLimitTemp.indexOf(availableLimitformatLimit),
                    availableLimitTemp.indexOf(availableLimitformatLimit) + availableLimitformatLimit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            limitMsg.setText(bankSpannableStr);
            limitMsg.setVisibility(View.VISIBLE);
        } else {
            limitMsg.setText("");
            limitMsg.setVisibility(View.GONE);
        }
        checkNextButtonEnabled();
    }

    /**
     * Loads the bank list into a fresh Constant.bankListManager. Its loadState becomes 1 after a
     * failed or rejected call and 2 after success. Each bank becomes a BankSelectItem that keeps
     * its server index. A bank whose short name equals the current bankShortName also updates the
     * bank row, which fills in the name when only the mark was known.
     */
    @Background
    protected void loadBankList() {
        TransferLog.logDebug(TAG, "getBankList");
        Constant.bankListManager = new BankListManager();
        TransferServiceBiz service = new TransferServiceBiz(mApp);
        GetBankListResp bankNameListResp = null;
        try {
            bankNameListResp = service.getBankList();
        } catch (RpcException r) {
            if (Constant.bankListManager != null) {
                Constant.bankListManager.loadState = 1;
            }
            TransferLog.logError(TAG, "exception", r);
            return;
        }

        // A result arriving after the activity is gone is dropped without touching the manager.
        if (!TransferUtil.isActivityAlive(this)) {
            return;
        }

        if (CommonRespHandlerResult.isResultOk(bankNameListResp)) {
            final List<BankVO> bankVoList = bankNameListResp.getBankList();
            List<BankSelectItem> bankSelectItemList = new ArrayList<BankSelectItem>();
            List sortedList = new ArrayList<BankSelectItem>();
            BankSelectItem bankSelectItem;
            for (int i = 0; i < bankVoList.size(); i++) {
                bankSelectItem = new BankSelectItem();
                BankVO bankVO = bankVoList.get(i);
                String shortName = bankVO.getBankShortName();
                String bankNameStr = bankVO.getBankName();
                bankSelectItem.shortName = shortName;
                if (bankShortName != null && shortName.equals(bankShortName)) {
                    updateBankName(bankNameStr);
                }
                bankSelectItem.bankName = bankNameStr;
                bankSelectItem.hotFlag = "" + bankVO.isHotBank();
                bankSelectItem.index = i;
                bankSelectItemList.add(bankSelectItem);
                sortedList.add(bankSelectItem);
            }
            // Only the second list is sorted; the first keeps server order, matching each item's
            // index.
            Collections.sort(sortedList, new BankComparator());

            // 写缓存
            if (Constant.bankListManager != null) {
                Constant.bankListManager.bankItems = bankSelectItemList;
                Constant.bankListManager.sortedBankItems = sortedList;
                Constant.bankListManager.loadState = 2;
            }
            // 写完成
            if (Constant.bankListListener != null) {
                // The listener is notified only after both lists and the state are written.
                Constant.bankListListener.onBankListUpdated();
            }
        } else {
            if (Constant.bankListManager != null) {
                Constant.bankListManager.loadState = 1;
            }
        }
    }

    /**
     * Fills a fresh Constant.accountListManager with saved cards. Cached data is read first and
     * published with loadState 3, then the live call runs. The partner path sends the launch
     * params as ClientCardInfo, matches a card and pre-fills the form; otherwise getCardList2 is
     * used. A good response sets loadState 2 and notifies the listener.
     */
    @Background
    protected void loadCardList() {

        Constant.accountListManager = new AccountListManager();
        GetCardListBiz service = new GetCardListBiz(userId, mApp);

        final GetCardListReq req = new GetCardListReq();
        req.productBizType = "";
        // The cache is parsed as the second type argument of GetCardListBiz's generic superclass,
        // found by reflection. That class must therefore extend a parameterized type with at least
        // two arguments.
        Type type = ((ParameterizedType) service.getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        String cacheData = CachedRpcRequest.readCache(service.cacheKey);
        Object cached;
        if (TextUtils.isEmpty(cacheData)) {
            cached = null;
        } else {
            cached = JSON.parseObject(cacheData, type);
            LoggerFactory.getTraceLogger().error("TransferApp", "read cache id " + service.cacheKey + " data " + cached);
            LogCatLog.d("CachedRpcRequest", String.valueOf(req));
        }
        GetCardListResp getCardListResp = (GetCardListResp) cached;
        if (getCardListResp != null && Constant.accountListManager != null) {
            Constant.accountListManager.loadState = 3;
            Constant.accountListManager.cardList = getCardListResp.cardList;
        }
        try {
            if (fromPartner) {
                ClientCardInfo info = new ClientCardInfo();
                info.actionType = params.getString("actionType");
                info.cardLastNo = params.getString("cardLastNo");
                info.instID = params.getString("instID");
                info.money = params.getString("money");
                info.sign = params.getString("sign");
                info.userName = params.getString("userName");
                info.returnUrl = params.getString("returnUrl");
                info.source = params.getString("source");
                info.timestamp = params.getString("timestamp");

                GetCardListReq cardListReq = new GetCardListReq();
                cardListReq.productBizType = "";
                cardListReq.cardInfo = info;
                // In this path getCardListResp still holds the cached response, so the success
                // block below republishes the cache rather than the partner list.
                GetCardListResp partnerCardListResp = service.invoke(cardListReq);
                matchCard(params.getString("instID"), params.getString("cardLastNo"), partnerCardListResp.cardList);
                fillFromSelectedCard();
            } else {
                getCardListResp = service.getCardList2("");
            }
        } catch (RpcException r) {
            // On a network failure a registered listener is told, a retry alert is shown, and no
            // success notification follows.
            if (Constant.accountListListener != null) {
                Constant.accountListManager.loadState = 1;
                Constant.accountListListener.onAccountListFailed();
            }
            Utilz.showAlertDialog(TransferToCardFormActivity.this, getResources().getString(R.string.i18n_network_exception_rety));
            return;
        }

        if (CommonRespHandlerResult.isResultOk(getCardListResp)) {
            // 写缓存
            if (Constant.accountListManager != null) {
                Constant.accountListManager.loadState = 2;
                Constant.accountListManager.cardList = getCardListResp.cardList;
            }
            // 写完成通知
            if (Constant.accountListListener != null) {
                Constant.accountListListener.onAccountListLoaded();
            }
        }
    }

    /**
     * Picks the first card whose bank short name equals instID and whose last four digits equal
     * cardLastNo. For example, a card ending 7890 at bank X matches instID X with cardLastNo 7890.
     * Cards with empty numbers are skipped, and an empty list leaves matchedCard unchanged.
     */
    private void matchCard(String instID, String cardLastNo, List<CardVO> cardList) {
        if (cardList == null || cardList.size() <= 0) {
            return;
        }

        for (CardVO card : cardList) {
            if (!TextUtils.isEmpty(card.cardNo)) {
                String cardNo = card.cardNo.substring(card.cardNo.length() - 4);
                if (TextUtils.equals(instID, card.bankShortName) && TextUtils.equals(cardLastNo, cardNo)) {
                    matchedCard = card;
                    return;
                }
            }
        }
    }

    private void setNextEnabled(boolean isEnabled) {
        nextButton.setEnabled(isEnabled);
    }

    /**
     * Passing true locks the inputs: the card and name fields lose focusability and focus, and the
     * bank row is disabled with its arrow hidden. Passing false makes them editable again. Callers
     * pass cardNoHidden, so masked cards become read-only.
     */
    private void setInputsEnabled(boolean isEnabled) {
        if (isEnabled) {
            cardNumInput.getEtContent().setFocusable(false);
            cardNumInput.getEtContent().setFocusableInTouchMode(false);
            cardNumInput.getEtContent().clearFocus();
            holderNameInput.getEtContent().setFocusable(false);
            holderNameInput.getEtContent().setFocusableInTouchMode(false);
            holderNameInput.getEtContent().clearFocus();
            bankNameTable.setEnabled(false);
            bankNameTable.getArrowImage().setVisibility(View.GONE);
        } else {
            cardNumInput.getEtContent().setFocusable(true);
            cardNumInput.getEtContent().setFocusableInTouchMode(true);
            holderNameInput.getEtContent().setFocusable(true);
            holderNameInput.getEtContent().setFocusableInTouchMode(true);
            bankNameTable.setEnabled(true);
            bankNameTable.getArrowImage().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty text removes the current notice instead. Errors from the service are logged and
     * ignored.
     */
    private void showAnnouncement(String announcement) {
        try {
            if (advertisementService != null) {
                if (!TextUtils.isEmpty(announcement)) {
                    advertisementService.addAnnouncement(this, announcement);
                } else {
                    removeAnnouncement();
                }
            }
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }
    }

    private void removeAnnouncement() {
        try {
            if (advertisementService != null) {
                advertisementService.removeAnnouncement(this);
            }
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }
    }

    /**
     * Boots the cashier to bind a new card with the credit channel excluded; nothing happens
     * without a userId. The outcome comes back through PhoneCashierImpl's callback.
     */
    private void addNewCard() {
        SpmHelper.logClickD2332();
        try {
            if (userId != null) {
                PhoneCashierOrder order = new PhoneCashierOrder();
                order.setBizType("new_card");
                order.setBizIdentity(bizIdentity);
                order.setUserId(userId);
                order.setForbidChannel("credit");
                phoneCashier.cashierService.boot(order, phoneCashier.callback);
                LogAgentUtil.logClick(null, "transferToCardView", "addCard");
            }

        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }
    }

    /**
     * Boots the cashier's channel switch with an order string of key="value" pairs joined by &.
     * Optional pairs are added only when non-empty, and amount only when above zero. With a card
     * number typed, the receiving card is sent as a one-element JSON array in black_channel_list.
     * Without a userId nothing happens.
     */
    private void selectPayChannel() {
        SpmHelper.logClickD2331();

        try {
            if (userId != null) {
                String blackChannelList = "";
                if (!TextUtils.isEmpty(cardNumInput.getInputedText().replaceAll(" ", ""))) {
                    BlackChannel[] blackChannel = new BlackChannel[1];
                    blackChannel[0] = new BlackChannel();
                    blackChannel[0].instId = bankShortName;
                    blackChannel[0].cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
                    blackChannel[0].userName = holderNameInput.getInputedText();
                    blackChannelList = JSON.toJSONString(blackChannel);
                }
                // An empty amount counts as 0. Text such as 12.50 parses to 12.5 and is sent as
                // amount="12.5". Text that will not parse throws, the catch below logs it, and the
                // cashier is not booted.
                double amount = StringUtils.isEmpty(amountInput.getEtContent().getText().toString()) ? 0 : Double.parseDouble(amountInput
                        .getEtContent().getText().toString());
                String userName = !TextUtils.isEmpty(receiverName) ? receiverName : holderNameInput.getInputedText();
                String assignedChannel = payChannelInfo != null ? payChannelInfo.assignedChannel : "";

                StringBuilder builder = new StringBuilder();
                builder.append("app_name=\"alipay\"");
                builder.append("&biz_type=\"switch_channel\"");
                if (!TextUtils.isEmpty(externToken)) {
                    builder.append("&extern_token=\"" + externToken + "\"");
                }
                if (!TextUtils.isEmpty(bizIdentity)) {
                    builder.append("&biz_identity=\"" + bizIdentity + "\"");
                }
                if (!TextUtils.isEmpty(tradeFrom)) {
                    builder.append("&trade_from=\"" + tradeFrom + "\"");
                }
                if (!TextUtils.isEmpty(userId)) {
                    builder.append("&user_id=\"" + userId + "\"");
                }
                if (!TextUtils.isEmpty(assignedChannel)) {
                    builder.append("&assigned_channel=\"" + assignedChannel + "\"");
                }
                if (!TextUtils.isEmpty(blackChannelList)) {
                    builder.append("&black_channel_list=\"" + blackChannelList + "\"");
                }
                if (!TextUtils.isEmpty("")) {
                    builder.append("&ext_infos=\"bizPdCode=" + bizPdCode + "&bizEventCode=" + bizEventCode + "&receiverUserId=\"");
                }
                // ext_infos carries the fee codes from consultBizChannel and the receiver name,
                // all inside one quoted value.
                if (!TextUtils.isEmpty(userName)) {
                    builder.append("&ext_infos=\"bizPdCode=" + bizPdCode + "&bizEventCode=" + bizEventCode + "&receiverUserName=" + userName
                            + "\"");
                }
                if (amount > 0) {
                    builder.append("&amount=\"" + amount + "\"");
                }
                builder.append("&forbid_channel=\"credit\"");
                phoneCashier.cashierService.boot(builder.toString(), phoneCashier.callback);
                LogAgentUtil.logClick("selectPayMethodView", "transferToCardView", "selectPayMethod");
            }
        } catch (Exception e) {
            TransferLog.logError(TAG, e);
        }
    }

    /**
     * Submits the form in stages: amount check, the optional forced speed notice, card and name
     * validation, then a card-bin check or receiver validation. Each stage that stops re-enables
     * next so the user can retry. When cardChecked is false it is set true before the bin check,
     * so the bin result's own setNextButton call goes on to validation.
     */
    private void setNextButton() {
        MainLinkRecorderHelper.startCardCheckInput();
        // A rejected amount ends the attempt with next enabled again.
        if (!checkTransferAmount()) {
            nextButton.setEnabled(true);
            return;
        }

        TransferLog.logDebug(TAG, "setNextButton mHasForceTotice:" + forceNoticeShown);
        // The forced speed notice shows at most once per bank query, because updateBankNotice
        // resets forceNoticeShown. The positive button sets the flag and re-enters this method so
        // it runs past this block. The negative button sets the flag and re-enables next, so the
        // user has to press next again.
        if (!TextUtils.isEmpty(speedForceNotice) && !forceNoticeShown && receiveTimeOpt != null
                && !TextUtils.isEmpty(receiveTimeOpt.transferSpeedDes) && TransferUtil.isActivityAlive(this)) {
            final APNoticePopDialog popDialog = new APNoticePopDialog(TransferToCardFormActivity.this, receiveTimeOpt.transferSpeedDes, speedForceNotice, getResources()
                    .getString(R.string.i18n_go_on), getResources().getString(R.string.i18n_cancel));
            popDialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    forceNoticeShown = true;
                    setNextButton();
                }
            });
            popDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
                @Override
                public void onClick() {
                    forceNoticeShown = true;
                    setNextEnabled(true);
                }
            });
            popDialog.show();
            // 修改标题颜色
            popDialog.getTitle().setTextColor(Color.parseColor("#ff6600"));
            return;
        }

        // The last line of this method re-enables the button as soon as the checks here finish,
        // even while a background check or validation is still running.
        nextButton.setEnabled(false);

        final String cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
        final String holdername = holderNameInput.getInputedText();
        final String bname = bankNameTable.getLeftText();
        boolean isInputValid = true;
        boolean isCardValid = true;
        if (Utilz.isEmpty(cardNo)) {

            Utilz.showAlertDialog(TransferToCardFormActivity.this, getString(R.string.i18n_bankaccount_invalid));
            isCardValid = false;
        } else if (payByBankCard) {
            String last4No = cardNo;
            if (cardNo.length() >= 4) {
                last4No = cardNo.substring(cardNo.length() - 4, cardNo.length());
            }

            if (payChannelInfo != null && last4No.equals(payChannelInfo.cardLast4No) && holdername.equals(payChannelInfo.holderName)
                    && bname.equals(payChannelInfo.bankName)) {
                Utilz.showAlertDialog(TransferToCardFormActivity.this, getString(R.string.i18n_to_card_same_error_msg));
                isCardValid = false;
            }
        }

        if (isCardValid) {
            String holderName = holderNameInput.getInputedText().trim();

            // The trimmed name must be 2 to 32 characters. A valid one is stored as receiverName
            // for the RPCs and the confirm screen.
            if (Utilz.isEmpty(holderName) || holderName.length() < 2 || holderName.length() > 32) {
                Utilz.showAlertDialog(TransferToCardFormActivity.this, getString(R.string.i18n_name_invalid));
                isCardValid = false;
            } else {
                receiverName = holderName;
            }

            if (isCardValid) {
                isInputValid = true;
            } else {
                isInputValid = false;
            }
        } else {
            isInputValid = false;
        }

        if (isInputValid) {
            // 隐藏软件盘
            final View view = this.getCurrentFocus();
            if (view != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            TransferLog.logWarn(TAG, "mCheckCardSuccess:" + cardChecked);
            // A checked card goes straight to validation. Otherwise an unmasked number of at least
            // 11 digits gets a bin check, whose result calls back into setNextButton; shorter or
            // masked numbers are validated directly.
            if (cardChecked) {
                validateReceiverCard();
            } else {
                cardChecked = true;
                String numberCardNo = cardNumInput.getInputedText().toString().replaceAll(" ", "").toString();
                if (numberCardNo.length() >= 11 && !cardNoHidden) {
                    checkBankByNo(numberCardNo);
                } else {
                    validateReceiverCard();
                }
            }

            // Clearing the flag lets a later bin result continue into setNextButton instead of
            // stopping at the bank row.
            if (skipCardCheck) {
                skipCardCheck = false;
            }
        }
        nextButton.setEnabled(true);
    }

    /**
     * Validates the amount text. Zero-like input such as empty, 0, 0.0 or .00 gives the
     * minimum-limit error. Anything not shaped like 12, 12.3, 12.34, 0.05 or 0.5 gives the format
     * error, for example 012 or 1.234. Then, with a known limit and checking enabled in config,
     * the amount is compared as BigDecimal: 600 against a limit of 500 fails and offers a channel
     * switch. A BigDecimal error lets the amount pass.
     */
    private boolean checkTransferAmount() {
        String amountStr = amountInput.getEtContent().getText().toString();
        String errorMsg = "";

        if (amountStr.matches("0*\\.?0{0,2}")) {
            errorMsg = getString(R.string.i18n_to_account_minlimit);
        } else if (!amountStr.matches("^([1-9][0-9]*(\\.[0-9]{1,2})?)|([0](\\.[0-9][1-9]))|([0](\\.[1-9][0-9]?))$")) {
            errorMsg = getString(R.string.i18n_AmountFormatError);
        }

        if (errorMsg.trim().length() > 0) {
            Utilz.showAlertDialog(TransferToCardFormActivity.this, errorMsg);
            return false;
        }

        try {
            Double.parseDouble(amountStr);
        } catch (Exception ex) {
            Utilz.showAlertDialog(TransferToCardFormActivity.this, getString(R.string.i18n_AmountFormatError));
            return false;
        }

        boolean check = true;
        // Without a known limit, or with the config check off, the amount is accepted here.
        if (!hasAvailableLimit || !ConfigManager.isCheckEnabled()) {
            return true;
        }

        try {
            BigDecimal bdAmount = new BigDecimal(amountStr);
            BigDecimal bdLimit = new BigDecimal(availableLimit);
            check = bdAmount.compareTo(bdLimit) <= 0;
        } catch (Exception ex) {
            TransferLog.logError(TAG, "BigDecimal op @ checkTransferAmount: " + ex);
            check = true;
        }

        if (!check) {
            SpmHelper.logExposureC8659();

            String hint;
            Object[] args;
            // Card payment fills only the limit, while account payment also names the channel.
            if (payByBankCard) {
                hint = getString(R.string.i18n_max_cardpay_transfer);
                args = new Object[1];
                args[0] = availableLimit;
            } else {
                hint = getString(R.string.i18n_max_accountpay_transfer);
                args = new Object[2];
                args[0] = availableLimit;
                args[1] = payChannelInfo != null ? payChannelInfo.channelName : "";
            }
            // The switch button opens the channel picker, and cancel has no listener.
            alert("", String.format(hint, args), getString(R.string.i18n_switch_pay_method),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            SpmHelper.logClickD15396();
                            selectPayChannel();
                        }
                    }, getString(R.string.i18n_cancel), null);
        }
        return check;
    }

    /**
     * Enables next only when all of these hold: a card number, a real bank name (not the
     * placeholder label), a holder name, a valid amount and an available bank. If the arrival row
     * is visible, its text must also be non-empty. It returns the state it set. For example, a
     * fully filled form still keeps next disabled while bankAvailable is false before the bank
     * query returns.
     */
    private boolean checkNextButtonEnabled() {
        TransferLog.logDebug(TAG, "checkNextButtonEnabled,mBankAvailable " + bankAvailable);

        boolean isEnabled = true;

        if (Utilz.isEmpty(cardNumInput.getInputedText()) || Utilz.isEmpty(bankNameTable.getLeftText())
                || getResources().getString(R.string.i18n_tocard_bankname).equals(bankNameTable.getLeftText()) || Utilz.isEmpty(holderNameInput.getInputedText())
                || Utilz.isEmpty(amountInput.getInputedText()) || !bankAvailable || !CurrencyUtil.isValidAmount(amountInput.getInputedText())) {
            isEnabled = false;
        } else {
            boolean checkReceiveTimeTable = true;

            if (receiveTimeLayout.getVisibility() == View.GONE) {
                checkReceiveTimeTable = true;
            } else {
                TransferLog.logDebug(TAG, "checkReceiveTimeTable:" + !TextUtils.isEmpty(receiveTimeRightText.getText().toString()));
                checkReceiveTimeTable = !TextUtils.isEmpty(receiveTimeRightText.getText().toString());
            }

            isEnabled = checkReceiveTimeTable;
        }

        setNextEnabled(isEnabled);

        return isEnabled;
    }

    /**
     * Shows the rate as a percentage when no usable amount is typed; a feeRate of 0.25 becomes
     * "25.0%" through String.valueOf.
     */
    @UiThread
    protected void showFeeRate() {
        if (transferFee.feeRate > 0) {
            String feeMessage = String.format(getResources().getString(R.string.i18n_tocard_transfer_fee_rate), String.valueOf(transferFee.feeRate * 100) + "%");
            feeTable.setLeftText(feeMessage);
            feeTable.getLeftTextView().setTextColor(TransferUtil.getBundleResources().getColor(R.color.text_light_gray));
            feeTable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the fee row, hiding it when there is no fee rule or the rate is not positive. A
     * positive free amount is shown instead of a fee, unless config turns it off. Otherwise an
     * invalid amount shows the rate, and a valid one shows the fee that TransferFeeUtil computes
     * from the amount, rate and minimum fee.
     */
    @SuppressWarnings("deprecation")
    @UiThread
    protected void updateFeeView() {

        if (feeVO == null || feeVO.skipClient || transferFee == null || transferFee.feeRate <= 0) {
            feeTable.setVisibility(View.GONE);
            return;
        }

        if (transferFee.availableAmount.getCent() > 0) {
            // A config value of off, in any case, hides the row.
            String availableAmountTip = ConfigManager.getValue("TRANSFER_AVAILABLE_AMOUNT_SHOW");
            if ("off".equalsIgnoreCase(availableAmountTip)) {
                feeTable.setVisibility(View.GONE);
            } else {
                String feeMessage = ConfigManager.getValue("TRANSFER_AVAILABLE_AMOUNT_TIP");
                if (TextUtils.isEmpty(feeMessage)) {
                    feeMessage = getString(R.string.transfer_to_card_available_free_amount);
                }
                // The free amount is appended after a space and the currency symbol.
                feeMessage += " " + Constant.currencySymbol + transferFee.availableAmount;
                feeTable.setLeftText(feeMessage);
                feeTable.setLeftTextColor(Color.parseColor("#999999"));
                feeTable.setVisibility(View.VISIBLE);
            }
            return;
        }

        boolean amountValid = !Utilz.isEmpty(amountInput.getInputedText()) && CurrencyUtil.isValidAmount(amountInput.getInputedText());

        if (!amountValid) {
            showFeeRate();
            return;
        }

        Money moneyRoundUp = new Money(amountInput.getEtContent().getText().toString());
        String fee = TransferFeeUtil.calculateFee(moneyRoundUp, transferFee.feeRate, transferFee.minFee).toString();
        String feeMessage = String.format(getResources().getString(R.string.i18n_tocard_transfer_fee), fee);
        feeTable.setLeftText(feeMessage);
        feeTable.getLeftTextView().setTextColor(Color.BLACK);
        feeTable.setVisibility(View.VISIBLE);
    }

    /**
     * Variant of validateReceiverCard that sends canContinue as true and does not store the
     * response in validateResp. Like it, it passes the result to handleValidateResult from the
     * finally block, with null after any failure.
     */
    @Background
    protected void validateReceiverCardContinuable() {
        ValidateReceiveCardResp respVO = null;

        try {
            showProgressDialog("", false, null);
            RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
            TransferService rpcCheckReceiverCardWithContinuable = rpcService.getRpcProxy(TransferService.class);
            rpcService.getRpcInvokeContext(rpcCheckReceiverCardWithContinuable).setTimeout(5000L);
            ValidateReceiveCardReq validateReceiveCardReq = new ValidateReceiveCardReq();
            validateReceiveCardReq.cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
            validateReceiveCardReq.cardIndex = cardIndex;
            validateReceiveCardReq.bankShortName = bankShortName;
            validateReceiveCardReq.cardChannel = cardChannel;
            validateReceiveCardReq.receiverName = receiverName;
            validateReceiveCardReq.cardNoHidden = cardNoHidden;
            validateReceiveCardReq.canContinue = true;
            if (payChannelInfo != null) {
                validateReceiveCardReq.payChannelType = payChannelInfo.assignedChannel;
            }

            validateReceiveCardReq.transferAmount = CurrencyUtil.formatAmount(amountInput.getEtContent().getText().toString());

            if (transferFee != null && transferFee.feeAmount != null) {
                validateReceiveCardReq.chargeFee = transferFee.feeAmount.toString();
            }

            respVO = rpcCheckReceiverCardWithContinuable.validateReceiveCard(validateReceiveCardReq);
        } catch (Exception ex) {
            TransferLog.logError(TAG, "valideReceiverCard error " + ex);
        } finally {
            dismissProgressDialog();
            handleValidateResult(respVO);
        }
    }

    /**
     * Validates the receiving card and amount with a 5-second RPC timeout, showing a progress
     * dialog meanwhile. The response, or null after any exception, is stored in validateResp and
     * passed to handleValidateResult, so a failed call still moves on to confirmation.
     */
    @Background
    protected void validateReceiverCard() {
        ValidateReceiveCardResp respVO = null;
        try {
            showProgressDialog("", false, null);
            RpcService rpcService = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
            TransferService rpcCheckReceiverCard = rpcService.getRpcProxy(TransferService.class);
            rpcService.getRpcInvokeContext(rpcCheckReceiverCard).setTimeout(5000L);
            ValidateReceiveCardReq validateReceiveCardReq = new ValidateReceiveCardReq();
            validateReceiveCardReq.cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
            validateReceiveCardReq.cardIndex = cardIndex;
            validateReceiveCardReq.bankShortName = bankShortName;
            validateReceiveCardReq.cardChannel = cardChannel;
            validateReceiveCardReq.receiverName = receiverName;
            validateReceiveCardReq.cardNoHidden = cardNoHidden;

            if (payChannelInfo != null) {
                validateReceiveCardReq.payChannelType = payChannelInfo.assignedChannel;
            }

            validateReceiveCardReq.transferAmount = CurrencyUtil.formatAmount(amountInput.getEtContent().getText().toString());

            if (transferFee != null && transferFee.feeAmount != null) {
                validateReceiveCardReq.chargeFee = transferFee.feeAmount.toString();
            }

            respVO = rpcCheckReceiverCard.validateReceiveCard(validateReceiveCardReq);
        } catch (Exception ex) {
            TransferLog.logError(TAG, "valideReceiverCard error " + ex);
        } finally {
            dismissProgressDialog();
            validateResp = respVO;
            handleValidateResult(respVO);
        }
    }

    /**
     * Runs on the caller's background thread, so dialogs are posted with runOnUiThread and only
     * while the activity is alive. A null or successful response goes to goToConfirm. resultStatus
     * 100 shows showMessage, with continue and cancel when canContinue is set and otherwise one
     * button that re-enables next. Any other failure shows the server's errorDialog, whose buttons
     * get actions from setDialogAction; without one nothing is shown.
     */
    private void handleValidateResult(ValidateReceiveCardResp validateReceiveCardResp) {
        if (validateReceiveCardResp == null || validateReceiveCardResp.success) {
            goToConfirm();
        } else if (validateReceiveCardResp.resultStatus == 100) {// 姓名证件号不一致
            final String showMsg = validateReceiveCardResp.showMessage;
            if (validateReceiveCardResp.canContinue) {
                LogAgentUtil.logOpenPage("infoInconsistentPrompt", null, null, null);
                if (TransferUtil.isActivityAlive(TransferToCardFormActivity.this)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            alert("", showMsg, getString(R.string.i18n_go_on), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    goToConfirm();
                                }
                            }, getString(R.string.i18n_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    nextButton.setEnabled(true);
                                }
                            });
                        }
                    });
                }
            } else if (TransferUtil.isActivityAlive(TransferToCardFormActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alert("", showMsg, getString(R.string.i18n_go_on), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                nextButton.setEnabled(true);
                            }
                        }, null, null);
                    }
                });
            }
        } else {
            // 转入方账户弹层提示;
            TransferCleanHelper.logDiagnoseEvent("validateReceiverCard_YuE'Bao");
            final ErrorDialog errorDialog = validateReceiveCardResp.errorDialog;
            if (errorDialog != null && TransferUtil.isActivityAlive(TransferToCardFormActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        APNoticePopDialog dialog = new APNoticePopDialog(TransferToCardFormActivity.this, errorDialog.title, errorDialog.content,
                                errorDialog.btnRightText, errorDialog.btnLeftText);
                        setDialogAction(errorDialog.btnLeftAction, errorDialog.btnLeftUrl, true, dialog);
                        setDialogAction(errorDialog.btnRightAction, errorDialog.btnRightUrl, false, dialog);
                        dialog.show();
                    }
                });
            }

        }
    }

    /**
     * Opens the confirm screen, showing the fee dialog first when needed. On the first call of a
     * press the fee rules are applied to the amount. The fee-plus-free-amount and point modes show
     * showFeeDialog and return, and its confirm calls back here with feeNoticeShown already true.
     * Other modes go straight on, and an empty amount stops silently.
     */
    @UiThread
    protected void goToConfirm() {
        MainLinkRecorderHelper.endCardCheckInput();

        TransferLog.logDebug(TAG, "setNextButton hasNoticeTransferFee:" + feeNoticeShown);
        String moneyStr = amountInput.getEtContent().getText().toString();
        if (TextUtils.isEmpty(moneyStr)) {
            return;
        }
        if (!feeNoticeShown) {// 如果有手续费规则，并没有提示过，则先提示再做处理费规则
            feeNoticeShown = true;
            if (feeVO != null && !feeVO.skipClient && transferFee != null) {
                transferFee.reset();
                TransferFeeUtil.applyFeeRules(moneyStr, transferFee);
                boolean showDialog = true;
                if (transferFee != null && transferFee.feeMode != null) {
                    if (transferFee.feeMode.equals("FEE_AND_AVAILABLE_AMOUNT")) {
                        showFeeDialog(transferFee.availableAmount.toString(), transferFee.feeAmount.toString(), null, false);
                    } else if (transferFee.feeMode.equals("POINT_AND_FEE") || transferFee.feeMode.equals("POINT_ONLY")) {
                        String pointDes = String.format(getResources().getString(R.string.i18n_tocard_fee_point_notice),
                                Long.valueOf(transferFee.usedPoints), transferFee.pointDeductAmount);
                        showFeeDialog(null, transferFee.originalFee.toString(), pointDes, true);
                    } else {
                        showDialog = false;
                    }
                } else {
                    showDialog = false;
                }

                if (showDialog) {
                    return;
                }
            }
        }

        LogAgentUtil.logClick("transferToCardConfirmView", "transferToCardView", "nextButton");
        String cardNo = cardNumInput.getInputedText().replaceAll(" ", "");
        String transferAmount = CurrencyUtil.formatAmount(moneyStr);
        final Intent intent = new Intent(this, TFToCardConfirmActivity_.class);

        // A partner launch may carry a base64 returnUrl; it is decoded here, and a malformed value
        // is logged and dropped.
        if (fromPartner && params.getString("returnUrl") != null) {
            try {
                String returnUrl = new String(Base64.decode(params.getString("returnUrl"), Base64.DEFAULT));
                intent.putExtra("returnUrl", returnUrl);
            } catch (IllegalArgumentException e) {
                LogCatUtil.error(TAG, "base64 decode error.");
            }
        }

        // append background history hash index
        if (params != null && params.containsKey("historyIndex")) {
            intent.putExtra("historyIndex", params.getString("historyIndex"));
        }

        intent.putExtra("bankMark", bankShortName);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("cardIndex", cardIndex);
        intent.putExtra("cardChannel", cardChannel);
        intent.putExtra("cardNoHidden", cardNoHidden);
        intent.putExtra("orderSource", orderSource);
        intent.putExtra("transferAmount", transferAmount);
        intent.putExtra("bankName", bankName);
        intent.putExtra("userId", userId);

        if (feeVO != null && !feeVO.skipClient && transferFee != null) {
            // If point deduction was left off, a point mode is reduced to a plain fee. The
            // original fee is restored and the point fields cleared, so the confirm screen
            // receives a FEE_ONLY TransferFee.
            if (!pointsSwitchOn && transferFee.feeMode != null
                    && (transferFee.feeMode.equals("POINT_AND_FEE") || transferFee.feeMode.equals("POINT_ONLY"))) {
                transferFee.feeMode = "FEE_ONLY";
                transferFee.feeAmount = transferFee.originalFee;
                transferFee.pointDeductAmount = null;
                transferFee.usedPoints = 0L;
            }
            Bundle bundle = new Bundle(TransferFee.class.getClassLoader());
            // The fee goes out under this key, and the confirm screen's answer comes back under
            // toCardFeeVOkey.
            bundle.putSerializable("toCardTransferFeeVOkey", transferFee);
            intent.putExtras(bundle);
        }

        if (payChannelInfo != null) {
            intent.putExtra("assignedChannel", payChannelInfo.assignedChannel);
            intent.putExtra("payCardIndex", payChannelInfo.signId);
        }

        if (publicId != null) {
            intent.putExtra("publicId", publicId);
        }

        if (sourceId != null) {
            intent.putExtra("sourceId", sourceId);
        }

        if (transferJsonProp != null) {
            intent.putExtra("transferJsonProp", transferJsonProp);
        }

        if (receiveTimeOpt != null) {
            intent.putExtra("mreceiveTimeDes", receiveTimeOpt.transferSpeedDes);
            intent.putExtra("defaultTransferSpeed", receiveTimeOpt.transferSpeed);
        }
        if (validateResp != null) {
            intent.putExtra("leadingInfo", validateResp.leadingInfo);
        }
        // Request code 11 returns the confirm screen's result through onActivityResult.
        mApp.getMicroApplicationContext().startActivityForResult(mApp, intent, 11);
    }

    /**
     * Only RESULT_OK with data is handled. Code 0 is a saved card, 2 a bank choice, 7 an arrival
     * time, and 11 the return from confirmation.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_OK && data != null) {

            switch (requestCode) {
            case 0: // 从联系人模块带回值
                try {
                    if (!cardNoHidden) {
                        holderNameInput.getEtContent().setFocusable(true);
                        holderNameInput.getEtContent().setFocusableInTouchMode(true);
                        holderNameInput.getEtContent().requestFocus();
                    }

                    // A card from the saved-card list counts as checked, so setNextButton skips
                    // the bin check for it.
                    cardChecked = true;
                    String cardNo = "";
                    String holderName = "";
                    try {
                        cardNo = data.getExtras().getString("cardNo");
                        holderName = data.getExtras().getString("receiverName");
                        cardIndex = data.getExtras().getString("cardIndex");
                        bankShortName = data.getExtras().getString("bankMark");
                        bankName = data.getExtras().getString("bankName");
                        cardNoHidden = data.getExtras().getBoolean("cardNoHidden");
                        cardChannel = data.getExtras().getString("cardChannel");
                    } catch (Exception e) {
                        TransferLog.logError(TAG, e);
                    }

                    holderNameInput.setText(holderName);
                    // Masked numbers drop the split formatter so their stars show unchanged, and
                    // clear numbers get it back.
                    if (cardNo != null && cardNo.contains("*")) {
                        cardNumInput.setTextFormatter(null);
                    } else {
                        cardNumInput.setTextFormatter(new APSplitTextFormatter("4,9,14,19,24,29,34"));
                    }

                    cardNumInput.setText(cardNo);
                    loadBankIcon(bankShortName, bankNameTable.getLeftImageView());
                    queryBankInfo(bankShortName);

                    bankNameTable.setLeftText(bankName);

                    bankNameTable.setRightText("");
                    showSoftInput4(amountInput.getEtContent());
                    setInputsEnabled(cardNoHidden);
                    checkNextButtonEnabled();
                } catch (Exception e) {
                    TransferLog.logError(TAG, e);
                }
                break;
            case 2: // 从银行卡列表选择模块带回值
                try {
                    TransferLog.logDebug(TAG, "updateBankDisplay");
                    try {
                        bankName = data.getExtras().getString("bankName");
                        bankShortName = data.getExtras().getString("bankMark");
                    } catch (Exception e) {
                        TransferLog.logError(TAG, e);
                    }
                    // A null mark hides the icon; queryBankInfo is still called with it.
                    if (bankShortName != null) {
                        loadBankIcon(bankShortName, bankNameTable.getLeftImageView());
                    } else {
                        bankNameTable.setLeftImageVisibility(View.GONE);
                    }
                    bankNameTable.setLeftText(bankName);
                    bankNameTable.setRightText("");
                    checkNextButtonEnabled();
                    queryBankInfo(bankShortName);

                } catch (Exception e) {
                    TransferLog.logError(TAG, e);
                }
                break;
            case 7:
                try {
                    if (data != null && data.getExtras() != null) {
                        if (data.getExtras().getSerializable("toCardTime") != null) {
                            receiveTimeOpt = (ReceiveTimeOpt) data.getExtras().getSerializable("toCardTime");
                            receiveTimeRightText.setText(receiveTimeOpt.transferSpeedDes);
                        }
                    }
                } catch (Exception e) {
                    TransferLog.logError(TAG, e);
                }
                break;
            case 11:
                try {
                    // Back from confirmation, a returned FeeVO refreshes the fee row and rebuilds
                    // transferFee, and no FeeVO finishes this form.
                    if (data != null && data.getExtras() != null && data.getExtras().getSerializable("toCardFeeVOkey") != null) {
                        feeVO = (FeeVO) data.getExtras().getSerializable("toCardFeeVOkey");
                    } else {
                        feeVO = null;
                    }
                    if (feeVO != null) {
                        updateFeeView();
                        if (!feeVO.skipClient) {
                            transferFee = TransferFeeVOUtil.fromFeeVO(feeVO);
                            transferFee.reset();
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    TransferLog.logError(TAG, e);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Builds the fee popup: the amount, the free amount and current fee when given, and the points
     * switch when a points text is given. Toggling the switch swaps the shown fee between
     * feeAmount and originalFee and records pointsSwitchOn for goToConfirm. The bottom tip is the
     * exchange rule for point modes and the charge memo otherwise. Confirm re-enters goToConfirm,
     * and dismissal reruns checkNextButtonEnabled so next is usable again.
     */
    private void showFeeDialog(final String available, final String totalFee, final String points, final boolean pointsSysFee) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmHelper.logClickD2334();
                goToConfirm();
            }
        };

        final PopupFloatViewBuilder builder = PopupFloatViewBuilder.newBuilder(this);
        builder.setTitle(getResources().getString(R.string.i18n_tocard_fee_notice));
        builder.setHelpUrl(feeVO.noticeUrl);

        String amountWithUnit = new Money(amountInput.getEtContent().getText().toString()).toString();
        builder.setWithdrawAmount(getResources().getString(R.string.i18n_to_account_text), getResources().getString(R.string.i18n_yuan_with_param, amountWithUnit),
                false);

        if (StringUtils.isNotEmpty(available)) {
            builder.setFreeAmount(getResources().getString(R.string.i18n_tocard_available_amount), getResources().getString(R.string.i18n_yuan_with_param, available));
        }

        if (StringUtils.isNotEmpty(totalFee)) {
            builder.setFeeAmount(getResources().getString(R.string.i18n_tocard_transfer_current_fee), getResources().getString(R.string.i18n_yuan_with_param, totalFee));
        }

        if (StringUtils.isNotEmpty(points)) {
            builder.setPointsInfo(points, new PopupFloatView.PointsExchangeSwitchListener() {
                @Override
                public void onSwitchListener(boolean isPointsSwitchOn, View v) {
                    if (isPointsSwitchOn) {
                        SpmHelper.logClickD2335();

                        builder.setFeeAmountValue(getResources().getString(R.string.i18n_yuan_with_param, transferFee.feeAmount.toString()), false);
                        pointsSwitchOn = true;
                    } else {
                        builder.setFeeAmountValue(getResources().getString(R.string.i18n_yuan_with_param, transferFee.originalFee.toString()), false);
                        pointsSwitchOn = false;
                    }
                }
            });
        }
        if (pointsSysFee) {
            builder.setBottomTip(feeVO.exchangeRule);
        } else {
            builder.setBottomTip(feeVO.chargeMemo);
        }
        builder.setConfirmBtn(getResources().getString(R.string.i18n_goon_transfer), listener);

        builder.setDelayDoConfirmAction(true);
        builder.show();
        builder.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                checkNextButtonEnabled();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmHelper.logPageEndSimple("a110.b560", this);
    }

    /**
     * Starts the card-input main-link record before the base onCreate, then reads the user id,
     * extern token and launch params that initViews uses. One fixed order-source value marks a
     * partner launch; other launches take orderSource from the params instead. A source id
     * containing publicplatform records publicId and sourceId, which goToConfirm forwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainLinkRecorderHelper.startCardInputForm();
        super.onCreate(savedInstanceState);
        LogAgentUtil.logOpenPage("transferToCardView", null, null, null);
        instance = this;

        this.phoneCashier = new PhoneCashierImpl(this);

        UserInfo userInfo = null;
        try {
            userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        } catch (Exception e) {
            TransferLog.logError(TAG, "exception", e);
        }

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            userId = userInfo.getUserId();
        }

        // The extern token is taken only when a session id exists; otherwise it stays empty and
        // selectPayChannel leaves out extern_token.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getSessionId())) {
            externToken = userInfo.getExtern_token();
        }

        try {
            Intent intent = getIntent();
            if (intent != null) {
                params = getIntent().getExtras().getBundle("params");
                TransferLog.logDebug(TAG, "params:" + params);
            }
            if (params != null) {
                transferJsonProp = intent.getStringExtra("transferJsonProp");
                String fromFlag = params.getString("card_from_home");
                cardFromHome = "true".equals(fromFlag);
                orderSource = params.getString("source");
                if ("huawei".equals(orderSource)) {
                    fromPartner = true;
                } else {
                    fromPartner = false;
                    orderSource = params.getString("orderSource");
                }
            }

            if (mApp.getSourceId() != null && mApp.getSourceId().toLowerCase().contains("publicplatform")) {
                if (params != null) {
                    publicId = params.getString("publicId");
                }
                sourceId = mApp.getSourceId();
                LogAgentUtil.logOpenPage("transferToCardView", "publicContactView", "menu", publicId);
            }

        } catch (Exception e) {
            TransferLog.logError(TAG, "exception", e);
        }

        advertisementService = (AdvertisementService) TransferUtil.getExtService(AdvertisementService.class.getName());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogAgentUtil.logClick(null, "transferToCardView", "backIcon");
    }

    /**
     * Removes the notice before the base teardown and then clears the static handle.
     */
    @Override
    protected void onDestroy() {
        removeAnnouncement();
        super.onDestroy();
        instance = null;
    }

    /**
     * Re-shows the last notice text, or removes it when empty, and rechecks next.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TransferLog.logDebug(TAG, "onResume");
        showAnnouncement(announcementText);
        checkNextButtonEnabled();

        SpmHelper.logPageStart("a110.b560", this);
    }

    /**
     * Reads the cashier result JSON into a PayChannelInfo and applies it. Card details arrive as a
     * nested JSON string under cardInfo, whose cardNo fills cardLast4No. A null, empty or
     * unparsable result leaves the current channel unchanged.
     */
    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        if (result == null) {
            return;
        }

        String resultJsonStr = result.getResult();
        if (TextUtils.isEmpty(resultJsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(resultJsonStr);

            if (jsonObject != null) {
                PayChannelInfo info = new PayChannelInfo();
                info.channelType = jsonObject.getString("channelType");
                info.channelName = jsonObject.getString("channelName");
                info.assignedChannel = jsonObject.getString("assignedChannel");
                info.availableLimit = jsonObject.getString("availableAmount");

                String cardJson = jsonObject.getString("cardInfo");
                if (!TextUtils.isEmpty(cardJson)) {
                    JSONObject infoJsonObject = JSON.parseObject(cardJson);
                    if (infoJsonObject != null) {
                        info.bankName = infoJsonObject.getString("bankName");
                        info.cardLast4No = infoJsonObject.getString("cardNo");
                        info.instId = infoJsonObject.getString("instId");
                        info.signId = infoJsonObject.getString("signId");
                        info.holderName = infoJsonObject.getString("userName");
                    }
                }
                applyPayChannel(info);
            }
        } catch (Exception ex) {
            TransferLog.logError(TAG, ex);
        }
    }

    /**
     * Stores the channel and derives the limit: a null channel, or a null, unparsable or negative
     * availableLimit such as "-1" or "abc", leaves hasAvailableLimit false, while "500.00" gives a
     * limit of 500.00. The channel type then picks the rendering: the account list first, then the
     * bank list, and otherwise the add-card link, which a null channel also gets.
     */
    private void applyPayChannel(PayChannelInfo pInfo) {
        payChannelInfo = pInfo;
        PayChannelInfo info = payChannelInfo;
        if (info == null) {
            hasAvailableLimit = false;
            availableLimit = null;
        } else {
            // The value stays -2 when parsing fails, so bad or null input is treated like a
            // negative limit.
            double dValue = -2;
            try {
                dValue = Double.parseDouble(info.availableLimit);
            } catch (Exception e) {
                // pass
            }
            if (dValue < 0) {
                hasAvailableLimit = false;
                availableLimit = null;
            } else {
                hasAvailableLimit = true;
                availableLimit = info.availableLimit;
            }
        }
        if (pInfo == null) {
            renderAddCard();
        } else {
            if (accountChannels != null && accountChannels.contains(payChannelInfo.channelType)) {
                renderAccountPay();
            } else if (bankChannels != null && bankChannels.contains(payChannelInfo.channelType)) {
                renderBankPay();
            } else {
                renderAddCard();
            }
        }
    }

    @Override
    public void onInstallFailed() {
        TransferLog.logDebug(TAG, "onInstallFailed");
    }

    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        TransferLog.logDebug(TAG, "onPayFailed");
    }

    /**
     * Looks up the bank icon URL by institution id and loads it on the UI thread, hiding the view
     * when the URL is empty. Nothing happens without a view, an id or the icon service.
     */
    private void loadBankIcon(String instId, final ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(instId)) {
            return;
        }

        final MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        final FinChannelIconService finChannelIconService = (FinChannelIconService) microApplicationContext.getExtServiceByInterface(FinChannelIconService.class
                .getName());

        if (finChannelIconService != null) {
            finChannelIconService.queryChannelIcon(instId, new FinChannelIconService.Callback() {
                @Override
                public void onResult(final String url, final String text, final Map<String, String> map) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(url)) {
                                imageView.setVisibility(View.GONE);
                            } else {
                                imageView.setVisibility(View.VISIBLE);
                                final MultimediaImageService multimediaImageService = (MultimediaImageService) microApplicationContext.findServiceByInterface(
                                        MultimediaImageService.class.getName());

                                multimediaImageService.loadImage(url, imageView, null, "transfer");
                            }
                        }
                    });
                }

            });
        }
    }

}
