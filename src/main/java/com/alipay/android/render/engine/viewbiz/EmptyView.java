/*
 * A layout holding one image with the offline drawable as its background. The image is as wide as
 * the display, and its height is width × 1358 / 750 with the multiplication done first, e.g. 1080
 * px wide gives 1955 px after integer division.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AULinearLayout;

public class EmptyView extends AULinearLayout {

	public EmptyView(Context context) {
		super(context);
		
		ImageView imageView = new ImageView(context);
		imageView.setBackground(context.getResources().getDrawable(R.drawable.fortune_home_off_line));
		int windowWidth = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(windowWidth, windowWidth*1358/750);
		imageView.setLayoutParams(layoutParams);
		this.addView(imageView);
	}
}
