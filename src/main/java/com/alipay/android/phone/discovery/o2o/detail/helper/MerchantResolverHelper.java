/*
 * Stateless static helpers for the merchant detail screen. One builds the jump URL for a
 * recommended-shop JSON object and writes it back. Another colours the text after a colon in a
 * friends-recommend line. A third hides one child of a row whose total width exceeds a limit, and
 * the last shows a Maya view.
 */
package com.alipay.android.phone.discovery.o2o.detail.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.maya.Maya;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.net.URLEncoder;

public class MerchantResolverHelper {

    /**
     * 拼接跳转scheme并写回"url"
     */
    public static void buildJumpNearbyRecommend(com.alibaba.fastjson.JSONObject guessBean) {
        // The shop name is URL-encoded as UTF-8, and on failure the unencoded name is kept. A
        // missing name gets appended as "null" further down.
        String nameUrlRn = guessBean.getString("shopName");
        if (!TextUtils.isEmpty(nameUrlRn)) {
            try {
                nameUrlRn = URLEncoder.encode(nameUrlRn, "UTF-8");
            } catch (Exception e) {
                O2OLog.getInstance().debug("dynamicGuessResolver", "encode shopname error:" + nameUrlRn);
            }
        }
        StringBuilder sb = new StringBuilder();
        // An existing "url" is used as the base; otherwise a fixed scheme URL is built from
        // shopId. Later parameters are always appended with "&".
        String url = guessBean.getString("url");
        if (!TextUtils.isEmpty(url)) {
            sb.append(url);
        } else {
            sb.append(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s", guessBean.getString("shopId")));
        }
        //判断是否有dtLogMonitor
        if (!TextUtils.isEmpty(guessBean.getJSONObject("_common").getString("dtLogMonitor"))) {
            sb.append("&dtLogMonitor=").append(guessBean.getJSONObject("_common").getString("dtLogMonitor"));
        }
        //判断是否有recommendId
        if (!TextUtils.isEmpty(guessBean.getJSONObject("_common").getString("recommendId"))) {
            sb.append("&recommendId=").append(guessBean.getJSONObject("_common").getString("recommendId"));
        }
        // For example, score 0.8 and name "A B" append "&_score=0.8&_merchantName=A+B", since
        // URLEncoder turns a space into "+".
        sb.append("&_score=").append(guessBean.getString("score")).append("&_merchantName=").append(nameUrlRn);
        guessBean.put("url", sb.toString());
    }

    /**
     * 没有头像时，高亮冒号后的文字
     */
    public static void dealFriendsRecommend(TextView friendsRecommend, String friendsAvatar, String friendsText) {

        // This runs only without an avatar. It splits on the full-width colon first and falls back
        // to the ASCII colon. For "Tom：good", lastIndex is 3, so characters 4 to 8 ("good") are
        // coloured.
        if (TextUtils.isEmpty(friendsAvatar) && !TextUtils.isEmpty(friendsText)) {
            String[] names = friendsText.split("：");
            if (names.length < 2) {
                names = friendsText.split(":");
            }
            int lastIndex = names[0].length();

            SpannableString recommendStr = new SpannableString(friendsText);
            // 设置高亮样式一
            if ((lastIndex + 1) < friendsText.length()) {
                recommendStr.setSpan(new ForegroundColorSpan(Color.parseColor("#fb6165")), (lastIndex + 1), friendsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                friendsRecommend.setText(recommendStr);
            }
        }

    }

    /**
     * Adds up the widths and horizontal margins of the visible children. When the sum exceeds max,
     * only the child at itemIndex is hidden. For example, three children 100 wide with 5+5 margins
     * sum to 330, so with max 300 the item is hidden.
     */
    public static void omitItem(int max, LinearLayout parent, int itemIndex) {
        if (max == 0) {
            return;
        }
        int itemCount = parent.getChildCount();
        if (itemCount <= itemIndex) {
            return;
        }
        int widthSum = 0;
        for (int i = 0; i < itemCount; i++) {
            View item = parent.getChildAt(i);
            if (item.getVisibility() == View.GONE)
                continue;
            // Each child must use LinearLayout.LayoutParams, because of this cast.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
            widthSum += CommonUtils.getViewWidth(item) + lp.leftMargin + lp.rightMargin;
        }

        View item = parent.getChildAt(itemIndex);
        if (widthSum > max) {
            if (CommonUtils.isDebug) {
                O2OLog.getInstance().debug("MerchantResolverHelper", "omit item for width not enough.");
            }
            item.setVisibility(View.GONE);
        }

    }

    public static void showMayaDialog(Context context, String mListItem) {
        // The context must be an Activity, because it is cast before being passed on.
        Maya.getInstance().addMayaView((Activity) context, mListItem, true, null, true);
    }
}
