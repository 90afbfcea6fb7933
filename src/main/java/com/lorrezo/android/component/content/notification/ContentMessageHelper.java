package com.lorrezo.android.component.content.notification;

import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.lorrezo.android.component.content.notification.message.ContentRefreshMessage;

/**
 * Tells the content pages that a content changed (liked, commented, a reply asked for), through
 * the o2o route messages.
 */
public class ContentMessageHelper {

    /**
     * Posts the message to its subscribers. A sticky message is also kept, so a page that
     * subscribes after the post (the page under a closing preview) still gets it.
     */
    public static void postContentMessage(ContentRefreshMessage message, boolean sticky) {
        if (sticky) {
            RouteManager.getInstance().postStickyEvent(message);
        } else {
            RouteManager.getInstance().post(message);
        }
    }
}
