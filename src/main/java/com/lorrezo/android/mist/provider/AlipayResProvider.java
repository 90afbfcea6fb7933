package com.lorrezo.android.mist.provider;

import com.lorrezo.android.mist.api.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each resource request to the performer of its kind: "template", "image" or "script".
 * A kind without a performer answers a failure.
 */
public class AlipayResProvider implements Config.ResProvider {

    /** Does the work for one kind of resource. */
    public interface Performer {
        void performLocal(String name, ResParam param, Callback callback, boolean sync);

        void performRemote(String name, ResParam param, Callback callback, boolean sync);
    }

    private final Map<String, Performer> performers = new HashMap<>();
    private ImagePerformer imagePerformer;

    public AlipayResProvider() {
        imagePerformer = new ImagePerformer();
        performers.put("image", imagePerformer);
        performers.put("template", new TemplatePerformer());
        performers.put("script", new ScriptPerformer());
    }

    @Override
    public void obtainLocal(String name, ResParam param, Callback callback, boolean sync) {
        Performer performer = performers.get(name);
        if (performer != null) {
            performer.performLocal(name, param, callback, sync);
        } else if (callback != null) {
            callback.onCallback(ResResult.createNew(false).setError("no performer for " + name, null));
        }
    }

    @Override
    public void obtainRemote(String name, ResParam param, Callback callback, boolean sync) {
        Performer performer = performers.get(name);
        if (performer != null) {
            performer.performRemote(name, param, callback, sync);
        } else if (callback != null) {
            callback.onCallback(ResResult.createNew(false).setError("no performer for " + name, null));
        }
    }

    @Override
    public void saveResource(String name, ResParam param, Callback callback, boolean sync) {
        Performer performer = performers.get(name);
        if (performer instanceof TemplatePerformer) {
            ((TemplatePerformer) performer).saveResource(name, param, callback, sync);
        } else if (callback != null) {
            callback.onCallback(ResResult.createNew(false).setError("can't save " + name, null));
        }
    }

    @Override
    public Object queryCacheInfo(String name, ResParam param) {
        return "image".equals(name) ? imagePerformer.performQueryCacheInfo(param) : null;
    }

    @Override
    public int[] obtainCdnSize(int width, int height) {
        return imagePerformer.getNearestImageSize(width, height);
    }
}
