package com.alipay.mobile.android.mvp.scene.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alipay.mobile.android.mvp.IDelegate;

/**
 * A page's view delegate built from one layout (getRootLayoutId): its views are found by id once
 * and kept (get).
 */
public abstract class AppDelegate implements IDelegate {

    protected final SparseArray<View> mViews = new SparseArray<View>();
    protected View rootView;
    private Activity context;

    /** The layout of the page. */
    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getRootLayoutId(), container, false);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void initWidget() {
    }

    /** The view of that id under the root, found once. */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null && rootView != null) {
            view = rootView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    /** The view of that id under the root (null before the root is made). */
    public View findViewById(int id) {
        return get(id);
    }

    /** Closes the page the delegate shows. */
    public void finish() {
        Activity activity = getContext();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Sets the listener on each view of the ids. */
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View view = get(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setContext(Activity activity) {
        this.context = activity;
    }

    /** The activity its presenter gave, else the activity the root view was made in. */
    public Activity getContext() {
        if (context == null && rootView != null && rootView.getContext() instanceof Activity) {
            return (Activity) rootView.getContext();
        }
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T getActivity() {
        return (T) getContext();
    }

    public void toast(CharSequence text) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** The page is going away. */
    public void onDestroy() {
        mViews.clear();
    }
}
