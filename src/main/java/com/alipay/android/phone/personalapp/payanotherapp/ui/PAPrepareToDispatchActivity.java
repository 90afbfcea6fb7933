/*
 * Decides who should be asked to pay for a trade. On start it checks in the background whether the
 * user has any friends, sending users without friends to the no-friends screen; otherwise it
 * records the trade number and type from the launching intent and hands a payer check request to
 * the friend-check helper. onContactListLoaded takes the first contact of a list as payer or falls
 * back to the contact picker, and a picked account is verified with the checkPeerpayer RPC. An
 * accepted payer is packed into peerPayerReq and passed to the request-for-pay screen, and this
 * activity finishes.
 */
package com.alipay.android.phone.personalapp.payanotherapp.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.personalapp.R;
import com.alipay.android.phone.personalapp.payanotherapp.model.PeerPayerReq;
import com.alipay.android.phone.personalapp.payanotherapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobileprod.biz.peerpaycore.PeerPayCoreService;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerReq;
import com.alipay.mobileprod.biz.peerpaycore.dto.CheckPeerPayerResp;
import com.alipay.mobileprod.biz.peerpaycore.dto.GetPPContactListResp;
import com.alipay.mobileprod.biz.peerpaycore.vo.PPContactUserVO;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;

import java.util.List;

@EActivity(resName = "payanother_prepare")
public class PAPrepareToDispatchActivity extends BaseActivity {

	//****************** services ********************
	PeerPayCoreService peerPayCoreService ;

	//****************** states ********************
	final PeerPayerReq peerPayerReq = new PeerPayerReq();
	
	private boolean pendingDispatch = false;
	private ContactAccount contactAccount;
	
	//****************** helpers ********************
    final ContactListRequest payerDispatchHelper = new ContactListRequest(this);
    private final FriendCheckHelper friendCheckHelper = new FriendCheckHelper(this);

	// shows a network error alert for a failed RPC call
	static void handleRpcException(PAPrepareToDispatchActivity activity, RpcException e) {
		// Code 4 gets the message that also asks the user to retry later; every other code gets
		// the shorter network message.
		if (e.getCode() == 4) {
			activity.showErrorAlert("网络无法连接,请稍后再试");
		} else if (e.getCode() != 7 && e.getCode() != 5) {
			activity.showErrorAlert("网络无法连接");
		} else {
			activity.showErrorAlert("网络无法连接");
		}
	}

	// uses the first contact of the list as payer, otherwise lets the user pick one
	static void onContactListLoaded(PAPrepareToDispatchActivity activity, GetPPContactListResp resp) {
		// A list that arrives after the activity started finishing is dropped, so no second screen
		// is opened.
		if (!activity.isFinishing()) {
			List<PPContactUserVO> ppContactList = resp.ppContactList;
			if (ppContactList != null && !ppContactList.isEmpty()) {
				// Only the first contact is used; any others in the list are ignored.
				PPContactUserVO contact = ppContactList.get(0);
				activity.peerPayerReq.name = contact.name;
				activity.peerPayerReq.account = contact.account;
				activity.peerPayerReq.headImageUrl = contact.headUrl;
				activity.peerPayerReq.userId = contact.id;
				activity.openRequestForPay(activity.peerPayerReq);
			} else {
				LogAgentUtil.logClick("changeAgentPayView", "myBillDetails", "pleasePayButton");
				Bundle bundle = new Bundle();
				// The "single" type asks the picker for one account, and the pick is handed to
				// DispatchContactCallback.
				bundle.putString("type", "single");
				((SocialSdkContactService) activity.mApp.getMicroApplicationContext()
						.getExtServiceByInterface(SocialSdkContactService.class.getName()))
						.selectSingleAccount(bundle, new DispatchContactCallback(activity));
			}
		}
	}
	
	//*******************apis start *******************
	@AfterViews
	protected final void init() {
		// The dialog opened here stays up through the background friend check; checkFriends
		// dismisses it only on the no-friends path before leaving.
		showProgressDialog("");
		checkFriends();
	}

	@UiThread
	protected void onAccountSelected(ContactAccount pickedAccount) {
		if (pickedAccount != null) {
			// Kept so checkPeerPayer, which only receives the user id, can copy the display name,
			// account and avatar once the RPC accepts this payer.
			contactAccount = pickedAccount;
			showProgressDialog("");
			checkPeerPayer(pickedAccount.getUserId());
		}
	}
	
