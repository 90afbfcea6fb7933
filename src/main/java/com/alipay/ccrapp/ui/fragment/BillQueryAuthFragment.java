/*
 * Lets the user authorize real-time bill queries for one credit card, using a form whose fields
 * the server chooses. onCreateView hides every optional row and disables the confirm button, then
 * render reads the card from the host activity and calls loadFormFromServer on a background
 * thread. When the form arrives, renderBody shows only the rows whose "need" flag is "true" and
 * registers them with the shared inputStateWatcher. The confirm button opens an agreement dialog;
 * agreeing runs buildApplyRequest against queryForm and sends the apply RPC only if every shown
 * field passes. The host activity is cast to BillQueryIndexActivity in render, onClick, renderBody
 * and sendCode, so it must be one.
 */
package com.alipay.ccrapp.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.alipay.ccrapp.R;
import com.alipay.ccrapp.constants.MonitorContants;
import com.alipay.ccrapp.constants.MonitorContants.SEEKID;
import com.alipay.ccrapp.enums.CCRUserBehavorEnum;
import com.alipay.ccrapp.rpc.ApplyBillQueryRunnable;
import com.alipay.ccrapp.rpc.GetBillQueryFormRunnable;
import com.alipay.ccrapp.store.CardAuthStore;
import com.alipay.ccrapp.ui.BillQueryIndexActivity;
import com.alipay.ccrapp.util.BankCardUtils;
import com.alipay.ccrapp.util.CcrLogger;
import com.alipay.ccrapp.util.ErrorLogger;
import com.alipay.ccrapp.util.IdCardInputFilter;
import com.alipay.ccrapp.util.IdCardValidator;
import com.alipay.ccrapp.util.InputCheckUtils;
import com.alipay.ccrapp.util.InputStateWatcher;
import com.alipay.ccrapp.util.JsonLogUtils;
import com.alipay.ccrapp.util.MonitorReporter;
import com.alipay.ccrapp.util.NameInputFilter;
import com.alipay.ccrapp.util.NegativeDialogListener;
import com.alipay.ccrapp.util.PositiveDialogListener;
import com.alipay.ccrapp.util.ResourceTextHelper;
import com.alipay.ccrapp.util.RpcResultHelper;
import com.alipay.ccrapp.util.UserBehaviorLogger;
import com.alipay.ccrapp.widget.BankCardHeaderView;
import com.alipay.ccrapp.widget.CcrAlertDialog;
import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyCreditCardBillQueryReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBillQueryFormRespVO;
import com.alipay.ccrprod.biz.shared.domain.CertTypeModel;
import com.alipay.ccrprod.biz.shared.vo.BankInfo;
import com.alipay.ccrprod.biz.shared.vo.CreditCardInfo;
import com.alipay.mobile.beehive.compositeui.common.SecureAccessbilityDelegate;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.YearMonthPickerDialog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.inputfomatter.APSplitTextFormatter;
import com.alipay.mobile.commonui.widget.APCheckCodeHorizontalView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.OnSendCallback;
import com.alipay.mobile.commonui.widget.SendResultCallback;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 账单查询授权fragment
 */
@EFragment
public class BillQueryAuthFragment extends Fragment implements OnClickListener {

	/**
	 * Log tag passed to every CcrLogger call in this fragment.
	 */
	static final String TAG = BillQueryAuthFragment.class.getSimpleName();
	
	/**
	 * Returns null when the fragment is detached or the host is not a BaseFragmentActivity; the
	 * RPC subscribers receive this value, and the phone tip checks it for null before showing its
	 * alert.
	 */
	final BaseFragmentActivity getFragmentActivity(){
		if(getActivity() instanceof BaseFragmentActivity){
			return (BaseFragmentActivity)getActivity();
		}
		return null;
	}

