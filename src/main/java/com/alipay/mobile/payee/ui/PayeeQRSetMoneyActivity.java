/*
 * Lets the payee enter a collection amount and an optional reason, asks the server to approve it,
 * and returns the resulting code data to the caller. A text watcher turns the formatted input into
 * the field money and enables the next button only for a valid amount. The next button hides the
 * keyboard and calls requestConsultSetAmount. That builds the request from money, the reason and
 * sessionId, then runs it through RpcRunner. ConsultSetAmountRunnable makes the call on
 * collectMoneyRpc, and ConsultSetAmountSubscriber sends both success and failure to
 * handleConsultResult. On the UI thread that either finishes with RESULT_OK and extras or shows
 * the server message. onCreate must set collectMoneyRpc and sessionId before the first request.
 */
package com.alipay.mobile.payee.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.input.AUInputBox;
import com.alipay.mobile.antui.input.formatter.AUMoneyFormatter;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.util.Logger;
import com.alipay.mobile.payee.util.PayeeUtil;
import com.alipay.mobile.payee.util.SpmHelper;
import com.alipay.transferprod.rpc.CollectMoneyRpc;
import com.alipay.transferprod.rpc.req.ConsultSetAmountReq;
import com.alipay.transferprod.rpc.result.ConsultSetAmountRes;

/**
 * 收款金额输入界面
 */
public class PayeeQRSetMoneyActivity extends BaseActivity {
	
	public static final Logger LOGGER = Logger.getLogger(PayeeQRSetMoneyActivity.class);
	
	/** 金额输入控件 */
	protected AUInputBox moneyInput;
	
	/** 理由输入 */
	protected AUInputBox reasonInput;
	
	// 添加理由控制
	protected APTextView addReasonLink;

	/** 下一步 */
	protected AUButton nextButton;
	
	// 从上一个界面传递进来的参数 sessionId
	private String sessionId;
	
	// 业务层拿到的真实金额值
	String money = "";
	
	/**
	 * RPC proxy obtained in onCreate and used by ConsultSetAmountRunnable when the request runs.
	 */
	CollectMoneyRpc collectMoneyRpc;
	
	/**
	 * 点下一步时调用金额咨询接口.
	 */
	final void requestConsultSetAmount() {
		// 准备请求参数
		ConsultSetAmountReq req = new ConsultSetAmountReq();
		// Sends the value the text watcher last parsed, not the formatted text shown in the input
		// box.
		req.amount = money;
		// The request carries the reason in UBB form, while the result intent carries its plain
		// entered text.
		req.desc = reasonInput.getUbbStr();
		req.sessionId = sessionId;

		ConsultSetAmountRunnable runnable = new ConsultSetAmountRunnable();
		ConsultSetAmountSubscriber subscriber = new ConsultSetAmountSubscriber();

		// RpcRunner hands req to the runnable as paramArgs[0], and the result goes to the
		// subscriber.
		new RpcRunner(runnable, subscriber).start(req);
	}
	
	/**
	 * 处理rpc调用结果(ConsultSetAmountRes)以及异常.
	 */
	protected final void handleConsultResult(final ConsultSetAmountRes res) {
		// Posted to the UI thread so reading views, setting the result and finishing happen there,
		// whichever thread delivers the callback.
		this.runOnUiThread(new Runnable() {
            public void run() {
            	LOGGER.log("call processConsultSetAmountRes(), ConsultSetAmountRes = " + res);
            	// A null result is ignored: the screen stays open and the user can press next
            	// again.
            	if (res != null) {
            		if (res.success) {
            			Intent intent = new Intent();
            			intent.putExtra("codeId", res.codeId);
                        intent.putExtra("qr_money", money);
                        intent.putExtra("beiZhu", reasonInput.getInputedText());
                        intent.putExtra("qrCodeUrl", res.qrCodeUrl);
                        intent.putExtra("qrCodeUrlOffline", res.printQrCodeUrl);
                        
                        // The caller receives RESULT_OK with the code id, amount, reason and both
                        // QR URLs.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
            		} else {
            			// On a server refusal, the server's message appears in a dialog with a
            			// confirm button, and the activity stays open for correction.
            			alert("",
                                res.message,
                                getString(R.string.payee_confirm),
                                null, null, null);
            		}
            	}
            }
        });
	}
	
	/**
	 * 实现ConsultSetAmountRpc的业务代码.
	 */
    final class ConsultSetAmountRunnable implements RpcRunnable{

