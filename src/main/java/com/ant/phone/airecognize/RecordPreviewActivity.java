/*
 * Shows a captured bitmap for preview, starts a background image analysis, and then lets the user
 * retake the photo or submit it for recognition. onCreate loads the Rect from the intent and the
 * bitmap from AICaptureManager, registers with the manager, and runs analyzeImage on a background
 * thread. setQualityResult then reveals the buttons. Tapping use photo runs recognizeImage and
 * starts a Handler-driven progress loop that ticks every 200 ms until notifyRecognizeFail posts a
 * failure dialog or the activity is destroyed. Retake, close, back and the dialog's negative
 * button all go through takePictureAgain. Every call into the manager's callback is made while
 * holding the manager instance as lock.
 */
package com.ant.phone.airecognize;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.alipaylogger.Log;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.ant.phone.airecognize.api.R;
import com.ant.phone.airecognize.api.manager.AICaptureManager;
import com.alipay.mobile.beehive.capture.utils.OtherUtils;
import com.alipay.mobile.beehive.capture.modle.MediaInfo;
import com.ant.phone.ocr.widget.LoadingView;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.Random;

public class RecordPreviewActivity extends BaseActivity {

    /**
     * Intent extra holding a Rect, read with getParcelableExtra and handed unchanged to the
     * analyze and recognize callbacks.
     */
    public static final String EXTRA_KEY_MEDIA_DATA = "EXTRA_KEY_MEDIA_DATA";

    /**
     * Intent extra holding a serializable MediaInfo; only its path is used, to delete the file
     * when the user retakes.
     */
    public static final String EXTRA_KEY_MEDIA_INFO = "EXTRA_KEY_MEDIA_INFO";

    private static final String TAG = "RecordPreviewActivity";
    private Rect mBitmapRect;
    /**
     * Taken from AICaptureManager rather than the intent; when it is null, checkParams finishes
     * the activity.
     */
    private Bitmap mBitmap;

    private MediaInfo mMediaInfo;

    private ImageView previewImg;
    private TextView takeAgain;
    private View bottomBar;

    private TextView usePhoto;

    private TextView mQualityTip;

    private LoadingView mLoadingView;

    private ImageView mCloseImageView;

    /**
     * Set in onDestroy, and checked with isFinishing by the two public entry points so that late
     * results do not touch a dead screen.
     */
    private boolean mDestroyed = false;

    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {

        @Override
        public final void onClick(DialogInterface arg0, int arg1) {

            takePictureAgain();
        }
    };
    /**
     * The callback reference is read before the lock is taken, and a null callback is only logged.
     */
    private DialogInterface.OnClickListener mPositiveListener = new DialogInterface.OnClickListener() {

        @Override
        public final void onClick(DialogInterface arg0, int arg1) {

            AICaptureManager aiCaptureManager = AICaptureManager.getInstance();
            AICaptureManager.AICaptureCallback callback = aiCaptureManager.getCallback();
            synchronized (aiCaptureManager) {
                Log.i(TAG, "doManualInput callback:" + callback);
                if (null != callback) {
                    callback.doManualInput();
                }
            }
        }
    };
    /**
     * Runs from 0 to 99 and is never reset, so each tick can only keep it or raise it.
     */
    private int mCurrentProgress = 0;
    private final int MSG_DIALOG_FAIL;
    private final int MSG_PROGRESS_UPDATE;
    private Handler mHandler;

