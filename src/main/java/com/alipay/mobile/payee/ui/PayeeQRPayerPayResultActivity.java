/*
 * Shows the payer the outcome of a payment, using values passed as intent extras. onCreate reads
 * the extras, binds the views and picks one of three looks from pay_result: 1 is success, 3 is
 * pending, and any other value is failure. The complete button returns result code 200 and
 * finishes. In the success case the payee row opens the payee's profile app. The back key is
 * consumed and the title bar's back button is hidden on each resume, so the screen is normally
 * closed with the complete button. Page analytics start in onResume and end in onPause under the
 * same page id.
 */
package com.alipay.mobile.payee.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.iconfont.AUIconDrawable;
import com.alipay.mobile.antui.iconfont.model.IconPaintBuilder;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APMultiTextTableView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.payee.R;
import com.alipay.mobile.payee.util.LegacySpm;
import com.alipay.mobile.payee.util.SpmHelper;

/**
 * 付款方支付结果界面
 */
public class PayeeQRPayerPayResultActivity extends BaseActivity {
	
	/** 支付结果 */
	private int payResult = 0;
	
	/** 支付金额 */
	private String payMoney = "";
	
	/** 收款方登陆帐号 */
	private String  receiverLoginId = "";
	
	/** 收款方UserId */
	private String  receiverUserId = "";
	
	/** 收款方真实姓名 */
	private String receiverName = "";
	
	/** 收款方昵称 */
	private String receiverNickName = "";
	
	/** 收款方图像地址 */
	private String receiverImg = "";
	
	protected APTitleBar titleBar;
	
	protected APMultiTextTableView resultTableView;
	
	protected AUButton completeButton;
	
	protected APImageView resultImage;
	
	protected APTextView resultText1;
	
	protected APTextView resultText2;
	
	/** 广告位 */
	protected APAdvertisementView adView;
	
	protected APRelativeLayout dividerLayout;
	
