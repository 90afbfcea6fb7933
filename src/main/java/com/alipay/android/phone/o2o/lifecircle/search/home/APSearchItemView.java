/*
 * A suggestion-list row that inflates a layout holding a text view and an icon-font view. Its
 * setters fill in the icon glyph and the text, whose width is capped, and pick a background
 * drawable from an integer type code. The click listener passed at construction is only kept in a
 * protected field.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APLineGroupItemInterface;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class APSearchItemView extends APRelativeLayout implements APLineGroupItemInterface{
	
	protected APTextView mLeftTextView;

	protected AUIconView mIconImageView;

	protected View.OnClickListener mFlowLabelClick;

	protected int imageMargin = CommonUtils.dp2Px(4.0F);
	
	protected int imageHeight = CommonUtils.dp2Px(15.0F);
	
	/**
	 * Computed once per instance when the row is built, so a later change in screen width does not
	 * reach rows that already exist; setLeftText applies it as the text's maximum width.
	 */
	protected int totalLeftWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(50.0F);

	public APSearchItemView(Context context, View.OnClickListener onClickListener) {
		// Delegates to the three-argument constructor with no XML attributes.
		this(context, onClickListener, null);
	}

	public APSearchItemView(Context context, View.OnClickListener onClickListener, AttributeSet attrs) {
		super(context, attrs);
        // The layout is attached to this row, so the findViewById calls below find its children;
        // they would return null if run before this inflate.
        LayoutInflater.from(context).inflate(R.layout.lc_search_suggest_item, this, true);
        mLeftTextView = (APTextView) findViewById(R.id.table_left_text);
        mIconImageView = (AUIconView) findViewById(R.id.table_iconView);
	    mFlowLabelClick = onClickListener;
	}
	
	/**
	 * Looks up a string resource and hands it to the icon view as its icon-font glyph. A missing
	 * resource is only logged, and the icon keeps whatever glyph it had.
	 */
	public void setLeftIconFont(int res) {
		try {
			String leftIcon = getResources().getString(res);
			mIconImageView.setIconfontUnicode(leftIcon);
		} catch (Resources.NotFoundException exception) {
			O2OLog.getInstance().warn("APSearchItemView", exception);
		} 
		
	}


	public void setLeftText(String text) {
		// The cap is set before the text, so even the first layout of long text is limited to
		// totalLeftWidth.
		mLeftTextView.setMaxWidth(totalLeftWidth);
		mLeftTextView.setText(text);
	}

	/**
	 * Codes 16 to 20 each select one background selector, and any other value leaves the current
	 * background as it is. SuggestAdapter passes 18 for the last row and 19 for every other row.
	 */
	public void setType(int type) {
		
		switch (type) {
		case 16: {
			this.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_normal_selector);
			break;
		}
		case 17: {
			this.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_top_selector);
			break;
		}
		case 18: {
			this.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_bottom_selector);
			break;
		}
		case 19: {
			this.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_square_middle_selector);
			break;
		}
		case 20: {
			this.setBackgroundResource(com.alipay.mobile.ui.R.drawable.table_line_selector);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void setVisualStyle(int style) {
		// no implement for now,just use common
		
	}

	@Override
	public void setItemPositionStyle(int sytle) {
		// no implement for now,just use common
		
	}
}