    public RecordPreviewActivity() {

        MSG_DIALOG_FAIL = 0;
        MSG_PROGRESS_UPDATE = 1;
        // A no-argument Handler binds to the looper of the constructing thread, which is the main
        // thread for activities the framework creates, so handleMessage may touch views.
        mHandler = new Handler(){

            @Override
            public final void handleMessage(Message msg) {

                Bundle bundle;
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // '\0'
                        // The bundle must carry all four keys as CharSequence values that are
                        // really Strings, or the casts fail.
                        bundle = (Bundle) msg.obj;
                        String title = (String) bundle.getCharSequence("rec_fail_title");
                        String msg_str = (String) bundle.getCharSequence("rec_fail_msg");
                        String positive = (String) bundle.getCharSequence("rec_fail_positive");
                        String negative = (String) bundle.getCharSequence("rec_fail_negative");
                        View progressContainer = findViewById(R.id.progress_container);
                        // Hides the progress bar before the dialog; the tick loop is cancelled here
                        // on the UI thread, so it will not show it again.
                        removeMessages(MSG_PROGRESS_UPDATE);
                        progressContainer.setVisibility(View.INVISIBLE);
                        alert(title, msg_str, positive, mPositiveListener, negative, mCancelListener);
                        return;
                    case 1: // '\001'
                        // Breaks out to the progress tick code below the switch.
                        break;
                    default:
                        Log.w(TAG, String.valueOf(this) + "\tinvalid msg.");
                        return;
                }

                Log.i(TAG, "case MSG_PROGRESS_UPDATE");
                View progressContainer = findViewById(R.id.progress_container);
                progressContainer.setVisibility(View.VISIBLE);
                takeAgain.setVisibility(View.INVISIBLE);
                usePhoto.setVisibility(View.INVISIBLE);
                genProgress();
                mLoadingView.setCurrentProgress(mCurrentProgress);
                // Reposts itself, so the loop runs until something removes MSG_PROGRESS_UPDATE
                // (the failure path or onDestroy); the literal 1 equals MSG_PROGRESS_UPDATE.
                mHandler.sendEmptyMessageDelayed(1, 200L);

            }

        };
    }

    /**
     * Returns false only when reading the Rect throws or the bitmap is missing. A failure to read
     * MediaInfo is just logged and leaves mMediaInfo null, which takePictureAgain tolerates.
     */
    private boolean checkParams() {

        try {
            mBitmapRect = (Rect) getIntent().getParcelableExtra(EXTRA_KEY_MEDIA_DATA);
        } catch (Exception e) {
            Log.e(TAG, "getParcelableExtra exp.", e);
            return false;
        }

        Log.i(TAG, "getParcelableExtra rect:" + mBitmapRect);

        AICaptureManager aiCaptureManager = AICaptureManager.getInstance();
        mBitmap = aiCaptureManager.getBitmap();

        // 获得Activity传过来的参数
        boolean ret = true;
        try {
            Bundle bundle = getIntent().getExtras();
            mMediaInfo = (MediaInfo) bundle.getSerializable(EXTRA_KEY_MEDIA_INFO);
        } catch (Exception exp) {
            Log.e(TAG, "getExtras exp:", exp);
        }

        // finish is called here, so onCreate only has to return when this method yields false.
        if (mBitmap == null) {
            ret = false;
            finish();
            Log.i(TAG, "PhotoInfo is Null.");
        }
        return ret;
    }

    /**
     * The delete runs on a background executor so file I/O stays off the UI thread; an empty or
     * null path does nothing.
     */
    private void deleteImage(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.i(TAG, "deleteImage called when path is Empty.");
        } else {
            BackgroundExecutor.execute(new DeleteImageTask(path));
        }
    }

    /**
     * nextInt(100) yields 0..99: 51 values give step 0, 30 give 6, 10 give 8 and 9 give 18. For
     * example, at 95 a step of 6 gives 101, which is clamped to 99, so the bar never shows
     * completion.
     */
    private void genProgress() {
        int step = 0;
        int fakeRate = new Random().nextInt(100);
        if (fakeRate <= 50) {
            step = 0;
        } else if (fakeRate <= 80) {
            step = 6;
        } else if (fakeRate <= 90) {
            step = 8;
        } else {
            step = 18;
        }

        mCurrentProgress = mCurrentProgress + step;
        if (mCurrentProgress >= 99) {
            mCurrentProgress = 99;
        }
    }

    private void renderViews(Bitmap bitmap) {
        previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.colorPortraitBarBg));
        previewImg.setImageBitmap(bitmap);
    }

    private void showProgress() {
        Log.i(TAG, "showProgress");
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }


    /**
     * The new capture screen is started through the top running micro app's context before the old
     * file is deleted and this screen finishes.
     */
    private void takePictureAgain() {
        Intent intent = new Intent(LauncherApplicationAgent.getInstance().getApplicationContext(), AICaptureActivity.class);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        MicroApplication topMicroApp = context.findTopRunningApp();
        context.startActivity(topMicroApp, intent);
        deleteImage(mMediaInfo != null ? mMediaInfo.path : null);
        finish();
    }

    /**
     * Two objects are equal when their toString outputs match; null is never equal.
     */
    @Override
    public boolean equals(Object object) {
        Log.d(TAG, String.valueOf(this) + "\tequals\t" + object);
        return object != null && toString().equals(object.toString());
    }

    /**
     * May be called from any thread. Removing queued ticks here stops the bar from advancing
     * before the failure message is handled; the dialog itself is built on the Handler's thread.
     */
    public void notifyRecognizeFail(Bundle bundle) {
        Log.i(TAG, "notifyRecognizeFail, show dialog.");

        if (mDestroyed || isFinishing()) {
            Log.i(TAG, "notifyRecognizeFail but activity is finished.");
            return;
        }
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);

        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = MSG_DIALOG_FAIL;
        mHandler.sendMessage(msg);
    }

    /**
     * takePictureAgain already calls finish, and the default back handling runs after it.
     */
    @Override
    public void onBackPressed() {

        takePictureAgain();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_record_preview);

        // On failure, the views and manager registration are skipped, because checkParams has
        // already finished the activity.
        if (!checkParams()) {
            return;
        }

        AICaptureManager aiCaptureManager = AICaptureManager.getInstance();
        // Lets the manager reach this screen for results; onDestroy undoes it with resetActivity.
        aiCaptureManager.setActivity(this);
        previewImg = (ImageView) findViewById(R.id.previewIv);

        takeAgain = (TextView) findViewById(R.id.takeAgain);
        takeAgain.setVisibility(View.INVISIBLE);
        bottomBar = findViewById(R.id.bottomBar);

        mQualityTip = (TextView) findViewById(R.id.quality_tip);
        mQualityTip.setVisibility(View.INVISIBLE);

        takeAgain.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {

                takePictureAgain();
            }

        });

        usePhoto = (TextView) findViewById(R.id.usePhoto);
        usePhoto.setVisibility(View.INVISIBLE);
        usePhoto.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {

                // Recognition runs off the UI thread while showProgress starts the tick loop at
                // once on the UI side.
                BackgroundExecutor.execute(new Runnable(){

                    @Override
                    public final void run() {

                        AICaptureManager aiCaptureManager = AICaptureManager.getInstance();
                        AICaptureManager.AICaptureCallback callback = aiCaptureManager.getCallback();
                        synchronized (aiCaptureManager) {
                            Log.i(TAG, "usePhoto and callback:" + callback);
                            if (null != callback) {
                                callback.recognizeImage(mBitmap, mBitmapRect);
                            }
                        }

                    }

                });
                showProgress();
            }

        });

        // The loading text is set once; later ticks change only the progress value.
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        mLoadingView.setLoadingText(getResources().getString(R.string.ai_recognizing_tip));
        mCloseImageView = (ImageView) findViewById(R.id.ivBack);
        mCloseImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {

                takePictureAgain();
            }

        });

        renderViews(mBitmap);
        // The analysis starts right after the preview is drawn; its outcome reaches the screen
        // through setQualityResult.
        BackgroundExecutor.execute(new Runnable(){

            @Override
            public final void run() {
                AICaptureManager aiCaptureManager = AICaptureManager.getInstance();
                AICaptureManager.AICaptureCallback callback = aiCaptureManager.getCallback();
                synchronized (aiCaptureManager) {
                    Log.i(TAG, "beigin analyzeImage and callback:" + callback);
                    if (null != callback) {
                        callback.analyzeImage(mBitmap, mBitmapRect);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.i(TAG, this + "\tonDestroy");
        mDestroyed = true;
        AICaptureManager.getInstance().resetActivity(this);
        // Stops the self-posting tick loop so no tick touches views after destruction.
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
    }

    @Override
    protected void onResume() {

        Log.i(TAG, this + "\tonResume");
        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
        Log.i(TAG, this + "\tonStop");
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {

        super.onWindowFocusChanged(focus);
    }

    /**
     * Both buttons become visible for any result, but only a result of exactly 1 keeps the quality
     * tip hidden; for example, 0 or 2 shows it. The view changes are posted to the UI thread, so
     * callers may be on any thread.
     */
    public void setQualityResult(final int result) {

        Log.i(TAG, "setAnalyzeResult update ui, result:" + result);
        if (mDestroyed || isFinishing()) {
            Log.i(TAG, "setAnalyzeResult but activity is finished.");
            return;
        }
        runOnUiThread(new Runnable(){

            @Override
            public final void run() {
                takeAgain.setVisibility(View.VISIBLE);
                usePhoto.setVisibility(View.VISIBLE);
                if (result != 1) {
                    mQualityTip.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * The path is resolved to an absolute path when the task is built, on the calling thread. run
     * deletes the file only if it exists and only logs whether the delete worked.
     */
    static final class DeleteImageTask implements Runnable {

        private String filePath;

        public DeleteImageTask(String filePath) {
            this.filePath = OtherUtils.getAbsPath(filePath);
        }

        @Override
        public final void run() {
            File srcFile = new File(filePath);
            if (srcFile.exists()) {
                if (srcFile.delete()) {
                    Log.i(TAG, "Delete image success.");
                } else {
                    Log.i(TAG, "Delete image failed.");
                }
            }
        }
    }

}
