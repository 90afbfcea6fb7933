/*
 * Builds a checkbox row from an inflated layout that holds a CheckBox and a label, and styles both
 * from XML attributes. A click anywhere on the row toggles the inner box. The Checkable methods
 * delegate to that inner CheckBox, which holds the only checked state.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * checkbox
 * 
 */
public class CouponCheckbox extends LinearLayout implements
		View.OnClickListener, Checkable {
	public static ChangeQuickRedirect changeQuickRedirect;

	private CheckBox checkBox;
	private TextView textView;

	/**
	 * These are attribute values. When an attribute is missing, chkRes falls back to check_bg,
	 * textColor to word_yellow and textSize to def_text_size in pixels, while text stays null.
	 */
	private int checkResId;
	private String text;
	private int textColor;
	private float textSize;

	public CouponCheckbox(Context context) {
		this(context, null);
	}

	public CouponCheckbox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false,
				"initView(android.content.Context,android.util.AttributeSet)",
				new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
			return;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflating with attachToRoot true adds the children directly under this LinearLayout.
		// This must happen before the findViewById calls below.
		layoutInflater
				.inflate(R.layout.view_coupon_checkbox, this, true);
		checkBox = (CheckBox) findViewById(R.id.chk_box);
		textView = (TextView) findViewById(R.id.text);
		// The row listens for its own clicks, so tapping the label also flips the state through
		// onClick.
		setOnClickListener(this);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CouponCheckBox);
		checkResId = ta.getResourceId(R.styleable.CouponCheckBox_chkRes, R.drawable.check_bg);
		text = ta.getString(R.styleable.CouponCheckBox_text);
		textColor = ta.getColor(R.styleable.CouponCheckBox_textColor, getResources().getColor(R.color.word_yellow));
		// getDimension returns a float pixel value, which is applied below with COMPLEX_UNIT_PX so
		// it is not scaled again.
		textSize = ta.getDimension(R.styleable.CouponCheckBox_textSize, getResources().getDimensionPixelSize(R.dimen.def_text_size));
		ta.recycle();

		textView.setText(text);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// The chosen drawable becomes the background of the inner CheckBox.
		checkBox.setBackgroundDrawable(getResources().getDrawable(checkResId));
	}

	public boolean isChecked() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"isChecked()", new Class[0], boolean.class);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		}
		// This class keeps no copy of the state; the inner CheckBox is the only source.
		return checkBox.isChecked();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
				"onClick(android.view.View)", new Class[]{View.class}, void.class).isSupported) {
			return;
		}
		checkBox.toggle();
	}

	@Override
	public void setChecked(boolean checked) {
		// The boolean argument is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
		if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
				"setChecked(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}
		checkBox.setChecked(checked);
	}

	public void setText(String text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false,
				"setText(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		// This changes only the label; the text field read from the attributes keeps its old
		// value.
		textView.setText(text);
	}

	@Override
	public void toggle() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				"toggle()", new Class[0], void.class).isSupported) {
			return;
		}
		checkBox.toggle();
	}
}