	private BankCardHeaderView cardHeader;
	/**
	 * 到期日
	 */
	private APTableView validTable;
	/**
	 * 证件类型
	 */
	private APTableView authTypeTable;
	/**
	 * 证件号码
	 */
	private APInputBox cardNoInput;
	/**
	 * CVV2
	 */
	private APInputBox cvv2Input;
	/**
	 * CVV2的布局,要显示或者隐藏
	 */
	private View cvv2Layout;
	/**
	 * Row holding the phone input; it is shown when either needCheckCode or needMobile is "true".
	 */
	private View phoneLayout;

	/**
	 * 手机号码
	 */
	private APInputBox phoneInput;
	/**
	 * 验证码
	 */
	private APCheckCodeHorizontalView checkCodeView;
	/**
	 * 授权按钮
	 */
	private Button sureButton;

	/**
	 * 证件类型
	 */
	private CertTypeModel[] certTypes;
	/**
	 * 证件类型名字
	 */
	private String[] certTypeNames;
	/**
	 * Index into both certTypes and certTypeNames, which are filled in the same order;
	 * seletedAuthTypeByPosition sets it, the type dialog pre-checks it, and buildApplyRequest
	 * reads the code at this index.
	 */
	private int selectedCertIndex;
	/**
	 * 年月选择
	 */
	private YearMonthPickerDialog yearMonthPicker;
	/**
	 * Shared by every visible field: renderBody adds it as a text listener and calls watch on each
	 * field, then hands it the confirm button last.
	 */
	private final InputStateWatcher inputStateWatcher = new InputStateWatcher();
	/**
	 * Captured in onAttach and used for strings, warnings and dialogs, and cast to the host
	 * activity type.
	 */
	private Activity activity;
	/**
	 * Set in render from the host; its userCardInfo.cardId goes into the apply request and into
	 * the success event.
	 */
	CreditCardInfo creditCardInfo;
	/**
	 * 证件号码为预填值,再次编辑时清空
	 */
	private boolean flag;
	/**
	 * Certificate number from the form response, kept only when the signed-in user's name equals
	 * the card holder name; it is prefilled only for cert type "A".
	 */
	private String idCard;
	/**
	 * Empty until the expiry picker is confirmed; the picker's range keeps this a four-digit year.
	 * Example: picking 2031 stores "2031" here and "31" in shortYear.
	 */
	private String year = "";
	private String shortYear = "";
	private String month = "";
	private ClickListenerHandler clickHandler;
	private FocusChangeHandler focusHandler;

	/**
	 * Stored on both success and failure of the form RPC. buildApplyRequest dereferences it, which
	 * is sound only because the confirm button gets its listener in renderBody, after a successful
	 * load.
	 */
	private GetCreditCardBillQueryFormRespVO queryForm;

	public BillQueryAuthFragment() {
		super();
	}

	/**
	 * Runs on the UI thread so sendCode, which runs in the background, can report the send result
	 * to the check-code view. Each path in sendCode calls this once.
	 */
	@UiThread
	protected void afterSendCode(SendResultCallback callback, boolean success) {
		if (success) {
			callback.onSuccess();
		} else {
			callback.onFail();
		}
	}

