/*
 * Pauses or resumes the animated GIF in one ImageView when the search pause and resume broadcasts
 * arrive. A broadcast can carry a "hash_code" extra naming a target context. When that extra is
 * present and does not match the view's context, the broadcast is ignored; without it, the
 * broadcast affects every receiver. Drawables that are not APMGifDrawable are left untouched.
 */
package com.alipay.android.phone.discovery.o2o.search.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMGifDrawable;

public class GifControlReceiver extends BroadcastReceiver {
    private ImageView gifImageView;

    public GifControlReceiver(ImageView gifImageView) {
        this.gifImageView = gifImageView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (gifImageView != null) {
            // -1 stands for an absent extra, so the broadcast then applies to all receivers.
            int resultCode = intent.getIntExtra("hash_code", -1);
            if (resultCode != -1 && resultCode != gifImageView.getContext().hashCode()) {
                // broadcast is aimed at another context
                return;
            }
            if (intent.getAction().equals("com.alipay.android.phone.discovery.o2o.search.pause")) {
                // The drawable is read again on each broadcast, so a GIF set after the receiver
                // was created is still controlled.
                if (gifImageView.getDrawable() instanceof APMGifDrawable) {
                    APMGifDrawable gifDrawable = (APMGifDrawable) gifImageView.getDrawable();
                    gifDrawable.pauseAnimation();
                }
            } else if (intent.getAction().equals("com.alipay.android.phone.discovery.o2o.search.resume")) {
                if (gifImageView.getDrawable() instanceof APMGifDrawable) {
                    APMGifDrawable gifDrawable = (APMGifDrawable) gifImageView.getDrawable();
                    gifDrawable.startAnimation();
                }
            }
        }
    }
}
