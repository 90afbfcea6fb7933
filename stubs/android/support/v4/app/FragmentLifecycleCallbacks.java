package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the fragment lifecycle listener of the modified support library that the app
 * shipped (the served support-v4 has no such top-level type): one call per support fragment
 * lifecycle step, with the library's own spelling of onDestory.
 */
public interface FragmentLifecycleCallbacks {

    void onAttach(Fragment fragment, Context context);

    void onCreate(Fragment fragment, Bundle savedInstanceState);

    void onActivityCreated(Fragment fragment, Bundle savedInstanceState);

    void onStart(Fragment fragment);

    void onResume(Fragment fragment);

    void onPause(Fragment fragment);

    void onStop(Fragment fragment);

    void onSaveInstanceState(Fragment fragment, Bundle outState);

    void onHiddenChanged(Fragment fragment, boolean hidden);

    void onDestroyView(Fragment fragment);

    void onDestory(Fragment fragment);

    void onDetach(Fragment fragment);
}
