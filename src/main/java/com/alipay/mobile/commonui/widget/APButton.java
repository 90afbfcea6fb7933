/*
 * A Button whose text size follows a global size gear when the emoji attribute is enabled.
 * baseTextSize holds the unscaled pixel size. applyGearTextSize converts that size to sp, gets the
 * size for the current gear from DensityUtil, and applies it if it differs. This happens after
 * construction, after each layout and after every setTextSize. Click listeners go through
 * APViewEventHelper.wrapClickListener.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.font.TextSizeGearGetter;
import com.alipay.mobile.ui.R;

public class APButton extends Button implements APViewInterface{

	/**
	 * This field is static, so one getter serves every APButton. While it is null, no scaling
	 * happens. Buttons created before it is set pick it up at their next layout.
	 */
	private static TextSizeGearGetter gearGetter;
    private              float baseTextSize;

    private boolean emojiEnabled = false;

	public APButton(Context context) {
		super(context);

        baseTextSize = this.getTextSize();
        applyGearTextSize();
    }

	public APButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		Resources.Theme theme = context.getTheme();

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
        // Reads index 2 of the emojiAttr array, with a default of false. The one-argument
        // constructor never reads it, so buttons built that way are never scaled.
        emojiEnabled = a.getBoolean(2, false);
        baseTextSize = this.getTextSize();
        a.recycle();

        applyGearTextSize();
		
		new StringBuilder("APButton").append(attrs).append(theme);
	}
	/**
	 * This constructor reads the emoji attribute and records the base size, as the two-argument
	 * constructor does.
	 */
	public APButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.emojiAttr);
        emojiEnabled = a.getBoolean(2, false);
        baseTextSize = this.getTextSize();
        a.recycle();

        applyGearTextSize();
	}

    private void applyGearTextSize(){
        if(emojiEnabled && gearGetter != null){
            int gear = gearGetter.getCurrentGear();
            float baseSp = DensityUtil.px2sp(getContext(), baseTextSize);
            float nowSp = DensityUtil.px2sp(getContext(), getTextSize());
            float gearSp = DensityUtil.getTextSize(baseSp, gear);
            // Only a differing size is applied, so the call in onLayout does not set the size
            // again on every pass. super.setTextSize is used so that baseTextSize keeps the
            // unscaled size.
            if(!DensityUtil.isValueEqule(nowSp, gearSp)){
                super.setTextSize(TypedValue.COMPLEX_UNIT_SP, gearSp);
            }
        }
    }


    public static TextSizeGearGetter getTextSizeGearGetter() {
        return gearGetter;
    }

    /**
     * 设置字体大小档位获取的入口
     *
     * @param textSizeGearGetter 字体大小档位获取器
     */
    public static void setTextSizeGearGetter(TextSizeGearGetter textSizeGearGetter) {
        gearGetter = textSizeGearGetter;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyGearTextSize();
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The caller's size becomes the new base, and the gear is applied on top of it.
        baseTextSize = this.getTextSize();
        applyGearTextSize();
    }
}
