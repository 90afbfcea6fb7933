package com.belrovia.wealth.uiwidget.common.ui.view.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A system toast with its own look: the text, its colour and size on a rounded background of the
 * given colour, at the given gravity. The duration is in milliseconds; the system shows a toast
 * for one of two lengths, so 2000 ms and less is the short one.
 */
public class SuperToast {
    private final Context context;
    private String text = "";
    private int textColor = 0xFFFFFFFF;
    private int color = 0xB3000000;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity;
    private int animations;
    private int frame;
    private int textSize = 14;
    private int duration = 2000;

    public SuperToast(Context context) {
        this.context = context;
    }

    public SuperToast setText(String text) {
        this.text = text;
        return this;
    }

    public SuperToast setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** The background colour. */
    public SuperToast setColor(int color) {
        this.color = color;
        return this;
    }

    public SuperToast setWidth(int width) {
        this.width = width;
        return this;
    }

    public SuperToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** The style of the show and hide animations; the system toast has its own. */
    public SuperToast setAnimations(int animations) {
        this.animations = animations;
        return this;
    }

    /** The frame style; 1 is the rounded one this toast draws. */
    public SuperToast setFrame(int frame) {
        this.frame = frame;
        return this;
    }

    /** The text size in sp. */
    public SuperToast setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SuperToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        view.setPadding(padH, padV, padH, padV);
        if (width > 0) {
            view.setWidth(width);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * density);
        view.setBackgroundDrawable(background);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
