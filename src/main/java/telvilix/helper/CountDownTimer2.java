package telvilix.helper;

import android.os.CountDownTimer;

/**
 * A countdown in whole seconds: the listener gets the time left at each second and the end.
 */
public class CountDownTimer2 {
    private static final long TICK_MS = 1000L;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CountDownTimer2(long millisInFuture, final CountDownListener listener) {
        timer = new CountDownTimer(millisInFuture, TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
