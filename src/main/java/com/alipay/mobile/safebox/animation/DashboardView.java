package com.alipay.mobile.safebox.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alipay.mobile.securitybiz.R;

/**
 * The dial behind the open animation: a ring of tick marks, every third one long and numbered.
 * OpenAnimationView shows it once verification has passed.
 */
public class DashboardView extends View {

    private static final int TICKS = 36;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashboardView(Context context) {
        super(context);
        tickPaint.setColor(getResources().getColor(R.color.safebox_dashboard_color));
        tickPaint.setStrokeWidth(2);
        textPaint.setColor(getResources().getColor(R.color.safebox_dashboard_text_color));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.safebox_open_animation_dash_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        float shortTick = outer * 0.06f;
        float longTick = outer * 0.12f;
        for (int i = 0; i < TICKS; i++) {
            boolean major = i % 3 == 0;
            canvas.save();
            canvas.rotate(i * 360f / TICKS, cx, cy);
            canvas.drawLine(cx, cy - outer, cx, cy - outer + (major ? longTick : shortTick), tickPaint);
            if (major) {
                canvas.drawText(String.valueOf(i / 3 * 10), cx, cy - outer + longTick + textPaint.getTextSize(), textPaint);
            }
            canvas.restore();
        }
    }
}
