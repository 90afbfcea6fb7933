package com.alipay.mobile.pet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.distinguishprod.common.service.pet.model.PropModelPB;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.util.PetUtils;

/**
 * Tells that a learn brought a new prop: its big icon (halo) and name, with the gift tip when the
 * server sent one. The halo stands over the learn page's picture rect when one is set.
 */
public class PropObtainDialog extends Dialog {
    private final String giftTip;
    private final PropModelPB prop;
    private Rect rect;

    public PropObtainDialog(Context context, String giftTip, PropModelPB prop) {
        super(context, R.style.TransparentBgDialog);
        this.giftTip = giftTip;
        this.prop = prop;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_prop_pop_up);
        ImageView halo = (ImageView) findViewById(R.id.halo);
        if (rect != null) {
            halo.setY(rect.top);
        }
        PetUtils.loadImage(prop.propBigIcon, halo, null);
        ((TextView) findViewById(R.id.prop_name)).setText(prop.propName);
        TextView tip = (TextView) findViewById(R.id.got_new_prop);
        if (!TextUtils.isEmpty(giftTip)) {
            tip.setText(giftTip);
        }
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
