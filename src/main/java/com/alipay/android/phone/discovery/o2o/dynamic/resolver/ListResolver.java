/*
 * Binds one comment row of a template-driven list. resolve copies the row options from
 * ItemContentData into the resolver's fields and builds a SupportConfig and a listener that depend
 * on the list type ("shop_comments", "person_comments" or "comments_detail"). It then turns the
 * item into a CommentDetail and hands both to the ListResolver$CommentViewHolder that prepare
 * created. For JSON items it also adjusts the label, question and rating views, which it finds by
 * tag. Listeners read context, shopId, fromPurchase and tabStates from the resolver's fields when
 * they fire, but each captures its own row position. A bare JSONObject flagged as dialog content
 * instead fills a flow layout with trend tag labels.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.resolver;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.discovery.o2o.dynamic.model.RouteRecordComment;
import com.alipay.android.phone.discovery.o2o.dynamic.util.SpmPrintTool;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.CommentDetailMsg;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.RouteDetailMsg;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public class ListResolver implements IResolver {
    /**
     * Set from the root view on each successful resolve. The anonymous listeners and the local
     * scoring code read it, so it always reflects the latest bound row.
     */
    Context context;
    boolean fromPurchase;
    String shopId;
    /**
     * Supplies currentTabType for shop lists: "P" and "F" pick their own spm segment and
     * commentTabType, and any other value falls to the default tab.
     */
    com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter.TabStates tabStates;
    /**
     * Row count from the "size" option. The person list compares it with the position to detect
     * the last row.
     */
    private int size;
    /**
     * Zero-based row index from the "position" option. Spm tags and exposure params add one to it
     * in the shop list but not in the person list.
     */
    private int position;
    private String listType;
    private String questionContent;
    private String rid;

    /**
     * Whether the first person feature carries a non-empty trend tag list.
     */
    boolean hasTrendTags(JSONArray personFeatureList) {
        boolean hasTags = false;
        if (personFeatureList != null && personFeatureList.size() > 0) {
            JSONArray trendTagList = personFeatureList.getJSONObject(0).getJSONArray("trendTagList");
            if (trendTagList != null && trendTagList.size() > 0) {
                hasTags = true;
            }
        }
        return hasTags;
    }

    @Override
    public com.lorrezo.android.mist.api.IResolver.ResolverHolder prepare(View root, Object data) {
        // The holder wraps the template root, and data is not used here. The same holder is later
        // cast back in resolve.
        return new ListResolver$CommentViewHolder(root);
    }

    @Override
    public boolean resolve(TemplateContext context, com.lorrezo.android.mist.api.IResolver.ResolverHolder holder) {
        // Unpacks the template context into the root view and data so both entry points share one
        // binding path.
        return resolve(context.rootView, holder, context.data);
    }

    public boolean resolve(View root, com.lorrezo.android.mist.api.IResolver.ResolverHolder resolverHolder, Object data) {
        // The cast assumes holders always come from prepare; any other holder type throws
        // ClassCastException here.
        ListResolver$CommentViewHolder holder = (ListResolver$CommentViewHolder) resolverHolder;
        if (data instanceof ItemContentData) {
            // Without options or an item nothing can be bound, so the row is hidden and the fields
            // keep their values from the previous bind.
            if (((ItemContentData) data).obj == null || ((ItemContentData) data).itemData == null) {
                holder.widget.setVisibility(View.GONE);
                return false;
            }
            this.context = root.getContext();
            tabStates = (com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter.TabStates) ((ItemContentData) data).obj.get("TabStates");
            fromPurchase = ((ItemContentData) data).obj.getBooleanValue("FromPurchase");
            position = ((ItemContentData) data).obj.getIntValue("position");
            shopId = ((ItemContentData) data).obj.getString("ShopId");
            size = ((ItemContentData) data).obj.getIntValue("size");
            // Selects which of the three branches below configure the row and its listener.
            listType = ((ItemContentData) data).obj.getString("list_type");
            if (listType == null) {
                listType = "";
            }
            rid = ((ItemContentData) data).obj.getString("rid");
            // Reset on every bind before the JSON check below.
            questionContent = null;
            if (((ItemContentData) data).itemData instanceof JSONObject) {
                // questionContent stays null when itemData is not a JSONObject, so a CommentDetail
                // payload never inherits the question text of an earlier row.
                questionContent = ((JSONObject) ((ItemContentData) data).itemData).getString("questionContent");
            }

            int itemPos = position;
            // A fresh config per bind means any flag a branch leaves unset keeps SupportConfig's
            // default. An unknown list type sets none of them.
            final com.alipay.android.phone.o2o.common.widget.O2OCommentItemWidget.SupportConfig config = new com.alipay.android.phone.o2o.common.widget.O2OCommentItemWidget.SupportConfig();
            // listType is never null here, because a missing "list_type" falls back to an empty
            // value that matches no branch.
            if (listType.equals("shop_comments")) {
                if (TextUtils.equals("P", tabStates.currentTabType)) {
                    // Tag suffix is the one-based row. Example: position 2 on tab "P" gives
                    // "a13.b50.c129.3".
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c129." + (itemPos + 1), holder.widget);
                    config.commentTabType = 1;
                } else if (TextUtils.equals("F", tabStates.currentTabType)) {
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c130." + (itemPos + 1), holder.widget);
                    config.commentTabType = 2;
                } else {
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c128." + (itemPos + 1), holder.widget);
                    config.commentTabType = 0;
                }

                // Purchase-originated shop lists show the shop name and mark the business as
                // purchase comments.
                if (fromPurchase) {
                    config.supportShopName = true;
                    config.business = ListResolver$CommentViewHolder.BUSINESS_FROM_PURCHASE_COMMENT;
                } else {
                    config.business = ListResolver$CommentViewHolder.BUSINESS_FROM_SHOP_COMMENT;
                    config.supportShopName = false;
                }
                config.supportShowCraftsmanMultiLine = true;
                config.readRealNickForMySelf = true;
                // One-based, matching the suffix of the spm tag set above.
                config.spmIdPosition = itemPos + 1;
                config.questionContent = questionContent;
            } else if (listType.equals("person_comments")) {
                config.supportContentLongAndShort = false;
                config.supportExclusiveContentOrTag = true;
                config.supportMerchantReplay = false;
                config.supportShopName = true;
                config.readRealNickForMySelf = true;
                config.supportCurItemSelectorBg = true;
                // Example: size 5 and position 4 mark the last row, which drops its bottom line.
                // With size 0 no non-negative position matches.
                if (itemPos == size - 1) {
                    config.removeBottomLine = true;
                } else {
                    config.removeBottomLine = false;
                }
                config.supportShowCraftsmanNames = true;
                config.supportShowCraftsmanMultiLine = false;
                config.questionContent = questionContent;
                config.business = ListResolver$CommentViewHolder.BUSINESS_FROM_MY_DETAIL_LIST;
            } else if (listType.equals("comments_detail")) {
                // Used together with showAllText for the single-comment detail view.
                config.tagDefaultLine = -1;
                config.supportShopName = true;
                config.supportMerchantReplay = false;
                config.showAllText = true;
                config.removeBottomLine = true;
                config.readRealNickForMySelf = true;
                config.business = ListResolver$CommentViewHolder.BUSINESS_FROM_MY_DETAIL;
                config.supportShowCraftsmanNames = false;
                config.supportShowCraftsmanMultiLine = true;
                config.questionContent = questionContent;
            }
            // Final copy so the anonymous listeners below can capture the row index by value.
            final int position1 = position;
            if (listType.equals("shop_comments")) {
                // The anonymous class keeps its own position, set through setPosition (which
                // returns this so it chains). This way the value is fixed when the listener is
                // built.
                ListResolver$OnCommentWidgetListener click = new ListResolver$OnCommentWidgetListener() {

                    private int position;

                    public ListResolver$OnCommentWidgetListener setPosition(int position) {
                        this.position = position;
                        return this;
                    }

                    @Override
                    public void OnBeforeOperatorCallback(CommentDetail detail, int operatorType) {
                        super.OnBeforeOperatorCallback(detail, operatorType);
                        // Passes the captured position together with the resolver's current
                        // shopId, fromPurchase, tabStates and context.
                        SpmPrintTool.doSpmPrintBeforeOperatorCallback(position, detail, operatorType, shopId, fromPurchase, tabStates, context);
                    }

                    @Override
                    public void OnItemClickListener(ListResolver$CommentViewHolder holder, CommentDetail detail) {
                        super.OnItemClickListener(holder, detail);
                        // Toggles the holder between full and shortened text before the click is
                        // logged.
                        holder.switchAllAndShort();
                        SpmPrintTool.doSpmPrintItemClickCallback(position, detail, shopId, context, tabStates);
                    }

                    @Override
                    public void onCraftsmanClickCallback(CommentDetail detail, BaseCraftsmanInfo craftsmanInfo) {
                        super.onCraftsmanClickCallback(detail, craftsmanInfo);
                        SpmPrintTool.doSpmPrintCraftsmanClickCallback(position, detail, craftsmanInfo, shopId, tabStates, context);
                    }

                    @Override
                    public void onShopNameClickCallback() {
                        super.onShopNameClickCallback();
                        SpmPrintTool.doSpmPrintShopNameClickCallback(position, shopId, fromPurchase, tabStates, context);
                    }

                    @Override
                    public void OnLikeCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        super.OnLikeCommentCallback(commentDetail, success, msg);
                        // Only successful likes post a RouteRecordComment carrying the updated
                        // detail. Failures post nothing.
                        if (success) {
                            RouteRecordComment post = new RouteRecordComment();
                            post.setDetail(commentDetail);
                            RouteManager.getInstance().post(post);
                        }
                    }

                    @Override
                    public void OnAwardCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        super.OnAwardCommentCallback(commentDetail, success, msg);
                        if (success) {
                            RouteRecordComment post = new RouteRecordComment();
                            post.setDetail(commentDetail);
                            RouteManager.getInstance().post(post);
                        }
                    }
                }.setPosition(position1);
                holder.setOnCommentWidgetListener(click);
            } else if (listType.equals("person_comments")) {
                // Unlike the shop list, the suffix here is the zero-based position. Example: the
                // first row gets "a13.b49.c126.0".
                SpmMonitorWrap.setViewSpmTag("a13.b49.c126."+position1,holder.widget);
                ListResolver$OnCommentWidgetListener click = new ListResolver$OnCommentWidgetListener() {
                    @Override
                    public void OnItemClickListener(ListResolver$CommentViewHolder holder, CommentDetail detail) {
                        super.OnItemClickListener(holder, detail);
                        Map<String,String> paramMap = new HashMap<>();
                        paramMap.put("shopid",detail.shopId);
                        paramMap.put("objectid",detail.commentId);
                        SpmMonitorWrap.behaviorClick(context,"a13.b49.c126."+position1,paramMap);
                        // Logs the click with shop and comment ids, then routes a RouteDetailMsg
                        // carrying the detail and its row index.
                        RouteManager.getInstance().post(new RouteDetailMsg(detail,position1));
                    }


                    @Override
                    public void OnLikeCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        if (success) {
                            // Posting before super has no visible effect on order, since the base
                            // callbacks have empty bodies.
                            RouteManager.getInstance().post(new CommentDetailMsg(commentDetail,position1));
                        }
                        super.OnLikeCommentCallback(commentDetail, success, msg);
                    }

                    @Override
                    public void OnAwardCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        super.OnAwardCommentCallback(commentDetail, success, msg);
                    }


                    @Override
                    public void OnDeleteCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        super.OnDeleteCommentCallback(commentDetail, success, msg);
                    }
                };
                holder.setOnCommentWidgetListener(click);
            } else if (listType.equals("comments_detail")) {
                // The detail view reacts only to likes. Every other callback falls back to the
                // empty base methods.
                ListResolver$OnCommentWidgetListener click = new ListResolver$OnCommentWidgetListener() {

                    @Override
                    public void OnLikeCommentCallback(CommentDetail commentDetail, boolean success, String msg) {
                        super.OnLikeCommentCallback(commentDetail, success, msg);
                        if (success) {
                            RouteManager.getInstance().post(new CommentDetailMsg(commentDetail, position1));
                        }
                    }

                };
                holder.setOnCommentWidgetListener(click);
            }

            // Parsing, binding and every tag lookup below sit inside this try. Any Exception hides
            // the row and returns false.
            try {
                CommentDetail detail = null;
                if (((ItemContentData) data).itemData instanceof JSONObject) {
                    // A JSON item is serialised and parsed back into a CommentDetail. Its raw
                    // JSONObject is still used afterwards for fields that CommentDetail does not
                    // bind here.
                    detail = JSON.parseObject(((JSONObject) ((ItemContentData) data).itemData).toString(), CommentDetail.class);

                } else if (((ItemContentData) data).itemData instanceof CommentDetail) {
                    detail = (CommentDetail)((ItemContentData) data).itemData;
                }

                if (detail != null) {
                    Context context = root.getContext();
                    // Local copies shadow the fields with the same values for the exposure block.
                    int position = this.position;
                    // Exposure is reported only for shop lists. The tab selects the spm id without
                    // a position suffix, and the position goes into the params instead.
                    if (detail != null && listType.equals("shop_comments")) {
                        String spmId = null;
                        if (TextUtils.equals("P", tabStates.currentTabType)) {
                            spmId = "a13.b50.c129";
                        } else if (TextUtils.equals("F", tabStates.currentTabType)) {
                            spmId = "a13.b50.c130";
                        } else {
                            spmId = "a13.b50.c128";
                        }
                        Map<String,String> paramMap = new HashMap<>();
                        // One-based, so the first row reports "1".
                        paramMap.put("pos",String.valueOf(position+1));
                        paramMap.put("objectid",detail.commentId);
                        paramMap.put("shopid",detail.shopId);
                        paramMap.put("rid",rid);
                        SpmMonitorWrap.mergeExpose(context, spmId,paramMap);
                    }

                    // The JSON-specific label, question and rating changes below are applied after
                    // bindData returns. CommentDetail items stop after this call.
                    holder.bindData(detail, config);
                    if (((ItemContentData) data).itemData instanceof JSONObject) {
                        JSONObject jsonData = (JSONObject) ((ItemContentData) data).itemData;
                        View widget = holder.widget;
                        JSONObject configObj = ((ItemContentData) data).config;

                        // These views are looked up by tag inside the holder's widget.
                        View labelView = widget.findViewWithTag("comment_label");
                        View nameView = widget.findViewWithTag("comment_name");
                        View clickLabelView = widget.findViewWithTag("comment_click_label");
                        JSONArray jsonArray = jsonData.getJSONArray("personFeatureList");
                        String amount = jsonData.getString("orderAmount");
                        // The click listeners are cleared on every bind so that a recycled row does
                        // not keep the label click from its previous data.
                        nameView.setOnClickListener(null);
                        clickLabelView.setOnClickListener(null);
                        // An order amount takes precedence: both label views are hidden even when
                        // features exist.
                        if (!TextUtils.isEmpty(amount)) {
                            labelView.setVisibility(View.GONE);
                            clickLabelView.setVisibility(View.GONE);
                        } else if (jsonArray == null || jsonArray.size() == 0) {
                            labelView.setVisibility(View.GONE);
                            clickLabelView.setVisibility(View.GONE);
                        } else {
                            // Only the first feature group supplies the label. With an empty title
                            // the views are still shown, but no text or click listener is set.
                            JSONObject firstLabelGroup = jsonArray.getJSONObject(0);
                            String title = firstLabelGroup.getString("title");
                            if (!TextUtils.isEmpty(title)) {
                                if (labelView instanceof TextView) {
                                    ((TextView) labelView).setText(title);
                                    // Both the click label and the name view get their own
                                    // LabelClickEvent, built with this resolver, the row JSON and
                                    // the item config.
                                    clickLabelView.setOnClickListener(new ListResolver$LabelClickEvent(this, jsonData, configObj));
                                    nameView.setOnClickListener(new ListResolver$LabelClickEvent(this, jsonData, configObj));
                                }
                            }
                            labelView.setVisibility(View.VISIBLE);
                            clickLabelView.setVisibility(View.VISIBLE);
                        }
                        //问、
                        boolean questionContent = false;
                        String questionText = jsonData.getString("questionContent");
                        // The view is shown only when the text is non-empty and the view is a
                        // TextView. Otherwise it is hidden below.
                        View questionView = widget.findViewWithTag("comment_question_content");
                        if (questionText != null && !TextUtils.isEmpty(questionText)) {
                            if (questionView instanceof TextView) {
                                questionContent = true;
                                questionView.setVisibility(View.VISIBLE);
                                ((TextView) questionView).setText("问: " + questionText);
                            }
                        }
                        if (!questionContent) {
                            questionView.setVisibility(View.GONE);
                        }
                        RatingBar ratingBar = (RatingBar) widget.findViewWithTag("comment_rating");
                        TextView ratingScoreText = (TextView) widget.findViewWithTag("comment_smile");
                        // fastjson's getIntValue returns 0 for a missing key, so absent face,
                        // commentScore or version read as 0.
                        int  face = jsonData.getIntValue("face");
                        int legacyScore = jsonData.getIntValue("commentScore");
                        int version = jsonData.getIntValue("version");
                        // Version 2 rows show a face icon beside the score text and hide the
                        // stars. Every other version uses the rating bar and hides the text.
                        if ( version == 2 ) {
                            ratingScoreText.setCompoundDrawablePadding(CommonUtils.dp2Px(4));
                            Drawable drawable = null;
                            // Faces 2 to 5 each pick a drawable. Any other face leaves it null,
                            // and no icon is set.
                            if (face == 2) {
                                drawable = context.getResources().getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", context, "@drawable/bad"));
                            } else if (face == 3) {
                                drawable = context.getResources().getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", context, "@drawable/common"));
                            } else if (face == 4) {
                                drawable = context.getResources().getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", context, "@drawable/satisfy"));
                            } else if (face == 5) {
                                drawable = context.getResources().getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", context, "@drawable/recommend"));
                            }
                            String[] shortTipArray = context.getResources().getStringArray(RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", context, "@array/submit_score_short"));
                            // The short tip array serves only as a bounds check. Example: face 4
                            // gives index 2, so the icon is set only if the array has at least
                            // three entries.
                            if (shortTipArray != null && face - 2 >= 0 && shortTipArray.length > face - 2) {
                                if (drawable != null) {
                                    ratingScoreText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            }

                            ratingBar.setVisibility(View.GONE);
                            // A score of -1 hides the score text. A missing commentScore reads as
                            // 0 and still shows it.
                            if (-1 != legacyScore) {
                                ratingScoreText.setVisibility(View.VISIBLE);

                            }else {
                                ratingScoreText.setVisibility(View.GONE);
                            }
                        } else {
                            // The same -1 rule decides whether the stars are shown for
                            // non-version-2 rows.
                            if (-1 != legacyScore) {
                                ratingBar.setVisibility(View.VISIBLE);
                            } else {
                                ratingBar.setVisibility(View.GONE);
                            }

                            ratingScoreText.setVisibility(View.GONE);
                        }
                    }
                }else {
                    holder.widget.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.widget.setVisibility(View.GONE);
                return false;
            }
        } else {
            // Non-ItemContentData JSON is treated as dialog content. The widget is left visible
            // and false is returned.
            if (data instanceof JSONObject) {
                Boolean isDialog = ((JSONObject) data).getBoolean("compare_dialog_content");
                // A missing flag yields a null Boolean, which counts as false and adds no labels.
                if (isDialog != null && isDialog) {//dialog的内容
                    addTrendTagLabels(root, (JSONObject) data);
                }
                return false;
            } else {
                // Any other data type hides the row.
                holder.widget.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Fills the compare dialog's flow layout with trend tag chips taken from the first person
     * feature.
     */
    private void addTrendTagLabels(View root, JSONObject data) {
        O2OFlowLayout mCompareLabelGroup = (O2OFlowLayout) root.findViewWithTag("comment_dialog_label_group");
        mCompareLabelGroup.setFlowAlign(2);
        // The dialog payload is expected to hold personFeatureList whose first element carries
        // trendTagList.
        JSONArray jsonArray = data.getJSONArray("personFeatureList").getJSONObject(0).getJSONArray("trendTagList");
        if (jsonArray != null && mCompareLabelGroup != null && jsonArray.size() > 0) {
            // Clearing first keeps rebinding from stacking a second set of chips.
            mCompareLabelGroup.removeAllViews();
            // At most six entries are read. Example: nine tags give six slots, and any non-String
            // entries among them are skipped without being replaced.
            int length = jsonArray.size() > 6 ? 6 : jsonArray.size();
            for (int i = 0; i < length; i++) {
                if (jsonArray.get(i) instanceof String) {
                    TextView textView = new TextView(root.getContext());
                    textView.setText((String) jsonArray.get(i));
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    // Chips are 27dp tall and as wide as their text, up to the maximum width
                    // below.
                    com.alipay.android.phone.o2o.common.view.O2OFlowLayout.LayoutParams params = new com.alipay.android.phone.o2o.common.view.O2OFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(27));
                    // Max width is 280dp minus the group's horizontal padding and another 10dp, so
                    // one long tag ellipsizes instead of overflowing.
                    textView.setMaxWidth(CommonUtils.dp2Px(280) - mCompareLabelGroup.getPaddingLeft() - mCompareLabelGroup.getPaddingRight() - CommonUtils.dp2Px(10));
                    textView.setPadding(CommonUtils.dp2Px(10), CommonUtils.dp2Px(5), CommonUtils.dp2Px(10), CommonUtils.dp2Px(6));
                    textView.setLayoutParams(params);
                    textView.setBackgroundResource(RUtils.getResource("com.alipay.android.phone.o2o.comment", root.getContext(), "@drawable/comment_dialog_label"));
                    textView.setTextColor(Color.parseColor("#888888"));
                    mCompareLabelGroup.setOnLayoutListener(new com.alipay.android.phone.o2o.common.view.O2OFlowLayout.OnLayoutListener() {
                        @Override
                        public void onLayout(boolean isOnLayout) {

                        }
                    });
                    // Each chip is added in list order after styling, so the flow layout wraps
                    // them in that order.
                    mCompareLabelGroup.addView(textView);
                }
            }
        }
    }

}
