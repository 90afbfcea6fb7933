package com.alipay.mobile.transferapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.mobile.common.utils.ChineseToPy;
import com.alipay.mobile.transferapp.R;
import com.alipay.transfer.model.BankSelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank picker's list: the popular banks first (headerItems, under their heading), then every
 * other bank in letter order. An item's id is its place in the server's list.
 */
public class BankSelectAdapter extends BaseAdapter {
    private final Context context;
    /** The popular banks shown on top. */
    public final List<BankSelectItem> headerItems = new ArrayList<BankSelectItem>();
    /** The other banks, in letter order. */
    private final List<BankSelectItem> letterItems = new ArrayList<BankSelectItem>();
    /** A letter to the place of its first bank among the letter-ordered banks. */
    public final Map<String, Integer> sectionPositions = new HashMap<String, Integer>();

    public BankSelectAdapter(Context context) {
        this.context = context;
    }

    /** Shows the sorted banks; allItems is the server's list, which the ids index. */
    public void setData(List<BankSelectItem> sortedItems, List<BankSelectItem> allItems) {
        headerItems.clear();
        letterItems.clear();
        sectionPositions.clear();
        if (allItems != null) {
            for (BankSelectItem item : allItems) {
                if (item.isHot()) {
                    headerItems.add(item);
                }
            }
        }
        if (sortedItems != null) {
            for (BankSelectItem item : sortedItems) {
                if (!item.isHot()) {
                    String letter = item.bankName == null ? "" : ChineseToPy.getSinglePy(item.bankName);
                    if (!sectionPositions.containsKey(letter)) {
                        sectionPositions.put(letter, letterItems.size());
                    }
                    letterItems.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return headerItems.size() + letterItems.size();
    }

    @Override
    public BankSelectItem getItem(int position) {
        return position < headerItems.size() ? headerItems.get(position) : letterItems.get(position - headerItems.size());
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newRow(context);
        BankSelectItem item = getItem(position);
        if (position == 0 && !headerItems.isEmpty()) {
            view.setText(context.getString(R.string.i18n_hotbanks) + "\n" + item.bankName);
        } else {
            view.setText(item.bankName);
        }
        return view;
    }

    static TextView newRow(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16);
        return view;
    }
}
