/*
 * Holds the icon image, the title view and the owning adapter for one package cell, with each view
 * looked up once by id.
 */
package com.alipay.android.phone.emotionmaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.android.phone.emotionmaker.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;

final class IconViewHolder extends RecyclerView.ViewHolder {
    public APImageView imageView;
    final EmotionMakerIconAdapter adapter;
    public APTextView titleView;

    public IconViewHolder(EmotionMakerIconAdapter emotionMakerIconAdapter, View view) {
        super(view);
        this.adapter = emotionMakerIconAdapter;
        // Views are found once per inflated cell, so binding only sets text, colors and images.
        imageView = (APImageView) view.findViewById(R.id.icon_image);
        titleView = (APTextView) view.findViewById(R.id.icon_title);
    }
}
