/*
 * Opens the face capture screen when the user taps the remake button. It builds an intent for
 * EmotionCaptureActivity and starts it through the micro-application context, above the current
 * top application, so the user can take a new face photo for the stickers.
 */
package com.alipay.android.phone.emotionmaker.fragment;

import android.content.Intent;
import android.view.View;

import com.alipay.android.phone.emotionmaker.activity.EmotionCaptureActivity;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

final class CaptureClickListener implements View.OnClickListener {
    final EmotionStickerListFragment fragment;

    CaptureClickListener(EmotionStickerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(AlipayApplication.getInstance().getApplicationContext(), EmotionCaptureActivity.class);
        // Tells the capture activity it was opened from the maker flow; how the flag is read is up
        // to that activity.
        intent.putExtra("isFromMakerActivity", true);
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        microApplicationContext.startActivity(microApplicationContext.getTopApplication(), intent);
    }
}
