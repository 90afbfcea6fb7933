/*
 * Routes a BNEvent along a chain of BNNode objects that also act as BNJSPlugin handlers. An event
 * without a target goes to the deepest node that exists among the service, its top session and
 * that session's top page. The chain runs from the target up through getParent: the outermost node
 * first gets onInterceptEvent, then onHandleEvent is tried from the target outward until one
 * returns true. dispatch runs this on the main thread; dispatchSync runs it on the caller's thread
 * and reports whether any node took the event.
 */
package com.alipay.android.app.birdnest.event;

import com.alipay.android.app.birdnest.page.BNNode;
import com.alipay.android.app.birdnest.page.BNPage;
import com.alipay.android.app.birdnest.page.BNPageImpl;
import com.alipay.android.app.birdnest.page.BNService;
import com.alipay.android.app.birdnest.page.BNServiceImpl;
import com.alipay.android.app.birdnest.page.BNSession;
import com.alipay.android.app.birdnest.page.BNSessionImpl;
import com.alipay.android.app.birdnest.util.BNUtils;
import com.alipay.android.app.birdnest.util.BirdNest;
import com.alipay.android.app.birdnest.util.Tracker;
import com.alipay.birdnest.util.FBLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BNEventDispatcher {

  public static final String TAG = "BNEventDispatcher";

  /**
   * The boolean from dispatchSync is discarded here; callers that need it must call dispatchSync
   * directly.
   */
  public void dispatch(final BNEvent event) {
    BNUtils.runOnMain(new Runnable() {
      @Override
      public void run() {
        dispatchSync(event);
      }
    });
  }

  public boolean dispatchSync(BNEvent event) {
    BNService service;
    BNSession session;
    BNPage page;

    boolean isValid = true;

    if (event == null) {
      isValid = false;
      FBLogger.w(TAG, "invalid event body!");
    } else {
      BNNode target = event.getTarget();

      // Each step overwrites target with a deeper node, so a service with a top session but no top
      // page ends with the session as target.
      if (target == null) {
        service = BirdNest.getService();

        if (service != null) {
          // The casts require the service, session and page to be the Impl classes.
          target = (BNServiceImpl) service;

          session = service.getTopSession();

          if (session != null) {
            target = (BNSessionImpl) session;

            page = session.getTopPage();

            if (page != null) {
              target = (BNPageImpl) page;
            }
          }
        }
      }

      if (target == null) {
        isValid = false;
        FBLogger.w(TAG, "invalid event target!");
      } else {
        event.setTarget(target);
      }
    }

    if (!isValid) {
      return false;
    }

    BNNode target = event.getTarget();

    List<BNNode> chainTargets = new ArrayList<BNNode>();

    // Collects the target first, then each ancestor; a page under a session under the service
    // gives [page, session, service].
    do {
      chainTargets.add(target);

      target = target.getParent();
    } while (target != null);

    if (chainTargets.isEmpty()) {
      FBLogger.d(TAG, "no event target");
      return false;
    }

    int targetNum = chainTargets.size();

    // outermost node first gets the chance to intercept
    for (int i = targetNum - 1; i >= 0; i--) {
      // Every node in the chain must implement BNJSPlugin for this cast, and exceptions from
      // onInterceptEvent are not caught here.
      BNJSPlugin handler = (BNJSPlugin) chainTargets.get(i);

      // The first interceptor returning true ends dispatch, so nodes nearer the target never see
      // the event.
      if (!handler.onInterceptEvent(event)) {
        continue;
      }

      return true;
    }

    // then the event bubbles up from the target
    for (int i = 0; i < targetNum; i++) {
      BNJSPlugin handler = (BNJSPlugin) chainTargets.get(i);

      try {
        if (!handler.onHandleEvent(event)) {

          continue;
        }

        return true;
      } catch (Throwable e) {
        FBLogger.e(TAG, e);
        Map<String, String> bizMetaInfo = new HashMap<String, String>();
        bizMetaInfo.put("api", event.getAction());
        Tracker.recordException("bn_jsapi_exception", 2, bizMetaInfo);

        continue;
      }
    }

    // Reached when no node intercepted or handled the event.
    return false;
  }
}
