package com.alipay.mobile.safebox.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.alipay.mobile.securitybiz.R;

/**
 * The glowing light around the open button. Mode 1 is the blinking light (its alpha pulses while
 * started), mode 0 the steady glow under it.
 */
public class LEDView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private int mode;
    private ValueAnimator blink;

    public LEDView(Context context) {
        super(context);
        radius = getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_led_raduis);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void startLed() {
        stopLed();
        blink = ValueAnimator.ofFloat(1f, 0.2f);
        blink.setDuration(800);
        blink.setRepeatMode(ValueAnimator.REVERSE);
        blink.setRepeatCount(ValueAnimator.INFINITE);
        blink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        blink.start();
    }

    public void stopLed() {
        if (blink != null) {
            blink.cancel();
            blink = null;
        }
        setAlpha(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int start = getResources().getColor(mode == 1 ? R.color.safebox_open_led_alpha_start_color
                : R.color.safebox_open_led_static_start_color);
        int end = getResources().getColor(mode == 1 ? R.color.safebox_open_led_alpha_end_color
                : R.color.safebox_open_led_static_end_color);
        paint.setShader(new RadialGradient(cx, cy, radius, start, end, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
