/*
 * Renders a footer row with a "more" button for MoreDataModel items. Each bind either shows the
 * button wrapper, with a click handler and an exposure event, or hides it when the item is null or
 * has no moreUrl. A click that passes CommonUtils.isFastClick opens the item's URL, reports the
 * click with the shop id, and then finishes the BaseActivity passed to the constructor. The holder
 * builds its pressed and normal background once per created row.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.personal.model.MoreDataModel;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.utils.StateListUtils;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreAdapterDelegate extends AdapterDelegate<List<MoreDataModel>> {

    private LayoutInflater layoutInflater;

    /**
     * Held so that a tap on the button can close the hosting screen after the URL has been
     * dispatched.
     */
    private BaseActivity activity;


    public MoreAdapterDelegate(BaseActivity activity, int viewType) {
        super(viewType);
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<MoreDataModel> items, int position) {
        // The list's declared element type is MoreDataModel, so this check rejects only null
        // entries.
        return items.get(position) instanceof MoreDataModel;
    }

    @Override
    public void onBindViewHolder(@NonNull List<MoreDataModel> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        MoreViewHolder vh = (MoreViewHolder) holder;
        final MoreDataModel item = items.get(position);
        // Both branches set visibility because holders are recycled. A null item, or a null or
        // empty moreUrl, hides the wrapper.
        if (item != null && !TextUtils.isEmpty(item.moreUrl)) {
            // The same map is passed to the exposure and click reports, so both carry this item's
            // shop id; a null shopId is stored as a null value.
            final Map<String, String> ext = new HashMap<String, String>();
            ext.put("shopid", item.shopId);
            vh.moreWrap.setVisibility(View.VISIBLE);
            vh.moreWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick filters rapid repeat taps, so one burst of taps opens the URL
                    // and finishes the activity once.
                    if (!CommonUtils.isFastClick()) {
                        AlipayUtils.executeUrl(item.moreUrl);
                        SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b46.c10389.d19001", ext);
                        if (null != MoreAdapterDelegate.this.activity) {
                            // finish runs after executeUrl and the click report, so the URL is
                            // dispatched before this screen starts closing.
                            MoreAdapterDelegate.this.activity.finish();
                        }
                    }
                }
            });
            SpmMonitorWrap.setViewSpmTag("a13.b46.c10389", vh.moreWrap);
            // Exposure is reported on every bind that shows the button, so rebinding the same row
            // reports it again.
            SpmMonitorWrap.behaviorExpose(vh.moreWrap.getContext(), "a13.b46.c10389", ext);
        } else {
            vh.moreWrap.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MoreViewHolder(layoutInflater.inflate(R.layout.list_item_comment_result_more, parent, false));
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        private View moreWrap;
        private APTextView moreBtn;

        public MoreViewHolder(View itemView) {
            super(itemView);
            // 背景
            final int radius = CommonUtils.dp2Px(5);
            // Both shapes get the same fill radius pattern, with the two zero radii first and the
            // two 5dp radii last. TextAdapterDelegate passes them in the opposite order.
            final Drawable normalDrawable = CommonShape.build().setColor(Color.WHITE)
                    .setRadii(0, 0, radius, radius).setStroke(2, 0xFFDDDDDD).show();
            final Drawable pressDrawable = CommonShape.build().setColor(0xFFDDDDDD)
                    .setRadii(0, 0, radius, radius).setStroke(2, 0xFFDDDDDD).show();
            // An inset of -2 px, matching the 2 px stroke width, extends the background 2 px above
            // the row. The row's top stroke therefore lands on the neighbouring edge instead of
            // adding a second line.
            itemView.setBackgroundDrawable(StateListUtils.getStateListDrawable(new InsetDrawable(normalDrawable, 0, -2, 0, 0),
                            new InsetDrawable(pressDrawable, 0, -2, 0, 0), null)
            );

            // 更多按钮
            moreBtn = (APTextView) itemView.findViewById(R.id.more_btn);
            moreWrap = itemView.findViewById(R.id.more_wrap);
            // The label text is set from a string resource in code, not taken from the bound item.
            moreBtn.setText(itemView.getResources().getString(R.string.more_wait_comment));
        }
    }
}
