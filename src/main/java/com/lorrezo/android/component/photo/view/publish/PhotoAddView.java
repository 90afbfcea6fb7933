/*
 * Builds an add-photo button as a RelativeLayout that holds one image and switches between two
 * looks. initViews sets up the gray starting look. Each of the three setters stores its value and
 * then calls updateViews, which rebuilds the layout params from the current tips, viewState and
 * viewSize. A tip row with a divider and text appears only when tips is non-empty and viewState
 * equals STATE_NO_PHOTO. The divider and text view are created the first time they are needed and
 * afterwards are only shown or hidden.
 */
package com.lorrezo.android.component.photo.view.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.component.photo.R;

public class PhotoAddView extends RelativeLayout {

	/**
	 * Any other viewState value, including STATE_HAS_PHOTO or an unknown int, selects the gray
	 * square look in updateViews.
	 */
	public static final int STATE_NO_PHOTO = 0;

	public static final int STATE_HAS_PHOTO = 1;

	private View divider;

	private CharSequence tips;

	private int viewState = STATE_NO_PHOTO;

	/**
	 * Side length of the square look, used for both width and height; it stays 0 until setViewSize
	 * is called.
	 */
	private int viewSize;

	private TextView tipView;

	private ImageView addImage;

	public PhotoAddView(Context context) {
		super(context);
		initViews();
	}

	public PhotoAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PhotoAddView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(21)
	public PhotoAddView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		setLayoutParams(new O2OFlowLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setBackgroundResource(R.drawable.public_view_add_btn_bg_gray);
		setGravity(Gravity.CENTER_VERTICAL);

		addImage = new ImageView(getContext());
		// The image starts with LinearLayout params, so the first updateViews call takes its else
		// branch and replaces them with RelativeLayout params; later calls edit those params in
		// place.
		LinearLayout.LayoutParams imagelayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imagelayoutParams.gravity = Gravity.CENTER;
		addImage.setLayoutParams(imagelayoutParams);
		addImage.setClickable(false);
		addImage.setImageResource(R.drawable.public_view_add_btn_src_gray);
		addImage.setVisibility(View.VISIBLE);
		// The id lets the divider be placed with a RIGHT_OF rule against this image.
		addImage.setId(R.id.btn_add);
		addView(addImage);
	}

	// Shows the orange button with divider and tip text when tips are set and no photo exists,
	// otherwise a plain gray square button of viewSize.
	private void updateViews() {
		if (!TextUtils.isEmpty(tips) && viewState == STATE_NO_PHOTO) {
			setLayoutParams(new O2OFlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			setBackgroundResource(R.drawable.public_view_add_btn_bg_orange);
			addImage.setImageResource(R.drawable.public_view_add_btn_src_orange);
			ViewGroup.LayoutParams lp = addImage.getLayoutParams();
			if (lp instanceof RelativeLayout.LayoutParams) {
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = LayoutParams.WRAP_CONTENT;
			} else {
				lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			((RelativeLayout.LayoutParams) lp).removeRule(RelativeLayout.CENTER_IN_PARENT);
			((RelativeLayout.LayoutParams) lp).leftMargin = CommonUtils.dp2Px(12);
			((RelativeLayout.LayoutParams) lp).rightMargin = CommonUtils.dp2Px(11);
			((RelativeLayout.LayoutParams) lp).topMargin = CommonUtils.dp2Px(15);
			((RelativeLayout.LayoutParams) lp).bottomMargin = CommonUtils.dp2Px(15);
			addImage.setLayoutParams(lp);

			if (divider == null) {
				divider = new View(getContext());
				divider.setBackgroundColor(Color.parseColor("#FFC3A4"));
				// The divider is 1 raw pixel wide and 44dp tall.
				RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(
						1,
						CommonUtils.dp2Px(44));
				dividerLp.addRule(RelativeLayout.RIGHT_OF, addImage.getId());
				dividerLp.addRule(RelativeLayout.CENTER_VERTICAL);
				addView(divider, dividerLp);
				// The id is set before the tip view reads divider.getId() for its own RIGHT_OF
				// rule, and the divider is always created before the tip view in this branch.
				divider.setId(R.id.divider);
			}
			divider.setVisibility(View.VISIBLE);

			if (tipView == null) {
				tipView = new TextView(getContext());
				tipView.setTextColor(Color.parseColor("#ff5900"));
				tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				tipLp.leftMargin = CommonUtils.dp2Px(12);
				tipLp.rightMargin = CommonUtils.dp2Px(10);
				tipLp.addRule(RelativeLayout.RIGHT_OF, divider.getId());
				tipLp.addRule(RelativeLayout.CENTER_VERTICAL);
				tipView.setLineSpacing(CommonUtils.dp2Px(3), 1.0f);
				tipView.setId(R.id.tip_view);
				// Long tips wrap at 184dp and stop after four lines.
				tipView.setMaxWidth(CommonUtils.dp2Px(184));
				tipView.setMaxLines(4);
				addView(tipView, tipLp);
			}

			tipView.setText(tips);
			tipView.setVisibility(View.VISIBLE);
		} else {
			setLayoutParams(new O2OFlowLayout.LayoutParams(viewSize, viewSize));
			setBackgroundResource(R.drawable.public_view_add_btn_bg_gray);
			addImage.setImageResource(R.drawable.public_view_add_btn_src_gray);
			ViewGroup.LayoutParams lp = addImage.getLayoutParams();
			if (lp instanceof RelativeLayout.LayoutParams) {
				lp.width = CommonUtils.dp2Px(44);
				lp.height = CommonUtils.dp2Px(44);
			} else {
				lp = new RelativeLayout.LayoutParams(CommonUtils.dp2Px(44),
						CommonUtils.dp2Px(44));
			}
			((RelativeLayout.LayoutParams) lp).setMargins(0, 0, 0, 0);
			((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT);
			addImage.setLayoutParams(lp);
			// The divider and tip are hidden rather than removed, so switching back later reuses
			// them.
			if (divider != null) {
				divider.setVisibility(View.GONE);
			}
			if (tipView != null) {
				tipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Null and empty text both count as no tips and give the gray look.
	 */
	public void setTips(CharSequence tips) {
		this.tips = tips;
		updateViews();
	}

	public void setViewSize(int viewSize) {
		this.viewSize = viewSize;
		updateViews();
	}

	/**
	 * Accepts any int; only STATE_NO_PHOTO, together with non-empty tips, shows the tip row.
	 */
	public void setViewState(int viewState) {
		this.viewState = viewState;
		updateViews();
	}

}