	@Background
	protected void checkPeerPayer(String peerpayID) {
		CheckPeerPayerReq req = new CheckPeerPayerReq();
		req.peerpayID = peerpayID;
		
		CheckPeerPayerResp resp = null;
		// An RpcException closes the dialog and the activity, then propagates out of the
		// background method; any other exception leaves resp null, so the null check below
		// finishes again and returns.
		try {
			resp = peerPayCoreService.checkPeerpayer(req);
			dismissProgressDialog();
		} catch (RpcException e) {
			dismissProgressDialog();
			finish();
			throw e;
		}catch (Exception e) {
			dismissProgressDialog();
			finish();
		}
		
		if(resp == null){
			finish();
			return ;
		}
		
		// Only status 100 accepts the payer; any other status shows the server's memo with a
		// single confirm button.
		if (resp.resultStatus == 100) {
			peerPayerReq.name = contactAccount.getDisplayName();
			peerPayerReq.account = contactAccount.account;
			peerPayerReq.headImageUrl = contactAccount.headImageUrl;
			peerPayerReq.userId = contactAccount.getUserId();
			openRequestForPay(peerPayerReq);
		} else {
			alert("", resp.memo, "确定",new CheckPayerAlertListener(PAPrepareToDispatchActivity.this),null, null);
		}
	}
	
	@Background
	protected void checkFriends() {
		try {
			LoggerFactory.getTraceLogger().debug("PayAnotherApp", "begain checkFriends");
			SocialSdkContactService socialService = (SocialSdkContactService) mApp.getMicroApplicationContext().getExtServiceByInterface(SocialSdkContactService.class.getName());
			boolean hasAnyFriends = socialService.hasAnyFriends();
			// Without friends there is no one to ask, so the no-friends screen is opened through
			// the micro application context and this one finishes.
			if (!hasAnyFriends) {
				dismissProgressDialog();
				Intent intent  = new Intent(this, PANoFriendsActivity_.class);
				mApp.getMicroApplicationContext().startActivity(mApp, intent);
				finish();
			} else {
				LoggerFactory.getTraceLogger().debug("PayAnotherApp", "begain checkApplyPayer");
				//取得本笔业务的id和类型
				Bundle paramsbundle = this.getIntent().getBundleExtra("params");
				String tradeNo = paramsbundle.getString("tradeNo");
				String bizType = paramsbundle.getString("bizType");
				
				// First fill of the shared peerPayerReq: the trade fields go in now, the payer
				// fields once a payer is chosen, and the whole object is what the next screen
				// receives.
				peerPayerReq.tradeNo = tradeNo;
				peerPayerReq.bizType = bizType;

				CheckPeerPayerReq req = new CheckPeerPayerReq();
				AuthService authService = (AuthService) mApp.getMicroApplicationContext().getExtServiceByInterface(AuthService.class.getName());
				req.applyerID = authService.getUserInfo() != null ? authService.getUserInfo().getUserId() : null;
				friendCheckHelper.resetAndExecute(req);
			}
		} catch (Exception e) {
			// Any failure in the check finishes the activity and asks the micro application
			// context to finish the app with the fixed code.
			finish();
			AlipayApplication.getInstance().getMicroApplicationContext()
					.finishApp("", "09999977", null);
		}
	};
	
	@UiThread
	protected void showAttestationDialog(String errorMsg) {
		alert(null, getString(R.string.attestation_text),
				getString(R.string.true_name_attestation),
				new AttestationConfirmListener(PAPrepareToDispatchActivity.this),
				getString(R.string.peer_pay_cancel),
				new AttestationCancelListener(PAPrepareToDispatchActivity.this));
	}
	
	@UiThread
	protected void showErrorAlert(String errorMsg) {
		// No alert is shown once the activity is finishing, so a late error does not pop up over a
		// closing screen.
		if (!isFinishing()) {
			alert("", errorMsg,
					getString(R.string.pick_payer_confirm),
					new PickPayerConfirmListener(PAPrepareToDispatchActivity.this),
					null, null);
		}
}
	//*******************pages' end here *******************
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The proxy must exist before init runs; in the subclass, super.onCreate reaches this line
    	// before setContentView triggers init and its background calls.
    	peerPayCoreService= ((RpcService) mApp.getServiceByInterface(RpcService.class.getName())).getRpcProxy(PeerPayCoreService.class);
	}

	/**
	 * Logs the click, passes the request to PARequestForPayActivity_ under the keys that
	 * activity's loadRequestFromIntent reads, and finishes so this screen is not left behind.
	 */
	private void openRequestForPay(final PeerPayerReq req) {
		LogAgentUtil.logClick("findAgentPayView", "myBillDetails", "pleasePayButton");
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setClass(this, PARequestForPayActivity_.class);
		// The bundle is given PeerPayerReq's class loader so the serialized request can be read
		// back.
		Bundle bundle  = new Bundle(PeerPayerReq.class.getClassLoader());
		bundle.putSerializable("peerPayerReq", req);
		intent.putExtra("peerPayerReqBundle", bundle);
		mApp.getMicroApplicationContext().startActivity(mApp, intent);
		finish();
	}
}