	private MultimediaImageService payeeImageService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up in the framework's service registry before anything else. It is used only by
		// the success branch, to load the payee avatar.
		payeeImageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaImageService.class.getName());
		
		// Reading is wrapped so an exception is logged and the screen still renders. A missing
		// string extra returns null and replaces the empty-string default. A missing pay_result
		// gives 0, which falls into the failure branch.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				payResult = intent.getIntExtra("pay_result", 0);
				payMoney = intent.getStringExtra("pay_money");
				receiverLoginId = intent.getStringExtra("ReceiceLoginId");
				receiverUserId = intent.getStringExtra("ReceiceUserId");
				receiverName = intent.getStringExtra("ReceiceUserName");
				receiverNickName = intent.getStringExtra("ReceiceUserNickName");
				receiverImg = intent.getStringExtra("ReceiceUserImg");
			}
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn(PayeeQRPayerPayResultActivity.class.getSimpleName(), e);
		}
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.payee_qr_payresult);
		// 初始化控件
		titleBar = (APTitleBar) findViewById(R.id.title_bar);
		resultTableView = (APMultiTextTableView) findViewById(R.id.payee_resultTableView);
		completeButton = (AUButton) findViewById(R.id.payee_payresult_complete);
		resultImage = (APImageView) findViewById(R.id.payee_resultTopImage);
		resultText1 = (APTextView) findViewById(R.id.payee_resultText1);
		resultText2 = (APTextView) findViewById(R.id.payee_resultText2);
		adView = (APAdvertisementView) findViewById(R.id.adView);
		dividerLayout = (APRelativeLayout)findViewById(R.id.divider);
		
		// 为完成按钮添加点击监听事件
		completeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SpmHelper.PayerPayResult.logClickSeed8035();
				// Result code 200 goes back to the launching screen before this one closes.
				setResult(200);
				finish();
			}
		});
		
		// 如果支付成功
		if (payResult == 1) {
			resultText1.setText(getString(R.string.payee_pay_success));
			resultText1.setTextColor(getResources().getColor(R.color.payee_LinkTextColor));
			// The amount text is shown as received with the yuan suffix added, so pay_money
			// "12.50" displays "12.50元".
			resultText2.setText(payMoney + "元");
			resultText2.setTextColor(getResources().getColor(R.color.payee_blackTextColor));
			// A bare setTextSize value is in sp, so the amount is drawn at 40sp, much larger than
			// the 16sp used in the pending case.
			resultText2.setTextSize(40);
			resultImage.setImageResource(R.drawable.payee_qr_pay_success);
			//显示表格
			resultTableView.setVisibility(View.VISIBLE);
			// 默认显示是头像
			int dimenssions = DensityUtil.dip2px(this, 32.0f);
	        // The account icon drawable is passed as the default image for the row's left image
	        // view, alongside the receiver's image address.
	        payeeImageService.loadImage(receiverImg, resultTableView.getLeftImageView(), getResources().getDrawable(R.drawable.payee_account_icon), dimenssions, dimenssions, null, "personal_payee");
	        resultTableView.getLeftTextView().setSupportEmoji(true);
	        
	        // 收款方昵称 nick name优先
	        if (TextUtils.isEmpty(receiverNickName)) {
	            resultTableView.setLeftText(receiverName);
	        } else {
	            resultTableView.setLeftText(receiverNickName);
	        }
	        // The whole result row is clickable and leads to openPayeeProfile.
	        resultTableView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openPayeeProfile();
				}
			});
		} else if (payResult == 3) { // 支付订单待确认结果
			// Pending result: the image and texts change and the payee table is hidden.
			resultText1.setText(getString(R.string.payee_wait_for_processing));
			resultText1.setTextColor(getResources().getColor(R.color.payee_greenTextColor));
			resultText2.setText(getString(R.string.payee_check_bill));
			resultText2.setTextSize(16);
			resultText2.setTextColor(getResources().getColor(R.color.payee_grayTextColor));
			resultImage.setImageResource(R.drawable.payee_qr_pay_wait);
			resultTableView.setVisibility(View.GONE);
		}else {
			// 其他状态下均为支付失败
			IconPaintBuilder tempUiBuilder = new IconPaintBuilder(0xFFF5474A, DensityUtil.dip2px(this, 24.0f), com.alipay.mobile.antui.R.string.iconfont_system_defeated);
	        Drawable drawable = new AUIconDrawable(this, tempUiBuilder);
	        resultImage.setImageDrawable(drawable);
		}
		
		
		// The divider is shown only when the ad view reports true, and nothing here hides it
		// again.
		adView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
			
			@Override
			public void onShow(boolean notifyInt) {
				if(notifyInt) {
					dividerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// Requests the banner for this space code; the show callback above fires after that.
		adView.updateSpaceCode("MAKECOLLECTION_RESULT_BANNER");
	}
	
	/**
	 * 打开收款方的个人信息页
	 */
	public void openPayeeProfile() {
		// Two click events are logged before the profile app is started.
		LegacySpm.logProfileClick();
		SpmHelper.PayerPayResult.logClickSeed8034();
        // These keys form the launch parameters of the target app. They identify the payee by user
        // id and login id.
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "profile");
        bundle.putString("userId", receiverUserId);
        bundle.putString("source", "by_collect");
        bundle.putString("loginId", receiverLoginId);
        bundle.putBoolean("key_hide_transfer", false);
        try {
			// Starts app "20000186" with this micro app's id as the source. If loading fails, the
			// error is only logged and the user stays on this screen.
			AlipayApplication.getInstance().getMicroApplicationContext()
			.startApp(mApp.getAppId(), "20000186", bundle);
		} catch (AppLoadException e) {
			LoggerFactory.getTraceLogger().error("", e);
		}
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
        // Returning true consumes the back key so the system does not finish the activity. All
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回
            return true;
        } else
            return super.onKeyDown(keyCode, paramKeyEvent);
    }

    @Override
    protected void onPause() { 
        super.onPause();
        // Must use the same page id as logPageStart in onResume so the start and end events pair
        // up.
        SpmHelper.logPageEnd("a87.b2301", this);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// 屏蔽返回按钮
		if (titleBar != null) {
			titleBar.getImageBackButton().setVisibility(View.GONE);
		}
		
		SpmHelper.logPageStart("a87.b2301", this);
	}
}
