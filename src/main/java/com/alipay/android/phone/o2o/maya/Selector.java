/*
 * Finds views under a root ViewGroup by a text key and builds such keys for a given view. A key is
 * segments joined by ">": the first names a window, and an empty first segment accepts any window.
 * The remaining segments are Condition strings ordered from the outermost ancestor to the
 * innermost view. select parses these, walks the layout with LayoutTraversal and a
 * ConditionProcessor, and caches each non-empty result per key as weak references. generateKey
 * starts from the view's own description and prepends ancestor descriptions until select returns
 * exactly that one view, so it depends on select and fills its cache as it goes.
 */
package com.alipay.android.phone.o2o.maya;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alipay.android.phone.o2o.maya.util.LG;
import com.alipay.android.phone.o2o.maya.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Selector {

    private static final String CONDITION_SEPARATOR = ">";
    /**
     * Maps a key to the views found for it last time; weak references let those views be
     * garbage-collected, and an entry with any cleared reference is dropped on the next lookup.
     */
    private final Map<String, List<WeakReference<View>>> mCache = new HashMap<String, List<WeakReference<View>>>();
    private ViewGroup mView;

    private static class ConditionProcessor implements LayoutTraversal.LayoutProcessor {
        private String mWindow;
        private List<Condition> mConditions;
        private List<View> mResults;

        public ConditionProcessor(String window, List<Condition> conditions, List<View> results) {
            mWindow = window;
            mConditions = conditions;
            mResults = results;
        }

        @Override
        public boolean process(View view) {
            // A null window accepts views from every window; otherwise the key's first segment
            // must equal ViewUtil.getWindow for the view.
            if (mWindow == null || mWindow.equals(ViewUtil.getWindow(view))) {
                View target = Selector.findTargetViewByConditions(view, mConditions);
                if (target != null) {
                    mResults.add(target);
                }
            }
            return true;
        }
    }

    public Selector(ViewGroup view) {
        mView = view;
    }

    private boolean checkUnique(View view, String condition) {
        // Goes through the caching select, so each candidate key's result is cached as a side
        // effect.
        List<View> views = select(condition);
        // Unique only when exactly one view matches and it is this same instance.
        boolean result = views != null && views.size() == 1 && views.get(0) == view;
        LG.d("o2omaya", "checkUnique, view: " + view + ", key: " + condition + ", result: " + result);
        return result;
    }

    /**
     * 1. 当前视图匹配Condition之一, 然后, 2. 父级视图匹配另一Condition, 直到3. 都匹配
     */
    static View findTargetViewByConditions(View view, List<Condition> conditions) {
        // Conditions run outermost first, so the loop starts with the last one on the view itself
        // and moves one parent up per earlier condition. For [A, (B), C] on view x, C must match
        // x, B its parent p, and A p's parent; the result is p because B is the target. Without a
        // target, the passed view is returned, and a null list returns it unchanged.
        if (conditions != null) {
            View v = view;
            // check every conditions in REVERSE order
            for (int k = conditions.size() - 1; k >= 0; k--) {
                Condition condition = conditions.get(k);
                if (condition.matches(v)) {
                    if (condition.mTarget) {// if it is target, remember it
                        view = v;
                    }
                    // The first condition needs no parent, so a match at the top of the hierarchy
                    // still succeeds.
                    if (k > 0) {// Only if NOT last one, check parent
                        ViewParent parent = v.getParent();// may be v's ancestor
                        if (parent instanceof View) {
                            v = (View) parent;
                        } else {
                            // The parents ran out before every condition was used.
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return view;
    }

    /** Generate info of view, which could be <b>class</b>, <b>id</b>, <b>text</b>, <b>tag</b> or <b>contentDescription</b> */
    private String generateViewInfo(View view) {
        String condition = null;
        if (view != null) {
            // Builds "ClassName[id=..;text=..;tag=..;contentDescription=..]" in the syntax
            // Condition.build parses, leaving out empty parts, and the brackets when none apply; a
            // null view gives null.
            condition = ViewUtil.getClassName(view.getClass());
            String idName = ViewUtil.getIdName(view);
            String properties = TextUtils.isEmpty(idName) ? null : ("id=" + idName);

            CharSequence text = null;
            if (view instanceof TextView) {
                text = ((TextView) view).getText();
            }
            if (!TextUtils.isEmpty(text)) {
                properties = properties == null ? ("text=" + text) : (properties + ";text=" + text);
            }

            Object tag = view.getTag();
            if (tag instanceof String && !TextUtils.isEmpty((String) tag)) {
                properties = properties == null ? ("tag=" + tag) : (properties + ";tag=" + tag);
            }

            CharSequence contentDescription = view.getContentDescription();
            if (!TextUtils.isEmpty(contentDescription)) {
                properties = properties == null ? ("contentDescription=" + contentDescription) : (properties + ";contentDescription=" + contentDescription);
            }

            condition = properties == null ? condition : (condition + "[" + properties + "]");

        }
        return condition;
    }


    /**
     * The Key which would be used by Selector to select the corresponding view
     */
    public String generateKey(View view) {
        long time = SystemClock.uptimeMillis();
        LG.i("o2omaya", "Selector.generateKey, view: " + (view == null ? "null" : view));
        if (view != null) {
            //generate root part
            String spm = ViewUtil.getUniversalSpm(view);

            ViewGroup v = null;
            boolean stopUp = false;// reached the top of the hierarchy
            boolean climbed = false;// at least one parent step was checked
            // Step 0 describes the view itself, -1 prepends the next ancestor, and 1 decides,
            // after a failed try, whether the climb may go on.
            int step = 0;// 0: the view itself, -1: climb to parent, 1: after a climb
            String chd = null;
            String key;
            // Each pass forms a key and tests it with checkUnique. For a Button in a LinearLayout,
            // "spm>Button[id=ok]" comes first; if ambiguous, "spm>LinearLayout>Button[id=ok]"; a
            // step-1 pass then retests that key before the next ancestor is added.
            do {
                if (step == 0) {
                    chd = generateViewInfo(view);
                    step = -1;
                } else if (step == 1) {
                    if (stopUp) {
                        LG.e("o2omaya", "Selector.generateKey, view: " + view + " result: null");
                        return null;
                    }
                    step = -1;
                    climbed = true;
                } else if (step == -1) {
                    ViewParent parent = v == null ? view.getParent() : v.getParent();
                    if (parent instanceof ViewGroup) {
                        v = (ViewGroup) parent;
                        chd = generateViewInfo(v) + CONDITION_SEPARATOR + chd;
                    } else {
                        // Once an ancestor has been added, reaching the top returns null at once;
                        // otherwise stopUp makes the next step-1 pass return null if the view's
                        // own key was not unique.
                        if (climbed) {//异常
                            LG.e("o2omaya", "Selector.generateKey, view: " + view + " result: null");
                            return null;
                        }
                        v = null;
                        stopUp = true;
                    }
                    step = 1;
                }

                key = spm + CONDITION_SEPARATOR + chd;
            } while (!checkUnique(view, key));
            LG.i("o2omaya", "Selector.generateKey, view: " + view
                    + " result: " + key
                    + ", costs: " + (SystemClock.uptimeMillis() - time) + "ms");
            return key;
        }
        LG.e("o2omaya", "generateKey, view: null, result: null");
        return null;
    }


    /**
     * Select the corresponding view(s) with given key
     */
    public List<View> select(String key) {
        return select(key, true);
    }

    /**
     * Select the corresponding view(s) with given key
     */
    public List<View> select(String key, boolean cacheable) {
        List<View> views = null;
        // A null or empty key returns null without touching the cache.
        if (TextUtils.isEmpty(key)) {
            LG.w("o2omaya", "Selector.select, with empty key");
        } else {
            long time = SystemClock.uptimeMillis();
            LG.d("o2omaya", "Selector.select, key: " + key);
            views = new ArrayList<View>();
            if (cacheable) {
                List<WeakReference<View>> weakReferenceList = mCache.get(key);
                // A cached list is used only when every reference is still alive; one cleared
                // reference discards the whole entry, and the key is searched again.
                if (weakReferenceList != null && !weakReferenceList.isEmpty()) {
                    for (WeakReference<View> ref : weakReferenceList) {
                        View view = ref.get();
                        if (view == null) {
                            // Safe during the loop because the map entry, not the list being
                            // iterated, is removed, and the loop breaks at once.
                            mCache.remove(key);// remove null cache
                            views.clear();// clear cached views
                            break;
                        } else {
                            views.add(view);// add cached views
                        }
                    }
                    if (!views.isEmpty()) {
                        LG.d("o2omaya", "Selector.select, from cache: "
                                + views.size() + " views, costs: "
                                + (SystemClock.uptimeMillis() - time) + "ms");
                        for (int i = 0; i < views.size(); i++) {
                            LG.d("o2omaya", "  " + i + ": "
                                    + views.get(i));
                        }
                        return views;
                    }
                }
            }

            // "win>A>B" gives ["win", "A", "B"]: index 0 is the window and the rest are
            // conditions. A key made only of separators yields zero segments.
            String[] conditions = key.split(CONDITION_SEPARATOR);
            if (conditions == null || conditions.length == 0) {
                LG.w("o2omaya", "Selector.select, return null, cause: empty strings");
                views = null;
            } else {
                List<Condition> conditionList = null;
                // A key with only a window segment, or with any segment Condition.build rejects,
                // leaves conditionList null, so nothing is traversed and select returns null.
                if (conditions.length > 1) {
                    conditionList = new ArrayList<Condition>(conditions.length - 1);//exclusive window
                    for (int k = 1; k < conditions.length; k++) {
                        Condition condition = Condition.build(conditions[k]);
                        if (condition == Condition.MATCH_NONE) {
                            conditionList = null;
                            break;
                        }
                        conditionList.add(condition);
                    }
                }

                LayoutTraversal traversal;
                if (conditionList != null) {
                    // The processor appends each matching target to views during the traversal.
                    traversal = LayoutTraversal.build(new ConditionProcessor(TextUtils.isEmpty(conditions[0]) ? null : conditions[0], conditionList, views));
                    traversal.traverse(mView);
                }

                // An empty result becomes null, not an empty list, and is not cached, so the key
                // is searched again on the next call.
                if (views.isEmpty()) {
                    LG.d("o2omaya", "Selector.select, return null");
                    views = null;
                } else {
                    List<WeakReference<View>> weakReferenceList = new ArrayList<WeakReference<View>>(views.size());
                    for (View view : views) {
                        weakReferenceList.add(new WeakReference<View>(view));
                    }
                    // Replaces any earlier entry for this key.
                    mCache.put(key, weakReferenceList);
                    LG.d("o2omaya", "Selector.select, result: "
                            + views.size() + " views, costs: "
                            + (SystemClock.uptimeMillis() - time) + "ms");
                    for (int i = 0; i < views.size(); i++) {
                        LG.d("o2omaya", "  " + i + ": "
                                + views.get(i));
                    }
                }
            }
        }
        return views;
    }

}
