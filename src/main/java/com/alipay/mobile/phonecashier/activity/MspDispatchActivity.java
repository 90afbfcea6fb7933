/*
 * Short-lived screen that receives an mqpUrl through its intent and lets DispatchCallback hand it
 * to the scheme service. Its handler posts to the main looper, so processing starts after onCreate
 * returns. Once a second has passed since construction, a key press, a touch or regained window
 * focus finishes the screen; such input in the first second is ignored.
 */
package com.alipay.mobile.phonecashier.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class MspDispatchActivity extends com.alipay.mobile.framework.app.ui.BaseActivity
{

    /**
     * DispatchCallback reads mqpUrl back from this activity; what 0 dispatches the URL and what 1
     * finishes the activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new DispatchCallback(this));
    private long startTime;
    String mqpUrl;

    public static void launch(ActivityApplication application, String mqpUrl)
    {
        Intent i = new Intent(application.getMicroApplicationContext().getApplicationContext(), MspDispatchActivity.class);
        i.putExtra("msp:mqpUrl", mqpUrl);
        application.getMicroApplicationContext().startActivity(application, i);
    }

    public MspDispatchActivity()
    {
        mqpUrl = null;
        // Set at construction rather than in onCreate, so the one-second delay counts from when
        // the instance is built.
        startTime = SystemClock.elapsedRealtime();
    }

    private boolean isPastStartDelay()
    {
        // True from 1000 ms after construction. elapsedRealtime is used so wall-clock changes
        // cannot shorten or stretch the delay.
        return SystemClock.elapsedRealtime() - startTime >= 1000L;
    }

    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        // Action 0 is ACTION_DOWN, so only the start of a press triggers finishing.
        if (keyevent.getAction() == 0 && isPastStartDelay())
            mHandler.sendEmptyMessage(1);
        return super.dispatchKeyEvent(keyevent);
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0 && isPastStartDelay())
            mHandler.sendEmptyMessage(1);
        return super.dispatchTouchEvent(motionevent);
    }

    protected void onCreate(Bundle savedInstanceState)
            {
        // From API 21, clears translucent status and paints the status bar with color 0, which is
        // fully transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mqpUrl = intent.getStringExtra("msp:mqpUrl");
        // A missing or empty URL finishes the screen at once without dispatching anything.
        if (TextUtils.isEmpty(mqpUrl))
        {
            finish();
        } else
        {
            mHandler.sendEmptyMessage(0);
        }
    }

    public void onWindowFocusChanged(boolean flag)
    {
        if (flag && isPastStartDelay())
            mHandler.sendEmptyMessage(1);
        super.onWindowFocusChanged(flag);
    }

}
