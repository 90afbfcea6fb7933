/*
 * Shows a two-entry feedback guide: the first entry opens a help page in another app, and the
 * second opens FeedbackInfoActivity. onCreate fills the items array and the default titles from
 * resources, then calls bindItems to overlay titles parsed from the FeedbackApp.SWITCH_VALUE_Title
 * JSON. It resizes the second entry's image when an image URL extra is present and logs a
 * page-open event. onClick logs a click with the tapped entry's left text and launches the target.
 * Every path reads the appId, bizToken and sceneId from the launching intent.
 */
package com.alipay.mobile.about.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.about.app.FeedbackApp;
import com.alipay.mobile.about.biz.FeedbackExtras;
import com.alipay.mobile.about.biz.feedback.model.FeedbackTitle;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.LogUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackGuideActivity extends BaseActivity implements View.OnClickListener {
    private AUTextView subtitleView;
    /**
     * Index 0 is the help entry and index 1 is the feedback entry; leftTitles and rightTitles are
     * parallel arrays with the same indexes.
     */
    private AUSingleTitleListItem[] items;
    private List<FeedbackTitle> feedbackTitles;
    private String[] leftTitles;
    private String[] rightTitles;

    /**
     * Built on the first help tap and reused on later taps while this activity lives.
     */
    private String helpUrl;

    /**
     * Gives an empty string for an empty key or a null intent; getStringExtra itself returns null
     * when the extra is absent.
     */
    private static String getIntentExtra(Intent intent, String key) {
        return (!TextUtils.isEmpty(key) && (intent != null)) ? intent.getStringExtra(key) : "";
    }

    private void bindItems() {
        subtitleView.setText(getResources().getString(R.string.feedback_guide_help_subtitle));

        // If parsing throws, the assignment does not happen, so feedbackTitles keeps the empty
        // list from onCreate and the loop is skipped.
        try {
            feedbackTitles = JSON.parseArray(FeedbackApp.SWITCH_VALUE_Title, FeedbackTitle.class);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("FeedbackGuideActivity", e);
        }
        if (feedbackTitles != null) {
            // The loop is bounded by both sizes, so extra JSON entries are ignored. For example,
            // JSON [{"leftTitle":"Help"}] gives item 0 the left text Help and rightTitles[0] on
            // the right, while item 1 keeps its layout text.
            for (int i = 0; i < feedbackTitles.size() && i < items.length; i++) {
                // An empty or absent title falls back to the resource default at the same index.
                if (!TextUtils.isEmpty(feedbackTitles.get(i).leftTitle)) {
                    items[i].setLeftText(feedbackTitles.get(i).leftTitle);
                } else {
                    items[i].setLeftText(leftTitles[i]);
                }

                if (!TextUtils.isEmpty(feedbackTitles.get(i).rightTitle)) {
                    items[i].setRightText(feedbackTitles.get(i).rightTitle);
                } else {
                    items[i].setRightText(rightTitles[i]);
                }
            }
        }
        items[0].setType(17);
        items[1].setType(18);
        // Only item 0 gets its click listener here; item 1's listener is set in onCreate after the
        // image setup.
        items[0].setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays empty when the view is not a list item; it is logged as the title field.
        String title = "";
        if (view instanceof AUSingleTitleListItem) {
            title = ((AUSingleTitleListItem) view).getLeftTextView().getText().toString();
        }
        if (R.id.feedback_guide_feedback == view.getId()) {
            LogUtils.click("UC-FEEDBACK-170425-05", "enterfeedback", null, getIntentExtra(getIntent(), FeedbackExtras.APP_ID), getIntentExtra(getIntent(), FeedbackExtras.BIZ_TOKEN), LogUtils.makeMap("switch", FeedbackApp.SWITCH_VALUE, "sceneId", getIntentExtra(getIntent(), FeedbackExtras.SCENE_ID), "title", title));
            Intent intent = new Intent(this, FeedbackInfoActivity.class);
            // Forwards all launching extras so FeedbackInfoActivity sees the same appId, bizToken
            // and sceneId; a null or empty bundle is not copied.
            Bundle bundle = getIntent().getExtras();
            if ((bundle != null) && !bundle.isEmpty()) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } else if (R.id.feedback_guide_help_main == view.getId()) {
            LogUtils.click("UC-FEEDBACK-170425-04", "entermada", null, getIntentExtra(getIntent(), FeedbackExtras.APP_ID), getIntentExtra(getIntent(), FeedbackExtras.BIZ_TOKEN), LogUtils.makeMap("switch", FeedbackApp.SWITCH_VALUE, "sceneId", getIntentExtra(getIntent(), FeedbackExtras.SCENE_ID), "title", title));

            if (helpUrl == null) {
                // For example, bizToken t1, appId a1 and srcTag s give
                // /www/src/xmada.html?scene=app_screen_shot&bizToken=t1&appid=a1&srcTag=s.
                helpUrl = String.format("/www/src/xmada.html?scene=app_screen_shot&bizToken=%s&appid=%s&srcTag=%s",
                        getIntentExtra(getIntent(), FeedbackExtras.BIZ_TOKEN), getIntentExtra(getIntent(), FeedbackExtras.APP_ID), getIntentExtra(getIntent(), FeedbackExtras.SRC_TAG));
                LoggerFactory.getTraceLogger().debug("FeedbackGuideActivity", "APPID:" + getIntentExtra(getIntent(), FeedbackExtras.APP_ID) + "srcTag:" + getIntentExtra(getIntent(), FeedbackExtras.SRC_TAG) + "mHelpUrl:" + helpUrl);
            }

            // The help page URL reaches the started app through a bundle under the key url.
            Bundle params = new Bundle();
            params.putString("url", helpUrl);
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("20000049", "20000691", params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_guide);
        subtitleView = (AUTextView) findViewById(R.id.feedback_guide_help_main_subtitle);
        // The array order fixes which entry each index means; bindItems and the image code below
        // index into it.
        items = new AUSingleTitleListItem[2];
        items[0] = (AUSingleTitleListItem) findViewById(R.id.feedback_guide_help_main);
        items[1] = (AUSingleTitleListItem) findViewById(R.id.feedback_guide_feedback);

        // Starts as an empty list so that a parse failure in bindItems still leaves a non-null
        // list.
        feedbackTitles = new ArrayList<>();
        leftTitles = new String[]{getResources().getString(R.string.feedback_guide_help), getResources().getString(R.string.feedback_guide_feedback)};
        rightTitles = new String[]{getResources().getString(R.string.feedback_main_help_info), getResources().getString(R.string.feedback_guide_feedback_info)};
        bindItems();

        // The URL is only logged here; the code below only sizes and sets the scale type of item
        // 1's right image view.
        String imageUrl = getIntentExtra(getIntent(), FeedbackExtras.IMAGE_URL);
        if (!TextUtils.isEmpty(imageUrl)) {

            LoggerFactory.getTraceLogger().debug("FeedbackGuideActivity", "got image " + imageUrl);
            ViewGroup.LayoutParams imageParams = items[1].getRightImageView().getLayoutParams();
            // Without existing params, new ones are built from the dimension resources and
            // applied; otherwise the existing params are changed in place.
            if (imageParams == null) {
                imageParams = new ViewGroup.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.feedback_item_image_width),
                        getResources().getDimensionPixelSize(R.dimen.feedback_item_image_height)
                );
                items[1].getRightImageView().setLayoutParams(imageParams);
                items[1].getRightImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageParams.height = getResources().getDimensionPixelSize(R.dimen.feedback_item_image_height);
                imageParams.width = getResources().getDimensionPixelSize(R.dimen.feedback_item_image_width);
                items[1].getRightImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        items[1].setOnClickListener(this);

        try {
            // Joins both left texts with a comma, for example Help,Feedback. A failure here is
            // only logged, so it cannot break onCreate.
            String title = items[0].getLeftTextView().getText().toString() + "," + items[1].getLeftTextView().getText().toString();
            LogUtils.openPage("UC-FEEDBACK-170928-01", "openfeedbackhelp", null, getIntentExtra(getIntent(), FeedbackExtras.APP_ID), getIntentExtra(getIntent(), FeedbackExtras.BIZ_TOKEN), LogUtils.makeMap("switch", FeedbackApp.SWITCH_VALUE, "sceneId", getIntentExtra(getIntent(), FeedbackExtras.SCENE_ID), "title", title));
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("FeedbackGuideActivity", "report e" + e);
        }
    }
}
