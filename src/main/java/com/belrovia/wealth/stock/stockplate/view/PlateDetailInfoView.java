/*
 * Child cell that draws a single row showing the plate's change ratio and its up, flat and down
 * counts. It starts from the model passed to its constructor. onCreate registers the cell with the
 * event manager, so ACTION_TRANSFER_DATA events posted by the group cell reach onAction. onAction
 * copies the four values into the model and rebinds. onDisplay inflates the row or reuses it,
 * caches its TextViews in a holder, and binds through a weak reference to that holder.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.CAS;
import com.belrovia.wealth.stock.common.Utils.ThemeUtils;
import com.belrovia.wealth.stock.stockdetail.util.QuotationTextUtil;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 板块行情卡片
 */
public class PlateDetailInfoView extends BaseChildCell {
    private PlateDetailBaseData baseData;
    private View                contentView;
    private InfoViewHolder      holder;
    /**
     * Points at the holder from the most recent onDisplay. bindViews does nothing until that call
     * has happened, or once the reference has been cleared.
     */
    private WeakReference<InfoViewHolder> holderRef;

    public PlateDetailInfoView(PlateDetailBaseData baseData) {
        this.baseData = baseData;
    }

    /**
     * 绑定变量到视图
     */
    private void bindViews() {
        // Skips binding when there is no model or no live holder, such as an event that arrives
        // before the first display.
        if (baseData == null || holderRef == null || holderRef.get() == null) {
            return;
        }

        // All four texts depend on changeRatio being empty. For example, if changeRatio is "" and
        // upNum is 12, the up view still shows "--".
        holderRef.get().changeRatioView.setText(TextUtils.isEmpty(baseData.changeRatio) ? "--" : baseData.changeRatio);
        holderRef.get().flatNumView.setText(TextUtils.isEmpty(baseData.changeRatio) ? "--" : baseData.flatNum + "");
        holderRef.get().upNumView.setText(TextUtils.isEmpty(baseData.changeRatio) ? "--" : baseData.upNum + "");
        holderRef.get().downNumView.setText(TextUtils.isEmpty(baseData.changeRatio) ? "--" : baseData.downNum + "");

        //计算涨跌平状态
        String status = "3";//默认平
        // upDownState 1 maps to "1" and 2 maps to "2". Any other value, including 0, keeps the
        // default "3" that is passed to getPriceColor.
        if (baseData.upDownState == 1) {
            status = "1";
        } else if (baseData.upDownState == 2) {
            status = "2";
        }
        int priceColor = QuotationTextUtil.getPriceColor(mContext, status);
        CAS.setTextColorIfChanged(holderRef.get().changeRatioView, priceColor);

        // Without a change ratio the counts are grey; otherwise they take fixed up and down theme
        // colors. flatNumView is never recolored here.
        if (TextUtils.isEmpty(baseData.changeRatio)) {
            //无数据时显示灰色
            CAS.setTextColorIfChanged(holderRef.get().upNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_999999));
            CAS.setTextColorIfChanged(holderRef.get().downNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_999999));
        } else {
            //有数据时显示涨跌颜色
            CAS.setTextColorIfChanged(holderRef.get().upNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_f4333c));
            CAS.setTextColorIfChanged(holderRef.get().downNumView, ThemeUtils.getThemeColor(getContext(), R.color.c_1caa3d));
        }
    }

    @Override
    public int getChildCellItemCount() {
        // One row, of one layout type.
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        //布局数量
        return 1;
    }

    @Override
    public void onAction(String action, TransformerCellEvent event) {
        super.onAction(action, event);
        // Only data-transfer events are handled. Any other action just goes to the base class.
        if (event.action.equals(TransformerCellEvent.Action.ACTION_TRANSFER_DATA)) {
            PlateDetailBaseData baseData = (PlateDetailBaseData) event.getEventData().getSerializableExtra("plate_detail_info");
            if (baseData != null) {
                // Only the counts and the change ratio are copied; name, status and time keep
                // their old values. this.baseData must be non-null here, as set by the
                // constructor.
                this.baseData.upNum = baseData.upNum;
                this.baseData.downNum = baseData.downNum;
                this.baseData.flatNum = baseData.flatNum;
                this.baseData.changeRatio = baseData.changeRatio;
            }
            // Rebinds even when the event carried no payload.
            bindViews();
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map<String, String> serviceData) {
        super.onCreate(context, basicInfo, serviceData);
        // 注册监听
        TransformerCellEventManager.getInstance().registerClientId(mClientResourceId, mCellId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onDisplay(View convertView, int type) {
        // A recycled row is recognised by its container id, and its holder is taken back from the
        // view's tag.
        if (convertView != null && convertView.getId() == R.id.stock_plate_detail_info_container) {
            holder = (InfoViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent, then tagged with a new holder so that later displays can
            // reuse it.
            contentView = mLayoutInflater.inflate(R.layout.stock_plate_detail_info, null);
            holder = new InfoViewHolder();
            holder.changeRatioView = (TextView) contentView.findViewById(R.id.plate_detail_info_change_ratio);
            holder.upNumView = (TextView) contentView.findViewById(R.id.plate_detail_info_value_upNum);
            holder.downNumView = (TextView) contentView.findViewById(R.id.plate_detail_info_value_downNum);
            holder.flatNumView = (TextView) contentView.findViewById(R.id.plate_detail_info_value_flatNum);

            contentView.setTag(holder);
            convertView = contentView;
        }
        // The reference is refreshed on each display, so binding follows the row that is currently
        // shown.
        holderRef = new WeakReference<>(holder);
        bindViews();
        return convertView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    /**
     * Caches the row's four TextViews so that rebinding does not repeat the findViewById lookups.
     */
    private static final class InfoViewHolder {
        TextView changeRatioView;
        TextView upNumView;
        TextView downNumView;
        TextView flatNumView;
    }
}
