/*
 * Adds two things to the slogan and mini-app redirect behaviour it inherits. It puts the cached
 * location into the initial template state. It also adds an onScrollChanged action that slides the
 * view with id redBar in step with how far the scrolling view has moved.
 */
package com.lorrezo.android.o2ohome.controller;

import android.view.View;

import com.alipay.android.phone.discovery.o2ohome.utils.LbsHelper;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2ohome.HomeStateHolder;

import java.util.Map;

public class CategoryController extends CategorySloganController{

    public CategoryController(MistItem mistItem) {
        super(mistItem);
        registerAction(new OnScrollChangedAction());
    }

    @Override
    public void initialState(TemplateObject model) {
        super.initialState(model);
        // Runs after the parent state is built, so location sits alongside the sloganStates map.
        // getCacheLbs(false) supplies the stored value.
        model.put("location", LbsHelper.getCacheLbs(false));
    }

    private class OnScrollChangedAction implements NodeAction{
        @Override
        public void invoke(NodeEvent event, String name, Object data) {
            Map<String, Object> params = (Map<String, Object>) data;
            float totalWidth = ((Number) params.get("totalWidth")).floatValue() * HomeStateHolder.density;
            float redBarStillPosition = ((Number) params.get("redBarScrollRange")).intValue() * HomeStateHolder.density;
            float totalScrollRange = totalWidth - event.view.getWidth();
            // The ratio is 0 at the left edge and 1 at the far end of the scroll range. Example:
            // totalWidth 300 dp at density 2 is 600 px; a 400 px view leaves a 200 px range;
            // scrollX 100 gives 0.5. redBarScrollRange 20 is 40 px, so the bar moves 20 px.
            float scrollableWidth = event.view.getScrollX() * 1.0f / totalScrollRange;
            float redBarTranslationX = redBarStillPosition * scrollableWidth;
            View redBarView = mistItem.getViewById("redBar");
            if (redBarView == null) {
                return;
            }
            redBarView.setTranslationX((int) redBarTranslationX);
        }

        @Override
        public String name() {
            return "onScrollChanged";
        }
    }

}