    	@Override
		public Object execute(Object[] paramArgs) {
    		LOGGER.log("call consultSetAmount(), ConsultSetAmountReq = " + paramArgs[0]);
			// The cast relies on requestConsultSetAmount passing a ConsultSetAmountReq as the
			// single start argument.
			return collectMoneyRpc.consultSetAmount((ConsultSetAmountReq)paramArgs[0]);
		}
	};
	
    /**
	 * 处理ConsultSetAmountRpc调用结果.
	 */
	final class ConsultSetAmountSubscriber extends RpcSubscriber{

		ConsultSetAmountSubscriber() {
			// Bound to this activity as the subscriber's context.
			super(PayeeQRSetMoneyActivity.this);
		}

		@Override
		protected final void onSuccess(final Object paramObject) {
			ConsultSetAmountRes res = (ConsultSetAmountRes) paramObject;
			handleConsultResult(res);
		}

		@Override
		protected final void onFail(Object paramObject) {
			// Failure is cast the same way and goes to the same handler. A failure that still
			// carries a result shows its message, and a null one is ignored.
			ConsultSetAmountRes res = (ConsultSetAmountRes) paramObject;
			handleConsultResult(res);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//得到rpc
		collectMoneyRpc = ((RpcService)mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(CollectMoneyRpc.class);
		//得到intent,取出sessionId
		Intent intent = getIntent();
		 // Without an intent, sessionId stays null and is sent as null in the request.
		 if (intent != null) {
	            try {
	            	sessionId = intent.getStringExtra("sessionId");
	            } catch (Exception e) {
	                LoggerFactory.getTraceLogger().warn(PayeeQRPayerPayResultActivity.class.getSimpleName(), e);
	            }
	        }
		setContentView(R.layout.payee_qr_set_money);
		// 设置控件并绑定
		moneyInput = (AUInputBox) findViewById(R.id.payee_QRmoneySetInput);
		reasonInput = (AUInputBox) findViewById(R.id.payee_QRmoneySetBeiZhuInput);
		addReasonLink = (APTextView) findViewById(R.id.payee_QRAddBeiZhuLink);
		nextButton = (AUButton) findViewById(R.id.payee_NextBtn);
		
		/*
		 * 软键盘弹出时调整界面大小
		 */
		this.getWindow().setSoftInputMode(16);

		// 添加理由----加号单击事件
		addReasonLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				SpmHelper.logTransferClick3486();
				
				moneyInput.setItemPositionStyle(17);
				// Reveals the reason box and removes the link, so it works once. Focus then moves
				// to the reason field.
				reasonInput.setVisibility(View.VISIBLE);
				addReasonLink.setVisibility(View.GONE);
				reasonInput.getInputEdit().requestFocus();
			}
		});
		
		// 下一步
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {

				SpmHelper.logTransferClick3487();
				// 隐藏软键盘
				KeyBoardUtil.hideKeyBoard(PayeeQRSetMoneyActivity.this,
						moneyInput);
				// 获取rpc数据，界面跳转
				requestConsultSetAmount();
			}
		});

		// 初始化文字
		reasonInput.setInputName(getString(R.string.payee_reason));
		moneyInput.setInputName(getString(R.string.payee_money));

		// 监听金额输入并填入业务层金额
		moneyInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable paramEditable) {
				// Runs on every edit. The button stays disabled until the parsed amount passes
				// isValidMoney, so an empty input keeps next unusable.
				money = PayeeUtil.parseMoney(moneyInput.getInputedText());
				nextButton.setEnabled(PayeeUtil.isValidMoney(money));
			}

			public void beforeTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

			public void onTextChanged(CharSequence paramCharSequence,
					int paramInt1, int paramInt2, int paramInt3) {
			}

		});
		
		// The money formatter is installed after the watcher, and the watcher parses the formatted
		// text back through parseMoney.
		moneyInput.setTextFormatter(new AUMoneyFormatter());
		// The amount field gets focus first so the keyboard opened below targets it.
		moneyInput.getInputEdit().requestFocus();
		
		// 弹出软键盘
		KeyBoardUtil.showSoftInput(PayeeQRSetMoneyActivity.this,
				moneyInput.getInputEdit(), 0, 1);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with logPageEnd in onPause under the same page id.
		SpmHelper.logPageStart("a87.b1481", this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		SpmHelper.logPageEnd("a87.b1481", this);
	}

}
