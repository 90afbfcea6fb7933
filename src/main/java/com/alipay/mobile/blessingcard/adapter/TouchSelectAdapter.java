/*
 * Supplies count identical selector cells whose items are just their positions. Tapping a cell's
 * image reports that image view and its position to the OnSelectListener, and nothing happens when
 * the listener is null.
 */
package com.alipay.mobile.blessingcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.commonui.widget.APRoundedImageView;

public class TouchSelectAdapter extends BaseAdapter {
    private Context context;
    private int count;
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onSelect(View view, int i);
    }

    public TouchSelectAdapter(Context _context, int _cardNo, OnSelectListener listener) {
        this.context = _context;
        this.listener = listener;
        this.count = _cardNo;
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout_ attributes are not turned into
            // layout params.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_zhan_selector, null);
            holder.image = (APRoundedImageView) convertView.findViewById(R.id.izzs_image_fu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, not only on inflation, because a recycled view must report its new
        // position rather than the one it was built for.
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TouchSelectAdapter.this.listener != null) {
                    TouchSelectAdapter.this.listener.onSelect(v, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        APRoundedImageView image;
    }
}
