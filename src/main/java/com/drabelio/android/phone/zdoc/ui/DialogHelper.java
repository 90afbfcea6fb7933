/*
 * Shows one dialog at a time for an activity, with every show and dismiss passed through
 * runOnUiThread. That call runs at once on the UI thread and queues the task otherwise. Each show
 * method first sends a dismiss task and then a task that builds the dialog; the progress and
 * success tasks store it in the public dialog field and also read activity and yOffset directly.
 * unregistry dismisses and then drops the activity, and those tasks return early when they find it
 * null or finishing.
 */
package com.drabelio.android.phone.zdoc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabelio.android.phone.zdoc.R;

public class DialogHelper {

    public AlertDialog dialog;
    public Activity activity;
    /**
     * Vertical window offset in pixels for progress and success dialogs; 0 keeps the default
     * position.
     */
    public int yOffset = 0;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public final void showAlertDialog(final String title,
                                      final String msg, final String positiveText,
                                      final DialogInterface.OnClickListener listener,
                                      final String negativeText,
                                      final DialogInterface.OnClickListener listener2) {

        // The alert can be closed neither by back nor by an outside touch; both flags are handed
        // to ShowAlertTask.
        Boolean cancelable = false;
        Boolean canceledOnTouchOutside = false;
        dismissDialog();
        // On the UI thread the DismissTask has already run before this check; from another thread
        // it is only queued when the check runs.
        if (dialog == null || !dialog.isShowing()) {
            activity.runOnUiThread(new ShowAlertTask(this,title, msg, positiveText, listener, negativeText, listener2, cancelable, canceledOnTouchOutside));
        }
    }

    public final void dismissDialog() {
        activity.runOnUiThread(new DismissTask(this));
    }

    public final boolean isDialogShowing() {
        // False when no dialog has been built yet or when a show task failed and reset the field
        // to null.
        return (dialog != null) && dialog.isShowing();
    }

    /** A progress dialog with the message while a page uploads; it can't be cancelled. */
    public final void showUploadingDialog(String message, DialogInterface.OnCancelListener listener) {
        // The dismiss is queued before the show, so on the UI thread the two run in that order.
        dismissDialog();
        activity.runOnUiThread(new ShowProgressDialogTask(this, message, listener));
    }

    /** The dialog that tells a page was uploaded. */
    public final void showUploadSuccessDialog(DialogInterface.OnCancelListener listener) {
        dismissDialog();
        activity.runOnUiThread(new ShowSuccessDialogTask(this, listener));
    }

    /** Closes the dialog and lets the activity go. */
    public final void unregistry() {
        // The null check stops a second unregistry call from calling runOnUiThread on null.
        if (activity != null) {
            dismissDialog();
        }
        // Show tasks still queued after this find a null activity and return without showing.
        activity = null;
    }

    /**
     * Message, spinner visibility and indeterminate state set before showing are cached in fields
     * and applied in onCreate, because the views exist only after setContentView there.
     */
    public class DrabelioProgressDialog extends AlertDialog{
        boolean visible;
        private TextView messageView;
        private ProgressBar progressBar;
        private CharSequence message;
        private boolean indeterminate;

        public DrabelioProgressDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.layout_progress_dialog);

            progressBar = findViewById(android.R.id.progress);
            messageView = findViewById(R.id.message);
            messageView.setText(message);

            if(message == null || "".equals(message))
                messageView.setVisibility(View.GONE);

            // visible is written directly by ShowProgressDialogTask before show; false hides the
            // spinner.
            progressBar.setVisibility(visible?View.VISIBLE:View.GONE);
            setIndeterminate(indeterminate);

        }

        /**
         * Whether this dialog is to be indeterminate (if the ProgressBar is to be so).
         */
        public void setIndeterminate(boolean indeterminate) {
            // Before onCreate the value is only stored; after it, the value goes straight to the
            // bar.
            if (progressBar != null) {
                progressBar.setIndeterminate(indeterminate);
            } else {
                this.indeterminate = indeterminate;
            }
        }

        @Override
        public void setMessage(CharSequence message){
            // The value is only cached, so calling this after the dialog is shown leaves the text
            // on screen unchanged.
            this.message = message;
        }
    }

    /**
     * All its content comes from the upload success layout; no text or listener is set here.
     */
    public class DrabelioSuccessDialog extends AlertDialog{

        public DrabelioSuccessDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_upload_success);

        }
    }
}
