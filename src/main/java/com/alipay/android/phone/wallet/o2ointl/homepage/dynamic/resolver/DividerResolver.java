/*
 * Draws a horizontal divider line whose thickness and color come from the bound data. Both values
 * are reapplied on every bind, and the bind always reports success.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.DynamicUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;
import com.alipay.android.phone.wallet.o2ointl.base.widget.WithEdgeDividerLineView;

public class DividerResolver extends IntlResolver {

    private static class Attrs {
        public static final String lineHeight = "lineHeight";
        public static final String color = "color";
    }

    /**
     * Sets the divider's edge height to 0 once at creation, so only the line itself is drawn.
     */
    private static class Holder extends IntlResolverHolder {

        private WithEdgeDividerLineView dividerLineView;

        public Holder(View root) {
            super(root);
            dividerLineView = (WithEdgeDividerLineView) findViewWithTag("divider_line");
            dividerLineView.setEdgeHeight(0);
        }

        public void refresh() {
            // A converted height of 1 or below, including a missing or invalid value that converts
            // to 0, is forced up to 1 pixel so the line stays visible.
            int lineHeight = DynamicUtils.stringToPixel(mBizData.getString(Attrs.lineHeight));
            if ( lineHeight <= 1 ) {
                lineHeight = 1;
            }
            String lineColorStr = mBizData.getString(Attrs.color);

            dividerLineView.setLineHeight(lineHeight);
            // A missing or unparsable color falls back to the fixed default given here.
            dividerLineView.setLineColor(DynamicUtils.parseColor(lineColorStr, 0xfff5f5f9));

        }

    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    /**
     * Always returns true, since the divider renders even with empty data.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((Holder)holder).refresh();
        return true;
    }

}
