package com.alipay.mobile.beehive.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's row of link buttons: one button per interaction, showing its text; a click on a button
 * hands the interaction and its index to the listener.
 */
public class CardInteractView extends LinearLayout {

    /** One button: its text, the schema it leads to, and its kind. */
    public static class Interaction {
        public String type;
        public String text;
        public String schema;
        public String icon;
        public String colorStyle;
    }

    public interface OnItemClickListener {
        void onItemClick(View linkView, Interaction interaction, int index);
    }

    private final List<Interaction> interactions = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CardInteractView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CardInteractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Replaces the buttons by one per interaction, in order. */
    public void setInteractions(List<Interaction> list) {
        interactions.clear();
        if (list != null) {
            interactions.addAll(list);
        }
        removeAllViews();
        for (int i = 0; i < interactions.size(); i++) {
            final Interaction interaction = interactions.get(i);
            final int index = i;
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(interaction.text);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, interaction, index);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
