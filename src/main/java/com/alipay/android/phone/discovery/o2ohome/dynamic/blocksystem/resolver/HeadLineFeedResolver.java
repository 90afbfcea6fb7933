/*
 * Binds a text feed item. It fills the title and summary, hides the info line when shop name,
 * time, read count and like count are all empty, and uses measured widths so the summary gives way
 * to a long title and the shop name leaves room for the views beside it. The holder finds child
 * views by tag and position, sizes the image to a third of the usable screen width, and sets the
 * outlined tag background once in prepare. Tracking follows the same exposure, spm tag and click
 * pattern as the other headline resolvers. The difference is that a click with an empty
 * ext.actionUrl falls back to a URL built from the cached location.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.alipay.android.phone.o2o.common.view.O2ORatioImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class HeadLineFeedResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(final TemplateContext templateContext, ResolverHolder holder) {
        Holder viewHolder = (Holder) holder;
        final JSONObject data = (JSONObject) templateContext.data;
        if (viewHolder.shopLineWrap != null) {
            // The info line is hidden only when all four ext fields are empty. Any one that has a
            // value keeps it visible.
            if (TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "shopName")) &&
                    TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "time")) &&
                    TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "readCount")) &&
                    TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "likeNum"))) {
                viewHolder.shopLineWrap.setVisibility(View.GONE);
            } else {
                viewHolder.shopLineWrap.setVisibility(View.VISIBLE);
            }
        }

        String title = BlockConstants.getStringFromJSON(data, "ext", "title");
        if (!TextUtils.isEmpty(title)) {
            // Newlines become spaces, so the title wraps only by width within its line limit.
            title = title.replace("\n", " ");
        }
        viewHolder.feedTitle.setText(title);
        viewHolder.feedContent.setText(BlockConstants.getStringFromJSON(data, "ext", "content"));
        // This is the room beside the image: screen width minus the image width minus 42dp. For
        // example, on a 1080px screen at 3x density, shopWidth is (1080-108)/3 = 324, so maxWidth
        // is 1080-324-126 = 630.
        int maxWidth = CommonUtils.getScreenWidth() - viewHolder.shopWidth - CommonUtils.dp2Px(42.0f);

        // If the measured title is wider than maxWidth, the summary is hidden. Otherwise the
        // summary is shown with at most two lines.
        if (CommonUtils.getViewWidth(viewHolder.feedTitle) > maxWidth) {
            viewHolder.feedContent.setVisibility(View.GONE);
        } else {
            viewHolder.feedContent.setVisibility(View.VISIBLE);
            viewHolder.feedContent.setMaxLines(2);
        }
        // This check runs after the width test, so the summary decision above was made from the
        // title's measured width even when the title is empty.
        if (TextUtils.isEmpty(title)) {
            viewHolder.feedTitle.setVisibility(View.GONE);
        } else {
            viewHolder.feedTitle.setVisibility(View.VISIBLE);
            viewHolder.feedTitle.setMaxLines(3);
        }

        int readCountWidth = CommonUtils.getViewWidth(viewHolder.readCount);
        int labelWidth = CommonUtils.getViewWidth(viewHolder.feedTag);
        int timeWidth = CommonUtils.getViewWidth(viewHolder.time);
        // The shop name gets whatever width the tag, read count and time leave, minus 57dp of
        // spacing. For example, on a 1080px screen at 3x, with those views at 90, 150 and 120px,
        // nameWidth is 1080-360-171 = 549.
        int nameWidth = CommonUtils.getScreenWidth() - readCountWidth - labelWidth - timeWidth - CommonUtils.dp2Px(57.0f);
        viewHolder.shopName.setMaxWidth(nameWidth);
        final Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("objectid", data.getJSONObject("ext").getString("articleId"));
        extParams.put("exinfo", "1");
        extParams.put("shopid", data.getJSONObject("ext").getString("shopId"));
        // Feed items fix typeid at 2 and exinfo at 1. feedsid is added only by this resolver.
        extParams.put("typeid", "2");
        extParams.put("tag", data.getJSONObject("ext").getString("tag"));
        extParams.put("feedsid", data.getJSONObject("ext").getString("feedId"));
        extParams.put("title", data.getString("_labelName"));
        String labelIndex = data.getString("_labelIndex");
        String prefix = "";
        if (templateContext.rootView.getContext() instanceof HeadlineActivity) {
            prefix = "a13.b1681";
        } else {
            if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
                prefix = "a13.b42";
            } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                prefix = "a13.b4184";
            }
        }
        String spmId;
        if ("1".equals(labelIndex)) {
            spmId = String.format("%s.c300.%s", prefix, data.getString("_index"));
        } else {
            spmId = String.format("%s.c300_%s.%s", prefix, labelIndex, data.getString("_index"));
        }
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), spmId, extParams);
        SpmMonitorWrap.setViewSpmTag(spmId, templateContext.rootView);
        final String finalSpmId = spmId;
        templateContext.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmMonitorWrap.behaviorClick(view.getContext(), finalSpmId, extParams);
                String actionUrl = BlockConstants.getStringFromJSON(data, "ext", "actionUrl");
                // A non-empty actionUrl is opened directly and the location is not consulted.
                if (!TextUtils.isEmpty(actionUrl)) {
                    O2OLog.getInstance().debug("FeedResolver", "use actionUrl");
                    AlipayUtils.executeUrl(actionUrl);
                } else {
                    // The fallback reads the cached location when the click happens and fills the
                    // city code and coordinates into the URL.
                    LbsHelper.KBLbsInfo lbsInfo = LbsHelper.getCacheLbs();
                    String lbsCityId = lbsInfo.adCode;
                    double lbsLongitude = lbsInfo.longitude;
                    double lbsLatitude = lbsInfo.latitude;

                    O2OLog.getInstance().debug("FeedResolver", "use LBS");
                    actionUrl = String.format("alipays://platformapi/startapp?appId=20000991&feedsType=MULTI&cityId=%s&x=%s&y=%s", lbsCityId, lbsLongitude, lbsLatitude);
                    AlipayUtils.executeUrl(actionUrl);
                }
            }
        });
        return true;
    }

    public static class Holder extends ResolverHolder {
        public ViewGroup shopLineWrap;
        public ViewGroup feedWrap;
        public TextView feedTitle;
        public TextView feedContent;
        public View readCount;
        public TextView feedTag;
        public View time;
        public TextView shopName;
        public O2ORatioImageView image;
        public int shopWidth;

        public Holder(View view) {
            shopLineWrap = (ViewGroup) view.findViewWithTag("shopLineWrap");
            feedWrap = (ViewGroup) view.findViewWithTag("feedWrap");
            // The title and summary are the first two children of feedWrap. The tag, name, read
            // count and time are the first four children of shopLineWrap. Reordering the template
            // changes what each field points to.
            feedTitle = (TextView) feedWrap.getChildAt(0);
            feedContent = (TextView) feedWrap.getChildAt(1);
            feedTag = (TextView) shopLineWrap.getChildAt(0);
            shopName = (TextView) shopLineWrap.getChildAt(1);
            readCount = shopLineWrap.getChildAt(2);
            time = shopLineWrap.getChildAt(3);
            image = (O2ORatioImageView) view.findViewWithTag("image");
            // The width is a third of the screen width less 36dp, and the height follows the
            // image's aspect ratio. For example, at 720px and 2x density, shopWidth is (720-72)/3
            // = 216.
            shopWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(36.0f)) / 3;
            image.getLayoutParams().width = shopWidth;
            image.getLayoutParams().height = (int) (shopWidth * image.getAspectRatio());
            // A transparent fill with a 1px stroke and 4px corners leaves only an outline around
            // the tag.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0x00000000);
            drawable.setStroke(1, Color.parseColor("#F96268"));
            drawable.setCornerRadius(4f);
            feedTag.setBackgroundDrawable(drawable);
        }
    }
}
