package com.alipay.mobile.nebulax.kernel.extension;

import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.resolver.ResultResolver;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.node.NodeAware;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A call of all extensions of one point, for one node. Built as
 * {@code ExtensionPoint.as(Point.class).node(node)...create()}: the created object implements the
 * point; calling one of its methods calls that method of every registered extension of the point
 * (an extension that wants the node gets it first), resolves their results to one (by the
 * resolver, else the first non-null one, else the default value) and hands it to the completion
 * action on the chosen thread.
 */
public class ExtensionPoint<T> {

    private static final String TAG = "NebulaX.ExtensionPoint";

    private final Class<T> pointClass;
    private Node node;
    private Object defaultValue;
    private ResultResolver resolver;
    private Action.Complete complete;
    private ThreadType.Policy policy = ThreadType.Policy.SYNC;

    private ExtensionPoint(Class<T> pointClass) {
        this.pointClass = pointClass;
    }

    public static <T> ExtensionPoint<T> as(Class<T> pointClass) {
        return new ExtensionPoint<>(pointClass);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> defaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    public ExtensionPoint<T> when(Action.Complete complete) {
        this.complete = complete;
        return this;
    }

    public ExtensionPoint<T> actionOn(ThreadType.Policy policy) {
        this.policy = policy == null ? ThreadType.Policy.SYNC : policy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        return (T) Proxy.newProxyInstance(pointClass.getClassLoader(), new Class<?>[]{pointClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(ExtensionPoint.this, args);
                }
                return dispatch(method, args);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object dispatch(Method method, Object[] args) {
        List<Object> results = new ArrayList<>();
        for (Object extension : ExtensionManager.getInstance().findExtensions(pointClass)) {
            if (extension instanceof NodeAware && node != null) {
                NodeAware aware = (NodeAware) extension;
                Class<?> type = aware.getNodeType();
                Node bound = findNode(node, type);
                if (bound == null) {
                    continue;
                }
                aware.setNode(new WeakReference(bound));
            }
            try {
                Object result = method.invoke(extension, args);
                if (result != null) {
                    results.add(result);
                }
            } catch (InvocationTargetException e) {
                NXLogger.e(TAG, "extension " + extension.getClass().getName() + " failed in " + method.getName(), e.getCause());
            } catch (Throwable t) {
                NXLogger.e(TAG, "cannot call " + method.getName() + " of " + extension.getClass().getName(), t);
            }
        }
        Object result;
        if (resolver != null) {
            result = resolver.resolve(results);
        } else {
            result = results.isEmpty() ? null : results.get(0);
        }
        if (result == null) {
            result = defaultValue;
        }
        if (result == null) {
            result = zeroOf(method.getReturnType());
        }
        runComplete(result);
        return result;
    }

    /** The node itself or its nearest ancestor of the type, or null. */
    private static Node findNode(Node node, Class<?> type) {
        Node current = node;
        while (current != null) {
            if (type == null || type.isInstance(current)) {
                return current;
            }
            current = current.getParentNode();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void runComplete(final Object result) {
        if (complete == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                complete.onComplete(result);
            }
        };
        switch (policy) {
            case UI:
                ExecutorUtils.runOnMain(run);
                break;
            case SYNC:
                run.run();
                break;
            default:
                ExecutorUtils.execute(policy.name(), run);
                break;
        }
    }

    private static Object zeroOf(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return (char) 0;
        }
        return null;
    }
}
