/*
 * Renders a spacer row in the block list: the delegate inflates a fixed layout, and the holder's
 * bind step sizes and colours it from BlankDelegateData. Height, margins and background depend on
 * several things: whether a previous block id is set, whether that block is blank or is the
 * anchor, whether the row is hidden, and the style field. A collapsed row is kept in the list with
 * its height set to zero.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegate;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.BlockConfig;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BaseDelegateData;
import com.alipay.android.phone.discovery.o2o.detail.blocksystem.delegatedata.BlankDelegateData;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.lorrezo.android.mist.api.TemplateModel;

public class BlankDelegate extends AbstractBlockDelegate {

    public BlankDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends BaseDelegateData> getVerifiedClass() {
        return BlankDelegateData.class;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating against parent without attaching lets parent supply the layout params that
        // bindData later casts to RecyclerView.LayoutParams.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_segment_space, parent, false);
        return new BlankViewHolder(inflate);
    }

    static class BlankViewHolder extends MerchantViewHolder<BlankDelegateData> {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(BlankDelegateData msgModel) {
            boolean hide = msgModel.hide;
            boolean isHide = false;
            int defaultColor = BlankDelegateData.BLOCK_DEFAULT_BG;
            int height = 0;
            int left = 0;
            int right = 0;
            if (!TextUtils.isEmpty(msgModel._preBlockId)) {
                // Stays 1, which means collapse to zero height, when the row is hidden or when the
                // previous block is itself blank or is the anchor block, so no gap is drawn after
                // those.
                int dp1 = 1;
                if (!hide && !BlockConfig.isBlankBlock(msgModel._preBlockId) && !BlockConfig.getAnchorBlockId().equals(msgModel._preBlockId)) {
                    dp1 = 0;
                }
                if (dp1 == 0) {
                    if (!BlankDelegateData.STYLE_BLOCK.equals(msgModel.style)) {
                        // Line style: height is used as raw pixels with a 1px default, while
                        // margins are in dp. For example, height 0 and leftMargin 16 give a 1px
                        // line inset by 16dp converted to pixels. Color.parseColor throws
                        // IllegalArgumentException on an unparseable colour string.
                        height = msgModel.height > 0 ? msgModel.height : 1;
                        left = CommonUtils.dp2Px(msgModel.leftMargin);
                        right = CommonUtils.dp2Px(msgModel.rightMargin);
                        if (!TextUtils.isEmpty(msgModel.backgroundColor)) {
                            defaultColor = Color.parseColor(msgModel.backgroundColor);
                        } else {
                            defaultColor = BlankDelegateData.LINE_DEFAULT_BG;
                        }
                    } else {
                        // Block style: height is in dp with a 7dp default, and the background
                        // falls back to BLOCK_DEFAULT_BG.
                        height = msgModel.height > 0 ? msgModel.height : 7;
                        height = CommonUtils.dp2Px(height);
                        if (!TextUtils.isEmpty(msgModel.backgroundColor)) {
                            defaultColor = Color.parseColor(msgModel.backgroundColor);
                        }
                    }
                }
            } else {
                if (hide) {
                    isHide = true;
                }
                // With no previous block id, the row is a 48dp gap unless it is hidden.
                height = isHide ? 0 : CommonUtils.dp2Px(48);
            }
            itemView.setBackgroundColor(defaultColor);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.height = height;
            params.leftMargin = left;
            params.rightMargin = right;
            itemView.setLayoutParams(params);
        }
    }
}
