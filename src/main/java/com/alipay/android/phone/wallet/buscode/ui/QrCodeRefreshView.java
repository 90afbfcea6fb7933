/*
 * Draws the small icon-plus-caption strip that says whether the QR code can be refreshed. It holds
 * one of two states, NORMAL or DONE, which decide the icon glyph, its color and the caption.
 * Tapping the strip posts "REFRESH_QRCODE" on the event bus, but only while the state is not DONE.
 * The containing view moves it between states after each refresh or hide.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;

public class QrCodeRefreshView extends LinearLayout {
	public static final int NORMAL = 0;
	public static final int DONE = 1;
	private AUTextView text;
	private AUIconView icon;
	/**
	 * Starts as NORMAL, so a first setState(NORMAL) returns at once and leaves the caption as set
	 * by setText.
	 */
	private int state = NORMAL;
	/**
	 * Field initializers run after super(), so getResources() already works here and both glyphs
	 * are ready before init reads reloadIcon.
	 */
	String reloadIcon = getResources().getString(R.string.iconfont_system_reload);
	String doneIcon = getResources().getString(R.string.iconfont_closexian);
	public QrCodeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
		this.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				if (state != DONE){
					EventBusManager.getInstance().postByName("REFRESH_QRCODE");
				}
			}
		});
	}
	private void init(Context context){
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.icon = new AUIconView(context);
		this.icon.setIconfontSize("13dp");
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		this.icon.setIconfontUnicode(reloadIcon);
		this.icon.setIconfontColor(Color.parseColor("#C5C5C5"));
		this.addView(icon, lp);
		
		this.text = new AUTextView(context);
		this.text.setEllipsize(TextUtils.TruncateAt.END);
		this.text.setMaxLines(1);
		this.text.setTextColor(Color.parseColor("#C5C5C5"));
		LinearLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// A 5dp gap between the icon and the caption, converted to pixels for the current screen
		// density.
		lp1.leftMargin = DensityUtil.dip2px(context, 5);
		this.addView(text, lp1);
	}
	public void setState(int state){
		// Nothing is redrawn when the state is unchanged. For example, calling DONE twice updates
		// the view only once.
		if (this.state == state){
			return;
		}
		this.state = state;
		if (state == NORMAL) {
			icon.setIconfontUnicode(reloadIcon);
			icon.setIconfontColor(Color.parseColor("#C5C5C5"));
			text.setText("点击二维码刷新");
		}else{
			icon.setIconfontUnicode(doneIcon);
			icon.setIconfontColor(Color.parseColor("#008CEC"));
			text.setText("已刷新");
		}
	}
	public void setText(String text){
		this.text.setText(text);
	}
}
