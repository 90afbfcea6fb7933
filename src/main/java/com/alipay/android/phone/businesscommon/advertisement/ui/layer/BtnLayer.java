/*
 * Builds an ad layer whose image area is paired with a colored text button and a close group. The
 * constructor adds, in order, to the inherited centerContainer: the content view at 253x263 dp,
 * the 53 dp high text button, and the close line with the close button. It then wires the close
 * button to closing and the text to jumping, sets accessibility, and loads the resources at the
 * content's pixel size.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.ui.R;

public class BtnLayer extends AbstractLayer {
	/**
	 * Corner radius in dp for the button background; it is turned into pixels in the constructor.
	 */
	private final int cornerRadiusDp = 7;
	/**
	 * Holds eight values, one (x, y) pair per corner in GradientDrawable order: top-left,
	 * top-right, bottom-right, bottom-left. Only indexes 4 to 7, the bottom corners, get the 7 dp
	 * radius, so the button's top edge stays square.
	 */
	private float[] cornerRadii = new float[] { 0, 0, 0, 0, 0, 0, 0, 0 };

	public BtnLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
		super(ctx, spaceInfo, spaceObjectInfo);
		float px = DensityUtil.dip2px(ctx, cornerRadiusDp);
		cornerRadii[7] = px;
		cornerRadii[6] = px;
		cornerRadii[5] = px;
		cornerRadii[4] = px;

		/**close btn*/
		closeContainer = new LinearLayout(this.ctx);
		closeContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams closeContainerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		closeContainerParam.gravity = Gravity.CENTER_HORIZONTAL;

		// closeBtn comes from AbstractLayer, while closeLine is created here.
		closeBtn.setImageResource(R.drawable.cdp_native_close_btn);
		LinearLayout.LayoutParams closeBtnImageParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this.ctx, 30),
				DensityUtil.dip2px(this.ctx, 30));
		closeBtnImageParam.gravity = Gravity.CENTER_HORIZONTAL;
		closeLine = new ImageView(this.ctx);
		closeLine.setImageResource(R.drawable.cdp_native_line);
		LinearLayout.LayoutParams closeLineParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				DensityUtil.dip2px(this.ctx, 28));
		closeLineParam.gravity = Gravity.CENTER_HORIZONTAL;

		/**content*/
		int pWidth = DensityUtil.dip2px(this.ctx, 253);
		int pHeight = DensityUtil.dip2px(this.ctx, 263);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(pWidth, pHeight);
		contentParam.gravity = Gravity.CENTER_HORIZONTAL;

		/**text view*/
		textView = new TextView(this.ctx);
		String text = this.spaceObjectInfo.content;
		// The button text falls back in order: content, then bizExtInfo's "LAYER_BUTTON_TEXT",
		// then a fixed default label when both are empty.
		if (TextUtils.isEmpty(text) && this.spaceObjectInfo.bizExtInfo != null) {
			text = this.spaceObjectInfo.bizExtInfo.get("LAYER_BUTTON_TEXT");
		}
		if (TextUtils.isEmpty(text)) {
			text = "查看详情";
		}
		textView.setText(text);
		textView.setTextSize(19);
		LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this.ctx, 53));
		textView.setGravity(Gravity.CENTER);

		int textColor = Color.parseColor("#562020");
		// Color.parseColor throws on a string it cannot read, such as "red5", and the catch then
		// keeps the default #562020. The background color below works the same way with #FFC82F.
		try {
			if (!TextUtils.isEmpty(this.spaceObjectInfo.textColor)) {
				textColor = Color.parseColor(this.spaceObjectInfo.textColor);
			}
		} catch (Exception e) {
			//ignore
		}
		textView.setTextColor(textColor);

		int backgroudColor = Color.parseColor("#FFC82F");
		try {
			if (!TextUtils.isEmpty(this.spaceObjectInfo.bgColor)) {
				backgroudColor = Color.parseColor(this.spaceObjectInfo.bgColor);
			}
		} catch (Exception e) {
			//ignore
		}

		GradientDrawable gDrawable = new GradientDrawable();
		gDrawable.setColor(backgroudColor);
		gDrawable.setCornerRadii(cornerRadii);
		// setBackground exists from API 16 on, so only there does the button get rounded bottom
		// corners; older devices get a flat color with square corners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(gDrawable);
		} else {
			textView.setBackgroundColor(backgroudColor);
		}

		centerContainer.addView(contentView, contentParam);
		centerContainer.addView(textView, textViewParam);

		closeContainer.addView(closeLine, closeLineParam);
		closeContainer.addView(closeBtn, closeBtnImageParam);
		centerContainer.addView(closeContainer, closeContainerParam);

		// The layer itself holds only centerContainer, laid out with params inherited from
		// AbstractLayer.
		addView(centerContainer, centerContainerParam);

		setClickClose(closeBtn);
		setClickJump(textView);
		setAccessibility();

		// Called last, after every view is attached, with the content size in pixels.
		loadRes(pWidth, pHeight);
	}
}
