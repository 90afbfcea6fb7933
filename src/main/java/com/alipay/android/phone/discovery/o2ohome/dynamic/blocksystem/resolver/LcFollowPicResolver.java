/*
 * Binds a followed-author picture card. On each resolve it computes a page id, logs an exposure,
 * and makes the card open its article while the author avatar opens the author's home page, each
 * with its own analytics id. It also builds an address line from shop and mall names and hides the
 * author row when nothing in it is visible. Holder finds the child views by tag once, in prepare.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.view.O2oHomeCircleImageView;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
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
 * 生活圈内容卡-关注图片模板
 */
public class LcFollowPicResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object element) {
        return new Holder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        // Reads ext with getJSONObject each time without a null check, so every card must carry an
        // "ext" object.
        final JSONObject obj = (JSONObject) context.data;
        Holder h = (Holder) holder;
        final Map<String, String> extParams = new HashMap<String, String>();
        // These parameters go with the exposure and with card clicks; avatar clicks send a copy
        // with one more entry.
        extParams.put("articleid", obj.getJSONObject("ext").getString("articleId"));
        extParams.put("rid", obj.getString("_traceId"));
        // Computed on every resolve, unlike the comment card's field, and left empty when no
        // branch matches, giving ids such as ".c300.d22580_3".
        String pageId = "";
        if (context.rootView.getContext() instanceof HeadlineActivity) {
            pageId = "a13.b1681";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            pageId = "a13.b42";
        } else if (LoggerFactory.getLogContext() != null && StringUtils.equals(LoggerFactory.getLogContext().getProductId(),
                "LORREZO_APP_ANDROID")) {
            pageId = "a13.b4184";
        }
        // For example, page id "a13.b1681" and "_index" "3" give "a13.b1681.c300.d22580_3".
        final String spmId = String.format("%s.c300.d22580_%s", pageId, obj.getString("_index"));
        SpmMonitorWrap.behaviorExpose(context.rootView.getContext(), spmId, extParams);
        SpmMonitorWrap.setViewSpmTag(spmId, context.rootView);
        context.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is logged before the URL is opened, and "jumpUrl" is read at click
                // time from the captured data.
                if (!CommonUtils.isFastClick()) {
                    SpmMonitorWrap.behaviorClick(v.getContext(), spmId, extParams);
                    AlipayUtils.executeUrl(obj.getJSONObject("ext").getString("jumpUrl"));
                }
            }
        });
        // Same pattern as the card id, but d22581 marks the avatar.
        final String authorSpmId = String.format("%s.c300.d22581_%s", pageId, obj.getString("_index"));
        SpmMonitorWrap.setViewSpmTag(authorSpmId, h.authorLogo);
        h.authorLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    // Adds publicid to a copy of the card params, so it is sent only with avatar
                    // clicks.
                    Map<String, String> authorParams = new HashMap<>(extParams);
                    authorParams.put("publicid", obj.getJSONObject("ext").getString("contentAccountId"));
                    SpmMonitorWrap.behaviorClick(v.getContext(), authorSpmId, authorParams);
                    AlipayUtils.executeUrl(obj.getJSONObject("ext").getString("authorHomeUrl"));
                }
            }
        });
        // Shop and mall names are joined with one space; shop "A" and mall "B" give "A B", and
        // either one alone is shown without the space.
        String shopInfo = obj.getJSONObject("ext").getString("shopName");
        String mallInfo = obj.getJSONObject("ext").getString("mall");
        StringBuilder addrText = new StringBuilder();
        if (!TextUtils.isEmpty(shopInfo)) {
            addrText.append(shopInfo);
        }
        if (!TextUtils.isEmpty(mallInfo)) {
            if (addrText.length() > 0) {
                addrText.append(" ");
            }
            addrText.append(mallInfo);
        }
        h.address.setText(addrText);
        h.address.setVisibility(addrText.length() > 0 ? View.VISIBLE : View.GONE);
        // Same limit as the comment card: screen width less 32dp and 10dp; 1080px at density 3
        // gives 954px.
        int maxWidth = CommonUtils.getScreenWidth() - CommonUtils.dp2Px(16 + 16) - CommonUtils.dp2Px(5 + 5);
        h.address.setMaxWidth(maxWidth);
        h.address.requestLayout();
        // readCount and likeNum are only read here, so the row hides only when the address is
        // empty and both counters are already GONE.
        if (h.address.getVisibility() == View.GONE && h.readCount.getVisibility() == View.GONE && h.likeNum.getVisibility() == View.GONE) {
            h.authorWrap.setVisibility(View.GONE);
        } else {
            h.authorWrap.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Views found by tag in the root view; a tag missing from the layout leaves its field null.
     */
    public  static class Holder extends ResolverHolder {
        public O2oHomeCircleImageView authorLogo;
        public TextView authorName;
        public TextView address;
        public View logoWrap;
        public View authorWrap;
        public View readCount;
        public View likeNum;
        public Holder(View v) {
            authorLogo = (O2oHomeCircleImageView) v.findViewWithTag("authorLogo");
            authorName = (TextView) v.findViewWithTag("authorName");
            address = (TextView) v.findViewWithTag("address");
            logoWrap = v.findViewWithTag("logoWrap");
            authorWrap = v.findViewWithTag("authorWrap");
            readCount = v.findViewWithTag("readCount");
            likeNum = v.findViewWithTag("likeNum");
        }
    }
}
