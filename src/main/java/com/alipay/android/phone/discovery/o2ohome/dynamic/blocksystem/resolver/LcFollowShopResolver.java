/*
 * Binds one followed-shop article card: prepare builds a Holder of tagged views and picks a page
 * id, and resolve fills that Holder from the card's JSON. resolve reads fields under the "ext"
 * object plus the top-level "_traceId" and "_index". It reports an exposure, wires card and avatar
 * clicks to tracking and URL jumps, then lays out the title, the address/author row and the
 * images. The image count drives the layout: none hides both image areas, one or two show only the
 * first image beside the text, and three or more show a three-cell row. setDescAndAuthor runs
 * after the title text is set because it measures the title to choose margins and desc visibility.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view.O2oHomeCircleImageView;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.o2o.common.view.O2ORatioImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;

public class LcFollowShopResolver implements IResolver {

    /**
     * Set by prepare from the hosting activity or the log product id; when no rule matches it
     * keeps its previous value.
     */
    String pageId;

    /**
     * Finds every sub-view by its tag in the template's root view, and sizes the single image
     * once, when the Holder is created.
     */
    public static class Holder extends ResolverHolder {
        public O2oHomeCircleImageView authorLogo;
        public ViewGroup singleImageWrap;
        public O2ORatioImageView singeImage;
        public LinearLayout imageWrap;
        public ViewGroup titleWrap;
        public TextView title;
        public ViewGroup authorWrap;
        public TextView desc;
        public TextView readCount;
        public TextView likeNum;
        public TextView address;
        public View logoWrap;
        public TextView authorName;
        public int shopWidth;
        public int shopHeight;

        public Holder(View rootView) {
            this.authorLogo = rootView.findViewWithTag("authorLogo");
            this.singleImageWrap = rootView.findViewWithTag("singleImageWrap");
            // The single image is taken as the first child of its wrapper rather than by tag, so
            // the template must keep it at index 0.
            singeImage = (O2ORatioImageView) singleImageWrap.getChildAt(0);
            // Three image widths fit the screen after 36dp of margins. For example, a 1080px
            // screen at density 3 gives (1080 - 108) / 3 = 324px, and an aspect ratio of 0.75 then
            // makes the height 243px.
            shopWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(36)) / 3;
            shopHeight = (int) (shopWidth * singeImage.getAspectRatio());
            // The size is written straight into the existing layout params, with no
            // setLayoutParams call.
            singeImage.getLayoutParams().width = shopWidth;
            singeImage.getLayoutParams().height = shopHeight;
            this.imageWrap = rootView.findViewWithTag("imageWrap");
            this.titleWrap = rootView.findViewWithTag("titleWrap");
            this.title = rootView.findViewWithTag("title");
            this.authorWrap = rootView.findViewWithTag("authorWrap");
            this.desc = rootView.findViewWithTag("desc");
            this.authorName = rootView.findViewWithTag("authorName");
            this.readCount = rootView.findViewWithTag("readCount");
            this.likeNum = rootView.findViewWithTag("likeNum");
            this.address = rootView.findViewWithTag("address");
            this.logoWrap = rootView.findViewWithTag("logoWrap");
        }
    }


    /**
     * Page id order: the headline activity first, then the log context's product id. One value is
     * matched with contains and the other with an exact match.
     */
    @Override
    public ResolverHolder prepare(View rootView, Object block) {
        if (rootView.getContext() instanceof HeadlineActivity) {
            pageId = "a13.b1681";
        } else {
            if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
                pageId = "a13.b42";
            } else if (LoggerFactory.getLogContext() != null &&  StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                pageId = "a13.b4184";
            }
        }
        return new Holder(rootView);
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        Holder shopHolder = (Holder) holder;
        // The card data must be a JSONObject with an "ext" object; a missing "images" array counts
        // as zero images.
        final JSONObject data = (JSONObject) templateContext.data;
        final JSONArray shopImages = data.getJSONObject("ext").getJSONArray("images");
        int shopImageSize = shopImages != null ? shopImages.size() : 0;

        // Shared by the exposure and the card click; avatar clicks copy it before adding their own
        // key.
        final Map<String, String> extParams = new HashMap<>();
        extParams.put("articleid", data.getJSONObject("ext").getString("articleId"));
        extParams.put("rid", data.getString("_traceId"));

        // Same rules as prepare, worked out again from the template context's root view; when
        // nothing matches it stays empty, so the id starts with a dot.
        String spmPageId = "";
        if (templateContext.rootView.getContext() instanceof HeadlineActivity) {
            spmPageId = "a13.b1681";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            spmPageId = "a13.b42";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            spmPageId = "a13.b4184";
        }

        // For page id a13.b42 and _index 3 this gives "a13.b42.c300.d22580_3", so each card
        // position gets its own id.
        final String spmId = String.format("%s.c300.d22580_%s", spmPageId, data.getString("_index"));
        SpmMonitorWrap.behaviorExpose(templateContext.rootView.getContext(), spmId, extParams);
        //set spmTag
        SpmMonitorWrap.setViewSpmTag(spmId, templateContext.rootView);

        // 卡片点击打点
        templateContext.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks flagged by CommonUtils.isFastClick are dropped, so neither the tracking
                // nor the jump fires for them.
                if (!CommonUtils.isFastClick()) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), spmId, extParams);
                    AlipayUtils.executeUrl(data.getJSONObject("ext").getString("jumpUrl"));
                }
            }
        });

        // 作者头像点击打点
        final String authorSpmId = String.format("%s.c300.d22581_%s", spmPageId, data.getString("_index"));
        SpmMonitorWrap.setViewSpmTag(authorSpmId, shopHolder.authorLogo);
        shopHolder.authorLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // This writes into a copy of the card params, so publicid is sent only with
                    // avatar clicks.
                    Map<String, String> authorParams = new HashMap<>(extParams);
                    authorParams.put("publicid", data.getJSONObject("ext").getString("contentAccountId"));
                    SpmMonitorWrap.behaviorClick(v.getContext(), authorSpmId, authorParams);
                    AlipayUtils.executeUrl(data.getJSONObject("ext").getString("authorHomeUrl"));
                }

            }
        });

        // 设置标题
        String title = BlockConstants.getStringFromJSON(data, "ext", "title");
        // Newlines become spaces so the title renders as one run of text; an empty or missing
        // title hides the view.
        if (!TextUtils.isEmpty(title)) {
            title = title.replace("\n", " ");
        }
        shopHolder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        shopHolder.title.setText(title);

        //设置地址和作者
        setDescAndAuthor(shopHolder, shopImageSize, data);

        //设置店铺图片
        if (shopImageSize == 0) {
            // With no images both image areas are hidden and the root view is asked to lay out
            // again.
            shopHolder.imageWrap.setVisibility(View.GONE);
            shopHolder.singleImageWrap.setVisibility(View.GONE);
            templateContext.rootView.requestLayout();
        } else {
            // Both image paths ask the loader for 72x54dp, whatever size the Holder gave the view.
            int width = CommonUtils.dp2Px(72);
            int height = CommonUtils.dp2Px(54);
            // Resolved by name at run time; getIdentifier returns 0 when no such drawable exists.
            int loadingImage = templateContext.rootView.getResources().getIdentifier("com.alipay.android.phone.o2o.o2ocommon:drawable/loading_img", null, null);
            // One or two images show only shopImages.get(0).
            if (shopImageSize < 3) {
                shopHolder.imageWrap.setVisibility(View.GONE);
                shopHolder.singleImageWrap.setVisibility(View.VISIBLE);
                ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", shopHolder.singeImage, String.valueOf(shopImages.get(0)), loadingImage, width, height, "O2O_HomePage");
            } else {
                shopHolder.imageWrap.setVisibility(View.VISIBLE);
                shopHolder.singleImageWrap.setVisibility(View.GONE);
                addShopImages(shopImages, shopHolder.imageWrap, width, height, loadingImage);

            }
            KbdLog.d("10020 test template");
        }

        return false;
    }

    /**
     * Builds the three-cell row only when the wrapper does not already hold exactly three
     * children, so a reused view keeps its cells and only reloads images. Each cell is an
     * equal-weight FrameLayout with 1dp side padding, holding a center-cropped image of aspect
     * ratio 0.76 that fills its width. At most the first three images are loaded, in order, into
     * cells 0 to 2.
     */
    private void addShopImages(JSONArray shopImages, LinearLayout imageWrap, int width, int height, int loadingImage) {
        if (imageWrap.getChildCount() != 3) {
            imageWrap.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = CommonUtils.dp2Px(1);
            for (int i = 0; i < 3; i++) {
                FrameLayout frameWrap = new FrameLayout(imageWrap.getContext());
                O2ORatioImageView imageView = new O2ORatioImageView(imageWrap.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frameWrap.addView(imageView, layoutParams);
                imageView.setAspectRatio(0.76f);
                frameWrap.setPadding(padding, 0, padding, 0);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                imageWrap.addView(frameWrap, imageParams);
            }
        }

        int size = Math.min(shopImages.size(), 3);
        for (int i = 0; i < size; i++) {
            ViewGroup viewGroup = (ViewGroup)imageWrap.getChildAt(i);
            ImageView imageView = (ImageView) viewGroup.getChildAt(0);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", imageView, String.valueOf(shopImages.get(i)), loadingImage, width, height, "O2O_HomePage");
        }
    }

    /**
     * Joins shop name and mall name with one space and skips whichever is empty; for example
     * "Cafe" and "" give "Cafe". The address is hidden when both are empty.
     */
    private void setDescAndAuthor(Holder shopHolder, int imageSize, JSONObject data) {
        String shopName = data.getJSONObject("ext").getString("shopName");
        String mallName = data.getJSONObject("ext").getString("mall");
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(shopName)) {
            address.append(shopName);
        }
        if (!TextUtils.isEmpty(mallName)) {
            if (address.length() > 0) {
                address.append(" ");
            }
            address.append(mallName);
        }
        shopHolder.address.setText(address);
        shopHolder.address.setVisibility(address.length() > 0 ? View.VISIBLE : View.GONE);

        // Text width available in the card; with fewer than three images the side image and a 10dp
        // gap are taken off. On a 1080px screen at density 3: 1080 - 96 = 984, then 984 - 324 - 30
        // = 630.
        int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32);
        if (imageSize < 3) {
            maxWidth = maxWidth - shopHolder.shopWidth - CommonUtils.dp2Px(10);
        }
        int titleWidth = CommonUtils.getViewWidth(shopHolder.title);
        int descWidth = CommonUtils.getViewWidth(shopHolder.desc);
        // desc is hidden when the title alone is wider than maxWidth, and it is always hidden in
        // the three-image layout.
        shopHolder.desc.setVisibility(titleWidth > maxWidth ? View.GONE : View.VISIBLE);
        if (imageSize >= 3) {
            shopHolder.desc.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams descLayoutParams = (ViewGroup.MarginLayoutParams) shopHolder.desc.getLayoutParams();
        ViewGroup.MarginLayoutParams authorLayoutParams = (ViewGroup.MarginLayoutParams) shopHolder.authorWrap.getLayoutParams();
        // The bottom margin starts at 0 on each bind and becomes 17dp only when both title and
        // desc are narrower than maxWidth beside a side image.
        descLayoutParams.bottomMargin = 0;
        // The author row's top margin is 5dp when the title fits or there are three images. It is
        // 17dp when a title beside the side image is at least maxWidth wide.
        if (imageSize < 3) {
            if (titleWidth < maxWidth) {
                authorLayoutParams.topMargin = CommonUtils.dp2Px(5);
                if (descWidth < maxWidth) {
                    descLayoutParams.bottomMargin = CommonUtils.dp2Px(17);
                }
            } else {
                authorLayoutParams.topMargin = CommonUtils.dp2Px(17);
            }
        } else {
            authorLayoutParams.topMargin = CommonUtils.dp2Px(5);
        }

        shopHolder.title.requestLayout();
        shopHolder.desc.requestLayout();
        shopHolder.titleWrap.requestLayout();

        // The author params are set back explicitly, while the desc params are changed in place
        // and rely on the requestLayout calls above.
        shopHolder.authorWrap.setLayoutParams(authorLayoutParams);

        // The address gets 10dp less than the text width; in the example above that is 630 - 30 =
        // 600px.
        maxWidth = maxWidth - CommonUtils.dp2Px(10);
        shopHolder.address.setMaxWidth(maxWidth);
        shopHolder.address.requestLayout();

        // The author row is hidden only when address, read count and like count are all GONE at
        // this point. readCount and likeNum visibility is not changed in this method.
        if (shopHolder.address.getVisibility() == View.GONE && shopHolder.readCount.getVisibility() == View.GONE && shopHolder.likeNum.getVisibility() == View.GONE) {
            shopHolder.authorWrap.setVisibility(View.GONE);
        } else {
            shopHolder.authorWrap.setVisibility(View.VISIBLE);
        }
    }

}
