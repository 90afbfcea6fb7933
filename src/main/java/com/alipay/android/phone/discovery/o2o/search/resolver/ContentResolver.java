/*
 * Binds a single content search result whose ext type is 'question', 'theme', 'article' or 'rank'
 * into a templated row. prepare creates a ContentHolder that looks up tagged views and styles the
 * type badge, and resolve hands the TemplateContext to the holder's bindData. bindData reads the
 * hit's ext map to choose a type label and spm tag, fills the title, description and answer count,
 * and uses the neighbouring item types in templateConfig to pick the top margin and which dividers
 * to show. A null hit or ext map hides the root view instead.
 */
package com.alipay.android.phone.discovery.o2o.search.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.search.model.SearchTemplateData;
import com.alipay.android.phone.discovery.o2o.search.utils.CommonUtil;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbsearch.common.service.facade.domain.Hit;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

public class ContentResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View itemView, Object data) {
        return new ContentHolder(itemView);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        boolean isAddView = false;
        ContentHolder itemHolder = (ContentHolder) holder;
        // Returns true even when bindData hides the row for a missing hit.
        itemHolder.bindData(context);
        isAddView = true;
        return isAddView;
    }
    static class ContentHolder extends ResolverHolder{

        TextView typeTitle;
        TextView title;
        TextView desc;
        TextView answerCount;
        View shopDesc;
        View dividerTop;
        View divider;

        public ContentHolder(View itemView) {
            itemView.setBackgroundResource(R.drawable.common_item_bg);
            typeTitle = (TextView) itemView.findViewWithTag("type_title");
            title = (TextView) itemView.findViewWithTag("title");
            desc = (TextView) itemView.findViewWithTag("desc");
            answerCount = (TextView) itemView.findViewWithTag("answerCount");
            shopDesc = itemView.findViewWithTag("shopDesc");
            dividerTop = itemView.findViewWithTag("divider_top");
            divider = itemView.findViewWithTag("divider");

            // The type badge gets a filled rounded background with 2dp corners; typeTitle must
            // exist in the layout, since it is used without a null check.
            int smallCorner = CommonUtils.dp2Px(2);
            typeTitle.setBackgroundDrawable(CommonShape.build().setColor(0xFFFFC359).setRadius(smallCorner).show());
        }

        public void bindData(TemplateContext context) {
            SearchTemplateData data = (SearchTemplateData) context.data;
            final Hit hit = data.hit;

            if (hit != null && hit.ext != null) {
                // Each of the four known type values picks a fixed label and its own spm tag; any
                // other value leaves the label empty and spmTag null, which hides the badge and
                // skips setting the spm tag.
                String tag = hit.ext.get("type");
                String mBackColor = "";
                String spmTag = null;
                if ("question".equals(tag)) {
                    mBackColor = "问答";
                    spmTag = "a13.b53.c6641.d11865";
                } else if ("theme".equals(tag)) {
                    mBackColor = "话题";
                    spmTag = "a13.b53.c6640.d11866";
                } else if ("article".equals(tag)) {
                    mBackColor = "探店";
                    spmTag = "a13.b53.c6642.d11864";
                }else if ("rank".equals(tag)){
                    mBackColor = "榜单";
                    spmTag = "a13.b53.c6878.d11868";
                }

                if (!CommonUtil.isEmpty(spmTag)) {
                    SpmMonitorWrap.setViewSpmTag(spmTag, context.rootView);
                }
                context.rootView.setVisibility(View.VISIBLE);

                // Copied to a final local so the click listener can capture the tag chosen for
                // this bind.
                final String spm = spmTag;
                context.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // Rapid repeat taps and hits without actionParam do nothing; otherwise
                    // dtLogMonitor is appended as an extra & parameter unless the url already
                    // contains it, then the url is opened and the click is logged.
                    if (!CommonUtils.isFastClick() && !TextUtils.isEmpty(hit.ext.get("actionParam"))) {
                            String url = hit.ext.get("actionParam");
                            if (!url.contains("dtLogMonitor")) {
                                url += "&dtLogMonitor=" + data.dtLogMonitor;
                            }
                            AlipayUtils.executeUrl(url);
                            SpmMonitorWrap.behaviorClick(v.getContext(), spm);
                        }
                    }
                });

                final String selfType = data.templateConfig.getString("selfType");
                String preType = data.templateConfig.getString("preItemType");
                String nextType = data.templateConfig.getString("nextItemType");

                // A row continues a block when the previous item has the same selfType or is a
                // LORREZO@search_list item; the same test against nextType decides the bottom
                // divider.
                boolean hasPreLine = TextUtils.equals(selfType, preType) || TextUtils.equals(preType, "LORREZO@search_list");
                boolean hasNextLine = TextUtils.equals(selfType, nextType) || TextUtils.equals(nextType, "LORREZO@search_list");

                boolean needShowDivider = false;
                if (context.rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) context.rootView.getLayoutParams();
                    // A row that starts a new block gets a 4dp top margin and no top divider,
                    // unless the previous item is a groupName, any type starting with expand, a
                    // tag, or a LORREZO@search_list_coupon item; those and continuing rows get 0.
                    // Example: preType groupName gives a 0 margin, and the top divider stays
                    // hidden unless preCross is set and preType is LORREZO@search_list.
                    if (!hasPreLine
                            && !"groupName".equals(preType)
                            && !(preType != null && preType.startsWith("expand"))
                            && !"tag".equals(preType)
                            && !"LORREZO@search_list_coupon".equals(preType)) {
                        // setLayoutParams is called only when the margin actually changes, so an
                        // unchanged margin triggers no layout request.
                        if (param.topMargin != CommonUtils.dp2Px(4)) {
                            param.topMargin = CommonUtils.dp2Px(4);
                            context.rootView.setLayoutParams(param);
                        }
                        needShowDivider = false;
                    } else {
                        if (param.topMargin != 0) {
                            param.topMargin = 0;
                            context.rootView.setLayoutParams(param);
                        }
                        // The top divider appears only for a LORREZO@search_list predecessor with
                        // preCross set; when the root has no margin params, needShowDivider stays
                        // false.
                        boolean preCross = data.templateConfig.getBooleanValue("preCross");
                        if (preCross) {
                            needShowDivider = TextUtils.equals(preType, "LORREZO@search_list");
                        }
                    }
                }
                // If the layout has no divider tag, both dividers are left untouched.
                if (divider != null) {
                    divider.setVisibility(hasNextLine ? View.VISIBLE : View.GONE);
                    dividerTop.setVisibility(needShowDivider ? View.VISIBLE : View.GONE);
                }

                data.forceRefresh = true;

                typeTitle.setText(mBackColor);
                boolean hideTitle = CommonUtil.isEmpty(mBackColor);
                typeTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);

                if (CommonUtil.isEmpty(hit.ext.get("title"))) {
                    title.setVisibility(View.GONE);
                } else {
                    // When the badge is visible the title is padded with ten leading spaces;
                    // without a badge the title is shown unpadded.
                    title.setText(hideTitle ? hit.ext.get("title") : ("          "+hit.ext.get("title")));
                    title.setVisibility(View.VISIBLE);
                }
                desc.setText(hit.ext.get("desc"));
                boolean hideDesc = CommonUtil.isEmpty(hit.ext.get("desc"));
                desc.setVisibility(hideDesc ? View.GONE : View.VISIBLE);

                answerCount.setText(hit.ext.get("answerCountDesc"));
                boolean hideAnswerCount = CommonUtil.isEmpty(hit.ext.get("answerCountDesc"));
                answerCount.setVisibility(hideAnswerCount ? View.GONE : View.VISIBLE);

                // shopDesc is shown only when there is no answer count text and the hit carries
                // shopDesc text, so at most one of answerCount and shopDesc is visible.
                if (CommonUtil.isEmpty(hit.ext.get("answerCountDesc"))
                        && !CommonUtil.isEmpty(hit.ext.get("shopDesc"))){
                    shopDesc.setVisibility(View.VISIBLE);
                }else {
                    shopDesc.setVisibility(View.GONE);
                }
            } else {
                context.rootView.setVisibility(View.GONE);
            }
        }
    }
}
