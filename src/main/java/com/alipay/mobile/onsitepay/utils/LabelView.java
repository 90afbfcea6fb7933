package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.alipay.mobile.onsitepay.OnsitePayResources;

/**
 * A corner mark: a triangle in one corner of the view (lv_gravity: top left, top right, bottom
 * left or bottom right) holding a short text along its diagonal. With lv_fill_triangle the
 * whole triangle is filled, otherwise only a band of lv_padding around the text. The look comes
 * from the LabelView attributes (text, colours, size, bold, all caps, min size, padding).
 */
public class LabelView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private String text;
    private boolean textAllCaps;
    private int minSize;
    private int padding;
    private int gravity;
    private boolean fillTriangle;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, OnsitePayResources.StyleableRes2.LabelView);
        text = a.getString(OnsitePayResources.StyleableRes2.LabelView_lv_text);
        textPaint.setColor(a.getColor(OnsitePayResources.StyleableRes2.LabelView_lv_text_color, Color.WHITE));
        textPaint.setTextSize(a.getDimension(OnsitePayResources.StyleableRes2.LabelView_lv_text_size, sp(11)));
        textPaint.setTypeface(a.getBoolean(OnsitePayResources.StyleableRes2.LabelView_lv_text_bold, true)
                ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textAllCaps = a.getBoolean(OnsitePayResources.StyleableRes2.LabelView_lv_text_all_caps, false);
        backgroundPaint.setColor(a.getColor(OnsitePayResources.StyleableRes2.LabelView_lv_background_color,
                Color.parseColor("#FF6633")));
        minSize = a.getDimensionPixelSize(OnsitePayResources.StyleableRes2.LabelView_lv_min_size, (int) dp(35));
        padding = a.getDimensionPixelSize(OnsitePayResources.StyleableRes2.LabelView_lv_padding, (int) dp(3.5f));
        gravity = a.getInt(OnsitePayResources.StyleableRes2.LabelView_lv_gravity, Gravity.TOP | Gravity.LEFT);
        fillTriangle = a.getBoolean(OnsitePayResources.StyleableRes2.LabelView_lv_fill_triangle, false);
        a.recycle();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square no smaller than minSize, large enough for the text along the diagonal.
        String shown = shownText();
        float textWidth = shown == null ? 0 : textPaint.measureText(shown);
        float textHeight = textPaint.descent() - textPaint.ascent();
        int size = (int) Math.max(minSize, (textWidth + 2 * padding + 2 * (textHeight + 2 * padding)) / Math.sqrt(2));
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        boolean left = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) != Gravity.RIGHT;
        boolean top = (gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.BOTTOM;
        float textHeight = textPaint.descent() - textPaint.ascent();
        float band = textHeight + 2 * padding;
        // Drawn for the top left corner, then turned into the asked corner.
        canvas.save();
        canvas.translate(left ? 0 : size, top ? 0 : size);
        canvas.scale(left ? 1 : -1, top ? 1 : -1);
        path.reset();
        if (fillTriangle) {
            path.moveTo(0, 0);
            path.lineTo(size, 0);
            path.lineTo(0, size);
        } else {
            float inner = Math.max(0, size - band * (float) Math.sqrt(2));
            path.moveTo(0, inner);
            path.lineTo(inner, 0);
            path.lineTo(size, 0);
            path.lineTo(0, size);
        }
        path.close();
        canvas.drawPath(path, backgroundPaint);
        String shown = shownText();
        if (shown != null) {
            // The text runs along the diagonal, in the middle of the band, and reads left to right.
            float centre = (size - band / (float) Math.sqrt(2)) / 2f;
            canvas.translate(centre, centre);
            canvas.rotate(-45);
            if (!left) {
                canvas.scale(-1, 1);
            }
            if (!top) {
                canvas.scale(1, -1);
            }
            canvas.drawText(shown, 0, -(textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
        canvas.restore();
    }

    private String shownText() {
        if (text == null) {
            return null;
        }
        return textAllCaps ? text.toUpperCase() : text;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
