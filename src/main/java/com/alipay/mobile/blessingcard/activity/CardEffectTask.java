package com.alipay.mobile.blessingcard.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.blessingcard.util.CommonUtil;

/**
 * The card effect of the chosen template on the convert page: its card label (as the card face
 * shows it) is decoded off the UI thread and drawn into the card back layer. A template without a
 * label leaves the layer as it is.
 */
final class CardEffectTask implements Runnable {
    private final WangnengActivity activity;
    private final String cardTemplateId;

    CardEffectTask(WangnengActivity activity, String cardTemplateId) {
        this.activity = activity;
        this.cardTemplateId = cardTemplateId;
    }

    @Override
    public void run() {
        int res = CommonUtil.getFuCardLabelImgRes(cardTemplateId, 1);
        final Bitmap bitmap = res == 0 ? null : BitmapFactory.decodeResource(activity.getResources(), res);
        if (bitmap != null) {
            CommonUtil.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtil.isActivityAlive(activity)) {
                        activity.cardBgLayer.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
