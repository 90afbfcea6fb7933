package com.alipay.mobile.commonui.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an optional image above its text, on a rounded background of the given colour.
 */
public class APSuperToast {

    /** The toast's background colour. */
    public enum Background {
        GRAY(0xcc333333), BLACK(0xe6000000), BLUE(0xe61677ff), GREEN(0xe600b578), RED(0xe6f4333c);

        final int color;

        Background(int color) {
            this.color = color;
        }
    }

    private final Toast toast;
    private final LinearLayout layout;
    private final ImageView imageView;
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();

    public APSuperToast(Context context) {
        toast = new Toast(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        background.setCornerRadius(pad / 2f);
        background.setColor(Background.GRAY.color);
        layout.setBackgroundDrawable(background);
        imageView = new ImageView(context);
        imageView.setVisibility(View.GONE);
        layout.addView(imageView);
        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static APSuperToast create(Context context, String text, int duration) {
        APSuperToast superToast = new APSuperToast(context);
        superToast.setText(text);
        superToast.setDuration(duration);
        return superToast;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setDuration(int duration) {
        toast.setDuration(duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void setBackground(Background color) {
        background.setColor(color == null ? Background.GRAY.color : color.color);
    }

    public void setImageView(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public View getView() {
        return layout;
    }

    public void show() {
        toast.show();
    }

    public void dismiss() {
        toast.cancel();
    }
}
