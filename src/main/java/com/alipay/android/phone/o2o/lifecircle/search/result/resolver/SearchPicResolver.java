/*
 * Binds a picture-style search result card from the item's JSON. It tags the card for SPM
 * tracking, logs the exposure and installs a click listener. It then fills the author line, builds
 * a shop-and-mall label, caps that label's width and hides empty rows. Finally it highlights the
 * search words in the label, title and description by rewriting the text as HTML. The holder
 * caches the tagged child views once in prepare, and resolve reuses them on every bind.
 */
package com.alipay.android.phone.o2o.lifecircle.search.result.resolver;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class SearchPicResolver implements IResolver {


    /**
     * 高亮关键字
     */
    private static void highlightMatches(TextView textView, String content, JSONArray words) {

        // Highlighting happens only if at least one word occurs literally in the content. Blank
        // content, or a null or empty word list, leaves the view's existing text untouched.
        boolean hasMatch = false;

        if (!StringUtils.isBlank(content) && words != null && words.size() != 0) {
            for (int i = 0; i < words.size(); i++) {
                if (StringUtils.contains(content, String.valueOf(words.get(i)))) {
                    hasMatch = true;
                    break;
                }
            }
        }

        if (hasMatch) {
            // The content is HTML-encoded before the font tags go in, so markup characters in the
            // content show as text. Matching is done on the encoded string.
            String htmlEncode = TextUtils.htmlEncode(content);
            // Each word is replaced everywhere it occurs, in list order. For content "麻辣火锅" and
            // words ["火锅"], the result is "麻辣<font color=\"#ff5500\">火锅</font>".
            for (int i = 0; i < words.size(); i++) {
                String str = "<font color=\"#ff5500\">" + words.get(i) + "</font>";
                htmlEncode = StringUtils.replace(htmlEncode, String.valueOf(words.get(i)), str);
            }
            textView.setText(Html.fromHtml(htmlEncode));
        }

    }

    @Override
    public ResolverHolder prepare(View view, Object o) {

        Holder testHolder = new Holder(view);

        // The transparent background with a 1px orange stroke and 4px corner radius is built once
        // per holder, not on each bind.
        GradientDrawable feedTagBg = new GradientDrawable();
        feedTagBg.setColor(Color.TRANSPARENT);
        feedTagBg.setStroke(1, 0xFFFF5800);
        feedTagBg.setCornerRadius(4);

        testHolder.feedTag.setBackgroundDrawable(feedTagBg);

        return testHolder;
    }

    @Override
    public boolean resolve(TemplateContext ctx, ResolverHolder resolverHolder) {

        JSONObject obj = (JSONObject) ctx.data;

        Holder testHolder = (Holder) resolverHolder;

        String posId = obj.getString("_position");
        // The list position becomes the last SPM segment, for example position "3" gives
        // "a13.b5116.c11456.d21026_3". A missing _position appends "null".
        String spmId = "a13.b5116.c11456.d21026_" + posId;
        SpmMonitorWrap.setViewSpmTag(spmId, ctx.rootView);

        // The same ext map is used for the exposure event here and for the click event in the
        // listener.
        Map<String, String> ext = new HashMap<>();
        ext.put("rid", obj.getString("rid"));
        ext.put("articleid", obj.getString("articleId"));
        SpmMonitorWrap.behaviorExpose(ctx.rootView.getContext(), spmId, ext);

        // A new listener replaces the previous one on each bind, so a recycled card always opens
        // the current item's URL.
        ctx.rootView.setOnClickListener(new SearchPicClickListener(this, ctx, spmId,
            ext, obj));

        testHolder.authorLogo.setBorderColor(0xFFE2E2E2);
        testHolder.authorLogo.setBorderWidth(1);

        // getBooleanValue yields false when hasCollect is absent, so the plain author name is
        // shown.
        boolean hasCollect = obj.getBooleanValue("hasCollect");
        if (hasCollect) {
            String authorName = String.format("%s(已关注)", obj.getString("authorName"));
            testHolder.authorName.setText(authorName);
        } else {
            testHolder.authorName.setText(obj.getString("authorName"));
        }

        // 头像，和作者名的显示
        if (StringUtils.isBlank(obj.getString("authorName"))) {
            // Hiding depends only on whether authorName is blank, not on the followed suffix.
            testHolder.logoWrap.setVisibility(View.GONE);
        } else {
            testHolder.logoWrap.setVisibility(View.VISIBLE);
        }

        String shopName = obj.getString("shopName");
        String mall = obj.getString("mall");
        // Shop and mall are joined with a single space, and only when both are non-blank. For
        // example "Shop" and "Mall" give "Shop Mall", and a lone mall gives "Mall".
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
        JSONArray words = obj.getJSONArray("words");
        // When no word matches, the address text is not set here, and the template's text stays in
        // place.
        highlightMatches(testHolder.address, shopNameStringBuilder.toString(), words);
        if (shopNameStringBuilder.length() > 0) {
            testHolder.address.setVisibility(View.VISIBLE);
        } else {
            testHolder.address.setVisibility(View.GONE);

        }

        // 动态计算下商家的最大宽度
        // 地址，标签后面
        int maxWidth = CommonUtils.getScreenWidth()
            - CommonUtils.dp2Px(32) - CommonUtils.dp2Px(10);

        // The label width is the screen width minus 32dp of padding and 10dp of spacing, minus the
        // tag width plus 10dp when the tag is shown. At 1080px and density 3 this is 1080 - 96 -
        // 30 = 954px, and with a 120px tag it is 804px.
        if (testHolder.feedTag.getVisibility() == View.VISIBLE) {
            maxWidth -= (CommonUtils.getViewWidth(testHolder.feedTag) + CommonUtils.dp2Px(10));
        }

        testHolder.address.setMaxWidth(maxWidth);
        testHolder.address.requestLayout();

        // 作者的顶层显示与隐藏
        if (testHolder.feedTag.getVisibility() == View.GONE
            && testHolder.address.getVisibility() == View.GONE
            && testHolder.readCount.getVisibility() == View.GONE
            && testHolder.likeNum.getVisibility() == View.GONE) {
            // The author row is hidden only when all four of its children are GONE. The address
            // visibility was set earlier in this bind, so the check sees the current item's state.
            testHolder.authorWrap.setVisibility(View.GONE);
        } else {
            testHolder.authorWrap.setVisibility(View.VISIBLE);
        }



        // The title and description are only highlighted here and are never set directly, so
        // non-matching text keeps the value the template bound.
        String title = obj.getString("title");
        String content = obj.getString("content");

        // 匹配关键字
        highlightMatches(testHolder.title, title, words);
        highlightMatches(testHolder.desc, content, words);

        return false;
    }

    /**
     * Holds the card's child views, looked up by tag once per inflated view. A tag that is missing
     * leaves its field null.
     */
    public static class Holder extends IResolver.ResolverHolder {
        public TextView feedTag;

        public TextView authorName;

        public TextView address;

        public View logoWrap;

        public View authorWrap;

        public View readCount;

        public View likeNum;

        public APCircleImageView authorLogo;

        public TextView title;

        public TextView desc;

        public Holder(View view) {
            this.feedTag = (TextView) view.findViewWithTag("feedTag");
            this.authorName = (TextView) view.findViewWithTag("authorName");
            this.address = (TextView) view.findViewWithTag("address");
            this.logoWrap = view.findViewWithTag("logoWrap");
            this.authorWrap = view.findViewWithTag("authorWrap");
            this.readCount = view.findViewWithTag("readCount");
            this.likeNum = view.findViewWithTag("likeNum");
            this.authorLogo = (APCircleImageView) view.findViewWithTag("authorLogo");
            this.title = (TextView) view.findViewWithTag("title");
            this.desc = (TextView) view.findViewWithTag("desc");
        }
    }
}
