/*
 * Pop-up bar that asks whether to add a service to the home page and reports the answer to an
 * optional listener. The caller builds the bar, sets a listener and fills it with
 * setServiceItemInfo. Both buttons hide the bar first and only then notify the listener.
 */
package com.alipay.android.widget.fortune.ext.finservice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.widget.fortune.ext.finservice.bean.ServiceItemInfo;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.pop.AUPopBar;

public class AddFortuneServiceBar extends AUPopBar {

    /**
     * May stay null; each click checks it, so the bar still hides with no listener set.
     */
    private OnBarListener listener;

    public AddFortuneServiceBar(Context context) {
        super(context);
        getCancleButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding before the callback means the bar is already gone even if the callback
                // shows other UI or throws.
                disappearAction();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        getRightBotton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappearAction();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnBarListener(OnBarListener listener) {
        this.listener = listener;
    }

    /**
     * The title fills the format argument of the add-to-home string. Calling this again replaces
     * the text and the image.
     */
    public void setServiceItemInfo(@NonNull ServiceItemInfo model) {
        String tipText = String.format(getContext().getString(R.string.finservice_component_add_to_home), model.title);
        setTipsText(tipText);
        setRightBottonText(getContext().getString(R.string.finservice_component_bar_btn_add));
        // Takes the left image view, the logo string from the model and the service_default_img
        // drawable.
        ImageLoadUtils.c(getLeftImageView(), model.logo, R.drawable.service_default_img);
    }


    public interface OnBarListener {
        void onCancel();
        void onConfirm();
    }

}
