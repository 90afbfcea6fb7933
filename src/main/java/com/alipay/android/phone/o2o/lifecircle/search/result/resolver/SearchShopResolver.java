/*
 * Binds a shop-style search result card with an optional single image. resolve tags and tracks the
 * card, sets the title and author line, and builds the shop-and-mall label. It then measures the
 * title against the free text width. That choice decides whether the title is shortened around a
 * search word and whether the description gets one or two lines. After that it sets the margins,
 * the label width, row visibility and the image. The holder fixes the image size once from the
 * screen width, and resolve subtracts that size from the text width whenever the item has images.
 */
package com.alipay.android.phone.o2o.lifecircle.search.result.resolver;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2ORatioImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class SearchShopResolver implements IResolver {
    /**
     * 高亮关键字
     */
    private static void highlightMatches(TextView textView, String content, JSONArray words) {
        // Highlighting is skipped unless some word occurs in the content, so a non-matching view
        // keeps whatever text it already had.
        if (containsAnyWord(content, words)) {
            String htmlEncode = TextUtils.htmlEncode(content);
            for (int i = 0; i < words.size(); i++) {
                String str = "<font color=\"#ff5500\">" + words.get(i) + "</font>";
                htmlEncode = StringUtils.replace(htmlEncode, String.valueOf(words.get(i)), str);
            }
            textView.setText(Html.fromHtml(htmlEncode));
        }

    }

    /**
     * 绑定标题，超长且前19个字符内没有关键词时抹尾
     */
    private static void bindTitle(Holder testHolder, String title, JSONArray words) {
        // Only titles that contain a word are rebound. Titles of 20 or more characters with no
        // word ending within the first 19 become the first 19 characters, "...", then the title
        // from the first occurrence of the first word it contains.
        if (containsAnyWord(title, words)) {
            // The flag becomes true when any word ends within the first 19 characters. Only titles
            // of 20 or more characters are checked.
            boolean contantWordAfter = false;
            if (title.length() >= 20) {
                for (int i = 0; i < words.size(); i++) {
                    // 关键词的最后一个字符在前19个字符内时不抹尾
                    int wordLastPos = title.indexOf(String.valueOf(words.get(i))) + String.valueOf(words.get(i)).length();
                    // The lower bound filters out words that are absent. indexOf returns -1, so
                    // the end becomes length - 1, which is below length. For example "火锅" at index
                    // 3 ends at 5, within 19, and keeps the full title. At index 22 it ends at 24,
                    // and the title is shortened.
                    if (wordLastPos >= String.valueOf(words.get(i)).length() && wordLastPos <= 19) {
                        contantWordAfter = true;
                    }
                }
            }
            if (title.length() >= 20 && !contantWordAfter) {
                int firstPos = -1;
                // containsAnyWord already guarantees that some word occurs, so this loop always
                // finds firstPos at 0 or more.
                for (int i = 0; i < words.size() && firstPos < 0; i++) {
                    firstPos = title.indexOf(String.valueOf(words.get(i)));
                }
                // For a 25-character title whose only word starts at index 22, this gives the
                // first 19 characters, then "...", then characters 22 to 24.
                String titleFixed = StringUtils.substring(title, 0, 19) + "..." + StringUtils.substring(title, firstPos);
                highlightMatches(testHolder.title, titleFixed, words);
            } else {
                highlightMatches(testHolder.title, title, words);
            }
        }
    }

    /**
     * Uses a plain substring test against each word's string form. It returns false for a blank
     * string, a null word list or an empty word list.
     */
    private static boolean containsAnyWord(String str, JSONArray words) {
        boolean match = false;
        if (!StringUtils.isBlank(str) && words != null && words.size() != 0) {
            for (int i = 0; i < words.size(); i++) {
                if (StringUtils.contains(str, String.valueOf(words.get(i)))) {
                    match = true;
                    break;
                }
            }
        }
        return match;
    }

    /**
     * 绑定副标题
     */
    private static void bindDesc(Holder testHolder, String desc, JSONArray words) {
        // Applies the same rule as highlightMatches: the description text changes only when it
        // contains a word.
        highlightMatches(testHolder.desc, desc, words);
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        Holder testHolder = new Holder(view);
        return testHolder;
    }

    @Override
    public boolean resolve(TemplateContext ctx, ResolverHolder resolverHolder) {
        Holder testHolder = (Holder)resolverHolder;
        JSONObject obj = (JSONObject)ctx.data;
        String posId = obj.getString("_position");
        // The list position forms the last SPM segment, for example "_3" for position 3. The same
        // id and ext map go to the click listener, so the exposure and click events match.
        String spmId = "a13.b5116.c11456.d21026_" + posId;
        SpmMonitorWrap.setViewSpmTag(spmId, ctx.rootView);

        Map<String, String> ext = new HashMap<>();
        ext.put("rid", obj.getString("rid"));
        ext.put("articleid", obj.getString("articleId"));
        SpmMonitorWrap.behaviorExpose(ctx.rootView.getContext(), spmId, ext);
        // A missing images array counts as zero images. This count drives the width, margin and
        // image branches below.
        JSONArray imgs = obj.getJSONArray("images");
        int imgSize = 0;
        if (imgs != null) {
            imgSize = imgs.size();
        }

        // Each bind replaces the listener, so a recycled card opens the current item's jump URL.
        ctx.rootView.setOnClickListener(new SearchShopClickListener(this, ctx, spmId,
            ext, obj));

        testHolder.authorLogo.setBorderColor(0xFFE2E2E2);
        testHolder.authorLogo.setBorderWidth(1);

        String title = obj.getString("title");
        // Newlines become spaces so the title measures and shows as one run of text. A blank title
        // hides the title view.
        if (StringUtils.isNotBlank(title)) {
            title = title.replace("\n", " ");
        }
        testHolder.title.setVisibility(StringUtils.isBlank(title) ? View.GONE : View.VISIBLE);
        testHolder.title.setText(title);

        boolean hasCollect = obj.getBooleanValue("hasCollect");
        if (hasCollect) {
            String authorName = String.format("%s(已关注)", obj.getString("authorName"));
            testHolder.authorName.setText(authorName);
        } else {
            testHolder.authorName.setText(obj.getString("authorName"));
        }

        JSONArray words = obj.getJSONArray("words");
        String shopName = obj.getString("shopName");
        String mall = obj.getString("mall");
        StringBuilder shopNameStringBuilder = new StringBuilder();
        if (StringUtils.isNotBlank(shopName)) {
            shopNameStringBuilder.append(shopName);
        }
        if (StringUtils.isNotBlank(mall)) {
            if (shopNameStringBuilder.length() > 0) {
                shopNameStringBuilder.append(" ");
            }
            shopNameStringBuilder.append(mall);
        }
        // The shop and mall are joined with one space, as in "Shop Mall". The label is hidden when
        // both are blank, and it is only highlighted, never set directly.
        highlightMatches(testHolder.address, shopNameStringBuilder.toString(), words);
        if (shopNameStringBuilder.length() > 0) {
            testHolder.address.setVisibility(View.VISIBLE);
        } else {
            testHolder.address.setVisibility(View.GONE);

        }

        // 动态计算下商家的最大宽度
        // 地址，标签后面
        int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32);

        // With any image, the single image sits beside the text, so its width plus
        // 10dp comes off the text width. At 1080px and density 3: 1080 - 96 - (324 + 30) = 630px.
        if (imgSize > 0) {
            maxWidth -= (testHolder.shopWidth + CommonUtils.dp2Px(10));
        }
        //标题顶行显示
        int titleWidth = CommonUtils.getViewWidth(testHolder.title);
        // Both widths are taken after the title text was set above. They are compared with
        // maxWidth, the free text width left beside any image.
        int descWidth = CommonUtils.getViewWidth(testHolder.desc);
        String titlePlatform = obj.getString("title");
        String contentPlatform = obj.getString("content");
        // A title that fits on one line leaves room for two description lines. A wider title goes
        // through bindTitle, which may shorten it, and the description is limited to one line.
        if (titleWidth <= maxWidth) {//标题可不换行显示
            testHolder.desc.setMaxLines(2);
            highlightMatches(testHolder.title, titlePlatform, words);
            bindDesc(testHolder, contentPlatform, words);
        } else {//标题换行、抹尾模式
            testHolder.desc.setMaxLines(1);
            bindTitle(testHolder, titlePlatform, words);
            bindDesc(testHolder, contentPlatform, words);
        }
        ViewGroup.MarginLayoutParams descParams = (ViewGroup.MarginLayoutParams) testHolder.desc.getLayoutParams();
        ViewGroup.MarginLayoutParams authorWrapParams = (ViewGroup.MarginLayoutParams) testHolder.authorWrap.getLayoutParams();
        // The bottom margin is reset on every bind because holders are reused. Otherwise a 5dp
        // margin from an earlier item would stay.
        descParams.bottomMargin = 0;
        // With fewer than 3 images the author row gets a 17dp top margin. The description also
        // gets 5dp below when it is narrower than the free width. With 3 or more images the author
        // row gets 5dp.
        if (imgSize < 3) {
            authorWrapParams.topMargin = CommonUtils.dp2Px(17);
            if (descWidth < maxWidth) {
                descParams.bottomMargin = CommonUtils.dp2Px(5);
            }
        } else {
            authorWrapParams.topMargin = CommonUtils.dp2Px(5);
        }
        testHolder.desc.requestLayout();
        testHolder.authorWrap.setLayoutParams(authorWrapParams);

        //标签区域空余
        int maxLabelWidth = maxWidth - CommonUtils.dp2Px(10);
        // The label width is the text width minus 10dp, minus the tag width plus 10dp when the tag
        // is visible. With the 630px example above and a 120px tag, this is 630 - 30 - 150 =
        // 450px.
        if (testHolder.feedTag.getVisibility() == View.VISIBLE) {
            maxLabelWidth -= (CommonUtils.getViewWidth(testHolder.feedTag) + CommonUtils.dp2Px(10));
        }

        testHolder.address.setMaxWidth(maxLabelWidth);
        testHolder.address.requestLayout();

        // 作者的顶层显示与隐藏
        if (testHolder.feedTag.getVisibility() == View.GONE
            && testHolder.address.getVisibility() == View.GONE
            && testHolder.readCount.getVisibility() == View.GONE
            && testHolder.likeNum.getVisibility() == View.GONE) {
            // The author row is hidden only when its tag, label, read count and like count are all
            // GONE.
            testHolder.authorWrap.setVisibility(View.GONE);
        } else {
            testHolder.authorWrap.setVisibility(View.VISIBLE);
        }

        // 头像，和作者名的显示
        if (StringUtils.isBlank(obj.getString("authorName"))) {
            testHolder.logoWrap.setVisibility(View.GONE);
        } else {
            testHolder.logoWrap.setVisibility(View.VISIBLE);
        }

        //无图时隐藏图片区域，有图时显示第一张图
        if (imgSize == 0) {
            // With no images, both image areas are hidden and the root is laid out again, so the
            // text can use the freed width.
            testHolder.imageWrap.setVisibility(View.GONE);
            testHolder.singleImageWrap.setVisibility(View.GONE);
            ctx.rootView.requestLayout();
        } else {
            // Only the first image is loaded, requested at 72 by 54 dp, into the single-image
            // view. The multi-image area stays hidden even for 3 or more images.
            int w = CommonUtils.dp2Px(72);
            int h = CommonUtils.dp2Px(54);
            //加载中图片
            Resources resources = ctx.rootView.getResources();
            // The placeholder drawable is looked up by its full resource name from another
            // package. getIdentifier returns 0 if the name is not found.
            int loadingId = resources.getIdentifier("com.alipay.android.phone.o2o.o2ocommon:drawable/loading_img", null, null);
            testHolder.imageWrap.setVisibility(View.GONE);
            testHolder.singleImageWrap.setVisibility(View.VISIBLE);
            ImageLoader.loadImage("com.alipay.android.phone.o2o.lifecircle", testHolder.singeImage, String.valueOf(imgs.get(0)), loadingId, w, h, "O2O_HomePage");
        }
        return false;
    }

    /**
     * Caches the card's child views and the fixed image size. The image view's layout size is set
     * once, when the holder is built.
     */
    public static class Holder extends IResolver.ResolverHolder {
        //单图
        public ViewGroup singleImageWrap;

        public O2ORatioImageView singeImage;

        public int shopWidth;

        public int shopHeight;

        //多图
        public LinearLayout imageWrap;

        //文字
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

        public APCircleImageView authorLogo;

        public Holder(View view) {
            this.singleImageWrap = (ViewGroup) view.findViewWithTag("singleImageWrap");
            singeImage = (O2ORatioImageView) singleImageWrap.getChildAt(0);
            // A third of the screen width after 36dp of padding: (1080 - 108) / 3 = 324px at
            // 1080px and density 3. resolve subtracts this value when images are present.
            shopWidth = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(36)) / 3;
            // The height follows the image view's aspect ratio. For example, a ratio of 0.75 gives
            // 243px for a 324px width.
            shopHeight = (int) (shopWidth * singeImage.getAspectRatio());
            singeImage.getLayoutParams().width = shopWidth;
            singeImage.getLayoutParams().height = shopHeight;
            this.imageWrap = (LinearLayout) view.findViewWithTag("imageWrap");
            this.titleWrap = (ViewGroup) view.findViewWithTag("titleWrap");
            this.title = (TextView) view.findViewWithTag("title");
            this.authorWrap = (ViewGroup) view.findViewWithTag("authorWrap");
            this.desc = (TextView) view.findViewWithTag("desc");
            this.feedTag = (TextView) view.findViewWithTag("feedTag");

            // The tag's 1px orange outline with 4px corners is created once per holder, not on
            // each bind.
            GradientDrawable feedTagBg = new GradientDrawable();
            feedTagBg.setColor(Color.TRANSPARENT);
            feedTagBg.setStroke(1, 0xFFFF5800);
            feedTagBg.setCornerRadius(4);

            feedTag.setBackgroundDrawable(feedTagBg);
            this.authorName = (TextView) view.findViewWithTag("authorName");
            this.readCount = (TextView) view.findViewWithTag("readCount");
            this.likeNum = (TextView) view.findViewWithTag("likeNum");
            this.address = (TextView) view.findViewWithTag("address");
            this.logoWrap = view.findViewWithTag("logoWrap");
            this.authorLogo = (APCircleImageView) view.findViewWithTag("authorLogo");
        }
    }
}
