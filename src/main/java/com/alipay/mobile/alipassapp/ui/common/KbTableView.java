/*
 * Table row view whose background drawable follows the row type and which, for some types, draws a
 * bottom divider inset from both sides. setType stores the type that onDraw reads later, so the
 * divider follows whichever type was set last.
 */
package com.alipay.mobile.alipassapp.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.commonui.widget.APTableView;

public class KbTableView extends APTableView {
	
	private float lineMarginX;
	private Paint dividerPaint;
	private int type;
	
	public KbTableView(Context context) {
		super(context);
		init();
	}

	public KbTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		dividerPaint = new Paint();
		dividerPaint.setColor(Color.parseColor("#dddddd"));
		// 16 dp is converted to pixels once here and used as the divider's inset at each end.
		lineMarginX = DensityUtil2.dip2px(AlipassHelper.getApplication(), 16.0F);
	}
	
	@Override
	public void setType(int type) {
		this.type = type;
		// type 18 uses the rounded-corner background
		setBackgroundResource(type != 18 ? R.drawable.kb_table_view_selector : R.drawable.kb_table_view_corner_selector);
	}
	
	@Override
	public void setTypeAndStyle(int type,int style) {
	    // intentionally ignored
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// types 17 and 19 get an inset bottom divider
		if (type == 17 || type == 19) {
			// The line is drawn at height minus one so it falls on the view's last pixel row and
			// stays within its bounds.
			canvas.drawLine(lineMarginX, getHeight() - 1, getWidth() - lineMarginX, getHeight() - 1, dividerPaint);
		}
	}
}
