/*
 * A notice panel that inflates its own layout. showView shows it with a top icon, and the close
 * image or hideView hides it. The caller supplies the action of the nearby button through
 * setBtnAction.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.node;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2ohome.R;

public class CityRemindView extends LinearLayout {

    private Button cityNearbyButton;

    private final TextView cityOpeningText;

    public CityRemindView(Context context) {
        super(context);
        // attachToRoot true makes this LinearLayout the parent of the inflated children, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_locating_cityremind, this, true);

        View closeImageView = findViewById(R.id.image_close_remind);
        cityNearbyButton = (Button) findViewById(R.id.btn_city_nearby);
        cityOpeningText = (TextView) findViewById(R.id.text_city_opening);

        //to block child views below to respond to click events.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideView();
            }
        });
    }

    /**
     * The top icon is removed on hide and built again on each showView.
     */
    public void hideView(){
        if(cityOpeningText != null){
            setVisibility(GONE);
            cityOpeningText.setCompoundDrawables(null, null, null ,null);
        }
    }

    public void setBtnAction(View.OnClickListener l){
        cityNearbyButton.setOnClickListener(l);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds. That is why the bounds are
     * set from its minimum size before it is placed above the text.
     */
    public void showView(){
        if(cityOpeningText != null){
            final Drawable cityOpeningTextDrawable = getResources().getDrawable(R.drawable.location_nocity);
            cityOpeningTextDrawable.setBounds(0, 0, cityOpeningTextDrawable.getMinimumWidth(), cityOpeningTextDrawable.getMinimumHeight());
            cityOpeningText.setCompoundDrawables(null, cityOpeningTextDrawable, null,null);
            setVisibility(VISIBLE);
        }
    }
}
