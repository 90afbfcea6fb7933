/*
 * Share page for a gold-word crowd with three share channels. onCreate copies intent extras into
 * fields, sets up the title bar and attaches one click listener per channel. Each listener holds
 * this activity and reads those package-visible fields at click time. The page then fills the
 * refund text and colours the header and root from the template picked by skinId. bitmapToPngBytes
 * is shared by the listeners to turn icons into PNG bytes.
 */
package com.alipay.android.phone.wallet.goldword.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.common.GoldWordBaseActivity;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.model.Template;
import com.alipay.android.phone.wallet.goldword.util.Logger;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.MtLogger;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUView;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享页面
 * "a365.b3910"
 */
public class SharePageActivity extends GoldWordBaseActivity {
    private static final int layoutRes = R.layout.activity_share;

    /**
     * Static and package-visible, so the listener and RPC classes in this package log through one
     * logger.
     */
    static Logger logger = Logger.forClass(SharePageActivity.class);

    // 返现小时数，默认24H
    private String refundHour;
    /**
     * Sent with click events through getSpmExtParams together with crowdNo; stays null when the
     * intent lacks the key.
     */
    private String prevBiz;
    private Template template;
    /**
     * True only when the intent carries enableBack as the text true in any letter case; it decides
     * between keeping the back button and showing a close button.
     */
    private boolean enableBack;
    private String skinId;

    // 表头
    AUView headArcView;
    AUImageView defaultBgTV;
    // 根的背景
    AURelativeLayout rootViewRL;
    // 金字群号
    String crowdNo;
    /**
     * Copied into share requests and bundles; the value CROWD_COMMON_CASH selects the cash refund
     * tip instead of the gold one.
     */
    String prodCode;
    // 钉钉用户分享url
    String dingdingUrl;
    // 分享文字
    AUTextView refundDesc;
    // 支付宝好友
    AURelativeLayout shareAlipayRL;
    // 钉钉好友
    AURelativeLayout shareDingdingRL;
    // 红包口令
    AURelativeLayout shareZhitokenRL;
    @Override
	protected String getPageId() {
		return "a365.b3910";
	}

	@Override
	protected Map<String, String> getSpmExtParams() {
		// A new map per call, so each click event carries the current prevBiz and crowdNo; either
		// may be null.
		Map<String, String> spmExt = new HashMap<String, String>();
		spmExt.put("prevBiz", prevBiz);
		spmExt.put("crowdNo", crowdNo);
		return spmExt;
	}


    

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity must be started with extras. Each key is optional and leaves its field null
        // when absent, except refundHour, which falls back to 24.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("crowdNo")) {
            crowdNo = bundle.getString("crowdNo");
        }
        if (bundle.containsKey("prodCode")) {
            prodCode = bundle.getString("prodCode");
        }
        if (bundle.containsKey("dingding")) {
            dingdingUrl = bundle.getString("dingding");
        }
        if (bundle.containsKey("refundHour")) {
            refundHour = bundle.getString("refundHour");
        } else {
            refundHour = "24";
        }
        if(bundle.containsKey("prevBiz")){
        	prevBiz = bundle.getString("prevBiz");
		}
        if(bundle.containsKey("skinId")){
        	skinId = bundle.getString("skinId");
		}
        if (bundle.containsKey("enableBack")) {
            // The default also covers a key present with a null value. For example, TRUE
            // lowercases to true and sets the flag, while yes leaves it false.
            String enableBackInput = bundle.getString("enableBack", "false");
            enableBack = "true".equals(enableBackInput.toLowerCase());
        }
        setContentView(layoutRes);
        
        // On API 19 and above the status bar is made translucent so the page draws behind it; the
        // transparent title bar below matches this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The version is 4.4 and above
			WindowManager.LayoutParams winParams = this.getWindow()
					.getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			this.getWindow().setAttributes(winParams);
		}
        final AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.titleBar);
        titleBar.setColorWhiteStyle();
        titleBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleBar.setTitleText(getString(R.string.share_title));
        titleBar.setRightButtonFont(Misc.dpToPx(16), getResources().getColor(R.color.color_white), true);
        // With enableBack the back button stays and the right button is disabled; otherwise the
        // back button is removed and the right button closes to the detail page.
        if (enableBack) {
            titleBar.setRightButtonEnabled(false);
        } else {
            titleBar.setBackButtonGone();
            titleBar.setRightButtonText(getString(R.string.str_close));
            titleBar.getRightButton().setOnClickListener(new CloseButtonListener(this));
        }
        headArcView = (AUView) findViewById(R.id.arc_header_view);
        defaultBgTV = (AUImageView) findViewById(R.id.iv_page_bg);
        // 根的背景
        rootViewRL = (AURelativeLayout) findViewById(R.id.rl_root_container);

        // 支付宝好友
        shareAlipayRL = (AURelativeLayout) findViewById(R.id.rl_share_alipay);
        shareAlipayRL.setOnClickListener(new AlipayShareListener(this));

        // 红包口令

        shareZhitokenRL = (AURelativeLayout) findViewById(R.id.rl_share_zhitoken);
        shareZhitokenRL.setOnClickListener(new ZhiTokenShareListener(this));
        // 钉钉
        shareDingdingRL = (AURelativeLayout) findViewById(R.id.rl_share_dingding);
        shareDingdingRL.setOnClickListener(new DingdingShareListener(this));

        // Without a Dingding URL the entry is hidden, so DingdingShareListener is not reached
        // without one, and a data-error event is logged with the crowd number.
        if(TextUtils.isEmpty(dingdingUrl)){
            Map<String, String> params = new HashMap<String, String>();
            params.put("crowdNo", crowdNo);
            MtLogger.logEvent("GW_Data_Error", "4", params);
            shareDingdingRL.setVisibility(View.GONE);
        }

        refundDesc = (AUTextView) findViewById(R.id.tv_share_desc);
        // refundHour fills the tip's format argument; with no refundHour extra the text shows 24.
        refundDesc.setText(getString("CROWD_COMMON_CASH".equals(prodCode)?R.string.return_tip:R.string.return_tip_gold, refundHour));
        ConfigManager.getInstance();
        // The template for skinId supplies both colours below, and the header background from the
        // layout must be a GradientDrawable for the cast to succeed.
        template = ConfigManager.getTemplate(skinId);
        // 顶层
        GradientDrawable topDrawable = (GradientDrawable) headArcView.getBackground();
        topDrawable.setColor(Color.parseColor(template.resultTopColor));
        rootViewRL.setBackgroundColor(Color.parseColor(template.resultBackgroundColor));
        // Identity comparison: the extra background image is shown only when the template returned
        // is the BLACK_GOLD constant itself.
        if(template == Template.BLACK_GOLD){
        	defaultBgTV.setVisibility(View.VISIBLE);
        }else{
        	defaultBgTV.setVisibility(View.GONE);
        }
    }
	/**
	 * The bitmap must not be null. PNG is lossless, so the quality value of 100 has no effect, and
	 * the returned array holds the whole encoded image.
	 */
	static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] imgByte = baos.toByteArray();
		return imgByte;
	}
}
