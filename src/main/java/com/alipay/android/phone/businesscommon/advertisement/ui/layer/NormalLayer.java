/*
 * Builds the plain ad layer: a 253x316 dp content view followed by a close line and a close
 * button, all added to the inherited centerContainer. It has no text button, so the content view
 * itself is the jump target. Its height of 316 dp equals BtnLayer's 263 dp image plus that layer's
 * 53 dp button. The constructor ends by loading the resources at the content's pixel size.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui.layer;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.ui.R;

public class NormalLayer extends AbstractLayer {
	public NormalLayer(Activity ctx, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
		super(ctx, spaceInfo, spaceObjectInfo);

		/**close btn*/
		closeContainer = new LinearLayout(this.ctx);
		closeContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams closeContainerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		closeContainerParam.gravity = Gravity.CENTER_HORIZONTAL;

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

		int pWidth = DensityUtil.dip2px(this.ctx, 253);
		int pHeight = DensityUtil.dip2px(this.ctx, 316);
		LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(pWidth, pHeight);
		// The same params object is set here and passed to addView below, so the gravity assigned
		// on the next line still applies.
		contentView.setLayoutParams(contentParam);
		contentParam.gravity = Gravity.CENTER_HORIZONTAL;

		centerContainer.addView(contentView, contentParam);

		closeContainer.addView(closeLine, closeLineParam);
		closeContainer.addView(closeBtn, closeBtnImageParam);
		centerContainer.addView(closeContainer, closeContainerParam);

		addView(centerContainer, centerContainerParam);

		setClickClose(closeBtn);
		// Tapping the image triggers the jump, since this layer has no button.
		setClickJump(contentView);
		setAccessibility();

		loadRes(pWidth, pHeight);
	}
}
