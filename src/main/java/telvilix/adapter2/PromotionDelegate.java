/*
 * Binds one marketing entry of the pass detail list as a row of tag chips, one chip for each
 * O2OVoucherDesc in the PromotionDescModel at the bound position. onBindViewHolder clears the
 * holder's flow layout, inflates a chip for each description, and tags each chip with a
 * position-numbered spm id. A chip that has a link opens that link when tapped. As with the
 * image-and-text rows, the final content row gets a rounded bottom and a shared margin params
 * object, and other rows get back what the holder captured.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.adapter.DetailAdapter;
import telvilix.model.PromotionDescModel;

import android.support.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDesc;

import java.util.List;
import java.util.Map;

/**
 * 营销描述布局
 *
 */
public final class PromotionDelegate extends AdapterDelegate{

    O2OPassDetailActivity activity;

    public PromotionDelegate(O2OPassDetailActivity o2oPassDetailActivity) {
        super(2);
        this.activity = o2oPassDetailActivity;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter passes the whole list as item; the element at position decides the match,
        // and a non-list item throws ClassCastException.
        return ((List<Object>) item).get(position) instanceof PromotionDescModel;
    }

    @Override
    public void onBindViewHolder(@NonNull Object items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        final List<Object> list = (List<Object>) items;
        PromotionViewHolder vh = (PromotionViewHolder) holder;
        PromotionDescModel model = (PromotionDescModel) list.get(position);
        // Recycled holders still carry chips from the previous row, so they are removed before new
        // ones are added.
        vh.flowLayout.removeAllViews();
        int spmIdx = 0;
        for (final O2OVoucherDesc desc : model.getO2OVoucherDescList()) {
            // Inflated with no parent; the chip gets its layout params when the flow layout adds
            // it.
            final View v = activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_tag_item, null);
            AUTextView descText = (AUTextView) v.findViewById(R.id.tag_item_text);
            descText.setTextColor(activity.getResources().getColor(R.color.o2o_core_title));
            descText.setAutoSplitText(desc.title);
            // spmIdx counts from 1, so three descriptions get tags ending in .1, .2 and .3; the
            // final copy lets the click listener report the same number.
            spmIdx++;
            final int spm = spmIdx;
            SpmMonitorWrap.setViewSpmTag("a5.b15.c14." + spmIdx, v);
            // Chips without a link get no listener.
            if (StringUtils.isNotEmpty(desc.linkUrl)) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that CommonUtils.isFastClick flags are ignored, so neither the URL
                        // nor the click report fires for them.
                        if (!CommonUtils.isFastClick()) {
                            AlipayUtils.executeUrl(desc.linkUrl);
                            SpmMonitorWrap.behaviorClick(activity, "a5.b15.c14." + spm, activity.mergeExtParams((Map) null));
                        }
                    }
                });
            }
            vh.flowLayout.addView(v);
        }

        // Same bottom-row test as in the image-and-text delegate: with hasPurchaseButton set, the
        // last content row sits at size minus two, otherwise at size minus one.
        int lastIndex = DetailAdapter.hasPurchaseButton ? 2 : 1;
        if (list.size() - lastIndex == position) {
            if (bottomParams == null) {
                bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                bottomParams.bottomMargin = 72;
            }
            vh.itemView.setBackgroundResource(R.drawable.o2o_alipass_corner_bottom_radius10);
            vh.itemView.setLayoutParams(bottomParams);
            vh.descLine.setVisibility(View.GONE);
        } else {
            // Restores the background and params captured when the holder was created, undoing
            // bottom styling from an earlier bind.
            vh.itemView.setBackgroundDrawable(vh.defaultBackground);
            vh.itemView.setLayoutParams(vh.defaultParams);
            //营销/介绍描述信息，不是最后一个的情况下，添加画线
            vh.descLine.setVisibility(View.VISIBLE);
        }
    }

    private LinearLayout.LayoutParams bottomParams = null;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new PromotionDelegate.PromotionViewHolder(
                activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_promotion_cell, parent, false));
    }

    /**
     * Holds the chip container plus the item view's original background and params; the divider
     * starts hidden until binding decides.
     */
    final class PromotionViewHolder extends RecyclerView.ViewHolder {
        O2OFlowLayout flowLayout;
        private View descLine;//描述下方的短分割线
        private Drawable defaultBackground;
        private ViewGroup.LayoutParams defaultParams;
        public PromotionViewHolder(View itemView) {
            super(itemView);
            defaultBackground = itemView.getBackground();
            defaultParams = itemView.getLayoutParams();
            flowLayout = (O2OFlowLayout) itemView.findViewById(R.id.tag_flow_layout);
            descLine = itemView.findViewById(R.id.graphic_desc_line);
            descLine.setVisibility(View.GONE);
        }
    }

}
