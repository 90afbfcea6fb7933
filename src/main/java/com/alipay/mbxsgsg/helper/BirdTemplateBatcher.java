/*
 * Collects dynamic template scene ids into one process-wide batch and sends them together.
 * addBirdTemplate marks a scene unfinished, asks DynamicTemplateService for its request parameters
 * using the current top activity, and gives it a sequence number. flushBirdTemplates hands every
 * pending scene to the service at once and removes from the batch those whose returned status is
 * neither null nor FAIL. Both methods are synchronized on the singleton, so adds and flushes do
 * not interleave, and a scene flushed successfully is never requested again by addBirdTemplate.
 */
package com.alipay.mbxsgsg.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.app.template.service.DynamicTemplateService.TemplateStatus;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.util.HashMap;
import java.util.Map;

public final class BirdTemplateBatcher {
    private Map<String, Integer> indexes = new HashMap<String, Integer>();
    /**
     * Scene id to the order in which it was first added, starting at 1.
     */
    private Map<String, Integer> sequenceIds = new HashMap<String, Integer>();
    /**
     * Scenes still waiting to be sent, mapped to their request parameters; the whole map is passed
     * to the service on flush.
     */
    private Map<String, String> pendingParams = new HashMap<String, String>();
    /**
     * False while a scene is pending, true once a flush succeeded for it; entries are never
     * removed.
     */
    private Map<String, Boolean> finished = new HashMap<String, Boolean>();
    private int counter;

    /**
     * Instance.
     */
    private static BirdTemplateBatcher instance;

    /**
     * Singleton.
     */
    private BirdTemplateBatcher() {

    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized BirdTemplateBatcher getInstance() {
        if (instance == null) {
            instance = new BirdTemplateBatcher();
        }

        return instance;
    }

    /**
     * Retrieves dynamic template service.
     */
    private static DynamicTemplateService getDynamicTemplateService() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        DynamicTemplateService service = (DynamicTemplateService) context.getExtServiceByInterface(DynamicTemplateService.class.getName());

        return service;
    }

    /**
     * Add a new template to request.
     */
    public final synchronized void addBirdTemplate(String sceneId) {
        if (indexes.containsKey(sceneId)) {
            return;
        }

        // Re-adding a scene that is added but not yet flushed takes the else branch again,
        // resetting it to unfinished and fetching its parameters anew; after a successful flush it
        // is skipped.
        if (TextUtils.isEmpty(sceneId) || indexes.containsKey(sceneId)
                || (finished.containsKey(sceneId) && finished.get(sceneId))) {
            // Check parameters or if it is already requested.
        } else {
            // Initialize request status with false
            finished.put(sceneId, false);
            pendingParams.put(sceneId, null);

            // Retrieves bird template request parameters
            String birdParams = null;
            if (TextUtils.isEmpty(birdParams)) {
                MicroApplicationContext mContext = AlipayApplication.getInstance().getMicroApplicationContext();
                Activity topActivity = mContext.getTopActivity().get();
                // The service builds the parameters from the scene id and the activity now on top,
                // so calls made before any activity exists depend on what getTopActivity returns.
                birdParams = getDynamicTemplateService().birdParams(sceneId, topActivity);
                pendingParams.put(sceneId, birdParams);
            } else {
                pendingParams.put(sceneId, null);
            }
        }

        // Numbering runs whichever branch above was taken: adding "a", "b", then "a" again gives
        // a=1 and b=2 and leaves the counter at 2.
        if (!sequenceIds.containsKey(sceneId)) {
            ++counter;
            sequenceIds.put(sceneId, counter);
        }
    }

    /**
     * Request bird templates.
     */
    public final synchronized void flushBirdTemplates() {
        // Nothing to send once every scene has succeeded or none was added.
        if (pendingParams.isEmpty()) {
            return;
        }

        try {
            MicroApplicationContext mContext = AlipayApplication.getInstance().getMicroApplicationContext();
            Activity topActivity = mContext.getTopActivity().get();
            // All pending scenes go in one call; the returned map tells, per scene id, how each
            // template ended up.
            Map<String, TemplateStatus> ret = getDynamicTemplateService().handleBirdResponse(pendingParams, topActivity);
            if (ret != null) {
                LogCatLog.i("searchBraletro", ret.toString());
                for (String key : ret.keySet()) {
                    TemplateStatus status = ret.get(key);
                    // A FAIL or null status, or a scene missing from the result, keeps it pending
                    // so the next flush retries it.
                    if (status != null && status != TemplateStatus.FAIL) {
                        pendingParams.remove(key);
                        finished.put(key, true);
                    }
                }
            }
        } catch (Throwable t) {
            // Any error, including one from the service lookup, is logged and leaves every pending
            // scene in place for a later flush.
            LogCatLog.printStackTraceAndMore(t);
        }
    }
}
