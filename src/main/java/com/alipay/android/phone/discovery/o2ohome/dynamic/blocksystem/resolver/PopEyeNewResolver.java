/*
 * Resolves a templated block whose views are bound by PopEyeViewHolder. prepare creates the holder
 * with a reference back to this resolver. resolve has the holder bind the data first, then sets
 * the parent's padding and the visibility of the pop_lb and pop_rb views from the data's _next_
 * value.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

public class PopEyeNewResolver implements IResolver{

    /**
     * Loaded once per resolver in the constructor from the application's assets; it stays null
     * when the application resources are null.
     */
    Typeface font;
    public PopEyeNewResolver() {
        Resources resources = LauncherApplicationAgent.getInstance().getApplicationContext().getResources();
        if (resources != null) {
            font = Typeface.createFromAsset(resources.getAssets(), "fonts/FjallaOneRegular.ttf");
        }
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public ResolverHolder prepare(View rootView, Object extra) {

        PopEyeViewHolder holder = new PopEyeViewHolder(this, rootView);
        return  holder;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        PopEyeViewHolder popEyeHolder = (PopEyeViewHolder) resolverHolder;
        popEyeHolder.bindData(templateContext);

        JSONObject data = (JSONObject)templateContext.data;
        LinearLayout llParent = popEyeHolder.llParent;
        if (data != null){
            String childTemplateId = data.getString("_next_");
            // When the next template is the pop rank one, the bottom padding is dp2Px(4) and both
            // pop views are hidden. Any other value, null included, gives dp2Px(14) and shows
            // them. Both branches set padding and both visibilities, so a reused view never keeps
            // the other state.
            if ("LORREZO@home_pop_rank".equals(childTemplateId)){
                llParent.setPadding(CommonUtils.dp2Px(16), CommonUtils.dp2Px(10), CommonUtils.dp2Px(16), CommonUtils.dp2Px(4));
                popEyeHolder.popRb.setVisibility(View.GONE);
                popEyeHolder.popLb.setVisibility(View.GONE);
            }else {
                llParent.setPadding(CommonUtils.dp2Px(16), CommonUtils.dp2Px(10), CommonUtils.dp2Px(16), CommonUtils.dp2Px(14));
                popEyeHolder.popLb.setVisibility(View.VISIBLE);
                popEyeHolder.popRb.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }
}
