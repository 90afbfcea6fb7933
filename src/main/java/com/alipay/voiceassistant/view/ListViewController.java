package com.alipay.voiceassistant.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.util.SearchDispatcher;
import com.alipay.voiceassistant.ItemRenderer;
import com.alipay.voiceassistant.SearchContext;
import com.alipay.voiceassistant.item.AppSearchItem;
import com.alipay.voiceassistant.item.BottomPaddingItem;
import com.alipay.voiceassistant.item.CommonSearchItem;
import com.alipay.voiceassistant.item.FilterItem2;
import com.alipay.voiceassistant.item.FormErrorItem;
import com.alipay.voiceassistant.item.InTextItem;
import com.alipay.voiceassistant.item.OutTextItem;
import com.alipay.voiceassistant.item.TransferItem;
import com.alipay.voiceassistant.item.WelcomeTipsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice page's result list (the conversation): one row a model, in the order they came, drawn
 * by the row of its template (the common row for other templates); a model shown again (the
 * recognised words once final) keeps its row. A click goes to the row of the clicked model.
 */
public final class ListViewController {
    private final View parent;
    private final ListView listView;
    private final View loading;
    private final List<GlobalSearchModel> models = new ArrayList<>();
    /** The rows by the template id of their models; a model of another template gets the common row. */
    private final Map<String, ItemRenderer<SearchContext, GlobalSearchModel>> renderers = new HashMap<>();
    private static final List<String> ROW_TEMPLATES = Arrays.asList(TemplateIds.SpeechRequest.value,
            TemplateIds.SpeechResponse.value, TemplateIds.WelcomeTips.value, TemplateIds.ErrorTips.value,
            TemplateIds.FilterItem.value, TemplateIds.Padding.value, TemplateIds.App.value, TemplateIds.Transfer.value);
    private final SearchContext searchContext;
    private final CommonSearchItem commonRow;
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
        public int getViewTypeCount() {
            return ROW_TEMPLATES.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return ROW_TEMPLATES.indexOf(models.get(position).templateId) + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            GlobalSearchModel model = models.get(position);
            ItemRenderer<SearchContext, GlobalSearchModel> renderer = rendererOf(model);
            View row = renderer.getView(convertView, group);
            renderer.bindView(row, searchContext, model);
            return row;
        }
    };

    public ListViewController(View parent, SearchRequest2 request) {
        this.parent = parent;
        this.listView = (ListView) parent.findViewById(VoiceAssistantResources.IdResources.listViewChat);
        this.loading = parent.findViewById(VoiceAssistantResources.IdResources.loading);
        listView.setAdapter(adapter);
        Activity activity = (Activity) parent.getContext();
        searchContext = new SearchContext(activity, new SearchDispatcher(activity, request));
        renderers.put(TemplateIds.SpeechRequest.value, new InTextItem(activity));
        renderers.put(TemplateIds.SpeechResponse.value, new OutTextItem(activity));
        renderers.put(TemplateIds.WelcomeTips.value, new WelcomeTipsItem(activity));
        renderers.put(TemplateIds.ErrorTips.value, new FormErrorItem(activity));
        renderers.put(TemplateIds.FilterItem.value, new FilterItem2(activity));
        renderers.put(TemplateIds.Padding.value, new BottomPaddingItem(activity));
        renderers.put(TemplateIds.App.value, new AppSearchItem(activity));
        renderers.put(TemplateIds.Transfer.value, new TransferItem(activity));
        commonRow = new CommonSearchItem(activity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                GlobalSearchModel model = models.get(position);
                rendererOf(model).handleModel(searchContext, model);
            }
        });
    }

    private ItemRenderer<SearchContext, GlobalSearchModel> rendererOf(GlobalSearchModel model) {
        ItemRenderer<SearchContext, GlobalSearchModel> renderer = renderers.get(model.templateId);
        return renderer != null ? renderer : commonRow;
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
        for (ItemRenderer<SearchContext, GlobalSearchModel> renderer : renderers.values()) {
            renderer.dispose();
        }
        commonRow.dispose();
    }
}
