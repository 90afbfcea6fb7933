package com.alipay.mobile.nebulax.kernel.extension;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The extensions of the runtime: each registered once, found by the extension points they
 * implement. Nodes enter and leave the tree through here, so that their extensions may follow
 * them.
 */
public class ExtensionManager {

    private static final String TAG = "NebulaX.ExtensionManager";
    private static final ExtensionManager INSTANCE = new ExtensionManager();

    private final List<Extension> extensions = new CopyOnWriteArrayList<>();
    private final List<Node> nodes = new CopyOnWriteArrayList<>();

    public static ExtensionManager getInstance() {
        return INSTANCE;
    }

    /** Registers the extension (once) and tells it it is initialized. */
    public void register(Extension extension) {
        if (extension == null || extensions.contains(extension)) {
            return;
        }
        extensions.add(extension);
        try {
            extension.onInitialized();
        } catch (Throwable t) {
            NXLogger.e(TAG, "onInitialized of " + extension.getClass().getName(), t);
        }
    }

    /** Creates an extension of the class (by its no-argument constructor) and registers it. */
    public Extension register(Class<? extends Extension> clazz) {
        try {
            Extension extension = clazz.getDeclaredConstructor().newInstance();
            register(extension);
            return extension;
        } catch (Throwable t) {
            NXLogger.e(TAG, "cannot create extension " + clazz.getName(), t);
            return null;
        }
    }

    public void unregister(Extension extension) {
        if (extension != null && extensions.remove(extension)) {
            try {
                extension.onFinalized();
            } catch (Throwable t) {
                NXLogger.e(TAG, "onFinalized of " + extension.getClass().getName(), t);
            }
        }
    }

    /** The registered extensions that implement the point. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findExtensions(Class<T> point) {
        List<T> result = new ArrayList<>();
        for (Extension extension : extensions) {
            if (point.isInstance(extension)) {
                result.add((T) extension);
            }
        }
        return result;
    }

    public void enterNode(Node node) {
        if (node != null && !nodes.contains(node)) {
            nodes.add(node);
        }
    }

    public void exitNode(Node node) {
        nodes.remove(node);
    }

    public boolean isInTree(Node node) {
        return nodes.contains(node);
    }
}
