package com.alipay.mobile.about.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.about.ui.FeedbackInfoActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.securitybiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Feedback written on the feedback app's page (20000049), with a tag ticked, is sent
 * (UserProposalFacade.saveUserProposalInfo, the test's own answer) and the page thanks the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSubmitTest {

    @Test
    public void feedbackIsSentAndThanked() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000049", null);
        Intent started = Await.startedActivity(FeedbackInfoActivity.class);
        FeedbackInfoActivity page = Robolectric.buildActivity(FeedbackInfoActivity.class, started).setup().get();

        ListView tags = page.findViewById(R.id.feedback_tag_list_view);
        View firstTag = tags.getAdapter().getView(0, null, tags);
        firstTag.findViewById(R.id.about_feedback_tag).performClick();
        ((TextView) page.findViewById(R.id.about_feedBack_txt)).setText("The bill page shows the wrong total amount");
        ((AUTitleBar) page.findViewById(R.id.titleBar)).getRightButton().performClick();

        Await.until("the thanks", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && shows(dialog.getWindow().getDecorView(), "Thank you, your feedback was sent");
        });
    }

    private static boolean shows(View v, String words) {
        if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }
}
