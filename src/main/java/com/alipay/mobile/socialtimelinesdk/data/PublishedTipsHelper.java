package com.alipay.mobile.socialtimelinesdk.data;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.view.EditBottomView;
import com.alipay.mobile.socialtimelinesdk.R;
import com.alipay.mobile.socialtimelinesdk.utils.PubParamsHelper;

/**
 * The one-line tips above the publish page's bottom bar: "add where you are" once media is
 * chosen, and "mention friends" after a place is picked or when the page opens with nothing to
 * link. Each tip is shown until the user has used what it points at (changeShowLocationStatus,
 * changeShowAtStatus); that is kept in the timeline preferences, so a tip the user acted on is
 * not shown again. Typing or touching the page hides the tip (goneTips).
 */
public class PublishedTipsHelper {
    private static final String KEY_LOCATION_TIPS_DONE = "published_location_tips_done";
    private static final String KEY_AT_TIPS_DONE = "published_at_tips_done";

    private final Activity activity;
    private final PubParamsHelper params;
    private final EditBottomView bottomBar;
    private final APLinearLayout tipsLayout;
    private final APTextView tipsText;

    public PublishedTipsHelper(Activity activity, PubParamsHelper params, EditBottomView bottomBar,
                               APLinearLayout tipsLayout, APTextView tipsText) {
        this.activity = activity;
        this.params = params;
        this.bottomBar = bottomBar;
        this.tipsLayout = tipsLayout;
        this.tipsText = tipsText;
    }

    /** Shows the location tip when asked, the page offers a place, none is picked yet and the user never picked one. */
    public void showLocationTips(boolean show) {
        if (!show || !params.allowLocation || params.poiItem != null
                || bottomBar.getLocationView().getVisibility() != View.VISIBLE
                || SocialPreferenceManager.getBoolean(SocialPreferenceManager.STORE_TIMELINE, KEY_LOCATION_TIPS_DONE, false)) {
            return;
        }
        showTips(R.string.published_tips_location);
    }

    /** Shows the mention tip unless the page has no @ button or the user has mentioned someone before. */
    public void showAtTips() {
        if (bottomBar.getAtFLayout().getVisibility() != View.VISIBLE
                || SocialPreferenceManager.getBoolean(SocialPreferenceManager.STORE_TIMELINE, KEY_AT_TIPS_DONE, false)) {
            return;
        }
        showTips(R.string.published_tips_at);
    }

    /** The mention tip as the page opens: only when no one is mentioned yet. */
    public void needDisplayAtTips() {
        if (params.contactList != null && !params.contactList.isEmpty()) {
            return;
        }
        showAtTips();
    }

    /** The user has picked or removed a place: the location tip is not needed any more. */
    public void changeShowLocationStatus() {
        SocialPreferenceManager.putBoolean(SocialPreferenceManager.STORE_TIMELINE, KEY_LOCATION_TIPS_DONE, true);
        if (tipsText.getText() != null
                && activity.getString(R.string.published_tips_location).contentEquals(tipsText.getText())) {
            goneTips();
        }
    }

    /** The user has mentioned someone: the mention tip is not needed any more. */
    public void changeShowAtStatus() {
        SocialPreferenceManager.putBoolean(SocialPreferenceManager.STORE_TIMELINE, KEY_AT_TIPS_DONE, true);
        if (tipsText.getText() != null
                && activity.getString(R.string.published_tips_at).contentEquals(tipsText.getText())) {
            goneTips();
        }
    }

    public void goneTips() {
        tipsLayout.setVisibility(View.GONE);
    }

    private void showTips(int textRes) {
        tipsText.setText(textRes);
        tipsLayout.setVisibility(View.VISIBLE);
    }
}
