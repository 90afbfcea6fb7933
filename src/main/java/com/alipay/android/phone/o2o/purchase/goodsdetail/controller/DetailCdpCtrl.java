/*
 * Keeps image height-to-width ratios for a Mist item and pushes them into the template state.
 * initialState puts a static ratio map into the state under "ratios" and keeps that state object.
 * The registered "updateSizeOnLoad" action handles a display image node that reports a measured
 * size with a String argument. It stores the ratio under that string and calls updateState with
 * the same state object.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail.controller;

import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.image.DisplayImageNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class DetailCdpCtrl extends O2OItemController {

    /**
     * Static, so ratios recorded by one controller are visible to every instance.
     */
    private static Map<String, Object> imageRatios = new HashMap<>();

    private TemplateObject template;

    public DetailCdpCtrl(MistItem mistItem) {
        super(mistItem);

        registerAction(new UpdateImageSizeOnImageLoadAction());
    }

    @Override
    public void initialState(TemplateObject state) {
        super.initialState(state);
        state.put("ratios", imageRatios);
        this.template = state;
    }

    private class UpdateImageSizeOnImageLoadAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String method, Object object) {

            if ((event.node instanceof DisplayImageNode) && object instanceof String) {
                DisplayImageNode imageNode = (DisplayImageNode) event.node;

                // Images without a positive measured size are ignored, which also keeps the
                // division below away from zero.
                if (imageNode.actualHeight <= 0 || imageNode.actualWidth <= 0) {
                    return;
                }

                // A fresh nanoTime value makes the state differ on each load, even when a ratio
                // repeats.
                DetailCdpCtrl.this.template.put("_time_", System.nanoTime());
                // Float division of height by width: an image 300 high and 600 wide gives 0.5.
                Float ratio = (float)imageNode.actualHeight/imageNode.actualWidth;
                O2OLog.getInstance().debug("DetailCdpCtrl", "图片高宽比：" + ratio);
                imageRatios.put((String)object, ratio);

                updateState(event, template);
            }
        }

        @Override
        public String name() {
            return "updateSizeOnLoad";
        }
    }
}
