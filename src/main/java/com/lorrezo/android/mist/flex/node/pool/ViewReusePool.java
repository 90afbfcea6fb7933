package com.lorrezo.android.mist.flex.node.pool;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The child views of one container, kept by the key of the node that made them, so a render
 * into the same container takes the views of the last one again (in order) instead of making new
 * ones. resetPointer starts a render; setUnusedViewsInvisible ends it and hides the views it
 * didn't take.
 */
public class ViewReusePool {

    /** Makes a node's view, and names the kind of view (views of one key are interchangeable). */
    public interface InstanceCreator {
        View create(Context context);

        Object key();
    }

    private final Map<Object, List<View>> views = new HashMap<>();
    private final Map<Object, Integer> pointers = new HashMap<>();

    public View obtainView(Context context, InstanceCreator creator) {
        Object key = creator.key();
        List<View> list = views.get(key);
        if (list == null) {
            list = new ArrayList<>();
            views.put(key, list);
        }
        Integer pointer = pointers.get(key);
        int index = pointer == null ? 0 : pointer;
        View view;
        if (index < list.size()) {
            view = list.get(index);
            view.setVisibility(View.VISIBLE);
        } else {
            view = creator.create(context);
            list.add(view);
        }
        pointers.put(key, index + 1);
        return view;
    }

    public void resetPointer() {
        pointers.clear();
    }

    public void setUnusedViewsInvisible() {
        for (Map.Entry<Object, List<View>> entry : views.entrySet()) {
            Integer pointer = pointers.get(entry.getKey());
            List<View> list = entry.getValue();
            for (int i = pointer == null ? 0 : pointer; i < list.size(); i++) {
                list.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
