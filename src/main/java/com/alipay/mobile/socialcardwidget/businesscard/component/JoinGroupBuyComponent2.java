/*
 * Same as JoinGroupBuyComponent except for the layout resource it inflates. The ids it looks up
 * and the square image size match its parent, so the inherited refresh code fills this layout the
 * same way.
 */
package com.alipay.mobile.socialcardwidget.businesscard.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;

public class JoinGroupBuyComponent2 extends JoinGroupBuyComponent {
    public JoinGroupBuyComponent2(Context context) {
        super(context);
    }

    public JoinGroupBuyComponent2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onInflate(Context context) {
        // onInflate replaces the parent's version without calling super, so only this second
        // layout is inflated into the view, not both.
        inflate(context, R.layout.join_group_buy_component2, this);
        setPadding(0, 0, 0, 0);
        this.topImage = (ImageView) findViewById(R.id.top_img);
        this.mainTitle = (TextView) findViewById(R.id.main_title);
        this.subTitle = (TextView) findViewById(R.id.sub_title);
        int antuiGetDimen = CommonUtil.antuiGetDimen(context, R.dimen.join_group_buy_product_img_size);
        this.imageHeight = antuiGetDimen;
        this.imageWidth = antuiGetDimen;
    }
}
