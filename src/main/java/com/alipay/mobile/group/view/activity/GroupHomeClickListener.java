/*
 * Opens the group's home page when the view is tapped, then records a click event. The feed id is
 * wrapped in a JSON object under "firstFeedId", URL-encoded as UTF-8 and added to the link as
 * encodedJsonExtData. If the encoding yields nothing, the link is built without that parameter. A
 * feed without a communityId leads to neither the jump nor the event.
 */
package com.alipay.mobile.group.view.activity;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.emotion.util.JumpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class GroupHomeClickListener implements View.OnClickListener {

    final GroupFeedDetailActivity activity;

    GroupHomeClickListener(GroupFeedDetailActivity groupFeedDetailActivity) {
        this.activity = groupFeedDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // feed must be non-null here; a null or empty communityId skips both the jump and the
            // tracking.
            if (!TextUtils.isEmpty(this.activity.feed.communityId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("firstFeedId", this.activity.feed.feedId);
                String encodeFeedId = null;
                try {
                    // Example: feedId f1 gives {"firstFeedId":"f1"}, which encodes to
                    // %7B%22firstFeedId%22%3A%22f1%22%7D.
                    encodeFeedId = URLEncoder.encode(jsonObject.toJSONString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogCatLog.e("GroupFeedDetailActivity", "feed id encode error");
                }
                // encodeFeedId stays null only when the UTF-8 encode throws, and then the shorter
                // link is used.
                if (TextUtils.isEmpty(encodeFeedId)) {
                    // communityId and sourceId are put in through %s without encoding; a null
                    // sourceId becomes the literal text null.
                    JumpUtil.startActivity(String.format("alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=%s&sourceId=%s", this.activity.feed.communityId, this.activity.sourceId));
                } else {
                    JumpUtil.startActivity(String.format("alipays://platformapi/startapp?appId=20000943&path=homepage&groupId=%s&sourceId=%s&encodedJsonExtData=%s", this.activity.feed.communityId, this.activity.sourceId, encodeFeedId));
                }
                // Click tracking for the jump to the group home page
                try {
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a24.b410.c2589");
                    behavor.setUserCaseID("quanzi88888");
                    behavor.setBehaviourPro("Group");
                    behavor.setParam1(this.activity.sourceId);
                    LoggerFactory.getBehavorLogger().click(behavor);
                } catch (Throwable th) {
                    LogCatUtil.error("TrackIntegrator", th);
                }
            }
        } catch (ActivityNotFoundException e2) {
            LogCatLog.e("GroupFeedDetailActivity", e2);
        }
    }
}
