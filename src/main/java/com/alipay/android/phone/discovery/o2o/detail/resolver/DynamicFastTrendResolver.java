/*
 * Styles a block whose time label is highlighted when the data marks todayActivity. prepare builds
 * a Holder that gives the more button a rounded fill once, and resolve passes each JSONObject to
 * that holder's bindData, which sets the label's border and text color.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

/**
 * 块标题中颜色控制、按钮背景控制
 */

public class DynamicFastTrendResolver implements IResolver {

    /**
     * The casts require the data to be a JSONObject and the holder to be the Holder made by
     * prepare.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        boolean result = false;
        // Returns true when either data or the holder exists; binding only happens when there is a
        // holder and data.
        if (templateContext.data != null || resolverHolder != null) {
            result = true;
            JSONObject data = (JSONObject) templateContext.data;
            Holder holder = (Holder) resolverHolder;
            if (holder != null && data != null)
                holder.bindData(data);
        }

        return result;
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        // A null view gives no holder, and resolve then returns true without binding whenever data
        // is present.
        return view != null ? new Holder(view) : null;
    }

    public static class Holder extends ResolverHolder {
        private TextView timeLabel;
        private View moreBtn;

        /**
         * The layout must contain views tagged more_btn and timeLabel.
         */
        public Holder(View itemView) {
            Drawable draw = CommonShape.build().setColor(0xFFFB6165).setRadius(CommonUtils.dp2Px(20.0f)).show();
            moreBtn = itemView.findViewWithTag("more_btn");
            moreBtn.setBackgroundDrawable(draw);
            timeLabel = (TextView) itemView.findViewWithTag("timeLabel");
        }


        public void bindData(final JSONObject data) {

            boolean todayActivity = false;
            // A missing or false todayActivity gives the black outline and text.
            if (data.containsKey("todayActivity") && data.getBoolean("todayActivity")) {
                todayActivity = true;
            }

            // A new outlined drawable is built on every bind.
            if (todayActivity) {
                Drawable draw1 = CommonShape.build().setColor(0xFFFFFFFF).setStroke(1, 0xFFFB6165).setRadius(CommonUtils.dp2Px(1.0f)).show();
                timeLabel.setBackgroundDrawable(draw1);
                timeLabel.setTextColor(0xFFFB6165);
            } else {
                Drawable draw2 = CommonShape.build().setColor(0xFFFFFFFF).setStroke(1, 0xFF000000).setRadius(CommonUtils.dp2Px(1.0f)).show();
                timeLabel.setBackgroundDrawable(draw2);
                timeLabel.setTextColor(0xFF000000);
            }

        }
    }
}
