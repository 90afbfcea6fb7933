/*
 * Binds one headline article card in a template-driven feed: it fills text, images, tracking and
 * click handling from the item's JSON "ext" object. prepare() picks pageId from the hosting
 * activity or the log context's product id, creates a FollowPresenter and builds a Holder. Holder
 * looks up the card's views by tag once. resolve() reads both fields set in prepare(), so
 * prepare() must run first. resolve() then chooses one of three image layouts by image count:
 * none, a single image beside the text for one or two, or a row of three for three or more. It
 * sets margins from the measured text widths.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.FollowPresenter;
import com.alipay.android.phone.discovery.o2ohome.utils.O2oHomeResolverUtil;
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

public class HeadLineShopResolver implements IResolver {

    /**
     * Makes imagesWrap hold three equal-weight frames, each wrapping a ratio image view, and loads
     * the first images into them. The row is rebuilt only when the child count is not exactly
     * three, so a recycled card keeps its frames. In this class it is only called when there are
     * at least three images.
     */
    private static void loadImages(JSONArray imagesArray, LinearLayout imagesWrap, int width, int height, int defaultImage){

        if (imagesWrap.getChildCount() != 3){
            imagesWrap.removeAllViews();
            // One params object serves each of the three image views: full frame width and
            // wrap-content height, leaving the height to the ratio view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int dp1 = CommonUtils.dp2Px(1);
            for (int i = 0; i < 3; i++) {

                FrameLayout frameLayout = new FrameLayout(imagesWrap.getContext());

                O2ORatioImageView imageView = new O2ORatioImageView(imagesWrap.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frameLayout.addView(imageView, layoutParams);
                imageView.setAspectRatio(0.76f);
                // 1dp padding on each side leaves a 2dp gap between neighbouring images.
                frameLayout.setPadding(dp1, 0, dp1, 0);

                // Width 0 with weight 1 splits the row into equal thirds.
                imagesWrap.addView(frameLayout, new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }

        // URLs past the third are ignored.
        int size = Math.min(imagesArray.size(), 3);
        for (int i = 0; i < size; i++) {
            // Relies on the frame-then-image nesting built above: the image is child 0 of each
            // frame.
            ImageView imageView = (ImageView) ((FrameLayout) imagesWrap.getChildAt(i)).getChildAt(0);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", imageView, String.valueOf(imagesArray.get(i)), defaultImage, width, height, "O2O_HomePage");
        }
    }

    @Override
    public ResolverHolder prepare(View parent, Object data) {
        Context context = parent.getContext();
        if (context instanceof HeadlineActivity){
            pageId = "a13.b1681";
        } else{
            if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
                pageId = "a13.b42";
            } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
                pageId = "a13.b4184";
            }
        }
        presenter = new FollowPresenter(parent.getContext());
        return new Holder(parent);
    }

    /**
     * Assumes the inflated template carries every tag looked up here. singleImageWrap and feedTag
     * are used right away, so a missing one throws during construction.
     */
    public static class Holder extends ResolverHolder{
        public ViewGroup singleImageWrap;
        public O2ORatioImageView singeImage;
        public int shopWidth;
        public int shopHeight;

        public LinearLayout imageWrap;

        public ViewGroup titleWrap;
        public TextView title;
        public ViewGroup authorWrap;
        public TextView desc;
        public TextView feedTag;
        public TextView authorName;
        public TextView readCount;
        public TextView likeNum;
        public TextView address;
        public View logoWrap;

        public View operationWrap;
        public View operation;
        public View operationMargin;
        public Holder(View view) {
            singleImageWrap = (ViewGroup) view.findViewWithTag("singleImageWrap");
            singeImage = (O2ORatioImageView) singleImageWrap.getChildAt(0);
            // The thumbnail is one third of the screen width minus 36dp. Example: a 1080px screen
            // at density 3 gives (1080 − 108) / 3 = 324px wide, and the height is 324 times the
            // view's aspect ratio.
            shopWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(36))/3;
            shopHeight = (int) (shopWidth*singeImage.getAspectRatio());
            // Fixing the single image's size keeps it equal to shopWidth, the width resolve()
            // subtracts from the text line.
            singeImage.getLayoutParams().width = shopWidth;
            singeImage.getLayoutParams().height = shopHeight;

            imageWrap = (LinearLayout) view.findViewWithTag("imageWrap");
            titleWrap = (ViewGroup) view.findViewWithTag("titleWrap");
            title = (TextView) view.findViewWithTag("title");
            authorWrap = (ViewGroup) view.findViewWithTag("authorWrap");
            desc = (TextView) view.findViewWithTag("desc");
            feedTag = (TextView) view.findViewWithTag("feedTag");

            // Outline badge: transparent fill, 1px orange stroke and 4px corner radius (both
            // values in pixels).
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0x00000000);
            drawable.setStroke(1, 0xFFFF5800);
            drawable.setCornerRadius(4);

            feedTag.setBackgroundDrawable(drawable);

            authorName = (TextView) view.findViewWithTag("authorName");
            readCount = (TextView) view.findViewWithTag("readCount");
            likeNum = (TextView) view.findViewWithTag("likeNum");
            address = (TextView) view.findViewWithTag("address");
            logoWrap = view.findViewWithTag("logoWrap");

            operationWrap = view.findViewWithTag("operationWrap");
            operation = view.findViewWithTag("operation");
            operationMargin = view.findViewWithTag("operationMargin");
        }
    }

    /**
     * Set in prepare(); resolve() uses it to build the spm id and passes it to the operation area.
     */
    String pageId;

    private FollowPresenter presenter;

    @Override
    public boolean resolve(final TemplateContext context, ResolverHolder holder) {
        final Holder o2oHolder = (Holder) holder;
        final JSONObject data = (JSONObject) context.data;
        JSONObject ext = data.getJSONObject("ext");
        JSONArray imagesArray = ext.getJSONArray("images");

        // A missing "images" array counts as zero images, and this count drives the layout
        // branches below.
        int imgSize = imagesArray != null ? imagesArray.size(): 0;

        // The click listener captures the same map, so exposure and click report identical
        // parameters.
        final Map<String, String> behaviorParams = new HashMap<String, String>();
        String objectId = data.getJSONObject("ext").getString("articleId");
        behaviorParams.put("objectid", objectId);
        behaviorParams.put("exinfo", String.valueOf(imgSize));
        behaviorParams.put("shopid", data.getJSONObject("ext").getString("shopId"));
        behaviorParams.put("typeid", "1");
        behaviorParams.put("tag", data.getJSONObject("ext").getString("tag"));
        behaviorParams.put("title", data.getString("_labelName"));
        behaviorParams.put("sourceid", data.getJSONObject("ext").getString("source"));
        behaviorParams.put("follow", data.getJSONObject("ext").getString("hasCollect"));
        behaviorParams.put("ContentId", data.getJSONObject("ext").getString("publicMsgId"));
        behaviorParams.put("PublicId", data.getJSONObject("ext").getString("contentAccountId"));
        behaviorParams.put("SourceId", "lorrezo");
        behaviorParams.put("rid", data.getString("_traceId"));

        String labelIndex = data.getString("_labelIndex");
        String index = data.getString("_index");

        final String spmId;
        // Example with index "4": labelIndex "1" gives "<pageId>.c300.4", and labelIndex "2" gives
        // "<pageId>.c300_2.4".
        if ("1".equals(labelIndex)){
            spmId = String.format("%s.c300.%s", pageId, index);
        } else {
            spmId = String.format("%s.c300_%s.%s", pageId, labelIndex, index);
        }

        // Exposure is reported on every bind, not only the first.
        SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), spmId, behaviorParams);
        SpmMonitorWrap.setViewSpmTag(spmId, context.rootView);

        // The listener is replaced on each bind. jumpUrl is read from data when the click happens.
        context.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmMonitorWrap.behaviorClick(v.getContext(), spmId, behaviorParams);
                AlipayUtils.executeUrl(data.getJSONObject("ext").getString("jumpUrl"));
            }
        });

        // Newlines become spaces, and an empty title hides the view.
        String titleContent = BlockConstants.getStringFromJSON(data, "ext", "title");
        if (!TextUtils.isEmpty(titleContent)){
            titleContent = titleContent.replace("\n", " ");
        }
        o2oHolder.title.setVisibility(TextUtils.isEmpty(titleContent) ? View.GONE : View.VISIBLE);
        o2oHolder.title.setText(titleContent);

        // When hasCollect reads as true, a followed marker is appended to the author name.
        if (data.getJSONObject("ext").getBooleanValue("hasCollect")){
            String text = String.format("%s(已关注)", data.getJSONObject("ext").getString("authorName"));
            o2oHolder.authorName.setText(text);
        } else{
            o2oHolder.authorName.setText(data.getJSONObject("ext").getString("authorName"));
        }
        String name = data.getJSONObject("ext").getString("shopName");
        String mall = data.getJSONObject("ext").getString("mall");

        // Shop name and mall are joined by one space, and either may be absent. Example: "A" and
        // "B" give "A B"; only a mall gives "B". The view is hidden when both are empty.
        StringBuilder shopNameBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(name)){
            shopNameBuilder.append(name);
        }
        if (!TextUtils.isEmpty(mall)){
            if (shopNameBuilder.length() > 0){
                shopNameBuilder.append(" ");
            }
            shopNameBuilder.append(mall);
        }

        o2oHolder.address.setText(shopNameBuilder);
        o2oHolder.address.setVisibility(shopNameBuilder.length() > 0 ? View.VISIBLE : View.GONE);

        int textLineWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32);
        // With one or two images a single image sits beside the text, so the text line loses
        // the image width plus a 10dp gap.
        if (imgSize > 0 && imgSize < 3){
            textLineWidth = textLineWidth - o2oHolder.shopWidth - CommonUtils.dp2Px(10);
        }
        // These widths are compared with textLineWidth to judge whether title or description would
        // take more than one line.
        int titleWidth = CommonUtils.getViewWidth(o2oHolder.title);
        int descWidth = CommonUtils.getViewWidth(o2oHolder.desc);

        //标题多行，隐藏描述
        o2oHolder.desc.setVisibility(titleWidth > textLineWidth ? View.GONE : View.VISIBLE);
        // With three or more images the description is hidden whatever the title width.
        if (imgSize >= 3){
            o2oHolder.desc.setVisibility(View.GONE);
        }
        ViewGroup.MarginLayoutParams descLayoutParams = (ViewGroup.MarginLayoutParams) o2oHolder.desc.getLayoutParams();
        ViewGroup.MarginLayoutParams authorWrapLayoutParams = (ViewGroup.MarginLayoutParams)o2oHolder.authorWrap.getLayoutParams();
        // The margin is reset on each bind because recycled holders keep values from earlier
        // items.
        descLayoutParams.bottomMargin = 0;
        // With fewer than three images and a title that fits, the author row gets a 5dp top
        // margin. The description also gets a 17dp bottom margin if it fits too. A wrapping title
        // gives 17dp. A title exactly equal to textLineWidth takes the 17dp branch yet leaves the
        // description visible.
        if (imgSize < 3){
            if (titleWidth < textLineWidth){
                authorWrapLayoutParams.topMargin = CommonUtils.dp2Px(5);
                //    两行文字不要算作一行
                if (descWidth < textLineWidth){
                    descLayoutParams.bottomMargin = CommonUtils.dp2Px(17);
                }
            } else {
                //标题自动换行
                authorWrapLayoutParams.topMargin = CommonUtils.dp2Px(17);
            }
        } else {
            authorWrapLayoutParams.topMargin = CommonUtils.dp2Px(5);
        }

        // The margins were changed on existing params objects, so a relayout is requested
        // explicitly.
        o2oHolder.title.requestLayout();
        o2oHolder.desc.requestLayout();
        o2oHolder.titleWrap.requestLayout();

        o2oHolder.authorWrap.setLayoutParams(authorWrapLayoutParams);

        // Example: textLineWidth 900px, 10dp = 30px and a visible 120px tag gives 900 − 30 − 150 =
        // 720px.
        int addressWidth = textLineWidth - CommonUtils.dp2Px(10);
        if (o2oHolder.feedTag.getVisibility() == View.VISIBLE){
            addressWidth -= (CommonUtils.getViewWidth(o2oHolder.feedTag) + CommonUtils.dp2Px(10));
        }
        o2oHolder.address.setMaxWidth(addressWidth);
        o2oHolder.address.requestLayout();

        // Reads the visibility these four views already have and hides the row only when all four
        // are gone.
        o2oHolder.authorWrap.setVisibility(
                (
                    o2oHolder.feedTag.getVisibility() == View.GONE
                    &&
                    o2oHolder.address.getVisibility() == View.GONE
                    &&
                    o2oHolder.readCount.getVisibility() == View.GONE
                    &&
                    o2oHolder.likeNum.getVisibility() == View.GONE
                )
                            ?
                            View.GONE
                            :
                            View.VISIBLE
        );



        // The logo area shows when either the author name or the source is non-empty.
        boolean isLogoVisible = !TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "authorName"))
                            ||
                            !TextUtils.isEmpty(BlockConstants.getStringFromJSON(data, "ext", "source"));
        o2oHolder.logoWrap.setVisibility(isLogoVisible ? View.VISIBLE : View.GONE);

        // Uses the pageId and presenter from prepare() and the article id read above, with content
        // type "ARTICLE".
        O2oHomeResolverUtil.initOperationWrap(pageId, context, o2oHolder.operationWrap, o2oHolder.operation, o2oHolder.operationMargin, presenter, objectId, "ARTICLE");

        // No images: both image areas are hidden and the root is relaid out for the text-only
        // shape.
        if (imgSize == 0) {
            o2oHolder.imageWrap.setVisibility(View.GONE);
            o2oHolder.singleImageWrap.setVisibility(View.GONE);
            context.rootView.requestLayout();
        } else {

            // Both layouts request images at 72×54dp.
            int width = CommonUtils.dp2Px(72);
            int height = CommonUtils.dp2Px(54);

            // The loading placeholder is looked up by name at runtime; getIdentifier yields 0 when
            // it is not found.
            int defaultImage = context.rootView.getResources().getIdentifier("com.alipay.android.phone.o2o.o2ocommon:drawable/loading_img", null, null);

            // With one or two images only the first is shown, in the fixed-size thumbnail beside
            // the text.
            if (imgSize < 3){
                o2oHolder.imageWrap.setVisibility(View.GONE);
                o2oHolder.singleImageWrap.setVisibility(View.VISIBLE);

                ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", o2oHolder.singeImage, String.valueOf(imagesArray.get(0)), defaultImage, width, height, "O2O_HomePage");
            } else{
                o2oHolder.imageWrap.setVisibility(View.VISIBLE);
                o2oHolder.singleImageWrap.setVisibility(View.GONE);

                loadImages(imagesArray, o2oHolder.imageWrap, width, height, defaultImage);
            }

            KbdLog.d("10020 test template");

        }
        // false is returned on every path through this method.
        return false;
    }
}
