package com.alipay.mobile.quinox.preload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's layout inflater while preloading: a layout inflated ahead (preload) is handed
 * out once, by its id, to the first inflate of that layout without a parent to attach to;
 * everything else is inflated as usual.
 */
public class PreloadLayoutInflater extends LayoutInflater {

    private final Map<Integer, View> mPreloaded = new HashMap<Integer, View>();

    public PreloadLayoutInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PreloadLayoutInflater(this, newContext);
    }

    /** Inflates the layout now, for a later inflate to take. */
    public synchronized void preload(int resource, ViewGroup root) {
        if (!mPreloaded.containsKey(resource)) {
            mPreloaded.put(resource, super.inflate(resource, root, false));
        }
    }

    @Override
    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        if (root == null || !attachToRoot) {
            View view;
            synchronized (this) {
                view = mPreloaded.remove(resource);
            }
            if (view != null) {
                return view;
            }
        }
        return super.inflate(resource, root, attachToRoot);
    }
}
