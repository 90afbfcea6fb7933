package com.alipay.mobile.nebulacore.plugin;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingBaseInfoQuery;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingId;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingRequest;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BaseInfoQuery;
import com.alipay.mobile.nebulax.integration.base.api.Constant;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the JS API calls of an app's pages with the NebulaX bridge extensions: one plugin for
 * each session (app), with its own instance of each extension. A public method of an extension
 * marked @ActionFilter answers the call of its name; its parameters are bound from the call
 * (@BindingParam from the call's parameters, @BindingNode to the calling page or its app,
 * @BindingCallback, @BindingRequest, @BindingId) and, with @AutoCallback, its BridgeResponse is
 * the answer. An extension that asks for a permission (permit()) is not called: the container
 * has no checker of NebulaX permissions, so the caller gets "no right".
 */
public class H5BridgeExtensionPlugin extends H5SimplePlugin {

    private static final String TAG = "H5BridgeExtensionPlugin";

    /** The bridge extensions of each app; a class comes into this list once it is in the build. */
    private static final String[] EXTENSIONS = {
            "com.alipay.mobile.nebulax.integration.base.jsapi.SessionExtension",
            "com.alipay.mobile.nebulax.integration.base.jsapi.LoadingBridgeExtension",
            "com.alipay.mobile.nebulax.integration.mpaas.jsapi.StartBizServiceBridgeExtension",
            "com.alipay.mobile.nebulax.resource.jsapi.ResourceJsApiBridgeExtension",
            "com.alipay.mobile.nebulax.integration.base.jsapi.StartParamsBridgeExtension",
            "com.alipay.mobile.nebulax.integration.base.jsapi.ShowNetWorkCheckActivityBridgeExtension",
            "com.alipay.mobile.nebulax.integration.base.jsapi.SaveImageBridgeExtension",
    };

    /** Joins only a debuggable build, as in NebulaX's own registry (ExtensionRegistryInitializer). */
    private static final String DEBUG_EXTENSION = "com.alipay.mobile.nebulax.integration.base.jsapi.H5JSInjectDebugBridgeExtension";

    private final Map<String, Method> methods = new HashMap<>();
    private final Map<Method, BridgeExtension> owners = new HashMap<>();
    private final List<BridgeExtension> extensions = new ArrayList<>();

    public H5BridgeExtensionPlugin() {
        List<String> classNames = new ArrayList<>(Arrays.asList(EXTENSIONS));
        if (Constant.DEBUG) {
            classNames.add(DEBUG_EXTENSION);
        }
        for (String className : classNames) {
            BridgeExtension extension;
            try {
                extension = (BridgeExtension) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Throwable t) {
                H5Log.e(TAG, "cannot create bridge extension " + className, t);
                continue;
            }
            extensions.add(extension);
            for (Method method : extension.getClass().getMethods()) {
                ActionFilter filter = method.getAnnotation(ActionFilter.class);
                if (filter == null) {
                    continue;
                }
                String action = filter.value().isEmpty() ? method.getName() : filter.value();
                if (!methods.containsKey(action)) {
                    methods.put(action, method);
                    owners.put(method, extension);
                }
            }
            try {
                extension.onInitialized();
            } catch (Throwable t) {
                H5Log.e(TAG, "onInitialized of " + className, t);
            }
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        for (String action : methods.keySet()) {
            filter.addAction(action);
        }
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        final Method method = methods.get(event.getAction());
        if (method == null) {
            return false;
        }
        final BridgeExtension extension = owners.get(method);
        if (extension.permit() != null) {
            H5Log.w(TAG, event.getAction() + " needs a permission the container can't check");
            if (context != null) {
                context.sendNoRigHtToInvoke();
            }
            return true;
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                invoke(extension, method, event, context);
            }
        };
        ThreadType threadType = method.getAnnotation(ThreadType.class);
        ThreadType.Policy policy = threadType == null ? ThreadType.Policy.SYNC : threadType.value();
        if (policy == ThreadType.Policy.SYNC) {
            call.run();
        } else if (policy == ThreadType.Policy.UI) {
            ExecutorUtils.runOnMain(call);
        } else {
            ExecutorUtils.execute(policy.name(), call);
        }
        return true;
    }

    private void invoke(BridgeExtension extension, Method method, H5Event event, final H5BridgeContext context) {
        Object[] args;
        try {
            args = bindArguments(method, event, context);
        } catch (IllegalArgumentException e) {
            H5Log.w(TAG, event.getAction() + ": " + e.getMessage());
            if (context != null) {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            }
            return;
        }
        Object result;
        try {
            result = method.invoke(extension, args);
        } catch (InvocationTargetException e) {
            H5Log.e(TAG, "bridge extension failed in " + event.getAction(), e.getCause());
            if (context != null) {
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            }
            return;
        } catch (Throwable t) {
            H5Log.e(TAG, "cannot call " + event.getAction(), t);
            if (context != null) {
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            }
            return;
        }
        if (context != null && method.getAnnotation(AutoCallback.class) != null) {
            if (result instanceof BridgeResponse) {
                context.sendBridgeResult(((BridgeResponse) result).get());
            } else if (result instanceof JSONObject) {
                context.sendBridgeResult((JSONObject) result);
            }
        }
    }

