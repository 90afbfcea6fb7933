/*
 * Shows a list of label strings, one text row each, and renders every label as HTML. setLabels
 * replaces the whole list and then refreshes the view.
 */
package com.alipay.mobile.contactsapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalLabelAdapter extends BaseAdapter {

    private List<String> labels = new ArrayList();

    protected LayoutInflater inflater;

    public PersonalLabelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list becomes an empty one, so getCount and getView never meet null. The caller's list
     * is kept by reference.
     */
    public final void setLabels(List<String> list) {
        if(list != null)
            labels = list;
        else
            labels = new ArrayList();
        notifyDataSetChanged();
    }

    public int getCount() {
        return labels.size();
    }

    public Object getItem(int position) {
        return labels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        View v = convertView;
        // Inflates a row only when there is none to recycle; a reused row only gets its text
        // reset.
        if (v == null) {
            v = this.inflater.inflate(R.layout.personal_labedit_list_item, null);
        }
        APTextView labelnameSearch = (APTextView) v.findViewById(R.id.labelname_search);
        // Html.fromHtml turns markup in the label into styled text, so tags are rendered instead
        // of shown literally.
        labelnameSearch.setText(Html.fromHtml(labels.get(position)));
        return v;
    }
}
