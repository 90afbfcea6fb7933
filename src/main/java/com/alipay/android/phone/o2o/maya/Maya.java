package com.alipay.android.phone.o2o.maya;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.maya.nebula.NebulaH5Adapter;
import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.android.phone.o2o.maya.widget.MayaView;
import com.alipay.android.phone.o2o.maya.widget.MayaViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows Maya layers (web pages laid over a native page) on activities: a layer is made from a
 * Config (its url, time window, modal threshold ...), given by the caller, or found by id through
 * the ConfigAdapter the activity registered, or made from a bare url. The layer loads hidden and
 * shows when its page asks to (and the activity is in front); it follows the activity's start,
 * stop and destroy. What the user did with a layer (shown, closed) goes back to the adapter.
 */
public class Maya {

    private static final String TAG = "o2omaya";

    private static Maya sInstance;

    /**
     * Called once a layer was made for the request, with null when none could be made.
     */
    public interface Callback {
        void onResult(MayaView mayaView);
    }

    private static class PageState {
        ConfigAdapter configAdapter;
        final List<MayaView> views = new ArrayList<>();
    }

    private final Map<Activity, PageState> mPages = new WeakHashMap<>();
    private H5Adapter mH5Adapter;

    public static synchronized Maya getInstance() {
        if (sInstance == null) {
            sInstance = new Maya();
        }
        return sInstance;
    }

    /**
     * The web container the layers' pages are made in (the H5 container unless set).
     */
    public synchronized H5Adapter getH5Adapter() {
        if (mH5Adapter == null) {
            mH5Adapter = new NebulaH5Adapter();
        }
        return mH5Adapter;
    }

    public synchronized void setH5Adapter(H5Adapter h5Adapter) {
        mH5Adapter = h5Adapter;
    }

    private PageState getState(Activity activity) {
        PageState state = mPages.get(activity);
        if (state == null) {
            state = new PageState();
            mPages.put(activity, state);
        }
        return state;
    }

    public void registerConfigAdapter(Activity activity, ConfigAdapter adapter) {
        if (activity != null) {
            getState(activity).configAdapter = adapter;
        }
    }

    /**
     * A page with a ConfigAdapter gets the layer its adapter has for it, if any.
     */
    public void onActivityCreated(final Activity activity, final boolean autoShow, final Callback callback) {
        if (activity == null) {
            return;
        }
        ConfigAdapter adapter = getState(activity).configAdapter;
        if (adapter == null) {
            return;
        }
        adapter.getConfigs(new ConfigAdapter.Callback() {
            @Override
            public void onGetConfig(List<Config> configs) {
                Config config = pickConfig(configs);
                if (config != null) {
                    addMayaView(activity, config, autoShow, callback);
                } else if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    public void onActivityStarted(Activity activity) {
        for (MayaView view : viewsOf(activity)) {
            view.onActivityResumed(activity);
        }
    }

    /**
     * A layer that is not marked continuously closes when its page goes to the background.
     */
    public void onActivityStopped(Activity activity) {
        for (MayaView view : viewsOf(activity)) {
            view.onActivityPaused(activity);
            if (view.shouldCloseOnStop()) {
                view.close();
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        removeMayaView(activity);
        mPages.remove(activity);
    }

    /**
     * The native page is ready: layers whose page asked to show are shown now.
     */
    public void showIfNecessary(Activity activity) {
        for (MayaView view : viewsOf(activity)) {
            view.onNativeReady();
        }
    }

    /**
     * Closes every layer of the activity.
     */
    public void removeMayaView(Activity activity) {
        for (MayaView view : viewsOf(activity)) {
            view.close();
        }
        PageState state = mPages.get(activity);
        if (state != null) {
            state.views.clear();
        }
    }

    /**
     * A layer for an id of the activity's ConfigAdapter, or for a url (text with "://").
     */
    public void addMayaView(Activity activity, String idOrUrl, boolean autoShow, Callback callback) {
        addMayaView(activity, idOrUrl, autoShow, callback, idOrUrl != null && idOrUrl.contains("://"));
    }

    /**
     * A layer for a url (isUrl) or for an id of the activity's ConfigAdapter.
     */
    public void addMayaView(final Activity activity, String idOrUrl, final boolean autoShow, final Callback callback, boolean isUrl) {
        if (activity == null || TextUtils.isEmpty(idOrUrl)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        if (isUrl) {
            Config config = new Config();
            config.url = idOrUrl;
            addMayaView(activity, config, autoShow, callback);
            return;
        }
        ConfigAdapter adapter = getState(activity).configAdapter;
        if (adapter == null) {
            LG.w(TAG, "Maya.addMayaView: no ConfigAdapter for " + activity + ", id: " + idOrUrl);
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        adapter.getConfigById(idOrUrl, new ConfigAdapter.Callback() {
            @Override
            public void onGetConfig(List<Config> configs) {
                Config config = pickConfig(configs);
                if (config != null) {
                    addMayaView(activity, config, autoShow, callback);
                } else if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    public void addMayaView(Activity activity, Config config, boolean autoShow, final MayaView.Listener listener) {
        addMayaView(activity, config, autoShow, new Callback() {
            @Override
            public void onResult(MayaView mayaView) {
                if (mayaView != null && listener != null) {
                    mayaView.addListener(listener);
                }
            }
        });
    }

    /**
     * Lays a layer for the config over the activity's content; it loads its page hidden. A config
     * without url or out of its time window makes no layer (the callback gets null).
     */
    public void addMayaView(final Activity activity, final Config config, boolean autoShow, Callback callback) {
        if (activity == null || activity.isFinishing() || config == null || TextUtils.isEmpty(config.url) || !isValid(config)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        final PageState state = getState(activity);
        final MayaView mayaView = new MayaView(activity);
        mayaView.setVisibility(View.INVISIBLE);
        activity.addContentView(mayaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        state.views.add(mayaView);
        mayaView.addListener(new MayaViewListener() {
            @Override
            public void onShown(MayaView view) {
                if (state.configAdapter != null) {
                    state.configAdapter.feedback(config, 0);
                }
            }

            @Override
            public void onHidden(MayaView view) {
            }

            @Override
            public void onClose(MayaView view) {
                state.views.remove(view);
                if (state.configAdapter != null && view.hasShown()) {
                    state.configAdapter.feedback(config, 2);
                }
            }
        });
        mayaView.loadConfig(config, autoShow);
        mayaView.setH5Adapter(getH5Adapter());
        if (callback != null) {
            callback.onResult(mayaView);
        }
    }

    private List<MayaView> viewsOf(Activity activity) {
        PageState state = activity == null ? null : mPages.get(activity);
        return state == null ? new ArrayList<MayaView>() : new ArrayList<>(state.views);
    }

    static boolean isValid(Config config) {
        long now = System.currentTimeMillis();
        return config.startTime <= now && now <= config.endTime;
    }

    /**
     * The valid config of highest priority (the first of equal ones), or null.
     */
    static Config pickConfig(List<Config> configs) {
        Config best = null;
        if (configs != null) {
            for (Config config : configs) {
                if (config != null && !TextUtils.isEmpty(config.url) && isValid(config)
                        && (best == null || config.priority > best.priority)) {
                    best = config;
                }
            }
        }
        return best;
    }
}
