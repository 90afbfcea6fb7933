package com.alipay.voiceassistant.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice page's result list (the conversation): one row a model, in the order they came; a
 * model shown again (the recognised words once final) keeps its row.
 */
public final class ListViewController {
    private final View parent;
    private final ListView listView;
    private final View loading;
    private final List<GlobalSearchModel> models = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(group.getContext());
            row.setText(models.get(position).name);
            return row;
        }
    };

    public ListViewController(View parent, SearchRequest2 request) {
        this.parent = parent;
        this.listView = (ListView) parent.findViewById(VoiceAssistantResources.IdResources.listViewChat);
        this.loading = parent.findViewById(VoiceAssistantResources.IdResources.loading);
        listView.setAdapter(adapter);
    }

    public List<GlobalSearchModel> getModels() {
        return models;
    }

    public void add(GlobalSearchModel model) {
        if (!models.contains(model)) {
            models.add(model);
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(models.size() - 1);
    }

    public void clear() {
        models.clear();
        adapter.notifyDataSetChanged();
    }

    public void showLoading(boolean show) {
        if (loading != null) {
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisible(boolean visible) {
        parent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dispose() {
        listView.setAdapter(null);
        models.clear();
    }
}
