/*
 * Binds article-list rows and the list footer for a vertical block. Given a row view, prepare
 * builds an ArticleViewHolder. Given only item JSON flagged "_preProcessInWork", it writes
 * "_spmShowType" into that JSON and returns no holder. resolve then fills the row and reports its
 * exposure, reading "_spmShowType" from that earlier pass. The footer gets a show-all or collapse
 * button that posts a FoldListStatusMessage for the block.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.DynamicVerticalBlock;
import com.alipay.android.phone.discovery.o2o.detail.route.FoldListStatusMessage;
import com.alipay.android.phone.o2o.common.widget.O2OShapeImageView;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class DynamicArticleListResolver implements DynamicVerticalBlock.IListCommonResolver,
        IResolver {

    @Override
    public ResolverHolder prepare(View convertView, Object itemJson) {
        ArticleViewHolder articleViewHolder = null;
        if (convertView != null){
            articleViewHolder = new ArticleViewHolder(convertView);
        } else if (itemJson != null && ((JSONObject)itemJson).containsKey("_preProcessInWork") &&
                ((JSONObject)itemJson).getBoolean("_preProcessInWork")) {
            // Maps the content type to the name reported as showtype: "talentArticle" becomes
            // "article", "brandStory" becomes "story" and "feed" becomes "news". Any other type is
            // passed through unchanged.
            JSONObject jsonObject = (JSONObject) itemJson;
            String type = jsonObject.getString("type");
            if ("talentArticle".equals(type)) {//文章
                jsonObject.put("_spmShowType", "article");
            } else if ("brandStory".equals(type)) {//品牌故事
                jsonObject.put("_spmShowType", "story");
            } else if ("feed".equals(type)) {//口碑内容
                jsonObject.put("_spmShowType", "news");
            } else {
                jsonObject.put("_spmShowType", type);
            }
        }
        return articleViewHolder;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        JSONObject articleItem = (JSONObject) context.data;
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
        // The video icon appears only for an item with a non-empty image and "video" set to true.
        if (!TextUtils.isEmpty(articleItem.getString("image")) && articleItem.containsKey("video") &&
                articleItem.getBoolean("video")) {
            articleViewHolder.article_video_icon.setVisibility(View.VISIBLE);
        } else {
            articleViewHolder.article_video_icon.setVisibility(View.GONE);
        }

        // Both helpers defer their work with View.post, because they depend on measured sizes and
        // on the title's text layout.
        articleViewHolder.showIntroduction(articleItem);
        articleViewHolder.resetAuthorNameMaxWidth(articleItem);

        //add spm
        View itemView = context.rootView;
        Map<String, String> stringParams = new HashMap<String, String>();
        // "_shopInfo" must be present here, unlike in the footer, which falls back to "". The
        // item's "_index" goes with the merged exposure.
        JSONObject shopInfo = articleItem.getJSONObject("_shopInfo");
        stringParams.put("shopid", shopInfo.getString("shopId"));
        //add the extra spm
        stringParams.put("semtype", "article");
        stringParams.put("semspace", "a1.b1.c6.d244");
        //add more info
        stringParams.put("title", articleItem.getString("title"));
        stringParams.put("objectid", articleItem.getString("articleId"));
        stringParams.put("showtype", articleItem.getString("_spmShowType"));
        SpmMonitorWrap.mergeExpose(itemView.getContext(), "a13.b43.c11439", stringParams,
                articleItem.getIntValue("_index"));

        return false;
    }

    /**
     * Only the footer is handled; other common views are left untouched.
     */
    @Override
    public void afterBindCommonView(String uniqueCommonId, View itemView, ResolverHolder holder, final JSONObject bizData) {
        //footer 上显示查看全部  或收起
        if ("footer".equals(uniqueCommonId)) {
            View moreTitle = itemView.findViewWithTag("moreTitle");

            // The button is hidden when there are no further items.
            if (!bizData.getBoolean("_hasMore")) {
                moreTitle.setVisibility(View.GONE);
            } else {
                moreTitle.setVisibility(View.VISIBLE);
                // A pill-shaped bordered button. The click listener goes on the whole footer row,
                // not just the label.
                moreTitle.setBackgroundDrawable(CommonShape.build().setRadius(100).setStroke(1, 0xffDDDDDD).show());
                SpmMonitorWrap.setViewSpmTag("a13.b43.c11439.d34679", itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // Repeated quick taps are ignored, so one tap posts one message.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }

                        String shopId = bizData.containsKey("_shopInfo") ? bizData.getJSONObject("_shopInfo").getString("shopId") : "";
                        FoldListStatusMessage message = new FoldListStatusMessage();
                        message.blockId = "detail_article_list";
                        message.shopId = shopId;
                        // Toggles the list: when all items are already shown ("_nowIsAll" true),
                        // the message asks to collapse; otherwise it asks to expand.
                        message.doOpen = !bizData.getBoolean("_nowIsAll");
                        RouteManager.getInstance().post(message);

                        //SPM
                        Map<String, String> bizArgs = new HashMap<String, String>();
                        bizArgs.put("shopid", shopId);
                        SpmMonitorWrap.behaviorClick(clickView.getContext(), "a13.b43.c11439.d34679", bizArgs);
                    }
                });
            }
        }
    }

    @Override
    public ResolverHolder prepareCommonView(String uniqueCommonId, View itemView) {
        return null;
    }

    /**
     * Holds the row's views, found by tag, and applies fixed styling once at creation: a 1px
     * bordered type label, a 3dp-rounded image and a bordered author avatar, which is not kept
     * afterwards.
     */
    public static class ArticleViewHolder extends ResolverHolder {

        TextView article_type;
        O2OShapeImageView article_img;
        View article_video_icon;
        TextView author_name;
        TextView article_title;
        TextView article_content;

        /**
         * Screen width less 68dp, the base from which the author name's max width is cut.
         */
        int leafSpaceWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(68);

        public ArticleViewHolder(View itemView) {

            article_type = (TextView) itemView.findViewWithTag("article_type");
            Drawable bg = CommonShape.build().setStroke(1, 0xffff5800).setRadius(4).show();
            article_type.setBackground(bg);

            article_img = (O2OShapeImageView) itemView.findViewWithTag("article_img");
            article_img.setShape(1, CommonUtils.dp2Px(3));

            APCircleImageView article_author_img = (APCircleImageView) itemView.findViewWithTag("article_author_img");
            article_author_img.setBorderColor(0xffe1e1e1);
            article_author_img.setBorderWidth(2);

            article_video_icon = itemView.findViewWithTag("article_video_icon");

            author_name = (TextView) itemView.findViewWithTag("author_name");
            article_title = (TextView) itemView.findViewWithTag("article_title");
            article_content = (TextView) itemView.findViewWithTag("article_content");
        }

        /**
         * Caps the author name so it fits beside the image and the type label. On a 1080px screen
         * at density 3: 1080-204 = 876, less 375 for an image, less a measured label of 90, gives
         * 411. Skipped when nickName is empty.
         */
        public void resetAuthorNameMaxWidth(final JSONObject itemJson) {
            if (!TextUtils.isEmpty(itemJson.getString("nickName"))) {
                author_name.post(new Runnable() {
                    @Override
                    public void run() {
                        int maxWidth = leafSpaceWidth;
                        if (!TextUtils.isEmpty(itemJson.getString("image"))) {
                            //有图时减去图片区域宽度
                            maxWidth = maxWidth - CommonUtils.dp2Px(125);
                        }
                        //减去标签宽度
                        maxWidth = maxWidth - article_type.getMeasuredWidth();
                        author_name.setMaxWidth(maxWidth);
                    }
                });
            }
        }

        /**
         * Hides the introduction when the title wraps to two or more lines, or when the
         * introduction is missing or empty. With an empty title, its visibility is left as it was.
         */
        public void showIntroduction(final JSONObject itemJson) {
            if (itemJson.containsKey("title") && !TextUtils.isEmpty(itemJson.getString("title"))) {
                article_title.post(new Runnable() {
                    @Override
                    public void run() {
                        // getLayout is read inside the post because it is null until the title has
                        // been laid out.
                        if (article_title.getLayout().getLineCount() >= 2 || !itemJson.containsKey("introduction") ||
                                TextUtils.isEmpty(itemJson.getString("introduction"))) {
                            article_content.setVisibility(View.GONE);
                        } else {
                            article_content.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
