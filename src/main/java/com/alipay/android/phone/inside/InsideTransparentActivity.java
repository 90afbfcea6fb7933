/*
 * Invisible activity opened by the code service before it launches a scheme. It closes itself 300
 * ms after each resume, with no exit animation. Pausing cancels the pending close, and the next
 * resume sets it again.
 */
package com.alipay.android.phone.inside;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class InsideTransparentActivity extends Activity {

    private Handler mHandle;

    private Runnable finishRunnable;

    @Override
    public void finish() {
        super.finish();
        // A zero transition after finish stops any exit animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandle = new Handler();

        finishRunnable = new Runnable() {
            @Override
            public void run() {

                InsideTransparentActivity.this.finish();
            }
        };

    }

    @Override
    protected void onDestroy() {
        // Removes the pending close so that finish does not run after destruction.
        mHandle.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here means the close happens only after 300 ms of continuous resume.
        mHandle.removeCallbacks(finishRunnable);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示 300ms 后自动关闭
        mHandle.postDelayed(finishRunnable, 300);
    }

}
