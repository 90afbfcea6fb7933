package telvilix.helper;

import android.app.Activity;

import com.alipay.mobile.commonui.widget.APNoticePopDialog;

/**
 * The pass page's notice dialogs: a question with two buttons, or a result with one.
 */
public final class AlertHelper {
    private AlertHelper() {
    }

    /** A dialog with the message and the two buttons; a null listener only closes it. */
    public static APNoticePopDialog createDialog(Activity activity, int positiveText,
                                                 APNoticePopDialog.OnClickPositiveListener positive,
                                                 int negativeText,
                                                 APNoticePopDialog.OnClickNegativeListener negative,
                                                 String message) {
        APNoticePopDialog dialog = new APNoticePopDialog(activity, "", message,
                activity.getString(positiveText), activity.getString(negativeText));
        dialog.setPositiveListener(positive);
        dialog.setNegativeListener(negative);
        return dialog;
    }

    /** Shows a result message with one button, unless the page is closing. */
    public static void showResultDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        APNoticePopDialog dialog = new APNoticePopDialog(activity, "", message,
                activity.getString(android.R.string.ok), null);
        dialog.show();
    }
}
