/*
 * Backs a list of card-template socket rows, one per template, with one row shown expanded.
 * updateData counts the held cards for each template into selectedCounts, copies the templates
 * into the adapter's list, rebuilds the parallel socketModels, then notifies. getView hands each
 * position's view model to a CardSocketPresenter and marks only the row at selectedPosition as
 * expanded. setSelectedIndex moves that expanded row.
 */
package com.alipay.mobile.blessingcard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.blessingcard.helper.CardHelper;
import com.alipay.mobile.blessingcard.model.CardModel;
import com.alipay.mobile.blessingcard.model.CardTemplateModel;
import com.alipay.mobile.blessingcard.presenter.CardSocketPresenter;
import com.alipay.mobile.blessingcard.viewmodel.CardSocketViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardSocketAdapter extends BaseAdapter {
    /**
     * Index of the expanded row; it may name a position with no row, in which case no row expands.
     */
    public volatile int selectedPosition;

    private List<CardTemplateModel> templates;

    /**
     * 此列表对应同位置的templates，与templates分离，可以表示额外信息 比如扩展等
     */
    public List<CardSocketViewModel> socketModels;

    /**
     * Maps a template id to the number of held cards and is filled by updateData. Entries are only
     * added or overwritten, so counts for templates absent from later updates remain.
     */
    private Map<String,Integer> selectedCounts ;

    public CardSocketAdapter(List<CardTemplateModel> templates) {
        this.selectedPosition = -1;
        this.templates = templates;
        this.selectedCounts = new HashMap<>();
        // Replaces the -1 set above, so the first row starts out selected.
        this.selectedPosition = 0; // default
    }


    /**
     * create List<CardSocketViewModel>
     */
    private List<CardSocketViewModel> createSocketList(List<CardTemplateModel> templates) {
        List<CardSocketViewModel> models = new ArrayList<>();
        // Builds a fresh view model per template in the same order, so socketModels index i
        // matches templates index i; expanded starts false and is set later in getView.
        for(int i=0; i<templates.size(); i++){
            CardTemplateModel model = templates.get(i);
            CardSocketViewModel viewModel = new CardSocketViewModel();
            viewModel.templateModel = model;
            viewModel.expanded = false;
            Integer count = selectedCounts.get(model.getTemplateId());
            // Templates with no recorded count get 0.
            viewModel.position = count == null ? 0 : count;
            models.add(viewModel);
        }
        return models;
    }


    /** Selects the socket row at the position (only it is drawn expanded). */
    public final void setSelectedIndex(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * A null templates argument changes nothing. Otherwise the list passed to the constructor, if
     * there was one, is cleared and refilled in place, so callers sharing that list see the new
     * contents.
     */
    public final void updateData(List<CardModel> allCards , List<CardTemplateModel> templates) {
        if(templates==null){
            return;
        }
        for (CardTemplateModel model : templates) {
            selectedCounts.put(model.getTemplateId(),CardHelper.getCardsCountByTemplate(allCards,model.getTemplateId()));
        }
        if(this.templates == null){
            this.templates = new ArrayList<>();
        }
        // 内外是同一个templates实例时不需要复制，但仍按最新数量重建socketModels
        if (this.templates != templates) {
            this.templates.clear();
            this.templates.addAll(templates);
        }
        this.socketModels = createSocketList(this.templates);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
         // The row count follows templates, but getView reads socketModels, which stays null until
         // the first updateData; until then each row gets a null view model.
         return (templates == null) ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        if(templates!=null && templates.size()>position){
            return templates.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardSocketPresenter presenter = null;
        View rootView = null;
        if (convertView == null) {
            presenter = new CardSocketPresenter();
            // A new presenter builds the row view and is stored as its tag, so a recycled view
            // reuses the same presenter.
            presenter.attach(parent, false);
            rootView = presenter.getRootView();
            rootView.setTag(presenter);
        } else {
            presenter = (CardSocketPresenter) convertView.getTag();
            rootView = convertView;
        }
        // bind data
        CardSocketViewModel model = getCardSocketItem(position);
        if (model != null) {
            // 设置是否展开
            model.expanded = (selectedPosition == position);
        }
        presenter.setViewModel(model);
        presenter.updateView();
        return rootView;
    }

    /**
     * Positions past the end, or any position before the first updateData, give null.
     */
    private CardSocketViewModel getCardSocketItem(int position) {
        if(socketModels!=null && position<socketModels.size()){
            return socketModels.get(position);
        }
        return null;
    }

}
