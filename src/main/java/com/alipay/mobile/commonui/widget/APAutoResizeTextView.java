/*
 * Shrinks the text size so the text, plus one trailing space, fits the view's width, and keeps the
 * shrunk size in currentTextSize. A global layout listener runs this once, after the first layout,
 * and then removes itself. resetTextSize returns to the size read at construction.
 */
package com.alipay.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

public class APAutoResizeTextView extends APTextView {

    /**
     * Field initializers run after the superclass constructor, so the text paint and its starting
     * pixel size already exist here.
     */
    private final Paint paint = this.getPaint();
    private float currentTextSize = paint.getTextSize();
    private final float defaultTextSize = currentTextSize;


    public APAutoResizeTextView(Context context) {
        super(context);
        this.addLayoutListener();
    }
    public APAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addLayoutListener();
    }

    private void addLayoutListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setAutoTextSize();
                ViewTreeObserver observer = getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            }
        });
    }


    private void resizeTextToWidth(int viewWidth) {
        String text = getText() + " ";//添加一个空格作为间距
        float textWidth = paint.measureText(text);
        // A measured width takes priority over viewWidth, which is used only before measurement.
        // If both are 0, the size stays as it is.
        float width = getMeasuredWidth() > 0 ? getMeasuredWidth() : viewWidth;
        if (width == 0) {
            /* 宽度未知时保持当前大小 */
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        } else if (textWidth > width) {
            /* 文字需要重设大小 */
            float resizeTextSize = getTextSize() / ((textWidth + 2)/ width);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resizeTextSize);
            if (width != 0) {
                currentTextSize = resizeTextSize;
            }
        } else {
            /* 文字使用当前大小 */
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        }
    }

    /**
     * 重设大小
     * @deprecated  使用 {@link #setAutoTextSize()}
     */
    @Deprecated
    public void reSizeText() {
        setAutoTextSize();
    }

    public void resetTextSize() {
        currentTextSize = defaultTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
    }

    public void setAutoTextSize() {
        resizeTextToWidth(0);
    }

    public void setAutoTextSize(int viewWidth) {
        resizeTextToWidth(viewWidth);
    }

}
