package com.alipay.mobile.alipassapp.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * Shows a picture of a pass (its owner's photo) full screen over the app's top page; a tap
 * closes it.
 */
public class ImagePreviewer {

    public static void show(String imageUrl, ActivityApplication app) {
        if (TextUtils.isEmpty(imageUrl) || app == null) {
            return;
        }
        Activity activity = app.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        AlipassHelper.loadImage3(activity, imageView, imageUrl, R.drawable.default_logo, width);
        dialog.show();
    }
}
