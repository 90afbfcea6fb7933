/*
 * Binds one comment card to its view: the card's text, up to three pictures, a shop-name line,
 * analytics tags and click handling. prepare picks a page id from the hosting activity or the
 * logging product id, stores it in a field and builds a Holder that finds the child views by tag.
 * resolve then reads the card's "ext" object and fills the holder in order: content, analytics,
 * images, author row. The stored pageId is used by setSpm, so prepare must run before resolve on
 * the same instance.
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

/**
 * 生活圈内容卡-评论
 */
public class LcCommentResolver implements IResolver {
    /**
     * Page id prefix for analytics ids; if no branch in prepare matches, it keeps its previous
     * value, which is null on a fresh instance.
     */
    String pageId;
    @Override
    public ResolverHolder prepare(View view, Object element) {
        if (view.getContext() instanceof HeadlineActivity) {
            pageId = "a13.b1681";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            pageId = "a13.b42";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(),
                "LORREZO_APP_ANDROID")) {
            pageId = "a13.b4184";
        }
        return new Holder(view);
    }

    /**
     * Reads "ext", "_index" and "_labelIndex" from the card data; setSpm runs before
     * setAuthorWrap, and the listeners it installs read "ext" again when clicked.
     */
    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        JSONObject ext = ((JSONObject) context.data).getJSONObject("ext");
        Holder h = (Holder) holder;
        String index =  ((JSONObject) context.data).getString("_index");
        String labelIndex =  ((JSONObject) context.data).getString("_labelIndex");
        setContent(h, ext);
        setSpm(h, ext, index, labelIndex);
        setImage(h, ext);
        setAuthorWrap(ext, h);
        return false;
    }

    /**
     * The row shows only the shop name; likeNum and commentNum are only read here, and the whole
     * authorWrap is hidden when all three are GONE.
     */
    private void setAuthorWrap(JSONObject ext, Holder h) {
        String shopInfo = ext.getString("shopName");
        StringBuilder addrText = new StringBuilder();
        if (!TextUtils.isEmpty(shopInfo)) {
            addrText.append(shopInfo);
        }
        h.address.setText(addrText);
        h.address.setVisibility(addrText.length() > 0 ? View.VISIBLE : View.GONE);
        // Screen width less 32dp and 10dp of margins; for example a 1080px screen at density 3
        // gives 1080 - 96 - 30 = 954px.
        int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(16 + 16) - CommonUtils.dp2Px(5 + 5);
        h.address.setMaxWidth(maxWidth);
        h.address.requestLayout();
        if (h.address.getVisibility() == View.GONE && h.likeNum.getVisibility() == View.GONE && h.commentNum.getVisibility() == View.GONE) {
            h.authorWrap.setVisibility(View.GONE);
        } else {
            h.authorWrap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Newlines become spaces so the text stays one flowing paragraph; null or empty content is
     * passed to setText unchanged.
     */
    private void setContent(Holder h, JSONObject ext) {
        String content = ext.getString("content");
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", " ");
        }
        h.content.setText(content);
    }

    /**
     * Child frames are rebuilt only when their count differs from imageCount, so a recycled view
     * with the same count reuses its frames and just reloads the images.
     */
    private void addShopImages(JSONArray imgList, final LinearLayout itemWrap, final int width, final int defaultIcon, final int imageCount) {
        if (itemWrap.getChildCount() != imageCount) {
            int marginRight = 3;
            // One third of the screen less 38dp. On a 1080px screen at density 3 this is (1080 -
            // 114) / 3 = 322px square, while the decode size passed to the loader is the separate
            // width argument.
            int imageWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(16 + 16 + 6)) / 3;
            itemWrap.removeAllViews();
            // A single LayoutParams object is shared by every ImageView built in this pass.
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(imageWidth, imageWidth);
            final int margin = CommonUtils.dp2Px(marginRight);
            for (int i = 0; i < imageCount; i++) {
                final FrameLayout viewGroup = new FrameLayout(itemWrap.getContext());
                final ImageView imageView = new ImageView(itemWrap.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewGroup.addView(imageView, imageLayoutParams);
                viewGroup.setPadding(margin, 0, margin, 0);
                itemWrap.addView(viewGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Assumes imgList holds at least imageCount entries and itemWrap has that many FrameLayout
        // children; setImage caps the count at the list size.
        for (int i = 0; i < imageCount; i++) {
            FrameLayout group = (FrameLayout) itemWrap.getChildAt(i);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", (ImageView) group.getChildAt(0), String.valueOf(imgList.get(i)), defaultIcon, width, width, "O2O_HomePage");
        }
    }

    private void setImage(Holder h, JSONObject ext) {
        JSONArray pics = ext.getJSONArray("images");
        // Resolves the placeholder drawable by name; Android returns 0 if no such resource exists.
        int placeHolderResId = h.singlePic.getResources().getIdentifier("com.alipay.android.phone.o2o.o2ocommon:drawable/loading_img", null, null);
        int imgLen = 0;
        if (pics != null) {
            // At most three pictures are shown, however many the list holds.
            imgLen = pics.size() > 3 ? 3 : pics.size();
        }
        if (imgLen == 0) {
            h.multiPicWrap.setVisibility(View.GONE);
            h.singlePic.setVisibility(View.GONE);
        } else if (imgLen == 1) {
            int num = CommonUtils.dp2Px(180.0f);
            h.multiPicWrap.setVisibility(View.GONE);
            h.singlePic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", h.singlePic,
                    String.valueOf(pics.get(0)), placeHolderResId, num, num, "O2O_HomePage");
        } else {
            int width = CommonUtils.dp2Px(105.0f);
            h.multiPicWrap.setVisibility(View.VISIBLE);
            h.singlePic.setVisibility(View.GONE);
            // getIntValue yields 0 when "imageNum" is missing, so the counter appears only when
            // the total exceeds the three shown. For example, an imageNum of 7 renders "共7张".
            if (ext.getIntValue("imageNum") > 3) {
                h.picCount.setVisibility(View.VISIBLE);
                h.picCount.setText(String.format("共%s张", ext.getString("imageNum")));
            } else {
                h.picCount.setVisibility(View.GONE);
            }
            addShopImages(pics, h.multiPic, width, placeHolderResId, imgLen);
        }

    }

    /**
     * Builds two analytics ids from pageId, labelIndex and index; with pageId "a13.b42",
     * labelIndex "2" and index "5" the content id is "a13.b42.c300_2.d5341_5". An exposure event
     * is sent on every call.
     */
    private void setSpm(final Holder h, final JSONObject ext, String index, String labelIndex) {
        final String posSpmId = String.format("%s.c300_%s.d5341_%s", pageId, labelIndex, index);
        final String logoSpmId = String.format("%s.c300_%s.d4555_%s", pageId, labelIndex, index);
        final Map<String, String> extParams = new HashMap<String, String>();
        extParams.put("shopid", ext.getString("shopId"));
        extParams.put("objectid", ext.getString("contentId"));
        extParams.put("exinfo", ext.getString("abTest"));
        SpmMonitorWrap.setViewSpmTag(posSpmId, h.content);
        SpmMonitorWrap.setViewSpmTag(logoSpmId, h.logoWrap);
        SpmMonitorWrap.behaviorExpose(h.parent.getContext(), posSpmId, extParams);
        // Tapping anywhere on the card opens "jumpUrl" and logs a click with the same parameters
        // as the exposure, unless CommonUtils reports a fast repeat click.
        h.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isFastClick()) {
                    final String jumpUrl = ext.getString("jumpUrl");
                    AlipayUtils.executeUrl(jumpUrl);
                    SpmMonitorWrap.behaviorClick(v.getContext(), posSpmId, extParams);
                }
            }
        });
        // The author logo gets a click handler only in that product; otherwise this call leaves
        // any listener already set on logoWrap as it is.
        if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            h.logoWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        final String jumpUrl = ext.getString("authorJumpUrl");
                        AlipayUtils.executeUrl(jumpUrl);
                        SpmMonitorWrap.behaviorClick(v.getContext(), logoSpmId, extParams);
                    }
                }
            });
        }
    }

    /**
     * Caches the card's child views, found by tag; findViewWithTag returns null for a tag the
     * layout lacks.
     */
    public  static class Holder extends ResolverHolder {
        View parent;
        View multiPicWrap;
        LinearLayout multiPic;
        TextView picCount;
        ImageView singlePic;
        TextView content;
        TextView address;
        View likeNum;
        View commentNum;
        View authorWrap;
        View logoWrap;
        public Holder(View v) {
            parent = v;
            multiPicWrap = v.findViewWithTag("multiPicWrap");
            multiPic = (LinearLayout) v.findViewWithTag("multiPic");
            picCount = (TextView) v.findViewWithTag("picCount");
            singlePic = (ImageView) v.findViewWithTag("singlePic");
            logoWrap = v.findViewWithTag("logoWrap");
            content = (TextView) v.findViewWithTag("content");
            authorWrap = v.findViewWithTag("authorWrap");
            address = (TextView) v.findViewWithTag("address");
            likeNum = v.findViewWithTag("likeNum");
            commentNum = v.findViewWithTag("commentNum");
        }
    }
}
