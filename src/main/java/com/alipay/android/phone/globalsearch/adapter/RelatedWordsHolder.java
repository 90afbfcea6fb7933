package com.alipay.android.phone.globalsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

/**
 * The related words of a search that found nothing (the no-result page): one cell a word in the
 * page's word list; a tap puts the word into the search bar, which searches it.
 */
public final class RelatedWordsHolder {
    private final ViewGroup container;
    private GlobalSearchModel model;

    public RelatedWordsHolder(View content) {
        this.container = (ViewGroup) content.findViewById(SearchResourceIds.ViewIds.list_container);
    }

    /** The result that carries the related words. */
    public void bind(GlobalSearchModel model) {
        this.model = model;
    }

    public void clear() {
        this.model = null;
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void addRelatedWord(final SearchContext controller, GlobalSearchModel model, int position, final String word) {
        if (container == null) {
            return;
        }
        View cell = LayoutInflater.from(container.getContext()).inflate(SearchResourceIds.LayoutIds.item_related_cell, container, false);
        TextView text = (TextView) cell.findViewById(SearchResourceIds.ViewIds.name);
        if (text != null) {
            text.setText(word);
        }
        cell.setTag(position);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null) {
                    controller.getSearchBarState().setKeyword(word);
                    controller.getSearchBarState().apply();
                }
            }
        });
        container.addView(cell);
    }
}
