/*
 * Base screen for the face flow. It forwards activity lifecycle events to an optional camera hook,
 * keeps a bio store service, and builds centered ConfirmDialog prompts and toasts for subclasses.
 * Each alert method stores the caller's type code in mDialogTypeIndex before showing, so
 * getDialogTypeIndex reports which prompt was built last. The camera hook gets resume, pause and
 * close calls only after setCameraOperator has set it; while it is null those calls are skipped.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.app.Activity;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.widget.Toast;

import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.service.impl.BioStoreServiceImpl;
import com.alipay.mobile.security.faceauth.widget.ConfirmDialog;

public class BaseActivity extends Activity {
	protected static final String KEY_SOUND_STATE = "key_sound_state";
	protected static final int WHAT_NO_DETECTED_FACE = 20001;

	/**
	 * Dialog type codes passed in as dialogTypeIndex. Each value in this group is distinct, so a
	 * stored index names exactly one prompt.
	 */
	protected static final int DIALOG_ALGORITHM_INIT_FAIL_INDEX = 10010;
	protected static final int DIALOG_CAMERA_CONFIGURATION_CPU_LOW_INDEX = 10014;
	protected static final int DIALOG_CAMERA_CONFIGURATION_NOFRONT_INDEX = 10013;
	protected static final int DIALOG_CAMERA_INIT_FAIL_INDEX = 10011;
	protected static final int DIALOG_CAMERA_NO_PERMISSION_INDEX = 10012;
	protected static final int DIALOG_DEVICES_UNSUPPORT_INDEX = 10005;

	protected static final int DIALOG_INTERRUPT_BY_TOUCH_INDEX = 10023;
	protected static final int DIALOG_INTERRUPT_INDEX = 10004;
	protected static final int DIALOG_NETWORK_TIMEOUT_INDEX = 10007;
	protected static final int DIALOG_NOT_SUPPORT_TINT_TITLE_BAR = 10026;

	protected static final int DIALOG_QUALITY_NO_STANDARD_INDEX = 10009;

	protected static final int DIALOG_RESAMPLE_INDEX = 10003;
	protected static final int DIALOG_RESUME_INDEX = 10001;
	protected static final int DIALOG_RETRY_OVERTOP_INDEX = 10022;
	protected static final int DIALOG_SYSTEM_ORROR_INDEX = 10006;

	protected static final int DIALOG_TIMEOUT_INDEX = 10002;
	protected static final int DIALOG_UNSURPPORT_OS_INDEX = 10025;
	protected static final int DIALOG_UPLOAD_FAIL_INDEX = 10008;
	protected static final int DIALOG_VALIDATE_FAIL_INDEX = 10024;
	protected static final int DIALOG_WINDOW_CLOSE_INDEX = 10020;
	protected static final int DIALOG_WINDOW_COMPLETE = 10021;

    /**
     * Optional camera lifecycle hook; it stays null unless a subclass calls setCameraOperator.
     */
    private CameraOperator cameraOperator;

    /**
	 * bio store service instance
	 */
	protected BioStoreService mBioStoreService;

	/**
	 * Type code of the last dialog built by alert or iconAlert. It stays 0 until one is shown, and
	 * the iconAlert methods leave it unchanged when the activity is finishing.
	 */
	protected int mDialogTypeIndex;

	public int getDialogTypeIndex() {
		return this.mDialogTypeIndex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While this screen has focus, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// initialize bio store service
		mBioStoreService = BioStoreServiceImpl.getInstance(this
				.getApplicationContext());
	}

	@Override
	protected void onResume() {
        super.onResume();
        // The hook resumes after the framework's onResume. onPause and onDestroy do the reverse
        // and release the camera before calling super.
        if (cameraOperator != null) {
            cameraOperator.resume();
        }
    }

    @Override
    protected void onPause() {
        if (cameraOperator != null) {
            cameraOperator.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (cameraOperator != null) {
            cameraOperator.close();
        }
        super.onDestroy();
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added; returning true only allows a menu to be displayed.
		return true;
	}

	/**
	 * Short toast centered on screen with zero x and y offsets.
	 */
	protected void showToast(String msg) {
		Toast t = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	/**
	 * Same as showToast(msg), but the gravity is a caller-given Gravity constant, still with zero
	 * offsets.
	 */
	protected void showToast(String msg, int gravity) {
		Toast t = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		t.setGravity(gravity, 0, 0);
		t.show();
	}

	/**
	 * Builds a two-line ConfirmDialog without icons: titleId goes to setMessage and messageId to
	 * setMessage2. Each null text argument (title, message or button) leaves that part out, and a
	 * button's listener is attached only when its text is non-null. The strings are used directly
	 * as text, not looked up as resources.
	 */
	public void alert(int dialogTypeIndex, String titleId, String messageId,
			String positiveButtonTextId,
			DialogInterface.OnClickListener positiveButtonListener,
			String negativeButtonTextId,
			DialogInterface.OnClickListener negativeButtonListener, boolean outCanceled) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
		if (titleId != null) {
			builder.setMessage(titleId);
		}
		if (messageId != null) {
			builder.setMessage2(messageId);
		}

		if (positiveButtonTextId != null) {
			builder.setPositiveButton(positiveButtonTextId,
					positiveButtonListener);
		}
		if (negativeButtonTextId != null) {
			builder.setNegativeButton(negativeButtonTextId,
					negativeButtonListener);
		}
		builder.showIcons(false);
		// The type is recorded before show, so getDialogTypeIndex already names this prompt by the
		// time any button listener runs.
		mDialogTypeIndex = dialogTypeIndex;
		ConfirmDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(outCanceled);
		dialog.setCancelable(false);
		dialog.getWindow().setGravity(Gravity.CENTER);

	}

	/**
	 * Icon variant with a single message line and no second text. Nothing is built while the
	 * activity is finishing, so a call made after finish() leaves mDialogTypeIndex as it was.
	 */
	protected void iconAlert(int dialogTypeIndex, String titleId,
			String positiveButtonTextId,
			DialogInterface.OnClickListener positiveButtonListener,
			String negativeButtonTextId,
			DialogInterface.OnClickListener negativeButtonListener, boolean outCanceled) {
		if (!isFinishing()) {
			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
			if (titleId != null) {
				builder.setMessage(titleId);
			}
			if (positiveButtonTextId != null) {
				builder.setPositiveButton(positiveButtonTextId, positiveButtonListener);
			}
			if (negativeButtonTextId != null) {
				builder.setNegativeButton(negativeButtonTextId, negativeButtonListener);
			}

			builder.showIcons(true);
			mDialogTypeIndex = dialogTypeIndex;
			ConfirmDialog dialog = builder.show();
			dialog.setCanceledOnTouchOutside(outCanceled);
			dialog.setCancelable(false);
			dialog.getWindow().setGravity(Gravity.CENTER);

		}
	}

    /**
     * Like the other iconAlert, but it also sets the dialog title from title; titleId is still
     * used as the message text, not the title.
     */
    public void iconAlert(int dialogTypeIndex, String title, String titleId,
                          String positiveButtonTextId,
                          DialogInterface.OnClickListener positiveButtonListener,
                          String negativeButtonTextId,
                          DialogInterface.OnClickListener negativeButtonListener, boolean outCanceled) {
        if (!isFinishing()) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            if (titleId != null) {
                builder.setMessage(titleId);
            }

            if (positiveButtonTextId != null) {
                builder.setPositiveButton(positiveButtonTextId,
                        positiveButtonListener);
            }
            if (negativeButtonTextId != null) {
                builder.setNegativeButton(negativeButtonTextId,
                        negativeButtonListener);
            }
            builder.setTitle(title);
            builder.showIcons(true);
            mDialogTypeIndex = dialogTypeIndex;
            ConfirmDialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(outCanceled);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);

        }
    }

    /**
     * Passing null detaches the hook, so later lifecycle calls skip it.
     */
    protected void setCameraOperator(CameraOperator cameraOperator) {
        this.cameraOperator = cameraOperator;
	}

    /**
     * Camera callbacks driven by the activity: resume after onResume, pause before onPause, close
     * before onDestroy.
     */
    public interface CameraOperator {

        void pause();

        void resume();

        void close();
    }
}
