package com.alipay.mobile.citycard.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a short toast with an icon over its message (both resource ids), on the main thread
 * (posted by ToastUtil.showToast).
 */
final class ToastTask implements Runnable {
    final Context context;
    final int messageResId;
    final int iconResId;

    ToastTask(Context context, int messageResId, int iconResId) {
        this.context = context;
        this.messageResId = messageResId;
        this.iconResId = iconResId;
    }

    @Override
    public final void run() {
        int padding = DimensionUtils.dipToPx(context, 16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DimensionUtils.dipToPx(context, 8));
        box.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        box.addView(icon);
        TextView text = new TextView(context);
        text.setText(messageResId);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        box.addView(text);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
