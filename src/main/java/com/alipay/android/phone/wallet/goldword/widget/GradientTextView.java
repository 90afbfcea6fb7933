/*
 * An edit field that paints its text with a vertical gradient from #F9E5B2 at the top edge to
 * #D68545 at the bottom, clamped beyond both edges.
 */
package com.alipay.android.phone.wallet.goldword.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AUEditText;

public class GradientTextView extends AUEditText {

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "UNKNOWN";
    }

    /**
     * The shader is rebuilt on each draw so it follows the current height, and any text shadow is
     * cleared first so only the gradient shows.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int color1 = Color.parseColor("#F9E5B2");
        int color2 = Color.parseColor("#D68545");
        Shader mShader = new LinearGradient(0, 0, 0, this.getHeight(), color1, color2, Shader.TileMode.CLAMP);
        getPaint().clearShadowLayer();
        getPaint().setShader(mShader);
        super.onDraw(canvas);
    }
}
