/*
 * Renders a card of sub-info rows, one inflated table row per O2OVoucherSubInfo in the model. Each
 * bind clears the card's LinearLayout and rebuilds all rows, so recycled holders keep no stale
 * rows. Each row gets a 1-based spm tag. Rows with a jump URL log a click and open it, and the
 * last row drops its divider and takes the last-row background.
 */
package telvilix.adapter2;

import telvilix.activity.O2OPassDetailActivity;
import telvilix.model.SubInfoModel;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.UrlCoderHelper;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherSubInfo;

import java.util.HashMap;
import java.util.List;

public final class SubInfoDelegate extends AdapterDelegate {
    O2OPassDetailActivity activity;
    /**
     * Overwritten on each loop pass; after a bind it holds the last row built.
     */
    private View itemRow;

    public SubInfoDelegate(O2OPassDetailActivity O2OPassDetailActivity) {
        super(4);
        this.itemRow = null;
        this.activity = O2OPassDetailActivity;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final boolean isForViewType(Object obj, int i) {
        return ((List) obj).get(i) instanceof SubInfoModel;
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    public final void onBindViewHolder(@NonNull Object obj, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        List list = (List) obj;
        SubInfoViewHolder subInfoViewHolder = (SubInfoViewHolder) viewHolder;
        // The holder's root must be a LinearLayout: it is cast so its old rows can be cleared and
        // new ones added.
        SubInfoModel subInfoModel = (SubInfoModel) list.get(i);
        ((LinearLayout) subInfoViewHolder.itemView).removeAllViews();
        List<O2OVoucherSubInfo> subInfoList = subInfoModel.getSubInfoList();
        for (int index = 0; index < subInfoList.size(); index++) {
            LinearLayout container = (LinearLayout) subInfoViewHolder.itemView;
            final O2OVoucherSubInfo subInfo = subInfoList.get(index);
            // For a list of 3, only index 2 gives 2 + 1 == 3.
            boolean isLast = index + 1 == subInfoList.size();
            // spm positions are 1-based
            final int position = index + 1;
            // Inflated with a null parent, so the row's root layout params are dropped and addView
            // below applies the container's defaults.
            this.itemRow = this.activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_table_view, null);
            final String jumpUrl = subInfo.jumpUrl;
            AUTextView leftText = (AUTextView) this.itemRow.findViewById(R.id.left_text);
            AUTextView rightText = (AUTextView) this.itemRow.findViewById(R.id.right_text);
            View bottomLine = this.itemRow.findViewById(R.id.bottom_line);
            AUImageView arrow = (AUImageView) this.itemRow.findViewById(R.id.table_view_arrow);
            leftText.setText(subInfo.title);
            rightText.setText(subInfo.subTile);
            // Index 0 gives the tag "a5.b15.c16.1"; the click log below reuses the same string.
            SpmMonitorWrap.setViewSpmTag("a5.b15.c16." + position, this.itemRow);
            // Only a null URL disables the click; an empty string still gets a listener.
            if (jumpUrl != null) {
                this.itemRow.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View view) {
                        // Repeated taps that CommonUtils reports as fast clicks are dropped.
                        if (!CommonUtils.isFastClick()) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("title", subInfo.title);
                            // The title goes into the ext params merged by the activity before
                            // logging.
                            SpmMonitorWrap.behaviorClick(SubInfoDelegate.this.activity, "a5.b15.c16." + position, SubInfoDelegate.this.activity.mergeExtParams(hashMap));
                            // web links are opened inside the H5 container
                            AlipayUtils.executeUrl(StringUtils.isNotEmpty(jumpUrl) && jumpUrl.startsWith("http")
                                    ? "alipays://platformapi/startapp?appId=20000067&url=" + UrlCoderHelper.encoderUtf8(jumpUrl)
                                    + "&appClearTop=false" : jumpUrl + "&appClearTop=false");
                        }
                    }
                });
            } else {
                // A row without a link hides its arrow but keeps its space.
                arrow.setVisibility(View.INVISIBLE);
            }
            // With a single sub-info the only row is also the last, so it gets this styling too.
            if (isLast) {
                bottomLine.setVisibility(View.GONE);
                this.itemRow.setBackgroundResource(R.drawable.o2o_alipass_last_tableview_bg);
            }
            // Rows are added in list order, so position 1 is at the top.
            container.addView(this.itemRow);
        }
    }

    @Override // com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // Each call inflates a new cell view with a holder of its own.
        return new SubInfoViewHolder(this.activity.getLayoutInflater().inflate(R.layout.o2o_kb_alipass_subinfo_cell, viewGroup, false));
    }

    /**
     * Holds no view references, since onBindViewHolder rebuilds the root's children on each bind.
     */
    public final class SubInfoViewHolder extends RecyclerView.ViewHolder {
        public SubInfoViewHolder(View view) {
            super(view);
        }
    }
}