	/**
	 * Runs in the background. The bank mark is passed to the runnable as its argument. On success
	 * the form is stored and rendered; on failure it is stored, logged and passed to the default
	 * subscriber handling, and nothing is rendered.
	 */
	@Background
	protected void loadFormFromServer(String bankMark) {

		RpcRunConfig config = new RpcRunConfig();
		config.loadingMode = LoadingMode.CANCELABLE_EXIT_LOADING;
		RpcRunner.run(config, new GetBillQueryFormRunnable(), new RpcSubscriber<GetCreditCardBillQueryFormRespVO>(getFragmentActivity()) {
			@Override
			protected final void onFail(GetCreditCardBillQueryFormRespVO respVO) {
				CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 授权表单获取失败 "+JsonLogUtils.toJsonString(respVO));
				// Kept even on failure, but renderBody is not reached from this branch, so the
				// confirm button never gets a listener.
				queryForm = respVO;
				super.onFail(respVO);
			}

			@Override
			protected final void onSuccess(GetCreditCardBillQueryFormRespVO respVO) {
				CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 授权表单获取成功 "+JsonLogUtils.toJsonString(respVO));
				queryForm = respVO;
				renderBody(respVO);
			}
		}, bankMark);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Three views are registered with this fragment as listener: the expiry row, the cert type row
	 * and the confirm button. Dispatch is by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ccr_valid) {
			// A new picker is built on every tap, with years limited to 2013 through 2099.
			yearMonthPicker = new YearMonthPickerDialog(activity
					.getString(R.string.ccr_auth_dialog_title), activity);
			yearMonthPicker.mDatePicker.setMaxYear(2099);
			yearMonthPicker.mDatePicker.setMinYear(2013);
			yearMonthPicker
					.setPositiveListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							int _year = yearMonthPicker.mDatePicker.getYear();
							month = yearMonthPicker.mDatePicker.getMonthStr(true);
							year = String.valueOf(_year);
							// Two-digit year for display and for the expdate field:
							// "2031".substring(2, 4) gives "31", so June shows as month + "/31".
							shortYear = year.substring(2, 4);
							validTable.setRightText(month + "/" + shortYear);
							dialog.dismiss();
						}
					});
			yearMonthPicker
					.setNegativeListener(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			// Reopens at the last confirmed year and month; before the first confirmation it
			// starts at January of the current year.
			if (year != null && year.length() > 0) {
				yearMonthPicker.setStartPickDate(Integer.valueOf(year),
						Integer.valueOf(month));
			} else {
				Calendar now = Calendar.getInstance();
				int currentYear = now.get(Calendar.YEAR);
				yearMonthPicker.setStartPickDate(currentYear, 1);
			}

			yearMonthPicker.show();

		} else if (id == R.id.ccr_authcard_type) {
			UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C66, null);
			// The chooser opens only when there are at least two types; with a single type the row
			// shows that type and a tap only logs the behavior.
			if (certTypeNames != null && certTypeNames.length > 1) {

				String[] _items = certTypeNames;
				Builder builder = new Builder(activity);
				builder.setTitle(R.string.ccr_authcard_type);
				builder.setSingleChoiceItems(_items, selectedCertIndex,
						(dialog, which) -> {
							// The choice is ignored if the fragment is no longer attached, since
							// the handler touches its views and resources.
							if (isAdded()) {
								seletedAuthTypeByPosition(which);
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

		} else if (id == R.id.ccr_sure) {
			CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 点击开通实时查询账单功能 ");
			// Agreement dialog. The agree branch validates and sends; when validation fails, the
			// request is null, no RPC runs, and the dialog still closes.
			final BillQueryIndexActivity _activity = (BillQueryIndexActivity) activity;
			_activity.alert("", ResourceTextHelper.getString(R.string.wallet_query_bill), ResourceTextHelper.getString(R.string.agree_wallet_query_bill), 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C72, null);
					BankCardUtils.hideKeyboard(activity, sureButton.getWindowToken());
					ApplyCreditCardBillQueryReqVO reqVO = buildApplyRequest();
					if (reqVO != null) {
						RpcRunConfig config = new RpcRunConfig();
						// Default run config here, unlike the form load, which uses a cancelable
						// loading mode.
						RpcRunner.run(config, new ApplyBillQueryRunnable(), new RpcSubscriber<BaseRespVO>(getFragmentActivity()) {
							@Override
							protected final void onFail(BaseRespVO respVO) {
								// Default failure handling runs first; the response is then logged
								// and reported to the monitor under the apply seek id.
								super.onFail(respVO);
								CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 开通实时查询失败 "+JsonLogUtils.toJsonString(respVO));
								MonitorReporter.report(MonitorContants.getSeekId(SEEKID.APPLY_AUTO_QUERY_BILL), String.valueOf(JsonLogUtils.toJsonString(respVO)));
							}

							@Override
							protected final void onSuccess(BaseRespVO respVO) {
								CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 开通实时查询成功 "+JsonLogUtils.toJsonString(respVO));
								SimpleToast.makeToast(getFragmentActivity(),
										R.drawable.simple_toast_ok,
										getString(R.string.ccr_auth_success), 0)
										.show();

								// Other screens are told through the event bus, using the card id
								// and the event name; CardAuthStore then records the card as
								// authorized.
								String cardIndex = creditCardInfo.userCardInfo.cardId;
								EventBusManager.getInstance().post(cardIndex, "CARD_AUTH_BILL_QUERY_SUCCESS");  //广播授权开通成功
								CardAuthStore.onCardAuthorized(creditCardInfo.userCardInfo.cardId);
							}


						}, reqVO);
					}
					dialog.dismiss();
				}
			}, ResourceTextHelper.getString(R.string.disagree_wallet_query_bill), 
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 组装开通请求,校验不通过时返回null
	 */
	private ApplyCreditCardBillQueryReqVO buildApplyRequest() {
		ApplyCreditCardBillQueryReqVO reqVO = new ApplyCreditCardBillQueryReqVO();
		reqVO.cardId = creditCardInfo.userCardInfo.cardId;

		if ("true".equalsIgnoreCase(queryForm.needCheckCode)) {
			String checkCode = checkCodeView.getInputBox().getInputedText();
			// matches() needs the whole text to be six digits: "123456" passes, while "12345" or
			// "12a456" fail.
			if (!Pattern.compile("\\d{6}").matcher(checkCode).matches()) {
				InputCheckUtils.showWarning(activity, activity.getString(R.string.ccr_check_code_is_six_length));
				return null;
			}
			reqVO.checkCode = checkCode;
			// The phone number travels with the check code, with spaces stripped; the needMobile
			// block below may set it again.
			reqVO.mobile = phoneInput.getInputedText().replaceAll(" ", "");
		}

		if ("true".equalsIgnoreCase(queryForm.needExpdate)) {
			// Built as month/shortYear; if the picker was never confirmed this is just "/", and
			// isValidExpdate decides the result.
			String expdate = month + "/" + shortYear;
			if (!InputCheckUtils.isValidExpdate(activity, expdate)) {
				return null;
			}
			reqVO.expdate = expdate;
		}

		if ("true".equalsIgnoreCase(queryForm.needCvv2)) {
			// CVV2 is copied as typed with no format check here.
			reqVO.cvv2 = cvv2Input.getInputedText();
		}

		if ("true".equalsIgnoreCase(queryForm.needIdentity) && queryForm.certTypeList != null
				&& !queryForm.certTypeList.isEmpty()) {
			// certTypes is non-null here because renderBody fills it under the same needIdentity
			// and non-empty list condition.
			String code = certTypes[selectedCertIndex].code;
			String certNo = cardNoInput.getInputedText().replaceAll(" ", "");
			// Only type "A" gets length and checksum checks; any other code is sent as typed,
			// spaces removed.
			if ("A".equalsIgnoreCase(code)) {
				boolean lengthError;
				// A masked prefill (containing "*") cannot be checked digit by digit, so only its
				// length of 15 or 18 is tested.
				if (certNo != null && certNo.contains("*")) {
					// 预填的掩码证件号只校验长度
					lengthError = certNo.length() != 15 && certNo.length() != 18;
				} else {
					// Whole-string match: either 15 digits, or 17 digits followed by a digit, x or
					// X. For example, 17 digits plus "x" passes and 16 digits fails.
					lengthError = !Pattern.compile("\\d{15}$|\\d{17}[0-9xX]{1}").matcher(certNo).matches();
				}
				if (lengthError) {
					InputCheckUtils.showWarning(activity, activity.getResources().getString(R.string.ccr_warning_error_len_identity_card));
					return null;
				}
				// The checksum check runs only on unmasked numbers; a masked prefill that passed
				// the length test is sent unchanged.
				if (!certNo.contains("*") && !IdCardValidator.isValid(certNo)) {
					InputCheckUtils.showWarning(activity, activity.getString(R.string.ccr_warning_invalid_identity_card));
					return null;
				}
			}
			reqVO.identityNo = certNo;
			reqVO.identityType = code;
		}

		// Runs after the check-code block, so when both flags are set this validated value
		// replaces the mobile set above.
		if ("true".equalsIgnoreCase(queryForm.needMobile)) {
			String mobile = phoneInput.getInputedText().replaceAll(" ", "");
			if (!InputCheckUtils.isValidMobile(activity, mobile)) {
				return null;
			}
			reqVO.mobile = mobile;
		}
		return reqVO;
	}

	/**
	 * Every optional row starts hidden and the confirm button disabled, so nothing can be
	 * submitted before the form arrives; the CVV2 row is left alone here and set by renderBody.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.authentication_fragment,
				container, false);
		cardHeader = (BankCardHeaderView) contentView.findViewById(R.id.card_header);
		validTable = (APTableView) contentView.findViewById(R.id.ccr_valid);
		validTable.setVisibility(View.GONE);
		validTable.getRightTextView().setAccessibilityDelegate(new SecureAccessbilityDelegate());
		authTypeTable = (APTableView) contentView.findViewById(R.id.ccr_authcard_type);
		authTypeTable.setVisibility(View.GONE);
		cardNoInput = (APInputBox) contentView.findViewById(R.id.ccr_authcard_value);
		cardNoInput.setVisibility(View.GONE);
		cvv2Layout = contentView.findViewById(R.id.cvv2_layout);
		cvv2Input = (APInputBox) contentView.findViewById(R.id.ccr_cvv2);
		// The CVV2 label length is limited and the label text is set from resources; the tip opens
		// a dialog with an explanatory image.
		BankCardUtils.limitTextLength(cvv2Input.getInputName());
		cvv2Input.getInputName().setText(getString(R.string.ccr_cvv2_name));
		cvv2Input.setBackgroundColor(Color.TRANSPARENT);
		View cvvTip = contentView.findViewById(R.id.cvv2_tip);
		cvvTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CcrAlertDialog dialog = new CcrAlertDialog(
						getActivity(),
						getString(R.string.cvv2_info_title),
						getString(R.string.cvv2_info_desc),
						R.drawable.img_card_cvv2_info);
				dialog.show();
			}

		});
		cvvTip.setContentDescription(getString(R.string.cvv2_info_title));

		phoneLayout = contentView.findViewById(R.id.phone_number_layout);
		phoneLayout.setVisibility(View.GONE);
		phoneInput = (APInputBox) contentView
				.findViewById(R.id.ccr_phone_number);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		BankCardUtils.limitTextLength(phoneInput.getInputName());
		phoneInput.getInputName().setText(getString(R.string.ccr_phone_number_name));
		// The phone box accepts digits only and is shown through a split formatter, which is why
		// readers strip spaces.
		BankCardUtils.restrictToDigits(phoneInput.getEtContent());

		phoneInput.setTextFormatter(new APSplitTextFormatter("3,8"));

		View phoneTip = contentView.findViewById(R.id.phone_number_tip);
		phoneTip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getFragmentActivity() != null){
					getFragmentActivity().alert(
							getString(R.string.phone_number_title),
							getString(R.string.phone_number_desc),
							getString(R.string.ccr_sure), null, "", null);
				}
			}

		});
		phoneTip.setContentDescription(getString(R.string.phone_number_title));

		checkCodeView = (APCheckCodeHorizontalView) contentView
				.findViewById(R.id.ccr_code_send);
		APInputBox checkNumInput = checkCodeView.getInputBox();
		checkNumInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		checkCodeView.setVisibility(View.GONE);

		sureButton = (Button) contentView.findViewById(R.id.ccr_sure);
		// Stays disabled and has no click listener until renderBody wires it.
		sureButton.setEnabled(false);

		render();
		CcrLogger.log(TAG, "[CCR_AUTH_QUERY]", "账单查询页面授权 界面初始化完成");

		return contentView;
	}

	/**
	 * With no card from the host, the host is finished. Otherwise the card header is bound and a
	 * cancelable progress dialog is shown, whose cancel also finishes the host, before the
	 * background load starts.
	 */
	protected void render() {
		final BillQueryIndexActivity _activity = (BillQueryIndexActivity) activity;
		creditCardInfo = _activity.getCreditCardInfo();

		if(creditCardInfo != null){
			BankInfo bankInfo = creditCardInfo.bankInfo;
			BankCardUtils.bindCardHeader(activity, cardHeader,
					creditCardInfo, false);
			final String bankMark = bankInfo.bankMark;
			_activity.showProgressDialog("", true, new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					_activity.finish();
				}
			});

			loadFormFromServer(bankMark);
		}else{
			activity.finish();
		}
	}

	/**
	 * 渲染body
	 * 
	 * @param respVO
	 * 
	 */
	@UiThread
	protected void renderBody(GetCreditCardBillQueryFormRespVO respVO) {
		// Posted from an RPC callback, so the fragment may already be detached or its host
		// finishing; touching views then is skipped.
		if(getActivity() == null || isDetached() || getActivity().isFinishing()){
			return;
		}

		// Logs only whether the prefill values exist, not the values themselves.
		LoggerFactory.getTraceLogger().debug("ccr", "pre edit phone present:" + !TextUtils.isEmpty(respVO.bindedMobile) + "; id present:" + !TextUtils.isEmpty(respVO.certNo));

		if (activity != null) {
			UserInfo userInfo = ((BillQueryIndexActivity)activity).getUserInfo();
			CreditCardInfo creditCardInfo = this.creditCardInfo;
			// The server's cert number is used as a prefill only when every part is non-null and
			// the names are equal; otherwise idCard stays unset and the box starts empty.
			boolean isTheSame = userInfo != null
					&& userInfo.getUserName() != null
					&& creditCardInfo != null
					&& creditCardInfo.userCardInfo != null
					&& creditCardInfo.userCardInfo.holderName != null
					&& userInfo.getUserName().equals(creditCardInfo.userCardInfo.holderName);
			if (isTheSame) {
				idCard = respVO.certNo;
			}
		}
		// Handlers are created once and reused, so calling renderBody again does not allocate new
		// ones.
		if(clickHandler == null){
			clickHandler = new ClickListenerHandler();
		}
		cardNoInput.getEtContent().setOnClickListener(clickHandler);
		cvv2Input.getEtContent().setOnClickListener(clickHandler);
		phoneInput.getEtContent().setOnClickListener(clickHandler);
		checkCodeView.getInputBox().getEtContent().setOnClickListener(clickHandler);

		if(focusHandler == null){
			focusHandler = new FocusChangeHandler();
		}
		cardNoInput.getEtContent().setOnFocusChangeListener(focusHandler);
		cvv2Input.getEtContent().setOnFocusChangeListener(focusHandler);
		phoneInput.getEtContent().setOnFocusChangeListener(focusHandler);
		checkCodeView.getInputBox().getEtContent().setOnFocusChangeListener(focusHandler);

		// The check-code mode shows the phone and code rows. The send button is enabled only while
		// the phone box has text, and is checked again on each phone edit and once now.
		if("true".equalsIgnoreCase(respVO.needCheckCode)){
			phoneLayout.setVisibility(View.VISIBLE);
			phoneInput.getEtContent().addTextChangedListener(inputStateWatcher);
			inputStateWatcher.watch(phoneInput.getEtContent());

			checkCodeView.setVisibility(View.VISIBLE);
			checkCodeView.getInputBox().getEtContent().addTextChangedListener(inputStateWatcher);
			inputStateWatcher.watch(checkCodeView.getInputBox().getEtContent());
			checkCodeView.setOnSendCallback(new OnSendCallback() {
				@Override
				public void onSend(SendResultCallback onResultCallback) {
					sendCode(onResultCallback);
				}
			});
			checkCodeView.setSendButtonEnableChecker(new APCheckCodeHorizontalView.SendButtonEnableChecker() {
				@Override
				public boolean checkIsEnabled() {
					String str = phoneInput.getEtContent().getText()
							.toString();
					return str.length() > 0;
				}
			});
			phoneInput.getEtContent().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					checkCodeView.updateSendButtonEnableStatus();
				}
			});
			checkCodeView.updateSendButtonEnableStatus();
		}

		// The mobile-only mode shows the same phone row and watches it, without the code row.
		if("true".equalsIgnoreCase(respVO.needMobile)){
			phoneInput.getEtContent().addTextChangedListener(inputStateWatcher);
			inputStateWatcher.watch(phoneInput.getEtContent());

			phoneLayout.setVisibility(View.VISIBLE);
		}

		if("true".equalsIgnoreCase(respVO.needIdentity)){
			List<CertTypeModel> certTypeList = respVO.certTypeList;
			if (certTypeList != null && !certTypeList.isEmpty()) {
				// The arrays are filled in list order so a dialog position maps straight to a cert
				// type.
				certTypeNames = new String[certTypeList.size()];
				certTypes = new CertTypeModel[certTypeList.size()];
				for (int size = 0; size < certTypeList.size(); size++) {
					certTypes[size] = certTypeList.get(size);
					certTypeNames[size] = certTypes[size].certMsg;
				}
				
				authTypeTable.setOnClickListener(this);
				cardNoInput.setVisibility(View.VISIBLE);
				cardNoInput.getEtContent().addTextChangedListener(
						inputStateWatcher);
				inputStateWatcher.watch(cardNoInput.getEtContent());
				authTypeTable.getRightTextView().setTextColor(
						getResources().getColor(R.color.text_normal_gray));
				authTypeTable.setVisibility(View.VISIBLE);

				cardNoInput.getEtContent().addTextChangedListener(
						new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s,
									int start, int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
									int start, int count, int after) {

							}

							// Clears a prefilled number as soon as the user edits it. Resetting
							// flag first keeps the clear from repeating on the change that
							// s.clear() causes.
							@Override
							public void afterTextChanged(Editable s) {
								if (flag) {
									LoggerFactory.getTraceLogger().debug("ccr", "clear id and set to null");
									flag = false;
									cardNoInput.getEtContent().setFilters(
											new InputFilter[] {
													new NameInputFilter(),
													new InputFilter.LengthFilter(
															20) });
									s.clear();
								}
							}
						});
				// Selecting the first type applies its hint, filters and formatter, and for type
				// "A" writes any idCard prefill.
				seletedAuthTypeByPosition(0);
			}
		}

		if("true".equalsIgnoreCase(respVO.needCvv2)){
			cvv2Layout.setVisibility(View.VISIBLE);

			cvv2Input.getEtContent().addTextChangedListener(inputStateWatcher);
			inputStateWatcher.watch(cvv2Input.getEtContent());
		}else{
			cvv2Layout.setVisibility(View.GONE);
		}

		if("true".equalsIgnoreCase(respVO.needExpdate)){
			validTable.setVisibility(View.VISIBLE);
			validTable.setOnClickListener(this);

			validTable.getRightTextView().addTextChangedListener(inputStateWatcher);
			// The expiry text view is watched with its current text passed as a second argument.
			inputStateWatcher.watch(validTable.getRightTextView(), validTable.getRightTextView().getText().toString());
		}

		// The click listener is set last, after all needed fields are watched, and the button is
		// handed to the watcher.
		sureButton.setOnClickListener(this);
		inputStateWatcher.watch(sureButton);
	}

	/**
	 * 选择证件类型
	 * 
	 * @param position
	 */
	void seletedAuthTypeByPosition(int position) {
		CertTypeModel newCertType = certTypes[position];
		cardNoInput.setText("");
		String hintLast = getString(R.string.ccr_authcard_type_tail);
		if (!TextUtils.isEmpty(newCertType.certMsg)
				&& !newCertType.certMsg.contains(hintLast)) {
			cardNoInput.getEtContent().setHint(newCertType.certMsg + hintLast);
		} else {
			cardNoInput.getEtContent().setHint(
					getString(R.string.ccr_authcard_value));
		}
		authTypeTable.setRightText(newCertType.certMsg);
		selectedCertIndex = position;
		if (StringUtils.equalsIgnoreCase("A", newCertType.code)) {
			// 证件号限制
			cardNoInput.setTextFormatter(new APSplitTextFormatter("6,15"));
			if (!TextUtils.isEmpty(idCard)) {
				cardNoInput.getEtContent().setFilters(
						new InputFilter[] { new IdCardInputFilter(),
								new InputFilter.LengthFilter(21) });
				cardNoInput.setText(idCard);
				flag = true;
			} else {
				cardNoInput.getEtContent().setFilters(
						new InputFilter[] { new NameInputFilter(),
								new InputFilter.LengthFilter(20) });
			}
		} else {
			cardNoInput.getEtContent().setFilters(new InputFilter[] {});
			cardNoInput.setTextFormatter(null);
		}
	}

	/**
	 * Logs one behavior code per tapped field, matching by view identity against each input's edit
	 * box; views it does not know are ignored.
	 */
	private final class ClickListenerHandler implements OnClickListener{

		private ClickListenerHandler() {
			super();
		}

		@Override
		public void onClick(View v) {
			if(v == null){
				return;
			}
			if(v == cardNoInput.getEtContent()){
				UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C67, null);
			}else if(v == cvv2Input.getEtContent()){
				UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C68, null);
			}else if(v == phoneInput.getEtContent()){
				UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C69, null);
			}else if(v == checkCodeView.getInputBox().getEtContent()){
				UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C70, null);
			}
		}

	}

	/**
	 * Logs the same codes as the click handler, but only when a field gains focus; losing focus
	 * logs nothing.
	 */
	private final class FocusChangeHandler implements OnFocusChangeListener{

		private FocusChangeHandler() {
			super();
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				ErrorLogger.log("userbehavor onfocuschange");
				if(v == null){
					return;
				}
				if(v == cardNoInput.getEtContent()){
					UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C67, null);
				}else if(v == cvv2Input.getEtContent()){
					UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C68, null);
				}else if(v == phoneInput.getEtContent()){
					UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C69, null);
				}else if(v == checkCodeView.getInputBox().getEtContent()){
					UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C70, null);
				}
			}
		}

	}

	/**
	 * Runs in the background. The check-code view's callback gets exactly one result on each path:
	 * false for an invalid number, an RpcException (which is then rethrown) or a failed response;
	 * true only when RpcResultHelper.isSuccess accepts the response.
	 */
	@Background
	protected void sendCode(SendResultCallback onResultCallback) {

		UserBehaviorLogger.log(CCRUserBehavorEnum.UC_XYKHK_C71, null);

		String mobile = phoneInput.getInputedText().replaceAll(" ", "");
		if (!InputCheckUtils.isValidMobile(activity, mobile)) {
			afterSendCode(onResultCallback, false);
			return;
		}
		final BillQueryIndexActivity _activity = (BillQueryIndexActivity)activity;
        BaseRespVO respVO = null;
        try {
        	respVO = _activity.sendCheckCode(mobile);
        }catch(RpcException rpcE){
        	afterSendCode(onResultCallback, false);
            LoggerFactory.getTraceLogger().error("ccr", "send code throw RpcException", rpcE);
            throw rpcE;
        }
        Activity activity2 = activity;
        PositiveDialogListener okDialogListener = new PositiveDialogListener();
        NegativeDialogListener cancelDialogListener = new NegativeDialogListener();
        boolean success = false;
        if(RpcResultHelper.isSuccess(respVO)) {
            success = true;
        }else if(respVO == null){
            RpcResultHelper.showDialog(activity2, "",
                    activity2.getString(R.string.ccr_rpc_error), activity2.getString(R.string.ccr_sure),
                    okDialogListener, cancelDialogListener);
        }else {
            RpcResultHelper.showDialog(activity2, "",
                    respVO.memo, activity2.getString(R.string.ccr_sure),
                    okDialogListener, cancelDialogListener);
        }
        
		if (success) {
			afterSendCode(onResultCallback, true);
		} else {
			afterSendCode(onResultCallback, false);
		}
	}

}
