/*
 * Acts as the framework entry point that opens the face-capture screen. onStart builds an Intent
 * for EmotionCaptureActivity and launches it through the micro-application context; onRestart
 * calls onStart, so every restart opens the capture screen again.
 */
package com.alipay.android.phone.emotionmaker;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.emotionmaker.activity.EmotionCaptureActivity;
import com.alipay.mobile.framework.app.ActivityApplication;

public class StickerApp extends ActivityApplication
{

    @Override
    protected void onCreate(Bundle paramBundle)
    {
    }

    @Override
    protected void onRestart(Bundle paramBundle)
    {
        onStart();
    }

    @Override
    protected void onStart()
    {
        Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), EmotionCaptureActivity.class);
        getMicroApplicationContext().startActivity(this, intent);
    }

    @Override
    protected void onStop()
    {
    }

    @Override
    protected void onDestroy(Bundle paramBundle)
    {
    }

    @Override
    public String getEntryClassName()
    {
        return null;
    }
}
