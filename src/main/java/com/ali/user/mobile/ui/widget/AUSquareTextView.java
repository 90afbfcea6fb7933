/*
 * A TextView that measures itself square from its height constraint.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Square TextView
 * 
 */
public class AUSquareTextView extends TextView {

	public AUSquareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AUSquareTextView(Context context) {
		super(context);
	}

	public AUSquareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the height spec for both dimensions ignores the width spec. For example, an
		// exact 48px height gives a 48px-wide view.
		super.onMeasure(heightMeasureSpec, heightMeasureSpec);
	}

}
