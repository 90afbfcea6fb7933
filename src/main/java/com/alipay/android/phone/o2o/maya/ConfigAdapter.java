package com.alipay.android.phone.o2o.maya;

import java.util.List;

/**
 * Where a page's Maya configs come from (an ad space, for example), and where what the user did
 * with one is reported: action 0 shown, 1 clicked, 2 closed.
 */
public interface ConfigAdapter {

    void feedback(Config config, int action);

    /** The config with that object id (all configs for an empty id). */
    void getConfigById(String id, Callback callback);

    void getConfigs(Callback callback);

    /** The configs meant for that page uri (all configs for an empty uri). */
    void getConfigsByUri(String uri, Callback callback);

    interface Callback {
        /** The configs found, or null when there are none or the request failed. */
        void onGetConfig(List<Config> configs);
    }
}
