/*
 * Base for work run on BackgroundExecutor: a subclass supplies the task in createTask, and results
 * go back through listener. The handler is bound to the main looper so callbacks can be posted to
 * the UI thread.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import android.os.Handler;
import android.os.Looper;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public abstract class BaseExecutor {

    public BackgroundListener listener;
    /**
     * Bound to the main looper rather than the creating thread's looper, so an executor can be
     * built on any thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public class Info {
        public int code;
        public String message;
    }

    public final void execute() {
        BackgroundExecutor.execute(createTask());
    }

    protected abstract Runnable createTask();

    public interface BackgroundListener {
        public void onBgWorkSuccess(BaseExecutor exec, Info info);

        public void onBgWorkFailed(BaseExecutor exec, Info info);
    }
}
