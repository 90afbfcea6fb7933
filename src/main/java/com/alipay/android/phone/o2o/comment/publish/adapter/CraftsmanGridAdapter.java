/*
 * Backs a grid of craftsmen. Each cell is inflated from the given layout and filled with a round
 * portrait, a name, a grade and a check mark. A cell shows the pressed check image when any entry
 * in the checked list has the same craftsman id. The checked list is held by reference, so the
 * caller can change it and redraw. Cell taps go to an optional listener with the view and its
 * position. The listener must be set before cells are drawn, because getView only attaches a click
 * handler when a listener is present.
 */
package com.alipay.android.phone.o2o.comment.publish.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alipay.android.phone.o2o.comment.publish.model.CraftsmanItem;
import com.alipay.android.phone.o2o.o2ocommon.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.util.ArrayList;
import java.util.List;

public class CraftsmanGridAdapter extends ArrayAdapter<BaseCraftsmanInfo> {

    private Context context;
    private int layoutResId;
    private List<BaseCraftsmanInfo> craftsmen = new ArrayList<BaseCraftsmanInfo>();
    private ArrayList<CraftsmanItem> checkedItems;

    public interface OnGridItemClickListener {
        void onClick(View view, int position);
    }

    private OnGridItemClickListener onGridItemClickListener;

    public CraftsmanGridAdapter(Context context, int layoutResId, List<BaseCraftsmanInfo> craftsmen, ArrayList<CraftsmanItem> checkedItems) {
        super(context, layoutResId, craftsmen);
        this.context = context;
        this.layoutResId = layoutResId;
        this.craftsmen = craftsmen;
        this.checkedItems = checkedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ViewHolder holder;

        if (convertView == null) {
            // The context must be an Activity, because it is cast here to reach its layout
            // inflater; any other Context throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new ViewHolder(row);
            // The holder is stored as the row's tag, so a recycled convertView skips the
            // findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        BaseCraftsmanInfo craftsman = craftsmen.get(position);

        // The portrait is requested at 195 dp square, converted to pixels, with the default user
        // icon shown in its place until it loads.
        ImageBrowserHelper.getInstance().bindImage(holder.logoView, craftsman.craftsmanImg, R.drawable.default_user_icon, CommonUtils.dp2Px(195), CommonUtils.dp2Px(195), "O2O_detail");
        holder.nameView.setText(craftsman.craftsmanName);
        holder.titleView.setText(craftsman.craftsmanGrade);

        // The check is reset to the unchecked image first, because a recycled row may still show
        // the check of the craftsman it held before.
        holder.checkView.setImageDrawable(context.getResources().getDrawable(com.alipay.android.phone.o2o.comment.ui.R.drawable.craftsman_check_normal));
        if (checkedItems != null && checkedItems.size() > 0) {
            for (CraftsmanItem checkedItem : checkedItems) {
                // TextUtils.equals also treats two null ids as a match, so an entry without an id
                // marks any craftsman without an id.
                if (TextUtils.equals(checkedItem.getId(), craftsman.craftsmanId)) {
                    holder.checkView.setImageDrawable(context.getResources().getDrawable(com.alipay.android.phone.o2o.comment.ui.R.drawable.craftsman_check_press));
                }
            }
        }

        if (onGridItemClickListener != null) {
            final View currentView = row;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported position is the one this row was last bound to, since every
                    // bind installs a fresh handler.
                    onGridItemClickListener.onClick(currentView, position);
                }
            });
        }
        return row;
    }

    /**
     * Replaces the list that getView reads from, then redraws the grid.
     */
    public void setCraftsmanData(ArrayList<BaseCraftsmanInfo> craftsmen) {
        this.craftsmen = craftsmen;
        notifyDataSetChanged();
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        onGridItemClickListener = listener;
    }

    /**
     * Caches the four child views of a cell. The inflated layout must contain all four ids; a
     * missing id leaves a null field, and binding then fails with a null reference.
     */
    private static class ViewHolder {

        APCircleImageView logoView;
        APTextView nameView;
        APTextView titleView;
        APImageView checkView;

        public ViewHolder(View row) {
            logoView = (APCircleImageView) row.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.craftsman_logo);
            nameView = (APTextView) row.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.craftsman_name);
            titleView = (APTextView) row.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.craftsman_title);
            checkView = (APImageView) row.findViewById(com.alipay.android.phone.o2o.comment.ui.R.id.craftsman_check);
        }
    }
}
