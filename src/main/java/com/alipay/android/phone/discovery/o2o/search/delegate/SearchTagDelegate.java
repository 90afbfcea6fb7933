package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.discovery.o2o.search.model.TagData;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.List;

/**
 * The delegate of the tag row in the search results ("recommend_label" group): its template is
 * bound to the TagData itself, which the template's SearchTagResolver reads.
 */
public class SearchTagDelegate extends DynamicDelegate {

    public SearchTagDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return TagData.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        SearchMistViewRender viewRender = new SearchMistViewRender(model, false);
        View view = viewRender.createView(viewGroup.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TagViewHolder(viewRender, view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> list, int i, @NonNull RecyclerView.ViewHolder viewHolder) {
        ((TagViewHolder) viewHolder).render.bind(list.get(i));
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        final SearchMistViewRender render;

        TagViewHolder(SearchMistViewRender render, View view) {
            super(view);
            this.render = render;
        }
    }
}
