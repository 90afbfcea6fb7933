package com.ant.phone.airecognize.api.manager;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.ant.phone.airecognize.RecordPreviewActivity;

/**
 * Links the capture screens to the recognizer that started them: the screens hand over the
 * picture taken and the user's choices through the callback; the recognizer's answers (the
 * picture's quality, a failed recognition) go to the preview screen that is open.
 */
public class AICaptureManager {

    /** The recognizer's side: what it does with frames, pictures and the user's choices. */
    public interface AICaptureCallback {
        void analyzeFrame(byte[] inputData, int width, int height, Rect bound);

        void analyzeImage(Bitmap inputBitmap, Rect bound);

        void doManualInput();

        void recognizeImage(Bitmap inputBitmap, Rect bound);

        void userQuit();
    }

    private static final AICaptureManager INSTANCE = new AICaptureManager();

    private AICaptureCallback callback;
    private Bitmap bitmap;
    private RecordPreviewActivity activity;

    public static AICaptureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        bitmap = null;
        activity = null;
    }

    public synchronized void release() {
        bitmap = null;
        activity = null;
    }

    public synchronized void setCallback(AICaptureCallback callback) {
        this.callback = callback;
    }

    public synchronized AICaptureCallback getCallback() {
        return callback;
    }

    /** The picture taken, for the preview screen. */
    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void setActivity(RecordPreviewActivity activity) {
        this.activity = activity;
    }

    /** Forgets the screen if it is the one registered (a newer one stays). */
    public synchronized void resetActivity(RecordPreviewActivity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** The picture's quality as the recognizer judged it (1 good), shown by the preview screen. */
    public synchronized void setAnalyzeResult(int result) {
        if (activity != null) {
            activity.setQualityResult(result);
        }
    }

    /** The recognition failed: the preview screen shows the bundle's rec_fail_* texts. */
    public synchronized void recognizeFail(Bundle bundle) {
        if (activity != null) {
            activity.notifyRecognizeFail(bundle);
        }
    }
}
