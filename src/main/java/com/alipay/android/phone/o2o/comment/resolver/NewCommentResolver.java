/*
 * Binds one comment record, a fastjson JSONObject carried in the template context, onto a
 * list-item view, and wires its taps to in-app URLs and tracking calls. prepare wraps the view in
 * a Holder that looks up its child views by tag once. resolve then calls Holder.bindData first,
 * which sets the positions and creates a CommentBo, before filling the rating, images, goods,
 * shop, praise, reply and tag sections through the private bind helpers. The Holder is also the
 * CommentBo callback: like and delete results come back to it, and it updates the praise count,
 * the praise-user list inside the comment JSON and the praise-box colours. Replies are parsed from
 * the replyList string, with synthetic voucher and activity replies placed in front, and handed to
 * CommentListView.
 */
package com.alipay.android.phone.o2o.comment.resolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.comment.message.CommentDelMessage;
import com.alipay.android.phone.o2o.comment.personal.widget.CommentBo;
import com.alipay.android.phone.o2o.comment.publish.model.ReplyInfo;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.comment.widget.CommentListView;
import com.alipay.android.phone.o2o.comment.widget.O2OCommentImgGridLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.clickspan.LinkMovementClickMethod;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.util.KbdLog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCommentResolver implements IResolver {

    /**
     * Shop id of the comment most recently resolved, or "" when it has no shopInfo. Every resolve
     * overwrites it, and it is used at once in the goods URL.
     */
    String shopId;

    /**
     * Index of the item most recently resolved, read from "_position". Listeners copy it into
     * locals because the next resolve on this shared resolver overwrites it.
     */
    private int position;

    /**
     * Returns a new Holder for a non-null view and null otherwise. The Holder constructor runs all
     * the tag lookups, so resolve can later cast the holder without searching again.
     */
    @Override
    public ResolverHolder prepare(View view, Object o) {
        if (view != null) {
            return new Holder(view);
        }
        return null;
    }

    /**
     * Returns false when there is no context or data, and true once every section is bound. The
     * order matters: bindData must run before onPraiseBox and onReplyBox, because it creates
     * commentBo and sets the holder's position and displayPosition, which they read.
     */
    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        if (context == null || context.data == null) {
            return false;
        }
        JSONObject data = (JSONObject) context.data;
        // getIntValue gives 0 when "_position" is missing, so such an item is treated as the first
        // row and loses its top divider.
        position = data.getIntValue("_position");
        final Holder commentHolder = (Holder) holder;
        commentHolder.bindData(data, position);
        shopId = data.getJSONObject("shopInfo") != null ?
            data.getJSONObject("shopInfo").getString("shopId") : "";

        // Compared as a string, so the anonymous flag counts only when its value reads exactly
        // "1".
        boolean isAnonymous = "1".equals(data.getString("anonymous"));
        String orderAmount = data.getString("orderAmount");

        // The order amount shows only for anonymous comments that carry one. For example,
        // orderAmount "35" renders as "消费35元", and every other case hides the label.
        if (isAnonymous && !TextUtils.isEmpty(orderAmount)) {
            commentHolder.anonymousOrderAmount.setVisibility(View.VISIBLE);
            commentHolder.anonymousOrderAmount.setText("消费" + orderAmount + "元");
        } else {
            commentHolder.anonymousOrderAmount.setVisibility(View.GONE);
        }
        // The level image is shown or hidden only under LorreZo. Otherwise its visibility stays as
        // the layout set it.
        if (CommonUtils.hasLorreZo()) {
            commentHolder.authorLevelImg.setVisibility(isAnonymous ? View.GONE : View.VISIBLE);
        }

        // This context is used only to resolve the rating drawables by name through RUtils in the
        // comment bundle's package.
        Context ctx = commentHolder.anonymousOrderAmount.getContext();
        String commentLevel = data.getString("commentLevel");
        Drawable dr = null;
        int imgId = 0;
        commentHolder.smileView.setCompoundDrawablePadding(CommonUtils.dp2Px(4));
        // Each of the four known commentLevel values maps to one drawable. Any other value,
        // including null, leaves dr null, and the rating view is then hidden below.
        if ("LEVEL_BAD".equals(commentLevel)) {
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", ctx, "@drawable/bad");
            dr = ctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        } else if ("LEVEL_ORDINARY".equals(commentLevel)) {
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", ctx, "@drawable/common");
            dr = ctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        } else if ("LEVEL_GREAT".equals(commentLevel)) {
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", ctx, "@drawable/satisfy");
            dr = ctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        } else if ("LEVEL_PERFECT".equals(commentLevel)) {
            imgId = RUtils.getResource("com.alipay.android.phone.o2o.comment", ctx, "@drawable/recommend");
            dr = ctx.getResources().getDrawable(imgId);
            KbdLog.e("imgId:" + imgId);
        }

        if (dr != null) {
            commentHolder.smileView.setVisibility(View.VISIBLE);
            // Placed on the left at the drawable's own size, with the 4 dp padding set above
            // between icon and text.
            commentHolder.smileView.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
        } else {
            commentHolder.smileView.setVisibility(View.GONE);
        }

        bindImages(commentHolder, data);

        bindRefinedTag(commentHolder, data);

        // The first row (position 0) has no top divider, so the list does not begin with a line.
        if (position == 0) {
            commentHolder.item_top_line.setVisibility(View.GONE);
        } else {
            commentHolder.item_top_line.setVisibility(View.VISIBLE);
        }

        // bind goods
        commentHolder.goodsBox.setVisibility(View.GONE);
        if (null != data) {

            JSONObject itemInfo = data.getJSONObject("itemInfo");

            if (null != itemInfo) {
                commentHolder.goodsBox.setVisibility(View.VISIBLE);
                final String itemId = itemInfo.getString("itemId");
                // Falls back to itemName when title is null or empty.
                String shopName =
                    TextUtils.isEmpty(itemInfo.getString("title")) ? itemInfo
                        .getString("itemName") : itemInfo.getString("title");
                commentHolder.goods_name.setText(shopName);
                // Uses the resolver's shopId, which is "" when the comment has no shopInfo. In
                // that case the URL carries an empty shopId parameter.
                final String url =
                    String
                        .format(
                            "alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s&appClearTop=false",
                            itemId, shopId);
                commentHolder.goodsBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick filters out rapid repeat taps, so the page opens and the
                        // event is reported once per deliberate tap.
                        if (!CommonUtils.isFastClick()) {
                            AlipayUtils.executeUrl(url);
                            // displayPosition is position + 1. The second row (position 1), for
                            // example, reports "a13.b49.c126.d21170_2".
                            String spmId = "a13.b49.c126.d21170_" + commentHolder.displayPosition;
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("itemid", itemId);
                            map.put("commid", data.getString("commentId"));
                            SpmMonitorWrap.mergeExpose(v.getContext(), spmId, map);
                        }
                    }
                });
            }
        }

        // Reset to hidden for reuse. The box is shown only when both shopName and shopId are
        // non-empty.
        commentHolder.shopDetailBox.setVisibility(View.GONE);

        JSONObject shopInfo = data.getJSONObject("shopInfo");
        String shopTitle = "";
        String shopType = "";
        String shopAddr = "";
        if (null != shopInfo) {
            shopTitle = shopInfo.getString("shopName");
            shopType = shopInfo.getString("category");
            shopAddr = shopInfo.getString("bizCircle");
        }

        if (!TextUtils.isEmpty(shopTitle) && !TextUtils.isEmpty(shopId)) {
            commentHolder.shopDetailBox.setVisibility(View.VISIBLE);

            // Category and business circle are joined with a space. For example, "Hotpot" and
            // "Downtown" give "Hotpot Downtown". If only bizCircle is set, it is dropped along
            // with the description.
            if (!TextUtils.isEmpty(shopType) && !TextUtils.isEmpty(shopAddr)) {
                shopType += " " + shopAddr;
            }

            if (!TextUtils.isEmpty(shopType)) {
                commentHolder.shop_desc.setText(shopType);
                commentHolder.shop_desc.setVisibility(View.VISIBLE);
            } else {
                commentHolder.shop_desc.setVisibility(View.GONE);
            }

            final String url =
                String
                    .format(
                        "alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&appClearTop=false",
                        shopId);
            commentHolder.shopDetailBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(url);
                        String spmId = "a13.b49.c126.d21169_" + commentHolder.displayPosition;
                        Map<String, String> map = new HashMap<String, String>();
                        // Reads the shopId from the captured shopInfo object, which is non-null
                        // here because shopTitle came from it.
                        map.put("shopid", shopInfo.getString("shopId"));
                        map.put("commid", data.getString("commentId"));
                        SpmMonitorWrap.mergeExpose(v.getContext(), spmId, map);
                    }
                }
            });
        }

        // getBooleanValue yields false when "praised" is missing, so the praise box then takes its
        // grey, not-praised look.
        boolean isPraised = data.getBooleanValue("praised");

        commentHolder.setOperationView(isPraised);

        // Reads praiseCount into the holder and wires the like tap. commentBo is already set by
        // bindData at this point.
        commentHolder.onPraiseBox(data);

        // Draws the praise-user line from praiseUserList.
        commentHolder.onAppreciate(data);

        bindRecommendGood(commentHolder, data);

        bindCraftsman(commentHolder, data);

        bindActivity(commentHolder, data);

        bindShopTag(commentHolder, data);

        // Final copy of the row index for the reply-item listener below. The resolver field itself
        // changes on the next resolve.
        final int commentPosition = position;

        String replyList = data.getString("replyList");

        int replyCount = data.getIntValue("replyCount");
        // Type "2" makes a zero count read "评论". For example, 5 shows "5" and 12345 shows "1.2万".
        String replyTxt = Holder.formatCount(replyCount, "2");
        // Passes the holder's own position, which bindData set from the same "_position" value.
        commentHolder.onReplyBox(data, commentHolder.position, replyTxt);

        // replyList arrives as a JSON string. A parse failure or a missing key both leave the list
        // null, and it is replaced just below.
        try {
            commentHolder.replyList =
                JSONObject.parseObject(replyList,
                    new TypeReference<ArrayList<ReplyInfo>>() {
                    });
        } catch (Exception e) {
            commentHolder.replyList = null;
        }

        // Guarantees a mutable list, so the synthetic replies below can be inserted at index 0.
        if (commentHolder.replyList == null) {
            commentHolder.replyList = new ArrayList<ReplyInfo>();
        }

        JSONObject voucherInfo = data.getJSONObject("voucherInfo");

        // A voucher adds a merchant-type reply with fixed thank-you text. The hasVoucher extend
        // flag lets the list view render it differently.
        if (voucherInfo != null) {
            ReplyInfo replyInfo = new ReplyInfo();
            replyInfo.setReplyType("MERCHANT");
            replyInfo.setContent("感谢亲给想到本店消费的小伙伴提供了很棒的信息，奉上小心意，欢迎到店品尝~");
            Map<String, String> extendInfo = new HashMap<String, String>();
            extendInfo.put("hasVoucher", "true");
            replyInfo.setExtend(extendInfo);
            commentHolder.replyList.add(0, replyInfo);
        }

        JSONArray activityList = data.getJSONArray("activityList");

        // An activity reply is added only when there is at least one activity and a non-empty
        // rewardAmount. Because it is also inserted at index 0 after the voucher reply, the order
        // becomes activity reply, voucher reply, then the parsed replies.
        if (activityList != null && activityList.size() != 0
            && !TextUtils.isEmpty(data.getString("rewardAmount"))) {
            ReplyInfo replyInfo = new ReplyInfo();
            replyInfo.setReplyUserName("评价小秘书");
            replyInfo.setReplyUserLogo("TzDxX83ySEqhSDdPHw2XzAAAACMAAQED");
            replyInfo.setReplyType("MERCHANT");
            replyInfo.setContent("恭喜你，在#" + activityList.getJSONObject(0).getString("activityName")
                + "#话题中获得");
            Map<String, String> extendInfo = new HashMap<String, String>();
            extendInfo.put("hasActivity", "true");
            replyInfo.setExtend(extendInfo);
            commentHolder.replyList.add(0, replyInfo);
        }

        // Passes the voucher's itemName (or ""), the first activity (or null), the raw replyCount,
        // the commentId, the row index and the rewardAmount, together with the built reply list.
        commentHolder.commentListView.setDatas(data, commentHolder.replyList,
            voucherInfo != null ? voucherInfo.getString("itemName") : "",
            activityList != null && activityList.size() != 0 ? activityList.getJSONObject(0)
                : null, replyCount, data.getString("commentId"), commentPosition,
            data.getString("rewardAmount"));

        // Shown whenever the list holds any entry, including one made only of synthetic replies.
        if (commentHolder.replyList.size() > 0) {
            commentHolder.appreciateLine.setVisibility(View.VISIBLE);
            commentHolder.commentLayout.setVisibility(View.VISIBLE);
            commentHolder.commentListView
                .setOnItemClickListener(new CommentListView.OnItemClickListener() {

                    // This position is the tapped index within replyList. It shadows the resolver
                    // field, which is why the row index is read from commentPosition.
                    @Override
                    public void onItemClick(int position, View view) {
                        if (!CommonUtils.isFastClick()) {
                            String url = "";
                            // An index outside the list falls through to the generic reply URL
                            // with empty reply fields.
                            if (commentHolder.replyList != null
                                && commentHolder.replyList.size() != 0
                                && position <= commentHolder.replyList.size() - 1) {
                                // Merchant replies address the fixed name "商家" with empty isReply
                                // and toUserId. User replies pass the replier's name, isReply "1"
                                // and their user id.
                                if (TextUtils.equals(
                                    commentHolder.replyList.get(position).getReplyType(),
                                    "MERCHANT")) {
                                    url =
                                        String.format(commentHolder.replyUrlTemplate, data
                                            .getString("commentId"),
                                            commentHolder.replyList.get(position).getReplyId(),
                                            "商家", "", commentPosition, "");
                                } else {
                                    url =
                                        String.format(commentHolder.replyUrlTemplate, data
                                            .getString("commentId"),
                                            commentHolder.replyList.get(position).getReplyId(),
                                            commentHolder.replyList.get(position).getReplyUserName(),
                                            "1", commentPosition, commentHolder.replyList
                                                .get(position).getReplyUserId());
                                }
                            } else {
                                url =
                                    String.format(commentHolder.replyUrlTemplate,
                                        data.getString("commentId"), "", "", "", commentPosition,
                                        "");
                            }
                            AlipayUtils.executeUrl(url);
                        }
                    }
                });
        } else {
            commentHolder.appreciateLine.setVisibility(View.GONE);
            commentHolder.commentLayout.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Each non-empty displayGoodName is appended with two leading spaces. For example, names A and
     * B give "推荐菜品:   A  B".
     */
    private static void bindRecommendGood(Holder commentHolder, JSONObject itemDataJo) {

        JSONArray recommendGoods = itemDataJo.getJSONArray("displayGoodList");

        if (recommendGoods == null || recommendGoods.isEmpty()) {
            commentHolder.recommendGood.setVisibility(View.GONE);
            return;
        }

        final StringBuilder goodsName = new StringBuilder();

        int goodCount = recommendGoods.size();

        for (int i = 0; i < goodCount; i++) {
            JSONObject displayGood = recommendGoods.getJSONObject(i);
            if (null != displayGood
                && !TextUtils.isEmpty(displayGood.getString("displayGoodName"))) {
                goodsName.append("  " + displayGood.getString("displayGoodName"));
            }
        }

        // Any appended name adds at least three characters, so this hides the line only when no
        // entry had a name.
        if (goodsName.length() > 1) {
            commentHolder.recommendGood.setText(String.format("推荐菜品: %s", goodsName.toString()));
            commentHolder.recommendGood.setVisibility(View.VISIBLE);
        } else {
            commentHolder.recommendGood.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the "推荐手艺人" line from craftsmanList, skipping null entries and those without a
     * craftsmanName.
     */
    private static void bindCraftsman(Holder commentHolder, JSONObject itemDataJo) {

        if (itemDataJo.containsKey("craftsmanList")
            && itemDataJo.getJSONArray("craftsmanList") != null) {
            if (itemDataJo.getJSONArray("craftsmanList")
                .isEmpty()) {

            }
        }

        // A missing or empty list hides the line and stops here.
        JSONArray craftmans = itemDataJo.getJSONArray("craftsmanList");

        if (craftmans == null || craftmans.isEmpty()) {
            commentHolder.comment_craftsman.setVisibility(View.GONE);
            return;
        }

        final StringBuilder goodsName = new StringBuilder();

        int goodCount = craftmans.size();

        for (int i = 0; i < goodCount; i++) {
            JSONObject displayGood = craftmans.getJSONObject(i);
            if (null != displayGood
                && !TextUtils.isEmpty(displayGood.getString("craftsmanName"))) {
                // Names are joined with 、. The length check below hides the line only when no
                // name was added.
                if (goodsName.length() > 0) {
                    goodsName.append("、");
                }
                goodsName.append(displayGood.getString("craftsmanName"));
            }
        }

        if (goodsName.length() > 0) {
            // For example, craftsmen X and Y render as "推荐手艺人: X、Y".
            commentHolder.comment_craftsman.setText(String.format("推荐手艺人: %s",
                goodsName.toString()));
            commentHolder.comment_craftsman.setVisibility(View.VISIBLE);
        } else {
            commentHolder.comment_craftsman.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a clickable list of activity names. Entries that are null or have an empty
     * activityName are skipped, and if none remain the line is hidden.
     */
    private void bindActivity(Holder commentHolder, JSONObject itemDataJo) {
        JSONArray activityList = itemDataJo.getJSONArray("activityList");
        if (activityList == null || activityList.isEmpty()) {
            commentHolder.attendActivity.setVisibility(View.GONE);
            return;
        }
        int count = activityList.size();
        // A link movement method is needed for the ClickableSpan set on each entry to receive
        // taps.
        commentHolder.attendActivity.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int index = 0;
        for (int i = 0; i < count; i++) {
            JSONObject activityInfo = activityList.getJSONObject(i);
            if (null != activityInfo
                && !TextUtils.isEmpty(activityInfo.getString("activityName"))) {
                String activityId = activityInfo.getString("activityId");
                // Records where this entry starts, so the span covers exactly its "  #name#" text
                // and no earlier entry.
                index = sb.length();
                sb.append("  #").append(activityInfo.getString("activityName") + "#");
                sb.setSpan(new ActivityUrl(activityId), index, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // sb stays empty when every entry was skipped, so the prefix and the visible state are
        // applied only when at least one name was added.
        if (StringUtils.isNotEmpty(sb.toString())) {
            // Inserting at 0 shifts the existing spans along with their text. For example,
            // activities A and B end as "参与话题:   #A#  #B#", each #…# opening its own activity.
            sb.insert(0, "参与话题: ");
            commentHolder.attendActivity.setText(sb);
            commentHolder.attendActivity.setVisibility(View.VISIBLE);
        } else {
            commentHolder.attendActivity.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the refined badge only when the label array holds the string "perfectTagMan". A
     * missing or null array, or one without that value, hides it. Null entries are skipped.
     */
    private static void bindRefinedTag(Holder commentHolder, JSONObject itemDataJo) {
        if (itemDataJo.containsKey("label")
            && itemDataJo.getJSONArray("label") != null) {

            // Hidden first, so the loop only needs to turn it on when it finds the label.
            commentHolder.detail_comment_refined.setVisibility(View.GONE);

            for (Object o : itemDataJo.getJSONArray("label")) {
                String str = (String) o;
                if (str == null)
                    continue;
                if (TextUtils.equals("perfectTagMan", str)) {
                    commentHolder.detail_comment_refined.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            commentHolder.detail_comment_refined.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the image area when picList is missing, null or empty. Otherwise it feeds the URLs to
     * the grid, opens a photo-browser URL on tap and tags the grid for tracking.
     */
    private void bindImages(Holder commentHolder, final JSONObject itemDataJo) {
        if (itemDataJo.containsKey("picList")
            && itemDataJo.getJSONArray("picList") != null) {
            if (itemDataJo.getJSONArray("picList").isEmpty()) {
                commentHolder.commentImgWrap.setVisibility(View.GONE);
                return;
            }
        } else {
            commentHolder.commentImgWrap.setVisibility(View.GONE);
            return;
        }

        // Round-trips the array through its JSON text to get a typed List<String> of image URLs
        // for the grid.
        List<String> imageList = JSONArray.parseArray(
            itemDataJo.getJSONArray("picList").toString(), String.class);
        commentHolder.imageGrid.setImagesData(imageList);

        // Switches the grid to its new preview page mode. The tap callback set next then builds
        // the preview URL.
        commentHolder.imageGrid.setNewPreviewPage(true);
        commentHolder.imageGrid.setOnClickPosCallback(new O2OCommentImgGridLayout.OnClickPosCallback() {

            @Override
            public void onClick(int imageIndex) {
                StringBuilder sb = new StringBuilder(
                    "alipays://platformapi/startapp?appId=20000238&target=photoBrowser&appClearTop=false");
                // Each query parameter is added only when its key is present. imageRpcInfos,
                // userName, content, the jump URLs and picList are URL-encoded. userLogo, userId
                // and commentId are appended as they are.
                if (itemDataJo.containsKey("imageRpcInfos")) {
                    sb.append("&imagesInfo=" +
                        URLEncoder.encode(JSON
                            .toJSONString(itemDataJo.get("imageRpcInfos"))));
                }

                if (itemDataJo.containsKey("userLogo")) {
                    sb.append("&logoUrl=" + itemDataJo.get("userLogo"));
                }

                if (itemDataJo.containsKey("userName")) {
                    sb.append("&authorName=" + URLEncoder.encode(itemDataJo.getString("userName")));
                }

                if (itemDataJo.containsKey("content")) {
                    sb.append("&content=" + URLEncoder.encode(itemDataJo.getString("content")));
                }

                if (itemDataJo.containsKey("userId")) {
                    sb.append("&userId=" + itemDataJo.get("userId"));
                    // The author link is added only when anonymous is present and equals 0.
                    // getInteger returns an Integer, so this comparison unboxes it.
                    if (itemDataJo.containsKey("anonymous")
                        && itemDataJo.getInteger("anonymous") == 0) {
                        sb.append("&authorJumpUrl=" + URLEncoder
                            .encode("lorrezo://platformapi/startapp?appId=30000003&target=personalHome&appClearTop=false&uid="
                                + itemDataJo.get("userId")));
                    }
                }

                if (itemDataJo.containsKey("commentId")) {
                    sb.append("&contentId=" + itemDataJo.get("commentId"));
                    // The same comment-detail URL, with isReply=1, is sent as both jumpUrl and
                    // replyUrl, each URL-encoded so its own query survives inside the outer URL.
                    String jumpUrl = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s&isReply=1&appClearTop=false";
                    jumpUrl = String.format(jumpUrl, itemDataJo.get("commentId"));
                    sb.append("&jumpUrl=" + URLEncoder.encode(jumpUrl));
                    sb.append("&type=COMMENT");
                    sb.append("&replyUrl=" + URLEncoder.encode(jumpUrl));
                }

                if (itemDataJo.containsKey("praiseCount")) {
                    sb.append("&praiseCount=" + itemDataJo.getIntValue("praiseCount"));
                }

                if (itemDataJo.containsKey("replyCount")) {
                    sb.append("&replyCount=" + itemDataJo.getIntValue("replyCount"));
                }

                if (itemDataJo.containsKey("praised")) {
                    sb.append("&praised=" + itemDataJo.getBooleanValue("praised"));
                }

                // imageIndex is the tapped cell's index from the grid callback, so the browser
                // opens at that picture.
                sb.append("&imageIndex=" + imageIndex);

                // The complete picList is sent even when the grid shows fewer images, so the
                // browser can page through all of them.
                sb.append("&picList=" + URLEncoder.encode(JSON.toJSONString(itemDataJo.getJSONArray("picList"))));

                AlipayUtils.executeUrl(sb.toString());

                String spmId = "a13.b47.c117.d190";
                Map<String, String> map = new HashMap<String, String>();
                // shopid falls back to "" when shopInfo is missing.
                map.put("shopid", itemDataJo.getJSONObject("shopInfo") != null ? itemDataJo.getJSONObject("shopInfo").getString("shopId") : "");
                map.put("objectid", itemDataJo.getString("commentId"));
                SpmMonitorWrap.behaviorClick(commentHolder.imageGrid.getContext(), spmId, map);
            }
        });

        // If any grid child is visible, the grid view itself gets the image-click spm tag. The tag
        // does not go on the child.
        int childCount = commentHolder.imageGrid.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = commentHolder.imageGrid.getChildAt(i);
            if (childView.getVisibility() == View.VISIBLE) {
                SpmMonitorWrap.setViewSpmTag("a13.b47.c117.d190",
                    commentHolder.imageGrid);
            }
        }

        commentHolder.commentImgWrap.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the content of each commentTagRpcInfoList entry into the shop tag line. For example,
     * entries "Tasty", empty, and "Clean" give "Tasty、Clean".
     */
    private static void bindShopTag(Holder commentHolder, JSONObject itemDataJo) {
        JSONArray imageList = itemDataJo.getJSONArray("commentTagRpcInfoList");
        if (imageList != null && imageList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Tags without content are skipped and the rest are joined with 、. A null or empty
            // list clears shopTag's text.
            for (int i = 0; i < imageList.size(); i++) {
                JSONObject imageRpcInfos = imageList.getJSONObject(i);
                if (imageRpcInfos == null || TextUtils.isEmpty(imageRpcInfos.getString("content"))) {
                    continue;
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("、");
                }
                stringBuilder.append(imageRpcInfos.getString("content"));
            }
            commentHolder.shopTag.setText(stringBuilder);
        } else {
            commentHolder.shopTag.setText("");
        }
    }

    /**
     * Holds the tag-located child views of one comment item and the per-item state: row index,
     * praise count, reply list and the CommentBo. As the CommentBo callback it turns like and
     * delete results into view and JSON updates. It also ends commentBo when the item view
     * detaches.
     */
    public static class Holder extends ResolverHolder implements View.OnAttachStateChangeListener, CommentBo.CommentDoCallback {
        public View itemView;
        public TextView main_content;
        public View item_top_line;
        public TextView anonymousOrderAmount;
        public TextView smileView;
        public TextView recommendGood;
        public TextView attendActivity;
        public TextView commentName;
        public APCircleImageView comment_user_tag;
        public TextView comment_craftsman;

        public View commentImgWrap;
        /**
         * The image grid, configured in the constructor with a 4 dp margin and a show limit of 9.
         */
        private O2OCommentImgGridLayout imageGrid;
        public View detail_comment_refined;
        public View goodsBox;
        public TextView goods_name;

        public View shopDetailBox;
        public TextView shop_desc;

        public View replyBox;
        public TextView merchantReplyView;

        private View operationWrap;
        private View replyWrap;
        private TextView replyValue;

        private View praiseBox;
        private AUIconView praiseIcon;
        private TextView praiseValue;

        private View appreciatePeopleView;
        private TextView appreciatePeople;
        private View appreciateLine;

        private CommentListView commentListView;
        private LinearLayout commentLayout;

        private AUIconView appreciateIcon;
        private APImageView replyIcon;

        public TextView shopTag;

        private ImageView authorLevelImg;


        /**
         * Rebuilt on each resolve from replyList plus the synthetic replies. Read by onAppreciate
         * and by the reply-item click handler.
         */
        List<ReplyInfo> replyList;

        /**
         * Placeholders, in order: commentId, replyId, toUserName, isReply, position, toUserId.
         * Every caller in this class fills all six.
         */
        String replyUrlTemplate = "alipays://platformapi/startapp?appId=20000238&target=myComment&commentId=%s&replyId=%s&toUserName=%s&isReply=%s&position=%s&toUserId=%s&appClearTop=false";
        /**
         * Takes one placeholder, the user id, and is used by the name, avatar and praise-user
         * links.
         */
        private String personalHomeUrlTemplate = "lorrezo://platformapi/startapp?appId=30000003&target=personalHome&uid=%s&appClearTop=false";


        /**
         * Every lookup is by view tag, so the template layout must give each child the matching
         * tag. A missing tag on a view that is then configured here, such as the image grid or the
         * praise icon, would fail at construction.
         */
        public Holder(View view) {
            this.itemView = view;

            main_content = (TextView) itemView.findViewWithTag("main_content");
            item_top_line = itemView.findViewWithTag("item_top_line");
            anonymousOrderAmount = (TextView) itemView.findViewWithTag("detail_comment_ask_order");
            smileView = (TextView) itemView.findViewWithTag("comment_smile");
            recommendGood = (TextView) itemView.findViewWithTag("comment_recommend_good");
            attendActivity = (TextView) itemView.findViewWithTag("comment_attend_activity");
            commentName = (TextView) itemView.findViewWithTag("commentName");
            comment_user_tag = (APCircleImageView) itemView.findViewWithTag("comment_user_tag");
            comment_craftsman = (TextView) itemView.findViewWithTag("comment_craftsman");

            commentImgWrap = itemView.findViewWithTag("comment_img_wrap");
            imageGrid = (O2OCommentImgGridLayout) itemView
                .findViewWithTag("comment_img_view");
            imageGrid.setGridMargin(CommonUtils.dp2Px(4));
            imageGrid.setShowNum(9);

            detail_comment_refined = itemView
                .findViewWithTag("detail_comment_refined");

            goodsBox = itemView.findViewWithTag("goodsBox");
            goods_name = (TextView) itemView.findViewWithTag("goods_name");

            shopDetailBox = itemView.findViewWithTag("shopDetailBox");
            shop_desc = (TextView) itemView.findViewWithTag("shop_desc");

            replyBox = itemView.findViewWithTag("replyBox");
            merchantReplyView = (TextView) itemView.findViewWithTag("merchantReplyView");

            operationWrap = itemView.findViewWithTag("operationWrap");
            replyWrap = itemView.findViewWithTag("comment_reply_wrap");
            replyValue = (TextView) itemView.findViewWithTag("comment_reply_value");

            praiseBox = itemView.findViewWithTag("comment_praise");
            praiseIcon = (AUIconView) itemView.findViewWithTag("comment_praise_icon");
            praiseIcon.setIconfontSize(CommonUtils.dp2Px(13));
            praiseValue = (TextView) itemView.findViewWithTag("comment_praise_value");


            appreciatePeopleView = itemView.findViewWithTag("appreciatePeopleView");
            appreciatePeople = (TextView) itemView.findViewWithTag("appreciatePeople");
            appreciateLine = itemView.findViewWithTag("appreciatePeopleLine");
            // The separator above the praise users is drawn as a 1 px grey dotted stroke, not
            // taken from the layout.
            appreciateLine
                .setBackgroundDrawable(CommonShape.build()
                    .setStroke(1, 0xFFCCCCCC, 9, 6)
                    .setDottedLine(true, 0, 1)
                    .show());

            commentListView = (CommentListView) itemView.findViewWithTag("commentList");
            commentLayout = (LinearLayout) itemView.findViewWithTag("commentLayout");

            appreciateIcon = (AUIconView) itemView.findViewWithTag("comment_appreciate_icon");
            appreciateIcon.setIconfontSize(CommonUtils.dp2Px(12));
            replyIcon = (APImageView) itemView.findViewWithTag("commen_reply_icon");

            shopTag = (TextView) itemView.findViewWithTag("shop_tag");

            // Removing before adding keeps this holder registered once as the attach-state
            // listener, so detach runs commentBo.onDestroy a single time.
            itemView.removeOnAttachStateChangeListener(this);
            itemView.addOnAttachStateChangeListener(this);

            authorLevelImg = (ImageView) itemView.findViewWithTag("author_level_img");
        }

        /**
         * Counts above 999499 read "99万+". From 10000 up the count is divided by 10000 with one
         * decimal, so 12345 gives "1.2万". Positive counts up to 9999 are shown as is. Zero or less
         * shows "有用" for type "1", "评论" for type "2" and "" for any other type.
         */
        private static String formatCount(int count, String type) {
            String formatStr = "";
            if (count > 999499) {
                formatStr = "99万+";
            } else if (count > 9999) {
                DecimalFormat df = new DecimalFormat(".0万");
                formatStr = df.format(((double) count) / 10000);
            } else if (count > 0) {
                formatStr = String.valueOf(count);
            } else {
                if ("1".equals(type)) {
                    formatStr = "有用";
                } else if ("2".equals(type)) {
                    formatStr = "评论";
                }
            }
            return formatStr;
        }

        /**
         * Removes every praiseUserList entry whose userId equals the current user's, then redraws
         * the praise line. Only the userId is compared, although a display name is also built.
         */
        private void removeSelfAppreciate(JSONObject data) {
            UserInfo userInfo = AlipayUtils.getUserInfo();
            JSONObject selfUserinfo = new JSONObject();
            selfUserinfo.put("userId", userInfo.getUserId());
            selfUserinfo.put("userName", TextUtils.isEmpty(userInfo.getNick()) ? userInfo
                .getRealName() : userInfo.getNick());
            if (data.containsKey("praiseUserList") && data.getJSONArray("praiseUserList").size() > 0) {
                for (int index = 0; index < data.getJSONArray("praiseUserList").size(); index++) {
                    JSONObject jo = data.getJSONArray("praiseUserList").getJSONObject(index);
                    boolean equals = TextUtils.equals(selfUserinfo.getString("userId"), jo.getString("userId"));
                    if (equals) {
                        data.getJSONArray("praiseUserList").remove(index);
                    }
                }
            }
            onAppreciate(data);
        }

        /**
         * Sets the 0-based position and the 1-based displayPosition used in spm ids. It also
         * creates a fresh CommentBo for this comment, with this holder as its callback, so later
         * like and delete results update this item.
         */
        public void bindData(final JSONObject itemData, final int position) {
            this.position = position;
            this.displayPosition = position + 1;
            itemView.setVisibility(View.VISIBLE);
            commentBo = new CommentBo(itemView.getContext(), itemData, this);
            if (CommonUtils.hasLorreZo()) {
                commentName.setTextColor(0xFF576D9D);
                commentName.setClickable(true);
                // getInteger returns an Integer, so this comparison unboxes the anonymous value.
                if (itemData.getInteger("anonymous") != 1) {
                    //昵称跳转逻辑
                    commentName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlipayUtils.executeUrl(String.format(
                                    personalHomeUrlTemplate, itemData
                                            .get("userId")));
                        }
                    });
                    //头像跳转逻辑
                    comment_user_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlipayUtils.executeUrl(String.format(
                                    personalHomeUrlTemplate, itemData
                                            .getString("userId")));
                        }
                    });
                } else {
                    //匿名不跳转
                    commentName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    comment_user_tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            }

            // For example, position 0 gives displayPosition 1 and the tag "a13.b49.c126.1".
            String spmId = "a13.b49.c126." + displayPosition;
            SpmMonitorWrap.setViewSpmTag(spmId, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        String spmId = "a13.b49.c126." + displayPosition;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("shopid", itemData.getJSONObject("shopInfo") != null ? itemData.getJSONObject("shopInfo").getString("shopId") : "");
                        map.put("objectid", itemData.getString("commentId"));
                        SpmMonitorWrap.behaviorClick(itemView.getContext(), spmId, map);

                        // A tap anywhere on the item opens the comment-detail page with no target
                        // reply and an empty isReply.
                        String url = String.format(replyUrlTemplate, itemData.getString("commentId"),
                                "", "", "", position, "");
                        AlipayUtils.executeUrl(url);
                    }
                }
            });

            // Without LorreZo the appreciate icon turns orange and the red reply icon is used.
            // With it, only the blue reply icon is bound and the appreciate icon keeps its layout
            // colour.
            if (!CommonUtils.hasLorreZo()) {
                appreciateIcon.setIconfontColor(0xFFFF5900);
                // The reply icon is requested at the nearest available size to 13 by 11 dp. The
                // drawable depends on hasLorreZo.
                Size replyIconSize = ImageBrowserHelper.getInstance().getNearestImageSize(
                        DensityUtil.dip2px(itemView.getContext(), 13),
                        DensityUtil.dip2px(itemView.getContext(), 11));
                ImageBrowserHelper.getInstance().bindImage(replyIcon, "",
                        R.drawable.comment_reply_icon_red,
                        replyIconSize.getWidth(), replyIconSize.getHeight(),
                        "O2O_comment_small");
            } else {
                Size replyIconSize = ImageBrowserHelper.getInstance().getNearestImageSize(
                        DensityUtil.dip2px(itemView.getContext(), 13),
                        DensityUtil.dip2px(itemView.getContext(), 11));
                ImageBrowserHelper.getInstance().bindImage(replyIcon, "",
                        R.drawable.icon_comment_bule,
                        replyIconSize.getWidth(), replyIconSize.getHeight(),
                        "O2O_comment_small");
            }
        }

        /**
         * Redraws the praise-user line from praiseUserList. The view is hidden first and shown
         * again only for a non-empty list, which also forces the separator visible.
         */
        public void onAppreciate(JSONObject data) {
            appreciatePeopleView.setVisibility(View.GONE);
            // With no replies and no praise users, the separator stays hidden. With replies but no
            // praise users, it is left as it was.
            if (replyList == null || replyList.size() <= 0) {
                appreciateLine.setVisibility(View.GONE);
            }
            if (data.containsKey("praiseUserList")
                    && data.getJSONArray("praiseUserList") != null
                    && data.getJSONArray("praiseUserList").size() > 0) {
                JSONArray userList = data.getJSONArray("praiseUserList");
                appreciatePeopleView.setVisibility(View.VISIBLE);
                appreciateLine.setVisibility(View.VISIBLE);
                // This movement method is what lets the per-name ClickableSpan links below receive
                // taps.
                appreciatePeople.setMovementMethod(LinkMovementClickMethod.getInstance());
                TextView userListTextView = appreciatePeople;
                SpannableStringBuilder sb = new SpannableStringBuilder();

                if (userList == null || userList.isEmpty()) {

                } else {
                    int count = userList.size();

                    for (int i = 0; i < count; i++) {
                        JSONObject userInfo = (JSONObject) userList.get(i);
                        if (null != userInfo
                                && !TextUtils.isEmpty(userInfo
                                .getString("userName"))) {
                            // Without LorreZo names are plain text. With it, each name of a
                            // non-anonymous comment links to that user's personal home page.
                            if (!CommonUtils.hasLorreZo()) {
                                sb.append(userInfo.getString("userName"));
                            } else {
                                //匿名评论不跳转
                                if (data.getInteger("anonymous") != 1) {
                                    String userName = userInfo.getString("userName");
                                    String userId = userInfo.getString("userId");
                                    SpannableString sp = new SpannableString(userName);
                                    int color = Color.parseColor("#576D9D");
                                    final String url = String.format(personalHomeUrlTemplate, userId);
                                    sp.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!CommonUtils.isFastClick()) {
                                                AlipayUtils.executeUrl(url);
                                            }
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setUnderlineText(false);
                                            ds.setColor(color);
                                        }
                                    }, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sb.append(sp);
                                } else {
                                    // 匿名
                                    sb.append(userInfo.getString("userName"));
                                }
                            }
                            // The separator is placed after every listed name except the one at
                            // the last index.
                            if (i < count - 1) {
                                sb.append("、");
                            }
                        }
                    }

                    // With more than three users the suffix "等小伙伴觉得有用" is added. For example,
                    // users A to E give "A、B、C、D、E等小伙伴觉得有用".
                    if (count > 3) {
                        sb.append("等小伙伴觉得有用");
                        // The suffix is eight characters long, so subtracting 8 makes the black
                        // span cover only the names before it.
                        sb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sb.length() - 8,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                userListTextView.setText(sb);
            }
        }

        @Override
        public void onDeleteCallback(boolean ok, String errorInfo) {
            String text;
            if (ok) {
                text = "删除成功";

                // Posts the deleted comment's id and row index through RouteManager so the list
                // side can drop the entry. The item is then hidden locally.
                CommentDelMessage delMessage = new CommentDelMessage();
                delMessage.commentId = commentBo.getCommentId();
                delMessage.index = position;
                RouteManager.getInstance().post(delMessage);

                itemView.setVisibility(View.GONE);
            } else {
                text = "删除失败";
            }
            // Shows "删除成功" on success and "删除失败" on failure.
            SimpleToast.makeToast(itemView.getContext(), 0, text, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLikeCallback(boolean ok, String errorInfo) {
            if (commentBo != null) {
                if (ok) {
                    // On success, commentBo.isPraised() is taken as the new state and restyles the
                    // praise box at once.
                    setOperationView(commentBo.isPraised());
                    if (commentBo.isPraised()) {
                        // The count moves by one in the new state's direction. For example, 4
                        // becomes 5 after a like, and an unlike from 1 gives 0, which shows "有用".
                        praiseCount++;
                        JSONObject data = commentBo.getCommentDetail();
                        UserInfo userInfo = AlipayUtils.getUserInfo();
                        JSONObject selfUserinfo = new JSONObject();
                        selfUserinfo.put("userId", userInfo.getUserId());
                        selfUserinfo.put("userName", TextUtils.isEmpty(userInfo.getNick()) ? userInfo
                                .getRealName() : userInfo.getNick());
                        // Adds the current user at the front of the existing list unless an entry
                        // with the same userId is already there, and otherwise creates a one-entry
                        // list.
                        if (data.containsKey("praiseUserList")) {
                            JSONArray jsonArray = data.getJSONArray("praiseUserList");
                            if (jsonArray != null && jsonArray.size() >= 0) {
                                boolean equals = false;
                                for (int index = 0; index < jsonArray.size(); index++) {
                                    JSONObject jo = jsonArray.getJSONObject(index);
                                    equals = TextUtils.equals(selfUserinfo.getString("userId"), jo.getString("userId"));
                                    if (equals) {
                                        break;
                                    }
                                }
                                if (!equals) {
                                    jsonArray.add(0, selfUserinfo);
                                }
                                onAppreciate(data);
                            }
                        } else {
                            JSONArray temp = new JSONArray();
                            temp.add(0, selfUserinfo);
                            data.put("praiseUserList", temp);
                            onAppreciate(data);
                        }
                        // The praised flag and count are written back into the comment JSON, so a
                        // later rebind of the same data shows the new state.
                        commentBo.getCommentDetail().put("praised", true);
                    } else {
                        praiseCount--;
                        removeSelfAppreciate(commentBo.getCommentDetail());
                        commentBo.getCommentDetail().put("praised", false);
                    }
                    commentBo.getCommentDetail().put("praiseCount", praiseCount);
                } else {
                    // On failure the passed error text is replaced: "取消失败" if the comment is still
                    // marked praised, otherwise "点赞失败".
                    errorInfo = commentBo.isPraised() ? "取消失败" : "点赞失败";
                }
                // The counter text is refreshed in both cases, and only a failure shows a toast.
                praiseValue.setText(formatCount(praiseCount, "1"));

                if (!ok) {
                    SimpleToast.makeToast(itemView.getContext(), 0, errorInfo, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onAwardCallback(boolean ok, String errorInfo) {
        }

        /**
         * Current praise count, read from the data by onPraiseBox and changed by onLikeCallback.
         */
        private int praiseCount;
        /**
         * Created on each bindData. It carries the like and delete requests and the comment JSON
         * that the callbacks edit.
         */
        private CommentBo commentBo;
        private int position;
        /**
         * position + 1, used as the suffix or part of the spm ids.
         */
        private int displayPosition;

        /**
         * Hides the praise box when there is no commentBo. Otherwise it shows the formatted count
         * and sends a like request on tap, but only when commentBo.keepLike() returns false.
         */
        public void onPraiseBox(JSONObject data) {
            if (commentBo == null) {
                praiseBox.setVisibility(View.GONE);
                return;
            }
            praiseCount = data.getIntValue("praiseCount");
            praiseValue.setText(formatCount(praiseCount, "1"));

            praiseBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        if (!commentBo.keepLike()) {
                            commentBo.doLikeComment();
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("shopid", commentBo.getShopId());
                            map.put("commid", commentBo.getCommentId());
                            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b49.c126.d21171", map);
                        }
                    }
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b47.c119.d192", praiseBox);

        }

        /**
         * Shows the reply button with the formatted reply count. A tap opens the comment page with
         * isReply "1" and this row's position, and reports commid, itemid and shopid, each "" when
         * absent.
         */
        public void onReplyBox(final JSONObject itemData, final int position, String replyTxt) {
            replyWrap.setVisibility(View.VISIBLE);
            replyValue.setText(replyTxt);
            replyWrap.setBackgroundDrawable(
                    CommonShape.build().setColor(0xFFFFFFFF)
                            .setStroke(1, 0xFFCCCCCC)
                            .setRadius(CommonUtils.dp2Px(27))
                            .show());
            replyValue.setTextColor(0xFF888888);

            // The same spm id is used for the view tag and for the click report, so exposure and
            // clicks line up.
            SpmMonitorWrap.setViewSpmTag("a13.b49.c126.d22489" + "_" + displayPosition, replyWrap);
            replyWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        String url = String.format(replyUrlTemplate, itemData
                                .getString("commentId"), "", "", "1", position,
                                "");
                        AlipayUtils.executeUrl(url);
                        String spmId = "a13.b49.c126.d22489" + "_" + displayPosition;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("commid", itemData.getString("commentId"));
                        JSONObject jo = itemData.getJSONObject("itemInfo");
                        if (jo == null) {
                            map.put("itemid", "");
                        } else {
                            map.put("itemid", jo.getString("itemId"));
                        }

                        map.put("shopid", itemData.getJSONObject("shopInfo") != null ? itemData.getJSONObject("shopInfo").getString("shopId") : "");
                        SpmMonitorWrap.behaviorClick(v.getContext(), spmId, map);
                    }
                }
            });
        }

        /**
         * Resets the praise box to grey and switches to orange text, icon and border when praised.
         * Both looks use a white fill and 27 dp corners, so it can be called again after every
         * like result.
         */
        public void setOperationView(boolean praised) {
            operationWrap.setVisibility(View.VISIBLE);

            int textColor = 0xFF888888;
            int iconColor = 0xFFD8D8D8;
            Drawable praiseBg = CommonShape.build().setColor(0xFFFFFFFF)
                    .setStroke(1, 0xFFCCCCCC)
                    .setRadius(CommonUtils.dp2Px(27)).show();

            if (praised) {
                iconColor = 0xFFFF5900;
                textColor = 0xFFFF5900;
                praiseBg = CommonShape.build().setColor(0xFFFFFFFF)
                        .setStroke(1, 0xFFFF5900).setRadius(CommonUtils.dp2Px(27))
                        .show();
            }
            praiseBox.setBackgroundDrawable(praiseBg);
            praiseValue.setTextColor(textColor);
            praiseIcon.setIconfontColor(iconColor);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        /**
         * Detaching the item view ends the current commentBo.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (commentBo != null) {
                commentBo.onDestroy();
            }
        }
    }

    /**
     * Span for one activity name. A tap opens the activity page for its activityId, with rapid
     * repeat taps filtered by isFastClick.
     */
    private class ActivityUrl extends ClickableSpan {
        private String activityId;
        public ActivityUrl (String activityId) {
            this.activityId = activityId;
        }
        @Override
        public void onClick(View view) {
            if (!CommonUtils.isFastClick()) {
                String url = "alipays://platformapi/startapp?appId=66666702&url=/www/activity.html&activityId=%s&startMultApp=YES&appClearTop=false";
                AlipayUtils.executeUrl(String.format(url, activityId));
            }
        }

        /**
         * Draws the activity name bold in the link blue, with no underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(0xFF576D9D);
            ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }
}
