/*
 * Fills in the one step TmallPayComponent leaves to subclasses; binding, refresh and tap routing
 * all come from that parent. onInflate inflates the join-group-buy layout into this view and looks
 * up the image, title and subtitle views that the parent's onRefreshView writes into. It also sets
 * the size that the parent passes to the image loader.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

public class JoinGroupBuyComponent extends TmallPayComponent {
    public JoinGroupBuyComponent(Context context) {
        super(context);
    }

    public JoinGroupBuyComponent(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onInflate(Context context) {
        inflate(context, R.layout.join_group_buy_component, this);
        setPadding(0, 0, 0, 0);
        this.topImage = (ImageView) findViewById(R.id.top_img);
        this.mainTitle = (TextView) findViewById(R.id.main_title);
        this.subTitle = (TextView) findViewById(R.id.sub_title);
        // Width and height take the same dimension, so the product image is always requested
        // square.
        int antuiGetDimen = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_product_img_size);
        this.imageHeight = antuiGetDimen;
        this.imageWidth = antuiGetDimen;
    }
}
