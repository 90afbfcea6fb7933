/*
 * Supplies a fixed footer row for a list adapter: any String entry in the item list is claimed by
 * this delegate and shown as an inflated footer layout, which binding never changes.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbHyqyActivity;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;

import java.util.List;

public final class FooterAdapterDelegate extends AdapterDelegate {
    private View footerView = null;
    private KbHyqyActivity activity;

    public FooterAdapterDelegate(KbHyqyActivity context) {
        super(2);
        this.activity = context;
    }

    @Override
    public final boolean isForViewType(@NonNull Object items, int position) {
        // Only the entry's runtime type decides, not the string's content, and items must be a
        // List or the cast fails.
        return ((List<?>) items).get(position) instanceof String;
    }

    @Override
    public final void onBindViewHolder(@NonNull Object items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        // do nothing
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached, so the RecyclerView attaches it itself; the
        // field keeps only the latest view created.
        footerView = activity.getLayoutInflater().inflate(R.layout.kb_hyqy_footer_item, parent, false);
        return new FooterViewHolder(footerView);
    }

    public final class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
