/*
 * Bottom sheet that dims its whole area and slides up a picker with one or more wheels. Callers
 * set a config, then pass item lists to setData, which builds one equally wide WheelView per list
 * inside OptionPickerView; show(int...) preselects items and reveals the sheet. The shown flag
 * gates show and dismiss so each acts once per state change, while one ValueAnimator fades the
 * backdrop in and, reversed, out, hiding the view when it ends. The confirm, clear and close
 * buttons report to the optional listener and then dismiss, as does a tap on the backdrop outside
 * the content.
 */
package com.lorrezo.android.o2o.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

import java.util.ArrayList;

/**
 * 底部选择器 有蒙层效果
 */
public class OptionPickerDialog extends LinearLayout{

	/**
	 * Slide animations for pickerView are loaded on first use and reused; each one cancels the
	 * other so a quick show after dismiss does not leave both running.
	 */
	private Animation showAnimation;
	private Animation hideAnimation;

	private OptionPickerView pickerView;
	private ValueAnimator animator;
	private boolean shown = false;
	private boolean showAnimationEnabled = true;

	@Nullable
	private OnOptionPickerChooseListener listener;

	/**
	 * Shifting the animated int left by 24 bits puts it in the alpha byte with zero RGB, so the
	 * backdrop is black with an alpha from 0 up to 153.
	 */
	private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int x = (Integer) animation.getAnimatedValue();
			setBackgroundColor(x << 24);
		}
	};

	private OptionPickerConfig config = null;

	public OptionPickerDialog(Context context) {
		super(context);
		initDialog();
	}

	public OptionPickerDialog(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initDialog();
	}

	public OptionPickerDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initDialog();
	}

	/**
	 * The root starts GONE and bottom-aligned, so the picker sits at the bottom edge and the rest
	 * of the area is the clickable dim backdrop.
	 */
	private void initDialog() {
		pickerView = new OptionPickerView(getContext());
		addView(pickerView);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setVisibility(View.GONE);
		setGravity(Gravity.BOTTOM);
		animator = ValueAnimator.ofInt(0, 153);
		animator.addUpdateListener(updateListener);
		animator.setDuration(getContext().getResources().getInteger(
			android.R.integer.config_mediumAnimTime));
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the view only after the reverse run in dismiss; an end during showing
				// leaves it visible.
				if (!shown) {
					setVisibility(GONE);
				}
			}
		});
	}

	/**
	 * Order matters: the running slide-in is cancelled before slide-out starts, and the backdrop
	 * animator reverses from its current value. Clearing shown before the animator ends lets the
	 * end listener set GONE.
	 */
	public void dismiss() {
		if (shown) {
			if (showAnimation != null) {
				showAnimation.cancel();
			}
			if (showAnimationEnabled) {
				if (hideAnimation == null) {
					hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
				}
				pickerView.startAnimation(hideAnimation);
			}
			animator.reverse();
			shown = false;
		}
	}

	/**
	 * When disabled, only the backdrop fades; the picker appears and vanishes without sliding.
	 */
	public void enableShowAnimation(boolean showAnimationEnabled) {
		this.showAnimationEnabled = showAnimationEnabled;
	}

	public OptionPickerView getOptionPickerView() {
		return pickerView;
	}

	/**
	 * Read only when setData runs, so a config set afterwards has no effect until the next
	 * setData.
	 */
	public void setConfig(OptionPickerConfig config) {
		this.config = config;
	}

	/**
	 * Each list becomes one wheel, in argument order; calling it again discards all existing
	 * wheels and their listeners.
	 */
	public void setData(ArrayList<PickerItemModel>... lists) {
		pickerView.setData(config, lists);
	}

	public void setListener(OnOptionPickerChooseListener listener) {
		this.listener = listener;
	}

	public void setWheelSelectedListener(int wheelIndex, OnItemSelectedListener listener) {
		pickerView.setWheelSelectedListener(wheelIndex, listener);
	}

	/**
	 * The animator is cancelled before setVisibility(VISIBLE) on purpose. Cancelling a running
	 * reverse fires onAnimationEnd while shown is still false, which sets GONE, and the later
	 * VISIBLE call undoes that.
	 */
	protected void show() {
		if (!shown) {
			if (hideAnimation != null) {
				hideAnimation.cancel();
			}
			animator.cancel();
			if (showAnimationEnabled) {
				if (showAnimation == null) {
					showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
				}
				pickerView.startAnimation(showAnimation);
			}
			setVisibility(View.VISIBLE);
			animator.start();
			shown = true;
		}
	}

	/**
	 * 根据index选中对应对应条目然后弹出
	 *
	 * @param indexs
	 */
	public void show(int... indexs) {
		// Index i goes to wheel i. Negative indexes become 0, and extra indexes beyond the wheel
		// count are ignored, so with 2 wheels show(3, -1, 4) selects items 3 and 0 only.
		for (int i = 0; i < indexs.length; i++) {
			if (pickerView == null || i >= pickerView.wheelViews.size()) {
				break;
			}
			int index = indexs[i];
			if (index < 0) {
				index = 0;
			}
			pickerView.wheelViews.get(i).setCurrentItem(index);
		}
		show();
	}

	/**
	 * 更新数据,保持当前选中项
	 *
	 * @param index      下标
	 * @param pickerItems 数据
	 */
	public void updateData(int index, ArrayList<PickerItemModel> pickerItems) {
		pickerView.updateData(index, pickerItems);
	}

	/**
	 * Inner view that holds the header buttons and the wheel row. It draws the divider lines
	 * between wheels and a white fade over them after its children are drawn.
	 */
	public class OptionPickerView extends LinearLayout {

		private View pickerContent;
		public TextView mClearText;
		public TextView mConfirmBtn;
		public ImageView mCloseBtn;
		public ArrayList<WheelView> wheelViews;
		private LinearLayout wheelContainer;
		private View topGradient;

		public OptionPickerView(Context context) {
			super(context);
			initLayout();
		}

		public OptionPickerView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initLayout();
		}

		public OptionPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
			initLayout();
		}

		private void initLayout() {
			// The list must exist before inflation so that later setData and show calls can use it
			// even before any wheel is added.
			wheelViews = new ArrayList<>();
			inflate(getContext(), R.layout.dining_option_picker_layout, this);
			pickerContent = findViewById(R.id.picker_content);
			mClearText = (TextView) findViewById(R.id.clear_text);
			mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
			mCloseBtn = (ImageView) findViewById(R.id.close_btn);
			wheelContainer = (LinearLayout) findViewById(R.id.wheelview_container);
			topGradient = findViewById(R.id.top_gradient);
			topGradient.setBackground(CommonShape.build().setColors(GradientDrawable.Orientation.TOP_BOTTOM, 0x42e3e3e3, 0xeeeeee).show());

			mConfirmBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports one current index per wheel, in wheel order, then dismisses whether
					// or not a listener is set.
					if (listener != null) {
						int[] indexs = new int[OptionPickerView.this.wheelViews.size()];
						for (int i = 0; i < OptionPickerView.this.wheelViews.size(); i++) {
							indexs[i] = OptionPickerView.this.wheelViews.get(i).getCurrentItem();
						}
						listener.onChooseIndexs(indexs);
					}
					dismiss();
				}
			});

			mClearText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClearClick();
					}
					dismiss();
				}
			});

			// 拦截点击，避免点击内容区域时关闭
			pickerContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			mCloseBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCloseClick();
					}
					dismiss();
				}
			});

			// Both paints are created here because dispatchDraw uses them on every frame and only
			// swaps their shaders.
			dividerPaint = new Paint();
			dividerPaint.setAntiAlias(true);
			dividerPaint.setStyle(Paint.Style.FILL);
			dividerPaint.setStrokeWidth(CommonUtils.dp2Px(1f));
			gradientPaint = new Paint();
			gradientPaint.setAntiAlias(true);
			gradientPaint.setStyle(Paint.Style.FILL);
		}

		/**
		 * Keeps the container's children and wheelViews in the same order, which dispatchDraw and
		 * the listener index arrays rely on.
		 */
		public void addWheelViews(WheelView wheelView) {
			wheelContainer.addView(wheelView);
			wheelViews.add(wheelView);
		}

		/**
		 * Copies every config field to the wheel. Only the first wheel is sized differently: with
		 * the default 19 its center and outer text sizes become 18, and the sub text sizes stay
		 * unchanged.
		 */
		public void configWheelView(OptionPickerConfig config, WheelView wheelView, int index) {
			wheelView.setDividerType(config.dividerType);
			wheelView.setCyclic(config.isCyclic);
			wheelView.setDividerColor(config.dividerColor);
			wheelView.setItemsVisible(config.itemVisible);
			wheelView.setScaleContentCoef(config.scaleContentCoef);
			wheelView.setTextTargetSkewx(config.textTargetSkewx);
			wheelView.setLineSpacingMultiplier(config.lineSpacingMultiplier);
			wheelView.setTextColorCenter(config.textColorCenter);
			wheelView.setTextColorOut(config.textColorOut);
			if (index == 0) {
				wheelView.setCenterTextSize(config.centerTextSize - 1, config.centerSubTextSize);
			} else {
				wheelView.setCenterTextSize(config.centerTextSize, config.centerSubTextSize);
			}
			if (index == 0) {
				wheelView.setOuterTextSize(config.outerTextSize - 1, config.outerSubTextSize);
			} else {
				wheelView.setOuterTextSize(config.outerTextSize, config.outerSubTextSize);
			}
			wheelView.setTypeface(config.typeface);

			wheelView.setConfigItemHeight(config.configItemHeight);
		}

		/**
		 * Copied from the config by setData; the two caches below are reset there and rebuilt
		 * lazily on the next draw.
		 */
		float[] dividerGradientLinePositions;
		int[] dividerGradientLineColors;
		boolean drawGradientDividerLine = false;
		ArrayList<VerticalGradientLine> verticalGradientLines;
		private Paint dividerPaint;
		LinearGradient contentGradient = null;
		private Paint gradientPaint;

		/**
		 * Runs only when the flag is on and the first child is a WheelView. Lines and the fade
		 * span the wheel container's height, offset by pickerContent's position inside this view.
		 */
		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			if (drawGradientDividerLine && wheelContainer != null
					&& wheelContainer.getChildCount() > 0
					&& wheelContainer.getChildAt(0) instanceof WheelView) {
				WheelView wheelView = (WheelView) wheelContainer.getChildAt(0);
				int w = getMeasuredWidth();
				float startY = pickerContent.getY() + wheelContainer.getY();
				float stopY = pickerContent.getY() + wheelContainer.getY() + wheelContainer.getHeight();
				// Divider positions are computed on the first draw with two or more wheels and are
				// reused until setData runs again.
				if (wheelContainer.getChildCount() > 1 && verticalGradientLines == null) {
					verticalGradientLines = new ArrayList<>();
					// The running x starts at the container's left plus the first wheel's offset
					// and adds each wheel's width, so it lands on the right edge of every wheel
					// except the last. Three 100px wheels at x 0 give lines at 100 and 200.
					float wheelViewContainerX = wheelContainer.getX() + wheelView.getX();
					for (int i = 0; i < wheelContainer.getChildCount() - 1; i++) {
						wheelViewContainerX += ((WheelView) wheelContainer.getChildAt(i)).getWidth();
						VerticalGradientLine gradientLine = new VerticalGradientLine(wheelViewContainerX,
							startY, stopY);
						gradientLine.initGradient(dividerGradientLineColors, dividerGradientLinePositions);
						verticalGradientLines.add(gradientLine);
					}
				}

				if (verticalGradientLines != null && verticalGradientLines.size() > 0) {
					for (VerticalGradientLine gradientLine : verticalGradientLines) {
						gradientLine.draw(canvas, dividerPaint);
					}
				}

				// The middle stops use colors without an alpha byte, so the fade is opaque white
				// at the container edges and fully transparent between the wheel's two selection
				// lines. With lines at 80 and 160 in a 240px-tall container, the stops are 0,
				// 0.33, 0.67 and 1.
				if (contentGradient == null) {
					int[] contentGradientColors = new int[]{0xFFFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFFFF};
					float firstLineY = wheelView.getFirstLineY() / wheelContainer.getHeight();
					float secondLineY = wheelView.getSecondLineY() / wheelContainer.getHeight();
					float[] contentGradientPositions = new float[]{0f, firstLineY, secondLineY, 1f};
					contentGradient = new LinearGradient(w / 2F, pickerContent.getY() + wheelContainer.getY(), w / 2F, pickerContent.getY() + wheelContainer.getBottom() + wheelContainer.getPaddingBottom(),
						contentGradientColors, contentGradientPositions, Shader.TileMode.MIRROR);
					gradientPaint.setStrokeWidth(w);
					gradientPaint.setShader(contentGradient);
				}
				// A single vertical line as wide as the view, stroked at its center x, paints the
				// fade over the whole wheel area.
				canvas.drawLine(getMeasuredWidth() / 2F, startY, getMeasuredWidth() / 2F, stopY, gradientPaint);
			}
		}

		/**
		 * Rebuilds everything: old wheels are removed, the cached lines and gradient are dropped,
		 * and a null config falls back to the defaults.
		 */
		public void setData(OptionPickerConfig config, ArrayList<PickerItemModel>... list) {
			wheelContainer.removeAllViews();
			wheelViews.clear();
			if (config == null) {
				config = new OptionPickerConfig();
			}

			//configLineColor
			this.dividerGradientLineColors = config.dividerGradientLineColors;
			this.dividerGradientLinePositions = config.dividerGradientLinePositions;
			this.drawGradientDividerLine = config.drawGradientDividerLine;
			this.verticalGradientLines = null;
			this.contentGradient = null;

			for (int i = 0; i < list.length; i++) {
				WheelView wheelView = new WheelView(getContext());
				configWheelView(config, wheelView, i);
				// A zero width with weight 1 gives each wheel an equal share of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				wheelView.setLayoutParams(params);
				wheelView.setAdapter(new OptionWheelAdapter(list[i]));
				wheelView.setCurrentItem(0);
				addWheelViews(wheelView);
			}
		}

		/**
		 * A listener is attached only for an existing wheel index and a non-null listener; setData
		 * discards it when it recreates the wheels.
		 */
		public void setWheelSelectedListener(final int wheelIndex, OnItemSelectedListener listener) {
			int wheelSize = wheelViews != null ? wheelViews.size() : 0;
			if (wheelIndex >= 0 && wheelIndex < wheelSize && listener != null) {
				wheelViews.get(wheelIndex).setOnItemSelectedListener(listener);
			}
		}

		/**
		 * Keeps the selection the same distance from the end of the list. With 10 old items and
		 * item 7 selected, the offset is 3, so a new list of 12 selects item 9. A new list of 2
		 * would give -1, so it falls back to item 0.
		 */
		public void updateData(int index, ArrayList<PickerItemModel> pickerItems) {
			int wheelSize = wheelViews != null ? wheelViews.size() : 0;
			if (index >= 0 && index < wheelSize && pickerItems != null) {
				WheelView wheelView = wheelViews.get(index);
				int curSize = wheelView.getAdapter().getItemsCount();
				int currentIndex = wheelView.getCurrentItem();
				int offset = curSize - currentIndex;
				wheelView.setAdapter(new OptionWheelAdapter(pickerItems));
				if (offset >= 0 && pickerItems.size() - offset >= 0) {
					wheelView.setCurrentItem(pickerItems.size() - offset);
				} else {
					wheelView.setCurrentItem(0);
				}
			}
		}

	}

	/**
	 * A vertical line from startY to endY at startX, shaded by a gradient along its own span.
	 * dispatchDraw calls initGradient right after construction and before any draw.
	 */
	public class VerticalGradientLine {

		float startX;
		float startY;
		float endY;
		LinearGradient gradient;

		public VerticalGradientLine(float startX, float startY, float endY) {
			this.startX = startX;
			this.startY = startY;
			this.endY = endY;
		}

		/**
		 * Sets the shared paint's shader each time, because all lines and the content fade use
		 * different shaders on the same paints.
		 */
		public void draw(Canvas canvas, Paint paint) {
			paint.setShader(gradient);
			canvas.drawLine(startX, startY, startX, endY, paint);
		}

		public void initGradient(int[] colors, float[] positions) {
			gradient = new LinearGradient(startX, startY, startX, endY, colors, positions, Shader.TileMode.MIRROR);
		}
	}

	/**
	 * Defaults applied when setData gets no config; a config with drawGradientDividerLine false
	 * skips all custom drawing in dispatchDraw.
	 */
	public static class OptionPickerConfig {
		public boolean drawGradientDividerLine = true;
		public int[] dividerGradientLineColors = new int[]{0xffffff, 0xffe3e3e3, 0xffffff};
		public float[] dividerGradientLinePositions = new float[]{0f, 0.5f, 1f};
		public WheelView.DividerType dividerType = WheelView.DividerType.NONE;
		public boolean isCyclic = false;
		public int dividerColor = 0xffe3e3e3;
		public int itemVisible = 5;
		public float scaleContentCoef = 1.0f;
		public float textTargetSkewx = 0f;
		public float lineSpacingMultiplier = 1.9f;
		public int textColorCenter = 0xff333333;
		public int textColorOut = 0xff333333;
		public float centerTextSize = 19;
		public float centerSubTextSize = 11;
		public float outerTextSize = 19;
		public float outerSubTextSize = 11;
		public Typeface typeface = Typeface.DEFAULT;
		/**
		 * Converted to pixels once, when the config object is constructed.
		 */
		public float configItemHeight = CommonUtils.dp2Px(70f);

		/**
		 * Only acts on exactly two wheels, adding a 50dp left margin to the first and a 50dp right
		 * margin to the second.
		 */
		public void adjustWheelsMargin(ArrayList<WheelView> wheels) {
			if (wheels.size() == 2) {
				((LinearLayout.LayoutParams) wheels.get(0).getLayoutParams()).leftMargin = CommonUtils.dp2Px(50f);
				((LinearLayout.LayoutParams) wheels.get(1).getLayoutParams()).rightMargin = CommonUtils.dp2Px(50f);
			}
		}
	}

	/**
	 * onChooseIndexs receives one index per wheel; all three callbacks are followed by dismiss.
	 */
	public interface OnOptionPickerChooseListener {
		void onCloseClick();

		void onClearClick();

		void onChooseIndexs(int... indexs);
	}


	/**
	 * Wraps one list per wheel without copying it, so later changes to that list are seen by the
	 * wheel.
	 */
	private class OptionWheelAdapter implements WheelAdapter<PickerItemModel> {

		@NonNull
		ArrayList<PickerItemModel> list;

		public OptionWheelAdapter(@NonNull ArrayList<PickerItemModel> list) {
			this.list = list;
		}

		@Override
		public PickerItemModel getItem(int index) {
			return list == null ? null : list.get(index);
		}

		@Override
		public int getItemsCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public int indexOf(PickerItemModel o) {
			return list == null ? -1 : list.indexOf(o);
		}
	}

}
