/*
 * Binds one followed-author item. When the item's data has no "ext" object, the whole item is
 * hidden; otherwise a red point is shown if the item's createTime is newer than the time stored
 * for that author in a shared cache, the author logo is loaded, an exposure event is sent with a
 * computed spm tag, and a click handler is attached. prepare must run before resolve, because it
 * creates the cache helper and the pixel size that resolve uses. A click opens the item's jump
 * url, stores createTime under "update_time_" plus the author id so later binds hide the point,
 * and hides the badge at once.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.util.SharedCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a followed author item of the headline block
 */
public class HeadlineFollowResolver implements IResolver {

    public static class FollowResolver extends IResolver.ResolverHolder {

        /**
         * The red point badge
         */
        public BadgeView badgeView;
        /**
         * The item logo
         */
        public ImageView logo;

        /**
         * Views are looked up by the tags "red" and "logo"; a missing tag leaves the field null,
         * and a view of another type fails the cast here.
         */
        FollowResolver(View view) {
            badgeView = (BadgeView) view.findViewWithTag("red");
            logo = (ImageView) view.findViewWithTag("logo");
        }
    }

    private final static String TAG = "HeadlineFollowResolver";

    private SharedCacheHelper mCacheHelper;

    /**
     * The default of 90 is replaced in prepare by 30dp converted to pixels, and is used as both
     * width and height of the logo request.
     */
    private int size = 90;

    @Override
    public ResolverHolder prepare(View itemView, Object mistItem) {
        // The cache name "headline_follow" is the same one HeadlineUnFollowResolver uses, so both
        // read and write the same "update_time_" keys.
        mCacheHelper = new SharedCacheHelper("headline_follow");
        size = CommonUtils.dp2Px(30);
        return new FollowResolver(itemView);
    }

    @Override
    public boolean resolve(final TemplateContext mistContext, ResolverHolder holder) {
        final FollowResolver followHolder = (FollowResolver) holder;
        //data
        JSONObject jsonObject = (JSONObject) mistContext.data;
        // The root view carries the raw item data as its tag.
        mistContext.rootView.setTag(mistContext.data);
        final JSONObject ext = (JSONObject) jsonObject.get("ext");
        if (ext == null) {
            // Returns false after hiding the item, so nothing else is bound and no click handler
            // is set for it.
            mistContext.rootView.setVisibility(View.GONE);
            O2OLog.getInstance().debug(TAG, "ext is null");
            return false;
        } else {
            final String authorId = ext.getString("authorId");
            //create time
            final long createTime = ext.getLongValue("createTime");
            // Without an author id no cache key can be built, so the point is never shown.
            if (TextUtils.isEmpty(authorId)) {
                followHolder.badgeView.setVisibility(View.GONE);
                O2OLog.getInstance().debug(TAG, "authorId is empty");
            } else {
                //red point
                if (createTime > mCacheHelper.getLong("update_time_" + authorId, 0)) {
                    // The point shows only when createTime is strictly greater than the stored
                    // value, and a missing key reads as 0. For example, createTime 1500 with
                    // nothing stored shows it; once a click stores 1500, it stays hidden until a
                    // later createTime arrives.
                    followHolder.badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
                    followHolder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    followHolder.badgeView.setVisibility(View.GONE);
                }
            }
            //logo
            ImageBrowserHelper.getInstance().bindImage(
                    followHolder.logo,
                    ext.getString(
                            "logo"),
                    R.drawable.default_user_icon,
                    size,
                    size,
                    "O2O_HomePage");
            //spm params
            final Map extParams = new HashMap();
            // These are the same "ext" values read above; typeid is "4" here and "5" in the
            // unfollow resolver.
            extParams.put("name", jsonObject.getJSONObject("ext").getString("name"));
            extParams.put("star_id", jsonObject.getJSONObject("ext").getString("authorId"));
            extParams.put("title", jsonObject.getString("_labelName"));
            extParams.put("typeid", "4");
            //index
            final String index = jsonObject.getString("_labelIndex");
            // The prefix is chosen in order: a HeadlineActivity context first, then a product id
            // containing "Android-container", then one equal to "LORREZO_APP_ANDROID". Otherwise
            // it stays empty and the spm starts with a dot.
            String prefix = "";
            if (mistContext.rootView.getContext() instanceof HeadlineActivity) {
                prefix = "a13.b1681";
            } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(
                    LoggerFactory.getLogContext().getProductId(),
                    "Android-container")) {
                prefix = "a13.b42";
            } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(
                    LoggerFactory.getLogContext().getProductId(),
                    "LORREZO_APP_ANDROID")) {
                prefix = "a13.b4184";
            }
            //spm tag
            final String spm;
            // With prefix "a13.b42", _labelIndex "1" and _index "3", this gives "a13.b42.c300.3".
            // With _labelIndex "2" it gives "a13.b42.c300_2.3"; a missing _labelIndex formats as
            // "c300_null".
            if ("1".equals(index)) {
                spm = String.format("%s.c300.%s", prefix, jsonObject.getString("_index"));
            } else {
                spm = String.format(
                        "%s.c300_%s.%s",
                        prefix,
                        index,
                        jsonObject.getString("_index"));
            }
            //expose spm
            SpmMonitorWrap.behaviorExpose(mistContext.rootView.getContext(), spm, extParams);
            SpmMonitorWrap.setViewSpmTag(spm, mistContext.rootView);
            mistContext.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fast repeat click is dropped entirely, including its click event.
                    if (CommonUtils.isFastClick()) {
                        return;
                    }
                    //jump url
                    String jumpUrl = ext.getString("jumpUrl");
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        AlipayUtils.executeUrl(jumpUrl);
                        // The time is stored only for a positive createTime, so an item without
                        // one never overwrites a stored value with 0.
                        if (!TextUtils.isEmpty(authorId) && createTime > 0) {
                            mCacheHelper.setLong("update_time_" + authorId, createTime);
                        }
                        // The badge is hidden directly instead of waiting for a rebind to reread
                        // the cache.
                        followHolder.badgeView.setVisibility(View.GONE);
                    } else {
                        O2OLog.getInstance().debug(TAG, "jumpUrl is empty");
                    }
                    // The click event is reported whether or not a jump url was present.
                    SpmMonitorWrap.behaviorClick(v.getContext(), spm, extParams);
                }
            });
            return true;
        }
    }
}
