/*
 * Shows the chosen payer for a trade and lets the user change that payer or send the pay-for-me
 * request. init reads the PeerPayerReq put in the intent by the previous screen and binds its
 * avatar, name and account. Picking another contact runs checkPeerpayer in the background and,
 * when accepted, rewrites the same request object and rebinds the views. applyPeerPay builds an
 * ApplyPeerPayReq from that object and hands it to applyHelper, and openSmsVerification forwards
 * the object plus a risk id to the SMS screen.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.personalapp.R;
import com.alipay.android.phone.personalapp.payanotherapp.model.PeerPayerReq;
import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.misc.CircularImageView;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobileprod.biz.peerpaycore.PeerPayCoreService;
import com.alipay.mobileprod.biz.peerpaycore.dto.ApplyPeerPayReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;
import com.androidquery.AQuery;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;

@EActivity(resName = "payanother_main")
public class PARequestForPayActivity extends BaseActivity {
	@ViewById(resName = "payanother_titlebar")
	protected APTitleBar titleBar;
	@ViewById(resName = "account_image")
	protected CircularImageView avatarView;
	@ViewById(resName="payer_name")
	protected APTextView payerNameView;
	@ViewById(resName="payer_account")
	protected APTextView payerAccountView;
	@ViewById(resName="another_pay_btn")
	protected APButton anotherPayButton;
	
	//****************** services ********************
	PeerPayCoreService peerPayCoreService ;
	
	//****************** states ********************
	private PeerPayerReq payerReq;
	
	//****************** helpers ********************
    private final ApplyPeerPayRequest applyHelper= new ApplyPeerPayRequest(this, this);
	
	private void loadRequestFromIntent(Intent intent){
		// Any failure while reading the bundle, such as a missing extra or a value of another
		// type, is only logged; payerReq then keeps its earlier value, which is rebound if
		// non-null.
		try {
			Intent intent0 = intent;
			Bundle bundle = intent0.getBundleExtra("peerPayerReqBundle");
			Serializable ttt = bundle.getSerializable("peerPayerReq");
			
			payerReq = (PeerPayerReq) ttt;
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().error("PARequestForPayActivity", e);
		}
		if(payerReq != null){
			bindPayerView(payerReq);
		}
	}
	
	private void bindPayerView(PeerPayerReq req){
		String payerIMG = req.headImageUrl;
		String payerName = req.name;
		String payerAccount = req.account;
		
		AQuery aq = new AQuery(this);
		aq = aq.id(R.id.account_image);
		// Loads the avatar URL into the account image with the default user drawable as fallback;
		// the two booleans are AQuery's memory and file cache switches.
		aq.image(payerIMG, true, true, 0, R.drawable.circle_user_default_img);
		
		payerNameView.setText(payerName);
		payerAccountView.setText(payerAccount);
		
		// The listener captures this request, and each rebind sets a new listener, so the card
		// follows the payer currently bound.
		avatarView.setOnClickListener(new PayerCardClickListener(PARequestForPayActivity.this, req));
	}

	// lets the user pick another payer from the contacts
	static void changeAgentPayIcon(PARequestForPayActivity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "single");
		((SocialSdkContactService) activity.mApp.getMicroApplicationContext()
				.getExtServiceByInterface(SocialSdkContactService.class.getName()))
				.selectSingleAccount(bundle, new RequestContactCallback(activity));
	}

	// sends the agent pay broadcast inside the app
	static void resetPayButton() {
		// Sent through LocalBroadcastManager, so only receivers registered in this process for
		// that action get it.
		LocalBroadcastManager.getInstance(AlipayApplication.getInstance().getMicroApplicationContext()
				.getApplicationContext()).sendBroadcast(new Intent("com.alipay.android.client.agent_pay"));
	}
		
	//*******************apis start *******************
	@AfterViews
	protected final void init() {
		// Any failure while binding, such as a missing view, finishes the activity and the app
		// with the fixed code.
		try {
			loadRequestFromIntent(getIntent());
			
			titleBar.getGenericButton().setOnClickListener(new AgentPayIconClickListener(PARequestForPayActivity.this));
			anotherPayButton.setOnClickListener(new AnotherPayClickListener(PARequestForPayActivity.this));
		} catch (Exception e) {
			finish();
			AlipayApplication.getInstance().getMicroApplicationContext()
					.finishApp("", "09999977", null);
		}
	}

	@UiThread
	protected void onAccountSelected(ContactAccount pickedAccount){
		// A null pick is ignored and the current payer stays bound.
		if (pickedAccount != null) {
			showProgressDialog("");
			checkPeerPayer(pickedAccount);
		}
	}
	
	@UiThread
	protected void onCheckResult(CheckPeerPayerResp resp, final ContactAccount pickedAccount){
		// Expects payerReq loaded by init; an accepted pick overwrites that object in place, so
		// tradeNo and bizType from the previous screen are kept for applyPeerPay.
		if (resp.resultStatus == 100) {
			payerReq.name = pickedAccount.getDisplayName();
			payerReq.account = pickedAccount.account;
			payerReq.headImageUrl = pickedAccount.headImageUrl;
			payerReq.userId = pickedAccount.getUserId();
			
			//更新视图
			bindPayerView(payerReq);
			
		} else {
			// Any status other than 100 leaves the current payer and shows the server memo.
			alert("", resp.memo, "确定",new ResultAlertListener(PARequestForPayActivity.this),null, null);
		}
	}
	
	/**
	 * Sends the current payerReq together with the risk id in one bundle, under the same bundle
	 * key this activity reads its own request from.
	 */
	protected final void openSmsVerification(String riskId) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setClass(PARequestForPayActivity.this, PASMSVerificationActivity_.class);
		Bundle bundle  = new Bundle(PeerPayerReq.class.getClassLoader());
		bundle.putSerializable("peerPayerReq", payerReq);
		bundle.putString("riskId", riskId);
		intent.putExtra("peerPayerReqBundle", bundle);
		mApp.getMicroApplicationContext().startActivity(mApp, intent);
	}

	@UiThread
	protected void enablePayButton() {
		anotherPayButton.setEnabled(true);
	}

	//*******************pages' end here *******************
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView runs in the subclass, so the proxy is ready when a background
		// check needs it.
		peerPayCoreService= ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(PeerPayCoreService.class);

		LogAgentUtil.logPageOpen("findAgentPayView", "", "");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.setResult(RESULT_OK);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果是需要回调的话，就重新设置PayerReq
		if(resultCode == RESULT_OK){
			loadRequestFromIntent(data);
		}
	}
	
	//返回键时，记录数据
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			// Only logs the back press; the default handling still runs.
			LogAgentUtil.logClick("", "findAgentPayView", "backIcon");
		}
		return super.onKeyDown(keyCode, event);
	}

	//****************** background methods ********************
	@Background
	protected void checkPeerPayer(final ContactAccount pickedAccount) {
		CheckPeerPayerReq req = new CheckPeerPayerReq();
		// Reads the userId field directly, while the prepare screen passes getUserId().
		req.peerpayID = pickedAccount.userId;
		
		CheckPeerPayerResp resp = null;
		// An RpcException closes the dialog and is rethrown from the background thread; other
		// exceptions close it and leave resp null, so no result is posted and the current payer
		// stays.
		try {
			resp = peerPayCoreService.checkPeerpayer(req);
			dismissProgressDialog();
		} catch (RpcException e) {
			dismissProgressDialog();
			throw e;
		}catch (Exception e) {
			dismissProgressDialog();
		}
		
		//result
		if(resp != null){
			onCheckResult(resp, pickedAccount);
		}
	}
	
	@UiThread
	protected void showAttestationDialog(String errorMsg) {
		alert(null, getString(R.string.attestation_text), getString(R.string.true_name_attestation)
				,new ApplyAttestationConfirmListener(PARequestForPayActivity.this), getString(R.string.peer_pay_cancel)
				, new ApplyAttestationCancelListener(PARequestForPayActivity.this));
	}
	
	@Background
	protected void applyPeerPay(){
		ApplyPeerPayReq req = new ApplyPeerPayReq();
		// tradeNo and bizType come from the prepare screen; account and userId are those of the
		// payer currently bound.
		req.bizNo = payerReq.tradeNo;
		req.bizType = payerReq.bizType;
		req.peerPayAccount = payerReq.account;
		req.peerPayUserID = payerReq.userId;
		// First submission: no resend of the random code, and both the code and the risk id are
		// empty.
		req.needResendRandomCode = false ;
		req.randomCode = "";
		req.riskId = "";
		applyHelper.resetAndExecute(req);
	}

	@UiThread
	protected void showErrorAlert(String errorMsg) {
		if (!isFinishing()) {
			alert("", errorMsg,
					getString(R.string.pick_payer_confirm),
					new PickPayerAlertListener(PARequestForPayActivity.this),
					null, null);
		}
	}

	@UiThread
	protected void showSuccessToast(String message) {

		// Builds the toast from the simple_toast layout to show a check icon with the message,
		// centred on screen.
		Toast toast = new Toast(this);
		View view = LayoutInflater.from(PARequestForPayActivity.this).inflate(
				R.layout.simple_toast, null);
		APImageView drawableView = (APImageView) view
				.findViewById(R.id.index_drawable);
		APTextView tipView = (APTextView) view.findViewById(R.id.tip_content);
		drawableView.setBackgroundResource(R.drawable.simple_toast_ok);
		tipView.setText(message);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(android.widget.Toast.LENGTH_SHORT);
		toast.show();
		// The Handler is created here on the UI thread, so ToastDismissTask runs there 2500 ms
		// later.
		new Handler().postDelayed(new ToastDismissTask(
				PARequestForPayActivity.this), 2500);
	}
}
