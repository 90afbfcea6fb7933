/*
 * On page exit, first lets legacy pages run their own exit handling, then dispatches an
 * "h5PageClose" event through the Nebula dispatcher for H5 pages. A page implementing both types
 * goes through both steps, in that order.
 */
package com.alipay.mobile.nebulax.integration.base.extension;

import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.page.PageExitPoint;
import com.alipay.mobile.nebulax.integration.base.legacy.ILegacyPage;

public class PageExitExtension implements PageExitPoint {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onPageExit(Page page) {
        if (page instanceof ILegacyPage) {
            ((ILegacyPage) page).doExitPage();
        }
        // send page close event
        if (page instanceof H5Page) {
            // Sends no event data; the page itself is passed as the event's target node.
            Nebula.getDispatcher().sendEvent("h5PageClose", null, (H5CoreNode) page);
        }
    }
}
