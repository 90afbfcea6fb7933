package android.support.v4.app;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the modified support library's registry of fragment lifecycle listeners (not in
 * the served support-v4): it keeps the registered listeners. The served library's fragments do
 * not report to it, so no listener is called.
 */
public class FragmentLifecycleCallbacksManager {

    private static final FragmentLifecycleCallbacksManager INSTANCE = new FragmentLifecycleCallbacksManager();

    private final List<FragmentLifecycleCallbacks> callbacks = new CopyOnWriteArrayList<FragmentLifecycleCallbacks>();

    public static FragmentLifecycleCallbacksManager getInstance() {
        return INSTANCE;
    }

    public void registerActivityLifecycleCallbacks(FragmentLifecycleCallbacks callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
