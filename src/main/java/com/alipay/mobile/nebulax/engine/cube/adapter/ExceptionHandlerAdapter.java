/*
 * Turns Cube engine exceptions into error reports by resolving the affected node from the
 * exception's app and page ids. Every non-null exception is recorded with the tracker as both an
 * error and a fatal event. Only when a node was found is an EngineError built and dispatched to
 * the EngineErrorPoint extensions of that node.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineError;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.api.model.EngineType;
import com.alipay.mobile.nebulax.engine.helper.ErrorTypeResolver;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.antfin.cube.platform.handler.CKException;
import com.antfin.cube.platform.handler.ICKExceptionHandler;

public final class ExceptionHandlerAdapter implements ICKExceptionHandler {

    private static String logTag = "NebulaXEngine.ExceptionHandlerAdapter";

    @Override
    public final void error(CKException e) {
        NXLogger.e(logTag, "cube error  " + e);
        // The log call above runs before this check, so a null exception is logged twice and then
        // dropped.
        if (e == null) {
            NXLogger.e(logTag, "cube null exception ");
            return;
        }

        Node targetNode = ErrorTypeResolver.getTargetNode2(e.getAppInstanceId(), e.getPageInstanceId());
        EventTracker eventTracker = NXProxy.get(EventTracker.class);
        EngineErrorType errorType = ErrorTypeResolver.getErrorType2(e);
        // Tracking runs before the node check, so it happens even when targetNode is null.
        eventTracker.error(targetNode, TrackId.Error_CubeEngine, e.getTitle());
        eventTracker.event(targetNode, new Event.Fatal(TrackId.CubeInternalException, e.toString(), errorType.value(), "7003"));
        if (targetNode == null) {
            NXLogger.e(logTag, "cube error  not exist node ");
            return;
        }

        // The error carries the Cube engine type, the exception title, its full string form and
        // the resolved error type.
        EngineError error = new EngineError();
        error.engineType = EngineType.CUBE;
        error.title = e.getTitle();
        error.description = e.toString();
        error.engineErrorType = errorType;

        ExtensionPoint.as(EngineErrorPoint.class).node(targetNode).create().onError(error);
    }

}
