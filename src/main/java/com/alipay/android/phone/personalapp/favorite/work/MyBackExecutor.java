/*
 * Runs a model's execute on a background thread and posts the outcome to the main thread. Success
 * is reported with null info; failure with an Info holding the MyInvokeException's code and
 * detail.
 */
package com.alipay.android.phone.personalapp.favorite.work;

import com.alipay.android.phone.personalapp.favorite.model.BaseBackExecutorModel;
import com.alipay.android.phone.personalapp.favorite.model.MyInvokeException;

public class MyBackExecutor extends BaseExecutor {
    private BaseBackExecutorModel model;

    public MyBackExecutor(BaseBackExecutorModel model) {
        this.model = model;
    }

    @Override
    protected final Runnable createTask() {
        return new Runnable() {
            @Override
            public void run() {
                // Only MyInvokeException is caught. Any other exception leaves run, and neither
                // callback is posted.
                try {
                    model.execute();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked on the main thread when the result is
                            // delivered; if none is set, the result is dropped.
                            if (listener != null) {
                                listener.onBgWorkSuccess(MyBackExecutor.this, null);
                            }
                        }
                    });
                } catch (final MyInvokeException ex) {
                    // The code and detail are copied into a final Info before posting, because the
                    // anonymous runnable can only capture final or effectively final values.
                    final Info info = new Info();
                    info.code = ex.code;
                    info.message = ex.detail;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onBgWorkFailed(MyBackExecutor.this, info);
                            }
                        }
                    });
                }
            }
        };
    }
}
