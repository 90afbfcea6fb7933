/*
 * Binds an image-led headline item. It shows one large first image, adds two small images below
 * when there are at least three, and hides the whole image area when there are none. It then
 * reports an exposure with an spm id built from the host, the label index and the item index, tags
 * the root view with that id, and on click reports again and opens ext.jumpUrl. The holder finds
 * the image views once in prepare, by tag and by child position, and resolve reuses them on each
 * bind.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class HeadLineExploreResolver implements IResolver {

    @Override
    public IResolver.ResolverHolder prepare(View view, Object data) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, IResolver.ResolverHolder holder) {
        final Holder viewHolder = (Holder) holder;
        final JSONObject obj = (JSONObject) templateContext.data;
        JSONArray images = obj.getJSONObject("ext").getJSONArray("images");
        // A missing images array counts as zero images.
        int imageNum = images != null ? images.size() : 0;

        if (imageNum == 0) {
            viewHolder.imageWrap.setVisibility(View.GONE);
            // After the image area goes GONE, the root is asked to lay out again so it re-measures
            // without it.
            templateContext.rootView.requestLayout();
        } else {
            viewHolder.imageWrap.setVisibility(View.VISIBLE);
            // The placeholder is looked up by name at runtime. getIdentifier returns 0 when no
            // such drawable exists.
            int placeHolderId = templateContext.rootView.getResources().getIdentifier("com.alipay.android.phone.o2o.o2ocommon:drawable/loading_img", null, null);
            // The large image is requested at 328x166 dp and the small ones at 125x82 dp, each
            // converted to pixels first.
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", viewHolder.firstImage, String.valueOf(images.get(0)), placeHolderId, CommonUtils.dp2Px(328.0f), CommonUtils.dp2Px(166.0f), "O2O_HomePage");
            // With one or two images only the large one shows, and a second image is not
            // displayed. With three or more, images at indexes 1 and 2 fill the small slots and
            // any later ones are ignored.
            if (imageNum < 3) {
                viewHolder.smallImages.setVisibility(View.GONE);
            } else {
                viewHolder.smallImages.setVisibility(View.VISIBLE);
                ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", viewHolder.secondImage, String.valueOf(images.get(1)), placeHolderId, CommonUtils.dp2Px(125.0f), CommonUtils.dp2Px(82.0f), "O2O_HomePage");
                ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", viewHolder.thirdImage, String.valueOf(images.get(2)), placeHolderId, CommonUtils.dp2Px(125.0f), CommonUtils.dp2Px(82.0f), "O2O_HomePage");
            }
        }

        final Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("objectid", obj.getJSONObject("ext").getString("articleId"));
        // exinfo carries the image count, which is "0" when there are none. HeadLineChartResolver
        // and HeadLineFeedResolver fix this value at 1.
        extParams.put("exinfo", String.valueOf(imageNum));
        extParams.put("shopid", obj.getJSONObject("ext").getString("shopId"));
        extParams.put("typeid", "6");
        extParams.put("tag", obj.getJSONObject("ext").getString("tag"));
        extParams.put("title", obj.getString("_labelName"));
        extParams.put("ContentId", obj.getJSONObject("ext").getString("publicMsgId"));
        extParams.put("PublicId", obj.getJSONObject("ext").getString("contentAccountId"));
        // Besides the fields shared with the other headline resolvers, this map adds the content
        // id, the account id and a fixed source id.
        extParams.put("SourceId", "lorrezo");
        String labelIndex = obj.getString("_labelIndex");
        String prefix = "";
        // The prefix follows the same rules as in the other headline resolvers: the headline
        // activity first, then the log context's product id, and an empty prefix when nothing
        // matches.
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
        // For example, label "1" with _index 3 gives prefix.c300.3, and label 2 gives
        // prefix.c300_2.3.
        if ("1".equals(labelIndex)) {
            spmId = String.format("%s.c300.%s", prefix, obj.getString("_index"));
        } else {
            spmId = String.format("%s.c300_%s.%s", prefix, labelIndex, obj.getString("_index"));
        }
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), spmId, extParams);
        SpmMonitorWrap.setViewSpmTag(spmId, templateContext.rootView);
        final String finalSpmId = spmId;
        // The click reuses the exposure's spm id and params, and reads jumpUrl from obj only when
        // the click happens.
        templateContext.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpmMonitorWrap.behaviorClick(view.getContext(), finalSpmId, extParams);
                String actionUrl = obj.getJSONObject("ext").getString("jumpUrl");
                AlipayUtils.executeUrl(actionUrl);
            }
        });
        return false;
    }


    public static class Holder extends ResolverHolder {
        public ImageView firstImage;
        public ViewGroup smallImages;
        public ImageView secondImage;
        public ImageView thirdImage;
        public View imageWrap;

        /**
         * smallImages must be in the template because it is dereferenced here. The second and
         * third images are its first two children, in that order.
         */
        public Holder(View view) {
            firstImage = (ImageView) view.findViewWithTag("firstImage");
            smallImages = (ViewGroup) view.findViewWithTag("smallImages");
            secondImage = (ImageView) smallImages.getChildAt(0);
            thirdImage = (ImageView) smallImages.getChildAt(1);
            imageWrap = view.findViewWithTag("imageWrap");
        }
    }
}
