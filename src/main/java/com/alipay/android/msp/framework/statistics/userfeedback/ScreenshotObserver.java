/*
 * Watches the external image store and, when the newest row looks like a screenshot, offers a
 * feedback dialog on the activity held by UserFeedBackUtil. Dialogs are limited to one per
 * dialogIntervalMs. The activity and the last dialog time come from the shared util that registers
 * this observer.
 */
package com.alipay.android.msp.framework.statistics.userfeedback;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.alipay.android.app.msp.R;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialog;
import com.alipay.android.msp.ui.widget.dialog.FlybirdDialogEventDesc;
import com.alipay.android.msp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class ScreenshotObserver extends ContentObserver {
    final UserFeedBackUtil util;
    ScreenshotObserver(UserFeedBackUtil util, Handler handler) {
        super(handler);
        this.util = util;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The older callback form only logs.
        super.onChange(selfChange);
        LogUtil.record(4, "ScreenShotObserver", "UserFeedBackUtil:onChange", "selfChange:" + selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        if (uri != null) {
            String uriStr = uri.toString();
            LogUtil.record(4, "ScreenShotObserver", "UserFeedBackUtil:onChange uri =" + uriStr, "EXTERNAL_CONTENT_URI_MATCHER:" + UserFeedBackUtil.imageUriPattern);
            Cursor cursor = null;
            try {
                // Only URIs under the external images content URI are handled; all others are
                // ignored.
                if (uriStr.matches(UserFeedBackUtil.imageUriPattern)) {
                    // Rows are sorted by date_added descending, so the first row is the newest
                    // image.
                    cursor = util.mActivity.getContentResolver().query(uri, UserFeedBackUtil.projection, null, null, UserFeedBackUtil.projection[2] + " DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        String screenName = cursor.getString(cursor.getColumnIndex(UserFeedBackUtil.projection[0]));
                        String imagePath = cursor.getString(cursor.getColumnIndex(UserFeedBackUtil.projection[1]));

                        // Counts as a screenshot when the display name or the path, lowercased,
                        // contains "screenshot" or the localized keyword resource.
                        if (imagePath != null && screenName != null && (screenName.toLowerCase().contains("screenshot") || imagePath.toLowerCase().contains("screenshot") || screenName.toLowerCase().contains(util.mActivity.getString(R.string.screenshot_keyword)) || imagePath.toLowerCase().contains(util.mActivity.getString(R.string.screenshot_keyword)))) {

                            LogUtil.record(4, "ScreenShotObserver", "UserFeedBackUtil:onChange", "this is a screen shot notify sdk version >= 16");

                            // lastDialogTime starts at -1, so the first screenshot passes. One
                            // taken 10000 ms after the last dialog is dropped because that is
                            // under 15000. The early return still closes the cursor but skips
                            // super.onChange.
                            if (SystemClock.elapsedRealtime() - util.lastDialogTime < UserFeedBackUtil.dialogIntervalMs) {
                                LogUtil.record(4, "ScreenShotObserver", "UserFeedBackUtil:onChange", "FeedBackDialogTimeDistance:" + UserFeedBackUtil.dialogIntervalMs);
                                return;
                            } else {
                                // The timestamp is recorded before the dialog is shown.
                                util.lastDialogTime = SystemClock.elapsedRealtime();
                            }
                            List<FlybirdDialogEventDesc> buttonGroups = new ArrayList<FlybirdDialogEventDesc>();
                            buttonGroups.add(new FlybirdDialogEventDesc(util.mActivity.getString(R.string.feedback_dialog_cancel), new DismissClickListener(util)));
                            // The confirm listener receives the image path so the feedback can
                            // attach the screenshot.
                            buttonGroups.add(new FlybirdDialogEventDesc(util.mActivity.getString(R.string.feedback_dialog_confirm), new FeedbackClickListener(util, imagePath)));

                            FlybirdDialog.showDialog(util.mActivity, null, util.mActivity.getString(R.string.feedback_dialog_message), buttonGroups);
                        }
                        LogUtil.record(4, "ScreenShotObserver", "UserFeedBackUtil:onChange", "screen shot added:" + screenName + " " + imagePath);
                    }
                }
            } catch (Throwable e) {
                // Any failure, including a null mActivity after unregistering, is logged and
                // swallowed.
                LogUtil.printExceptionStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            super.onChange(selfChange, uri);
        }
    }
}
