package com.alipay.mobile.alipassapp.ui.helper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * What a tap on a pass's code does: shows the code large, over the page, with its content under
 * it; a tap on the large code closes it.
 */
public final class ActionHelper {

    private ActionHelper() {
    }

    public static void showLargeCode(FragmentActivity activity, Bitmap bitmap, String content) {
        if (activity == null || activity.isFinishing() || bitmap == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);
        ImageView image = new ImageView(activity);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            TextView text = new TextView(activity);
            text.setText(content);
            text.setGravity(android.view.Gravity.CENTER);
            layout.addView(text);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * A tap on a card's code: the code shown large, with its action parameter (the text the code
     * stands for) under it.
     */
    public static void execute(FragmentActivity activity, Bitmap bitmap, String actionParam) {
        showLargeCode(activity, bitmap, actionParam);
    }
}
