/*
 * Mist item controller that registers three named actions and shares image aspect ratios with its
 * template through a static map. When an image node finishes loading, its width-to-height ratio is
 * stored under the image URL. A fresh state holding a nanosecond timestamp and the whole map is
 * then pushed through updateState. initialState puts the same map into the first state, so ratios
 * measured by earlier items are there from the start. A layout action moves the brandCount view
 * next to the last wide, visible child of brandParent.
 */
package com.alipay.android.phone.discovery.o2o.search.controller;

import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.HashMap;
import java.util.Map;

public class OneBoxController extends O2OItemController{
    /**
     * One map for the whole class and every OneBoxController instance: keys are image URLs, values
     * are Float width/height ratios.
     */
    private static Map<String, Object> ratioCache = new HashMap<>();

    public OneBoxController(MistItem item) {
        super(item);
        registerAction(new OpenUrlWrapAction());
        registerAction(new OnImageLoadAction());
        registerAction(new OnLayoutAction());
    }

    @Override
    public void initialState(TemplateObject data) {
        super.initialState(data);
        // Puts the static map into the initial state so ratios already measured for the same URLs
        // are available on first render.
        data.put("ratios", ratioCache);
    }

    class OnImageLoadAction implements NodeAction{
        @Override
        public void invoke(NodeEvent event, String name, Object url) {
            if(!(event.node instanceof DisplayImageNode)) return;
            if(!(url instanceof String)) return;
            DisplayImageNode node = (DisplayImageNode) event.node;
            // Skips nodes that are not measured yet, which also keeps the ratio below finite.
            if(node.actualHeight <= 0 || node.actualWidth <= 0) return;

            TemplateObject data = new TemplateObject();
            // The nanosecond timestamp gives each update a distinct value even when the ratio
            // map's content repeats.
            data.put("_time_", System.nanoTime());
            // Example: an image measured at 600 by 400 stores 1.5 under its URL.
            Float ratio = (float) node.actualWidth / node.actualHeight;
            ratioCache.put((String) url, ratio);

            data.put("ratios", ratioCache);
            updateState(event, data);
        }

        @Override
        public String name() {
            return "loadOriginalImg";
        }
    }

    static class OnLayoutAction implements NodeAction{
        @Override
        public void invoke(NodeEvent event, String s, Object o) {
            // Both views are looked up by id on every layout event; if either is missing nothing
            // moves.
            View brandCount = event.context.item.getViewById("brandCount");
            ViewGroup brandParent = (ViewGroup) event.context.item.getViewById("brandParent");
            if(brandCount == null || brandParent == null) return;

            // place brandCount right after the last visible brand element
            for (int i = brandParent.getChildCount() - 1; i >= 0; i--) {
                View brandElem = brandParent.getChildAt(i);
                MistContainerView.LayoutParams brandParam = (MistContainerView.LayoutParams) brandElem.getLayoutParams();
                // Scanning from the last child, the first visible child wider than 5 decides the
                // position; narrower or hidden children are passed over.
                if (brandParam.width > 5 && brandElem.getVisibility() == View.VISIBLE) {
                    MistContainerView.LayoutParams countParam = (MistContainerView.LayoutParams) brandCount.getLayoutParams();
                    MistContainerView.LayoutParams parentParam = (MistContainerView.LayoutParams) brandParent.getLayoutParams();
                    // The child's right edge is offset by the parent's left: parent left 20 and
                    // child right 100 put brandCount at 120, plus the event's optional dp gap
                    // converted to pixels.
                    countParam.left = parentParam.left + brandParam.right;
                    if (o instanceof Number) {
                        countParam.left += CommonUtils.dp2Px(((Number) o).floatValue());
                    }
                    // Right is recomputed from the new left so brandCount keeps its width.
                    countParam.right = countParam.left + countParam.width;
                    break;
                }
            }
        }

        @Override
        public String name() {
            return "onLayoutAction";
        }
    }
}
