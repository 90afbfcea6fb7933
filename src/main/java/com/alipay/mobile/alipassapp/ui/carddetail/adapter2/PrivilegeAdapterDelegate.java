/*
 * Renders each PrivilegeInfo entry of the list as a row: a type name heading followed by one
 * inflated sub-item per PrivilegeItem, each showing a label and a block of its description lines.
 * The holder finds the heading and container views once at creation, while binding rebuilds the
 * sub-items from scratch each time.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PrivilegeInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PrivilegeItem;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbHyqyActivity;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.List;

public final class PrivilegeAdapterDelegate extends AdapterDelegate {
    private KbHyqyActivity activity;
    private View itemView = null;

    public PrivilegeAdapterDelegate(KbHyqyActivity context) {
        super(1);
        this.activity = context;
    }

    @Override
    public final int getItemViewType() {
        return super.getItemViewType();
    }

    @Override
    public final boolean isForViewType(Object items, int position) {
        // Claims PrivilegeInfo entries, while FooterAdapterDelegate claims String entries, so the
        // two split the list by entry type.
        return ((List<?>) items).get(position) instanceof PrivilegeInfo;
    }

    @Override
    public final void onBindViewHolder(Object items, int i, RecyclerView.ViewHolder viewHolder) {
        List<Object> modelList = (List<Object>) items;
        PrivilegeViewHolder pvh = (PrivilegeViewHolder) viewHolder;
        PrivilegeInfo mod = (PrivilegeInfo) modelList.get(i);

        pvh.typeNameView.setText(mod.typeName);
        // Holders are recycled, so old sub-items are cleared first; without this, rebinding a row
        // would append duplicates.
        pvh.itemList.removeAllViews();

        // A null privilegeItems leaves the row with only its heading.
        if (mod.privilegeItems != null) {
            for (PrivilegeItem item : mod.privilegeItems) {
                // Inflated with no parent; the holder fields are reused as scratch for each
                // sub-item and end up pointing at the last one.
                pvh.subItemView = (AURelativeLayout) activity.getLayoutInflater().inflate(R.layout.kb_hyqy_sub_item, null);
                pvh.labelView = (AUTextView) pvh.subItemView.findViewById(R.id.hyqy_label);
                pvh.descList = (AULinearLayout) pvh.subItemView.findViewById(R.id.hyqy_desc_list);

                pvh.labelView.setText(item.label);

                // Each description line gets a trailing newline, e.g. ["a", "b"] gives "a\nb\n",
                // so the text ends with a newline; a null description yields an empty text view.
                String desc = "";
                if (item.description != null) {
                    for (String descItem : item.description) {
                        desc += descItem + "\n";
                    }
                }

                AUTextView descView = new AUTextView(activity);
                // Adds 6 pixels of extra spacing per line, with the multiplier left at 1.0.
                descView.setLineSpacing(6f, 1.0f);
                descView.setText(desc);
                pvh.descList.addView(descView);

                pvh.itemList.addView(pvh.subItemView);
            }
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        itemView = activity.getLayoutInflater().inflate(R.layout.kb_hyqy_item, viewGroup, false);
        return new PrivilegeViewHolder(itemView);
    }

    public final class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        AUTextView typeNameView;
        AULinearLayout itemList;
        AURelativeLayout subItemView = null;
        AUTextView labelView;
        AULinearLayout descList;

        public PrivilegeViewHolder(View view) {
            super(view);
            typeNameView = (AUTextView) view.findViewById(R.id.hyqy_type_name);
            itemList = (AULinearLayout) view.findViewById(R.id.hyqy_item_list);
        }
    }
}
