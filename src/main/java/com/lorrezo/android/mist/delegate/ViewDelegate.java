/*
 * Wraps either an Android View or an object of a separately supplied node class behind one API, so
 * callers can read and set padding, tags, visibility, background and click handling without
 * knowing which kind they hold. For a View target each method calls the View directly. For any
 * other target it resolves the same-named public method on the node class through getMethod, which
 * caches reflected Method objects per class and name, and calls it through invokeMethod, which
 * turns missing methods, failures and mismatched results into type defaults. The node class fields
 * must be assigned before non-View targets are used, because from, getRawClass and the click
 * wiring read them. Background loads are matched against the last URL recorded in a tag and
 * applied on the target's own thread, posting when called from another one.
 */
package com.lorrezo.android.mist.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrezo.android.mist.R;
import com.lorrezo.android.mist.core.bind.viewbind.IAttributesBind;
import com.lorrezo.android.mist.core.bind.viewbind.ImageViewAttrBind;
import com.lorrezo.android.mist.core.bind.viewbind.TextViewAttrBind;
import com.lorrezo.android.mist.core.bind.viewbind.ViewAttrBind;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViewDelegate {

    public static final boolean DEBUG = false;

    /**
     * Node-side counterparts of the View classes below, consulted whenever the target is not a
     * View.
     */
    public static Class<?> sNodeClazz;
    public static Class<?> sNodeGroupClazz;
    public static Class<?> sTextNodeClazz;
    public static Class<?> sImageNodeClazz;
    public static Class<?> sAsyncViewClazz;

    /**
     * Platform classes that from tests targets against; a View target is always routed by these
     * before any node class is checked.
     */
    public static Class<?> sViewClazz = View.class;
    public static Class<?> sViewGroupClazz = ViewGroup.class;
    public static Class<?> sImageViewClazz = ImageView.class;
    public static Class<?> sTextViewClazz = TextView.class;

    /**
     * Maps each primitive class to its wrapper, because a primitive Class can neither match a
     * boxed value with isInstance nor cast one: int.class.isInstance(Integer.valueOf(3)) is false,
     * while Integer.class accepts it.
     */
    static HashMap<Class, Class> sPrimitiveObjectMap = new HashMap<Class, Class>() {
        {
            put(boolean.class, Boolean.class);
            put(char.class, Character.class);
            put(int.class, Integer.class);
            put(byte.class, Byte.class);
            put(short.class, Short.class);
            put(long.class, Long.class);
            put(float.class, Float.class);
            put(double.class, Double.class);
        }
    };

    static {
        KbdLog.w("disable asyncdisplay.");
    }

    protected Class<?> mTargetClazz;

    protected Object mTarget;

    /**
     * Fixed at construction; every accessor uses it to choose between a direct View call and
     * reflection on the node class.
     */
    protected final boolean isInstanceOfView;

    /**
     * Reflection cache keyed by class, then method name, holding the overloads found so far. Only
     * successful lookups are stored, so a missing method is searched again on every call. It is
     * touched only under the lock of the synchronized getMethod.
     */
    static Map<Class, Map<String, List>> sClassMethodMap = new HashMap<Class, Map<String, List>>();
    public static boolean isAsyncAvailable = false;

    /**
     * The target must be non-null, since its class is read here.
     */
    public ViewDelegate(Object target) {
        this.isInstanceOfView = target instanceof View;
        this.mTarget = target;
        this.mTargetClazz = target.getClass();
    }

    /**
     * Returns the zero value used when a reflective call cannot produce a result. A primitive type
     * is first swapped for its wrapper so that cast succeeds: int.class becomes Integer.class and
     * the result is Integer 0, which unboxes to 0 for an int caller. Any other reference type, or
     * null, gives null.
     */
    protected static <T> T defaultValueByType(Class<T> type) {
        if (type == null) {
            return null;
        }
        if (type.isPrimitive()) {
            // for primitive type convert class.
            type = (Class<T>) sPrimitiveObjectMap.get(type);
        }
        if (boolean.class == type || Boolean.class == type) {
            return type.cast(false);
        } else if (byte.class == type || Byte.class == type) {
            return type.cast((byte) 0);
        } else if (char.class == type || Character.class == type) {
            // The char fallback is the digit character '0', not the null character.
            return type.cast('0');
        } else if (int.class == type || Integer.class == type) {
            return type.cast(0);
        } else if (short.class == type || Short.class == type) {
            return type.cast((short) 0);
        } else if (long.class == type || Long.class == type) {
            return type.cast((long) 0);
        } else if (float.class == type || Float.class == type) {
            return type.cast(0f);
        } else if (double.class == type || Double.class == type) {
            return type.cast(0d);
        }
        return null;
    }

    /**
     * Resolves a public method, including inherited ones, via Class.getMethod and appends it to
     * the overload list for its name, creating the inner map and list on first use. On any
     * failure, such as NoSuchMethodException, it logs and returns null without caching anything.
     */
    protected static Method findMethodForClass(Class<?> clazz, String methodName, Class<?>... params) {
        Method method = null;
        Map<String, List> mapMethodsForClass = sClassMethodMap.get(clazz);
        try {
            method = clazz.getMethod(methodName, params);
            if (mapMethodsForClass == null) {
                mapMethodsForClass = new HashMap<String, List>();
                sClassMethodMap.put(clazz, mapMethodsForClass);
            }
            List<Method> methods = mapMethodsForClass.get(methodName);
            if (methods == null) {
                methods = new ArrayList<Method>();
                mapMethodsForClass.put(methodName, methods);
            }
            methods.add(method);
        } catch (Throwable throwable) {
            KbdLog.e("error occur while findMethodForClass:" + (clazz != null ? clazz.getName() : "null"), throwable);
        }
        return method;

    }

    /**
     * Picks the delegate subclass from the target's type, testing ViewGroup before ImageView and
     * TextView. A View of none of these kinds, or a node of none of the node kinds, gets a plain
     * ViewDelegate. For a non-View target the node class fields are dereferenced, so they have to
     * be set first.
     */
    public static ViewDelegate from(Object target) {
        if (sViewClazz.isInstance(target)) {
            if (sViewGroupClazz.isInstance(target)) {
                return new ViewGroupDelegate(target);
            } else if (sImageViewClazz.isInstance(target)) {
                return new ImageViewDelegate(target);
            } else if (sTextViewClazz.isInstance(target)) {
                return new TextViewDelegate(target);
            }
        } else {
            if (sNodeGroupClazz.isInstance(target)) {
                return new ViewGroupDelegate(target);
            } else if (sImageNodeClazz.isInstance(target)) {
                return new ImageViewDelegate(target);
            } else if (sTextNodeClazz.isInstance(target)) {
                return new TextViewDelegate(target);
            }
        }
        return new ViewDelegate(target);
    }

    /**
     * Looks through the cached overloads of a name for one whose parameter types equal params
     * element by element. A call with no params passes an empty array, which matches a no-argument
     * method. Returns null when the class or name has never been resolved.
     */
    protected static Method getCachedMethodForClass(Class<?> clazz, String method, Class<?>... params) {
        Map<String, List> mapMethodsForClass = sClassMethodMap.get(clazz);
        if (mapMethodsForClass != null && mapMethodsForClass.containsKey(method)) {
            for (Method m : (List<Method>) mapMethodsForClass.get(method)) {
                if (m != null && (Arrays.equals(m.getParameterTypes(), params))) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Checks the cache first, then falls back to reflection. The method is synchronized so that
     * concurrent callers cannot corrupt the shared HashMaps.
     */
    protected static synchronized Method getMethod(Class<?> clazz, String method, Class<?>... params) {
        Method m = getCachedMethodForClass(clazz, method, params);
        if (m == null) {
            m = findMethodForClass(clazz, method, params);
        }
        return m;
    }

    /**
     * Invokes method on target (null for a static method) and checks the result against
     * resultClass. A null method gives the default value, and a null return value is passed back
     * as null even for a primitive resultClass. A primitive resultClass is boxed first, so with
     * int.class a returned Integer 5 comes back as 5, while a returned String logs a warning and
     * yields Integer 0. Exceptions, including ones thrown inside the invoked method, are caught,
     * printed, and also end in the default. With resultClass null the result is discarded and null
     * is returned.
     */
    public static <T> T invokeMethod(Object target, Method method, Class<T> resultClass, Object... args) {
        Class<T> resultClassResult = resultClass;
        if (method == null) {
            return defaultValueByType(resultClassResult);
        }
        Throwable error = null;
        try {
            Object returnValue = method.invoke(target, args);
            if (returnValue == null) {
                return null;
            }
            if (null != resultClassResult) {
                if (resultClassResult.isPrimitive()) {
                    // for primitive type convert class.
                    resultClassResult = (Class<T>) sPrimitiveObjectMap.get(resultClassResult);
                }
                if (resultClassResult.isInstance(returnValue)) {
                    return resultClassResult.cast(returnValue);
                } else {
                    KbdLog.w("return type is not match, except is '"
                            + resultClassResult.getName() + "' but in fact is '"
                            + returnValue + "'.");
                }
            }
        } catch (Throwable throwable) {
            error = throwable;
        }
        if (error != null) {
            error.printStackTrace();
        }
        return defaultValueByType(resultClassResult);
    }

    /**
     * Chooses the attribute binder from the delegate's own subclass, not from the target; any
     * other delegate, including ViewGroupDelegate, gets the generic ViewAttrBind.
     */
    public IAttributesBind findAttributeBind() {
        if (this instanceof TextViewDelegate) {
            return new TextViewAttrBind();
        } else if (this instanceof ImageViewDelegate) {
            return new ImageViewAttrBind();
        }
        return new ViewAttrBind();
    }

    public CharSequence getContentDescription() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getContentDescription();
        } else {
            // For node targets the method is resolved on the class from getRawClass and invoked on
            // mTarget.
            return invokeMethod(getMethod(this.getRawClass(), "getContentDescription"), CharSequence.class);
        }
    }

    public Context getContext() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getContext();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getContext"), Context.class);
        }
    }

    /**
     * Each class getter answers with the platform class for a View target and the matching node
     * class otherwise, so callers can test children of either kind with isInstance.
     */
    public Class<?> getGroupClass() {
        if (isInstanceOfView) {
            return ViewGroup.class;
        } else {
            return sNodeGroupClazz;
        }
    }

    public Class<?> getImageClass() {
        if (isInstanceOfView) {
            return ImageView.class;
        } else {
            return sImageNodeClazz;
        }
    }

    public int getPaddingBottom() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingBottom();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getPaddingBottom"), int.class);
        }
    }

    public int getPaddingLeft() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingLeft();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getPaddingLeft"), int.class);
        }
    }

    public int getPaddingRight() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingRight();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getPaddingRight"), int.class);
        }
    }

    public int getPaddingTop() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getPaddingTop();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getPaddingTop"), int.class);
        }
    }

    /**
     * Methods are always looked up on this base class rather than on the target's runtime class.
     * As a result, all targets of one kind share a cache entry, and only methods declared on the
     * base class are reachable.
     */
    public Class<?> getRawClass() {
        if (isInstanceOfView) {
            return View.class;
        } else {
            return sNodeClazz;
        }
    }

    /**
     * Returns null when no Context can be obtained; getContext is evaluated twice.
     */
    public Resources getResources() {
        return getContext() != null ? getContext().getResources() : null;
    }

    public Object getTag() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getTag();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getTag"), Object.class);
        }
    }

    /**
     * Keyed tags back the background-URL bookkeeping below; for nodes the lookup goes through a
     * public getTag(int).
     */
    public Object getTag(int key) {
        if (isInstanceOfView()) {
            return ((View) mTarget).getTag(key);
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getTag", int.class), Object.class, key);
        }
    }

    public Object getTarget() {
        return mTarget;
    }

    /**
     * Performs a checked cast: it returns mTarget as clazz when it is an instance, otherwise logs
     * the target's class name and identity hash and returns null.
     */
    public <T> T getTarget(Class<T> clazz) {
        T target = null;
        if (clazz.isInstance(mTarget)) {
            target = clazz.cast(mTarget);
        } else {
            String targetDesc = null;
            if (mTarget != null) {
                targetDesc = String.format(Locale.US, "%s@%d", mTarget.getClass().getName(),
                        System.identityHashCode(mTarget));
            }
            KbdLog.w(String.format(Locale.US, "the target of delegate [%s] is not instance of class '%s'.", targetDesc, clazz));
        }
        return target;
    }

    public Class<?> getTextClass() {
        if (isInstanceOfView) {
            return TextView.class;
        } else {
            return sTextNodeClazz;
        }
    }

    public int getVisibility() {
        if (isInstanceOfView()) {
            return ((View) mTarget).getVisibility();
        } else {
            return invokeMethod(getMethod(this.getRawClass(), "getVisibility"), int.class);
        }
    }

    /**
     * Shortcut that binds the static invokeMethod to this delegate's target.
     */
    protected <T> T invokeMethod(Method method, Class<T> resultClass, Object... args) {
        return invokeMethod(mTarget, method, resultClass, args);
    }

    public boolean isInstanceOfView() {
        return isInstanceOfView;
    }

    /**
     * Equivalent to the three-argument form with forceSetUrl false, so the drawable is applied
     * only if the URL still matches.
     */
    public void onBackgroundDrawableLoaded(final String url, final Drawable drawable) {
        onBackgroundDrawableLoaded(url, drawable, false);
    }

    /**
     * Applies a finished background load unless a newer one has started.
     * onStartLoadBackgroundDrawable records the URL under mist_bind_bg_url; if loads for A and
     * then B start and A finishes first, the tag holds B, equals fails and A's drawable is
     * dropped. forceSetUrl skips that comparison. Off the target's thread the same check runs
     * inside a posted Runnable, so it reads the tag as it is when the Runnable executes.
     */
    public void onBackgroundDrawableLoaded(final String url, final Drawable drawable, final boolean forceSetUrl) {
        if (threadCheck()) {
            if (forceSetUrl || url.equals(getTag(R.id.mist_bind_bg_url))) {
                setBackgroundDrawable(drawable);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (forceSetUrl || url.equals(getTag(R.id.mist_bind_bg_url))) {
                        setBackgroundDrawable(drawable);
                    }
                }
            });
        }
    }

    /** Called once a loaded background is set; a subclass may follow it up. */
    public void onBackgroundDrawableReady(Drawable drawable) {
    }

    /**
     * Must be called before the load's result arrives, or the URL check in
     * onBackgroundDrawableLoaded fails and the result is discarded.
     */
    public void onStartLoadBackgroundDrawable(String url) {
        setTag(R.id.mist_bind_bg_url, url);
    }

    /**
     * Queues the runnable on the target's own thread; for nodes this calls the node's
     * post(Runnable) and ignores its result.
     */
    public void post(Runnable runnable) {
        if (isInstanceOfView()) {
            ((View) mTarget).post(runnable);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "post", Runnable.class), null, runnable);
        }
    }

    /**
     * Does nothing for node targets; only a View receives the accessibility delegate.
     */
    public void setAccessibilityDelegate(View.AccessibilityDelegate mAccessibilityDelegate) {
        if (!isInstanceOfView()) {
            return;
        }
        this.getTarget(android.view.View.class).setAccessibilityDelegate(mAccessibilityDelegate);
    }

    public void setBackgroundColor(int color) {
        if (isInstanceOfView()) {
            ((View) mTarget).setBackgroundColor(color);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setBackgroundColor", int.class), null, color);
        }
    }

    /**
     * Sets the background immediately when running on the target's thread, otherwise defers the
     * identical call through post. View targets use setBackground, while nodes are asked for a
     * setBackgroundDrawable(Drawable) method.
     */
    public void setBackgroundDrawable(final Drawable drawable) {
        if (threadCheck()) {
            if (isInstanceOfView()) {
                ((View) mTarget).setBackground(drawable);
            } else {
                invokeMethod(getMethod(this.getRawClass(), "setBackgroundDrawable", Drawable.class), null, drawable);
            }
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (isInstanceOfView()) {
                        ((View) mTarget).setBackground(drawable);
                    } else {
                        invokeMethod(getMethod(ViewDelegate.this.getRawClass(), "setBackgroundDrawable", Drawable.class), null, drawable);
                    }
                }
            });
        }
    }

    public void setBackgroundResource(int resource) {
        if (isInstanceOfView()) {
            ((View) mTarget).setBackgroundResource(resource);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setBackgroundResource", int.class), null, resource);
        }
    }

    public void setClickable(boolean clickable) {
        if (isInstanceOfView()) {
            ((View) mTarget).setClickable(clickable);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setClickable", boolean.class), null, clickable);
        }
    }

    /**
     * Adapts the delegate-level listener to whatever listener type the target accepts. A View gets
     * a View.OnClickListener that hands back this delegate when the clicked view is the target, or
     * a delegate built by from(v) otherwise.
     */
    public void setOnClickListener(final OnClickListener listener) {
        if (isInstanceOfView()) {
            if (this.isInstanceOfView()) {
                ((View) mTarget).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v == mTarget ? ViewDelegate.this : ViewDelegate.from(v));
                    }
                });
            } else {
                Method setOnClickListenerMethod = getMethod(this.getRawClass(), "setOnClickListener", View.OnClickListener.class);
                invokeMethod(setOnClickListenerMethod, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewDelegate vd = new ViewDelegate(v);
                        listener.onClick(vd);
                    }
                });
            }
        } else {
            try {
                // For node targets the listener interface is found by name as the nested
                // OnClickListener of the node class. A dynamic proxy implementing it forwards each
                // call's first argument, wrapped in a plain ViewDelegate, to the listener. If that
                // nested class does not exist, the stack trace is printed and no listener is set.
                Class OnClickListenerClazz = Class.forName(sNodeClazz.getName() + "$OnClickListener");
                Method method = this.getMethod(this.getRawClass(), "setOnClickListener", OnClickListenerClazz);
                this.invokeMethod(method, null, Proxy.newProxyInstance(OnClickListenerClazz.getClassLoader(), new Class[]{OnClickListenerClazz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        listener.onClick(new ViewDelegate(args[0]));
                        return null;
                    }
                }));

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (isInstanceOfView()) {
            ((View) mTarget).setPadding(left, top, right, bottom);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setPadding", int.class, int.class, int.class, int.class), null, left, top, right, bottom);
        }
    }

    /**
     * For nodes this needs a public setTag(int, Object); without it the lookup failure is logged
     * and nothing is stored.
     */
    public void setTag(int key, Object value) {
        if (isInstanceOfView()) {
            ((View) mTarget).setTag(key, value);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setTag", int.class, Object.class), null, key, value);
        }
    }

    public void setTag(Object tag) {
        if (isInstanceOfView()) {
            ((View) mTarget).setTag(tag);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setTag", Object.class), null, tag);
        }
    }

    public void setVisibility(int visibility) {
        if (isInstanceOfView()) {
            ((View) mTarget).setVisibility(visibility);
        } else {
            invokeMethod(getMethod(this.getRawClass(), "setVisibility", int.class), null, visibility);
        }
    }

    /**
     * Returns true when the caller runs on the thread allowed to touch the target, which for a
     * View is the main looper's thread. For a node it calls the static isCurrentADThread on the
     * named class via reflection with a null target. If that class cannot be loaded, or the method
     * is missing and the default false comes back, the result is false, which makes the background
     * setters post instead of setting directly.
     */
    public boolean threadCheck() {
        boolean threadCheck;
        if (isInstanceOfView()) {
            threadCheck = Looper.myLooper() == Looper.getMainLooper();
        } else {
            try {
                Class ADThreadClazz = Class.forName("com.lorrezo.android.asyncdisplay.node.ADThread");
                Method isCurrentADThreadMethod = getMethod(ADThreadClazz, "isCurrentADThread");
                threadCheck = invokeMethod(null, isCurrentADThreadMethod, boolean.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                threadCheck = false;
            }
        }
        return threadCheck;
    }


    /**
     * Click callback that receives a delegate for the clicked view or node rather than the raw
     * object.
     */
    public interface OnClickListener {
        void onClick(ViewDelegate v);
    }


}
