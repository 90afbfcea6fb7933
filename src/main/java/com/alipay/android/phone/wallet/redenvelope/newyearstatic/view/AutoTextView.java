/*
 * Sizes the text in pixels from the length of the text being shown. setText takes the trimmed
 * length, drops one for each leading or trailing double quote, and passes it to autoAdjust.
 * autoAdjust uses highSize for short text, lowSize for long text, and a linear mix in between. The
 * four bounds come from XML attributes read once in init, and if any of them is zero the size is
 * left as it was.
 */
package com.alipay.android.phone.wallet.redenvelope.newyearstatic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 根据input的长度动态调整字号
 *
 */
public class AutoTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Pixel sizes and length thresholds come from the AutoTextView styleable and default to zero,
     * which turns resizing off.
     */
    private int lowTextSize;
    private int highTextSize;
    private int lowLengthThreshold;
    private int highLengthThreshold;
    
    public AutoTextView(Context context) {
        this(context, null);
    }
    
    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        // If PatchProxy reports the call as supported, init returns early and all four fields stay
        // zero, so setText never resizes.
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "init(android.content.Context,android.util.AttributeSet)",
                new Class[]{Context.class, AttributeSet.class}, void.class).isSupported) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoTextView);
        lowTextSize = ta.getDimensionPixelSize(R.styleable.AutoTextView_lowSize, 0);
        highTextSize = ta.getDimensionPixelSize(R.styleable.AutoTextView_highSize, 0);
        lowLengthThreshold = ta.getInteger(R.styleable.AutoTextView_lowHolder, 0);
        highLengthThreshold = ta.getInteger(R.styleable.AutoTextView_highHolder, 0);
        ta.recycle();
    }
    
    /**
     * 根据串内容setText
     */
    public void setText(CharSequence text, BufferType type) {
        if (PatchProxy.proxy(new Object[]{text, type}, this, changeQuickRedirect, false,
                "setText(java.lang.CharSequence,android.widget.TextView$BufferType)",
                new Class[]{CharSequence.class, BufferType.class}, void.class).isSupported) {
            return;
        }
        // The text is applied before any resizing, so empty or null text keeps whatever size was
        // set before.
        super.setText(text, type);
        if (!TextUtils.isEmpty(text)) {
        	// Whitespace at both ends is not counted. For example, the text  "abc" surrounded by
        	// spaces gives 5, then 3 once both quotes are removed. A lone quote gives 1 - 2 = -1,
        	// which falls under the low threshold.
        	int length = TextUtils.getTrimmedLength(text);
        	
            // 去掉两边可能有的引号
            String str = text.toString().trim();
            if (str.startsWith("\"")) {
                --length;
            }
            if (str.endsWith("\"")) {
                --length;
            }
            
            // All four attributes must be non-zero before autoAdjust runs.
            if (lowTextSize != 0 && highTextSize != 0 && lowLengthThreshold != 0 && highLengthThreshold != 0) {
                autoAdjust(length);
            }
        }
    }
    
    // 根据输入串的长度自动调节字号
    private void autoAdjust(int length) {
        if (PatchProxy.proxy(new Object[]{new Integer(length)}, this, changeQuickRedirect, false,
                "autoAdjust(int)", new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Equal thresholds never reach the division, because the first two branches catch every
        // length.
        float targetSize = highTextSize;
        if (length <= lowLengthThreshold) {
            targetSize = highTextSize;
        } else if (length >= highLengthThreshold) {
            targetSize = lowTextSize;
        } else {
            // The arithmetic is in int and truncates before the float assignment. With highSize
            // 40, lowSize 20 and thresholds 4 and 12, length 8 gives 40 - 20*4/8 = 30, and length
            // 5 gives 40 - 20/8 = 38.
            targetSize = highTextSize - (highTextSize - lowTextSize) * (length - lowLengthThreshold) / (highLengthThreshold - lowLengthThreshold);
        }
        
        // The size is applied in raw pixels, matching getDimensionPixelSize in init.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
    }
}
