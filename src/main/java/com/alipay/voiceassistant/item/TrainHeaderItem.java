/*
 * Renders the header of a train-ticket result, showing departure city, arrival city and a date
 * description. initViews caches the three text views in a holder set as the row's tag. bindView
 * fills each one from a key of the model's JSON through the inherited setJsonText helper.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;

/**
 * 火车票 site title
 */
public final class TrainHeaderItem extends PassiveSearchItem {

    public TrainHeaderItem(Activity context) {
        super(context);
    }

    @Override
    protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.item_train_header;
    }

    @Override
    protected final void initViews(View convertView) {
        TrainHeaderHolder holder = new TrainHeaderHolder();

        holder.fromCity = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.city_from);
        holder.toCity = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.city_to);
        holder.date = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.date);

        convertView.setTag(holder);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        TrainHeaderHolder holder = (TrainHeaderHolder) convertView.getTag();

        // The JSON keys used are start for the departure city, end for the arrival city and
        // timeDesc for the date; the layout must provide the city_from, city_to and date views.
        setJsonText(holder.fromCity, model.toJson(), "start");
        setJsonText(holder.toCity, model.toJson(), "end");
        setJsonText(holder.date, model.toJson(), "timeDesc");
    }

    @Override
    protected final int getBackgroundRes() {
        // Unlike the speech text rows, this header returns a color resource as its background.
        return VoiceAssistantResources.ColorResources.color_f5f5f5;
    }

    /**
     * Holds the views found once in initViews, so bindView does not repeat findViewById on
     * recycled rows.
     */
    private final class TrainHeaderHolder {
        TextView fromCity;
        TextView toCity;
        TextView date;
    }
}
