/*
 * Receives Cube engine events and resolves the app and page instance ids from the event params
 * into a kernel node. Each event then goes to the shared EventTracker as a behavior tagged
 * "cube_internal" that carries the type, subtype and message.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.helper.ErrorTypeResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.antfin.cube.platform.handler.ICKEventListener;

import java.util.Map;

public class CubeEventListenerAdapter implements ICKEventListener {

    private static final String logTag = NXLogger.makeLogTag(CubeEventListenerAdapter.class);

    @Override
    public void event(String eventType, String subType, String message, Map<String, Object> params) {
        NXLogger.d(logTag , "eventType " + eventType + ", subType " + subType + ", message " + message + ", params" + params);
        // Both ids stay null when params is null or a key is absent; they are passed on as null,
        // so the event is still tracked.
        String appInstanceId = null;
        String pageInstanceId = null;
        if (null != params) {
            Object app = params.get("PARAM_KEY_APP_INSTANCE");
            if (null != app)
                appInstanceId = app.toString();
            Object page = params.get("PARAM_KEY_PAGE_INSTANCE");
            if (null != page)
                pageInstanceId = page.toString();
        }

        Node targetNode = ErrorTypeResolver.getTargetNode2(appInstanceId, pageInstanceId);
        NXLogger.d(logTag, "TargetNode: " + targetNode);
        Event.Behavior behavior = new Event.Behavior("cube_internal");
        // eventType becomes the behavior type, subType its param and message the message
        // attribute; params itself is only logged.
        behavior.setType(eventType).setParam(subType).putAttr(EventAttr.Key_message, message);
        NXProxy.get(EventTracker.class).event(targetNode, behavior);
    }
}
