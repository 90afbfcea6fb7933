/*
 * Hosts the ride QR code together with a loading label, a refresh strip, an optional card logo,
 * and overlay panels for errors, card recommendations and third-party codes. Overlays are inflated
 * on demand and tagged with TAG. clearAddedViews removes them before each new overlay or a new
 * code, and isQrCodeVisible reports their presence. Taps do not act directly: they post named
 * events ("REFRESH_QRCODE", "SPM" and others) on the event bus for other code to handle. The logo
 * is loaded asynchronously and kept in a weak cache keyed by its URL.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.wallet.buscode.qrcode.BusCodeBuilder;
import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.util.ConfigHelper2;
import com.alipay.android.phone.wallet.buscode.dao.response.BCBaseResponse;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class QrCodeView extends AUFrameLayout {
	
	/**
	 * Marker tag on every overlay added by the show methods. Both clearAddedViews and
	 * isQrCodeVisible look for it.
	 */
	private static final String TAG = "ADDED";
	
	private TextView loadingView;
	private ImageView qrCodeView;
	private View qrCodeAvatarView;
	private QrCodeRefreshView refreshView;
	private boolean showLogo;
	/**
	 * The logo URL of the code currently shown. It lets a late image callback check whether its
	 * result is still wanted.
	 */
	private String codeLogoUrl;
	/**
	 * Weak keys mean entries can vanish once their key strings are no longer referenced elsewhere.
	 * A lookup miss simply triggers another load.
	 */
	private WeakHashMap<String, Drawable> codeLogoCache = new WeakHashMap<String, Drawable>();
	
	public QrCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void clearAddedViews() {
		// Matches are collected first and removed afterwards, because removing inside the index
		// loop would shift later children and skip some of them.
		List<View> removeList = new ArrayList<View>();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (TAG.equals(child.getTag())) {
				removeList.add(child);
			}
		}
		for (View view : removeList) {
			removeView(view);
		}
	}
	private void init(Context context){
		Drawable qrBGDrawable = getResources().getDrawable(PassengerCodeResources.Drawable2.qr_code_round_bg);
		this.setBackground(qrBGDrawable);

		loadingView = new AUTextView(context);
		loadingView.setTextColor(Color.parseColor("#C5C5C5"));
		loadingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		loadingView.setText("正在加载...");
		loadingView.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// The loading label is added before the inflated layout, so the layout draws above it.
		this.addView(loadingView, lp);
		LayoutInflater.from(context).inflate(PassengerCodeResources.Layout2.qrcode_layout, this);
		this.qrCodeView = (ImageView)this.findViewById(PassengerCodeResources.Id.qr_code);
		qrCodeView.setContentDescription("二维码点击可刷新");
		qrCodeView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				EventBusManager.getInstance().postByName("REFRESH_QRCODE");
			}
		});
		
		qrCodeAvatarView = findViewById(PassengerCodeResources.Id.qr_code_avatar);
		
		// Only the refresh strip inside the inflated layout is found here. Overlays carry their
		// own strips, which are looked up separately.
		refreshView = (QrCodeRefreshView)this.findViewById(PassengerCodeResources.Id.refresh_view);
		
		//默认关闭
		String showLogoStr = ConfigHelper2.getConfigService().getConfig("BUSCODE_SHOW_CARD_LOGO");
		// Any config value other than the exact string "true", including null, leaves the logo
		// off.
		this.showLogo = "true".equals(showLogoStr);
	}
	
	private void loadCodeLogo(String codeLogoUrl){
		final String url = codeLogoUrl; 
		
		Drawable logoDrawable = this.codeLogoCache.get(url);
		
		// A cached drawable is not applied here. setQrCodeImage handles the cache-hit case itself.
		if (logoDrawable == null){
			DisplayImageOptions.Builder polymContactsBuilder = new DisplayImageOptions.Builder();
			polymContactsBuilder.displayer(new APDisplayer(){
				@Override
				public void display(View info, Drawable drawable, String originUri) {
					// The drawable is cached even when it is no longer current, so a later switch
					// back to this URL needs no reload.
					codeLogoCache.put(url, drawable);
					// Drops stale results. If code A's logo arrives after code B was set, A's
					// image is cached but not displayed.
					if (TextUtils.equals(QrCodeView.this.codeLogoUrl, url)){
						((AUCircleImageView)qrCodeAvatarView.findViewById(PassengerCodeResources.Id.card_logo)).setImageDrawable(drawable);
						qrCodeAvatarView.setVisibility(View.VISIBLE);
					}
				}
			});
			MultimediaImageService multimediaImageService = (MultimediaImageService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
			multimediaImageService.loadImage(url, null, polymContactsBuilder.build(), null,"BusCode");
		}
	}
	
	public void hideQrCode(){
		// INVISIBLE rather than GONE, so the frame keeps its size while the code is hidden.
		qrCodeAvatarView.setVisibility(View.INVISIBLE);
		qrCodeView.setVisibility(View.INVISIBLE);
		refreshView.setState(QrCodeRefreshView.NORMAL);
		refreshView.setText("点击刷新");
	}
	
	public boolean isQrCodeVisible(){
		boolean visible = true;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Any single tagged overlay is enough to count the code as covered.
			if (TAG.equals(child.getTag())) {
				visible = false; 
				break;
			}
		}
		return visible;
	}
	
	/**
	 * 刷新状态
	 */
	public void resetRefreshView() {
		refreshView.setState(QrCodeRefreshView.NORMAL);
		// Re-enables taps on the image, which setQrCodeImage turns off.
		qrCodeView.setEnabled(true);
	}
	
	public void setQrCodeEnable(boolean enable){
		qrCodeView.setEnabled(enable);
	}
	
	public void setQrCodeImage(BusCodeBuilder builder){
		
		// Removes any error or tip overlay so the new code is not covered.
		clearAddedViews();
		qrCodeView.setVisibility(View.VISIBLE);
		builder.genCodeToImageView(qrCodeView);
		// Once in DONE, the strip's own click stops posting refresh events until the state returns
		// to NORMAL.
		refreshView.setState(QrCodeRefreshView.DONE);
		// A disabled view does not run its click listener, so tapping the new code does not
		// request another refresh.
		qrCodeView.setEnabled(false);
		
		// The builder's text doubles as the logo URL and as the cache key.
		this.codeLogoUrl = builder.text;
		
		if (this.showLogo && !TextUtils.isEmpty(this.codeLogoUrl)){
			Drawable logoDrawable = this.codeLogoCache.get(builder.text);
			if (logoDrawable != null){
				((AUCircleImageView)qrCodeAvatarView.findViewById(PassengerCodeResources.Id.card_logo)).setImageDrawable(logoDrawable);
				qrCodeAvatarView.setVisibility(View.VISIBLE);
			}else{
				loadCodeLogo(this.codeLogoUrl);
			}
		}else{
			// GONE, unlike hideQrCode, so the logo takes no space when it is switched off or there
			// is no URL.
			qrCodeAvatarView.setVisibility(View.GONE);
		}
	}
	
	public void showErrorIndicator(final BCBaseResponse.ErrorIndicator errorIndicator){
		clearAddedViews();
		View tipsView = LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.error_indicator_layout, null);
		((AUIconView)tipsView.findViewById(PassengerCodeResources.Id.tips_icon)).setIconfontUnicode(getResources().getString(R.string.iconfont_system_tipsxian));
		((AUTextView)tipsView.findViewById(PassengerCodeResources.Id.metro_station_info)).setText(errorIndicator.tips);
		
		AUButton actionButton = (AUButton) tipsView.findViewById(PassengerCodeResources.Id.metro_action_button);
		// Button text falls back from actionButton to defaultButton to empty. For example, with
		// actionButton empty and defaultButton "Retry", the button reads "Retry".
		final String action;
		if (!TextUtils.isEmpty(errorIndicator.actionButton)){
			action = errorIndicator.actionButton;
		}else if (!TextUtils.isEmpty(errorIndicator.defaultButton)){
			action = errorIndicator.defaultButton;
		}else {
			action = "";
		}
		if (TextUtils.isEmpty(action)){
			actionButton.setVisibility(View.GONE);
		}else{
			actionButton.setText(action);
			actionButton.setVisibility(View.VISIBLE);
			
			actionButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View view) {
					Map<String, String> args = new HashMap<String, String>();
					args.put("spmId", "a56.b9061.c21723.d39854");
					args.put("actionID",action);
					EventBusManager.getInstance().post(args,"SPM");
					// The whole indicator object is passed on, so the handler sees the same tips
					// and buttons that were shown.
					EventBusManager.getInstance().post(errorIndicator, "EVENT_PROCESS_ERROR_INDICATOR");
				}
			});	
		}
		
		QrCodeRefreshView refreshView = (QrCodeRefreshView) tipsView.findViewById(PassengerCodeResources.Id.refresh_view);
		refreshView.setText("点击刷新");
		refreshView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Map<String, String> args = new HashMap<String, String>();
				args.put("spmId", "a56.b9061.c21723.d39852");
				EventBusManager.getInstance().post(args,"SPM");
				// Posts a different event name from the plain image tap, so handlers can tell an
				// error-panel refresh apart.
				EventBusManager.getInstance().postByName("REFRESH_QRCODE_WITH_ERROR_INDICATOR");
			}
		});
		
		tipsView.setVisibility(View.VISIBLE);
		// Tagging lets clearAddedViews remove this panel and makes isQrCodeVisible return false
		// while it is present.
		tipsView.setTag(TAG);
		// A clickable overlay consumes taps, so they do not fall through to the QR image beneath
		// it.
		tipsView.setClickable(true);
		addView(tipsView);
	}
	
	public void showRecommendCard(String title,final String action,final String refreshViewText){
		clearAddedViews();
		final View tipsView = LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.error_indicator_layout, null);
		((AUIconView)tipsView.findViewById(PassengerCodeResources.Id.tips_icon)).setIconfontUnicode(getResources().getString(R.string.iconfont_system_tipsxian));
		((AUTextView)tipsView.findViewById(PassengerCodeResources.Id.metro_station_info)).setText(title);
		
		AUButton actionButton = (AUButton) tipsView.findViewById(PassengerCodeResources.Id.metro_action_button);
		actionButton.setText(action);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Map<String, String> args = new HashMap<String, String>();
				args.put("spmId", "a56.b9061.c21723.d39854");
				args.put("actionID",action);
				EventBusManager.getInstance().post(args,"SPM");
				EventBusManager.getInstance().postByName("RECOMMEND_CARDS");
			}
		});	
		QrCodeRefreshView refreshView = (QrCodeRefreshView) tipsView.findViewById(PassengerCodeResources.Id.refresh_view);
		// The strip inside the freshly inflated panel is set to NORMAL so its own click handler is
		// not gated off.
		refreshView.setState(QrCodeRefreshView.NORMAL);
		refreshView.setText(refreshViewText);
		refreshView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				Map<String, String> args = new HashMap<String, String>();
				args.put("spmId", "a56.b9061.c21723.d39852");
				EventBusManager.getInstance().post(args,"SPM");
				EventBusManager.getInstance().postByName("REFRESH_QRCODE");
				// Unlike the error panel, this panel removes itself on refresh rather than waiting
				// for the next clearAddedViews.
				QrCodeView.this.removeView(tipsView);
			}
		});
		
		tipsView.setVisibility(View.VISIBLE);
		tipsView.setTag(TAG);
		tipsView.setClickable(true);
		addView(tipsView);
	}
	
	public void showThridPartyCode(JSONObject outputObj){
		clearAddedViews();
		// Reads title, tips and redirectUrl from the JSON. Absent keys come back as null and are
		// passed on as-is.
		final String title = outputObj.getString("title");
		String tips = outputObj.getString("tips");
		final String actionUrl = outputObj.getString("redirectUrl");
		View showTipsView = LayoutInflater.from(getContext()).inflate(PassengerCodeResources.Layout2.inout_tips, null);
		AUTextView stationInfoView = (AUTextView) showTipsView.findViewById(PassengerCodeResources.Id.metro_station_info);
		AUButton actionButtonView = (AUButton) showTipsView.findViewById(PassengerCodeResources.Id.metro_action_button);
		AUTextView tipsView = (AUTextView) showTipsView.findViewById(PassengerCodeResources.Id.metro_tips);
		
		stationInfoView.setText(title);
		tipsView.setText(tips);
		// The button label is fixed, whatever the JSON holds.
		actionButtonView.setText("去刷码");
		
		actionButtonView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				JumpUtil.processSchema(actionUrl);
			}
		});	
		
		showTipsView.setVisibility(View.VISIBLE);
		showTipsView.setTag(TAG);
		showTipsView.setClickable(true);
		addView(showTipsView);
	}
}