    private Object[] bindArguments(Method method, H5Event event, final H5BridgeContext context) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        JSONObject param = event.getParam() == null ? new JSONObject() : event.getParam();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingParam) {
                    args[i] = bindParam((BindingParam) annotation, types[i], param);
                } else if (annotation instanceof BindingNode) {
                    args[i] = findNode(event.getTarget(), ((BindingNode) annotation).value());
                } else if (annotation instanceof BindingRequest) {
                    args[i] = param;
                } else if (annotation instanceof BindingId) {
                    args[i] = event.getId();
                } else if (annotation instanceof BindingBaseInfoQuery) {
                    args[i] = baseInfoQuery(event.getH5page());
                } else if (annotation instanceof BindingCallback) {
                    args[i] = new BridgeCallback<Object>() {
                        @Override
                        public void sendBridgeResponse(Object response) {
                            if (context != null && response instanceof BridgeResponse) {
                                context.sendBridgeResult(((BridgeResponse) response).get());
                            } else if (context != null && response instanceof JSONObject) {
                                context.sendBridgeResult((JSONObject) response);
                            }
                        }
                    };
                }
            }
            if (args[i] == null && types[i].isPrimitive()) {
                args[i] = zeroOf(types[i]);
            }
        }
        return args;
    }

    /**
     * What the call can ask about its page: the activity showing it, the app's context, and the
     * content of its session's app package.
     */
    private static BaseInfoQuery baseInfoQuery(final H5Page page) {
        return new BaseInfoQuery() {
            @Override
            public Activity getActivity() {
                Context context = page == null || page.getContext() == null ? null : page.getContext().getContext();
                return context instanceof Activity ? (Activity) context : null;
            }

            @Override
            public Context getAppContext() {
                return H5Utils.getContext();
            }

            @Override
            public WebResourceResponse getContent(String url) {
                H5Session session = page == null ? null : page.getSession();
                H5ContentProvider provider = session == null ? null : session.getWebProvider();
                return provider == null ? null : provider.getContent(url);
            }
        };
    }

    /** The calling node or its nearest ancestor of the type, or null. */
    private static Object findNode(H5CoreNode node, Class<?> type) {
        H5CoreNode current = node;
        while (current != null) {
            if (type.isInstance(current)) {
                return current;
            }
            current = current.getParent();
        }
        return null;
    }

    private static Object bindParam(BindingParam binding, Class<?> type, JSONObject param) {
        Object value = null;
        for (String name : binding.value()) {
            if (param.containsKey(name) && param.get(name) != null) {
                value = param.get(name);
                break;
            }
        }
        if (value == null) {
            if (binding.required()) {
                throw new IllegalArgumentException("missing parameter " + String.join("|", binding.value()));
            }
            if (type == String.class) {
                return binding.stringDefault().isEmpty() ? null : binding.stringDefault();
            }
            if (type == boolean.class || type == Boolean.class) {
                return binding.booleanDefault();
            }
            if (type == int.class || type == Integer.class) {
                return binding.intDefault();
            }
            if (type == long.class || type == Long.class) {
                return binding.longDefault();
            }
            if (type == double.class || type == Double.class) {
                return binding.doubleDefault();
            }
            return null;
        }
        try {
            if (type == String.class) {
                return value instanceof String ? value : JSON.toJSONString(value);
            }
            if (type == String[].class) {
                JSONArray array = value instanceof JSONArray ? (JSONArray) value : JSON.parseArray(String.valueOf(value));
                return array.toArray(new String[0]);
            }
            if (type == JSONObject.class) {
                return value instanceof JSONObject ? value : JSON.parseObject(String.valueOf(value));
            }
            if (type == JSONArray.class) {
                return value instanceof JSONArray ? value : JSON.parseArray(String.valueOf(value));
            }
            if (type == boolean.class || type == Boolean.class) {
                return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
            }
            if (type == int.class || type == Integer.class) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
            }
            if (type == long.class || type == Long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
            }
            if (type == double.class || type == Double.class) {
                return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
            }
            return type.isInstance(value) ? value : JSON.parseObject(JSON.toJSONString(value), type);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("bad parameter " + String.join("|", binding.value()));
        }
    }

    private static Object zeroOf(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.FALSE;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        return 0;
    }

    @Override
    public void onRelease() {
        for (BridgeExtension extension : extensions) {
            try {
                extension.onFinalized();
            } catch (Throwable t) {
                H5Log.e(TAG, "onFinalized of " + extension.getClass().getName(), t);
            }
        }
        extensions.clear();
        methods.clear();
        owners.clear();
    }
}
