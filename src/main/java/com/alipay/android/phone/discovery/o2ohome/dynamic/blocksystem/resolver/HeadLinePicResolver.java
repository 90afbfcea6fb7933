/*
 * Binds a headline article card in a MIST template. prepare builds the Holder by looking views up
 * by tag, gives the feed tag an orange-outlined transparent background, and stores a new
 * FollowPresenter in a field. resolve reads the item JSON and its "ext" object and builds tracking
 * parameters and an SPM id from them. It then reports exposure, sets the click to report and open
 * "jumpUrl", and fills in the author and address. Last, it shows or hides the wrapper views.
 * resolve casts its holder to Holder and uses the presenter field, so prepare must run first.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.BlockConstants;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.koubei.presenter.FollowPresenter;
import com.alipay.android.phone.discovery.o2ohome.utils.O2oHomeResolverUtil;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

    /**
     * The followPresenter field is replaced on each prepare call, so resolve always uses the
     * presenter from the most recent prepare.
     */
    public class HeadLinePicResolver implements IResolver {

        @Override
        public boolean resolve(final TemplateContext context, ResolverHolder resolverHolder) {
            // item must hold an "ext" object, since every getJSONObject("ext") result below is
            // used without a null check.
            JSONObject item = (JSONObject) context.data;
            Holder holder = (Holder) resolverHolder;
            // Both the exposure report and the click listener use this map, so it is final for the
            // anonymous listener to capture.
            final Map<String, String> map = new HashMap();
            String articleId = item.getJSONObject("ext").getString("articleId");
            map.put("objectid", articleId);
            map.put("exinfo", "5");
            map.put("shopid", item.getJSONObject("ext").getString("shopId"));
            map.put("typeid", "1");
            map.put("tag", item.getJSONObject("ext").getString("tag"));
            map.put("title", item.getString("_labelName"));
            map.put("follow", item.getJSONObject("ext").getString("hasCollect"));//是否关注是否点赞
            map.put("ContentId", item.getJSONObject("ext").getString("publicMsgId"));//内容ID
            map.put("PublicId", item.getJSONObject("ext").getString("contentAccountId"));//公众号ID
            map.put("SourceId","lorrezo");//动态卡片源的来源对象ID，写死koubei
            map.put("rid", item.getString("_traceId"));
            final String labelIndex = item.getString("_labelIndex");
            // spmB stays empty when there is no log context or the product id matches neither
            // case.
            String spmB = "";
             if (context.rootView.getContext() instanceof HeadlineActivity) {
                 spmB = "a13.b1681";
             } else {
                 if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
                     spmB = "a13.b42";
                 } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")){
                     spmB = "a13.b4184";
                 }

             }
            final String spmId;
             // Example: with spmB "a13.b42" and _index "3", labelIndex "1" gives "a13.b42.c300.3"
             // and labelIndex "2" gives "a13.b42.c300_2.3". A null labelIndex takes the else
             // branch and is formatted as "null".
             if ("1".equals(labelIndex)) {
                 spmId = String.format("%s.c300.%s", spmB,item.getString("_index"));
             } else {
                 spmId = String.format("%s.c300_%s.%s",spmB,labelIndex,item.getString("_index"));
             }

            SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), spmId, map);
            SpmMonitorWrap.setViewSpmTag(spmId, context.rootView);
            // The listener is set again on every resolve, so a click reports the spmId and map of
            // the item bound last.
            context.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), spmId, map);
                    AlipayUtils.executeUrl(item.getJSONObject("ext").getString("jumpUrl"));
                }
            });
            // This passes the presenter created in prepare, so prepare must come before it.
            O2oHomeResolverUtil.initOperationWrap(spmB,context,holder.operationWrap,holder.operation,holder.operationMargin, followPresenter, articleId, "ARTICLE");
            // getBooleanValue gives false for a missing key. Example: authorName "A" with
            // hasCollect true shows "A(已关注)".
            if(item.getJSONObject("ext").getBooleanValue("hasCollect") == true){
                String name = String.format("%s(已关注)", item.getJSONObject("ext").getString("authorName"));
                holder.authorName.setText(name);
            }else {
                holder.authorName.setText(item.getJSONObject("ext").getString("authorName"));
            }

            // 作者逻辑
            if (TextUtils.isEmpty(BlockConstants.getStringFromJSON(item, "ext", "authorName")) &&
                    TextUtils.isEmpty(BlockConstants.getStringFromJSON(item, "ext", "source"))) {
                // The logo row is hidden only when both authorName and source are empty or
                // missing.
                holder.logoWrap.setVisibility(View.GONE);
            } else {
                holder.logoWrap.setVisibility(View.VISIBLE);
            }
            String shopName = item.getJSONObject("ext").getString("shopName");
            String mall = item.getJSONObject("ext").getString("mall");
            // Example: shopName "S" and mall "M" give "S M", mall alone gives "M", and with
            // neither the address view is hidden.
            StringBuilder address = new StringBuilder();
            if(!TextUtils.isEmpty(shopName)) {
                address.append(shopName);
            }
            if(!TextUtils.isEmpty(mall)) {
                if(address.length() > 0) {
                    address.append(" ");
                }
                address.append(mall);
            }
            holder.address.setText(address);
            holder.address.setVisibility(address.length() > 0 ? View.VISIBLE : View.GONE);

            // Example: a 1080px screen at density 3 gives 1080 - 96 - 30 = 954px. A visible 120px
            // tag then reduces this to 954 - 120 - 30 = 804px.
            int totalWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32) - CommonUtils.dp2Px(10);
            if(holder.feedTag.getVisibility() == View.VISIBLE) {
                totalWidth -= CommonUtils.getViewWidth(holder.feedTag) + CommonUtils.dp2Px(10);
            }
            holder.address.setMaxWidth(totalWidth);
            holder.address.requestLayout();

            // This reads the current visibility of all four children, so it must come after the
            // address visibility is set above.
            if(holder.feedTag.getVisibility() == View.GONE
                    && holder.address.getVisibility() == View.GONE
                    && holder.readCount.getVisibility() == View.GONE
                    && holder.likeNum.getVisibility() == View.GONE) {
                holder.authorWrap.setVisibility(View.GONE);
            } else {
                holder.authorWrap.setVisibility(View.VISIBLE);
            }

            return false;
        }

        private FollowPresenter followPresenter ;
        @Override
        public ResolverHolder prepare(View rootView, Object data) {
            // Each prepare creates a new presenter tied to the root view's context.
            followPresenter = new FollowPresenter(rootView.getContext());
            Holder holder = new Holder(rootView);
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(Color.TRANSPARENT);//背景颜色
            int strokeWidth = 1;// 描边宽度
            // setStroke and setCornerRadius take raw pixels, so these values are 1px and 4px, not
            // dp.
            int color = 0xFFFF5800;// 边框颜色
            backgroundDrawable.setStroke(strokeWidth, color);

            backgroundDrawable.setCornerRadius(4.0F);//圆角
            holder.feedTag.setBackgroundDrawable(backgroundDrawable);
            return holder;
        }


        /**
         * findViewWithTag returns null for an absent tag. resolve and prepare use these fields
         * without checks, so the template must supply every tag.
         */
        public static class Holder extends ResolverHolder {
            public TextView feedTag;
            public TextView authorName;
            public TextView address;
            public View logoWrap;     // 作者与阅读数的logo
            public View authorWrap;
            public View readCount;
            public View likeNum;
            public View operationWrap;
            public View operation;
            public View operationMargin;
            public Holder(View view) {
                super();
                feedTag = (TextView) view.findViewWithTag("feedTag");
                authorName = (TextView) view.findViewWithTag("authorName");
                address = (TextView) view.findViewWithTag("address");
                logoWrap = view.findViewWithTag("logoWrap");
                authorWrap = view.findViewWithTag("authorWrap");
                readCount = view.findViewWithTag("readCount");
                likeNum = view.findViewWithTag("likeNum");
                operationWrap = view.findViewWithTag("operationWrap");
                operation = view.findViewWithTag("operation");
                operationMargin = view.findViewWithTag("operationMargin");
            }
        }
    }
